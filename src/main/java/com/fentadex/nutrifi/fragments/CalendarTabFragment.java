/*
 * Hosts the day's food, exercise and medicine screens as three tabs, and hands each one the same
 * arguments this fragment received. Each tab change writes the selected tab's index to the
 * "CalendarTab" preferences, and onResume reads it back, so the last tab survives leaving and
 * reopening the screen.
 */
package com.fentadex.nutrifi.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.fentadex.nutrifi.util.Log;
import com.fentadex.sureshkumar.R;

public class CalendarTabFragment extends Fragment {

    private FragmentTabHost mTabHost;
    private SharedPreferences sharedPreferences;
    private int currentTab;

    public CalendarTabFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        sharedPreferences = getActivity().getSharedPreferences("CalendarTab", Context.MODE_PRIVATE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("CalendarTabFragment","onCreateView --currentTab : "+currentTab);
        // The tab host is built in code and returned as the whole view. setup must run before any
        // addTab, and the child fragment manager makes the tab fragments children of this
        // fragment.
        mTabHost = new FragmentTabHost(getActivity());
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.tabhost);
        Bundle args = getArguments();
        setNewTab(mTabHost, "tab1", R.string.food, R.drawable.ic_tab_food, CalendarFoodFragment.class, args);
        setNewTab(mTabHost, "tab2", R.string.exercise, R.drawable.ic_tab_exercise, ExerciseFragment.class, args);
        setNewTab(mTabHost, "tab3", R.string.medicine, R.drawable.ic_tab_medication, MedicationPlanFragment.class,args);

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Maps the tab tag to its index and commits it synchronously; an unrecognised tag
                // keeps the previous index. This log line prints the index from before the update.
                Log.d("CalendarTabFragment","Current tab id : "+currentTab);
                if (TextUtils.equals(tabId, "tab1")) {
                    currentTab = 0;
                } else if (TextUtils.equals(tabId, "tab2")) {
                    currentTab = 1;
                } else if (TextUtils.equals(tabId, "tab3")) {
                    currentTab = 2;
                }
                sharedPreferences.edit().putInt("currentTab",currentTab).commit();
            }
        });
        return mTabHost;
    }

    @Override
    public void onResume() {
        // Restores the saved index, which is 0 on first use. If it differs from the tab shown,
        // setCurrentTab fires the change listener, which writes the same value back.
        currentTab = sharedPreferences.getInt("currentTab",0);
        mTabHost.setCurrentTab(currentTab);
        super.onResume();
    }

    private void setNewTab(FragmentTabHost tabHost, String tag, int title, int icon,
                           Class<?> target, Bundle args) {
        TabHost.TabSpec tab = tabHost.newTabSpec(tag);
        tab.setIndicator(getTabIndicator(tabHost.getContext(), title, icon));
        tabHost.addTab(tab, target, args);
    }

    /**
     * Inflated without a parent, so the layout's root layout parameters are ignored.
     */
    private View getTabIndicator(Context context, int title, int icon) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        ImageView iv = view.findViewById(R.id.tab_imageView);
        iv.setImageResource(icon);
        TextView tv = view.findViewById(R.id.tab_textView);
        tv.setText(title);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the host reference once its view is gone; the next onCreateView builds a new one.
        mTabHost = null;
    }
}

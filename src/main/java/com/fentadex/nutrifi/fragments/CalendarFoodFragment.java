/*
 * Shows one day's food in a list, either as the planned meals grouped by serving time or as the
 * actual diary entries grouped by the time they were logged. The day comes from the "date"
 * argument in milliseconds. onCreate derives the weekday name, and onResume clears the time to the
 * day's start. Both views query DatabaseHandler with the patient ID from shared preferences and
 * that start-of-day string; the plan queries also take the weekday. populateData fills the plan
 * adapter plus the protein and calorie goal and actual labels, while showActualScreen fills the
 * diary adapter and falls back to the plan when nothing was logged. The switch, the coffee button
 * and the "showActuals" argument all choose between these two loaders, and a tap on a plan row
 * opens MealTimeActivity for that serving time.
 */
package com.fentadex.nutrifi.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.fentadex.nutrifi.MealTimeActivity;
import com.fentadex.nutrifi.NutritionApplication;
import com.fentadex.nutrifi.adapters.CalendarActualPlanAdapter;
import com.fentadex.nutrifi.adapters.CalendarPlanAdapter;
import com.fentadex.nutrifi.database.DatabaseHandler;
import com.fentadex.nutrifi.util.AppUtil;
import com.fentadex.nutrifi.util.AppVolley;
import com.fentadex.nutrifi.util.Log;
import com.fentadex.nutrifi.vo.GroupNutritionDiaryVO;
import com.fentadex.nutrifi.vo.NutritionDiaryVO;
import com.fentadex.nutrifi.vo.NutritionTimePlanVO;
import com.fentadex.sureshkumar.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;

public class CalendarFoodFragment extends BaseListFragment implements View.OnClickListener {

    /**
     * Assigned in onResume and read by onClick to tell which of the two adapters is currently
     * shown.
     */
    private ListView mListView;
    private View mLoaderStatusView, summaryView;

    private long currentUserID;
    private RequestQueue mRequestQueue;
    private String TAG = getClass().getSimpleName();
    /**
     * Holds the selected day. After onResume zeroes its time fields, every timestamp formatted
     * from it names the start of that day.
     */
    private Calendar calendar = Calendar.getInstance();
    private String day;
    private ImageView coffeeButton, summaryButton;
    private TextView proteinGoal, calorieGoal, proteinActual, calorieActual;

    /**
     * Mirrors whether summaryView is visible; only the summary button flips it.
     */
    private boolean showSummary = false;
    Switch switchbutton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Patient ID reads as 0 when none has been stored in the "Nutrition" preferences.
        currentUserID = getActivity().getSharedPreferences("Nutrition", Context.MODE_PRIVATE).getLong("K_CURRENT_PATIENT_ID", 0);
        mRequestQueue = AppVolley.getRequestQueue();
        // getArguments() must be non-null here; a missing "date" key reads as 0 milliseconds.
        long selectedDate =  getArguments().getLong("date");
        calendar.setTimeInMillis(selectedDate);
        // Weekday name such as "Monday", passed to the plan queries. DateFormat.format with "EEEE"
        // follows the device locale.
        day = (String) DateFormat.format("EEEE", calendar.getTime());
        Log.d("CalendarTabFragment","calendar check 3 : "+selectedDate+" -- "+day);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_calendar_food_v2, container, false);

        mLoaderStatusView = root.findViewById(R.id.loading_status);
        proteinGoal = root.findViewById(R.id.GoalProtein);
        calorieGoal = root.findViewById(R.id.GoalCalorie);
        proteinActual = root.findViewById(R.id.ActualProtein);
        calorieActual = root.findViewById(R.id.ActualCalorie);

        coffeeButton = root.findViewById(R.id.imageViewCoffee);
        coffeeButton.setOnClickListener(this);

        summaryView = root.findViewById(R.id.summary_view);
        summaryButton = root.findViewById(R.id.summaryButton);
        summaryButton.setOnClickListener(this);

        switchbutton = root.findViewById(R.id.switchbutton);
        // Checked shows the logged diary and unchecked shows the plan. Both read the calendar at
        // toggle time, which onResume has already moved to the day's start.
        switchbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String currentTime = (String) DateFormat.format("yyyy-MM-dd hh:mm:ss", calendar.getTime());
                if (isChecked) {
                    showActualScreen(currentTime);
                } else {
                    populateData(currentUserID, currentTime,day.trim());
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        // tracker is set in onActivityCreated, which the fragment lifecycle runs before onResume,
        // so it is ready here.
        tracker.setScreenName("settingsScreen "); // any string name that identifies a screen
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        mListView = getListView();
        // Clearing hour, minute, second and millisecond makes the formatted string the day's
        // start, which is the form the database queries receive.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        String currentTime = (String) DateFormat.format("yyyy-MM-dd hh:mm:ss",calendar.getTime() );
        // Chooses the view loaded on each resume; an absent argument reads false and loads the
        // plan.
        boolean showActuals = getArguments().getBoolean("showActuals");
        if (showActuals) {
            showActualScreen(currentTime);
        } else {
            populateData(currentUserID, currentTime,day);
        }

        super.onResume();
    }

    private Tracker tracker;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        tracker = ((NutritionApplication) getActivity().getApplication()).getTracker(NutritionApplication.TrackerName.APP_TRACKER);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        String currentTime = (String) DateFormat.format("yyyy-MM-dd hh:mm:ss", calendar.getTime());
        // Only plan rows open a meal screen; rows from CalendarActualPlanAdapter fall through to
        // the default handling.
        if (l.getAdapter() instanceof CalendarPlanAdapter) {
            NutritionTimePlanVO nutritionTimePlanVO = (NutritionTimePlanVO) l.getAdapter().getItem(position);
            MealTimeFragment mealTimeFragment = new MealTimeFragment();
            // These values reach MealTimeActivity as intent extras: param0 is the time plan ID,
            // param1 the serving time text, param2 the day-start timestamp, param3 the weekday
            // name and param4 the patient ID, along with the original date in milliseconds.
            Bundle bundle = new Bundle();
            bundle.putLong("planId", nutritionTimePlanVO.getPlanId());
            bundle.putString("dayPlanID", nutritionTimePlanVO.getDayPlanId());
            bundle.putString("param0", nutritionTimePlanVO.getTimePlanId());
            bundle.putString("param1", nutritionTimePlanVO.getTimeConsumed());
            bundle.putString("param2", currentTime);
            bundle.putString("param3", day);
            bundle.putLong("param4", currentUserID);
            bundle.putLong("date", getArguments().getLong("date"));

            mealTimeFragment.setArguments(bundle);
            Log.d(TAG, "time plan id : " + nutritionTimePlanVO.getTimePlanId());
            Intent intent = new Intent(getActivity(), MealTimeActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        super.onListItemClick(l, v, position, id);
    }

    /**
     * Builds the plan view in order: the weekday's serving times, sorted by clock time, then the
     * foods for each time attached to its VO, then the goals and actuals. Any exception is printed
     * and swallowed, so a failed query leaves the adapter and label text shown before.
     */
    private void populateData(final long currentUserID, final String currentTime, String day) {
        final DatabaseHandler dbHandler = DatabaseHandler.dbInit(getActivity());

            try {

                ArrayList<NutritionTimePlanVO> nutritionTimeArrayList = dbHandler.getTimeOfServingsForDay(currentUserID, currentTime, day.trim());
                nutritionTimeArrayList = sortByTime(nutritionTimeArrayList);
                Log.d(TAG, "Checking nutrition time size : " + nutritionTimeArrayList.size());
                for (NutritionTimePlanVO nutritionTimePlanVO : nutritionTimeArrayList) {
                    // One extra query per serving time; each VO's timeFoods ends up holding the
                    // foods planned for that time.
                    ArrayList<NutritionTimePlanVO> nutritionTimePlanArrayList = dbHandler.getTimePlan(currentUserID, currentTime, day.trim(), nutritionTimePlanVO.getTimeConsumed());
                    nutritionTimePlanVO.setTimeFoods(nutritionTimePlanArrayList);
                    Log.d(TAG, "Checking nutrition time-food size time : " + nutritionTimePlanVO.getTimeConsumed() + " , size :" + nutritionTimePlanArrayList.size());
                }
                CalendarPlanAdapter calendarFoodsAdapter = new CalendarPlanAdapter(getActivity(), nutritionTimeArrayList, day, calendar, currentUserID);
                setListAdapter(calendarFoodsAdapter);

                // planId comes from the earliest serving time after sorting. With no serving times
                // it stays 0, and the actuals query receives "0".
                long planId = 0;
                if (nutritionTimeArrayList.size() != 0) {
                    NutritionTimePlanVO planVO = nutritionTimeArrayList.get(0);
                    planId = planVO.getPlanId();
                }
                NutritionTimePlanVO timePlanVO = dbHandler.getPlanProteinAndCalorieGoalForTheDay(currentUserID, currentTime, day);
                proteinGoal.setText(timePlanVO.getTargetProtein() + "");
                calorieGoal.setText(timePlanVO.getTargetCalorie() + "");

                // The actual totals come back in the same target-protein and target-calorie fields
                // as the goals.
                NutritionTimePlanVO actualsVO = dbHandler.getPlanProteinAndCalorieActualsForTheDay(currentUserID, planId + "", currentTime);
                proteinActual.setText(actualsVO.getTargetProtein() + "");
                calorieActual.setText(actualsVO.getTargetCalorie() + "");


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    /**
     * Stamps each VO with its time of day on today's date, then sorts in ascending order. Times
     * are parsed with "hh:mm a", so "07:30 PM" becomes 19:30, and putting every entry on the same
     * date makes the comparison depend on clock time alone. A value that fails to parse stops the
     * loop and skips the sort, so the list comes back in its incoming order.
     */
    @SuppressLint("SimpleDateFormat")
    private ArrayList<NutritionTimePlanVO> sortByTime(ArrayList<NutritionTimePlanVO> nutritionTimePlanVOs) {
        try {
            for (NutritionTimePlanVO o : nutritionTimePlanVOs) {
                Date date = new SimpleDateFormat("hh:mm a").parse(o.getTimeConsumed());
                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTime(date);
                // This local Calendar is today's date and shadows the field, so the selected day
                // plays no part here.
                Calendar calendar = Calendar.getInstance();
                calendarTime.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                o.setTimeConsumedDateTime(calendarTime.getTime());
            }
            Collections.sort(nutritionTimePlanVOs, new Comparator<NutritionTimePlanVO>() {
                @Override
                public int compare(NutritionTimePlanVO o1, NutritionTimePlanVO o2) {
                    return o1.getTimeConsumedDateTime().after(o2.getTimeConsumedDateTime()) ? 1 : -1;
                }
            });


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return nutritionTimePlanVOs;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles views by checking which adapter is showing. Before any adapter is set,
            // neither test matches and the tap does nothing.
            case R.id.imageViewCoffee:
                String currentTime = (String) DateFormat.format("yyyy-MM-dd hh:mm:ss", calendar.getTime());

                if (mListView.getAdapter() instanceof CalendarPlanAdapter) {
                    showActualScreen(currentTime);
                } else if (mListView.getAdapter() instanceof CalendarActualPlanAdapter) {
                    populateData(currentUserID, currentTime, day.trim());
                }
                break;

            case R.id.summaryButton:
                // Showing slides the summary in over 650 ms with push_left_in and turns the arrow
                // up. Hiding sets GONE at once, with no animation.
                if (!showSummary) {
                    summaryButton.setImageResource(R.drawable.arrow_up);
                    showSummary = true;
                    Animation animationFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in);
                    animationFadeIn.setDuration(650);
                    summaryView.setAnimation(animationFadeIn);
                    summaryView.setVisibility(View.VISIBLE);
                } else {
                    summaryButton.setImageResource(R.drawable.arrow_down);
                    showSummary = false;
                    summaryView.setVisibility(View.GONE);
                }
                Log.d (TAG, "summary visible");
                break;
        }
    }

    /**
     * Loads the diary entries for the day-start timestamp, then groups and sorts them before the
     * diary adapter replaces the list. Exceptions, including a non-numeric time inside
     * groupNutritionDiary, are printed and leave the current list in place.
     */
    private void showActualScreen(String currentTime) {
        final DatabaseHandler dbHandler = DatabaseHandler.dbInit(getActivity());

        try {
            ArrayList<NutritionDiaryVO> nutritionDiaryVOs = dbHandler.getNutritionDiaryForDay(currentUserID, currentTime);

            if (nutritionDiaryVOs == null || nutritionDiaryVOs.size() == 0) {
                // Unchecking fires the switch listener, which reloads the plan. From the coffee or
                // resume paths, the switch is already off, so the plan is loaded here.
                if (switchbutton.isChecked()) {
                    switchbutton.setChecked(false);
                } else {
                    populateData(currentUserID, currentTime, day.trim());
                }
                AppUtil.showToast(getActivity(), "No actual food logged for the day");
                return;
            }

            ArrayList<GroupNutritionDiaryVO> groupNutritionDiaryVOs = groupNutritionDiary(nutritionDiaryVOs);
            // The HashSet in groupNutritionDiary yields groups in no set order, so this sort is
            // what puts them in ascending time order.
            Collections.sort(groupNutritionDiaryVOs, new Comparator<GroupNutritionDiaryVO>() {
                @Override
                public int compare(GroupNutritionDiaryVO o1, GroupNutritionDiaryVO o2) {
                    return o1.getTimeConsumed() > o2.getTimeConsumed() ? 1 : -1;
                }
            });

            CalendarActualPlanAdapter calendarFoodsAdapter = new CalendarActualPlanAdapter(getActivity(), groupNutritionDiaryVOs);
            setListAdapter(calendarFoodsAdapter);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Buckets diary entries by identical timeConsumed text, and every time string must parse as a
     * long. Entries whose time is empty or the literal "null" are skipped and end up in no group.
     * For times "1000", "1000" and "2000", the result is two groups, one holding two entries with
     * timeConsumed 1000 and one holding one entry with 2000.
     */
    private ArrayList<GroupNutritionDiaryVO> groupNutritionDiary(ArrayList<NutritionDiaryVO> nutritionDiaryVOs) {
        ArrayList<GroupNutritionDiaryVO> groupNutritionDiaryVOs = new ArrayList<GroupNutritionDiaryVO>();
        ArrayList<String> timePlans = new ArrayList<String>();
        for (NutritionDiaryVO ndVO : nutritionDiaryVOs) {
            if (!TextUtils.isEmpty(ndVO.getTimeConsumed()) && !TextUtils.equals("null", ndVO.getTimeConsumed())) {
                timePlans.add(ndVO.getTimeConsumed());
            }
        }
        // The HashSet drops duplicate times. Each distinct time then rescans the full list, so the
        // cost grows with the number of entries times the number of distinct times.
        HashSet<String> timeSet = new HashSet<String>(timePlans);
        for (String timePlan : timeSet) {
            ArrayList<NutritionDiaryVO> tmpDiaryVOs = new ArrayList<NutritionDiaryVO>();
            for (NutritionDiaryVO ndVO : nutritionDiaryVOs) {
                if (TextUtils.equals(timePlan, ndVO.getTimeConsumed())) {
                    tmpDiaryVOs.add(ndVO);
                }
            }
            GroupNutritionDiaryVO groupNutritionDiaryVO = new GroupNutritionDiaryVO();
            groupNutritionDiaryVO.setDiaryList(tmpDiaryVOs);
            groupNutritionDiaryVO.setTimeConsumed(Long.valueOf(timePlan));
            groupNutritionDiaryVOs.add(groupNutritionDiaryVO);
        }

        return groupNutritionDiaryVOs;
    }
}

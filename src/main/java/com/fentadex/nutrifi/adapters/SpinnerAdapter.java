/*
 * Backs a spinner with a plain list of strings and inflates a fresh row for each getView call.
 * When the first entry contains "Select", it is styled as a prompt. getItem returns null, so the
 * chosen text can only be read from the list by position.
 */
package com.fentadex.nutrifi.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.fentadex.sureshkumar.R;

import java.util.ArrayList;

public class SpinnerAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<String> list;

    public SpinnerAdapter(Context mContext, ArrayList<String> list) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View view = inflater.inflate(R.layout.adapter_spinner, null);

        TextView listItem = view.findViewById(R.id.text_name);
        AppCompatImageView dropdown = view.findViewById(R.id.dropdownicon);


        listItem.setText(list.get(position));

        // The contains check is case-sensitive. A first entry such as "Select gender" gets bold
        // brand-blue text plus the arrow, and any other first entry gets only the arrow. Rows
        // after 0 keep the layout's defaults.
        if (position == 0 && list.get(position).contains("Select")) {
            listItem.setTextColor(ContextCompat.getColor(mContext, R.color.fentadex_blue));
            listItem.setTypeface(Typeface.DEFAULT_BOLD);
            dropdown.setVisibility(View.VISIBLE);
        }

        if (position == 0 && !list.get(position).contains("Select")) {
            dropdown.setVisibility(View.VISIBLE);
        }

        return view;
    }
}

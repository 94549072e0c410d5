/*
 * Feeds a list with one two-line row per planned serving slot: the slot's time as the title and
 * its food names joined by ", " as the detail. twoLineRow is shared with
 * CalendarActualPlanAdapter, which fills the same platform row.
 */
package com.fentadex.nutrifi.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fentadex.nutrifi.vo.NutritionTimePlanVO;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A row per planned serving slot: its time, then its foods.
 */
public class CalendarPlanAdapter extends ArrayAdapter<NutritionTimePlanVO> {

    public CalendarPlanAdapter(Context context, ArrayList<NutritionTimePlanVO> timePlans, String day,
                               Calendar calendar, long userId) {
        super(context, android.R.layout.simple_list_item_2, timePlans);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NutritionTimePlanVO timePlan = getItem(position);
        ArrayList<String> foods = new ArrayList<String>();
        // Each food of the slot is itself a NutritionTimePlanVO carrying only foodName; a slot
        // with no foods gives an empty detail line.
        for (NutritionTimePlanVO food : timePlan.getTimeFoods()) {
            foods.add(food.getFoodName());
        }
        return twoLineRow(convertView, parent, timePlan.getTimeConsumed(), TextUtils.join(", ", foods));
    }

    /**
     * Fills the platform's two-line row, inflating it when there is none to reuse.
     */
    static View twoLineRow(View convertView, ViewGroup parent, String title, String detail) {
        // A recycled row already holds both text views, so only a missing one is inflated; attach
        // is false because the list adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(title);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(detail);
        return convertView;
    }
}

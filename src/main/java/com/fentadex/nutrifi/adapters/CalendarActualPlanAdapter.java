package com.fentadex.nutrifi.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fentadex.nutrifi.vo.GroupNutritionDiaryVO;
import com.fentadex.nutrifi.vo.NutritionDiaryVO;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A row per time of the day at which food was logged: the time as "HH:mm", then the foods.
 */
public class CalendarActualPlanAdapter extends ArrayAdapter<GroupNutritionDiaryVO> {

    public CalendarActualPlanAdapter(Context context, ArrayList<GroupNutritionDiaryVO> groups) {
        super(context, android.R.layout.simple_list_item_2, groups);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupNutritionDiaryVO group = getItem(position);
        ArrayList<String> foods = new ArrayList<String>();
        for (NutritionDiaryVO entry : group.getDiaryList()) {
            foods.add(entry.getFoodName());
        }
        // timeConsumed holds the digits of a 24-hour time: 900 is 09:00, 1700 is 17:00.
        String time = String.format(Locale.US, "%02d:%02d", group.getTimeConsumed() / 100, group.getTimeConsumed() % 100);
        return CalendarPlanAdapter.twoLineRow(convertView, parent, time, TextUtils.join(", ", foods));
    }
}

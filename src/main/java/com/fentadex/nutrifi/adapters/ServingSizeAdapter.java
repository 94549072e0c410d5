/*
 * Feeds a spinner with the serving sizes of one FoodVO. It reads the list from the food object on
 * every call rather than keeping its own copy, so later changes to that list show up on the next
 * count or lookup. The collapsed view shows the serving-size label from resources followed by the
 * size text. Drop-down rows show only the size text.
 */
package com.fentadex.nutrifi.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.nutrifi.vo.FoodVO;
import com.fentadex.nutrifi.vo.ServingSizeVO;
import com.fentadex.sureshkumar.R;

public class ServingSizeAdapter implements android.widget.SpinnerAdapter {

    Context context;
    FoodVO foodVo;

    public ServingSizeAdapter(Context context, FoodVO foodVo) {
        this.context = context;
        this.foodVo = foodVo;
    }

    @Override
    public int getCount() {
        // Count and getItem both index foodVo's serving list directly, so a position is valid only
        // while it is below this size.
        return foodVo.getServingSizes().size();
    }

    @Override
    public ServingSizeVO getItem(int position) {
        return foodVo.getServingSizes().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.adapter_spinner, null);

        TextView listItem = view.findViewById(R.id.text_name);
        ImageView dropdown = view.findViewById(R.id.dropdownicon);
        // Size text is the size, then quantity and measure in brackets; for example size "1 cup",
        // quantity 240 and measure "g" give "1 cup (240 g)".
        String serv = getItem(position).getSize() + " ("+ getItem(position).getQuantity() + " " + getItem(position).getMeasure()+")";

        // No separator is added between label and size, so any spacing has to come from the
        // serving_size string resource.
        listItem.setText(context.getString(R.string.serving_size) + serv);

        // Only position 0 makes the drop-down arrow visible; other positions keep the icon's
        // visibility from the layout.
        if (position == 0) {
            dropdown.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }


    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is passed in; the cast below relies on the root of the
        // platform drop-down layout being a TextView.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);

        }
        String serv = getItem(position).getSize() + " ("+ getItem(position).getQuantity() + " " + getItem(position).getMeasure()+")";

        TextView name = (TextView) convertView;
        name.setText(serv);
        return convertView;

    }
}

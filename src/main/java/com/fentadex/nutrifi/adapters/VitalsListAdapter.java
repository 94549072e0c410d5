/*
 * Shows a list of vitals, each row holding the vital's name, its measure text, a check box marking
 * the latest entered value and an optional graph icon. Rows follow the view-holder pattern: views
 * are looked up once when a row is inflated, stored as its tag and reused when the row is
 * recycled. The graph icon appears only when the adapter was built with graphstatus true. Tapping
 * it logs an analytics event and opens GraphViewActivity for that vital.
 */
package com.fentadex.nutrifi.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.nutrifi.GraphViewActivity;
import com.fentadex.nutrifi.firebase.BaseLogAnalyticsEvents;
import com.fentadex.nutrifi.firebase.FireBaseEvents;
import com.fentadex.nutrifi.vo.VitalListVO;
import com.fentadex.sureshkumar.R;

import java.util.ArrayList;

public class VitalsListAdapter extends BaseAdapter {
    private ArrayList<VitalListVO> data;
    private boolean graphstatus;
    private Context context;

    public VitalsListAdapter(Context context, ArrayList<VitalListVO> data,
                             boolean graphstatus) {

        this.context = context;
        this.data = data;
        this.graphstatus = graphstatus;


    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the backing list itself, so changes made through it show in the rows on the next
     * redraw.
     */
    public ArrayList<VitalListVO> getData() {
        return data;
    }

    @Override
    public VitalListVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list rather than a
        // particular vital.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final DataHolder holder;

        // The holder is created only for a freshly inflated row; a recycled row's tag must already
        // be a DataHolder for the cast below.
        if (convertView == null) {
            holder = new DataHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.vitals_list_row, parent,
                    false);
            holder.vital_title = convertView
                    .findViewById(R.id.vital_name);
            holder.view_graph = convertView
                    .findViewById(R.id.view_graph);

            holder.vital_details = convertView.findViewById(R.id.vital_detail);
            holder.checkBoxMedication = convertView.findViewById(R.id.checkBoxVital);

            convertView.setTag(holder);

        } else {
            holder = (DataHolder) convertView.getTag();
        }

        // Visibility is set in both branches on every bind because a recycled row may still carry
        // the state of its previous item.
        if (graphstatus) {
            holder.view_graph.setVisibility(View.VISIBLE);
        } else {
            holder.view_graph.setVisibility(View.GONE);
        }


        final VitalListVO vital = getItem(position);
        holder.vital_title.setText(vital.getContent());
        holder.vital_details.setText(vital.getMeasure());

        // Indicates the latest entered vital with a check box.
        if (vital.isNewValue) {
            holder.checkBoxMedication.setVisibility(View.VISIBLE);
            holder.checkBoxMedication.setChecked(true);
        } else {
            // INVISIBLE rather than GONE keeps the check box's space in the row, and unchecking
            // clears the tick left by a recycled row.
            holder.checkBoxMedication.setVisibility(View.INVISIBLE);
            holder.checkBoxMedication.setChecked(false);
        }

        // A new listener is attached on every bind and captures this position's vital, replacing
        // the one left from the row's previous item.
        holder.view_graph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                BaseLogAnalyticsEvents.createCustomEvent(FireBaseEvents.GRAPH_VIEW_CLICKED);

                // The "type" extra carries the vital's schema key and "type_name" its display
                // text, for GraphViewActivity to read.
                context.startActivity(new Intent(context,
                        GraphViewActivity.class)
                        .putExtra("type",
                                vital.getShcema_key())
                        .putExtra("type_name",
                                vital.getContent()));

            }
        });
        return convertView;
    }

    static class DataHolder {
        TextView vital_title, vital_details;
        CheckBox checkBoxMedication;
        ImageView view_graph;
    }
}

/*
 * Lists a user's practice branches in a RecyclerView, one row per OrgBranch showing its display
 * name and a location icon. Binding hands each holder its branch. Tapping the icon opens a map pin
 * at the branch's coordinates through an ACTION_VIEW intent started from the adapter's context. A
 * branch with no address, or with an empty latitude or longitude, makes the tap do nothing.
 */
package com.fentadex.nutrifi.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentadex.nutrifi.vo.Address;
import com.fentadex.nutrifi.vo.OrgBranch;
import com.fentadex.sureshkumar.R;

import java.util.List;

/**
 * Uses the {@link RecyclerView.Adapter}
 */
public class UserPracticeLocationsAdapter extends RecyclerView.Adapter<UserPracticeLocationsAdapter.ViewHolder>{

    List<OrgBranch> userPracticeLocations;

    private final OnItemClickListener onItemClickListener;

    Context context;

    String sameBranch = "";

    /**
     * The list is kept by reference, so the count and bound rows follow whatever the caller's list
     * holds when the RecyclerView asks.
     */
    public UserPracticeLocationsAdapter(Context mContext, List<OrgBranch> userPracticeLocationList, OnItemClickListener onItemClickListener) {
        this.context = mContext;
        this.onItemClickListener = onItemClickListener;
        this.userPracticeLocations = userPracticeLocationList;

    }

    @Override
    public UserPracticeLocationsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_practice_locations_adapter, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserPracticeLocationsAdapter.ViewHolder holder, int position) {

        // Holders are reused while scrolling, so bind sets the name and replaces the icon's click
        // listener for every position it is given.
        holder.bind(userPracticeLocations.get(position), onItemClickListener);

    }

    @Override
    public int getItemCount() {

        return userPracticeLocations.size();

    }

    public interface OnItemClickListener {

    }

    class ViewHolder extends RecyclerView.ViewHolder{

        public TextView branch_name;
        public AppCompatImageView location_image;

        public ViewHolder(View itemView) {
            super(itemView);

            branch_name = itemView.findViewById(R.id.branch_name);
            location_image = itemView.findViewById(R.id.location_image);
        }

        public void bind(final OrgBranch orgBranch, final OnItemClickListener listener) {

            branch_name.setText(orgBranch.getDisplayName());

            location_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Both coordinates must be non-empty before a map intent is built; otherwise
                    // the click is ignored without any feedback.
                    if(orgBranch.getAddress() != null){

                        Address orgAddress = orgBranch.getAddress();

                        if ((!TextUtils.isEmpty(orgAddress.getLatitude())) && (!TextUtils.isEmpty(orgAddress.getLongitude()))){



                            // The query has the form loc:latitude,longitude followed by the branch
                            // name in brackets as the pin label; latitude 12.9, longitude 77.6 and
                            // name "Main" give q=loc:12.9,77.6 (Main).
                            String pinLoc = "http://maps.google.com/maps?q=loc:" + orgAddress.getLatitude() + "," + orgAddress.getLongitude() + " (" + orgBranch.getDisplayName() + ")";
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(pinLoc));
                            // NEW_TASK lets the stored context start the activity even when it is
                            // not an Activity context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        }
                    }
                }
            });
        }
    }
}

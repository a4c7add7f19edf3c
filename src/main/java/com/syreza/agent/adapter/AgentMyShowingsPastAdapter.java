/*
 * Binds a list of past property showings to RecyclerView rows, one PropertyBean per row, using the
 * row_item_agent_past_showing layout. onCreateViewHolder inflates a row, and ViewHolder looks up
 * its child views once. onBindViewHolder then fills those views from the bean at the given
 * position: the showing date, room counts, first property image and a coloured status label. The
 * adapter reads the Context and list it was built with on every bind and count. Taps on a whole
 * row go to the listener set through setOnCardItemClickListener, if one has been set.
 */
package com.syreza.agent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.date.DateFormatter;
import com.syreza.common.modal.PropertyBean;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class AgentMyShowingsPastAdapter extends RecyclerView.Adapter<AgentMyShowingsPastAdapter
        .ViewHolder> {

    /**
     * Used for Glide requests and for resolving the status colours during binding.
     */
    private Context mContext;
    /**
     * Held as passed in, not copied. getItemCount and onBindViewHolder read it directly, so it
     * must hold a bean at every position the RecyclerView binds.
     */
    private ArrayList<PropertyBean> agentPastShowingPropertiesArrayList;
    /**
     * Optional. It stays null until setOnCardItemClickListener is called, and row taps are dropped
     * while it is null.
     */
    private CustomItemClickListener customClickListener;

    public AgentMyShowingsPastAdapter(Context mContext, ArrayList<PropertyBean> agentPastShowingPropertiesArrayList) {
        this.agentPastShowingPropertiesArrayList = agentPastShowingPropertiesArrayList;
        this.mContext = mContext;
    }

    public void setOnCardItemClickListener(CustomItemClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params from the XML are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_agent_past_showing, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.propertyName.setText(HelperMethods.makeFirstLetterUpperCase(agentPastShowingPropertiesArrayList.get(position)
                .getPropertyName()));
        holder.propertyAddress.setText(HelperMethods.makeFirstLetterUpperCase(agentPastShowingPropertiesArrayList.get(position)
                .getAddress1()));

        // The showing date and time strings are joined with a single space into one string before
        // DateFormatter converts it.
        String dateTime = DateFormatter.convertUTCtoCurrent(agentPastShowingPropertiesArrayList.get(position).getShowing_date()
                + " " + agentPastShowingPropertiesArrayList.get(position).getShowing_time());
        holder.timeOfShowing.setText(dateTime);

        // Rent is shown after a "$ " prefix, so a rent of 1200 reads "$ 1200".
        holder.priceOfProperty.setText("$ " + agentPastShowingPropertiesArrayList.get(position).getMonthlyRent());

        // "any" and "studio", in any letter case, are shown unchanged; any other value gets an "x
        // " prefix, so "2" becomes "x 2". Bathrooms below follow the same rule.
        if (agentPastShowingPropertiesArrayList.get(position).getNoBedroom().equalsIgnoreCase("any")
                || agentPastShowingPropertiesArrayList.get(position).getNoBedroom().equalsIgnoreCase("studio")) {
            holder.numberOfBedRooms.setText(agentPastShowingPropertiesArrayList.get(position).getNoBedroom());
        } else {
            holder.numberOfBedRooms.setText("x " + agentPastShowingPropertiesArrayList.get(position).getNoBedroom());
        }

        if (agentPastShowingPropertiesArrayList.get(position).getNoBathroom().equalsIgnoreCase("any")
                || agentPastShowingPropertiesArrayList.get(position).getNoBathroom().equalsIgnoreCase("studio")) {
            holder.numberOfBathRooms.setText(agentPastShowingPropertiesArrayList.get(position).getNoBathroom());
        } else {
            holder.numberOfBathRooms.setText("x " + agentPastShowingPropertiesArrayList.get(position).getNoBathroom());
        }


        // Only the first image in the list is shown. An empty list or an empty first URL makes the
        // row fall back to the default picture.
        if (agentPastShowingPropertiesArrayList.get(position).getPropertyImages().size() != 0) {
            if (!agentPastShowingPropertiesArrayList.get(position).getPropertyImages().get(0).getImageUrl().equals("")) {
                try {

                    PrintLog.e("syreza", "IMAGE URL  " + agentPastShowingPropertiesArrayList.get(position).getPropertyImages().get(0).getImageUrl());

                    // The placeholder shows while the URL loads, and centerCrop fills the
                    // ImageView. dontAnimate skips the fade, so recycled rows swap images without
                    // a transition.
                    Glide.with(mContext)
                            .load(agentPastShowingPropertiesArrayList.get(position).getPropertyImages().get(0).getImageUrl())
                            .apply(new RequestOptions()
                                    .dontAnimate()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_property))
                            .into(holder.imageViewProperty);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Clearing cancels any Glide load still pending on this recycled ImageView, so an
                // image meant for a row bound earlier cannot land here after the default is set.
                Glide.with(mContext).clear(holder.imageViewProperty);
                holder.imageViewProperty.setImageResource(R.mipmap.default_property);
            }
        } else {
            Glide.with(mContext).clear(holder.imageViewProperty);
            holder.imageViewProperty.setImageResource(R.mipmap.default_property);
        }

        holder.usersAttending.setText(agentPastShowingPropertiesArrayList.get(position).getJoinCount());

        // The status picks the colour and text. "cancelled" gets yellow and the status alone;
        // "completed" gets green plus the live join count in brackets; any other status gets
        // yellow plus the count. For "completed" with a live join count of 3, the string
        // "completed (3)" is passed to makeFirstLetterUpperCase.
        if (agentPastShowingPropertiesArrayList.get(position).getShowing_status().equalsIgnoreCase("cancelled")) {

            holder.showingStatus.setBackgroundColor(mContext.getResources().getColor(R.color.yellow));
            holder.showingStatus.setText(HelperMethods.makeFirstLetterUpperCase(agentPastShowingPropertiesArrayList.get(position)
                    .getShowing_status()));

        } else if (agentPastShowingPropertiesArrayList.get(position).getShowing_status().equalsIgnoreCase("completed")) {

            holder.showingStatus.setText(HelperMethods.makeFirstLetterUpperCase(agentPastShowingPropertiesArrayList.get(position)
                    .getShowing_status() + " (" + agentPastShowingPropertiesArrayList.get(position)
                    .getShowingLiveJoinCount() + ")"));
            holder.showingStatus.setBackgroundColor(mContext.getResources().getColor(R.color.green));

        } else {

            holder.showingStatus.setBackgroundColor(mContext.getResources().getColor(R.color.yellow));
            holder.showingStatus.setText(HelperMethods.makeFirstLetterUpperCase(agentPastShowingPropertiesArrayList.get(position)
                    .getShowing_status() + " (" + agentPastShowingPropertiesArrayList.get(position)
                    .getShowingLiveJoinCount() + ")"));
        }

        // The stored duration goes through DateFormatter.getShowingTime rather than being shown
        // raw.
        holder.showingTime.setText(DateFormatter.getShowingTime(agentPastShowingPropertiesArrayList.get(position)
                .getShowingDuration()));
    }


    @Override
    public int getItemCount() {
        // The row count is the live size of the list given to the constructor. If the caller
        // changes that list, the RecyclerView must be notified before it binds again.
        return agentPastShowingPropertiesArrayList.size();
    }

    public interface CustomItemClickListener {
        void onCardItemClick(View v, int position);
    }

    /**
     * Caches the row's child views so each bind skips findViewById, and handles clicks for the
     * whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView propertyName;
        private TextView propertyAddress;
        private TextView usersAttending;
        private TextView timeOfShowing;
        private TextView showingStatus;
        private TextView numberOfBedRooms;
        private TextView numberOfBathRooms;
        private TextView priceOfProperty;
        private TextView showingTime;
        private ImageView imageViewProperty;

        public ViewHolder(View itemView) {

            super(itemView);

            // The listener sits on the root row view, so a tap anywhere on the card reports the
            // root view, not the child that was touched.
            itemView.setOnClickListener(this);

            propertyName = (TextView) itemView.findViewById(R.id.propertyName);
            propertyAddress = (TextView) itemView.findViewById(R.id.propertyAddress);
            usersAttending = (TextView) itemView.findViewById(R.id.usersAttending);
            timeOfShowing = (TextView) itemView.findViewById(R.id.timeOfShowing);
            showingStatus = (TextView) itemView.findViewById(R.id.showingStatus);

            numberOfBedRooms = (TextView) itemView.findViewById(R.id.numberOfBedRooms);
            numberOfBathRooms = (TextView) itemView.findViewById(R.id.numberOfBathRooms);
            priceOfProperty = (TextView) itemView.findViewById(R.id.priceOfProperty);
            showingTime = (TextView) itemView.findViewById(R.id.showingTime);
            imageViewProperty = (ImageView) itemView.findViewById(R.id.imageViewProperty);
        }

        @Override
        public void onClick(View v) {

            if (customClickListener != null) {
                // getAdapterPosition is read at click time, so it reflects inserts or removals
                // made since binding. It can be RecyclerView.NO_POSITION while the row is being
                // removed, and that value is passed on unchanged.
                customClickListener.onCardItemClick(v, getAdapterPosition());
            }
        }
    }

}

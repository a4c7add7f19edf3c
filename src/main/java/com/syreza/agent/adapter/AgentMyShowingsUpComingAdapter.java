/*
 * Binds a list of upcoming property showings to rows of the row_item_common_upcoming_showing
 * layout, one PropertyBean per row. onCreateViewHolder inflates each row, and ViewHolder finds its
 * views once, fixes the join view's label and wires clicks. onBindViewHolder fills in the name,
 * address, rooms, converted date and time, rent, join count and first image from the bean at that
 * position. The showing status decides whether the join view is enabled. Clicks on the image, the
 * cancel view and the join view all reach one listener along with the clicked view, so the caller
 * tells them apart by that view.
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

public class AgentMyShowingsUpComingAdapter extends RecyclerView.Adapter<AgentMyShowingsUpComingAdapter
        .ViewHolder> {

    private Context mContext;
    /**
     * Stored as given and read on every bind and count, so it must have a bean at each position
     * the RecyclerView binds.
     */
    private ArrayList<PropertyBean> agentUpcomingShowingPropertiesArrayList;
    private CustomItemClickListener customClickListener;

    public AgentMyShowingsUpComingAdapter(Context mContext, ArrayList<PropertyBean> agentUpcomingShowingPropertiesArrayList) {
        this.mContext = mContext;
        this.agentUpcomingShowingPropertiesArrayList = agentUpcomingShowingPropertiesArrayList;
    }

    public void setOnCardItemClickListener(CustomItemClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_common_upcoming_showing, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.propertyName.setText(HelperMethods.makeFirstLetterUpperCase(agentUpcomingShowingPropertiesArrayList.get(position)
                .getPropertyName()));

        holder.propertyTypeAndAddress.setText(HelperMethods.makeFirstLetterUpperCase(agentUpcomingShowingPropertiesArrayList.get(position)
                .getAddress1()));

        // "any" or "studio", in any letter case, is shown as it is; other values get an "x "
        // prefix, so "3" becomes "x 3". Bathrooms below follow the same rule.
        if (agentUpcomingShowingPropertiesArrayList.get(position).getNoBedroom().equalsIgnoreCase("any") ||
                agentUpcomingShowingPropertiesArrayList.get(position).getNoBedroom().equalsIgnoreCase("studio")) {

            holder.textViewBedroom.setText(agentUpcomingShowingPropertiesArrayList.get(position).getNoBedroom());

        } else {
            holder.textViewBedroom.setText("x " + agentUpcomingShowingPropertiesArrayList.get(position).getNoBedroom());
        }

        if (agentUpcomingShowingPropertiesArrayList.get(position).getNoBathroom().equalsIgnoreCase("any")
                || agentUpcomingShowingPropertiesArrayList.get(position).getNoBathroom().equalsIgnoreCase("studio")) {

            holder.textViewBathroom.setText(agentUpcomingShowingPropertiesArrayList.get(position).getNoBathroom());
        } else {
            holder.textViewBathroom.setText("x " + agentUpcomingShowingPropertiesArrayList.get(position).getNoBathroom());
        }

        // The showing date and time are joined with one space into a single string before
        // DateFormatter converts it.
        String dateTime = DateFormatter.convertUTCtoCurrent(agentUpcomingShowingPropertiesArrayList.get(position).getShowing_date()
                + " " + agentUpcomingShowingPropertiesArrayList.get(position).getShowing_time());

        holder.textViewAvailibilityDate.setText(dateTime);

        holder.textViewMonthlyAmt.setText("$ " + agentUpcomingShowingPropertiesArrayList.get(position).getMonthlyRent());

        holder.textView_amnt.setText(agentUpcomingShowingPropertiesArrayList.get(position).getJoinCount());

        // Only the first property image is loaded. An empty image list or an empty first URL leads
        // to the default picture.
        if (agentUpcomingShowingPropertiesArrayList.get(position).getPropertyImages().size() != 0) {

            if (!agentUpcomingShowingPropertiesArrayList.get(position).getPropertyImages().get(0).getImageUrl().equals("")) {

                try {

                    PrintLog.e("syreza", "IMAGE URL  " + agentUpcomingShowingPropertiesArrayList.get(position).getPropertyImages().get(0).getImageUrl());

                    Glide.with(mContext)
                            .load(agentUpcomingShowingPropertiesArrayList.get(position).getPropertyImages().get(0).getImageUrl())
                            .apply(new RequestOptions()
                                    .dontAnimate()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_property))
                            .into(holder.imageViewProperty);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                // Clearing cancels a Glide load that may still be pending on this recycled
                // ImageView, so an earlier row's image cannot replace the default set next.
                Glide.with(mContext)
                        .clear(holder.imageViewProperty);

                holder.imageViewProperty.setImageResource(R.mipmap.default_property);
            }
        } else {

            Glide.with(mContext)
                    .clear(holder.imageViewProperty);

            holder.imageViewProperty.setImageResource(R.mipmap.default_property);
        }

        // The status is compared with the text "true" here. Only that value, in any case, enables
        // the join view with blue styling; every other value disables it and greys it out.
        if (agentUpcomingShowingPropertiesArrayList.get(position).getShowing_status().equalsIgnoreCase("true")) {

            holder.textView_join_showing.setEnabled(true);
            holder.textView_join_showing.setClickable(true);
            holder.textView_join_showing.setTextColor(mContext.getResources().getColor(R.color.sky_blue_color));
            holder.textView_join_showing.setBackground(mContext.getResources().getDrawable(R.drawable.blue_border_square));

        } else {
            // A disabled view does not fire its click listener, so taps on a greyed join view
            // never reach onClick.
            holder.textView_join_showing.setEnabled(false);
            holder.textView_join_showing.setClickable(false);
            holder.textView_join_showing.setTextColor(mContext.getResources().getColor(R.color.disable_color));
            holder.textView_join_showing.setBackground(mContext.getResources().getDrawable(R.drawable.disable_border_square));
        }
    }

    @Override
    public int getItemCount() {
        // The count is the current size of the list given to the constructor, read on each call.
        return agentUpcomingShowingPropertiesArrayList.size();
    }

    public interface CustomItemClickListener {
        void onCardItemClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imageViewProperty;
        private TextView propertyName;
        private TextView propertyTypeAndAddress;
        private TextView textViewMonthlyAmt;
        private TextView textViewBedroom;
        private TextView textViewBathroom;
        private TextView textViewAvailibilityDate;
        /**
         * textView_cancel is bound only for its click listener; onBindViewHolder never changes it.
         */
        private TextView textView_amnt, textView_cancel, textView_join_showing;

        public ViewHolder(View itemView) {

            super(itemView);

            imageViewProperty = (ImageView) itemView.findViewById(R.id.imageViewProperty);
            // Only the image, cancel and join views get click listeners, so taps elsewhere on the
            // row are not reported.
            imageViewProperty.setOnClickListener(this);

            propertyName = (TextView) itemView.findViewById(R.id.propertyName);
            propertyTypeAndAddress = (TextView) itemView.findViewById(R.id.propertyTypeAndAddress);
            textViewMonthlyAmt = (TextView) itemView.findViewById(R.id.textViewMonthlyAmt);
            textViewBedroom = (TextView) itemView.findViewById(R.id.textViewBedroom);
            textViewBathroom = (TextView) itemView.findViewById(R.id.textViewBathroom);
            textViewAvailibilityDate = (TextView) itemView.findViewById(R.id.textViewAvailibilityDate);
            textView_amnt = (TextView) itemView.findViewById(R.id.textView_amnt);
            textView_cancel = (TextView) itemView.findViewById(R.id.textView_cancel);
            textView_cancel.setOnClickListener(this);

            textView_join_showing = (TextView) itemView.findViewById(R.id.textView_join_showing);
            // The label is set once per ViewHolder, not per bind, so every row shows the same text
            // whatever its data.
            textView_join_showing.setText("Begin Showing");
            textView_join_showing.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            if (customClickListener != null) {
                // The clicked view is passed so the caller can branch on its id. The position is
                // read at click time and may be RecyclerView.NO_POSITION while the row is being
                // removed.
                customClickListener.onCardItemClick(v, getAdapterPosition());
            }
        }
    }

}

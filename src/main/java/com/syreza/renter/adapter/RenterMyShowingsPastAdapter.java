/*
 * Lists a renter's past showings in a RecyclerView, one card per PropertyBean at the same index of
 * the list passed to the constructor. Each bind fills the property name, the street address or
 * city depending on the hide-address flag, bedroom and bathroom counts, the showing date converted
 * from UTC to local time, rent, join count, status badge, duration and the first property image
 * loaded with Glide. Taps on the card or its message-agent view go to an optional
 * CustomItemClickListener with the clicked view and the row's adapter position.
 */
package com.syreza.renter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.date.DateFormatter;
import com.syreza.common.modal.PropertyBean;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class RenterMyShowingsPastAdapter extends RecyclerView.Adapter<RenterMyShowingsPastAdapter.ViewHolder> {

    private ArrayList<PropertyBean> renterPastShowingPropertiesArrayList;
    private CustomItemClickListener customClickListener;
    private Context mContext;

    public RenterMyShowingsPastAdapter(Context context, ArrayList<PropertyBean> propertyBeanArrayList) {
        this.renterPastShowingPropertiesArrayList = propertyBeanArrayList;
        mContext = context;
    }

    public void setOnCardItemClickListener(CustomItemClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_renter_past_showing, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.propertyTypeName.setText(HelperMethods.makeFirstLetterUpperCase(renterPastShowingPropertiesArrayList.get(position).getPropertyName()));
        // A null, blank or literal "null" value falls back to "no"; afterwards only an exact,
        // untrimmed "yes" shows the city instead of address1.
        String hideAddress = "no";
        if (null != renterPastShowingPropertiesArrayList.get(position).getHide_address() && !renterPastShowingPropertiesArrayList.get(position).getHide_address().trim().equals("")
                && !renterPastShowingPropertiesArrayList.get(position).getHide_address().trim().equals("null")) {
            hideAddress = renterPastShowingPropertiesArrayList.get(position).getHide_address();
        }

        if (hideAddress.equals("yes")) {
            holder.propertyTypeAndAddress.setText(HelperMethods.makeFirstLetterUpperCase(renterPastShowingPropertiesArrayList.get(position).getCity()));
        } else {
            holder.propertyTypeAndAddress.setText(HelperMethods.makeFirstLetterUpperCase(renterPastShowingPropertiesArrayList.get(position).getAddress1()));
        }

        // "any" or "studio" in any case are shown unchanged; any other value is prefixed, so "3"
        // becomes "x 3". Bathrooms follow the same rule below.
        if (renterPastShowingPropertiesArrayList.get(position).getNoBedroom().equalsIgnoreCase("any") ||
                renterPastShowingPropertiesArrayList.get(position).getNoBedroom().equalsIgnoreCase("studio")) {
            holder.textViewBedroom.setText(renterPastShowingPropertiesArrayList.get(position).getNoBedroom());
        } else {
            holder.textViewBedroom.setText("x " + renterPastShowingPropertiesArrayList.get(position).getNoBedroom());
        }

        if (renterPastShowingPropertiesArrayList.get(position).getNoBathroom().equalsIgnoreCase("any") ||
                renterPastShowingPropertiesArrayList.get(position).getNoBathroom().equalsIgnoreCase("studio")) {
            holder.textViewBathroom.setText(renterPastShowingPropertiesArrayList.get(position).getNoBathroom());
        } else {
            holder.textViewBathroom.setText("x " + renterPastShowingPropertiesArrayList.get(position).getNoBathroom());
        }

        // The stored date and time are joined with one space into a single UTC string, which
        // DateFormatter turns into the device's local time, so the shown day can differ from the
        // stored date near midnight.
        String date = renterPastShowingPropertiesArrayList.get(position).getShowing_date();
        String time = renterPastShowingPropertiesArrayList.get(position).getShowing_time();
        String dateString = DateFormatter.convertUTCtoCurrent(date + " " + time);
        holder.textViewAvailibilityDate.setText(dateString);
        holder.textViewMonthlyAmt.setText("$ " + renterPastShowingPropertiesArrayList.get(position).getMonthlyRent());

        // Only the first image is loaded; an empty list or empty URL clears any pending Glide
        // request for this recycled view and shows the default picture.
        if (renterPastShowingPropertiesArrayList.get(position).getPropertyImages().size() != 0) {
            if (!renterPastShowingPropertiesArrayList.get(position).getPropertyImages().get(0).getImageUrl().equals("")) {
                try {
                    PrintLog.e("syreza", "IMAGE URL  " + renterPastShowingPropertiesArrayList.get(position).getPropertyImages().get(0).getImageUrl());
                    // The placeholder covers the load time, and dontAnimate avoids a cross-fade
                    // when a recycled card gets a new image.
                    Glide.with(mContext).load(renterPastShowingPropertiesArrayList.get(position).getPropertyImages().get(0).getImageUrl()).apply(new RequestOptions().dontAnimate().centerCrop().placeholder(R.mipmap.default_property)).into(holder.imageViewProperty);
                } catch (Exception e) {

                }
            } else {
                Glide.with(mContext).clear(holder.imageViewProperty);
                holder.imageViewProperty.setImageResource(R.mipmap.default_property);
            }
        } else {
            Glide.with(mContext).clear(holder.imageViewProperty);
            holder.imageViewProperty.setImageResource(R.mipmap.default_property);
        }

        holder.textViewMonthlyAmt.setText("$ " + renterPastShowingPropertiesArrayList.get(position).getMonthlyRent());
        // The join count is set even though its container is hidden in the ViewHolder constructor,
        // so the value is not visible on this card.
        holder.textView_amnt.setText(renterPastShowingPropertiesArrayList.get(position).getJoinCount());

        // Status is compared ignoring case: "cancelled" gets a yellow badge and "completed" a
        // green one, each with its first letter capitalised; other statuses change neither the
        // text nor the colour.
        if (renterPastShowingPropertiesArrayList.get(position).getShowing_status().equalsIgnoreCase("cancelled")) {
            holder.showingStatus.setBackgroundColor(mContext.getResources().getColor(R.color.yellow));
            holder.showingStatus.setText(HelperMethods.makeFirstLetterUpperCase(renterPastShowingPropertiesArrayList.get(position).getShowing_status()));
        } else if (renterPastShowingPropertiesArrayList.get(position).getShowing_status().equalsIgnoreCase("completed")) {
            holder.showingStatus.setText(HelperMethods.makeFirstLetterUpperCase(renterPastShowingPropertiesArrayList.get(position).getShowing_status()));
            holder.showingStatus.setBackgroundColor(mContext.getResources().getColor(R.color.green));
        }

        // The stored duration is turned into display text by DateFormatter.getShowingTime.
        holder.showingTime.setText(DateFormatter.getShowingTime(renterPastShowingPropertiesArrayList.get(position).getShowingDuration()));
    }

    @Override
    public int getItemCount() {
        return renterPastShowingPropertiesArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView propertyTypeAndAddress, textViewMonthlyAmt, textViewBedroom, textViewBathroom, textView_amnt, propertyTypeName, textViewAvailibilityDate;
        private ImageView imageViewProperty;
        private TextView messageAgent;
        private TextView showingStatus, showingTime;
        private LinearLayout layoutJoinCount;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both the whole card and the message-agent view use this handler, so the listener can
            // tell them apart by the view it receives.
            itemView.setOnClickListener(this);
            imageViewProperty = (ImageView) itemView.findViewById(R.id.imageViewProperty);
            propertyTypeAndAddress = (TextView) itemView.findViewById(R.id.propertyTypeAndAddress);
            propertyTypeName = (TextView) itemView.findViewById(R.id.propertyTypeName);
            textViewMonthlyAmt = (TextView) itemView.findViewById(R.id.textViewMonthlyAmt);
            textViewAvailibilityDate = (TextView) itemView.findViewById(R.id.textViewAvailibilityDate);
            textViewBathroom = (TextView) itemView.findViewById(R.id.textViewBathroom);
            textViewBedroom = (TextView) itemView.findViewById(R.id.textViewBedroom);
            textView_amnt = (TextView) itemView.findViewById(R.id.textView_amnt);
            showingStatus = (TextView) itemView.findViewById(R.id.showingStatus);
            messageAgent = (TextView) itemView.findViewById(R.id.messageAgent);
            showingTime = (TextView) itemView.findViewById(R.id.showingTime);
            layoutJoinCount = (LinearLayout) itemView.findViewById(R.id.layoutJoinCount);
            // Hidden once when the holder is created; no bind makes it visible again.
            layoutJoinCount.setVisibility(View.GONE);

            messageAgent.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (customClickListener != null) {
                // The position is read at click time, so it follows item moves; RecyclerView gives
                // NO_POSITION (-1) for a row that is being removed.
                customClickListener.onCardItemClick(view, getAdapterPosition());
            }
        }
    }

    public interface CustomItemClickListener {
        public void onCardItemClick(View v, int position);
    }
}

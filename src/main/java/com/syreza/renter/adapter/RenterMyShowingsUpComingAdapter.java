/*
 * Fills each row of the renter's upcoming-showings list from a PropertyBean: name, city or street
 * address, bedroom and bathroom counts, local showing time, rent and the first property image. The
 * logged-in user type read from SyreZaPreference decides three things per row: whether the cancel
 * button is hidden, whether the join-count block shows, and whether the join button is always
 * enabled or only while the showing is live. Taps on five views of a row go, with the row's
 * adapter position, to the one CustomItemClickListener the activity sets after construction; until
 * then taps do nothing.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syreza.R;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.date.DateFormatter;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.modal.PropertyBean;

import java.util.ArrayList;

/**
 * It used for binding the renterUpcomingShowingPropertiesArrayList in the Upcoming Showings Tab of Renter My Showings.
 */
public class RenterMyShowingsUpComingAdapter extends RecyclerView.Adapter<RenterMyShowingsUpComingAdapter.ViewHolder> {
    /**
     * Used both for Glide requests and for looking up colours and drawables during binding.
     */
    private Context mContext;
    /**
     * The constructor stores the caller's list reference, and every bind and getItemCount read it
     * by position, so the caller's list and the displayed rows must be kept in step.
     */
    private ArrayList<PropertyBean> renterUpcomingShowingPropertiesArrayList;
    /**
     * Stays null until setOnCardItemClickListener is called, and ViewHolder.onClick skips the
     * callback while it is null.
     */
    private CustomItemClickListener customClickListener;
    /**
     * Built once in the constructor and queried up to three times per bind for the logged-in user
     * type.
     */
    private SyreZaPreference syreZaPreference;

    /* getting the variable through constructor from activity */
    public RenterMyShowingsUpComingAdapter(Context context, ArrayList<PropertyBean> renterUpcomingProperties) {
        this.mContext = context;
        this.renterUpcomingShowingPropertiesArrayList = renterUpcomingProperties;
        syreZaPreference = new SyreZaPreference(mContext);

    }

    /**
     * Activity communicate with the adapter class implement
     * the click on the card
     **/
    public void setOnCardItemClickListener(CustomItemClickListener listener) {
        this.customClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed only so the row gets its layout params; attachToRoot is false
        // because RecyclerView attaches the view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.row_item_common_upcoming_showing, viewGroup, false);

        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    /* on Bind Method to bind the the data with the properties */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Guests never get the cancel button; for other user types its visibility is left as
        // inflated.
        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
            holder.textView_cancel.setVisibility(View.GONE);
        }

        // Set the fetched data on the views
        holder.propertyName.setText(HelperMethods.makeFirstLetterUpperCase(renterUpcomingShowingPropertiesArrayList.get(position).getPropertyName()));

        // Normalises the hide flag: null, blank or the literal text null all become no, while any
        // other value is kept untrimmed, so only the exact, case-sensitive yes reaches the city
        // branch below.
        String hide_address = (renterUpcomingShowingPropertiesArrayList.get(position).getHide_address() != null) ?
                (renterUpcomingShowingPropertiesArrayList.get(position).getHide_address().trim().equals("") ? "no"
                        : (renterUpcomingShowingPropertiesArrayList.get(position).getHide_address().trim().equals("null") ? "no"
                        : renterUpcomingShowingPropertiesArrayList.get(position).getHide_address()))
                : "no";

        if (hide_address.equals("yes")) {
            // With the address hidden only the city is shown; otherwise the first address line is
            // shown.
            holder.propertyTypeAndAddress.setText(HelperMethods.makeFirstLetterUpperCase(renterUpcomingShowingPropertiesArrayList.get(position).getCity()));
        } else {
            holder.propertyTypeAndAddress.setText(HelperMethods.makeFirstLetterUpperCase(renterUpcomingShowingPropertiesArrayList.get(position).getAddress1()));
        }

        // The values any and studio, in any case, are shown as they are; any other value gets an x
        // prefix, so 2 is shown as x 2; bathrooms below follow the same rule.
        if ((renterUpcomingShowingPropertiesArrayList.get(position).getNoBedroom().equalsIgnoreCase("any"))
                || (renterUpcomingShowingPropertiesArrayList.get(position).getNoBedroom().equalsIgnoreCase("studio"))) {
            holder.textViewBedroom.setText(renterUpcomingShowingPropertiesArrayList.get(position).getNoBedroom());

        } else {
            holder.textViewBedroom.setText("x " + renterUpcomingShowingPropertiesArrayList.get(position).getNoBedroom());
        }

        // bathroom
        if ((renterUpcomingShowingPropertiesArrayList.get(position).getNoBathroom().equalsIgnoreCase("any")) || (renterUpcomingShowingPropertiesArrayList.get(position).getNoBathroom().equalsIgnoreCase("studio"))) {
            holder.textViewBathroom.setText(renterUpcomingShowingPropertiesArrayList.get(position).getNoBathroom());

        } else {
            holder.textViewBathroom.setText("x " + renterUpcomingShowingPropertiesArrayList.get(position).getNoBathroom());
        }

        // Date and time are joined with a space into one string that DateFormatter converts from
        // UTC to the device's time zone.
        String availibilityDate = DateFormatter.convertUTCtoCurrent(renterUpcomingShowingPropertiesArrayList.get(position).getShowing_date() + " " + renterUpcomingShowingPropertiesArrayList.get(position).getShowing_time());
        holder.textViewAvailibilityDate.setText(availibilityDate);
        // Rent is shown as returned by the bean with only a dollar prefix, so 1200 appears as $
        // 1200.
        holder.textViewMonthlyAmt.setText("$ " + renterUpcomingShowingPropertiesArrayList.get(position).getMonthlyRent());
        holder.textView_amnt.setText(renterUpcomingShowingPropertiesArrayList.get(position).getJoinCount());
        // The join count is shown only to guests and hidden for every other user type.
        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
            holder.layoutJoinCount.setVisibility(View.VISIBLE);
        } else {
            holder.layoutJoinCount.setVisibility(View.GONE);
        }

        // The first image is loaded only when the list is non-empty and its URL is non-empty;
        // otherwise clearing the holder's Glide request first stops an earlier load into this
        // recycled view from replacing the default picture.
        if (renterUpcomingShowingPropertiesArrayList.get(position).getPropertyImages().size() != 0) {
            if (!renterUpcomingShowingPropertiesArrayList.get(position).getPropertyImages().get(0).getImageUrl().equals("")) {
                // The load is centre-cropped without a fade, and Glide itself swaps in the default
                // picture if loading fails; exceptions thrown while starting the request are only
                // printed.
                try {
                    PrintLog.e("syreza", "IMAGE URL  " + renterUpcomingShowingPropertiesArrayList.get(position).getPropertyImages().get(0).getImageUrl());
                    Glide.with(mContext)
                            .load(renterUpcomingShowingPropertiesArrayList.get(position).getPropertyImages().get(0).getImageUrl())
                            .apply(new RequestOptions().centerCrop().dontAnimate().error(R.mipmap.default_property))
                            .into(holder.imageViewProperty);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Glide.with(mContext).clear(holder.imageViewProperty);
                holder.imageViewProperty.setImageResource(R.mipmap.default_property);
            }
        } else {
            Glide.with(mContext).clear(holder.imageViewProperty);
            holder.imageViewProperty.setImageResource(R.mipmap.default_property);
        }
        // Guests always get an enabled, blue join button labelled for joining a live showing.
        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
            holder.textView_join_showing.setText("Join A Live Showing");
            holder.textView_join_showing.setEnabled(true);
            holder.textView_join_showing.setClickable(true);
            holder.textView_join_showing.setTextColor(mContext.getResources().getColor(R.color.sky_blue_color));
            holder.textView_join_showing.setBackground(mContext.getResources().getDrawable(R.drawable.blue_border_square));

        } else {
            // For other users the button is enabled and blue only when the status equals live
            // ignoring case; every other status disables it and greys it out.
            if (renterUpcomingShowingPropertiesArrayList.get(position).getShowing_status().equalsIgnoreCase("live")) {
                holder.textView_join_showing.setEnabled(true);
                holder.textView_join_showing.setClickable(true);
                holder.textView_join_showing.setTextColor(mContext.getResources().getColor(R.color.sky_blue_color));
                holder.textView_join_showing.setBackground(mContext.getResources().getDrawable(R.drawable.blue_border_square));
            } else {
                holder.textView_join_showing.setEnabled(false);
                holder.textView_join_showing.setClickable(false);
                holder.textView_join_showing.setTextColor(mContext.getResources().getColor(R.color.disable_color));
                holder.textView_join_showing.setBackground(mContext.getResources().getDrawable(R.drawable.disable_border_square));
            }

        }

    }

    @Override
    public int getItemCount() {
        // One row per entry of the backing list.
        return renterUpcomingShowingPropertiesArrayList.size();
    }

    /* the view holder inner class */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imageViewProperty;
        private TextView propertyName;
        private TextView propertyTypeAndAddress;
        private TextView textViewMonthlyAmt;
        private TextView textViewBedroom;
        private TextView textViewBathroom;
        private TextView textViewAvailibilityDate;
        /**
         * textView_cancel and textView_join_showing are the action buttons, and textView_amnt
         * shows the join count inside layoutJoinCount.
         */
        private TextView textView_amnt, textView_cancel, textView_join_showing;
        private LinearLayout layoutJoinCount;

        /**
         * Views are looked up once per holder, and the holder itself is the click listener for the
         * cancel and join buttons, the image, the address and the name.
         */
        public ViewHolder(View v) {
            super(v);

            imageViewProperty = (ImageView) v.findViewById(R.id.imageViewProperty);
            propertyName = (TextView) v.findViewById(R.id.propertyName);
            propertyTypeAndAddress = (TextView) v.findViewById(R.id.propertyTypeAndAddress);
            textViewMonthlyAmt = (TextView) v.findViewById(R.id.textViewMonthlyAmt);
            textViewBedroom = (TextView) v.findViewById(R.id.textViewBedroom);
            textViewBathroom = (TextView) v.findViewById(R.id.textViewBathroom);
            textViewAvailibilityDate = (TextView) v.findViewById(R.id.textViewAvailibilityDate);
            textView_amnt = (TextView) v.findViewById(R.id.textView_amnt);
            layoutJoinCount = (LinearLayout) v.findViewById(R.id.layoutJoinCount);
            textView_cancel = (TextView) v.findViewById(R.id.textView_cancel);
            textView_cancel.setOnClickListener(this);
            textView_join_showing = (TextView) v.findViewById(R.id.textView_join_showing);
            textView_join_showing.setOnClickListener(this);
            imageViewProperty.setOnClickListener(this);
            propertyTypeAndAddress.setOnClickListener(this);
            propertyName.setOnClickListener(this);

        }

        /**
         * getAdapterPosition gives the row's position at tap time, which is
         * RecyclerView.NO_POSITION (-1) while a removal is pending, and the listener receives it
         * as is.
         */
        @Override
        public void onClick(View view) {
            if (customClickListener != null) {
                customClickListener.onCardItemClick(view, getAdapterPosition());

            }
        }
    }

    /**
     * click interface to click the card item listener call back in his properties
     */
    public interface CustomItemClickListener {
        /**
         * The tapped view is passed so the listener can tell which of the five views was tapped by
         * its id.
         */
        public void onCardItemClick(View v, int position);
    }
}

/*
 * Binds a renter's favorite properties into a RecyclerView, one card per PropertyBean at the same
 * index of the list passed to the constructor. Each bind turns the bean's string flags ("yes",
 * "no", "any", "studio", "enable") into text, visibility and icon choices, and loads the first
 * property image with Glide. Clicks on the card or on its image, details, showing, favorite and
 * block views all go to one optional CustomItemClickListener with the clicked view and the row's
 * adapter position, so the listener tells the actions apart by the view it receives.
 */
package com.syreza.renter.adapter;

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

public class RenterFavoritePropertiesAdapter extends RecyclerView.Adapter<RenterFavoritePropertiesAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Keeps the caller's list itself rather than a copy, so the item count and every bind read it
     * directly and the caller must notify the adapter after changing it.
     */
    private ArrayList<PropertyBean> favoritePropertiesArrayList;
    /**
     * Optional; while it is null, taps on any row are ignored.
     */
    private CustomItemClickListener customClickListener;

    public RenterFavoritePropertiesAdapter(Context context, ArrayList<PropertyBean> favoritePropertiesArrayList) {
        mContext = context;
        this.favoritePropertiesArrayList = favoritePropertiesArrayList;
    }

    /**
     * Can be set at any time: holders read the field when a click happens, so a new listener also
     * applies to rows already on screen.
     */
    public void setOnCardItemClickListener(CustomItemClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_renter_favorite_properties, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.propertyTypeAndAddress1.setText(HelperMethods.makeFirstLetterUpperCase(favoritePropertiesArrayList.get(position).getPropertyName()));
        // A null, blank or literal "null" value from the bean falls back to "no", so the full
        // address is shown by default.
        String hideAddress = "no";
        if (null != favoritePropertiesArrayList.get(position).getHide_address() &&
                !favoritePropertiesArrayList.get(position).getHide_address().trim().equals("")
                && !favoritePropertiesArrayList.get(position).getHide_address().trim().equals("null")) {

            hideAddress = favoritePropertiesArrayList.get(position).getHide_address();
        }

        // Only an exact "yes" hides the street address; the value is not trimmed here, so " yes "
        // still shows address1 while "yes" shows the city.
        if (hideAddress.equals("yes")) {
            holder.propertyTypeAndAddress.setText(HelperMethods.makeFirstLetterUpperCase(favoritePropertiesArrayList.get(position).getCity()));
        } else {
            holder.propertyTypeAndAddress.setText(HelperMethods.makeFirstLetterUpperCase(favoritePropertiesArrayList.get(position).getAddress1()));
        }
        holder.textViewDate.setText("Availability "+ DateFormatter.getFormattedDateForApplication(favoritePropertiesArrayList.get(position).getAvailableBeginningDate()));
        holder.textViewAmnt.setText("$ " + favoritePropertiesArrayList.get(position).getMonthlyRent());
        // "any" and "studio" (any case) are shown as they are; any other value gets an "x "
        // prefix, so "2" becomes "x 2".
        if (favoritePropertiesArrayList.get(position).getNoBedroom().equalsIgnoreCase("any") ||
                favoritePropertiesArrayList.get(position).getNoBedroom().equalsIgnoreCase("studio")) {
            holder.textViewBedroom.setText(favoritePropertiesArrayList.get(position).getNoBedroom());
        } else {
            holder.textViewBedroom.setText("x " + favoritePropertiesArrayList.get(position).getNoBedroom());
        }

        if (favoritePropertiesArrayList.get(position).getNoBathroom().equalsIgnoreCase("any") ||
                favoritePropertiesArrayList.get(position).getNoBathroom().equalsIgnoreCase("studio")) {
            holder.textViewBathroom.setText(favoritePropertiesArrayList.get(position).getNoBathroom());
        } else {
            holder.textViewBathroom.setText("x " + favoritePropertiesArrayList.get(position).getNoBathroom());
        }
        // The no-brokerage label appears only for an exact "yes" or "enable"; it is set to GONE
        // otherwise so a recycled card does not keep the previous row's label.
        if (favoritePropertiesArrayList.get(position).getBrokerageFee().equals("yes") ||
                (favoritePropertiesArrayList.get(position).getBrokerageFee().equals("enable"))) {
            holder.noBrokerage.setVisibility(View.VISIBLE);
        } else {
            holder.noBrokerage.setVisibility(View.GONE);
        }
        // Any value other than exactly "no", including an empty one, shows the liked icon.
        if (!favoritePropertiesArrayList.get(position).getFavorite().equals("no")) {
            holder.markUnFavoriteImage.setImageResource(R.mipmap.like_property);
        } else {
            holder.markUnFavoriteImage.setImageResource(R.mipmap.unlike_property);
        }
        // The opposite test from the favorite check: only an exact "no" shows the not-blocked
        // icon, and every other value shows the blocked one.
        if (favoritePropertiesArrayList.get(position).getBlock().equals("no")) {
            holder.blockProperty.setImageResource(R.mipmap.not_blocked_property);
        } else {
            holder.blockProperty.setImageResource(R.mipmap.block_property);
        }
        // Only the first image of the bean's list is used; with an empty list or an empty URL the
        // placeholder is shown instead.
        if (favoritePropertiesArrayList.get(position).getPropertyImages().size() != 0) {
            if (!favoritePropertiesArrayList.get(position).getPropertyImages().get(0).getImageUrl().equals("")) {
                try {
                    PrintLog.e("syreza", "IMAGE URL  " + favoritePropertiesArrayList.get(position).getPropertyImages().get(0).getImageUrl());
                    // The placeholder shows while the image loads; dontAnimate avoids a cross-fade
                    // when a recycled view gets a new image.
                    Glide.with(mContext).load(favoritePropertiesArrayList.get(position).getPropertyImages().get(0).getImageUrl()).apply(new RequestOptions().dontAnimate().centerCrop().placeholder(R.mipmap.default_property)).into(holder.imageOfProperty);
                } catch (Exception e) {

                }
            } else {
                // Clearing cancels any Glide load still pending from the row this holder showed
                // before, which could otherwise replace the default image when it finishes.
                Glide.with(mContext).clear(holder.imageOfProperty);
                holder.imageOfProperty.setImageResource(R.mipmap.default_property);
            }
        } else {
            Glide.with(mContext).clear(holder.imageOfProperty);
            holder.imageOfProperty.setImageResource(R.mipmap.default_property);
        }

    }

    @Override
    public int getItemCount() {
        return favoritePropertiesArrayList.size();
    }


    /**
     * Looks up the card's views once per inflated layout, so later binds for recycled rows only
     * set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView viewDetailsOfProperty;
        private TextView propertyTypeAndAddress;
        private TextView joinShowing;
        private ImageView blockProperty;
        private ImageView markUnFavoriteImage;
        private ImageView imageOfProperty;
        private TextView propertyTypeAndAddress1;
        private TextView textViewAmnt;
        private TextView textViewBedroom;
        private TextView textViewBathroom;
        private TextView textViewDate;
        private TextView noBrokerage;

        public ViewHolder(View itemView) {
            super(itemView);
            // The same handler serves the whole card and the five child views wired below, so the
            // listener gets whichever view was tapped.
            itemView.setOnClickListener(this);
            viewDetailsOfProperty = itemView.findViewById(R.id.viewDetailsOfProperty);
            propertyTypeAndAddress = itemView.findViewById(R.id.propertyTypeAndAddress);
            joinShowing = itemView.findViewById(R.id.joinShowing);
            blockProperty = itemView.findViewById(R.id.blockProperty);
            markUnFavoriteImage = itemView.findViewById(R.id.markUnFavoriteImage);
            imageOfProperty = itemView.findViewById(R.id.imageOfProperty);
            propertyTypeAndAddress1 = itemView.findViewById(R.id.propertyTypeAndAddress1);
            textViewBathroom = itemView.findViewById(R.id.textViewBathroom);
            textViewAmnt = itemView.findViewById(R.id.textViewAmnt);
            textViewBedroom = itemView.findViewById(R.id.textViewBedroom);
            textViewDate = itemView.findViewById(R.id.textViewDate);
            noBrokerage = (TextView) itemView.findViewById(R.id.noBrokerage);



            imageOfProperty.setOnClickListener(this);
            viewDetailsOfProperty.setOnClickListener(this);
            joinShowing.setOnClickListener(this);
            markUnFavoriteImage.setOnClickListener(this);
            blockProperty.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            if (customClickListener != null) {
                // The position is read when the click happens rather than captured at bind time,
                // so it follows moves; RecyclerView returns NO_POSITION (-1) while the row is
                // being removed.
                customClickListener.onCardItemClick(view, getAdapterPosition());
            }
        }
    }

    public interface CustomItemClickListener {
        public void onCardItemClick(View v, int position);
    }
}

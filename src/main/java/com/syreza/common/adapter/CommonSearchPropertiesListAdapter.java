/*
 * Binds a list of PropertyBean objects to property cards in a RecyclerView. What each card shows
 * depends on the logged-in user's type, read from SyreZaPreference. An agent gets a claim or
 * scheduling action. A renter gets block and favourite controls. Any other type gets only the
 * availability date. String flags on the bean, such as the hide-address, brokerage, favourite and
 * block flags, switch icons and labels by exact value. Taps on the whole card and on six child
 * views are passed on to one CustomItemClickListener, along with the view that was tapped and the
 * adapter position.
 */
package com.syreza.common.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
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
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.modal.PropertyBean;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class CommonSearchPropertiesListAdapter extends RecyclerView.Adapter<CommonSearchPropertiesListAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * The constructor replaces this with the caller's list and keeps that list itself, so the
     * caller must notify the adapter after changing it.
     */
    private ArrayList<PropertyBean> renterSearchPropertiesArrayList = new ArrayList<>();
    /**
     * Stays null until setOnCardItemClickListener is called, and taps are ignored until then.
     */
    private CommonSearchPropertiesListAdapter.CustomItemClickListener customClickListener;
    /**
     * Created once and read on every bind to get the user id and the user type.
     */
    private SyreZaPreference syreZaPreference;

    public CommonSearchPropertiesListAdapter(Context mContext, ArrayList<PropertyBean> renterSearchPropertiesArrayList) {
        this.mContext = mContext;
        this.renterSearchPropertiesArrayList = renterSearchPropertiesArrayList;
        syreZaPreference = new SyreZaPreference(this.mContext);
    }

    public void setOnCardItemClickListener(CommonSearchPropertiesListAdapter.CustomItemClickListener myListener) {
        this.customClickListener = myListener;
    }

    @Override
    public CommonSearchPropertiesListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_common_search_properties, parent, false);
        CommonSearchPropertiesListAdapter.ViewHolder viewHolder = new CommonSearchPropertiesListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CommonSearchPropertiesListAdapter.ViewHolder holder, final int position) {
        holder.propertyTypeAndAddress1.setText(HelperMethods.makeFirstLetterUpperCase(renterSearchPropertiesArrayList.get(position).getPropertyName()));
        // The logged-in user id, matched in the agent branch against each agent id on the
        // property, ignoring case.
        String loginTo = syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_ID);

        // Only a non-blank value other than the literal text "null" is used; otherwise the flag
        // counts as "no".
        String hideAddress = (renterSearchPropertiesArrayList.get(position).getHide_address() != null&& !renterSearchPropertiesArrayList.get(position).getHide_address().trim().equals("") && !renterSearchPropertiesArrayList.get(position).getHide_address().trim().equals("null") ? renterSearchPropertiesArrayList.get(position).getHide_address() : "no");

        // Only an exact "yes" hides the street: agents still see address1 and everyone else sees
        // the city. Any other value, for example "Yes", shows address1.
        if (hideAddress.equals("yes")) {
            if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                holder.propertyTypeAndAddress.setText(HelperMethods.makeFirstLetterUpperCase(renterSearchPropertiesArrayList.get(position).getAddress1()));
            } else {
                holder.propertyTypeAndAddress.setText(HelperMethods.makeFirstLetterUpperCase(renterSearchPropertiesArrayList.get(position).getCity()));
            }
        } else {
            holder.propertyTypeAndAddress.setText(HelperMethods.makeFirstLetterUpperCase(renterSearchPropertiesArrayList.get(position).getAddress1()));
        }

        // Example: a monthly rent of "1500" is shown as "$ 1500".
        holder.textViewAmnt.setText("$ " + renterSearchPropertiesArrayList.get(position).getMonthlyRent());
        // "any" and "studio" are shown as they are, ignoring case; any other value gets a
        // multiplier prefix, so "2" is shown as "x 2". Bedrooms below follow the same rule.
        if (renterSearchPropertiesArrayList.get(position).getNoBathroom().equalsIgnoreCase("any") || renterSearchPropertiesArrayList.get(position).getNoBathroom().equalsIgnoreCase("studio")) {
            holder.textViewBathroom.setText(renterSearchPropertiesArrayList.get(position).getNoBathroom());
        } else {
            holder.textViewBathroom.setText("x " + renterSearchPropertiesArrayList.get(position).getNoBathroom());
        }

        if (renterSearchPropertiesArrayList.get(position).getNoBedroom().equalsIgnoreCase("any") || renterSearchPropertiesArrayList.get(position).getNoBedroom().equalsIgnoreCase("studio")) {
            holder.textViewBedroom.setText(renterSearchPropertiesArrayList.get(position).getNoBedroom());
        } else {
            holder.textViewBedroom.setText("x " + renterSearchPropertiesArrayList.get(position).getNoBedroom());
        }

        // Shows the noBrokerage label only for exactly "yes" or "enable"; these checks are
        // case-sensitive.
        if (renterSearchPropertiesArrayList.get(position).getBrokerageFee().equals("yes") || renterSearchPropertiesArrayList.get(position).getBrokerageFee().equals("enable")) {
            holder.noBrokerage.setVisibility(View.VISIBLE);
        } else {
            holder.noBrokerage.setVisibility(View.GONE);
        }

        // Only exactly "no" gives the unliked icon; any other value shows the property as liked.
        // The block icon below follows the same rule.
        if (renterSearchPropertiesArrayList.get(position).getFavorite().equals("no")) {

            holder.imageViewFavUnfav.setImageResource(R.mipmap.unlike_property);
        } else {
            holder.imageViewFavUnfav.setImageResource(R.mipmap.like_property);
        }

        if (renterSearchPropertiesArrayList.get(position).getBlock().equals("no")) {

            holder.blockProperty.setImageResource(R.mipmap.not_blocked_property);
        } else {
            holder.blockProperty.setImageResource(R.mipmap.block_property);
        }

        // Only the first image is shown, and it is loaded only when its URL is not empty.
        if (renterSearchPropertiesArrayList.get(position).getPropertyImages().size() != 0) {
            if (!renterSearchPropertiesArrayList.get(position).getPropertyImages().get(0).getImageUrl().equals("")) {
                try {
                    PrintLog.e("syreza","IMAGE URL  "+renterSearchPropertiesArrayList.get(position).getPropertyImages().get(0).getImageUrl());
                    Glide.with(mContext)
                            .load(renterSearchPropertiesArrayList.get(position).getPropertyImages().get(0).getImageUrl())
                            .apply(new RequestOptions().centerCrop().circleCrop().placeholder(R.mipmap.default_property))
                            .into(holder.imageOfProperty);
                } catch (Exception e) {

                }
            } else {
                // Clearing cancels any Glide load still running for this recycled view, so an
                // image from an earlier row cannot replace the default image set next.
                Glide.with(mContext)
                        .clear(holder.imageOfProperty);
                holder.imageOfProperty.setImageResource(R.mipmap.default_property);
            }
        } else {
            Glide.with(mContext)
                    .clear(holder.imageOfProperty);
            holder.imageOfProperty.setImageResource(R.mipmap.default_property);
        }

        // Agent branch. If the logged-in id matches any listed agent, the card shows "Active
        // until" and "Schedule Showing" and the loop stops. Each non-matching agent before a match
        // sets "Availability" and "Claim Property", and a later match overwrites that. With an
        // empty agent list, the card shows "Availability" and "Claim Property".
        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
            holder.textViewDate.setText("Availability " + DateFormatter.getFormattedDateForApplication(renterSearchPropertiesArrayList.get(position).getAvailableBeginningDate()));
            holder.joinShowing.setVisibility(View.VISIBLE);
            holder.blockProperty.setVisibility(View.GONE);
            holder.imageViewFavUnfav.setVisibility(View.GONE);
            holder.joinShowing.setText("Claim Property");
            for(int i =0; i<renterSearchPropertiesArrayList.get(position).getAllAgentsArrayList().size(); i++){
                if(renterSearchPropertiesArrayList.get(position).getAllAgentsArrayList().get(i).getId().equalsIgnoreCase(loginTo)){
                    holder.propertyTypeAndAddress.setText(HelperMethods.makeFirstLetterUpperCase(renterSearchPropertiesArrayList.get(position).getAddress1()));
                    holder.textViewDate.setText("Active until " + DateFormatter.getFormattedDateForApplication(renterSearchPropertiesArrayList.get(position).getActive_until()));
                    holder.joinShowing.setVisibility(View.VISIBLE);
                    holder.blockProperty.setVisibility(View.GONE);
                    holder.imageViewFavUnfav.setVisibility(View.GONE);
                    holder.joinShowing.setText("Schedule Showing");
                    break;
                }else{
                    holder.textViewDate.setText("Availability " + DateFormatter.getFormattedDateForApplication(renterSearchPropertiesArrayList.get(position).getAvailableBeginningDate()));
                    holder.joinShowing.setVisibility(View.VISIBLE);
                    holder.blockProperty.setVisibility(View.GONE);
                    holder.imageViewFavUnfav.setVisibility(View.GONE);
                    holder.joinShowing.setText("Claim Property");
                }
            }
        }else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
            // Renters see the block and favourite icons; joinShowing keeps whatever text it
            // already has, since this branch does not set it.
            holder.textViewDate.setText("Availability " + DateFormatter.getFormattedDateForApplication(renterSearchPropertiesArrayList.get(position).getAvailableBeginningDate()));
            holder.joinShowing.setVisibility(View.VISIBLE);
            holder.blockProperty.setVisibility(View.VISIBLE);
            holder.imageViewFavUnfav.setVisibility(View.VISIBLE);
        } else {
            // For any other user type only the date is set, and the visibility of the action views
            // is left as it was.
            holder.textViewDate.setText("Availability " + DateFormatter.getFormattedDateForApplication(renterSearchPropertiesArrayList.get(position).getAvailableBeginningDate()));
        }
    }

    @Override
    public int getItemCount() {
        // The list is not checked for null, so the caller must pass a list.
        return renterSearchPropertiesArrayList.size();
    }

    /**
     * The card itself and six of its child views share one click handler. cardView and the click
     * target viewDetailsOfProperty are looked up but never set in bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView viewDetailsOfProperty;
        private TextView propertyTypeAndAddress;
        private TextView joinShowing;
        private ImageView blockProperty;
        private ImageView imageOfProperty;
        private TextView propertyTypeAndAddress1;
        private TextView textViewBathroom;
        private TextView textViewAmnt;
        private TextView textViewBedroom;
        private TextView textViewDate;
        private TextView noBrokerage;
        private ImageView imageViewFavUnfav;

        private CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            viewDetailsOfProperty = (TextView) itemView.findViewById(R.id.viewDetailsOfProperty);
            propertyTypeAndAddress = (TextView) itemView.findViewById(R.id.propertyTypeAndAddress);
            joinShowing = (TextView) itemView.findViewById(R.id.joinShowing);
            blockProperty = (ImageView) itemView.findViewById(R.id.blockProperty);
            imageOfProperty = (ImageView) itemView.findViewById(R.id.imageOfProperty);
            propertyTypeAndAddress1 = (TextView) itemView.findViewById(R.id.propertyTypeAndAddress1);
            textViewBathroom = (TextView) itemView.findViewById(R.id.textViewBathroom);
            textViewAmnt = (TextView) itemView.findViewById(R.id.textView_amnt);
            textViewBedroom = (TextView) itemView.findViewById(R.id.textViewBedroom);
            textViewDate = (TextView) itemView.findViewById(R.id.textViewDate);
            noBrokerage = (TextView) itemView.findViewById(R.id.noBrokerage);
            imageViewFavUnfav = (ImageView) itemView.findViewById(R.id.imageViewFavUnfav);
            cardView = (CardView) itemView.findViewById(R.id.cardView);


            imageOfProperty.setOnClickListener(this);
            viewDetailsOfProperty.setOnClickListener(this);
            joinShowing.setOnClickListener(this);
            blockProperty.setOnClickListener(this);
            imageViewFavUnfav.setOnClickListener(this);
            propertyTypeAndAddress1.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (customClickListener != null) {
                customClickListener.onCardItemClick(v, getAdapterPosition());

            }
        }
    }

    /**
     * The view passed is the one that was tapped, either the whole card or one of its child views,
     * and i is its adapter position.
     */
    public interface CustomItemClickListener {
        public void onCardItemClick(View v, int i);
    }
}

/*
 * Binds inactive PropertyBean listings to RecyclerView rows showing name, address, rent, bedroom
 * and bathroom counts, an active-until date and the first property image. The two-argument
 * constructor keeps the context and the caller's list; onCreateViewHolder inflates a row,
 * onBindViewHolder fills it for a position, and getItemCount reports the list size. Taps on the
 * row, its image, its name, and its reactivate and delete views all go to one
 * CustomItemClickListener with the tapped view and adapter position, so the caller picks the
 * action by view id. Taps made before a listener is set are dropped.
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

public class AgentInActiveListingAdapter extends RecyclerView.Adapter<AgentInActiveListingAdapter.ViewHolder> {
    private CustomItemClickListener customClickListener;
    Context context;
    ArrayList<PropertyBean> inActivePropertiesArrayList;
    /**
     * One callback serves every clickable view in a row; the position is read when the tap
     * happens.
     */
    public interface CustomItemClickListener {
        void onCardItemClick(View v, int position);
    }

    /**
     * Keeps no reference to the given context; only the two-argument constructor sets the context
     * and list that binding and counting read.
     */
    public AgentInActiveListingAdapter(Context context){

    }

    public AgentInActiveListingAdapter(Context context, ArrayList<PropertyBean> inActivePropertiesArrayList){
        this.context = context;
        this.inActivePropertiesArrayList = inActivePropertiesArrayList;
    }

    public void setOnCardItemClickListener(final CustomItemClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_agent_inactive_lisitng, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        PropertyBean propertyBean = inActivePropertiesArrayList.get(position);
        holder.propertyName.setText(HelperMethods.makeFirstLetterUpperCase(propertyBean.getPropertyName()));
        holder.propertyAddress.setText(HelperMethods.makeFirstLetterUpperCase(propertyBean.getAddress1()));
        holder.priceOfProperty.setText("$ "+propertyBean.getMonthlyRent());
        // A numeric bedroom value gets an "x " prefix, so "3" shows as "x 3", while "any" or
        // "studio" in any case is shown as given; a null value would throw here.
        if (!propertyBean.getNoBedroom().equalsIgnoreCase("any") && !propertyBean.getNoBedroom().equalsIgnoreCase("studio")) {
            holder.numberOfBedRooms.setText("x " + propertyBean.getNoBedroom());
        } else {
            holder.numberOfBedRooms.setText(propertyBean.getNoBedroom());
        }

        // Bathrooms use the same prefix rule as bedrooms.
        if (!propertyBean.getNoBathroom().equalsIgnoreCase("any") && !propertyBean.getNoBathroom().equalsIgnoreCase("studio")) {
            holder.numberOfBathRooms.setText("x " + propertyBean.getNoBathroom());
        } else {
            holder.numberOfBathRooms.setText(propertyBean.getNoBathroom());
        }
        // The date text comes from DateFormatter, prefixed with the same "Active until " label as
        // active rows.
        holder.endDateProperty.setText("Active until "+ DateFormatter.getFormattedDateForApplication(propertyBean.getActive_until()));
        // Only the first image is used; an empty list or an empty first URL both lead to the
        // default drawable.
        if (propertyBean.getPropertyImages().size() != 0) {
            if (!propertyBean.getPropertyImages().get(0).getImageUrl().equals("")) {
                try {
                    PrintLog.e("syreza", "IMAGE URL  " + propertyBean.getPropertyImages().get(0).getImageUrl());
                    // The placeholder fills the view while loading, and dontAnimate stops a
                    // fade-in from playing on recycled rows.
                    Glide.with(context).load(propertyBean.getPropertyImages().get(0).getImageUrl())
                            .apply(new RequestOptions()
                                    .dontAnimate()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_property))

                            .into(holder.imageViewProperty);
                }catch (Exception e){

                }
            } else {
                // Clearing cancels any load still pending on this recycled view, so an image
                // requested for an earlier row cannot later replace the default drawable.
                Glide.with(context).clear(holder.imageViewProperty);
                holder.imageViewProperty.setImageResource(R.mipmap.default_property);
            }
        } else {
            Glide.with(context).clear(holder.imageViewProperty);
            holder.imageViewProperty.setImageResource(R.mipmap.default_property);
        }

    }

    @Override
    public int getItemCount() {
        return inActivePropertiesArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        /**
         * Package-private, unlike the text fields, but used the same way from onBindViewHolder.
         */
        ImageView imageViewProperty;
        private TextView propertyName, endDateProperty, priceOfProperty, propertyAddress, numberOfBedRooms, numberOfBathRooms, reactivateProperty, deleteProperty;

        public ViewHolder(final View itemView) {
            super(itemView);
            // Besides the whole row, image, name, reactivate and delete forward taps; the date,
            // price, address and room views do not register their own listener.
            itemView.setOnClickListener(this);
            propertyName = (TextView) itemView.findViewById(R.id.propertyName);
            propertyAddress = (TextView) itemView.findViewById(R.id.propertyAddress);
            numberOfBathRooms = (TextView) itemView.findViewById(R.id.numberOfBathRooms);
            numberOfBedRooms = (TextView) itemView.findViewById(R.id.numberOfBedRooms);
            priceOfProperty = (TextView) itemView.findViewById(R.id.priceOfProperty);
            reactivateProperty = (TextView) itemView.findViewById(R.id.reactivateProperty);
            deleteProperty = (TextView) itemView.findViewById(R.id.deleteProperty);
            endDateProperty = (TextView) itemView.findViewById(R.id.endDateProperty);
            imageViewProperty = (ImageView) itemView.findViewById(R.id.imageViewProperty);
            imageViewProperty.setOnClickListener(this);
            propertyName.setOnClickListener(this);
            reactivateProperty.setOnClickListener(this);
            deleteProperty.setOnClickListener(this);

        }
        @Override
        public void onClick(View v) {
            if (customClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while a removal is pending
                // layout, so the listener should check it before indexing the list.
                customClickListener.onCardItemClick(v, getAdapterPosition());
            }
        }
    }
}

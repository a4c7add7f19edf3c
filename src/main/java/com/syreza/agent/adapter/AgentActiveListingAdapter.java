/*
 * Binds a list of PropertyBean records to RecyclerView rows that show name, address, rent, bedroom
 * and bathroom counts, an active-until date, the first property image and an extend button styled
 * by the property's extend status. The adapter keeps the list it is given; onCreateViewHolder
 * inflates a row, onBindViewHolder fills it for a position, and getItemCount reports the list
 * size. Taps on the row or on several of its child views all go to one CustomItemClickListener
 * with the tapped view and the adapter position, so the caller tells actions apart by the view's
 * id. Taps made before a listener is set are dropped.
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

public class AgentActiveListingAdapter extends RecyclerView.Adapter<AgentActiveListingAdapter.ViewHolder> {
    private Context context;
    private CustomItemClickListener customClickListener;
    /**
     * The constructor stores the caller's list itself rather than a copy, so rows reflect whatever
     * the caller has put in that list once the adapter is notified.
     */
    ArrayList<PropertyBean> activePropertiesArrayList;
    /**
     * One callback serves every clickable view in a row; the position is read from the holder when
     * the tap happens, not when the row was bound.
     */
    public interface CustomItemClickListener {
        void onCardItemClick(View v, int position);
    }

    public AgentActiveListingAdapter(Context context, ArrayList<PropertyBean> activePropertiesArrayList){
        this.activePropertiesArrayList = activePropertiesArrayList;
        this.context = context;
    }

    public void setOnCardItemClickListener(final CustomItemClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_agent_active_lisitng, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        PropertyBean propertyBean = activePropertiesArrayList.get(position);
        holder.propertyName.setText(HelperMethods.makeFirstLetterUpperCase(propertyBean.getPropertyName()));
        holder.propertyAddress.setText(HelperMethods.makeFirstLetterUpperCase(propertyBean.getAddress1()));
        holder.priceOfProperty.setText("$ "+propertyBean.getMonthlyRent());
        // A numeric bedroom value gets an "x " prefix, so "2" shows as "x 2", while "any" or
        // "studio" in any letter case is shown unchanged; getNoBedroom must not return null here.
        if (!propertyBean.getNoBedroom().equalsIgnoreCase("any") && !propertyBean.getNoBedroom().equalsIgnoreCase("studio")) {
            holder.numberOfBedRooms.setText("x " + propertyBean.getNoBedroom());
        } else {
            holder.numberOfBedRooms.setText(propertyBean.getNoBedroom());
        }

        // Bathrooms follow the same rule as bedrooms, including the "studio" word check.
        if (!propertyBean.getNoBathroom().equalsIgnoreCase("any") && !propertyBean.getNoBathroom().equalsIgnoreCase("studio")) {
            holder.numberOfBathRooms.setText("x " + propertyBean.getNoBathroom());
        } else {
            holder.numberOfBathRooms.setText(propertyBean.getNoBathroom());
        }

        holder.endDateProperty.setText("Active until "+ DateFormatter.getFormattedDateForApplication(propertyBean.getActive_until()));
        // Only the first image is ever shown; an empty image list and an empty first URL both fall
        // back to the default drawable.
        if (propertyBean.getPropertyImages().size() != 0) {
            if (!propertyBean.getPropertyImages().get(0).getImageUrl().equals("")) {
                try {
                    PrintLog.e("syreza", "IMAGE URL  " + propertyBean.getPropertyImages().get(0).getImageUrl());
                    // The placeholder covers the view while the image loads, and dontAnimate stops
                    // a fade-in from playing on recycled rows.
                    Glide.with(context).load(propertyBean.getPropertyImages().get(0).getImageUrl())
                            .apply(new RequestOptions()
                                    .dontAnimate()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_property))
                            .into(holder.imageViewOfProperty);
                }catch (Exception e){

                }
            } else {
                // Clearing cancels any Glide load still pending on this recycled view, so an image
                // requested for an earlier row cannot arrive later and replace the default
                // drawable.
                Glide.with(context).clear(holder.imageViewOfProperty);
                holder.imageViewOfProperty.setImageResource(R.mipmap.default_property);
            }
        } else {
            Glide.with(context).clear(holder.imageViewOfProperty);
            holder.imageViewOfProperty.setImageResource(R.mipmap.default_property);
        }

        // The extend button is enabled only when extend_status equals "no" ignoring case; any
        // other value greys it out. Both branches set all four properties because a recycled row
        // may still carry the other state.
        if(propertyBean.getExtend_status().equalsIgnoreCase("no")){
            holder.extendDateOfProperty.setEnabled(true);
            holder.extendDateOfProperty.setClickable(true);
            holder.extendDateOfProperty.setTextColor(context.getResources().getColor(R.color.sky_blue_color));
            holder.extendDateOfProperty.setBackground(context.getResources().getDrawable(R.drawable.blue_border_square));
        }else {
            // A disabled view does not perform clicks, so this row's extend button sends nothing
            // to the listener.
            holder.extendDateOfProperty.setEnabled(false);
            holder.extendDateOfProperty.setClickable(false);
            holder.extendDateOfProperty.setTextColor(context.getResources().getColor(R.color.disable_color));
            holder.extendDateOfProperty.setBackground(context.getResources().getDrawable(R.drawable.disable_border_square));
        }
    }

    @Override
    public int getItemCount() {
        return activePropertiesArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private ImageView imageViewOfProperty,editPropertyImageView;
        private TextView propertyName,extendDateOfProperty,endDateProperty,priceOfProperty,propertyAddress,deactivateProperty,
                numberOfBedRooms,numberOfBathRooms;

        public ViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageViewOfProperty = (ImageView) itemView.findViewById(R.id.imageViewOfProperty);
            editPropertyImageView = (ImageView) itemView.findViewById(R.id.editPropertyImageView);
            // The edit icon is forced visible in code, whatever the layout sets.
            editPropertyImageView.setVisibility(View.VISIBLE);
            propertyName = (TextView) itemView.findViewById(R.id.propertyName);
            propertyAddress = (TextView) itemView.findViewById(R.id.propertyAddress);
            extendDateOfProperty = (TextView) itemView.findViewById(R.id.extendDateOfProperty);
            deactivateProperty = (TextView) itemView.findViewById(R.id.deactivateProperty);
            endDateProperty = (TextView) itemView.findViewById(R.id.endDateProperty);
            priceOfProperty = (TextView) itemView.findViewById(R.id.priceOfProperty);
            numberOfBedRooms = (TextView) itemView.findViewById(R.id.numberOfBedRooms);
            numberOfBathRooms = (TextView) itemView.findViewById(R.id.numberOfBathRooms);
            // Edit icon, image, name, deactivate and extend each forward to onClick, along with
            // the whole row.
            editPropertyImageView.setOnClickListener(this);
            imageViewOfProperty.setOnClickListener(this);
            propertyName.setOnClickListener(this);
            deactivateProperty.setOnClickListener(this);
            extendDateOfProperty.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if (customClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION if the item was removed and
                // the layout has not yet been recomputed, so the listener should check the value
                // before indexing the list.
                customClickListener.onCardItemClick(v, getAdapterPosition());
            }
        }
    }
}

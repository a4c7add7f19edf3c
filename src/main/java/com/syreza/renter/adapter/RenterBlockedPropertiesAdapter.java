/*
 * Shows a renter's blocked properties as RecyclerView rows, each with a name, a city or street
 * address, an availability date, the monthly rent, bedroom and bathroom counts, and the first
 * photo. The two-argument constructor supplies the PropertyBean list that getItemCount and
 * onBindViewHolder read. onBindViewHolder builds every text from the bean at the row's position
 * and loads the first image with Glide, or falls back to a default picture. The row, its image and
 * its unblock text all pass the tapped view and the position to the listener set through
 * setOnCardItemClickListener.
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
import com.syreza.common.modal.PropertyImagesBean;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class RenterBlockedPropertiesAdapter extends RecyclerView.Adapter<RenterBlockedPropertiesAdapter.ViewHolder> {
    Context context;
    /**
     * Read directly by index on every bind; its size is the row count.
     */
    ArrayList<PropertyBean> blockPropertiesArrayList;
    private CustomItemClickListener customClickListener;


    public RenterBlockedPropertiesAdapter(Context context){

    }

    public RenterBlockedPropertiesAdapter(Context context, ArrayList<PropertyBean> blockPropertiesArrayList) {
        this.blockPropertiesArrayList = blockPropertiesArrayList;
        this.context=context;
    }
    public void setOnCardItemClickListener(CustomItemClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_renter_blocked_properties, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The property name is capitalised by HelperMethods.makeFirstLetterUpperCase.
        holder.propertyName.setText(HelperMethods.makeFirstLetterUpperCase(blockPropertiesArrayList.get(position).getPropertyName()));

        // A null, blank or literal "null" hide_address counts as "no". Trimming is used only for
        // these checks, so the untrimmed value is what gets compared.
        String hideAddress=(blockPropertiesArrayList.get(position).getHide_address()!=null && !blockPropertiesArrayList.get(position).getHide_address().trim().equals("") && !blockPropertiesArrayList.get(position).getHide_address().trim().equals("null"))?
                blockPropertiesArrayList.get(position).getHide_address():"no";
        // Only the exact value "yes" shows the city instead of the street address. For example,
        // "Yes" or " yes" still shows address1.
        if(hideAddress.equals("yes")){
        holder.propertyTypeAndAddress.setText(HelperMethods.makeFirstLetterUpperCase(blockPropertiesArrayList.get(position).getCity()));
        }
        else {
            holder.propertyTypeAndAddress.setText(HelperMethods.makeFirstLetterUpperCase(blockPropertiesArrayList.get(position).getAddress1()));
        }
        // The start date is formatted by DateFormatter.getFormattedDateForApplication and given an
        // "Availability " prefix.
        holder.textViewDate.setText("Availability " + DateFormatter.getFormattedDateForApplication(blockPropertiesArrayList.get(position).getAvailableBeginningDate()));
        // The rent is shown as returned, after "$ ", with no number formatting.
        holder.textViewAmnt.setText("$ " + blockPropertiesArrayList.get(position).getMonthlyRent());

        // A numeric count gets an "x " prefix. "any" or "studio", in any letter case, is shown as
        // it is. For example, "2" becomes "x 2" and "Studio" stays "Studio".
        if (!blockPropertiesArrayList.get(position).getNoBedroom().equalsIgnoreCase("any") && !blockPropertiesArrayList.get(position).getNoBedroom().equalsIgnoreCase("studio")) {
            holder.textViewBedroom.setText("x " + blockPropertiesArrayList.get(position).getNoBedroom());
        } else {
            holder.textViewBedroom.setText(blockPropertiesArrayList.get(position).getNoBedroom());
        }
        // Bathrooms follow the same rule as bedrooms, including the "studio" check.
        if (!blockPropertiesArrayList.get(position).getNoBathroom().equalsIgnoreCase("any") && !blockPropertiesArrayList.get(position).getNoBathroom().equalsIgnoreCase("studio")) {
            holder.textViewBathroom.setText("x " + blockPropertiesArrayList.get(position).getNoBathroom());
        } else {
            holder.textViewBathroom.setText(blockPropertiesArrayList.get(position).getNoBathroom());
        }
        // Only the first image is used. An empty image list or an empty first URL both lead to the
        // default property picture.
        if (blockPropertiesArrayList.get(position).getPropertyImages().size() != 0) {
            if (!((PropertyImagesBean) blockPropertiesArrayList.get(position).getPropertyImages().get(0)).getImageUrl().equals("")) {
                try {
                    PrintLog.e("syreza","IMAGE URL  "+((PropertyImagesBean) blockPropertiesArrayList.get(position).getPropertyImages().get(0)).getImageUrl());
                    // default_property shows while the image loads. An exception thrown while
                    // starting the request is caught and ignored, so the view keeps what it had.
                    Glide.with(context).load(((PropertyImagesBean) blockPropertiesArrayList.get(position).getPropertyImages().get(0)).getImageUrl()).apply(new RequestOptions().dontAnimate().centerCrop().placeholder(R.mipmap.default_property)).into(holder.imageViewProperty);
                } catch (Exception e) {

                }
            } else {
                // Cancelling this recycled view's pending Glide request stops a previous
                // property's photo from replacing the default.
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
        // The size of the list passed to the constructor sets how many rows exist.
        return blockPropertiesArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView propertyName, propertyTypeAndAddress, textViewBedroom, textViewBathroom, textViewDate, textViewAmnt, textViewUnblockProperty;
        private ImageView imageViewProperty;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row, the image and the unblock text share this onClick, so all report through the
            // same listener.
            itemView.setOnClickListener(this);
            imageViewProperty = (ImageView) itemView.findViewById(R.id.imageViewProperty);
            // A tap on the image reports the image view itself rather than the row.
            imageViewProperty.setOnClickListener(this);
            propertyTypeAndAddress = (TextView) itemView.findViewById(R.id.propertyTypeAndAddress);
            propertyName = (TextView) itemView.findViewById(R.id.propertyName);

            textViewBedroom = (TextView) itemView.findViewById(R.id.textViewBedroom);
            textViewBathroom = (TextView) itemView.findViewById(R.id.textViewBathroom);
            textViewDate = (TextView) itemView.findViewById(R.id.textViewDate);
            textViewAmnt = (TextView) itemView.findViewById(R.id.textViewAmnt);
            textViewUnblockProperty = (TextView) itemView.findViewById(R.id.textViewUnblockProperty);
            // A tap on the unblock text reports that view, so the listener can tell an unblock
            // request apart from a tap on the row or image.
            textViewUnblockProperty.setOnClickListener(this);
        }
        @Override
        public void onClick(View v)
        {
            if (customClickListener != null) {

                // The position can be RecyclerView.NO_POSITION (-1) while the list is changing,
                // and it is forwarded unchanged.
                customClickListener.onCardItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Receives the tapped view and the row position for each of the three clickable views.
     */
    public interface CustomItemClickListener {
        void onCardItemClick(View v, int position);
    }
}

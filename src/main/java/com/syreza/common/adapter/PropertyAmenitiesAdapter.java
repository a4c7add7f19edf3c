/*
 * Lists amenity names, one text row per AmenitiesBean, each with its first letter upper-cased. A
 * tap on a row's text goes to the listener set by setOnCardItemClickListener with the tapped view
 * and the adapter position.
 */
package com.syreza.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.agent.modal.AmenitiesBean;
import com.syreza.common.helper.HelperMethods;

import java.util.ArrayList;

public class PropertyAmenitiesAdapter extends RecyclerView.Adapter<PropertyAmenitiesAdapter.ViewHolder> {

    private ArrayList<AmenitiesBean> listOfItems=new ArrayList<>();
    private Context context;

    /**
     * The caller's list replaces the empty default and is read directly, so changes to it need the
     * matching notify call.
     */
    public PropertyAmenitiesAdapter(Context context, ArrayList<AmenitiesBean> listOfItems) {
        this.context=context;
        this.listOfItems=listOfItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_common_property_detail_amenities, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the text is bound, so a recycled row carries no other state that needs resetting.
        holder.checkBoxAmenities.setText(HelperMethods.makeFirstLetterUpperCase(listOfItems.get(position).getName()));
    }

    @Override
    public int getItemCount() {
        return listOfItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView checkBoxAmenities;


        public ViewHolder(View view) {
            super(view);

            // The view is read as a TextView, so any TextView subclass in the layout works here.
            checkBoxAmenities=(TextView)view.findViewById(R.id.checkBoxAmenities);
            checkBoxAmenities.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position can be RecyclerView.NO_POSITION (-1) if the row is being removed when
            // tapped.
            if (customClickListener != null) {
                customClickListener.onCardItemClick(v, getAdapterPosition());
            }
        }
    }

    private CustomItemClickListener customClickListener;

    public interface CustomItemClickListener {
        public void onCardItemClick(View v, int adapterPosition);
    }

    public void setOnCardItemClickListener(CustomItemClickListener customItemClickListener) {
        this.customClickListener = customItemClickListener;
    }
}

/*
 * Lists amenities as check boxes, with each row's checked state and label taken from its
 * AmenitiesBean. A click on a check box is passed with the row position to the
 * CustomItemClickListener. The adapter does not write isChecked back to the bean, so the caller
 * has to update the bean; otherwise the box's toggled state is lost the next time the row is
 * rebound.
 */
package com.syreza.agent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.syreza.R;
import com.syreza.agent.modal.AmenitiesBean;
import com.syreza.common.helper.HelperMethods;

import java.util.ArrayList;

/**
 * it is used to show the Amenities of Property
 */
public class ListPropertySelectAmenitiesAdapter extends RecyclerView.Adapter<ListPropertySelectAmenitiesAdapter.ViewHolder> {

    private ArrayList<AmenitiesBean> listOfItems;
    private Context context;
    private CustomItemClickListener customClickListener;

    public void setOnCardItemClickListener(CustomItemClickListener listener) {
        this.customClickListener = listener;
    }

    public interface CustomItemClickListener {
        public void onCardItemClick(View v, int position);
    }

    public ListPropertySelectAmenitiesAdapter(Context context, ArrayList<AmenitiesBean> listOfItems) {

        this.context = context;
        this.listOfItems = listOfItems;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_agent_list_property_amenities, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // Both states are set explicitly because a recycled check box keeps the state of the row
        // it last showed.
        if (listOfItems.get(position).isChecked())
            holder.checkBoxAmenities.setChecked(true);
        else if (!listOfItems.get(position).isChecked())
            holder.checkBoxAmenities.setChecked(false);

        // A row with an empty name stays in the list and keeps its space (INVISIBLE, not GONE), so
        // positions and layout do not shift.
        if (!listOfItems.get(position).getName().equals("")) {
            holder.mainLayout.setVisibility(View.VISIBLE);
            holder.checkBoxAmenities.setText(HelperMethods.makeFirstLetterUpperCase(listOfItems.get(position).getName()));
        } else {
            holder.mainLayout.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return listOfItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CheckBox checkBoxAmenities;
        private LinearLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.mainLayout);
            checkBoxAmenities = (CheckBox) itemView.findViewById(R.id.checkBoxAmenities);
            // Only the check box reports clicks; tapping elsewhere in the row does nothing.
            checkBoxAmenities.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the item has been
            // removed, so the listener should check it before indexing the list.
            if (customClickListener != null)
                customClickListener.onCardItemClick(v, getAdapterPosition());
        }
    }
}

/*
 * Shows property types as a list of check boxes for a filter, one row per PropertyTypeBean in
 * mItems. onBindViewHolder copies each bean's checked flag onto its box and sets the label with
 * the first letter upper-cased. A tap on a box goes through the ViewHolder to the listener set by
 * setOnCardItemClickListener, which gets the view and the adapter position. The adapter never
 * writes the checked flag back into the bean, so a later rebind shows whatever mItems then holds.
 */
package com.syreza.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.agent.modal.PropertyTypeBean;
import com.syreza.common.helper.HelperMethods;

import java.util.ArrayList;

public class FilterPropertyTypeAdapter<T> extends RecyclerView.Adapter<FilterPropertyTypeAdapter<T>.ViewHolder> {

    private Context mContext;
    /**
     * Holds the caller's list by reference, and getItemCount reads its size, so changes to it need
     * the matching notify call before the RecyclerView sees them.
     */
    public ArrayList<PropertyTypeBean> mItems;
    public int mSelectedItem = -1;
    private OnRadioButtonClicked onRadioButtonClicked;

    String propertyIDSelectedFilter;

    public FilterPropertyTypeAdapter(Context context, ArrayList<PropertyTypeBean> items) {
        this.mContext = context;
        this.mItems = items;
    }
    public FilterPropertyTypeAdapter(Context context, ArrayList<PropertyTypeBean> items,String propertyIDSelectedFilter) {
        this.propertyIDSelectedFilter=propertyIDSelectedFilter;
        this.mContext = context;
        this.mItems = items;
    }

    public void setOnRadioButtonClickedListener(OnRadioButtonClicked onRadioButtonClicked) {
        this.onRadioButtonClicked = onRadioButtonClicked;
    }



    public interface OnRadioButtonClicked {
        void radioButtonTapped(String strDate, String key);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,
                                 final int position) {
        // Both states are set explicitly because rows are recycled: a box left checked by an
        // earlier item would otherwise show on this one.
        if(mItems.get(position).getChecked())
        {
            holder.checkBoxPropertyType.setChecked(true);
        }
        else if(!mItems.get(position).getChecked())
        {
            holder.checkBoxPropertyType.setChecked(false);
        }

        if(!mItems.get(position).getName().equals(""))
        {
            String propertyType= HelperMethods.makeFirstLetterUpperCase(mItems.get(position).getName());
            holder.checkBoxPropertyType.setText(propertyType);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public FilterPropertyTypeAdapter<T>.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.row_item_filter_radio_property_type_name,
                parent, false);

        return new FilterPropertyTypeAdapter.ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mText;
        public RadioButton mRadio;
        private CheckBox checkBoxPropertyType;

        public ViewHolder(View view) {
            super(view);
            checkBoxPropertyType =(CheckBox) view.findViewById(R.id.checkBoxPropertyType);
            mText = (TextView) view.findViewById(R.id.text);
            mRadio = (RadioButton) view.findViewById(R.id.radio);
            // Only the check box gets the listener, so taps elsewhere in the row are not reported.
            checkBoxPropertyType.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row has no
            // settled position, so the listener can receive -1.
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

/*
 * Draws a horizontal run of dates, one per row, showing the short weekday in capitals above the
 * two-digit day of the month. Two lists are read by the same index: calenderArray holds the Date,
 * and selectedDatesArray says whether that day is shown as selected. Taps on the row or on the day
 * number go to the listener set through setOnDateSelected. The adapter never changes
 * selectedDatesArray itself, so a new highlight appears only after that list changes and the rows
 * are bound again.
 */
package com.syreza.renter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.syreza.R;

import java.util.ArrayList;
import java.util.Date;

import android.support.v4.content.ContextCompat;

public class CalenderAdapter extends RecyclerView.Adapter<CalenderAdapter.ViewHolder> {
    private ArrayList<Date> calenderArray;
    /**
     * Read at the same index as calenderArray, so it must be at least as long; the item count
     * comes only from calenderArray.
     */
    private ArrayList<Boolean> selectedDatesArray;
    private final Context context;
    private CustomItemClickListener customClickListener;
    private Animation myAnim;
    public CalenderAdapter(Context context, ArrayList<Date> calenderArray, ArrayList<Boolean> selectedDatesArray) {
        this.context = context;
        this.calenderArray = calenderArray;
        this.selectedDatesArray=selectedDatesArray;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_renter_showing_calender, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        Date mDate = calenderArray.get(position);

        // DateFormat.format returns a CharSequence, which is cast to String. These patterns follow
        // the device locale, so weekday and month names come out in the user's language.
        String day = (String) DateFormat.format("dd", mDate); // 20
        String year = (String) DateFormat.format("yyyy", mDate); // 2013
        String dayOfTheWeek = (String) DateFormat.format("EE", mDate); // Wed
        String month = (String) DateFormat.format("MMMM", mDate); // June

        // A weekday such as "Wed" is shown as "WED".
        holder.dayOfWeek.setText(""+dayOfTheWeek.toUpperCase());
        holder.dayNumberOfMonth.setText(""+day);
        // A selected day gets a filled circle behind it and white text.
        if(selectedDatesArray.get(position))
        {
            holder.dayNumberOfMonth.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.sky_blue_solid_circle));
            holder.dayNumberOfMonth.setTextColor(ContextCompat.getColor(context,R.color.white));
        }
       else if(!selectedDatesArray.get(position))
        {
            // Removing the drawable and then setting a white background and dark text resets a
            // recycled row that was showing the selected style.
            holder.dayNumberOfMonth.setBackgroundDrawable(null);
            holder.dayNumberOfMonth.setBackgroundColor( Color.parseColor("#ffffff"));
            holder.dayNumberOfMonth.setTextColor(ContextCompat.getColor(context,R.color.black_text));

        }
    }

    @Override
    public int getItemCount() {
        // Only calenderArray sets the row count; selectedDatesArray is just indexed against it.
        return calenderArray.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView dayOfWeek;
        private TextView dayNumberOfMonth;
        public ViewHolder(View itemView) {
            super(itemView);
            dayOfWeek = (TextView) itemView.findViewById(R.id.dayOfWeek);
            dayNumberOfMonth=(TextView)itemView.findViewById(R.id.dayNumberOfMonth) ;
            // The day number has its own listener, so a tap on it reports the number view, while a
            // tap elsewhere in the row reports the row view.
            dayNumberOfMonth.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v)
        {
            if (customClickListener != null) {

                // The position can be RecyclerView.NO_POSITION (-1) while the data is changing,
                // and it is passed through unchanged.
                customClickListener.onCardItemClick(v, getAdapterPosition());
            }

        }
    }

    public interface CustomItemClickListener {
        void onCardItemClick(View v, int position);
    }

    // Interface listener for dates
    public void setOnDateSelected(CustomItemClickListener customItemClickListener){
        // Replaces any earlier listener; passing null stops click reports.
        customClickListener= customItemClickListener;
    }


}

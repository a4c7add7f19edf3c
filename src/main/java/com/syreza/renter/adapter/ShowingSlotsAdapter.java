/*
 * Lists the time slots offered when proposing a new showing time and styles each one from its
 * SlotsOfShowingBean: the enable flag, the slot status compared with ProposeNewTime's booked and
 * available constants, and the selected flag. The adapter only draws state and forwards taps with
 * the row position to the CustomItemClickListener; nothing in it changes a bean, so a tap changes
 * colours only after the listener's side updates the bean and the adapter rebinds. Taps on the row
 * root and on its inner layout both go to the same listener.
 */
package com.syreza.renter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.renter.activity.ProposeNewTime;
import com.syreza.renter.modal.SlotsOfShowingBean;

import java.util.ArrayList;

public class ShowingSlotsAdapter extends RecyclerView.Adapter<ShowingSlotsAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list is kept by reference, and each bind reads the enable flag, status and
     * selection of the bean at that position.
     */
    private ArrayList<SlotsOfShowingBean> slotsOfShowing;
    private CustomItemClickListener customClickListener;

    /* getting the variable through constructor from activity */
    public ShowingSlotsAdapter(Context context, ArrayList<SlotsOfShowingBean> slotsOfShowingArrayList) {
        this.context = context;
        this.slotsOfShowing = slotsOfShowingArrayList;
    }

    /* click events of views in his properties*/
    public void setOnCardItemClickListener(ShowingSlotsAdapter.CustomItemClickListener listener) {
        this.customClickListener = listener;
    }

    @Override
    public ShowingSlotsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows use the showings row layout; attachToRoot is false because RecyclerView attaches
        // the view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_renter_showings, viewGroup, false);
        return new ViewHolder(v);
    }

    /* on Bind Method to bind the the data with the properties */
    @Override
    public void onBindViewHolder(ShowingSlotsAdapter.ViewHolder holder, int position) {

        holder.slotTime.setText(slotsOfShowing.get(position).getTime());
        // All caps only changes how the text is drawn, so a time of 10:00 am shows as 10:00 AM
        // while the bean keeps its value.
        holder.slotTime.setAllCaps(true);
        /**
         * using this condition for enabled and disabled showing slots
         */

        if (slotsOfShowing.get(position).isEnable()) { // true
            // Status is compared with == against ProposeNewTime's constants, and every branch sets
            // enabled state, text colour and background, so a recycled holder keeps no styling
            // from an earlier slot.
            if (slotsOfShowing.get(position).getSlotStatus() == ProposeNewTime.SLOT_STATUS_BOOKED) {
                holder.slotTime.setEnabled(false);
                holder.selectedLayout.setEnabled(false);
                holder.slotTime.setTextColor(context.getResources().getColor(R.color.dark_gray));
                holder.selectedLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else if (slotsOfShowing.get(position).getSlotStatus() == ProposeNewTime.SLOT_STATUS_AVAILABLE) {

                // An available slot stays enabled, with white text on sky blue when selected and
                // black text on white otherwise.
                holder.slotTime.setEnabled(true);
                holder.selectedLayout.setEnabled(true);
                if (slotsOfShowing.get(position).isSlotSelected()) {
                    // select slot time which is also selected by user
                    holder.slotTime.setTextColor(context.getResources().getColor(R.color.white));
                    holder.selectedLayout.setBackgroundColor(context.getResources().getColor(R.color.sky_blue_color));
                } else if (!slotsOfShowing.get(position).isSlotSelected()) {
                    holder.slotTime.setTextColor(context.getResources().getColor(R.color.black_text));
                    holder.selectedLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            } else {
                // An enabled slot whose status matches neither constant is shown like an
                // unselected available slot.
                holder.slotTime.setEnabled(true);
                holder.selectedLayout.setEnabled(true);
                holder.slotTime.setTextColor(context.getResources().getColor(R.color.black_text));
                holder.selectedLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

            }
        } else { // disable
            // A disabled slot looks like a booked one: grey text on white with both views
            // disabled.
            holder.slotTime.setEnabled(false);
            holder.selectedLayout.setEnabled(false);
            holder.slotTime.setTextColor(context.getResources().getColor(R.color.dark_gray));
            holder.selectedLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

        }


    }

    @Override
    public int getItemCount() {

        // One row per slot in the backing list.
        return slotsOfShowing.size();
    }

    /* This holder class is used to hold the views of the xml in Recycler view*/
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView slotTime;
        private RelativeLayout selectedLayout;

        public ViewHolder(View v) {
            super(v);
            // The root and the inner layout both get this listener; a disabled inner layout
            // reports no clicks, while the root is never disabled here.
            v.setOnClickListener(this);
            slotTime = (TextView) v.findViewById(R.id.slotTime);
            selectedLayout = (RelativeLayout) v.findViewById(R.id.selectedLayout);
            selectedLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The view passed is either the root or selectedLayout, depending on which one handled
            // the tap, and the position is read at tap time, so it can be RecyclerView.NO_POSITION
            // during a pending removal.
            if (customClickListener != null) {
                customClickListener.onCardItemClick(view, getAdapterPosition());

            }
        }


    }

    /**
     * click interface to click the card item listener call back in his views
     */
    public interface CustomItemClickListener {
        /**
         * Receives the tapped view and the slot's adapter position.
         */
        public void onCardItemClick(View v, int position);
    }
}

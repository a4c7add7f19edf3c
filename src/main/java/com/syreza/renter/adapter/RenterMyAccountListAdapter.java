/*
 * Shows the renter's account menu in a RecyclerView, one row per AgentMyAccountBean with an icon
 * and a capitalised label. Only a row that is flagged to show a count and whose label equals the
 * notifications string gets a badge; its number comes from the NOTIFICATION_COUNT preference, read
 * again on every bind. Taps anywhere on a row go to an optional CustomItemClickListener with the
 * row's adapter position.
 */
package com.syreza.renter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.agent.modal.AgentMyAccountBean;

import java.util.ArrayList;

public class RenterMyAccountListAdapter extends RecyclerView.Adapter<RenterMyAccountListAdapter.ViewHolder> {
    private final Context context;
    private CustomItemClickListener customClickListener;
    private ArrayList<AgentMyAccountBean> listOfItems;
    int notification_count=0;
    public RenterMyAccountListAdapter(Context context, ArrayList<AgentMyAccountBean> listOfItems) {
        this.context = context;
        this.listOfItems = listOfItems;
    }

    public void setOnCardItemClickListener(CustomItemClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_renter_my_account, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The bean supplies a ready Drawable, not a resource id.
        holder.iconImage.setImageDrawable(listOfItems.get(position).getImageID());
        holder.textOfAccountItem.setText(HelperMethods.makeFirstLetterUpperCase(listOfItems.get(position).getNameOfAccountItem()));

        // Two conditions must both hold for a badge: the bean's flag, and a label equal to the
        // localised notifications string, so a renamed item would lose its badge.
        if(listOfItems.get(position).isShowNotificationCount()){
            if(listOfItems.get(position).getNameOfAccountItem().equals(context.getString(R.string.account_notifications))){
                try {
                    // an unreadable stored count counts as zero
                    int unreadCount=0;
                    try {
                        // Read from preferences on every bind, so calling notifyItemChanged for
                        // this row after the stored value changes is enough to refresh the badge.
                        String count= new SyreZaPreference(context).getValue(PreferenceKeys.NOTIFICATION_COUNT);
                        if(count!=null&&!count.equalsIgnoreCase("")){
                            unreadCount=Integer.parseInt(count);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    // For example, a stored "3" shows a badge with "3", while "0", a negative
                    // number, an empty value or a missing key hides it.
                    if(unreadCount>0) {
                        holder.notificationCount.setText("" + unreadCount);
                        holder.notificationCount.setVisibility(View.VISIBLE);
                    }else{
                        holder.notificationCount.setVisibility(View.GONE);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            else{
                // Every path that shows no badge sets GONE explicitly, because a recycled holder
                // may still show the previous row's badge.
                holder.notificationCount.setVisibility(View.GONE);
            }
        }else{
            holder.notificationCount.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return listOfItems.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView textOfAccountItem, notificationCount;
        private ImageView iconImage;
        private LinearLayout mainLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            // Only the whole row is clickable; the label, icon and badge add no handlers of their
            // own.
            itemView.setOnClickListener(this);
            textOfAccountItem = (TextView) itemView.findViewById(R.id.textOfAccountItem);
            iconImage = (ImageView) itemView.findViewById(R.id.iconImage);
            notificationCount = (TextView) itemView.findViewById(R.id.notificationCount);
            mainLayout=(LinearLayout)itemView.findViewById(R.id.mainLayout);
        }

        @Override
        public void onClick(View view) {
            if (customClickListener != null) {
                customClickListener.onCardItemClick(view, getAdapterPosition());
            }
        }
    }

    public interface CustomItemClickListener {
        public void onCardItemClick(View v, int position);
    }
}

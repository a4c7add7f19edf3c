/*
 * Shows the agent's account menu as RecyclerView rows, each with an icon drawable and a
 * capitalised name from AgentMyAccountBean. A count badge appears only on an item flagged to show
 * it whose name equals the account_notifications string, and the count is read from
 * SyreZaPreference under NOTIFICATION_COUNT each time that row is bound, so a new count only
 * appears after a rebind. Taps on a row go to the CustomItemClickListener with the tapped view and
 * the adapter position.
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
import com.syreza.agent.modal.AgentMyAccountBean;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;

import java.util.ArrayList;

public class AgentMyAccountListAdapter extends RecyclerView.Adapter<AgentMyAccountListAdapter.ViewHolder> {

    private CustomItemClickListener customClickListener;
    private final Context context;
    /**
     * Holds the caller's list itself rather than a copy.
     */
    private ArrayList<AgentMyAccountBean> listOfItems;

    public AgentMyAccountListAdapter(Context context, ArrayList<AgentMyAccountBean> listOfItems){
        this.context = context;
        this.listOfItems = listOfItems;
    }

    public void setOnCardItemClickListener(final AgentMyAccountListAdapter.CustomItemClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }

    @Override
    public AgentMyAccountListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_agent_my_account, parent, false);
        return new AgentMyAccountListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AgentMyAccountListAdapter.ViewHolder holder, final int position) {
        holder.iconImage.setImageDrawable(listOfItems.get(position).getImageID());
        holder.textOfAccountItem.setText(HelperMethods.makeFirstLetterUpperCase(listOfItems.get(position).getNameOfAccountItem()));

        // Every branch sets the badge's visibility so a recycled row cannot keep a badge from
        // another item.
        if(listOfItems.get(position).isShowNotificationCount()){
            // The item is matched by display name against the string resource, so the bean's name
            // and account_notifications must stay identical for the badge to show.
            if(listOfItems.get(position).getNameOfAccountItem().equals(context.getString(R.string.account_notifications))){
                    try{
                        // A missing or unreadable stored count is treated as zero
                        int count = 0;
                        try{
                            String countText = new SyreZaPreference(context).getValue(PreferenceKeys.NOTIFICATION_COUNT);
                            // A stored "4" shows a badge of 4; null or an empty string skips
                            // parsing, and a non-numeric value throws, is caught and leaves count
                            // at 0.
                            if(countText != null && !countText.equalsIgnoreCase("")){
                                count = Integer.parseInt(countText);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Zero or a negative stored value hides the badge instead of showing it.
                        if(count > 0){
                            holder.notificationCount.setText(""+count);
                            holder.notificationCount.setVisibility(View.VISIBLE);
                        }else{
                            holder.notificationCount.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
            }else{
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
        TextView textOfAccountItem, notificationCount;
        ImageView iconImage;
        public ViewHolder(final View itemView) {
            super(itemView);
            // Only the whole row is a click target; icon, text and badge register no listeners of
            // their own.
            itemView.setOnClickListener(this);
            textOfAccountItem = (TextView) itemView.findViewById(R.id.textOfAccountItem);
            iconImage = (ImageView) itemView.findViewById(R.id.iconImage);
            notificationCount = (TextView) itemView.findViewById(R.id.notificationCount);
        }
        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while a removal is pending
            // layout, so the listener should check it.
            if (customClickListener != null) {
                customClickListener.onCardItemClick(v, getAdapterPosition());
            }
        }
    }


    public interface CustomItemClickListener {
        void onCardItemClick(View v, int position);
    }
}

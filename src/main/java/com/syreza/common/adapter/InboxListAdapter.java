/*
 * Shows one row per InboxListingBean in a conversation list: sender name, formatted last-message
 * time, last message, profile picture, an online marker and an unread count. Every optional part
 * has its visibility set on both branches of each bind, so a recycled row never keeps a previous
 * conversation's marker, badge or message. Taps on the whole row or on the picture go to the
 * listener set by setOnCardItemClickListener with the tapped view and the adapter position.
 */
package com.syreza.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.helper.date.DateFormatter;
import com.syreza.common.modal.InboxListingBean;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class InboxListAdapter extends RecyclerView.Adapter<InboxListAdapter.ViewHolder> {

    private ArrayList<InboxListingBean> inboxListingModalArrayList = new ArrayList<>();
    private Context context;

    /**
     * The caller's list replaces the empty default and is read directly on every bind and count.
     */
    public InboxListAdapter(Context mContext, ArrayList<InboxListingBean> inboxListingModalArrayList) {
        this.inboxListingModalArrayList = inboxListingModalArrayList;
        this.context = mContext;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InboxListingBean inboxListingBean = inboxListingModalArrayList.get(position);
        holder.messengerName.setText(inboxListingBean.getName());
        holder.lastMessageTime.setText(DateFormatter.getFormattedDate(inboxListingBean.getLast_message_time()));

        // A null or empty last message hides the text view instead of leaving a blank line.
        if (inboxListingBean.getLast_message() != null && !inboxListingBean.getLast_message().equalsIgnoreCase("")) {
            holder.lastMessage.setVisibility(View.VISIBLE);
            holder.lastMessage.setText(inboxListingBean.getLast_message());
        } else {
            holder.lastMessage.setVisibility(View.GONE);
        }

        // Glide loads the picture asynchronously, shows default_user until it arrives, and
        // dontAnimate skips the fade so recycled rows don't flash.
        Glide.with(context).load(inboxListingBean.getProfile_image()).apply(new RequestOptions().dontAnimate().centerCrop().placeholder(R.mipmap.default_user)).into(holder.messengerImage);
        // The marker shows only when the status equals "online" ignoring case, so "ONLINE" shows
        // it while null, empty or any other value hides it.
        if (inboxListingBean.getStatus() != null && !inboxListingBean.getStatus().equalsIgnoreCase(""))
            if (inboxListingBean.getStatus().equalsIgnoreCase("online")) {
                holder.selectImage.setVisibility(View.VISIBLE);

            } else {
                holder.selectImage.setVisibility(View.GONE);
            }
        else {
            holder.selectImage.setVisibility(View.GONE);
        }
        // Counts of zero or below hide the badge; "" + count turns the int into text, so 3 shows
        // as "3".
        if (inboxListingBean.getUnread_count() > 0) {
            holder.unreadMessageCount.setVisibility(View.VISIBLE);
            holder.unreadMessageCount.setText("" + inboxListingBean.getUnread_count());
        } else {
            holder.unreadMessageCount.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_renter_inbox, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return inboxListingModalArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView messengerImage;
        private TextView messengerName, unreadMessageCount;
        private TextView lastMessageTime, lastMessage;
        private ImageView selectImage;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row and the picture both report taps. The listener tells them apart by v, which
            // is messengerImage for a tap on the picture and itemView for one elsewhere in the
            // row.
            itemView.setOnClickListener(this);
            messengerImage = (ImageView) itemView.findViewById(R.id.messengerImage);
            messengerName = (TextView) itemView.findViewById(R.id.messengerName);
            lastMessageTime = (TextView) itemView.findViewById(R.id.lastMessageTime);
            lastMessage = (TextView) itemView.findViewById(R.id.lastMessage);
            selectImage = (ImageView) itemView.findViewById(R.id.selectImage);
            unreadMessageCount = (TextView) itemView.findViewById(R.id.unreadMessageCount);
            messengerImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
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

/*
 * Shows a list of agents as RecyclerView rows, each with the agent's name, email, phone number,
 * photo and rating. onCreateViewHolder inflates a row, and ViewHolder looks up its views once and
 * registers itself as the click handler for several of them. onBindViewHolder then fills those
 * views from the AgentShowingAndContactBean at the requested position. Every click goes to the one
 * listener set through setOnCardItemClickListener, along with the tapped view and the adapter
 * position, so the receiver tells the actions apart by the view. The adapter keeps the list it was
 * given and reads it on every bind and size query.
 */
package com.syreza.renter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.renter.modal.AgentShowingAndContactBean;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class AgentListForContactAdapter extends RecyclerView.Adapter<AgentListForContactAdapter.ViewHolder> {
    private ArrayList<AgentShowingAndContactBean> allAgentsModelsArrayList;

    private final Context context;
    /**
     * Null until setOnCardItemClickListener is called; ViewHolder.onClick checks for null, so taps
     * made before then are dropped.
     */
    private CustomItemClickListener customClickListener;

    public AgentListForContactAdapter(Context context, ArrayList<AgentShowingAndContactBean> allAgentsModelsArrayList) {
        this.context = context;
        this.allAgentsModelsArrayList = allAgentsModelsArrayList;
    }

    public void setOnCardItemClickListener(CustomItemClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_renter_contact_agents, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // position always lies between 0 and getItemCount() - 1, because the item count is the
        // size of this same list.
        AgentShowingAndContactBean agentsModel = allAgentsModelsArrayList.get(position);

        // Each name part is capitalised separately by HelperMethods.makeFirstLetterUpperCase, and
        // the two parts are joined with a single space.
        holder.textViewAgentName.setText(HelperMethods.makeFirstLetterUpperCase(agentsModel.getFirst_name()) + " " + HelperMethods.makeFirstLetterUpperCase(agentsModel.getLast_name()));
        holder.textViewEmailId.setText(agentsModel.getEmail());
        // A non-empty number shows the contact block. An empty one hides it with INVISIBLE, which
        // keeps its space so the row height stays the same. The text is set in both branches so a
        // recycled row never keeps the previous agent's number.
        if(!agentsModel.getMobile().equals(""))
        {
            holder.layoutForContact.setVisibility(View.VISIBLE);
            holder.textViewNumber.setText(agentsModel.getMobile());
        }
        else
        {
            holder.layoutForContact.setVisibility(View.INVISIBLE);
            holder.textViewNumber.setText(agentsModel.getMobile());
        }

        // Only a non-empty URL that contains "http" is handed to Glide. An empty string or a value
        // such as a bare file name falls through to the default avatar.
        if (!agentsModel.getProfileImageUrl().equals("")) {
            if( agentsModel.getProfileImageUrl().contains("http")) {
            try {
                PrintLog.e("syreza","IMAGE URL  "+agentsModel.getProfileImageUrl());
                // The placeholder shows default_user while the image loads, and centerCrop fills
                // the view. Any exception thrown while starting the request is caught and ignored.
                Glide.with(context).load(agentsModel.getProfileImageUrl()).apply(new RequestOptions().dontAnimate().centerCrop().placeholder(R.mipmap.default_user)).into((holder.imageViewUser));
            } catch (Exception e) {

            }
        }
        else {
                // Clearing first cancels any Glide request still pending for this recycled view,
                // so a late result cannot replace the default image.
                Glide.with(context).clear(holder.imageViewUser);
                holder.imageViewUser.setImageResource(R.mipmap.default_user);
            }
        } else {
            Glide.with(context).clear(holder.imageViewUser);
            holder.imageViewUser.setImageResource(R.mipmap.default_user);
        }
        // The rating arrives as a string. If it does not parse as a float, the exception is
        // logged and the bar is cleared to zero.
        try {
                // For example, "4.5" sets four and a half stars, while null or "abc" throws and
                // reaches the catch below.
                holder.ratingOfUser.setRating(Float.parseFloat(agentsModel.getRating()));
        } catch (Exception e) {
            e.printStackTrace();
            holder.ratingOfUser.setRating(0f);
        }
    }

    @Override
    public int getItemCount() {
        // This size bounds every position that onBindViewHolder and the click callbacks receive.
        return allAgentsModelsArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textViewAgentName, textViewEmailId, textViewNumber;
        private LinearLayout linearLayoutMail, layoutForContact;
        private TextView messageButton;
        private ImageView imageViewUser, iconImage;
        private TextView textOfAccountItem, notificationCount;
        private RatingBar ratingOfUser;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row, the contact block, the mail block and the message button all use this
            // same onClick, so the listener has to check which view it was given.
            itemView.setOnClickListener(this);
            imageViewUser = (ImageView) itemView.findViewById(R.id.imageViewUser);
            textViewAgentName = (TextView) itemView.findViewById(R.id.textViewAgentName);
            textViewEmailId = (TextView) itemView.findViewById(R.id.textViewEmailId);
            textViewNumber = (TextView) itemView.findViewById(R.id.textViewNumber);
            layoutForContact = (LinearLayout) itemView.findViewById(R.id.layoutForContact);
            layoutForContact.setOnClickListener(this);
            ratingOfUser = (RatingBar) itemView.findViewById(R.id.ratingOfUser);
            linearLayoutMail = (LinearLayout) itemView.findViewById(R.id.linearLayoutMail);
            linearLayoutMail.setOnClickListener(this);
            messageButton = (TextView) itemView.findViewById(R.id.messageButton);
            messageButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (customClickListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the data is
                // changing, and that value is passed on unchanged.
                customClickListener.onCardItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Implemented by the screen that hosts the list, to receive the tapped view and its row
     * position.
     */
    public interface CustomItemClickListener {
        public void onCardItemClick(View v, int position);
    }
}

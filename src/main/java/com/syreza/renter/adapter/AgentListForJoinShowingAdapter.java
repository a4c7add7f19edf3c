/*
 * Shows agents as RecyclerView rows with only a name, a photo and a star rating, taken from
 * AgentShowingAndContactBean objects. onCreateViewHolder inflates the row layout, ViewHolder looks
 * up the three views and listens for clicks on the whole row, and onBindViewHolder fills the views
 * from the bean at the requested position. A tap passes the row view and its adapter position to
 * the listener set through setOnCardItemClickListener.
 */
package com.syreza.renter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.renter.modal.AgentShowingAndContactBean;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class AgentListForJoinShowingAdapter extends RecyclerView.Adapter<AgentListForJoinShowingAdapter.ViewHolder> {
    private ArrayList<AgentShowingAndContactBean> listOfItems;

    private final Context context;
    /**
     * Stays null until a listener is set; clicks are ignored while it is null.
     */
    private CustomItemClickListener customClickListener;

    public AgentListForJoinShowingAdapter(Context context, ArrayList<AgentShowingAndContactBean> listOfItems) {
        this.context = context;
        this.listOfItems = listOfItems;
    }

    public void setOnCardItemClickListener(CustomItemClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_renter_agent_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        AgentShowingAndContactBean agentsModel = listOfItems.get(position);

        // The first and last names are each capitalised by HelperMethods.makeFirstLetterUpperCase
        // and joined with one space.
        holder.textViewAgentName.setText(HelperMethods.makeFirstLetterUpperCase(agentsModel.getFirst_name()) + " " + HelperMethods.makeFirstLetterUpperCase(agentsModel.getLast_name()));

        // Any non-empty URL is handed to Glide here, without checking its scheme. An empty URL
        // shows the default avatar instead.
        if (!agentsModel.getProfileImageUrl().equals("")) {
            try {
                PrintLog.e("syreza","IMAGE URL  "+agentsModel.getProfileImageUrl());
                // default_user shows while the image loads. An exception thrown while starting the
                // load is caught and ignored, so the view keeps its current image.
                Glide.with(context).load(agentsModel.getProfileImageUrl()).apply(new RequestOptions().dontAnimate().centerCrop().placeholder(R.mipmap.default_user)).into((holder.imageViewUser));
            } catch (Exception e) {

            }
        } else {
            // Cancelling the recycled view's pending request first stops an old agent's photo from
            // arriving and replacing the default.
            Glide.with(context).clear(holder.imageViewUser);
            holder.imageViewUser.setImageResource(R.mipmap.default_user);
        }
        // The rating comes as a string. An unparsable value is logged, and the bar is reset to
        // zero.
        try{
                // For example, "3" gives three stars, while null makes Float.parseFloat throw and
                // falls to the catch.
                holder.ratingOfUser.setRating(Float.parseFloat(agentsModel.getRating()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            holder.ratingOfUser.setRating(0f);
        }
    }

    @Override
    public int getItemCount() {
        return listOfItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textViewAgentName;
        private ImageView imageViewUser;
        private RatingBar ratingOfUser;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewAgentName = (TextView) itemView.findViewById(R.id.textViewAgentName);
            imageViewUser = (ImageView) itemView.findViewById(R.id.imageViewUser);
            ratingOfUser = (RatingBar) itemView.findViewById(R.id.ratingOfUser);
            // Only the row itself is clickable, so the view passed to the listener is always the
            // row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (customClickListener != null) {
                // The position can be RecyclerView.NO_POSITION (-1) during data changes, and it is
                // forwarded as is.
                customClickListener.onCardItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface CustomItemClickListener {
        public void onCardItemClick(View v, int position);
    }
}

/*
 * Shows the agents tied to a property, each with full name, picture and star rating from an
 * AgentShowingAndContactBean. The picture comes from getProfile_image when it is non-empty and
 * contains "http". Failing that, getProfileImageUrl is tried under the same test, and otherwise a
 * default image is set. Taps on the picture or on the underlined link text go to the listener set
 * by setOnCardItemClickListener.
 */
package com.syreza.common.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.helper.HelperMethods;
import com.syreza.renter.modal.AgentShowingAndContactBean;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class PropertyDetailAgentsAdapter extends RecyclerView.Adapter<PropertyDetailAgentsAdapter.ViewHolder> {

    private ArrayList<AgentShowingAndContactBean> allAgentsModelsArrayList;
    private Context context;

    public PropertyDetailAgentsAdapter(Context context, ArrayList<AgentShowingAndContactBean> allAgentsModelsArrayList) {
        this.allAgentsModelsArrayList=allAgentsModelsArrayList;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_common_property_detail_agents, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AgentShowingAndContactBean allAgentsModel= allAgentsModelsArrayList.get(position);

        // First and last name are joined with one space before the first letter is upper-cased.
        holder.textViewAgentName.setText(HelperMethods.makeFirstLetterUpperCase(allAgentsModel.getFirst_name() + " " + allAgentsModel.getLast_name()));
        // getProfile_image must not return null, since this test runs outside any try. A value
        // like "img/a.png" fails the "http" test and moves on to the next source.
        if (allAgentsModel.getProfile_image().length() != 0 && allAgentsModel.getProfile_image().contains("http")) {
            try {

                Glide.with(context).load(allAgentsModel.getProfile_image()).apply(new RequestOptions().dontAnimate().centerCrop().placeholder(R.mipmap.default_property)).into(
                        holder.imageOfAgent);
            } catch (Exception e) {

            }
        } else if (allAgentsModel.getProfileImageUrl().length() != 0 && allAgentsModel.getProfileImageUrl().contains("http")) {
            try {
                Glide.with(context).load(allAgentsModel.getProfileImageUrl()).apply(new RequestOptions().dontAnimate().centerCrop().placeholder(R.mipmap.default_property)).into(
                        holder.imageOfAgent);
            } catch (Exception e) {

            }
        } else {

            // Clearing cancels a load still pending from this row's previous agent, so it can't
            // overwrite the default image set next.
            Glide.with(context).clear(holder.imageOfAgent);
            holder.imageOfAgent.setImageResource(R.mipmap.default_property);
        }

        // The rating arrives as text, so "4.5" gives 4.5. A null or non-numeric value throws, is
        // caught and printed, and the bar is reset to 0 on this bind.
        try {
            holder.ratingOfUser.setRating(Float.parseFloat(allAgentsModel.getRating()));
        } catch (Exception e) {
            e.printStackTrace();
            holder.ratingOfUser.setRating(0);
        }
    }

    @Override
    public int getItemCount() {
        return allAgentsModelsArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageOfAgent;
        private TextView textViewAgentName;
        private RatingBar ratingOfUser;
        private TextView viewPropertyVersionOfAgent;


        public ViewHolder(View view) {
            super(view);
            imageOfAgent = (ImageView) view.findViewById(R.id.imageOfAgent);
            // The picture and the link text both report taps, and the listener tells them apart by
            // v.
            imageOfAgent.setOnClickListener(this);
            textViewAgentName = (TextView) view.findViewById(R.id.textViewAgentName);
            ratingOfUser = (RatingBar) view.findViewById(R.id.ratingOfUser);
            viewPropertyVersionOfAgent = (TextView) view.findViewById(R.id.viewPropertyVersionOfAgent);
            // OR-ing the flag keeps the paint flags already set while adding the underline.
            viewPropertyVersionOfAgent.setPaintFlags(viewPropertyVersionOfAgent.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            viewPropertyVersionOfAgent.setOnClickListener(this);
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

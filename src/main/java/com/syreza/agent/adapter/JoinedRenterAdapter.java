/*
 * Shows the renters who joined a showing as RecyclerView rows, each with a profile picture and a
 * shortened name built from a JoinedRenterBean. onCreateViewHolder inflates
 * row_item_agent_joined_renter, and ViewHolder finds its two views. onBindViewHolder fills them
 * for one position. Row taps go to the listener set with setOnCardItemClickListener, when one is
 * set.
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
import com.syreza.agent.modal.JoinedRenterBean;
import com.syreza.common.helper.HelperMethods;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

public class JoinedRenterAdapter extends RecyclerView.Adapter<JoinedRenterAdapter.ViewHolder> {

    private Context context;
    private ArrayList<JoinedRenterBean> joinedRenterBeanArrayList;
    private CustomItemClickListener customClickListener;

    public JoinedRenterAdapter(Context context, ArrayList<JoinedRenterBean> joinedRenterBeanArrayList) {
        this.context = context;
        this.joinedRenterBeanArrayList = joinedRenterBeanArrayList;
    }

    public void setOnCardItemClickListener(CustomItemClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_agent_joined_renter,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        JoinedRenterBean joinedRenterBean = joinedRenterBeanArrayList.get(position);

        String fullname = joinedRenterBean.getUserName();

        // Only the first two words of the name are shown, each capitalised
        String[] names = fullname.split(" ");

        // String.split drops trailing empty strings, so a name made only of spaces gives an empty
        // array and the original text is shown as is. A leading space gives an empty first word.
        // For "alpha beta gamma", only "alpha" and "beta" are kept, each passed through
        // makeFirstLetterUpperCase.
        if (names.length > 0) {

            fullname = HelperMethods.makeFirstLetterUpperCase(names[0]);

            if (names.length > 1) {
                fullname = fullname + " " + HelperMethods.makeFirstLetterUpperCase(names[1]);
            }
        }

        holder.name.setText(fullname);

        // An empty URL skips loading and shows the default user picture. HIGH priority asks Glide
        // to load these avatars ahead of lower-priority requests.
        if (!joinedRenterBean.getUserProfileImage().equals("")) {
            try {
                Glide.with(context)
                        .load(joinedRenterBean.getUserProfileImage())
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .priority(Priority.HIGH)
                                .centerCrop()
                                .placeholder(R.mipmap.default_user))
                        .into(holder.profile_image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Clearing cancels a pending load on the recycled ImageView, so an earlier renter's
            // picture cannot appear over the default.
            Glide.with(context)
                    .clear(holder.profile_image);

            holder.profile_image.setImageResource(R.mipmap.default_user);
        }
    }

    @Override
    public int getItemCount() {
        return joinedRenterBeanArrayList.size();
    }

    public interface CustomItemClickListener {
        void onCardItemClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView profile_image;
        private TextView name;

        public ViewHolder(View view) {
            super(view);

            // The whole row is clickable, and the root view is what the listener receives.
            view.setOnClickListener(this);
            profile_image = (ImageView) view.findViewById(R.id.profile_image);

            name = (TextView) view.findViewById(R.id.name);
        }

        @Override
        public void onClick(View v) {
            if (customClickListener != null) {
                // The position is read at click time and may be RecyclerView.NO_POSITION while the
                // row is being removed.
                customClickListener.onCardItemClick(v, getAdapterPosition());
            }
        }
    }

}

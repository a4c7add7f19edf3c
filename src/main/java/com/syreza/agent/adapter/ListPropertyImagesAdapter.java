/*
 * Shows the images of a property, each row loading its image with Glide from the bean's URL,
 * always showing the cross view and showing a selection overlay only when the bean is marked
 * selected. Clicks on the row, the image and the cross view all go to one CustomItemClickListener
 * with the adapter position, and the caller tells them apart by the View's id. The adapter never
 * changes a bean itself; the caller updates the list or the selected flags and then notifies the
 * adapter so rows are rebound.
 */
package com.syreza.agent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syreza.R;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.modal.PropertyImagesBean;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * it is used to show the images of a property
 */

public class ListPropertyImagesAdapter extends RecyclerView.Adapter<ListPropertyImagesAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list, read on every bind and count; its order is the display order.
     */
    private ArrayList<PropertyImagesBean> uriListOfImages;

    private CustomItemClickListener customClickListener;

    public ListPropertyImagesAdapter(Context context, ArrayList<PropertyImagesBean> uriListOfImages) {
        this.context = context;
        this.uriListOfImages = uriListOfImages;

    }

    public void setOnCardItemClickListener(CustomItemClickListener listener) {
        this.customClickListener = listener;
    }


    public interface CustomItemClickListener {
        public void onCardItemClick(View v, int position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout relativeCrossImage;
        private ImageView imageViewAddImage;
        private RelativeLayout relativeImageSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row, the image and the cross view share this holder's onClick, so the listener
            // must check v.getId() to know which was tapped.
            itemView.setOnClickListener(this);
            imageViewAddImage = (ImageView) itemView.findViewById(R.id.imageViewAddImage);
            relativeCrossImage = (RelativeLayout) itemView.findViewById(R.id.relativeCrossImage);
            relativeImageSelect = (RelativeLayout) itemView.findViewById(R.id.relativeImageSelect);

            imageViewAddImage.setOnClickListener(this);
            relativeCrossImage.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (customClickListener != null)
                customClickListener.onCardItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_item_agent_list_property_add_images, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Set on every bind because a recycled holder may come from a row where the view was
        // hidden.
        holder.relativeCrossImage.setVisibility(View.VISIBLE);
        // Both branches are needed so a recycled holder does not keep the previous row's overlay.
        if (uriListOfImages.get(position).isSelected())
            holder.relativeImageSelect.setVisibility(View.VISIBLE);
        else
            holder.relativeImageSelect.setVisibility(View.GONE);
        try {
            // The placeholder shows while loading, and both caches are bypassed, so each bind
            // fetches the image again instead of reusing a cached copy.
            Glide.with(context).
                    load(uriListOfImages.get(position).getImageUrl())
                    .apply(new RequestOptions().dontAnimate()
                            .centerCrop()
                            .placeholder(R.mipmap.default_property)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true))
                    .into(holder.imageViewAddImage);
        } catch (Exception e) {
            // A failure while starting the load is only logged; binding of the row is already
            // done.
            PrintLog.v("Exception in GLIDE   ", "" + e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return uriListOfImages.size();
    }
}

/*
 * Shows property types as rows with a name, a Glide-loaded image and a marker for the selected
 * type. The selection comes from the bean's isChecked string: "true" in any letter case shows the
 * marker, "false" hides it, and any other value leaves the marker as the recycled holder last had
 * it. Tapping a row sends the row View and its position to the CustomItemClickListener; the caller
 * then updates the beans and notifies the adapter to move the marker.
 */
package com.syreza.agent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.agent.modal.PropertyTypeBean;
import com.syreza.common.helper.HelperMethods;

import java.util.ArrayList;

import com.bumptech.glide.Glide;


public class ListPropertyTypeAdapter extends RecyclerView.Adapter<ListPropertyTypeAdapter.ViewHolder> {

    private final Context context;
    private ArrayList<PropertyTypeBean> listOfItems;
    private CustomItemClickListener customClickListener;

    public void setOnCardItemClickListener(CustomItemClickListener listener) {
        this.customClickListener = listener;
    }

    public ListPropertyTypeAdapter(Context context, ArrayList<PropertyTypeBean> listOfItems) {
        this.context = context;
        this.listOfItems = listOfItems;
    }

    /**
     * Each row's root view handles taps and forwards them to the adapter's listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView text;
        private ImageView image;
        private RelativeLayout selectedPropertyType;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            text = (TextView) itemView.findViewById(R.id.text);
            image = (ImageView) itemView.findViewById(R.id.image);
            selectedPropertyType = (RelativeLayout) itemView.findViewById(R.id.selectedPropertyType);
        }

        @Override
        public boolean onLongClick(View v) {
            if (customClickListener != null)
                customClickListener.onCardItemClick(v, getAdapterPosition());

            return true;
        }

        @Override
        public void onClick(View v) {
            if (customClickListener != null)
                customClickListener.onCardItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_agent_list_property, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setText(HelperMethods.makeFirstLetterUpperCase(listOfItems.get(position).getName()));
        // thumbnail(0.5f) first shows the same image at half size while the full-size version
        // loads.
        Glide.with(context).load(listOfItems.get(position).getImageUrl())
                .thumbnail(0.5f)
                .into(holder.image);

        // Compared ignoring case, so "TRUE" also selects; a null value would throw here.
        if (listOfItems.get(position).isChecked().equalsIgnoreCase("true"))
            holder.selectedPropertyType.setVisibility(View.VISIBLE);
        else if (listOfItems.get(position).isChecked().equalsIgnoreCase("false"))
            holder.selectedPropertyType.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        // One row per bean in the caller's list, read each time the RecyclerView asks.
        return listOfItems.size();
    }

    public interface CustomItemClickListener {
        public void onCardItemClick(View v, int position);
    }
}

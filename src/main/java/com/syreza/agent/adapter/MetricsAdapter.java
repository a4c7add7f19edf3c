/*
 * Fills agent metric cards (layout row_item_agent_metrics) from a list of PropertyBean items. Each
 * card shows the name, an address line, average views for similar properties, total views, the
 * availability date, bedroom and bathroom counts, the rent and the first photo. The list is stored
 * by reference and its size is the item count, so the owner must call a notify method after
 * changing it. The address line depends on the logged-in user type read from SyreZaPreference. A
 * tap on a card goes through the ViewHolder to the optional CustomItemClickListener with the
 * adapter position.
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
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.date.DateFormatter;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.modal.PropertyBean;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class MetricsAdapter extends RecyclerView.Adapter<MetricsAdapter.ViewHolder> {


    /**
     * Null until setOnCardItemClickListener is called; while null, taps are ignored.
     */
    private CustomItemClickListener customClickListener;
    private Context context;
    /**
     * The caller's list is assigned directly, so the caller and this adapter share one list.
     */
    private ArrayList<PropertyBean> metricsArrayList;
    /**
     * Created once per adapter and read on every bind to get the logged-in user type.
     */
    private SyreZaPreference syreZaPreference;


    public MetricsAdapter(Context context, ArrayList<PropertyBean> metricsArrayList) {
        this.context = context;
        this.metricsArrayList = metricsArrayList;
        syreZaPreference = new SyreZaPreference(context);
    }

    //SET ITEM CLICK
    public void setOnCardItemClickListener(CustomItemClickListener listener) {
        this.customClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the row layout params from it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_agent_metrics, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        //BASIC INFO
        holder.propertyTypeName.setText (HelperMethods.makeFirstLetterUpperCase(metricsArrayList.get(position).getPropertyName()));


        syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_ID);

        /////********************check the visibility of the address****************////////////

        String hide_address = "no";
        // Null, blank and the literal text "null" all count as unset and leave hide_address at
        // "no"; any other value is kept as is.
        if (metricsArrayList.get(position).getHide_address() != null && !metricsArrayList.get(position).getHide_address().trim().equals("") && !metricsArrayList.get(position).getHide_address().trim().equals("null")) {
            hide_address = metricsArrayList.get(position).getHide_address();
        }
        // The comparison is exact, so only lowercase "yes" hides the address; "Yes" falls through
        // to the full address.
        if (hide_address.equals("yes")) {
            // Agents always see address1; other users see only the city. For example, hide_address
            // "yes" with a non-agent user shows just the city.
            if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                //show full address for agent
                holder.propertyTypeAndAddress.setText(HelperMethods.makeFirstLetterUpperCase(metricsArrayList.get(position).getAddress1()));
            } else {
                //hide full address for non-agent
                holder.propertyTypeAndAddress.setText(HelperMethods.makeFirstLetterUpperCase(metricsArrayList.get(position).getCity()));
            }


        } else {   //show full address
            holder.propertyTypeAndAddress.setText(HelperMethods.makeFirstLetterUpperCase(metricsArrayList.get(position).getAddress1()));
        }

        holder.textViewSimilarProperty.setText("Avg Views for Similar Properties: " + metricsArrayList.get(position).getSimilarProperty());
        holder.textViewTotalViews.setText(metricsArrayList.get(position).getPropertyViews());
        holder.textViewDate.setText("Availability " + DateFormatter.getFormattedDateForApplication(metricsArrayList.get(position).getAvailableBeginningDate()));

        //for bedrooms
        if (metricsArrayList.get(position).getNoBedroom().equalsIgnoreCase("any") || metricsArrayList.get(position).getNoBedroom().equalsIgnoreCase("studio")) {
            holder.textViewBedroom.setText(metricsArrayList.get(position).getNoBedroom());
        } else {
            holder.textViewBedroom.setText("x " + metricsArrayList.get(position).getNoBedroom());
        }

        //for bathrooms
        if (metricsArrayList.get(position).getNoBathroom().equalsIgnoreCase("any") || metricsArrayList.get(position).getNoBathroom().equalsIgnoreCase("studio")) {
            holder.textViewBathroom.setText(metricsArrayList.get(position).getNoBathroom());
        } else {
            holder.textViewBathroom.setText("x " + metricsArrayList.get(position).getNoBathroom());
        }

        // The rent is shown with a "$ " prefix, so "1500" becomes "$ 1500".
        holder.textViewMonthlyAmt.setText("$ " + metricsArrayList.get(position).getMonthlyRent());

        //PICTURE
        if (metricsArrayList.get(position).getPropertyImages().size() != 0) {

            if (!metricsArrayList.get(position).getPropertyImages().get(0).getImageUrl().equals("")) {

                try {
                    PrintLog.e("syreza", "IMAGE URL  " + metricsArrayList.get(position).getPropertyImages().get(0).getImageUrl());

                    // The placeholder stays while the image loads; dontAnimate skips the fade when
                    // recycled rows are bound again.
                    Glide.with(context)
                            .load(metricsArrayList.get(position).getPropertyImages().get(0).getImageUrl())
                            .apply(new RequestOptions().centerCrop().dontAnimate().placeholder(R.mipmap.default_property))
                            .into(holder.imageOfProperty);
                } catch (Exception e) {

                }
            } else {
                // Clearing cancels any pending Glide load on this recycled ImageView, so an
                // earlier row's image cannot arrive later and replace the placeholder.
                Glide.with(context).clear(holder.imageOfProperty);
                holder.imageOfProperty.setImageResource(R.mipmap.default_property);
            }
        } else {
            Glide.with(context).clear(holder.imageOfProperty);
            holder.imageOfProperty.setImageResource(R.mipmap.default_property);
        }

    }

    @Override
    public int getItemCount() {
        return metricsArrayList.size();
    }


    /**
     * Non-static inner class, so onClick can read the adapter's customClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView propertyTypeAndAddress;
        private TextView propertyTypeName;
        private ImageView imageOfProperty;
        private TextView textViewBedroom;
        private TextView textViewBathroom;
        private TextView textViewMonthlyAmt;
        private TextView textViewSimilarProperty;
        private TextView textViewTotalViews;
        private TextView textViewDate;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole card is the click target, not a single child view.
            itemView.setOnClickListener (this);

            propertyTypeAndAddress = (TextView) itemView.findViewById (R.id.propertyTypeAndAddress);
            propertyTypeName = (TextView) itemView.findViewById (R.id.propertyTypeName);

            imageOfProperty = (ImageView) itemView.findViewById (R.id.imageOfProperty);
            textViewMonthlyAmt = (TextView) itemView.findViewById (R.id.textViewMonthlyAmt);
            textViewBathroom = (TextView) itemView.findViewById (R.id.textViewBathroom);
            textViewSimilarProperty = (TextView) itemView.findViewById (R.id.textViewSimilarProperty);
            textViewTotalViews = (TextView) itemView.findViewById (R.id.textViewTotalViews);
            textViewBedroom = (TextView) itemView.findViewById (R.id.textViewBedroom);
            textViewDate = (TextView) itemView.findViewById (R.id.textViewDate);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) if the item was removed or a layout is
            // pending; that value is passed on unchanged.
            int position = getAdapterPosition ();
            if (customClickListener != null) {
                customClickListener.onCardItemClick (v, position);
            }
        }
    }

    //CARD ITEM CLICK INTERFACE
    public interface CustomItemClickListener {
        void onCardItemClick(View v, int position);
    }

}

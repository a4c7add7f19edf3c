/*
 * Binds a paged list of PropertyBean entries into a RecyclerView, drawing a property card for each
 * non-null entry and a loading spinner row for each null entry. The constructor attaches a scroll
 * listener that, when the user scrolls down near the end, calls the OnLoadMoreListener and then
 * sets a loading flag. The caller must call setLoaded once the new page is in place, or no further
 * load-more call happens. Taps on a card or its claim view go to the CustomItemClickListener with
 * the adapter position. The list is the caller's own object, so getItemCount and onBindViewHolder
 * read whatever the caller has put in it.
 */
package com.syreza.agent.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.date.DateFormatter;
import com.syreza.common.modal.PropertyBean;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ListPropertyClaimAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    /**
     * Null elements are allowed and mean "show the loading row" (see getItemViewType); every other
     * element is bound as a property card.
     */
    private ArrayList<PropertyBean> claimPropertiesArrayList;
    private LayoutInflater inflater;

    /**
     * View type codes produced by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    /**
     * Rows from the end that trigger loading: with 20 items and the last visible row at position
     * 15, 20 <= 15 + 5 so it fires; at position 14 it does not.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set true when load-more fires and cleared only by setLoaded, so a burst of scroll events
     * during one fetch produces a single onLoadMore call.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private CustomItemClickListener customClickListener;

    public ListPropertyClaimAdapter(final Context context, ArrayList<PropertyBean> claimPropertiesArrayList, RecyclerView recyclerView) {
        this.claimPropertiesArrayList = claimPropertiesArrayList;
        this.context = context;
        inflater = LayoutInflater.from(context);


        // findLastVisibleItemPosition is only available on LinearLayoutManager; with any other
        // layout manager no listener is added and load-more never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);


                    // Upward scrolls and purely horizontal scrolls (dy <= 0) never trigger
                    // loading.
                    if (dy > 0) //check for scroll down
                    {


                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                            // Set even when no listener is registered, so the flag stays true
                            // until setLoaded is called.
                            loading = true;
                        }
                    }
                }
            });

        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface CustomItemClickListener {
        public void onCardItemClick(View v, int position);


    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Re-arms the scroll trigger; call it after the caller finishes adding the fetched page to the
     * list.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnCardItemClickListener(CustomItemClickListener listener) {
        this.customClickListener = listener;
    }

    /**
     * Holder for a property card; the whole card and the claim view share one click handler.
     */
    public class ViewHolderMain extends RecyclerView.ViewHolder implements View.OnClickListener {


        private ImageView imageViewOfProperty;
        private TextView propertyTypeAndAddress, priceOfProperty, textViewBedroom, textViewBathroom, endDateProperty,
                propertyTypeAndAddress2;

        private TextView claimProperty;


        public ViewHolderMain(View v) {
            super(v);

            v.setOnClickListener(this);
            imageViewOfProperty = (ImageView) v.findViewById(R.id.imageViewOfProperty);

            propertyTypeAndAddress = (TextView) v.findViewById(R.id.propertyTypeAndAddress);
            propertyTypeAndAddress2 = (TextView) v.findViewById(R.id.propertyTypeAndAddress2);
            textViewBedroom = (TextView) v.findViewById(R.id.textViewBedroom);
            textViewBathroom = (TextView) v.findViewById(R.id.textViewBathroom);
            endDateProperty = (TextView) v.findViewById(R.id.endDateProperty);
            priceOfProperty = (TextView) v.findViewById(R.id.priceOfProperty);

            claimProperty = (TextView) v.findViewById(R.id.claimProperty);
            // Because two views report through the same onClick, the listener receives the clicked
            // View and can tell card from claim by its id.
            claimProperty.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the holder's item has
            // been removed, so listeners should check the position before using it.
            if (customClickListener != null)
                customClickListener.onCardItemClick(view, getAdapterPosition());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = inflater.inflate(R.layout.row_item_agent_claim_property, parent, false);
            vh = new ViewHolderMain(v);
        } else if (viewType == VIEW_PROG) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            vh = new ProgressViewHolder(v);
        } else {
            // getItemViewType only returns VIEW_ITEM or VIEW_PROG, so this branch is not reached
            // by the shown code.
            vh = null;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderMain) {
            ViewHolderMain viewHolderMain = (ViewHolderMain) holder;

            // The "" + prefix turns a null field into the text "null" rather than throwing before
            // the helper is called.
            viewHolderMain.propertyTypeAndAddress.setText(HelperMethods.makeFirstLetterUpperCase("" + claimPropertiesArrayList.get(position).getAddress1()));
            viewHolderMain.propertyTypeAndAddress2.setText(HelperMethods.makeFirstLetterUpperCase("" + claimPropertiesArrayList.get(position).getPropertyName()));
            viewHolderMain.endDateProperty.setText("Availability " + DateFormatter.getFormattedDateForApplication(claimPropertiesArrayList.get(position)
                    .getAvailableBeginningDate()));
            viewHolderMain.priceOfProperty.setText("$ " + claimPropertiesArrayList.get(position).getMonthlyRent());

            // "any" and "studio" (any letter case) are shown as they are; any other value gets an
            // "x " prefix, so "3" shows as "x 3".
            if (claimPropertiesArrayList.get(position).getNoBedroom().
                    equalsIgnoreCase("any") || claimPropertiesArrayList.get(position).getNoBedroom().
                    equalsIgnoreCase("studio")) {
                viewHolderMain.textViewBedroom.setText(claimPropertiesArrayList.get(position).getNoBedroom());
            } else {
                viewHolderMain.textViewBedroom.setText("x " + claimPropertiesArrayList.get(position).getNoBedroom());
            }

            if (claimPropertiesArrayList.get(position).getNoBathroom().
                    equalsIgnoreCase("studio") || claimPropertiesArrayList.get(position).getNoBathroom().
                    equalsIgnoreCase("any")) {
                viewHolderMain.textViewBathroom.setText("" + claimPropertiesArrayList.get(position).getNoBathroom());
            } else {
                viewHolderMain.textViewBathroom.setText("x " + claimPropertiesArrayList.get(position).getNoBathroom());
            }

            // Only the first image of the property is shown; with no images the default picture is
            // used.
            if (claimPropertiesArrayList.get(position).getPropertyImages().size() != 0) {


                // An empty URL counts as no image and falls through to the default picture.
                if (!claimPropertiesArrayList.get(position).getPropertyImages().get(0).getImageUrl().equals("")) {
                    try {
                        PrintLog.e("syreza", "IMAGE URL  " + claimPropertiesArrayList.get(position).getPropertyImages().get(0).getImageUrl());
                        Glide.with(context).
                                load(claimPropertiesArrayList.get(position).getPropertyImages().get(0).getImageUrl())
                                .apply(new RequestOptions().dontAnimate()
                                        .centerCrop()
                                        .placeholder(R.mipmap.default_property))
                                .into(viewHolderMain.imageViewOfProperty);

                    } catch (Exception e) {
                        // A failure while starting the load is printed and the bind continues; the
                        // view keeps whatever Glide or the placeholder left in it.
                        e.printStackTrace();

                    }

                } else {
                    // Clearing cancels any Glide request still pending on this recycled view, so
                    // an earlier property's image cannot land after the default is set.
                    Glide.with(context).clear(viewHolderMain.imageViewOfProperty);
                    viewHolderMain.imageViewOfProperty.setImageResource(R.mipmap.default_property);
                }

            } else {
                Glide.with(context).clear(viewHolderMain.imageViewOfProperty);
                viewHolderMain.imageViewOfProperty.setImageResource(R.mipmap.default_property);
            }

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }


    @Override
    public int getItemCount() {
        // The count includes null entries, so the loading row takes up a position like any card.
        return claimPropertiesArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry at this position selects the loading row; anything else selects a property
        // card.
        return claimPropertiesArrayList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * Holder for the loading row; it only keeps the progress bar so binding can make it
     * indeterminate.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBarLoading);

        }
    }
}

/*
 * Fills a RecyclerView with a fixed number of transaction rows inflated from
 * row_item_common_transactions, binding no data into them. Taps on a whole row or on its
 * reportIssueToAdmin view both go through ViewHolder.onClick to the listener set by
 * setOnCardItemClickListener, which receives the tapped view and the row position.
 */
package com.syreza.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syreza.R;

public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.ViewHolder> {

    private CustomItemClickListener customClickListener;

    public TransactionsAdapter(Context context){

    }

    public void setOnCardItemClickListener(CustomItemClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
         View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_common_transactions, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count is a constant 100; the adapter holds no data list to size it from.
        return 100;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView propertyTypeAndAddress,reportIssueToAdmin;
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            propertyTypeAndAddress = (TextView) itemView.findViewById(R.id.propertyTypeAndAddress);
            reportIssueToAdmin = (TextView) itemView.findViewById(R.id.reportIssueToAdmin);
            reportIssueToAdmin.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are dropped. The view v is either the row itself or
            // reportIssueToAdmin, and that is the only way the listener can tell the two kinds of
            // tap apart. getAdapterPosition can be NO_POSITION (-1) while the layout is being
            // updated.
            if (customClickListener != null) {
                customClickListener.onCardItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface CustomItemClickListener {
        void onCardItemClick(View v, int position);

    }
}

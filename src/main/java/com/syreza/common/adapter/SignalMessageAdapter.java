/*
 * Shows chat-style messages in a RecyclerView: each ShowingCommentBean's text is parsed as a JSON
 * object whose "message" and "renterName" fields fill the two text views that ViewHolder looks up
 * in the row layout. The adapter keeps the caller's list itself, so getItemCount and
 * onBindViewHolder read that list as it stands at each call.
 */
package com.syreza.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.modal.ShowingCommentBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SignalMessageAdapter extends RecyclerView.Adapter<SignalMessageAdapter.ViewHolder> {

    public static final int VIEW_TYPE_LOCAL = 0;
    public static final int VIEW_TYPE_REMOTE = 1;
    /**
     * Held by reference, not copied, so rows refresh only when the caller changes this list and
     * then calls the adapter's notify methods.
     */
    private ArrayList<ShowingCommentBean> signalMessageArrayList;
    private Context context;

    public SignalMessageAdapter(Context context, ArrayList<ShowingCommentBean> signalMessageArrayList) {
        this.context = context;
        this.signalMessageArrayList = signalMessageArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        getItemViewType(viewType);
        // Every row uses the message_single_local layout, whatever viewType is passed in.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_single_local, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return signalMessageArrayList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ShowingCommentBean model = signalMessageArrayList.get(position);

        // Text that is not a JSON object throws here. The stack trace is printed, the raw text is
        // shown as the message and the name is cleared for this row.
        try {
            JSONObject showingMessageJsonObject = new JSONObject(model.getMessageText());


            // A missing key leaves the view untouched, so a recycled holder keeps the text from
            // the row it showed before.
            if (showingMessageJsonObject.has("message")) {
                holder.message_text.setText(showingMessageJsonObject.optString("message"));
            }

            if(showingMessageJsonObject.has("renterName"))
            {
                String renterName = showingMessageJsonObject.optString("renterName");


                // Only the first two space-separated words are kept, each passed through
                // makeFirstLetterUpperCase and joined by one space; for "anna maria lopez" parts
                // has three entries and "lopez" is dropped. A name made only of spaces splits to
                // an empty array, so the check below skips and the raw text is shown.
                String[] parts = renterName.split(" ");
                if(parts.length > 0){
                    renterName =  HelperMethods.makeFirstLetterUpperCase(parts[0]);
                    if(parts.length > 1){
                        renterName+= " "+HelperMethods.makeFirstLetterUpperCase(parts[1]);
                    }
                }

                holder.name_text.setText(renterName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            holder.message_text.setText(model.getMessageText());
            holder.name_text.setText("");
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView message_text;
        private TextView name_text;
        public ViewHolder(View itemView) {
            super(itemView);
            message_text = (TextView) itemView.findViewById(R.id.message_text);
            name_text = (TextView) itemView.findViewById(R.id.name_text);
        }
    }
}

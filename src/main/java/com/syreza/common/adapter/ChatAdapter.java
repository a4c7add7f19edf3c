/*
 * Shows a chat thread in a RecyclerView, using one row layout that holds both a received bubble
 * and a sent bubble. A null entry in the list is drawn as a loading row with a spinner instead of
 * a message. getItemViewType picks the row kind from whether the entry is null, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder switches between the two bubbles based on the
 * message's type string. Avatars are loaded with Glide as circles, with a default user image as
 * the placeholder.
 */
package com.syreza.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.modal.ChatBean;

import java.util.Collections;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's list and keeps that list itself, so the
     * caller's later changes show after a notify call; a null list is allowed and counts as zero
     * rows.
     */
    private List<ChatBean> data = Collections.emptyList();

    /**
     * Row kinds returned by getItemViewType: 0 for a message and 1 for a loading spinner.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    // initialize context and data
    public ChatAdapter(Context context, List<ChatBean> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {


            // getItemViewType returns only these two values, so the null return below is not
            // reached from this adapter's own view types.
            if(itemType == VIEW_TYPE_ITEM) {
                View view = inflater.inflate(R.layout.row_item_common_chat, parent, false);
               return new MyViewHolder(view);
            }else if(itemType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
                return new LoadingViewHolder(view);
            }
            return null;



    }


    // Bind data
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof MyViewHolder) {
            final MyViewHolder myHolder = (MyViewHolder) holder;

            final ChatBean current = data.get(position);
            // A null entry, a null body or an empty body hides both bubbles in the else branch.
            if (current != null && current.getMessageBody() != null && !current.getMessageBody().equalsIgnoreCase("")) {
                // Matching ignores case, so "Receiver" also counts. Each branch makes one bubble
                // visible and hides the other, because a recycled holder may still show the other
                // one.
                if (current.getType().equalsIgnoreCase("receiver")) {
                    myHolder.linearLayoutReceived.setVisibility(View.VISIBLE);
                    myHolder.linearLayoutSend.setVisibility(View.GONE);
                    myHolder.textViewReceived.setText(current.getMessageBody());
                    myHolder.textViewReceivedTime.setText(current.getTimestamp());
                    try {
                        // Glide errors are caught so that a bad avatar does not stop the rest of
                        // the row from binding.
                        Glide.with(context)
                                .load(current.getReceiverAvatar())
                                .apply(new RequestOptions().centerCrop().circleCrop().placeholder(R.mipmap.default_user))
                                .into(myHolder.imageViewReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A type that is neither "receiver" nor "sender" runs neither branch and leaves
                // the holder's visibility unchanged.
                if (current.getType().equalsIgnoreCase("sender")) {
                    myHolder.linearLayoutSend.setVisibility(View.VISIBLE);
                    myHolder.linearLayoutReceived.setVisibility(View.GONE);
                    myHolder.textViewSend.setText(current.getMessageBody());
                    myHolder.textViewSendTime.setText(current.getTimestamp());
                    try {
                        Glide.with(context)
                                .load(current.getSenderAvatar())
                                .apply(new RequestOptions().centerCrop().circleCrop().placeholder(R.mipmap.default_user))
                                .into(myHolder.imageViewSender);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                myHolder.linearLayoutSend.setVisibility(View.GONE);
                myHolder.linearLayoutReceived.setVisibility(View.GONE);

            }
        }else if(holder instanceof  LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Makes the spinner animate continuously while this loading row is on screen.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }


    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks a loading row. For example, a list of [message, null] draws one chat
        // row followed by a spinner.
        return data.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    // return total item from List
    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


   /**
    * Holds only the spinner from layout_loading_item.
    */
   public class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBarLoading);
        }
    }
    /**
     * Holds both bubble groups of row_item_common_chat; each bind shows at most one of them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout linearLayoutReceived;
        private TextView textViewReceived;
        private TextView textViewReceivedTime;
        private ImageView imageViewReceiver;

        private RelativeLayout linearLayoutSend;
        private TextView textViewSend;
        private TextView textViewSendTime;
        private ImageView imageViewSender;


        public MyViewHolder(View itemView) {
            super(itemView);
            linearLayoutReceived = (RelativeLayout) itemView.findViewById(R.id.linearLayoutReceived);
            textViewReceived = (TextView) itemView.findViewById(R.id.textViewReceived);
            textViewReceivedTime = (TextView) itemView.findViewById(R.id.textViewReceivedTime);
            imageViewReceiver = (ImageView) itemView.findViewById(R.id.imageViewReceiver);


            linearLayoutSend=(RelativeLayout)itemView.findViewById(R.id.linearLayoutSend);
            textViewSend=(TextView)itemView.findViewById(R.id.textViewSend);
            textViewSendTime=(TextView)itemView.findViewById(R.id.textViewSendTime);
            imageViewSender=(ImageView)itemView.findViewById(R.id.imageViewSender);

        }
    }
}

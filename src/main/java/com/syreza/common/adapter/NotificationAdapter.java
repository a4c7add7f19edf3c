/*
 * Renders notification rows with sender name, formatted time, profile picture and message, plus an
 * options icon for types that have follow-up actions. How the type is handled depends on the
 * logged-in user type read from SyreZaPreference. Agents and renters each match their own set of
 * type strings, and any other type within either branch falls back to the plain message view. The
 * per-type helpers all reveal the options icon and append the same prompt to the message. Taps on
 * the row and on the options icon go to the listener set by setOnCardItemClickListener.
 */
package com.syreza.common.adapter;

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
import com.syreza.common.modal.NotificationBean;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    /**
     * Caller's list, held by reference and read on every bind and count.
     */
    private ArrayList<NotificationBean> notificationArrayList;
    private Context context;
    /**
     * Created in the two-argument constructor and read on every bind to learn whether the user is
     * an agent or a renter.
     */
    private SyreZaPreference syreZaPreference;

    public NotificationAdapter(Context context) {
    }

    /**
     * This constructor sets the context, list and preference that onBindViewHolder and
     * getItemCount rely on.
     */
    public NotificationAdapter(Context context, ArrayList<NotificationBean> notificationArrayList) {
        this.context=context;
        this.notificationArrayList=notificationArrayList;
        syreZaPreference=new SyreZaPreference(context);
    }

    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_common_notification, parent, false);
        return new NotificationAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.ViewHolder holder, int position) {
        NotificationBean notificationBean = notificationArrayList.get(position);

        // A type counts only if it is non-null, not blank after trimming, and not the literal text
        // "null". Anything else goes to the final else, which hides the options icon and shows the
        // message without capitalizing it.
        if (notificationBean.getType() != null && !notificationBean.getType().trim().equals("") && !notificationBean.getType().equals("null")) {
            // The user type is read from preferences on every bind and compared with the key of
            // USER_TYPE_AGENT, and below with that of USER_TYPE_RENTER.
            if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {

                // An exception thrown while building the message is printed, and binding still
                // goes on to the name, time and picture below.
                try {
                    // A switch on a String uses equals, so matching is case-sensitive: "Showing"
                    // would fall to the default simple view.
                    switch (notificationBean.getType()) {
                        case "showing": {
                            showEditDelView(holder,notificationBean);
                            break;
                        }
                        case "property_expiration": {
                            showEditApproveView(holder,notificationBean);
                            break;
                        }
                        case "upcomming_showing_5mint_agent": {
                            showInstantPlanCall(holder,notificationBean);
                            break;
                        }
                        case "inactive_property_extended": {
                            showEditPropertyView(holder,notificationBean);
                            break;
                        }
                        // A deactivated property gets the same view as a showing.
                        case "property_deactivate": {
                            showEditDelView(holder, notificationBean);
                            break;
                        }
                        default: {
                            showSimpleView(holder, notificationBean);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {

                try {
                    switch (notificationBean.getType()) {
                        case "favorite_property": {
                            isFavourited(holder,notificationBean);
                            break;
                        }

                        // Cancelled and rejected showings share the isInstantPlan view.
                        case "agent_cancel_showing": {
                            isInstantPlan(holder,notificationBean);
                            break;
                        }

                        case "showing_reject": {
                            isInstantPlan(holder,notificationBean);
                            break;
                        }

                        // Accepted showings and five-minute reminders share the isScheduled view.
                        case "showing_accept": {
                            isScheduled(holder,notificationBean);
                            break;
                        }

                        case "upcomming_showing_5mint_renter": {
                            isScheduled(holder,notificationBean);
                            break;
                        }
                        default: {
                            showSimpleView(holder, notificationBean);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            holder.textViewOptions.setVisibility(View.GONE);
            holder.textViewMsg.setText(notificationBean.getMessage());
        }

        // Name, time and picture are set after every branch, whatever the type.
        holder.name.setText(notificationBean.getUser_name());
        holder.textViewtime.setText(DateFormatter.getFormattedDate(notificationBean.getTime()));
        // A non-empty URL is loaded with Glide. For an empty one, clear cancels any request still
        // pending from the row's previous item, so an old picture can't land after the default is
        // set.
        if (!notificationBean.getProfile_image().equals("")) {
            try {
                PrintLog.e("syreza", "IMAGE URL  " + notificationBean.getProfile_image());

                Glide.with(context).load(notificationBean.getProfile_image()).apply(new RequestOptions().dontAnimate().centerCrop().placeholder(R.mipmap.default_user)).into(
                        holder.profile_image);

            } catch (Exception e) {

            }
        } else {
            Glide.with(context).clear(holder.profile_image);
            holder.profile_image.setImageResource(R.mipmap.default_user);
        }

    }

    @Override
    public int getItemCount() {
        return notificationArrayList.size();
    }

    /**
     * The row and the options icon both report taps, and the listener tells them apart by v.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView profile_image;
        private TextView name;
        private TextView textViewtime;
        private TextView textViewMsg;
        private TextView textViewOptions;


        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            profile_image = (ImageView) view.findViewById(R.id.profile_image);
            name = (TextView) view.findViewById(R.id.name);
            textViewtime = (TextView) view.findViewById(R.id.textViewtime);
            textViewMsg = (TextView) view.findViewById(R.id.textViewMsg);
            textViewOptions = (TextView) view.findViewById(R.id.textViewOptions);
            textViewOptions.setOnClickListener(this);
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

    /**
     * Appends a space and a fixed prompt, then capitalizes the first letter. A message "new
     * request." becomes "New request. Click on icon for more options. " with the trailing space
     * kept.
     */
    private void showEditDelView(ViewHolder holder, NotificationBean notificationBean)
    {
        holder.textViewOptions.setVisibility(View.VISIBLE);
        holder.textViewMsg.setText(HelperMethods.makeFirstLetterUpperCase((notificationBean.getMessage()+" "+"Click on icon for more options. ")));
    }
    /**
     * Same body as showEditDelView. Keeping one helper per type means a change for one type
     * touches only its own method.
     */
    private void showEditApproveView(ViewHolder holder,NotificationBean notificationBean)
    {
        holder.textViewOptions.setVisibility(View.VISIBLE);
        holder.textViewMsg.setText(HelperMethods.makeFirstLetterUpperCase((notificationBean.getMessage()+" "+"Click on icon for more options. ")));
    }
    // Message only, options icon hidden
    private void showSimpleView(ViewHolder holder,NotificationBean notificationBean)
    {
        holder.textViewOptions.setVisibility(View.GONE);
        holder.textViewMsg.setText(HelperMethods.makeFirstLetterUpperCase(notificationBean.getMessage()));
    }
    /**
     * Same body as showEditDelView.
     */
    private void showEditPropertyView(ViewHolder holder,NotificationBean notificationBean) {
        holder.textViewOptions.setVisibility(View.VISIBLE);
        holder.textViewMsg.setText(HelperMethods.makeFirstLetterUpperCase((notificationBean.getMessage()+" "+"Click on icon for more options. ")));
    }
    private void showInstantPlanCall(ViewHolder holder,NotificationBean notificationBean)
    {
        holder.textViewOptions.setVisibility(View.VISIBLE);
        holder.textViewMsg.setText(HelperMethods.makeFirstLetterUpperCase((notificationBean.getMessage()+" "+"Click on icon for more options. ")));
    }
    /**
     * Same body as showEditDelView, used for renter notifications about favourites.
     */
    private void isFavourited(ViewHolder holder,NotificationBean notificationBean)
    {
        holder.textViewOptions.setVisibility(View.VISIBLE);
        holder.textViewMsg.setText(HelperMethods.makeFirstLetterUpperCase((notificationBean.getMessage()+" "+"Click on icon for more options. ")));
    }
    private void isScheduled(ViewHolder holder,NotificationBean notificationBean)
    {
        holder.textViewOptions.setVisibility(View.VISIBLE);
        holder.textViewMsg.setText(HelperMethods.makeFirstLetterUpperCase((notificationBean.getMessage()+" "+"Click on icon for more options. ")));
    }

    private void isInstantPlan(ViewHolder holder,NotificationBean notificationBean) {

        holder.textViewOptions.setVisibility(View.VISIBLE);
        holder.textViewMsg.setText(HelperMethods.makeFirstLetterUpperCase((notificationBean.getMessage()+" "+"Click on icon for more options. ")));
    }

}

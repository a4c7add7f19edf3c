/*
 * Binds a list of existing showings into rows showing date with weekday, time and join count, and
 * for users who are not agents a join status block. The user type is read from SyreZaPreference on
 * every bind: agents get a two-weight bottom bar with the status text and both the enroll and full
 * blocks hidden, everyone else a three-weight bar whose text depends on the showing's status. Only
 * the enroll block is clickable, and its taps reach the CustomItemClickListener set by the
 * activity together with the row's adapter position.
 */
package com.syreza.renter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.date.DateFormatter;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.renter.modal.ExistingShowingBean;

import java.util.ArrayList;

public class SeeExistingShowingAdapter extends RecyclerView.Adapter<SeeExistingShowingAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ExistingShowingBean> listOfShowings;
    private CustomItemClickListener customClickListener;

    public SeeExistingShowingAdapter(Context context, ArrayList<ExistingShowingBean> listOfShowings) {
        this.context = context;
        // The caller's list is kept by reference and read by position on each bind and by
        // getItemCount.
        this.listOfShowings = listOfShowings;

    }

    /**
     * click the interface make an event on his card
     **/
    public void setOnCardItemClickListener(CustomItemClickListener listener) {
        this.customClickListener = listener;
    }

    @Override
    public SeeExistingShowingAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Rows use the live-showing row layout; attachToRoot is false because RecyclerView
        // attaches the view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_renter_live_showing, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SeeExistingShowingAdapter.ViewHolder holder, int position) {

        // The same date value is formatted twice, once as a date and once as its day name, and the
        // two are joined with a space.
        holder.textViewDate.setText(DateFormatter.getFormattedDateForApplication(listOfShowings.get(position).getDate()) +
                " " + DateFormatter.getDayOnDate(listOfShowings.get(position).getDate()));
        holder.textViewTime.setText(DateFormatter.changeTimeFormat(listOfShowings.get(position).getTime()));
        holder.textViewJoinCount.setText(listOfShowings.get(position).getJoin_count());

        // A new preference helper is created on each bind, and the agent check ignores case.
        if (new SyreZaPreference(context).getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equalsIgnoreCase(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
            // The weight sum is set to 2 for agents and 3 for others to match how many bottom-bar
            // parts stay visible.
            holder.linearLayoutBottom.setWeightSum(2);
            holder.status_text.setVisibility(View.GONE);
            holder.linearLayoutEnroll.setVisibility(View.GONE);
            holder.linearLayoutFull.setVisibility(View.GONE);
        } else {

            holder.linearLayoutBottom.setWeightSum(3);
            // notJoined shows Join, while notAccepted and joined both show Joined; all compare
            // ignoring case, and any other status changes neither visibility nor text, so the row
            // keeps what inflation or an earlier bind left.
            if (listOfShowings.get(position).getStatus().equalsIgnoreCase("notJoined")) {
                holder.linearLayoutEnroll.setVisibility(View.VISIBLE);
                holder.linearLayoutFull.setVisibility(View.GONE);
                holder.status_text.setText(HelperMethods.makeFirstLetterUpperCase("Join"));

            } else if (listOfShowings.get(position).getStatus().equalsIgnoreCase("notAccepted")) {
                holder.linearLayoutEnroll.setVisibility(View.VISIBLE);
                holder.linearLayoutFull.setVisibility(View.GONE);
                holder.status_text.setText(HelperMethods.makeFirstLetterUpperCase("Joined"));

            } else if (listOfShowings.get(position).getStatus().equalsIgnoreCase("joined")) {
                holder.linearLayoutEnroll.setVisibility(View.VISIBLE);
                holder.linearLayoutFull.setVisibility(View.GONE);
                holder.status_text.setText(HelperMethods.makeFirstLetterUpperCase("Joined"));

            }
        }

    }

    @Override
    public int getItemCount() {
        // One row per showing in the backing list.
        return listOfShowings.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textViewDate;
        TextView textViewTime;
        TextView textViewJoinCount;

        /**
         * linearLayoutFull is hidden in every branch of the bind, and linearLayoutEnroll is the
         * only view wired for clicks.
         */
        LinearLayout linearLayoutFull;
        LinearLayout linearLayoutEnroll;

        LinearLayout linearLayoutBottom;
        TextView status_text;

        public ViewHolder(View v) {
            super(v);

            textViewDate = (TextView) v.findViewById(R.id.textViewDate);
            textViewTime = (TextView) v.findViewById(R.id.textViewTime);
            textViewJoinCount = (TextView) v.findViewById(R.id.textViewJoinCount);
            linearLayoutFull = (LinearLayout) v.findViewById(R.id.linearLayoutFull);
            linearLayoutEnroll = (LinearLayout) v.findViewById(R.id.linearLayoutEnroll);

            linearLayoutBottom = (LinearLayout) v.findViewById(R.id.linearLayoutBottom);
            status_text = (TextView) v.findViewById(R.id.status_text);
            // Only the enroll block reports taps; the date, time and join-count views do not.
            linearLayoutEnroll.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Taps are ignored until a listener is set; the position is read at tap time and can
            // be RecyclerView.NO_POSITION if the row is being removed.
            if (customClickListener != null) {
                customClickListener.onCardItemClick(view, getAdapterPosition());

            }

        }
    }

    /**
     * click interface to click the card item listener call back in his properties
     */
    public interface CustomItemClickListener {
        /**
         * The view passed is the enroll block that was tapped.
         */
        public void onCardItemClick(View v, int position);
    }
}

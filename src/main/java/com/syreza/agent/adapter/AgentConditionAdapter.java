/*
 * Shows deactivation conditions as a list of radio buttons whose checked state and label come from
 * AgentDeactivateConditionBean. The adapter never changes a bean's selection; a tap on the row or
 * its radio button is passed to the CustomItemClickListener with the position. What the buttons
 * show after the next bind comes only from each bean's isSelected value, so the caller must update
 * the beans and notify the adapter for a choice to persist.
 */
package com.syreza.agent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.syreza.R;
import com.syreza.agent.modal.AgentDeactivateConditionBean;
import com.syreza.common.helper.HelperMethods;

import java.util.ArrayList;

public class AgentConditionAdapter extends RecyclerView.Adapter<AgentConditionAdapter.ViewHolder> {
    private Context context;
    private CustomItemClickListener customClickListener;
    /**
     * Holds the caller's list itself, so selection changes the caller makes to these beans are
     * what later binds read.
     */
    ArrayList<AgentDeactivateConditionBean> agentDeactivateConditionModels;
    public interface CustomItemClickListener {
        void onCardItemClick(View v, int position);
    }

    public AgentConditionAdapter(Context context, ArrayList<AgentDeactivateConditionBean> agentDeactivateConditionModels){
        this.agentDeactivateConditionModels = agentDeactivateConditionModels;
        this.context = context;
    }

    public void setOnCardItemClickListener(final CustomItemClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }

    @Override
    public AgentConditionAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_agent_deactivate_condition, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AgentConditionAdapter.ViewHolder holder, final int position) {
        AgentDeactivateConditionBean agentDeactivateConditionBean = agentDeactivateConditionModels.get(position);
        // The checked state is reset from the bean on every bind so a recycled button does not
        // keep the previous row's state.
        holder.radioButtonCondition.setChecked(agentDeactivateConditionBean.isSelected());
        holder.radioButtonCondition.setText(HelperMethods.makeFirstLetterUpperCase(agentDeactivateConditionBean.getCondition()));

    }

    @Override
    public int getItemCount() {
        return agentDeactivateConditionModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private RadioButton radioButtonCondition;

        public ViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            radioButtonCondition = (RadioButton) itemView.findViewById(R.id.radioButtonCondition);
            // Both the row and the radio button report taps, so a tap on the button itself reaches
            // the listener too.
            radioButtonCondition.setOnClickListener(this);

        }
        @Override
        public void onClick(View v) {
            if (customClickListener != null) {
                customClickListener.onCardItemClick(v, getAdapterPosition());
            }

        }
    }
}

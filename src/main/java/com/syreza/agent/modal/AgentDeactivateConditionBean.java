package com.syreza.agent.modal;

/**
 * One reason offered when an agent deactivates a listing. condition_id is the server id of the
 * reason; selected marks the reason picked in the dialog.
 */
public class AgentDeactivateConditionBean {

    private String condition = "";
    private int condition_id;
    private boolean selected = false;

    public AgentDeactivateConditionBean() {
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public int getCondition_id() {
        return condition_id;
    }

    public void setCondition_id(int condition_id) {
        this.condition_id = condition_id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

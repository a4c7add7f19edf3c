/*
 * Stores one showing's ids, date, time, status and counts as strings that default to "".
 * property_id, agent_id and total_showing_count can only be set; the other fields are set and
 * read. Unlike the Serializable beans beside it, it cannot travel in an intent or bundle as a
 * Serializable extra.
 */
package com.syreza.renter.modal;

/**
 * One scheduled showing of a property.
 */
public class ExistingShowingBean {

    private String id = "";
    private String property_id = "";
    private String agent_id = "";
    private String date = "";
    private String time = "";
    private String status = "";
    /**
     * The counts are text, so arithmetic or comparison needs an explicit parse, and "" must be
     * treated as absent rather than as zero.
     */
    private String join_count = "";
    private String total_showing_count = "";

    public ExistingShowingBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJoin_count() {
        return join_count;
    }

    public void setJoin_count(String join_count) {
        this.join_count = join_count;
    }

    public void setTotal_showing_count(String total_showing_count) {
        this.total_showing_count = total_showing_count;
    }
}

/*
 * Describes one notification: its id, form_id and to_id, type, message, status, read status, time,
 * user name and image, and the agent, property, renter and showing ids tied to it. All values are
 * text starting as "", filled through setters after the empty constructor, and only some of them
 * have getters.
 */
package com.syreza.common.modal;

/**
 * One notification row. The notification_data_* fields carry the ids the notification's actions
 * need.
 */
public class NotificationBean {

    /**
     * Every field defaults to "", so an unset id reads back as empty text rather than null.
     */
    private String id = "";
    private String form_id = "";
    private String to_id = "";
    private String type = "";
    private String message = "";
    private String status = "";
    private String read_status = "";
    private String time = "";
    private String user_name = "";
    private String profile_image = "";
    private String notification_data_agent_id = "";
    private String notification_data_property_id = "";
    private String notification_data_renter_id = "";
    private String notification_data_showing_id = "";

    public NotificationBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getForm_id() {
        return form_id;
    }

    public void setForm_id(String form_id) {
        this.form_id = form_id;
    }

    /**
     * to_id has a setter but no getter here, so its value is stored but not read back through this
     * class.
     */
    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    /**
     * type is stored as free text; nothing in this class limits it to a set of values.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * status and read_status likewise have setters but no getters in this class.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setRead_status(String read_status) {
        this.read_status = read_status;
    }

    /**
     * The time is kept as the text it was given, not parsed into a date.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    /**
     * Each of the four notification_data_* ids is independent of the others; any that is not set
     * stays "" rather than null.
     */
    public String getNotification_data_agent_id() {
        return notification_data_agent_id;
    }

    public void setNotification_data_agent_id(String notification_data_agent_id) {
        this.notification_data_agent_id = notification_data_agent_id;
    }

    public String getNotification_data_property_id() {
        return notification_data_property_id;
    }

    public void setNotification_data_property_id(String notification_data_property_id) {
        this.notification_data_property_id = notification_data_property_id;
    }

    public String getNotification_data_renter_id() {
        return notification_data_renter_id;
    }

    public void setNotification_data_renter_id(String notification_data_renter_id) {
        this.notification_data_renter_id = notification_data_renter_id;
    }

    public String getNotification_data_showing_id() {
        return notification_data_showing_id;
    }

    public void setNotification_data_showing_id(String notification_data_showing_id) {
        this.notification_data_showing_id = notification_data_showing_id;
    }
}

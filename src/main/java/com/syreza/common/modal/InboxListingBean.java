/*
 * Describes one inbox thread: the other participant's id, name, contact details, profile image,
 * rating and status, the thread id and token, the last message with its time, and the count of
 * unread messages. Every value is filled through setters after the empty constructor; the text
 * fields start as "" and the count as 0.
 */
package com.syreza.common.modal;

/**
 * One conversation thread of the inbox list.
 */
public class InboxListingBean {

    /**
     * The text fields default to "", so a field that is never set returns empty text, not null.
     */
    private String id = "";
    private String name = "";
    private String email = "";
    private String mobile = "";
    private String profile_image = "";
    /**
     * The rating is held as text, so any numeric use needs parsing by the caller.
     */
    private String rating = "";
    private String status = "";
    private String thread_id = "";
    /**
     * Held alongside thread_id as plain text; this class does nothing with it beyond storing it.
     */
    private String token = "";
    private String last_message = "";
    private String last_message_time = "";
    /**
     * Defaults to 0 until setUnread_count is called; it is the only numeric field in the class.
     */
    private int unread_count;

    public InboxListingBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getThread_id() {
        return thread_id;
    }

    public void setThread_id(String thread_id) {
        this.thread_id = thread_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLast_message() {
        return last_message;
    }

    public void setLast_message(String last_message) {
        this.last_message = last_message;
    }

    public String getLast_message_time() {
        return last_message_time;
    }

    public void setLast_message_time(String last_message_time) {
        this.last_message_time = last_message_time;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }
}

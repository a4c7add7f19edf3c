/*
 * Holds one agent's identity, contact details, picture references, rating and showing flag as
 * strings that default to "". Every field except role can be read back; role can only be set. It
 * declares no serialVersionUID, so the computed one changes with any field change, and instances
 * written before such a change can no longer be read.
 */
package com.syreza.renter.modal;

import java.io.Serializable;

/**
 * One agent of a property, as listed for contact or for joining a showing. rating is kept as text
 * and parsed by the adapters. Serializable because lists of it travel inside PropertyBean.
 */
public class AgentShowingAndContactBean implements Serializable {

    private String id = "";
    private String role = "";
    private String first_name = "";
    private String last_name = "";
    private String email = "";
    private String mobile = "";
    private String profile_image = "";
    /**
     * Kept separate from profile_image: neither setter touches the other, so a caller that needs a
     * full URL must set this one itself.
     */
    private String profileImageUrl = "";
    /**
     * Stays "" until set, so any numeric parse of it must cope with an empty string as well as a
     * number.
     */
    private String rating = "";
    /**
     * Held as text, not a boolean, so any flag check is a string comparison, and "" means it was
     * never set.
     */
    private String hasShowings = "";

    public AgentShowingAndContactBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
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

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String gethasShowings() {
        return hasShowings;
    }

    public void sethasShowings(String hasShowings) {
        this.hasShowings = hasShowings;
    }
}

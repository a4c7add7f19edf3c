/*
 * Stores a renter's id, name and profile image reference as plain text fields, each set and read
 * on its own through its getter and setter.
 */
package com.syreza.agent.modal;

/**
 * One renter connected to a live showing.
 */
public class JoinedRenterBean {

    /**
     * All three fields start as "", so a bean that is never filled yields empty text rather than
     * null.
     */
    private String userId = "";
    private String userName = "";
    private String userProfileImage = "";

    public JoinedRenterBean() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserProfileImage() {
        return userProfileImage;
    }

    public void setUserProfileImage(String userProfileImage) {
        this.userProfileImage = userProfileImage;
    }
}

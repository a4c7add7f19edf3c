/*
 * Holds one row of an account menu: a label, an icon drawable, a position index and a flag for
 * whether a notification count is shown. The constructor sets all four values, and each has a
 * plain getter and setter. The position accessors are named itemAddedAtPosition and setAddPosition
 * rather than following the get/set pattern.
 */
package com.syreza.agent.modal;

import android.graphics.drawable.Drawable;

public class AgentMyAccountBean {

    private int position;
    private String nameOfAccountItem;
    private Drawable imageID;
    /**
     * Defaults to false, but the only constructor always overwrites it.
     */
    private boolean showNotificationCount = false;

    public AgentMyAccountBean(int position, String nameOfAccountItem, Drawable imageID, boolean showNotificationCount) {
        this.position = position;
        this.nameOfAccountItem = nameOfAccountItem;
        this.imageID = imageID;
        this.showNotificationCount = showNotificationCount;
    }

    public int itemAddedAtPosition() {
        return position;
    }

    public void setAddPosition(int position) {
        this.position = position;
    }

    public String getNameOfAccountItem() {
        return nameOfAccountItem;
    }

    public void setNameOfAccountItem(String nameOfAccountItem) {
        this.nameOfAccountItem = nameOfAccountItem;
    }

    public Drawable getImageID() {
        return imageID;
    }

    public void setImageID(Drawable imageID) {
        this.imageID = imageID;
    }

    public boolean isShowNotificationCount() {
        return showNotificationCount;
    }

    public void setShowNotificationCount(boolean showNotificationCount) {
        this.showNotificationCount = showNotificationCount;
    }
}

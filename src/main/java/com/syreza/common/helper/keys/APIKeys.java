/*
 * Enum of fixed lowercase strings for user type, device type, login provider and on/off settings;
 * getKey and toString both return that string.
 */
package com.syreza.common.helper.keys;

public enum APIKeys {
    LOGIN_USER_TYPE_RENTER("renter"),
    LOGIN_USER_TYPE_AGENT("agent"),
    DEVICE_TYPE("android"),
    LOGIN_TYPE_FACEBOOK("facebook"),
    SETTING_ON("on"),
    SETTING_OFF("off"),
    LOGIN_TYPE_GOOGLE("google");

    private String text;

    public String getKey() {
        return this.text;
    }

    APIKeys(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}

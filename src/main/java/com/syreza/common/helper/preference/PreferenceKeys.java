/*
 * Enum of key names for SyreZaPreference, which passes getKey's string to SharedPreferences as the
 * storage key; toString returns the same string. Most constants carry their own name as the
 * string, but a few differ. USER_TYPE_RENTER and USER_TYPE_AGENT hold "renter" and "agent", the
 * same values as the user-type strings in APIKeys, and USER_TYPE_GUEST holds "guest".
 */
package com.syreza.common.helper.preference;

public enum PreferenceKeys {

    ACCESS_TOKEN("ACCESS_TOKEN"),
    LOGGED_IN_USER_ID("LOGGED_IN_USER_ID"),
    LOGGED_IN_USER_FIRST_NAME("LOGGED_IN_USER_FIRST_NAME"),
    LOGGED_IN_USER_LAST_NAME("LOGGED_IN_USER_LAST_NAME"),
    LOGGED_IN_USER_FULL_NAME("LOGGED_IN_USER_FULL_NAME"),
    LOGGED_IN_USER_PROFILE_PIC("LOGGED_IN_USER_PROFILE_PIC"),
    LOGGED_IN_USER_RATING("LOGGED_IN_USER_RATING"),
    /**
     * Saved under "USER_TYPE", not the constant's name, so renaming the constant keeps old data
     * readable but changing this string does not.
     */
    LOGGED_IN_USER_TYPE("USER_TYPE"),
    USER_TYPE_RENTER("renter"),
    USER_TYPE_AGENT("agent"),
    USER_TYPE_GUEST("guest"),
    USER_NOT_LOGGED_IN("USER_NOT_LOGGED_IN"),
    PENDING_SOCIAL("PENDING_SOCIAL"),
    YES("YES"),
    LOGGED_ACCOUNT_TYPE("LOGGED_ACCOUNT_TYPE"),
    ACCOUNT_NORMAL("ACCOUNT_NORMAL"),
    ACCOUNT_FACEBOOK("ACCOUNT_FACEBOOK"),
    ACCOUNT_GOOGLE("ACCOUNT_GOOGLE"),
    DEVICE_ID_FIRE_BASE("DEVICE_ID_FIRE_BASE"),
    DUMMY("DUMMY"),

    /**
     * These four use lowercase strings, unlike the uppercase keys around them; editing any string
     * leaves values saved under the old one unreachable.
     */
    NOTIFICATION_FLAG("notification_flag"),
    NOTIFICATION_COUNT("notification_count"),
    MESSAGE_FLAG("message_flag"),
    MESSAGE_COUNT("message_count"),

    REMEMBER_AGENT("REMEMBER_AGENT"),
    REMEMBER_AGENT_EMAIL_ID("REMEMBER_AGENT_EMAIL_ID"),
    REMEMBER_AGENT_PASSWORD("REMEMBER_AGENT_PASSWORD"),
    REMEMBER_RENTER("REMEMBER_RENTER"),
    REMEMBER_RENTER_EMAIL_ID("REMEMBER_RENTER_EMAIL_ID"),
    REMEMBER_RENTER_PASSWORD("REMEMBER_RENTER_PASSWORD"),
    // Filter Keys
    IS_FILTER_APPLIED("IS_FILTER_APPLIED"),
    FILTER_MIN_PRICE("FILTER_MIN_PRICE"),
    FILTER_MAX_PRICE("FILTER_MAX_PRICE"),
    FILTER_PROPERTY_TYPE("FILTER_PROPERTY_TYPE"),
    FILTER_BEDROOMS("FILTER_BEDROOMS"),
    FILTER_BATHROOMS("FILTER_BATHROOMS"),
    FILTER_AVAILABILITY("FILTER_AVAILABILITY"),
    FILTER_AGREEMENT("FILTER_AGREEMENT"),
    FILTER_AGENT_FEE("FILTER_AGENT_FEE"),
    FILTER_PROPERTY_TYPE_LIST("FILTER_PROPERTY_TYPE_LIST"),
    FILTER_AMENITIES_LIST("FILTER_AMENITIES_LIST");




    private String text;

    PreferenceKeys(String text)
    {
        this.text = text;
    }

    public String getKey()
    {
        return this.text;
    }

    @Override
    public String toString() {
        return text;
    }
}

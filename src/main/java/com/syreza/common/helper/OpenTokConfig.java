package com.syreza.common.helper;

/**
 * OpenTok session values. The screens copy the session id and token of a chat or showing into
 * SESSION_ID and TOKEN before connecting.
 */
public class OpenTokConfig {

    public static String SESSION_ID = "";
    public static String TOKEN = "";

    /**
     * Stays null: the session id and token come from the server, not from a chat server URL.
     */
    public static final String CHAT_SERVER_URL = null;

    /**
     * Set by areHardCodedConfigsValid when a value is missing.
     */
    public static String hardCodedConfigErrorMessage;

    /**
     * Returns true when both SESSION_ID and TOKEN are filled. Otherwise it sets
     * hardCodedConfigErrorMessage and returns false.
     */
    public static boolean areHardCodedConfigsValid() {
        if (SESSION_ID == null || SESSION_ID.isEmpty()) {
            hardCodedConfigErrorMessage = "SESSION_ID in OpenTokConfig cannot be null or empty.";
            return false;
        }
        if (TOKEN == null || TOKEN.isEmpty()) {
            hardCodedConfigErrorMessage = "TOKEN in OpenTokConfig cannot be null or empty.";
            return false;
        }
        return true;
    }
}

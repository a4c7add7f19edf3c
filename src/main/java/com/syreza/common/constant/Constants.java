/*
 * Collects app-wide constants: OkHttp media types for multipart uploads, image and logging
 * strings, the splash delay, notification ids, and string keys for notification types and showing
 * events. Two of the int ids are not final, so code elsewhere can change them at runtime.
 */
package com.syreza.common.constant;

import okhttp3.MediaType;

public class Constants {


    /**
     * OkHttp's MediaType.parse returns null for a string it cannot parse. Both strings here are
     * well-formed, so these fields hold real media types.
     */
    public static final MediaType MULTI_PART_FORM_DATA = MediaType.parse("multipart/form-data");
    public static final MediaType MEDIA_TYPE_WILD_CARD = MediaType.parse("*/*");

    public static final String IMAGE_TYPE_LOCAL = "IMAGE_TYPE_LOCAL";
    public static final String IMAGE_TYPE_SERVER = "IMAGE_TYPE_SERVER";

    public static final String TAG_LOGCAT = "syreza";
    /**
     * This is the four-letter word "null", not a null reference, and it differs from BLANK_STRING.
     */
    public static final String NULL_STRING = "null";
    public static final String BLANK_STRING = "";
    public static final String SINGLE_SPACE = " ";
    public static final String FORWARD_SLASH = "/";
    public static final String DIR_SILI_COMPRESSOR ="/SiliCompressor" ;
    public static final String IMAGE_TYPE =".jpg" ;
    public static final int BITMAP_QUALITY_10 = 80;
    /**
     * Unlike its neighbours this field is not final, so any code can reassign it at runtime.
     */
    public static int NOTIFICATION_ID_BIG_IMAGE = 101;


    public static final long SPLASH_TIME_OUT = 1500;


    /* INITIAL VALUE OF NOTIFICATION ID */
    public static int NOTIFICATION_ID = 100;


    /*
    * Notification types
    * */
    public static final String NOTIFICATION_TYPE_NEW_MESSAGE = "new_message";
    /**
     * The values keep their exact spelling, including "upcomming" and "5mint", so any code that
     * compares against them needs these literals character for character.
     */
    public static final String NOTIFICATION_TYPE_PROPERTY_DEACTIVATE = "property_deactivate";
    public static final String NOTIFICATION_TYPE_INACTIVE_PROPERTY_EXTENDED = "inactive_property_extended";
    public static final String NOTIFICATION_TYPE_EXPIRATION = "property_expiration";
    public static final String NOTIFICATION_TYPE_FAVORITE_PROPERTY = "favorite_property";
    public static final String NOTIFICATION_TYPE_RENTER_CANCEL_SHOWING = "renter_cancel_showing";
    public static final String NOTIFICATION_TYPE_SHOWING_ACCEPT = "showing_accept";
    public static final String NOTIFICATION_TYPE_UPCOMING_SHOWING_RENTER = "upcomming_showing_5mint_renter";
    public static final String NOTIFICATION_TYPE_UPCOMING_SHOWING_AGENT = "upcomming_showing_5mint_agent";
    public static final String NOTIFICATION_TYPE_SHOWING_REJECT = "showing_reject";
    public static final String NOTIFICATION_TYPE_AGENT_CANCEL_SHOWING = "agent_cancel_showing";
    public static final String NOTIFICATION_TYPE_BEGIN_SHOWING = "begin_showing";
    public static final String NOTIFICATION_TYPE_END_SHOWING = "end_showing";
    public static final String NOTIFICATION_TYPE_FULL_SHOWING = "full_showing";
    public static final String NOTIFICATION_TYPE_SHOWING = "showing";
    public static final String NOTIFICATION_TYPE_RATING = "rating";


    /**
     * Unlike the snake_case notification types above, these four values are camelCase event names.
     */
    public static final String RENTER_ONLINE = "renterOnline";
    public static final String RENTER_OFFLINE = "renterOffline";
    public static final String SHOWING_ENDED = "endShowing";
    public static final String SHOWING_MESSAGE = "showingMessage";
}

package com.syreza.common.helper;

import android.content.Context;
import android.content.Intent;

import com.syreza.common.activity.startup.WelcomeActivity;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.preference.SyreZaPreference;

/**
 * Ends the local session. Only session values are removed: the REMEMBER_* login values and the
 * device id stay.
 */
public class ClearPreference {

    private static final PreferenceKeys[] SESSION_KEYS = {
            PreferenceKeys.ACCESS_TOKEN,
            PreferenceKeys.LOGGED_IN_USER_ID,
            PreferenceKeys.LOGGED_IN_USER_FIRST_NAME,
            PreferenceKeys.LOGGED_IN_USER_LAST_NAME,
            PreferenceKeys.LOGGED_IN_USER_FULL_NAME,
            PreferenceKeys.LOGGED_IN_USER_PROFILE_PIC,
            PreferenceKeys.LOGGED_IN_USER_RATING,
            PreferenceKeys.LOGGED_IN_USER_TYPE,
            PreferenceKeys.LOGGED_ACCOUNT_TYPE,
            PreferenceKeys.PENDING_SOCIAL,
            PreferenceKeys.NOTIFICATION_FLAG,
            PreferenceKeys.NOTIFICATION_COUNT,
            PreferenceKeys.MESSAGE_FLAG,
            PreferenceKeys.MESSAGE_COUNT,
            PreferenceKeys.IS_FILTER_APPLIED,
            PreferenceKeys.FILTER_MIN_PRICE,
            PreferenceKeys.FILTER_MAX_PRICE,
            PreferenceKeys.FILTER_PROPERTY_TYPE,
            PreferenceKeys.FILTER_BEDROOMS,
            PreferenceKeys.FILTER_BATHROOMS,
            PreferenceKeys.FILTER_AVAILABILITY,
            PreferenceKeys.FILTER_AGREEMENT,
            PreferenceKeys.FILTER_AGENT_FEE
    };

    /**
     * Removes the session values. The two filter lists are stored as sets, so they are emptied
     * with removeValueOfList.
     */
    public static void clearingValues(Context context) {
        SyreZaPreference syreZaPreference = new SyreZaPreference(context);
        for (PreferenceKeys key : SESSION_KEYS) {
            syreZaPreference.removeValue(key);
        }
        syreZaPreference.removeValueOfList(PreferenceKeys.FILTER_PROPERTY_TYPE_LIST);
        syreZaPreference.removeValueOfList(PreferenceKeys.FILTER_AMENITIES_LIST);
    }

    /**
     * Clears the session after a logout and opens the welcome screen in a new task, so back
     * cannot return to the logged-in screens.
     */
    public static void clearDataLogout(Context context) {
        clearingValues(context);
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}

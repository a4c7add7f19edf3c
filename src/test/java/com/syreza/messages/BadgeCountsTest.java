/*
 * Checks how push badge counts land in preferences with no screen to update. Two pushes are
 * checked: one with zero counts and one with counts 5 and 3. A freshly started Notifications
 * screen must then reset the notice flag and count.
 */
package com.syreza.messages;

import android.content.Intent;

import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.Notifications;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.fcm.MyAndroidFireBaseMsgService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Rule: push badge counts are stored with no screen open, zero counts clear the flags, and a cold Notifications
 * screen clears the notice badge. */
public class BadgeCountsTest extends MessagesCase {

    @Test
    public void badgesStoredWhileAppClosedAndClearedByNotifications() {
        // Logging in and then finishing the landing screen leaves a signed-in user with no screen
        // open.
        logInAs(newUser("renter", "Bea")).finish();
        // Clearing these three static hooks leaves a push with no live screen or toolbar to
        // refresh, so only the stored preferences can change.
        MyAndroidFireBaseMsgService.mUpdateNotificationStatus = null;
        MyAndroidFireBaseMsgService.mUpdateMessageCountStatus = null;
        LandingScreen.toolBarLandingScreen = null;
        SyreZaPreference prefs = new SyreZaPreference(RuntimeEnvironment.getApplication());
        // Zero counts must set both flags to "false".
        push("0", "0");
        assertEquals("false|false", prefs.getValue(PreferenceKeys.NOTIFICATION_FLAG) + "|" + prefs.getValue(PreferenceKeys.MESSAGE_FLAG));
        push("5", "3");
        // Counts are stored as the strings the payload carried, next to flags set to "true".
        assertEquals("true|5|true|3", prefs.getValue(PreferenceKeys.NOTIFICATION_FLAG) + "|" + prefs.getValue(PreferenceKeys.NOTIFICATION_COUNT)
                + "|" + prefs.getValue(PreferenceKeys.MESSAGE_FLAG) + "|" + prefs.getValue(PreferenceKeys.MESSAGE_COUNT));
        start(new Intent(RuntimeEnvironment.getApplication(), Notifications.class));
        // The flag is polled rather than asserted at once because the reset may happen after start
        // returns.
        waitFor(() -> prefs.getValue(PreferenceKeys.NOTIFICATION_FLAG).equals("false"));
        assertEquals("0", prefs.getValue(PreferenceKeys.NOTIFICATION_COUNT));
    }

    private static void push(String notices, String messages) {
        // For example, push("5", "3") sends unread_badge_count "5" and unread_message_count "3" as
        // JSON strings.
        deliverPush("{\"type\":\"showing_reject\",\"unread_badge_count\":\"" + notices
                + "\",\"unread_message_count\":\"" + messages + "\"}", "Your showing was declined");
    }
}

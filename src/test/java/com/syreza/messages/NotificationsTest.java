/*
 * Checks the agent's notice flow after a renter's showing request. Login must find the notice flag
 * set, and opening the bell must list the renter's notice and reset the flag and count. The row
 * must offer Accept, Reject and Rate the agent, and back must return RESULT_OK.
 */
package com.syreza.messages;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.syreza.R;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.preference.SyreZaPreference;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MSG-3: the bell opens the notices, which clear the badge, offer the notice's actions and answer OK on back. */
public class NotificationsTest extends MessagesCase {

    @Test
    public void bellListsNoticesAndClearsBadge() {
        User agent = newUser("agent", "Abel");
        User renter = newUser("renter", "Rosa");
        // The showing request is what raises the agent's notice flag before login.
        proposeShowing(renter, agent, newProperty(agent));
        Activity landing = logInAs(agent);
        SyreZaPreference prefs = new SyreZaPreference(landing);
        assertEquals("true", prefs.getValue(PreferenceKeys.NOTIFICATION_FLAG));
        Activity notifications = openNotifications((com.syreza.common.activity.LandingScreen) landing);
        RecyclerView list = notifications.findViewById(R.id.commonNotifications);
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(texts(list.getChildAt(0)).contains("Rosa Tester"));
        // Flag and count are reset once the notices have loaded.
        assertEquals("false", prefs.getValue(PreferenceKeys.NOTIFICATION_FLAG));
        assertEquals("0", prefs.getValue(PreferenceKeys.NOTIFICATION_COUNT));
        assertEquals(Arrays.asList("Accept", "Reject", "Rate the agent"), options(list.getChildAt(0)));
        notifications.onBackPressed();
        // Back must finish with RESULT_OK for the screen that opened the notices.
        assertEquals(Activity.RESULT_OK, shadowOf(notifications).getResultCode());
    }
}

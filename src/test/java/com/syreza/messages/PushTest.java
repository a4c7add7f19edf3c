/*
 * Checks a new_message push before and after the renter logs in. The first delivery, before login,
 * must leave the tray empty. After one real message the renter's inbox holds one thread, and the
 * same push is delivered again. The thread row and inbox label must then take the payload's text
 * and counts, and the notice count is stored. The posted tray notice must open Notifications
 * marked as coming from a message.
 */
package com.syreza.messages;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.Notifications;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.preference.SyreZaPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MSG-9: a new-message push stores the badges, moves the thread up and posts a notice that opens the inbox. */
public class PushTest extends MessagesCase {

    @Test
    public void newMessagePushUpdatesInboxAndTray() {
        // The system notification service is read through its Robolectric shadow to count and
        // inspect posted notices.
        NotificationManager tray = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        User agent = newUser("agent", "Arno");
        User renter = newUser("renter", "Rene");
        String data = "{\"type\":\"new_message\",\"sender_id\":\"" + agent.id + "\",\"unread_badge_count\":\"2\","
                + "\"unread_message_count\":\"4\",\"thread_message_count\":\"4\",\"last_message\":\"Are you there?\","
                + "\"last_message_time\":\"2026-01-05 10:00:00\"}";
        deliverPush(data, "You have a new message");
        // The delivery before any login posts nothing to the tray.
        assertEquals(0, shadowOf(tray).size());
        // One real message gives the renter a single thread for the second push to update.
        api(agent.token, "send-message", "message", "Hello", "receiver_id", renter.id);
        LandingScreen landing = logInAs(renter);
        landing.getFragmentTabHost().setCurrentTab(3);
        waitFor(() -> landing.findViewById(R.id.renterInboxThreadsList) != null
                && ((RecyclerView) landing.findViewById(R.id.renterInboxThreadsList)).getChildCount() == 1);
        // The second delivery arrives with the inbox shown, so its values must reach the visible
        // row and label.
        deliverPush(data, "You have a new message");
        RecyclerView list = landing.findViewById(R.id.renterInboxThreadsList);
        waitFor(() -> texts(list.getChildAt(0)).contains("Are you there?"));
        // "4" matches the payload's thread and unread message counts, both 4.
        assertTrue(texts(list.getChildAt(0)).contains("4"));
        // The label takes unread_message_count 4 instead of counting the one real message.
        assertTrue(texts(landing.getWindow().getDecorView()).contains("Inbox (4)"));
        // The notice count "2" comes from unread_badge_count.
        assertEquals("2", new SyreZaPreference(landing).getValue(PreferenceKeys.NOTIFICATION_COUNT));
        Notification posted = shadowOf(tray).getAllNotifications().get(0);
        // The notice's pending intent must target Notifications with the extra from set to
        // "message".
        assertEquals(Notifications.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("message", shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("from"));
    }
}

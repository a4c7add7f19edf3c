/*
 * Checks the renter's inbox for a single agent message. It checks the "Inbox (1)" label, then the
 * row's sender, text and unread count. Finally, clicking the row must start ChatActivity with the
 * agent's id and the thread id.
 */
package com.syreza.messages;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.syreza.R;
import com.syreza.common.activity.ChatActivity;
import com.syreza.common.activity.LandingScreen;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MSG-1: the inbox lists the user's threads with their unread counts and opens a thread's chat. */
public class InboxTest extends MessagesCase {

    @Test
    public void inboxListsThreadsAndOpensChat() {
        User agent = newUser("agent", "Alice");
        User renter = newUser("renter", "Rita");
        api(agent.token, "send-message", "message", "Flat is free on Monday", "receiver_id", renter.id);
        LandingScreen landing = logInAs(renter);
        // The tab label carries the unread count in brackets: one message gives "Inbox (1)".
        assertTrue(texts(landing.getWindow().getDecorView()).contains("Inbox (1)"));
        landing.getFragmentTabHost().setCurrentTab(3);
        waitFor(() -> landing.findViewById(R.id.renterInboxThreadsList) != null);
        RecyclerView list = landing.findViewById(R.id.renterInboxThreadsList);
        waitFor(() -> list.getChildCount() == 1);
        // The sender is shown by full name, and newUser always signs up with last name "Tester";
        // "1" is the unread count.
        assertTrue(texts(list.getChildAt(0)).containsAll(java.util.Arrays.asList("Alice Tester", "Flat is free on Monday", "1")));
        list.getChildAt(0).performClick();
        // The row starts the chat for a result, so the intent is read from the shadow's
        // started-for-result record.
        Intent chat = shadowOf(landing).getNextStartedActivityForResult().intent;
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(agent.id, chat.getStringExtra("receiver_id"));
        // The session id is the thread id, built as thr-<agent id>-<renter id>.
        assertEquals("thr-" + agent.id + "-" + renter.id, chat.getStringExtra("session_id"));
    }
}

/*
 * Drives one chat end to end. The agent sends a message through the API, and the renter opens that
 * thread from the inbox and sees it. The renter then sends a blank message and a real reply, and
 * the backend must hold exactly two messages. A second session on the same thread then signals an
 * agent message, which must appear with no dialog left showing.
 */
package com.syreza.messages;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.opentok.android.Session;
import com.syreza.R;
import com.syreza.common.activity.ChatActivity;
import com.syreza.common.activity.LandingScreen;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** MSG-2: a chat shows its history, sends (not when blank) and receives; the other side finds the message. */
public class ChatTest extends MessagesCase {

    @Test
    public void chatShowsHistorySendsAndReceives() {
        User agent = newUser("agent", "Alma");
        User renter = newUser("renter", "Ruth");
        api(agent.token, "send-message", "message", "Flat is free on Monday", "receiver_id", renter.id);
        LandingScreen landing = logInAs(renter);
        // Tab index 3 is the one holding the inbox thread list.
        landing.getFragmentTabHost().setCurrentTab(3);
        waitFor(() -> landing.findViewById(R.id.renterInboxThreadsList) != null
                && ((RecyclerView) landing.findViewById(R.id.renterInboxThreadsList)).getChildCount() == 1);
        ((RecyclerView) landing.findViewById(R.id.renterInboxThreadsList)).getChildAt(0).performClick();
        // The row click only records an intent started for a result, so that intent is launched
        // here to get a real ChatActivity.
        ChatActivity chat = start(shadowOf(landing).getNextStartedActivityForResult().intent);
        RecyclerView bubbles = chat.findViewById(R.id.recyclerViewChat);
        waitFor(() -> texts(bubbles).contains("Flat is free on Monday"));
        EditText input = chat.findViewById(R.id.editTextMessage);
        // The whitespace-only message is sent first; the total of 2 checked below shows it was not
        // stored.
        input.setText("   ");
        chat.findViewById(R.id.sendMessageButton).performClick();
        input.setText("See you then");
        chat.findViewById(R.id.sendMessageButton).performClick();
        waitFor(() -> texts(bubbles).contains("See you then"));
        // Thread ids take the form thr-<agent id>-<renter id>, the same value InboxTest expects as
        // the chat's session id.
        String thread = "thr-" + agent.id + "-" + renter.id;
        waitFor(() -> api(agent.token, "get-message", "thread_id", thread).optJSONObject("data").optInt("total") == 2);
        // A second session on the thread id acts as the agent's device, built with the chat
        // activity as context.
        Session agentDevice = new Session.Builder(chat, "key", thread).build();
        agentDevice.connect("token");
        waitFor(() -> agentDevice.getConnection() != null);
        // The agent signal type and a JSON body with message and created_at are what the chat must
        // show as a received bubble.
        agentDevice.sendSignal(ChatActivity.SIGNAL_TYPE_FROM_AGENT, "{\"message\":\"Is 10 ok?\",\"created_at\":\"2026-01-05 10:00:00\"}", true);
        waitFor(() -> texts(bubbles).contains("Is 10 ok?"));
        assertNull(dialogMessage());
    }
}

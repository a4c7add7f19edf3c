/*
 * Two renters propose showings of one agent's property, so the agent's notice list starts with two
 * rows. Accepting row 0 must remove one row, start ChatActivity with the second renter as receiver
 * and give that renter exactly one "showing_accept" notice. Rejecting the remaining row first asks
 * for confirmation, then empties the list and opens chat with the first renter, who gets exactly
 * one "showing_reject" notice.
 */
package com.syreza.messages;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.syreza.common.activity.ChatActivity;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** MSG-4: the agent accepts one showing request and, after confirming, rejects another; each opens the chat. */
public class ShowingRequestTest extends MessagesCase {

    @Test
    public void acceptAndRejectOpenChatWithRenter() {
        User agent = newUser("agent", "Axel");
        User first = newUser("renter", "Fay");
        User second = newUser("renter", "Sid");
        String property = newProperty(agent);
        proposeShowing(first, agent, property);
        proposeShowing(second, agent, property);
        RecyclerView list = notices(agent, 2);
        Activity screen = (Activity) list.getContext();
        options(list.getChildAt(0));
        choose("Accept");
        // The wait covers both the row removal and the chat launch; the receiver check below shows
        // row 0 held the second renter's proposal.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && shadowOf(screen).peekNextStartedActivity() != null);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(second.id, chat.getStringExtra("receiver_id"));
        assertEquals(Collections.singletonList("showing_accept"), noticeTypes(second));
        options(list.getChildAt(0));
        choose("Reject");
        assertEquals("Are you sure you want to reject?", awaitDialog());
        confirm();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The accept's chat intent was already taken off the started-activity queue above, so this
        // one is the reject's.
        assertEquals(first.id, shadowOf(screen).getNextStartedActivity().getStringExtra("receiver_id"));
        assertEquals(Collections.singletonList("showing_reject"), noticeTypes(first));
    }
}

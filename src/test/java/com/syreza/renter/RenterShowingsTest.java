/*
 * Checks the renter's upcoming and past showings after booking one through the helpers. An
 * upcoming row shows the property name and time, keeps join off until the agent begins, and opens
 * the property detail with the agent's id. Cancelling asks first, then moves the showing to the
 * past tab and off the server's upcoming list. A begun and ended showing shows as completed in the
 * past tab, and its message button opens chat with the agent.
 */
package com.syreza.renter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.syreza.R;
import com.syreza.common.activity.ChatActivity;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.PropertyDetailActivity;
import com.syreza.common.helper.keys.IntentKeys;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** RNT-4, RNT-5 and RNT-8: the renter's upcoming and past showings. */
public class RenterShowingsTest extends RenterTestCase {

    @Test
    public void upcomingListsTheBookedShowing() throws Exception {
        LandingScreen landing = logInNewRenter();
        JSONObject omar = session("agent", AGENT_2, AGENT_PASSWORD);
        bookShowing(landing, omar, "Loop condo");
        openTab(landing, 2);
        View row = row(landing, R.id.renterMyShowingsUpComing, 0);
        assertEquals("Loop condo", text(row, R.id.propertyName));
        // The booked time is expected to appear as 10:00 in the date text.
        assertTrue(text(row, R.id.textViewAvailibilityDate).contains("10:00"));
        // The agent has not begun this showing, so join is off.
        assertFalse(row.findViewById(R.id.textView_join_showing).isEnabled());
        row.findViewById(R.id.imageViewProperty).performClick();
        Intent detail = started(landing);
        assertEquals(PropertyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent must carry the booking agent's id under the AGENT_ID key.
        assertEquals(omar.getJSONObject("user").getString("id"), detail.getStringExtra(IntentKeys.AGENT_ID.getKey()));
    }

    @Test
    public void cancelAsksThenMovesTheShowingToPast() throws Exception {
        LandingScreen landing = logInNewRenter();
        bookShowing(landing, session("agent", AGENT_2, AGENT_PASSWORD), "Loop condo");
        openTab(landing, 2);
        row(landing, R.id.renterMyShowingsUpComing, 0).findViewById(R.id.textView_cancel).performClick();
        assertEquals("Are you sure you want to cancel this showing ?", awaitDialog());
        press(DialogInterface.BUTTON_POSITIVE);
        // After the positive press the past list must hold the showing as Cancelled and the past
        // tab, index 1, must be selected.
        View past = row(landing, R.id.renterMyShowingsPast, 0);
        assertEquals("Cancelled", text(past, R.id.showingStatus));
        assertEquals(1, ((TabLayout) landing.findViewById(R.id.tabsLayoutRenterMyShowings)).getSelectedTabPosition());
        // The server's upcoming list must be empty after the cancel.
        assertEquals(0, api(appToken(landing), "showing-availability", "status", "Upcoming", "page", "1")
                .getJSONObject("showing").getJSONArray("data").length());
    }

    @Test
    public void pastShowingMessagesItsAgent() throws Exception {
        LandingScreen landing = logInNewRenter();
        JSONObject omar = session("agent", AGENT_2, AGENT_PASSWORD);
        String showing = bookShowing(landing, omar, "Loop condo");
        api(omar.getString("access_token"), "begin-showing", "showing_id", showing);
        api(omar.getString("access_token"), "end-showing", "showing_id", showing);
        openTab(landing, 2);
        ((TabLayout) landing.findViewById(R.id.tabsLayoutRenterMyShowings)).getTabAt(1).select();
        View past = row(landing, R.id.renterMyShowingsPast, 0);
        // Begun and then ended through the API, the showing must read Completed.
        assertEquals("Completed", text(past, R.id.showingStatus));
        past.findViewById(R.id.messageAgent).performClick();
        Intent chat = started(landing);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat must carry the agent's display name and the agent's id as receiver.
        assertEquals("Omar Diaz", chat.getStringExtra("name"));
        assertEquals(omar.getJSONObject("user").getString("id"), chat.getStringExtra("receiver_id"));
        // A second tap is followed by a screen turn before its reply; with no assertion after it,
        // the test passes if nothing throws.
        past.findViewById(R.id.messageAgent).performClick();
        turnBeforeTheReply(landing);
    }
}

/*
 * Checks the rules the renter's showing screens rest on. Three bookings are moved to different
 * states through the API, and the upcoming tab must show only the one still booked, with its join
 * button off until a begin_showing push. A later booking appears after an accept push, and the
 * past tab must hold the cancelled and the completed showings. The second test declines a cancel,
 * ends a joined showing by push, and expects the rating dialog on the first leave but not the
 * second.
 */
package com.syreza.renter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.renter.activity.JoinShowing;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the renter's showing jobs rest on: the upcoming/past split, cancel and rating. */
public class RenterShowingRulesTest extends RenterTestCase {

    @Test
    public void showingsSplitByStatusAndGoLiveOnPush() throws Exception {
        LandingScreen landing = logInNewRenter();
        JSONObject omar = session("agent", AGENT_2, AGENT_PASSWORD);
        String agent = omar.getString("access_token");
        // Each booking is sent to a different state: the first stays booked, the second is begun
        // and ended, the third is cancelled.
        String live = bookShowing(landing, omar, "Loop condo"), done = bookShowing(landing, omar, "Loop condo"),
                dropped = bookShowing(landing, omar, "Loop condo");
        api(agent, "begin-showing", "showing_id", done);
        api(agent, "end-showing", "showing_id", done);
        api(agent, "showing-cancel", "showing_id", dropped);
        openTab(landing, 2);
        View join = row(landing, R.id.renterMyShowingsUpComing, 0).findViewById(R.id.textView_join_showing);
        assertEquals(1, count(landing, R.id.renterMyShowingsUpComing));
        // The one remaining upcoming showing has not begun, so its join button is off.
        assertFalse(join.isEnabled());
        api(agent, "begin-showing", "showing_id", live);
        deliverPush("{\"type\":\"begin_showing\",\"showing_id\":\"" + live + "\"}", null);
        // The row is read again because the list may rebind after the push; the kept view's id
        // finds the join button in the fresh row.
        waitFor(() -> row(landing, R.id.renterMyShowingsUpComing, 0).findViewById(join.getId()).isEnabled());
        // The new booking shows only after the accept push, bringing the upcoming count to 2.
        bookShowing(landing, omar, "Loop condo");
        deliverPush("{\"type\":\"showing_accept\"}", "Your showing was accepted");
        waitFor(() -> count(landing, R.id.renterMyShowingsUpComing) == 2);
        ((TabLayout) landing.findViewById(R.id.tabsLayoutRenterMyShowings)).getTabAt(1).select();
        String first = text(row(landing, R.id.renterMyShowingsPast, 0), R.id.showingStatus);
        String second = text(row(landing, R.id.renterMyShowingsPast, 1), R.id.showingStatus);
        // Sets are compared so the past rows may come in either order.
        assertEquals(new HashSet<>(Arrays.asList("Cancelled", "Completed")),
                new HashSet<>(Arrays.asList(first, second)));
    }

    @Test
    public void declinedCancelKeepsTheShowingAndRatingIsAskedOnce() throws Exception {
        LandingScreen landing = logInNewRenter();
        JSONObject omar = session("agent", AGENT_2, AGENT_PASSWORD);
        String showing = bookShowing(landing, omar, "Loop condo");
        api(omar.getString("access_token"), "begin-showing", "showing_id", showing);
        openTab(landing, 2);
        row(landing, R.id.renterMyShowingsUpComing, 0).findViewById(R.id.textView_cancel).performClick();
        awaitDialog();
        press(DialogInterface.BUTTON_NEGATIVE);
        // Declining the cancel must keep exactly one upcoming showing on the server.
        assertEquals(1, upcoming(appToken(landing)));
        Activity first = joinLive(landing);
        deliverPush("{\"type\":\"end_showing\",\"showing_id\":\"" + showing + "\",\"agent_id\":\""
                + omar.getJSONObject("user").getString("id") + "\"}", null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog rating = ShadowDialog.getLatestDialog();
        // Cancelling the rating dialog must leave the live screen open.
        rating.findViewById(R.id.button_cancel).performClick();
        assertFalse(first.isFinishing());
        // Leaving by endCall brings up the rating dialog again, and submitting it closes the
        // screen.
        first.findViewById(R.id.endCall).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_submit).performClick();
        waitFor(first::isFinishing);
        // Moving to another tab and back makes the showings tab show its rows again before the
        // second join.
        openTab(landing, 0);
        openTab(landing, 2);
        Activity second = joinLive(landing);
        // After a rating was submitted, endCall must finish the screen at once with no dialog.
        second.findViewById(R.id.endCall).performClick();
        assertTrue(second.isFinishing());
    }

    /** Taps "Join A Live Showing" on the first upcoming row and opens the live screen once connected. */
    private Activity joinLive(LandingScreen landing) {
        row(landing, R.id.renterMyShowingsUpComing, 0).findViewById(R.id.textView_join_showing).performClick();
        Activity live = start(startedForResult(landing, JoinShowing.class).intent);
        // An enabled message field shows the live screen has connected.
        waitFor(() -> live.findViewById(R.id.editTextMessage).isEnabled());
        return live;
    }

    /**
     * Counts the first page of "Upcoming" showings for the given token.
     */
    private static int upcoming(String token) throws Exception {
        return api(token, "showing-availability", "status", "Upcoming", "page", "1").getJSONObject("showing")
                .getJSONArray("data").length();
    }
}

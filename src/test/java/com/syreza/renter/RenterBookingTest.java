/*
 * Covers a renter joining an existing showing and proposing a new time, each reached from a
 * favourited property. openExistingShowings favourites the property, follows the favourites tab to
 * the agent list and on to the existing-showings screen, storing both screens and the starting
 * intent in fields. returnToAgentList reads those fields to hand the result back, so it may run
 * only after openExistingShowings. upcoming asks the API for the renter's or agent's first page of
 * upcoming showings, which the tests check against what the screens did.
 */
package com.syreza.renter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.helper.date.DateFormatter;
import com.syreza.renter.activity.ProposeNewTime;
import com.syreza.renter.activity.SeeExistingShowingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.time.LocalTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** RNT-2 and RNT-3: join an existing showing or propose a new time, from a favourite property; slot states. */
public class RenterBookingTest extends RenterTestCase {

    /**
     * Set by openExistingShowings and read by returnToAgentList: the agent list screen and the
     * existing-showings screen it started.
     */
    private Activity agents, see;
    /**
     * The for-result intent that started the existing-showings screen, kept so its result can be
     * delivered back to the agent list.
     */
    private ShadowActivity.IntentForResult existing;

    @Test
    public void joinAnExistingShowingOfAFavourite() throws Exception {
        LandingScreen landing = logInNewRenter();
        JSONObject omar = session("agent", AGENT_2, AGENT_PASSWORD);
        String studio = propertyId(omar, "Lakeview studio");
        String showing = scheduleShowing(omar, studio);
        openExistingShowings(landing, studio);
        // The API's first page of showings for this property and agent gives the row order the
        // screen is expected to show.
        JSONArray listed = api(appToken(landing), "showing-list", "property_id", studio, "agent_id",
                omar.getJSONObject("user").getString("id"), "page", "1").getJSONObject("data").getJSONArray("data");
        // Finds the scheduled showing's position in that list; if it is not on page 1,
        // getJSONObject runs past the end and throws JSONException.
        int at = 0;
        while (!listed.getJSONObject(at).getString("id").equals(showing)) {
            at++;
        }
        row(see, R.id.recyclerViewLiveShowing, at).findViewById(R.id.linearLayoutEnroll).performClick();
        assertEquals(see.getString(R.string.message_dialog_confirm_proposed_time_renter), awaitDialog());
        // After confirming, the renter's first upcoming showing must be the one just joined.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(showing, upcoming(appToken(landing)).getJSONObject(0).getString("id"));
        returnToAgentList();
    }

    @Test
    public void proposeANewTimeReachesTheAgent() throws Exception {
        LandingScreen landing = logInNewRenter();
        JSONObject omar = session("agent", AGENT_2, AGENT_PASSWORD);
        openExistingShowings(landing, propertyId(omar, "Loop condo"));
        see.findViewById(R.id.textViewProposeNewTime).performClick();
        ShadowActivity.IntentForResult proposeIntent = startedForResult(see, ProposeNewTime.class);
        Activity propose = start(proposeIntent.intent);
        // Row 0 of the slots is asked for only so the slot list is present before the date strip
        // is used; the view is not kept.
        row(propose, R.id.recyclerViewSlots, 0);
        // Picks the date three days ahead, which the expected prompt below builds from
        // LocalDate.now().plusDays(3).
        row(propose, R.id.dateRecyclerViewHorizontal, 3).performClick();
        ((RecyclerView) propose.findViewById(R.id.dateRecyclerViewHorizontal)).scrollBy(300, 0);
        ((TabLayout) propose.findViewById(R.id.slotsTabLayout)).getTabAt(1).select();
        // With the second slot tab selected, row 6 is the slot the prompt must end with " at 03:00
        // PM".
        row(propose, R.id.recyclerViewSlots, 6).performClick();
        String ask = awaitDialog();
        // The prompt text is the assertion message, so a failure shows what the dialog actually
        // said.
        assertTrue(ask, ask.startsWith(propose.getString(R.string.dialog_book_slot_message) + " "
                + DateFormatter.getFormattedDateForApplication(LocalDate.now().plusDays(3).toString()))
                && ask.endsWith(" at 03:00 PM"));
        // The first positive press books the slot; the second dialog asks to confirm the proposed
        // time.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(propose.getString(R.string.message_dialog_confirm_proposed_time_renter), awaitDialog());
        press(DialogInterface.BUTTON_POSITIVE);
        // Hands the propose screen's result back to the existing-showings screen, which is then
        // expected to finish.
        returnResult(see, proposeIntent, propose);
        String proposed = upcoming(appToken(landing)).getJSONObject(0).getString("id");
        // The agent's list is matched as raw JSON text: an id of 57 is looked for as "\"id\":57,",
        // so it must serialise as an unquoted number followed by a comma.
        assertTrue(upcoming(omar.getString("access_token")).toString().contains("\"id\":" + proposed + ","));
        returnToAgentList();
    }

    @Test
    public void passedSlotsAreDisabledAndNoProposesNothing() throws Exception {
        LandingScreen landing = logInNewRenter();
        openExistingShowings(landing, propertyId(session("agent", AGENT_2, AGENT_PASSWORD), "Loop condo"));
        see.findViewById(R.id.textViewProposeNewTime).performClick();
        Activity propose = start(startedForResult(see, ProposeNewTime.class).intent);
        View eightAm = row(propose, R.id.recyclerViewSlots, 0).findViewById(R.id.selectedLayout);
        // Today's 8 AM slot is enabled only before 08:00: at 07:30 both sides are true, at 09:00
        // both are false.
        assertEquals(LocalTime.now().isBefore(LocalTime.of(8, 0)), eightAm.isEnabled());
        // Tomorrow has no passed slots, so its first slot must become enabled once the list
        // rebinds.
        row(propose, R.id.dateRecyclerViewHorizontal, 1).performClick();
        waitFor(() -> row(propose, R.id.recyclerViewSlots, 0).findViewById(R.id.selectedLayout).isEnabled());
        row(propose, R.id.recyclerViewSlots, 0).findViewById(R.id.selectedLayout).performClick();
        awaitDialog();
        // Declining the booking must keep the propose screen open and leave the renter with no
        // upcoming showings.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(propose.isFinishing());
        assertEquals(0, upcoming(appToken(landing)).length());
    }

    /** Favourites the property, follows its "Join showing" button and the first agent to the existing showings. */
    private void openExistingShowings(LandingScreen landing, String property) {
        // The property is favourited through the API before the tab opens, so it appears as row 0
        // of the favourites list.
        api(appToken(landing), "favorite-property", "property_id", property, "favorite", "yes");
        openTab(landing, 1);
        row(landing, R.id.renterFavoriteProperties, 0).findViewById(R.id.joinShowing).performClick();
        // The agent list is the activity that the Join showing button started.
        agents = follow(landing);
        row(agents, R.id.recyclerViewAgentList, 0).performClick();
        // The intent is kept in the field so returnToAgentList can deliver the result of the
        // screen it starts.
        existing = startedForResult(agents, SeeExistingShowingActivity.class);
        see = start(existing.intent);
    }

    /** The existing showings screen closed with its result; the agent list closes too. */
    private void returnToAgentList() {
        // The existing-showings screen must have finished on its own before its result is handed
        // back; the agent list must then finish as well.
        assertTrue(see.isFinishing());
        returnResult(agents, existing, see);
        assertTrue(agents.isFinishing());
    }

    /**
     * Returns the data array of page 1 of "Upcoming" showings for the given token; callers read
     * index 0 or scan its text.
     */
    private static JSONArray upcoming(String token) throws Exception {
        return api(token, "showing-availability", "status", "Upcoming", "page", "1").getJSONObject("showing")
                .getJSONArray("data");
    }
}

package com.syreza.renter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;

import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.renter.activity.ProposeNewTime;
import com.syreza.renter.activity.SeeExistingShowingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RNT-2 and RNT-3: join an existing showing or propose a new time, from a favourite property. */
public class RenterBookingTest extends RenterTestCase {

    @Test
    public void joinAnExistingShowingOfAFavourite() throws Exception {
        LandingScreen landing = logInNewRenter();
        JSONObject omar = session("agent", AGENT_2, AGENT_PASSWORD);
        String studio = propertyId(omar, "Lakeview studio");
        String showing = scheduleShowing(omar, studio);
        ShadowActivity.IntentForResult existing = openExistingShowings(landing, studio);
        Activity see = start(existing.intent);
        JSONArray listed = api(appToken(landing), "showing-list", "property_id", studio, "agent_id",
                omar.getJSONObject("user").getString("id"), "page", "1").getJSONObject("data").getJSONArray("data");
        int at = 0;
        while (!listed.getJSONObject(at).getString("id").equals(showing)) {
            at++;
        }
        row(see, R.id.recyclerViewLiveShowing, at).findViewById(R.id.linearLayoutEnroll).performClick();
        assertEquals(see.getString(R.string.message_dialog_confirm_proposed_time_renter), awaitDialog());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(showing, upcoming(appToken(landing)).getJSONObject(0).getString("id"));
        returnToAgentList(existing, see);
    }

    @Test
    public void proposeANewTimeReachesTheAgent() throws Exception {
        LandingScreen landing = logInNewRenter();
        JSONObject omar = session("agent", AGENT_2, AGENT_PASSWORD);
        ShadowActivity.IntentForResult existing = openExistingShowings(landing, propertyId(omar, "Loop condo"));
        Activity see = start(existing.intent);
        see.findViewById(R.id.textViewProposeNewTime).performClick();
        ShadowActivity.IntentForResult proposeIntent = startedForResult(see, ProposeNewTime.class);
        Activity propose = start(proposeIntent.intent);
        row(propose, R.id.dateRecyclerViewHorizontal, 3).performClick();
        waitFor(() -> propose.findViewById(R.id.recyclerViewSlots) != null);
        ((TabLayout) propose.findViewById(R.id.slotsTabLayout)).getTabAt(1).select();
        row(propose, R.id.recyclerViewSlots, 6).performClick();
        String ask = awaitDialog();
        assertTrue(ask, ask.startsWith(propose.getString(R.string.dialog_book_slot_message)) && ask.endsWith(" at 03:00 PM"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(propose.getString(R.string.message_dialog_confirm_proposed_time_renter), awaitDialog());
        press(DialogInterface.BUTTON_POSITIVE);
        shadowOf(see).receiveResult(proposeIntent.intent, shadowOf(propose).getResultCode(), shadowOf(propose).getResultIntent());
        String proposed = upcoming(appToken(landing)).getJSONObject(0).getString("id");
        assertTrue(upcoming(omar.getString("access_token")).toString().contains("\"id\":" + proposed + ","));
        returnToAgentList(existing, see);
    }

    /** Favourites the property, then follows its "Join showing" button and the first agent of the list. */
    private ShadowActivity.IntentForResult openExistingShowings(LandingScreen landing, String property) {
        api(appToken(landing), "favorite-property", "property_id", property, "favorite", "yes");
        openTab(landing, 1);
        row(landing, R.id.renterFavoriteProperties, 0).findViewById(R.id.joinShowing).performClick();
        agents = follow(landing);
        row(agents, R.id.recyclerViewAgentList, 0).performClick();
        return startedForResult(agents, SeeExistingShowingActivity.class);
    }

    private Activity agents;

    /** The existing showings screen closed with its result; the agent list closes too. */
    private void returnToAgentList(ShadowActivity.IntentForResult existing, Activity see) {
        assertTrue(see.isFinishing());
        shadowOf(agents).receiveResult(existing.intent, shadowOf(see).getResultCode(), shadowOf(see).getResultIntent());
        assertTrue(agents.isFinishing());
    }

    private static JSONArray upcoming(String token) throws Exception {
        return api(token, "showing-availability", "status", "Upcoming", "page", "1").getJSONObject("showing")
                .getJSONArray("data");
    }
}

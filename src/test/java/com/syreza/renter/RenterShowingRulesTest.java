package com.syreza.renter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.fcm.MyAndroidFireBaseMsgService;
import com.syreza.renter.activity.JoinShowing;
import com.syreza.renter.activity.ProposeNewTime;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the renter's showing jobs rest on: slot states, the upcoming/past split, cancel and rating. */
public class RenterShowingRulesTest extends RenterTestCase {

    @Test
    public void todaysPassedSlotsAreDisabledAndNoProposesNothing() throws Exception {
        LandingScreen landing = logInNewRenter();
        JSONObject omar = session("agent", AGENT_2, AGENT_PASSWORD);
        api(appToken(landing), "favorite-property", "property_id", propertyId(omar, "Loop condo"), "favorite", "yes");
        openTab(landing, 1);
        row(landing, R.id.renterFavoriteProperties, 0).findViewById(R.id.joinShowing).performClick();
        Activity agents = follow(landing);
        row(agents, R.id.recyclerViewAgentList, 0).performClick();
        Activity see = start(startedForResult(agents, com.syreza.renter.activity.SeeExistingShowingActivity.class).intent);
        see.findViewById(R.id.textViewProposeNewTime).performClick();
        Activity propose = start(startedForResult(see, ProposeNewTime.class).intent);
        View eightAm = row(propose, R.id.recyclerViewSlots, 0).findViewById(R.id.selectedLayout);
        assertEquals(LocalTime.now().isBefore(LocalTime.of(8, 0)), eightAm.isEnabled());
        row(propose, R.id.dateRecyclerViewHorizontal, 1).performClick();
        waitFor(() -> row(propose, R.id.recyclerViewSlots, 0).findViewById(R.id.selectedLayout).isEnabled());
        row(propose, R.id.recyclerViewSlots, 0).findViewById(R.id.selectedLayout).performClick();
        awaitDialog();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(propose.isFinishing());
        assertEquals(0, upcoming(appToken(landing)));
    }

    @Test
    public void showingsSplitByStatusAndGoLiveOnPush() throws Exception {
        LandingScreen landing = logInNewRenter();
        JSONObject omar = session("agent", AGENT_2, AGENT_PASSWORD);
        String agent = omar.getString("access_token");
        String live = bookShowing(landing, omar, "Loop condo"), done = bookShowing(landing, omar, "Loop condo"),
                dropped = bookShowing(landing, omar, "Loop condo");
        api(agent, "begin-showing", "showing_id", done);
        api(agent, "end-showing", "showing_id", done);
        api(agent, "showing-cancel", "showing_id", dropped);
        openTab(landing, 2);
        View join = row(landing, R.id.renterMyShowingsUpComing, 0).findViewById(R.id.textView_join_showing);
        assertEquals(1, ((RecyclerView) landing.findViewById(R.id.renterMyShowingsUpComing)).getAdapter().getItemCount());
        assertFalse(join.isEnabled());
        api(agent, "begin-showing", "showing_id", live);
        Robolectric.setupService(MyAndroidFireBaseMsgService.class).onMessageReceived(new RemoteMessage("syreza",
                Collections.singletonMap("custom_data", "{\"type\":\"begin_showing\",\"showing_id\":\"" + live + "\"}")));
        waitFor(() -> row(landing, R.id.renterMyShowingsUpComing, 0).findViewById(R.id.textView_join_showing).isEnabled());
        ((TabLayout) landing.findViewById(R.id.tabsLayoutRenterMyShowings)).getTabAt(1).select();
        String first = ((TextView) row(landing, R.id.renterMyShowingsPast, 0).findViewById(R.id.showingStatus)).getText().toString();
        String second = ((TextView) row(landing, R.id.renterMyShowingsPast, 1).findViewById(R.id.showingStatus)).getText().toString();
        assertEquals(new HashSet<>(Arrays.asList("Cancelled", "Completed")), new HashSet<>(Arrays.asList(first, second)));
    }

    @Test
    public void declinedCancelKeepsTheShowingAndRatingIsAskedOnce() throws Exception {
        LandingScreen landing = logInNewRenter();
        JSONObject omar = session("agent", AGENT_2, AGENT_PASSWORD);
        api(omar.getString("access_token"), "begin-showing", "showing_id", bookShowing(landing, omar, "Loop condo"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        openTab(landing, 2);
        row(landing, R.id.renterMyShowingsUpComing, 0).findViewById(R.id.textView_cancel).performClick();
        awaitDialog();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, upcoming(appToken(landing)));
        Activity first = joinLive(landing);
        first.findViewById(R.id.endCall).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        rating.findViewById(R.id.button_cancel).performClick();
        assertFalse(first.isFinishing());
        first.findViewById(R.id.endCall).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_submit).performClick();
        waitFor(first::isFinishing);
        openTab(landing, 0);
        openTab(landing, 2);
        Activity second = joinLive(landing);
        second.findViewById(R.id.endCall).performClick();
        assertTrue(second.isFinishing());
    }

    /** Taps "Join A Live Showing" on the first upcoming row and opens the live screen once connected. */
    private Activity joinLive(LandingScreen landing) {
        row(landing, R.id.renterMyShowingsUpComing, 0).findViewById(R.id.textView_join_showing).performClick();
        Activity live = start(startedForResult(landing, JoinShowing.class).intent);
        waitFor(() -> live.findViewById(R.id.editTextMessage).isEnabled());
        return live;
    }

    private static int upcoming(String token) throws Exception {
        return api(token, "showing-availability", "status", "Upcoming", "page", "1").getJSONObject("showing")
                .getJSONArray("data").length();
    }
}

/*
 * Runs live showings from the renter's side against a booked showing the agent has begun. In the
 * first test a Session built in the test plays the agent: it publishes a camera stream and records
 * every signal it hears as "type data", which the waits then match. The renter comments, sees who
 * joined, and submits the rating dialog that the endShowing signal opens; the agent's
 * notifications are then checked for the rating. Other tests leave a showing whose camera was
 * denied, join while the screen turns, and rate the agent from an accept notice.
 */
package com.syreza.renter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.EditText;

import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.Notifications;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.renter.activity.JoinShowing;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RNT-6 and RNT-7: join a live showing (comment, see who joined, rate at its end, leave one that could not start); rate the agent from a notice. */
public class RenterLiveShowingTest extends RenterTestCase {

    @Test
    public void watchCommentAndRateALiveShowing() throws Exception {
        LandingScreen landing = logInNewRenter();
        JSONObject omar = session("agent", AGENT_2, AGENT_PASSWORD);
        String showing = bookShowing(landing, omar, "Loop condo");
        api(omar.getString("access_token"), "begin-showing", "showing_id", showing);
        // The first upcoming showing now carries the session_id, token and agent_id the agent's
        // side needs.
        JSONObject live = api(appToken(landing), "showing-availability", "status", "Upcoming", "page", "1")
                .getJSONObject("showing").getJSONArray("data").getJSONObject(0);
        // The agent's BeginShowing side of the room: it publishes the camera and hears the renters' signals.
        List<String> heard = new ArrayList<>();
        Session agent = new Session.Builder(landing, "key", live.getString("session_id")).build();
        // Signals are stored as "type data" so the waits below can match a type prefix or part of
        // the payload.
        agent.setSignalListener((session, type, data, connection) -> heard.add(type + " " + data));
        agent.connect(live.getString("token"));
        agent.publish(new Publisher.Builder(landing).build());
        openTab(landing, 2);
        row(landing, R.id.renterMyShowingsUpComing, 0).findViewById(R.id.textView_join_showing).performClick();
        ShadowActivity.IntentForResult join = startedForResult(landing, JoinShowing.class);
        Activity screen = start(join.intent);
        // An enabled message field is the sign that the renter's screen has joined the session.
        waitFor(() -> screen.findViewById(R.id.editTextMessage).isEnabled());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.main_container)).getChildCount());
        // The first tap with an empty field must send nothing: the wait below expects exactly one
        // showingMessage signal.
        screen.findViewById(R.id.sendMessageButton).performClick();
        ((EditText) screen.findViewById(R.id.editTextMessage)).setText("Is parking included?");
        screen.findViewById(R.id.sendMessageButton).performClick();
        waitFor(() -> heard.stream().filter(h -> h.startsWith("showingMessage")).count() == 1);
        assertEquals("Is parking included?", text(screen.getWindow().getDecorView(), R.id.message_text));
        // Announces a renter so the renter's header popup has a name to list.
        agent.sendSignal("renterOnline", "{\"userId\":\"0\",\"userName\":\"Dora Lane\",\"userImage\":\"\"}", true);
        waitFor(() -> heard.toString().contains("renterOnline {\"userId\":\"0\""));
        screen.findViewById(R.id.headerUserToolBar).performClick();
        waitFor(() -> texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .contains("Dora Lane"));
        // With showing "12" and agent "3", the payload is {"showing_id":"12","agent_id":"3"}.
        String end = "{\"showing_id\":\"" + showing + "\",\"agent_id\":\"" + live.getString("agent_id") + "\"}";
        agent.sendSignal("endShowing", end, true);
        // Waits for the dialog holding the rating bar, not just any dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.agentRatingBar) != null);
        // Submitted without touching the bar; the agent's notification list is then expected to
        // contain " 5.0.".
        ShadowDialog.getLatestDialog().findViewById(R.id.button_submit).performClick();
        waitFor(screen::isFinishing);
        returnResult(landing, join, screen);
        // Once the result is back, the upcoming list must be empty.
        assertEquals(0, count(landing, R.id.renterMyShowingsUpComing));
        assertTrue(api(omar.getString("access_token"), "notification-list", "page", "1").toString().contains(" 5.0."));
    }

    /** Without the camera the showing cannot start, and back still leaves it. */
    @Test
    public void backLeavesAShowingThatCouldNotStart() throws Exception {
        LandingScreen landing = logInNewRenter();
        JSONObject omar = session("agent", AGENT_2, AGENT_PASSWORD);
        api(omar.getString("access_token"), "begin-showing", "showing_id", bookShowing(landing, omar, "Loop condo"));
        // The camera permission is denied before the screen starts, so the showing cannot start.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        openTab(landing, 2);
        row(landing, R.id.renterMyShowingsUpComing, 0).findViewById(R.id.textView_join_showing).performClick();
        Activity screen = start(startedForResult(landing, JoinShowing.class).intent);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** A join whose reply comes after the screen turned opens no showing. */
    @Test
    public void joinRepliedAfterTheScreenTurned() throws Exception {
        LandingScreen landing = logInNewRenter();
        JSONObject omar = session("agent", AGENT_2, AGENT_PASSWORD);
        api(omar.getString("access_token"), "begin-showing", "showing_id", bookShowing(landing, omar, "Loop condo"));
        openTab(landing, 2);
        row(landing, R.id.renterMyShowingsUpComing, 0).findViewById(R.id.textView_join_showing).performClick();
        turnBeforeTheReply(landing);
        // No activity may have been started by the join after the turn.
        assertNull(shadowOf(landing).getNextStartedActivity());
    }

    @Test
    public void rateTheAgentFromANotice() throws Exception {
        LandingScreen landing = logInNewRenter();
        JSONObject omar = session("agent", AGENT_2, AGENT_PASSWORD);
        String showing = bookShowing(landing, omar, "Loop condo");
        // The agent accepts the booking through the API for the renter's stored user id, which
        // gives the renter a notice to rate from.
        api(omar.getString("access_token"), "notification-accept-reject", "showing_id", showing, "renter_id",
                new SyreZaPreference(landing).getValue(PreferenceKeys.LOGGED_IN_USER_ID), "status", "active");
        openTab(landing, 4);
        // Row 1 of the account tab opens Notifications for a result.
        row(landing, R.id.renterMyAccountItemsList, 1).performClick();
        Activity notices = start(startedForResult(landing, Notifications.class).intent);
        Dialog rating = openRating(notices);
        rating.findViewById(R.id.button_submit).performClick();
        // Submitting before any rating is set must be refused with this prompt.
        assertEquals("Please select Rating", awaitDialog());
        ((RatingBar) rating.findViewById(R.id.agentRatingBar)).setRating(4);
        rating.findViewById(R.id.button_submit).performClick();
        waitFor(() -> !rating.isShowing());
        // A rating of 4 must reach the agent's notifications as " 4.0.".
        assertTrue(api(omar.getString("access_token"), "notification-list", "page", "1").toString().contains(" 4.0."));
        // A new rating dialog asks for its own rating again.
        openRating(notices).findViewById(R.id.button_submit).performClick();
        assertEquals("Please select Rating", awaitDialog());
    }

    /** Opens the first notice's menu and its rating dialog. */
    private Dialog openRating(Activity notices) {
        // The popup menu may fill after it opens, so the wait for the rating entry comes before
        // its index is read.
        row(notices, R.id.commonNotifications, 0).findViewById(R.id.textViewOptions).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView();
        waitFor(() -> texts(menu).contains(notices.getString(R.string.menu_rating)));
        int rate = texts(menu).indexOf(notices.getString(R.string.menu_rating));
        // The entry's index is passed as both position and id.
        menu.performItemClick(menu.getChildAt(rate), rate, rate);
        return ShadowDialog.getLatestDialog();
    }
}

/*
 * Tests the agent's showings. scheduled() lists a flat, books a showing of it at the backend, and
 * returns the id of the first upcoming showing. showings() opens the upcoming or past page of My
 * Showings. propose() goes from the Manage Schedule menu through a listing's existing showings to
 * the propose-new-time screen. The tests book slots there, cancel and end showings and check which
 * page each lands on, and host a live showing where a second OpenTok session acts as the renter.
 * started() and nth() wait for an activity of a given class and for a drawn row.
 */
package com.syreza.agent;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.opentok.android.Session;
import com.syreza.R;
import com.syreza.agent.activity.BeginShowing;
import com.syreza.agent.activity.ManageSchedule;
import com.syreza.common.activity.LandingScreen;
import com.syreza.renter.activity.ProposeNewTime;
import com.syreza.renter.activity.SeeExistingShowingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AGT-10 manage schedule (and its slot choice), AGT-11 upcoming showings and cancel, AGT-12 past showings, AGT-13 host a live showing. */
public class ShowingsTest extends AgentTestCase {

    /**
     * Set by scheduled() or a test's own logIn; showings() and propose() both read it.
     */
    private LandingScreen landing;
    /**
     * Set by propose() so a test can press back on Manage Schedule and read its result code.
     */
    private Activity manage;

    /** Logs in as the agent, lists the named property and schedules a showing of it tomorrow at 10:00; returns its id. */
    private String scheduled(String name) throws Exception {
        // The booked-slot test expects date row 1, slot row 4 to be this 10:00 showing and to be
        // refused.
        return scheduled(name, LocalDate.now().plusDays(1).atTime(10, 0));
    }

    /** Logs in as the agent, lists the named property and schedules a showing of it at that UTC time; returns its id. */
    private String scheduled(String name, LocalDateTime at) throws Exception {
        landing = logIn("agent", AGENT, AGENT_PASSWORD);
        listAtBackend(name, LocalDate.now().toString());
        String id = mine("active", name).getString("id");
        // The agent id comes from the listing itself, and the time is sent with the timezone
        // "UTC".
        api(appToken(), "showing-property", "property_id", id, "agent_id", mine("active", name).getString("agent_id"),
                "date", at.toLocalDate().toString(), "time", at.toLocalTime().toString(), "timezone", "UTC");
        // The id is taken from the first upcoming entry on page 1, so the showing just booked is
        // expected to be listed first.
        return api(appToken(), "showing-availability", "status", "Upcoming", "page", "1").getJSONObject("showing").getJSONArray("data")
                .getJSONObject(0).getString("id");
    }

    /** The list of the My Showings page (0 upcoming, 1 past). */
    private RecyclerView showings(int page) {
        // Sub-tab 0 of My Properties holds the showings pager.
        openMyProperties(landing, 0);
        waitFor(() -> landing.findViewById(R.id.viewPagerAgentMyShowings) != null);
        ((ViewPager) landing.findViewById(R.id.viewPagerAgentMyShowings)).setCurrentItem(page);
        // Each pager page builds its own list, so the wait targets the id of the requested page.
        waitFor(() -> landing.findViewById(page == 0 ? R.id.agentMyShowingsUpcoming : R.id.agentMyShowingsPast) != null);
        return landing.findViewById(page == 0 ? R.id.agentMyShowingsUpcoming : R.id.agentMyShowingsPast);
    }

    /** The activity of that class the given one started, created and resumed. */
    private Activity started(Activity from, Class<?> type) {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so the wait skips started
        // activities of other classes until one of the wanted class appears.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(type.getName()));
        return start(next[0]);
    }

    /** The n-th shown row of a list, waiting for it. */
    private View nth(Activity activity, int listId, int n) {
        // The list must have more than n drawn children before child n is returned.
        waitFor(() -> activity.findViewById(listId) != null && ((RecyclerView) activity.findViewById(listId)).getChildCount() > n);
        return ((RecyclerView) activity.findViewById(listId)).getChildAt(n);
    }

    /** From My Properties' Manage Schedule: the own listing's existing showings, then "propose new time". */
    private Activity propose(String name) {
        openMyProperties(landing, 1);
        // The Manage Schedule entry is reached through the landing screen's static toolbar menu,
        // with sub-tab 1 open.
        LandingScreen.toolBarLandingScreen.getMenu().performIdentifierAction(R.id.menuManageSchedule, 0);
        manage = started(landing, ManageSchedule.class);
        // The row's join button leads to the listing's existing showings, whose "propose new time"
        // opens the booking screen.
        row(manage.findViewById(R.id.commonTransactions), name).findViewById(R.id.joinShowing).performClick();
        Activity see = started(manage, SeeExistingShowingActivity.class);
        see.findViewById(R.id.textViewProposeNewTime).performClick();
        return started(see, ProposeNewTime.class);
    }

    @Test
    public void manageScheduleProposesShowingOnOwnListing() throws Exception {
        landing = logIn("agent", AGENT, AGENT_PASSWORD);
        listAtBackend("Schedule Flat", LocalDate.now().toString());
        Activity propose = propose("Schedule Flat");
        // Picking a date row and then a slot row asks to book; the first dialog starts with the
        // book-slot text, and the second confirms the proposal.
        nth(propose, R.id.dateRecyclerViewHorizontal, 4).performClick();
        nth(propose, R.id.recyclerViewSlots, 2).performClick();
        assertTrue(awaitDialog().startsWith(propose.getString(R.string.dialog_book_slot_message)));
        ok();
        assertEquals(propose.getString(R.string.message_dialog_confirm_proposed_time_agent), awaitDialog());
        ok();
        // The booking screen finishes after the confirmation, and the backend's upcoming list then
        // names the flat.
        waitFor(() -> propose.isFinishing());
        assertTrue(api(appToken(), "showing-availability", "status", "Upcoming", "page", "1").toString().contains("Schedule Flat"));
        manage.onBackPressed();
        // Back from Manage Schedule after a booking must return RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
    }

    @Test
    public void bookedSlotIsRefusedAndAnotherIsTaken() throws Exception {
        scheduled("Slot Flat");
        Activity propose = propose("Slot Flat");
        nth(propose, R.id.dateRecyclerViewHorizontal, 1).performClick();
        nth(propose, R.id.recyclerViewSlots, 4).performClick();
        // The dialog names the chosen slot; this one is the 10:00 slot already taken by
        // scheduled().
        assertTrue(awaitDialog().endsWith(" at 10:00 AM"));
        ok();
        assertEquals("This time slot is already booked. Please select another one.", awaitDialog());
        ok();
        // Slot 5 is free, so its book dialog is accepted without checking its text and leads to
        // the confirmation.
        nth(propose, R.id.recyclerViewSlots, 5).performClick();
        ok();
        assertEquals(propose.getString(R.string.message_dialog_confirm_proposed_time_agent), awaitDialog());
    }

    @Test
    public void cancelUpcomingShowingMovesItToPast() throws Exception {
        scheduled("Cancel Showing Flat");
        RecyclerView upcoming = showings(0);
        // A showing booked for tomorrow cannot be joined yet; the live test shows the button
        // enabled two minutes before start.
        assertFalse(row(upcoming, "Cancel Showing Flat").findViewById(R.id.textView_join_showing).isEnabled());
        row(upcoming, "Cancel Showing Flat").findViewById(R.id.textView_cancel).performClick();
        assertEquals("Are you sure you want to cancel this showing ?", awaitDialog());
        ok();
        ViewPager pager = landing.findViewById(R.id.viewPagerAgentMyShowings);
        // Cancelling moves the pager to the past page, where the showing's row reads "Cancelled".
        waitFor(() -> pager.getCurrentItem() == 1);
        assertTrue(texts(row(landing.findViewById(R.id.agentMyShowingsPast), "Cancel Showing Flat")).contains("Cancelled"));
        // texts here collects the upcoming list's texts, which must no longer name the flat.
        assertTrue(!texts(upcoming).contains("Cancel Showing Flat"));
    }

    @Test
    public void pastShowingsShowCompletedBadge() throws Exception {
        String id = scheduled("Past Showing Flat");
        // Beginning and ending the showing at the backend makes it a past showing with a
        // "Completed" badge.
        api(appToken(), "begin-showing", "showing_id", id);
        api(appToken(), "end-showing", "showing_id", id);
        View row = row(showings(1), "Past Showing Flat");
        assertTrue(texts(row).stream().anyMatch(t -> t.startsWith("Completed")));
    }

    /** Without the camera granted nothing is published, and the camera flip does nothing. */
    @Test
    public void cameraFlipWithoutTheCameraKeepsTheShowing() throws Exception {
        // Two minutes ahead, with seconds zeroed, so join is open; unlike the live test, no camera
        // permission is granted.
        scheduled("Camera Flat", LocalDateTime.now(ZoneOffset.UTC).withSecond(0).withNano(0).plusMinutes(2));
        row(showings(0), "Camera Flat").findViewById(R.id.textView_join_showing).performClick();
        Activity live = started(landing, BeginShowing.class);
        live.findViewById(R.id.cameraFlip).performClick();
        // The flip tap must leave the live screen open.
        assertFalse(live.isFinishing());
    }

    /** A begin whose reply comes after the screen turned opens no showing. */
    @Test
    public void beginRepliedAfterTheScreenTurned() throws Exception {
        // Three minutes ahead so join is enabled; the screen turns before the begin reply, so the
        // old landing screen must start nothing.
        scheduled("Turned Showing Flat", LocalDateTime.now(ZoneOffset.UTC).withSecond(0).withNano(0).plusMinutes(3));
        row(showings(0), "Turned Showing Flat").findViewById(R.id.textView_join_showing).performClick();
        turnBeforeTheReply(landing);
        assertNull(shadowOf(landing).getNextStartedActivity());
    }

    @Test
    public void hostLiveShowingReceivesCommentsAndEnds() throws Exception {
        String id = scheduled("Live Showing Flat", LocalDateTime.now(ZoneOffset.UTC).withSecond(0).withNano(0).plusMinutes(2));
        // The live test grants camera and audio, which the camera-flip test leaves out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        View begin = row(showings(0), "Live Showing Flat").findViewById(R.id.textView_join_showing);
        // Two minutes before start, the join button must be enabled.
        assertTrue(begin.isEnabled());
        begin.performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(landing).getNextStartedActivity()) != null);
        Activity live = start(next[0]);
        // A second session on the session id from the started intent acts as the renter and sends
        // a showingMessage signal carrying the message and renterName as JSON.
        Session renter = new Session.Builder(live, "YOUR_OPENTOK_API_KEY", next[0].getStringExtra("session_id")).build();
        renter.connect("renter-token");
        renter.sendSignal("showingMessage", "{\"message\":\"Is parking included?\",\"renterName\":\"Bob\"}", false);
        // The renter's message must appear in the chat list.
        waitFor(() -> texts(live.findViewById(R.id.recyclerViewChat)).contains("Is parking included?"));
        live.findViewById(R.id.endCall).performClick();
        assertEquals(live.getString(R.string.dialog_end_showing), awaitDialog());
        ok();
        waitFor(live::isFinishing);
        // The finished live screen returns the showing id in its result intent.
        assertEquals(id, shadowOf(live).getResultIntent().getStringExtra("showing_id"));
        // The live screen's result is passed to the landing screen by hand, after which the
        // showing must leave the upcoming list.
        shadowOf(landing).receiveResult(next[0], shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
        waitFor(() -> !texts(landing.findViewById(R.id.agentMyShowingsUpcoming)).contains("Live Showing Flat"));
    }
}

package com.syreza.renter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.syreza.R;
import com.syreza.common.activity.LandingScreen;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RNT-6 and RNT-7: join a live showing, comment, see who joined, rate the agent at its end. */
public class RenterLiveShowingTest extends RenterTestCase {

    @Test
    public void watchCommentAndRateALiveShowing() throws Exception {
        LandingScreen landing = logInNewRenter();
        JSONObject omar = session("agent", AGENT_2, AGENT_PASSWORD);
        String showing = bookShowing(landing, omar, "Loop condo");
        api(omar.getString("access_token"), "begin-showing", "showing_id", showing);
        JSONObject live = api(appToken(landing), "showing-availability", "status", "Upcoming", "page", "1")
                .getJSONObject("showing").getJSONArray("data").getJSONObject(0);
        // The agent's BeginShowing side of the room: it publishes the camera and hears the renters' signals.
        List<String> heard = new ArrayList<>();
        Session agent = new Session.Builder(landing, "key", live.getString("session_id")).build();
        agent.setSignalListener((session, type, data, connection) -> heard.add(type + " " + data));
        agent.connect(live.getString("token"));
        agent.publish(new Publisher.Builder(landing).build());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        openTab(landing, 2);
        row(landing, R.id.renterMyShowingsUpComing, 0).findViewById(R.id.textView_join_showing).performClick();
        ShadowActivity.IntentForResult[] join = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (join[0] = shadowOf(landing).getNextStartedActivityForResult()) != null);
        System.out.println("PROBE " + join[0].intent);
        Activity screen = start(join[0].intent);
        waitFor(() -> screen.findViewById(R.id.editTextMessage).isEnabled());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.main_container)).getChildCount());
        screen.findViewById(R.id.sendMessageButton).performClick();
        ((EditText) screen.findViewById(R.id.editTextMessage)).setText("Is parking included?");
        screen.findViewById(R.id.sendMessageButton).performClick();
        waitFor(() -> heard.toString().contains("showingMessage"));
        assertEquals(1, heard.stream().filter(h -> h.startsWith("showingMessage")).count());
        assertEquals("Is parking included?", ((TextView) screen.findViewById(R.id.message_text)).getText().toString());
        agent.sendSignal("renterOnline", "{\"userId\":\"0\",\"userName\":\"Dora Lane\",\"userImage\":\"\"}", true);
        waitFor(() -> heard.toString().contains("renterOnline {\"userId\":\"0\""));
        screen.findViewById(R.id.headerUserToolBar).performClick();
        waitFor(() -> texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .contains("Dora Lane"));
        agent.sendSignal("endShowing", "{\"showing_id\":\"" + showing + "\",\"agent_id\":\"" + live.getString("agent_id") + "\"}", true);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.agentRatingBar) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_submit).performClick();
        waitFor(screen::isFinishing);
        shadowOf(landing).receiveResult(join[0].intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(0, ((RecyclerView) landing.findViewById(R.id.renterMyShowingsUpComing)).getAdapter().getItemCount());
        assertTrue(api(omar.getString("access_token"), "notification-list", "page", "1").toString().contains(" 5.0."));
    }
}

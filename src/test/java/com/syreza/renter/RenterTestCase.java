package com.syreza.renter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syreza.AppTestCase;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.preference.SyreZaPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the renter job tests: a fresh renter per test (the backend keeps its state for the whole JVM), and the
 * other side's steps (an agent schedules or begins a showing) sent straight to the stand-in backend.
 */
abstract class RenterTestCase extends AppTestCase {

    private static final AtomicInteger SHOWING_DAYS = new AtomicInteger();

    /** The search tab's location and the live showing's camera and microphone are granted, as a user has done. */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Logs in through the API and returns the session's data (access_token, user). */
    static JSONObject session(String role, String email, String password) throws Exception {
        return api(null, "login", "role", role, "email", email, "password", password).getJSONObject("data");
    }

    /** Signs up a new renter through the API and logs the app in as that renter from the launcher. */
    LandingScreen logInNewRenter() {
        return logIn("renter", newAccount("renter", RENTER_PASSWORD), RENTER_PASSWORD);
    }

    /** The access token the app stored at login. */
    static String appToken(Activity activity) {
        return new SyreZaPreference(activity).getValue(PreferenceKeys.ACCESS_TOKEN);
    }

    /** The id of an active listing of the agent (its API session), by property name. */
    static String propertyId(JSONObject agent, String name) throws Exception {
        JSONArray list = api(agent.getString("access_token"), "my-property", "status", "active", "page", "1")
                .getJSONObject("property").getJSONArray("data");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("property_name").equals(name)) {
                return list.getJSONObject(i).getString("id");
            }
        }
        throw new AssertionError("no active listing " + name);
    }

    /**
     * The agent (its API session) schedules a showing of the property at 10:00 device time on a day no other test
     * of this JVM takes; returns its id.
     */
    static String scheduleShowing(JSONObject agent, String propertyId) throws Exception {
        String agentToken = agent.getString("access_token");
        String date = LocalDate.now().plusDays(400 + SHOWING_DAYS.incrementAndGet()).toString();
        api(agentToken, "showing-property", "property_id", propertyId, "agent_id",
                agent.getJSONObject("user").getString("id"), "date", date,
                "time", "10:00:00", "timezone", TimeZone.getDefault().getID());
        for (int page = 1; page < 100; page++) {
            JSONArray showings = api(agentToken, "showing-availability", "status", "Upcoming", "page", "" + page)
                    .getJSONObject("showing").getJSONArray("data");
            for (int i = 0; i < showings.length(); i++) {
                if (showings.getJSONObject(i).getString("date").equals(date)) {
                    return showings.getJSONObject(i).getString("id");
                }
            }
        }
        throw new AssertionError("showing of " + date + " not listed");
    }

    /** Shows the tab of the landing screen at the index, as a tap on it does. */
    void openTab(LandingScreen landing, int index) {
        landing.getFragmentTabHost().setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The agent schedules a showing of its listing of that name and the app's renter joins it; returns its id. */
    static String bookShowing(Activity app, JSONObject agent, String propertyName) throws Exception {
        String showing = scheduleShowing(agent, propertyId(agent, propertyName));
        String renter = new SyreZaPreference(app).getValue(PreferenceKeys.LOGGED_IN_USER_ID);
        api(appToken(app), "showing-join", "renter_id", renter, "showing_id", showing);
        return showing;
    }

    /** Waits for the next activity the given one starts and returns its intent, without starting it. */
    Intent started(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the activity of that class that the given one starts for a result, passing over any other. */
    ShadowActivity.IntentForResult startedForResult(Activity from, Class<? extends Activity> type) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent() != null
                    && started.intent.getComponent().getClassName().equals(type.getName())) {
                next[0] = started;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Hands the result the finished activity set to the caller that started it for that result. */
    static void returnResult(Activity caller, ShadowActivity.IntentForResult started, Activity finished) {
        shadowOf(caller).receiveResult(started.intent, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** The number of items of the recycler view with the id inside the activity. */
    static int count(Activity activity, int recyclerId) {
        return ((RecyclerView) activity.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    /** The text of the TextView with the id inside the view. */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE / _NEGATIVE) of the latest alert dialog. */
    void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the item view at the position of the recycler view with the id inside the activity (scrolled to). */
    View row(Activity activity, int recyclerId, int position) {
        waitFor(() -> {
            RecyclerView list = activity.findViewById(recyclerId);
            if (list != null && list.findViewHolderForAdapterPosition(position) == null
                    && list.getAdapter() != null && list.getAdapter().getItemCount() > position) {
                list.scrollToPosition(position);
            }
            return list != null && list.findViewHolderForAdapterPosition(position) != null;
        });
        return ((RecyclerView) activity.findViewById(recyclerId)).findViewHolderForAdapterPosition(position).itemView;
    }
}

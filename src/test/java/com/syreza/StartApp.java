/*
 * Drives the launcher path from the splash screen through onboarding, Welcome and agent login to
 * the landing screen, printing each screen's visible texts along the way. It then switches to the
 * search tab, moves the map camera and waits until the backend's results appear as markers. The
 * only assertion checks the onboarding screen's class; every other step fails only when follow or
 * waitFor times out.
 */
package com.syreza;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.startup.GetStartedActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the app from its launcher against the stand-in backend, printing each screen
 * it reaches and its visible texts, up to the agent's map of seeded properties.
 */
public class StartApp extends AppTestCase {

    @Test
    public void startFromLauncher() {
        Activity splash = show(launch());
        // Advances the paused main looper's clock by 1.5 s so the splash screen's delayed routing
        // runs before follow looks for the activity it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Activity getStarted = show(follow(splash));
        assertEquals(GetStartedActivity.class, getStarted.getClass());
        getStarted.findViewById(R.id.getStartedRelativeLayout).performClick();
        Activity welcome = show(follow(getStarted));
        welcome.findViewById(R.id.rl_login_agent).performClick();
        Activity login = show(follow(welcome));
        ((EditText) login.findViewById(R.id.editText_login_id)).setText("ann.agent@syreza.test");
        ((EditText) login.findViewById(R.id.editText_login_password)).setText("Agent@123");
        login.findViewById(R.id.loginButton).performClick();
        LandingScreen landing = (LandingScreen) show(follow(login));
        // The test expects tab index 1 to hold the fragment tagged search; idling the looper
        // commits the tab's fragment transaction, so findFragmentByTag below can find it.
        landing.getFragmentTabHost().setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment search = landing.getSupportFragmentManager().findFragmentByTag("search");
        SupportMapFragment mapFragment = (SupportMapFragment) search.getChildFragmentManager()
                .findFragmentById(R.id.commonMapFrag);
        GoogleMap[] map = new GoogleMap[1];
        // The callback may run later on the main looper, so the one-slot array carries the map out
        // of the lambda and waitFor polls it.
        mapFragment.getMapAsync(googleMap -> map[0] = googleMap);
        waitFor(() -> map[0] != null);
        // The user drags the map over the seeded area: the camera's rest starts the search.
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.90, -87.65), 12));
        // Markers appear only after the search request's reply is handled on the main looper,
        // which waitFor keeps running for up to ten seconds.
        waitFor(() -> !map[0].getMarkers().isEmpty());
        show(landing);
        System.out.println("   map markers: " + map[0].getMarkers().size());
    }

    /**
     * Prints the screen's class and its visible texts in layout order, then returns the same
     * activity so calls can be chained.
     */
    private Activity show(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
        return activity;
    }
}

/*
 * Checks where the splash screen routes in three stored states (no session, a logged-in session, a
 * pending social sign-up), and how the onboarding slides advance and hand over to Welcome. Each
 * test reaches the routed screen through routeFromSplash.
 */
package com.syreza;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.startup.GetStartedActivity;
import com.syreza.common.activity.startup.WelcomeActivity;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.preference.SyreZaPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** START-1 (launch and route) and START-2 (onboarding slides). */
public class StartupTest extends AppTestCase {

    /**
     * Asserts that the splash finishes after the 1.5 s wait, so it is not left on the back stack,
     * then returns the activity it started.
     */
    private Activity routeFromSplash() {
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isFinishing());
        return follow(splash);
    }

    @Test
    public void launchWithoutSessionOpensOnboarding() {
        assertEquals(GetStartedActivity.class, routeFromSplash().getClass());
    }

    @Test
    public void launchWithStoredSessionOpensLanding() {
        // Logging in stores the session in preferences, which persist within the test, so the
        // second launch routes straight to the landing screen.
        logIn("renter", RENTER, RENTER_PASSWORD);
        assertEquals(LandingScreen.class, routeFromSplash().getClass());
    }

    @Test
    public void pendingSocialSignUpIsNotASession() {
        // Stores a token together with the pending-social flag: routing must ignore such a token,
        // send the user to onboarding and reset the stored token to "".
        SyreZaPreference preference = new SyreZaPreference(RuntimeEnvironment.getApplication());
        preference.addValue(PreferenceKeys.ACCESS_TOKEN, "token");
        preference.addValue(PreferenceKeys.PENDING_SOCIAL, PreferenceKeys.YES.getKey());
        assertEquals(GetStartedActivity.class, routeFromSplash().getClass());
        assertEquals("", preference.getValue(PreferenceKeys.ACCESS_TOKEN));
    }

    @Test
    public void slidesAdvanceOnTapAndEndAtWelcome() {
        Activity slides = routeFromSplash();
        ViewPager pager = slides.findViewById(R.id.view_pager_get_started);
        TextView button = slides.findViewById(R.id.textView_get_started_btn);
        // Tapping the first page moves to index 1, where the button shows the skip label; at index
        // 5 it shows the go label.
        pager.getChildAt(0).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(slides.getString(R.string.skip), button.getText().toString());
        pager.setCurrentItem(5);
        assertEquals(slides.getString(R.string.go), button.getText().toString());
        slides.findViewById(R.id.getStartedRelativeLayout).performClick();
        assertEquals(WelcomeActivity.class, follow(slides).getClass());
    }
}

/*
 * Covers what the welcome screen does on a role choice and on skip, the landing-screen tabs for
 * each role, the agent's home tiles, and routing by the "from" extra. tabNames reads the tab
 * labels from the tab host and its TabWidget. myPropertiesPage waits until the My properties tab
 * has a child fragment and returns that child's class. Tests that check started screens clear the
 * started-activity queue before the tap, so follow returns the screen that tap opened.
 */
package com.syreza.accounts;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.agent.activity.ListProperty;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.accounts.LoginActivity;
import com.syreza.common.activity.startup.WelcomeActivity;
import com.syreza.common.helper.keys.IntentKeys;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.preference.SyreZaPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** START-3 role choice, START-4 guest mode, START-5 landing tabs and `from`, START-6 agent home tiles, tabs by role. */
public class StartTest extends AccountsTestCase {

    /** The titles of the landing screen's tabs, in order (Robolectric's TabHost holds the indicators itself). */
    private static List<String> tabNames(LandingScreen landing) {
        // Collects labels in order: first the tab host's direct children, then its TabWidget's
        // children.
        List<String> names = new ArrayList<>();
        for (ViewGroup parent : new ViewGroup[]{landing.getFragmentTabHost(), landing.getFragmentTabHost().getTabWidget()}) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                // A child that holds the tab content view is skipped; any other child with a
                // tabName view adds that view's text.
                if (child.findViewById(R.id.realtabcontent) == null && child.findViewById(R.id.tabName) != null) {
                    names.add(((TextView) child.findViewById(R.id.tabName)).getText().toString());
                }
            }
        }
        return names;
    }

    /** The class of the sub-screen the agent's My properties tab shows. */
    private Class<?> myPropertiesPage(LandingScreen landing) {
        // Both the tab fragment and one of its child fragments must exist, because get(0) below
        // needs at least one child.
        waitFor(() -> landing.getSupportFragmentManager().findFragmentByTag("my_properties") != null
                && !landing.getSupportFragmentManager().findFragmentByTag("my_properties").getChildFragmentManager().getFragments().isEmpty());
        Fragment tab = landing.getSupportFragmentManager().findFragmentByTag("my_properties");
        // The first child fragment is taken as the page the tab shows.
        return tab.getChildFragmentManager().getFragments().get(0).getClass();
    }

    @Test
    public void roleChoiceOpensLoginForTheRoleWithFiltersCleared() {
        Activity welcome = openWelcome();
        // Stores a bedroom filter and a minimum price before the role tap, so the test can see
        // that the tap clears them.
        SyreZaPreference preference = new SyreZaPreference(welcome);
        preference.addList(PreferenceKeys.FILTER_BEDROOMS, new ArrayList<>(Arrays.asList("2")));
        preference.addValue(PreferenceKeys.FILTER_MIN_PRICE, "900");
        welcome.findViewById(R.id.rl_login_agent).performClick();
        Activity login = follow(welcome);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(IntentKeys.USER_TYPE_AGENT.getKey(), login.getIntent().getStringExtra(IntentKeys.USER_TYPE.getKey()));
        // After the role choice the bedroom list is empty and the minimum price is the empty
        // string, and welcome itself is not finishing.
        assertTrue(preference.getList(PreferenceKeys.FILTER_BEDROOMS).isEmpty());
        assertEquals("", preference.getValue(PreferenceKeys.FILTER_MIN_PRICE));
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void guestBrowsesTheGuestTabsAndIsAskedToLogIn() {
        Activity welcome = openWelcome();
        // Skip enters the app as a guest.
        welcome.findViewById(R.id.textView_skip).performClick();
        LandingScreen landing = follow(welcome);
        assertEquals(PreferenceKeys.USER_TYPE_GUEST.getKey(), pref(PreferenceKeys.LOGGED_IN_USER_TYPE));
        // A guest gets four tabs, without Home or Properties.
        assertEquals(Arrays.asList("Search", "My showings", "Inbox", "My account"), tabNames(landing));
        shadowOf(landing).clearNextStartedActivities();
        // Selecting the inbox as a guest raises the login-required dialog, and its positive button
        // leads back to Welcome.
        landing.getFragmentTabHost().setCurrentTabByTag("inbox");
        assertEquals(landing.getString(R.string.dialog_login_required), awaitDialog());
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(WelcomeActivity.class, follow(landing).getClass());
    }

    @Test
    public void listPropertyReturnsToTheInactiveListings() {
        LandingScreen landing = logIn("agent", AGENT, AGENT_PASSWORD);
        assertEquals(Arrays.asList("Home", "Search", "My properties", "Inbox", "My account"), tabNames(landing));
        shadowOf(landing).clearNextStartedActivities();
        // From List a property, reactivating an inactive listing returns to a landing screen on
        // tab 2, My properties, showing the inactive-listings page.
        landing.findViewById(R.id.listAProperty).performClick();
        Activity listProperty = follow(landing);
        listProperty.findViewById(R.id.reactivateInActiveListing).performClick();
        LandingScreen again = follow(listProperty);
        assertEquals(2, again.getFragmentTabHost().getCurrentTab());
        assertEquals("AgentMyPropertiesInActiveListing", myPropertiesPage(again).getSimpleName());
    }

    @Test
    public void agentHomeTilesOpenTheirTabs() {
        LandingScreen landing = logIn("agent", AGENT, AGENT_PASSWORD);
        // The search tile switches to tab 1.
        landing.findViewById(R.id.searchProperty).performClick();
        assertEquals(1, landing.getFragmentTabHost().getCurrentTab());
        landing.getFragmentTabHost().setCurrentTab(0);
        // Back on tab 0, the test waits for the home views again before tapping the next tile.
        waitFor(() -> landing.findViewById(R.id.manageProperties) != null);
        landing.findViewById(R.id.manageProperties).performClick();
        assertEquals(2, landing.getFragmentTabHost().getCurrentTab());
        assertEquals("AgentMyPropertiesActiveListing", myPropertiesPage(landing).getSimpleName());
        shadowOf(landing).clearNextStartedActivities();
        landing.getFragmentTabHost().setCurrentTab(0);
        waitFor(() -> landing.findViewById(R.id.listAProperty) != null);
        landing.findViewById(R.id.listAProperty).performClick();
        assertEquals(ListProperty.class, follow(landing).getClass());
        // Opening ListProperty finishes the landing screen.
        assertTrue(landing.isFinishing());
    }

    /** Renter tabs, and the `from` extra of a start (onCreate) and of a start on top (onNewIntent). */
    @Test
    public void renterTabsAndFromRouting() {
        // Logs in first, so the landing screen built below runs under a renter session.
        logIn("renter", RENTER, RENTER_PASSWORD);
        Intent showings = new Intent(RuntimeEnvironment.getApplication(), LandingScreen.class).putExtra("from", "enter_showing");
        // setup() takes the activity through create to resume with the "from" extra set.
        ActivityController<LandingScreen> controller = Robolectric.buildActivity(LandingScreen.class, showings).setup();
        LandingScreen landing = controller.get();
        assertEquals(Arrays.asList("Search", "Properties", "My showings", "Inbox", "My account"), tabNames(landing));
        // "enter_showing" selects the my_showings tab when the screen is created.
        assertEquals("my_showings", landing.getFragmentTabHost().getCurrentTabTag());
        // newIntent hands a second intent to the same instance; "message" switches it to the inbox
        // tab.
        controller.newIntent(new Intent(landing, LandingScreen.class).putExtra("from", "message"));
        assertEquals("inbox", landing.getFragmentTabHost().getCurrentTabTag());
    }
}

/*
 * Exercises the account menu rows: settings switches kept across reopening, the contact form's
 * validation and its reply, the about and help web pages, and logout with its confirmation. Guests
 * enter through Welcome's skip link, while signed-in users log in through the launcher path.
 * Results that depend on the backend are awaited with waitFor or awaitDialog, and checks on local
 * validation are read at once.
 */
package com.syreza.accounts;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.application.AboutUs;
import com.syreza.common.activity.application.FAQWebActivity;
import com.syreza.common.activity.startup.WelcomeActivity;
import com.syreza.common.constant.Urls;
import com.syreza.common.helper.preference.PreferenceKeys;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ACC-10 settings, ACC-11 contact us, ACC-12 about and help pages, ACC-14 logout. */
public class AccountMenuTest extends AccountsTestCase {

    /**
     * Skipping on Welcome opens the landing screen without a session, which shows the guest menu.
     */
    private LandingScreen enterAsGuest() {
        Activity welcome = openWelcome();
        welcome.findViewById(R.id.textView_skip).performClick();
        return follow(welcome);
    }

    /**
     * Without clearing, an intent queued earlier on the landing screen would be returned by follow
     * instead of the screen the row opens.
     */
    private Activity openRow(LandingScreen landing, int label) {
        shadowOf(landing).clearNextStartedActivities();
        accountRow(landing, label);
        return follow(landing);
    }

    /** Opens Settings and waits for the switches to show the stored values. */
    private Activity openSettings(LandingScreen landing) {
        Activity settings = openRow(landing, R.string.account_settings);
        // A loading dialog shows while the stored values are fetched, and once the latest dialog
        // closes the switches hold them. A dialog must already have been shown, because the latest
        // one is dereferenced.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return settings;
    }

    @Test
    public void settingsToggleIsStoredOnlyAfterTheLoad() {
        LandingScreen landing = logIn("renter", newAccount("renter", "Renter@123"), "Renter@123");
        // The push switch is set without waiting for the load; after going back and reopening, the
        // test expects it still checked and the e-mail switch checked too.
        Activity settings = openRow(landing, R.string.account_settings);
        ((CompoundButton) settings.findViewById(R.id.notificationSwitch)).setChecked(true);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        settings.findViewById(R.id.moveBack).performClick();
        settings = openSettings(landing);
        CompoundButton mail = settings.findViewById(R.id.notificationEmail);
        assertTrue(mail.isChecked());
        // Unchecking e-mail and reopening must show it off while the push switch keeps its value,
        // so each switch is saved on its own.
        mail.setChecked(false);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        settings.findViewById(R.id.moveBack).performClick();
        settings = openSettings(landing);
        assertFalse(((CompoundButton) settings.findViewById(R.id.notificationEmail)).isChecked());
        assertTrue(((CompoundButton) settings.findViewById(R.id.notificationSwitch)).isChecked());
    }

    @Test
    public void guestSendsAContactMessage() {
        Activity contact = openRow(enterAsGuest(), R.string.account_contact_us);
        ((EditText) contact.findViewById(R.id.emailOfUser)).setText("gail@syreza.test");
        ((EditText) contact.findViewById(R.id.nameOfUser)).setText("Gail");
        // With the message field still empty, the validation dialog shows at once, so
        // dialogMessage is read without waiting.
        contact.findViewById(R.id.sendMessageButton).performClick();
        assertEquals(contact.getString(R.string.val_contact_us_message), dialogMessage());
        ((EditText) contact.findViewById(R.id.forMessageContactUs)).setText("Is the loft still free?");
        contact.findViewById(R.id.sendMessageButton).performClick();
        // This reply text comes from the backend, so awaitDialog keeps the looper running until
        // the request returns.
        assertEquals("Thanks for contacting us, we will reply soon.", awaitDialog());
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(contact.isFinishing());
    }

    @Test
    public void aboutAndHelpPagesOpenFromTheGuestMenu() {
        LandingScreen landing = enterAsGuest();
        Activity about = openRow(landing, R.string.account_about_us);
        assertEquals(AboutUs.class, about.getClass());
        // Both pages must load the live-server URL constants, read through the WebView shadow's
        // last loaded URL.
        assertEquals(Urls.ABOUT_US_URL_OF_LIVE_SERVER.getUrl(),
                shadowOf((WebView) about.findViewById(R.id.webView_terms)).getLastLoadedUrl());
        Activity help = openRow(landing, R.string.account_help);
        assertEquals(FAQWebActivity.class, help.getClass());
        assertEquals(Urls.FAQ_URL_OF_LIVE_SERVER.getUrl(),
                shadowOf((WebView) help.findViewById(R.id.webViewFAQ)).getLastLoadedUrl());
    }

    @Test
    public void agentLogsOutAfterConfirming() {
        LandingScreen landing = logIn("agent", AGENT, AGENT_PASSWORD);
        shadowOf(landing).clearNextStartedActivities();
        accountRow(landing, R.string.account_logout);
        assertEquals(landing.getString(R.string.dialog_ask_for_logout), dialogMessage());
        // Declining must leave the session in place: no activity starts and the token stays
        // non-empty.
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(landing).getNextStartedActivity());
        assertNotEquals("", pref(PreferenceKeys.ACCESS_TOKEN));
        accountRow(landing, R.string.account_logout);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        // Logout completes asynchronously, so the test polls with peek and then takes the Welcome
        // intent; by then the token and user type are reset to "".
        waitFor(() -> shadowOf(landing).peekNextStartedActivity() != null);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", pref(PreferenceKeys.ACCESS_TOKEN));
        assertEquals("", pref(PreferenceKeys.LOGGED_IN_USER_TYPE));
    }
}

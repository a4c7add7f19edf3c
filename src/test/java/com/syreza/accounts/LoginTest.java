/*
 * Drives the login screen and checks what each login leaves in the stored preferences. The tests
 * cover e-mail login with Remember me, Google login for a new agent that must finish the profile,
 * and Remember me refilling the fields per role. Two routes reach the login screen: openLogin taps
 * a role row on the welcome screen, and loginScreen starts LoginActivity directly with the role
 * extra. Before each follow, the queue of started activities is cleared when an earlier request
 * could still be in it.
 */
package com.syreza.accounts;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.accounts.LoginActivity;
import com.syreza.common.activity.user.UserProfileEditActivity;
import com.syreza.common.helper.keys.IntentKeys;
import com.syreza.common.helper.preference.PreferenceKeys;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** ACC-1 e-mail login with Remember me, ACC-2 social login. */
public class LoginTest extends AccountsTestCase {

    /**
     * Taps the given role row on a new welcome screen and returns the screen that tap started,
     * which these tests use as the login screen.
     */
    private Activity openLogin(int roleRow) {
        Activity welcome = openWelcome();
        welcome.findViewById(roleRow).performClick();
        return follow(welcome);
    }

    @Test
    public void emailLoginWithRememberMe() {
        Activity login = openLogin(R.id.rl_login_user);
        // Submitting before any field is filled must stop at the e-mail check, so the first dialog
        // asks for the login e-mail.
        login.findViewById(R.id.loginButton).performClick();
        assertEquals(login.getString(R.string.val_log_in_email), dialogMessage());
        ((EditText) login.findViewById(R.id.editText_login_id)).setText(RENTER);
        ((EditText) login.findViewById(R.id.editText_login_password)).setText(RENTER_PASSWORD);
        ((CheckBox) login.findViewById(R.id.checkBox_remember_me)).setChecked(true);
        login.findViewById(R.id.loginButton).performClick();
        // A good login moves on to the landing screen and stores the session: a non-empty access
        // token, the role "renter" and the normal account type.
        assertEquals(LandingScreen.class, follow(login).getClass());
        assertNotEquals("", pref(PreferenceKeys.ACCESS_TOKEN));
        assertEquals("renter", pref(PreferenceKeys.LOGGED_IN_USER_TYPE));
        assertEquals(PreferenceKeys.ACCOUNT_NORMAL.getKey(), pref(PreferenceKeys.LOGGED_ACCOUNT_TYPE));
    }

    @Test
    public void googleLoginOfANewAgentCompletesTheProfile() {
        Activity login = openLogin(R.id.rl_login_agent);
        // The first Google attempt is answered with RESULT_CANCELED and no data, which must give
        // the cancelled dialog instead of a login.
        login.findViewById(R.id.loginWithGooglePlus).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertEquals(login.getString(R.string.val_google_log_in_cancelled), dialogMessage());
        // A fresh address makes this Google account new on every run, so the flow goes to profile
        // completion and not to the landing screen.
        String email = uniqueEmail("gina");
        GoogleSignInApi.setNextAccount(new GoogleSignInAccount(email, email, "Gina", "Gold", null));
        login.findViewById(R.id.loginWithGooglePlus).performClick();
        signIn = shadowOf(login).getNextStartedActivityForResult();
        // Drops the sign-in request from the started-activity queue, so that only screens opened
        // in answer to the result are left to follow.
        shadowOf(login).clearNextStartedActivities();
        // The sign-in request's own intent comes back as the result data.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
        Activity edit = follow(login);
        assertEquals(UserProfileEditActivity.class, edit.getClass());
        // While the profile is unfinished, the account type is Google and the pending-social flag
        // is set to yes.
        assertEquals(PreferenceKeys.ACCOUNT_GOOGLE.getKey(), pref(PreferenceKeys.LOGGED_ACCOUNT_TYPE));
        assertEquals(PreferenceKeys.YES.getKey(), pref(PreferenceKeys.PENDING_SOCIAL));
        // Waits until the state spinner has entries, so the save below runs against a loaded form.
        waitFor(() -> ((Spinner) edit.findViewById(R.id.spinner_state)).getCount() > 0);
        edit.findViewById(R.id.textView_save).performClick();
        // The first check that fails on the profile prefilled from Google is the license number,
        // so the agent fields are typed next.
        assertEquals(edit.getString(R.string.val_edit_profile_license_no), dialogMessage());
        ((EditText) edit.findViewById(R.id.editTextLicenseNo)).setText("IL-4711");
        ((EditText) edit.findViewById(R.id.editTextAgency)).setText("Lake Homes");
        edit.findViewById(R.id.textView_save).performClick();
        assertEquals(LandingScreen.class, follow(edit).getClass());
        // Once the profile is saved, the pending-social flag reads as the empty string.
        assertEquals("", pref(PreferenceKeys.PENDING_SOCIAL));
    }

    @Test
    public void rememberMeFillsTheSameRoleOnlyUntilUnchecked() {
        // Starts the renter login directly, so each later loginScreen call shows what a new screen
        // fills in by itself.
        LoginActivity renterLogin = loginScreen(IntentKeys.USER_TYPE_RENTER);
        ((EditText) renterLogin.findViewById(R.id.editText_login_id)).setText(RENTER);
        ((EditText) renterLogin.findViewById(R.id.editText_login_password)).setText(RENTER_PASSWORD);
        ((CheckBox) renterLogin.findViewById(R.id.checkBox_remember_me)).setChecked(true);
        renterLogin.findViewById(R.id.loginButton).performClick();
        // The landing screen is not checked here; following it only moves past the login.
        follow(renterLogin);
        // A new renter login screen shows the remembered id and password, while a new agent screen
        // has an empty id, so remembered values belong to one role.
        LoginActivity again = loginScreen(IntentKeys.USER_TYPE_RENTER);
        assertEquals(RENTER, ((EditText) again.findViewById(R.id.editText_login_id)).getText().toString());
        assertEquals(RENTER_PASSWORD, ((EditText) again.findViewById(R.id.editText_login_password)).getText().toString());
        assertEquals("", ((EditText) loginScreen(IntentKeys.USER_TYPE_AGENT).findViewById(R.id.editText_login_id)).getText().toString());
        ((CheckBox) again.findViewById(R.id.checkBox_remember_me)).setChecked(false);
        // Clears what the first login started, so the follow below reaches the screen of this
        // second login.
        shadowOf(again).clearNextStartedActivities();
        again.findViewById(R.id.loginButton).performClick();
        follow(again);
        LoginActivity third = loginScreen(IntentKeys.USER_TYPE_RENTER);
        // Logging in with the box unchecked drops the remembered values: the third screen opens
        // unchecked and with an empty id.
        assertFalse(((CheckBox) third.findViewById(R.id.checkBox_remember_me)).isChecked());
        assertEquals("", ((EditText) third.findViewById(R.id.editText_login_id)).getText().toString());
    }

    /** The login screen as Welcome opens it for the role. */
    private LoginActivity loginScreen(IntentKeys role) {
        // The role goes in the USER_TYPE extra as the role's key, the same extra StartTest reads
        // from the login screen that Welcome opens.
        return start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(IntentKeys.USER_TYPE.getKey(), role.getKey()));
    }
}

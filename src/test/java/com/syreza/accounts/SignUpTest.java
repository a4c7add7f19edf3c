/*
 * Drives the sign-up screen, reached through a Welcome role row and the login screen's sign-up
 * button. The tests cover an agent sign-up with a photo that ends in a verify dialog, and a
 * Facebook sign-up without an e-mail that is refused, after which Google opens profile editing.
 * They also cover the terms and privacy pages, a renter sign-up that logs in straight away, and a
 * table that walks the checks in their order. Each new account uses uniqueEmail or a nanoTime id,
 * so repeated runs never reuse an address.
 */
package com.syreza.accounts;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.application.PrivacyPolicyWebActivity;
import com.syreza.common.activity.application.TermsAndConditionsWebActivity;
import com.syreza.common.activity.user.UserProfileEditActivity;
import com.syreza.common.constant.Urls;
import com.syreza.common.helper.preference.PreferenceKeys;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ACC-3 e-mail sign-up, ACC-4 social sign-up, ACC-13 terms and privacy pages, and the sign-up checks' order. */
public class SignUpTest extends AccountsTestCase {

    /**
     * Welcome role row, then the login screen's sign-up button; returns the screen that button
     * started.
     */
    private Activity openSignUp(int roleRow) {
        Activity welcome = openWelcome();
        welcome.findViewById(roleRow).performClick();
        Activity login = follow(welcome);
        login.findViewById(R.id.signUpIntentButton).performClick();
        return follow(login);
    }

    /**
     * Sets the text of an EditText; the cast fails if the id is not an EditText.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void agentSignUpWithPhotoAsksToVerify() throws Exception {
        Activity signUp = openSignUp(R.id.rl_login_agent);
        // An empty form fails first on the e-mail check.
        signUp.findViewById(R.id.submitButtonSignUp).performClick();
        assertEquals(signUp.getString(R.string.val_sign_up_email), dialogMessage());
        // A fresh address, so the agent sign-up is for a new account on every run.
        type(signUp, R.id.editText_emailId, uniqueEmail("alan"));
        type(signUp, R.id.editText_firstName, "Alan");
        type(signUp, R.id.editText_lastName, "Agent");
        type(signUp, R.id.editText_phoneNo, "3125550100");
        type(signUp, R.id.editText_agentLicenseNo, "IL-1");
        type(signUp, R.id.editTextAgency, "Loop Homes");
        type(signUp, R.id.editText_password, "Secret1");
        type(signUp, R.id.editText_confirmPassword, "Secret1");
        ((CheckBox) signUp.findViewById(R.id.checkbox_18_Over)).setChecked(true);
        ((CheckBox) signUp.findViewById(R.id.checkbox_termNCondition)).setChecked(true);
        // Keeps the preview's drawable from before the pick; assertNotSame compares object
        // identity, so any new drawable passes, even one with the same pixels.
        ImageView photo = signUp.findViewById(R.id.imageOfAgent);
        Drawable before = photo.getDrawable();
        pickPhoto(signUp, R.id.selectImage);
        assertNotSame(before, photo.getDrawable());
        signUp.findViewById(R.id.submitButtonSignUp).performClick();
        // An agent sign-up does not log in: the dialog text contains "verify", and its positive
        // button closes the sign-up screen.
        assertTrue(awaitDialog().contains("verify"));
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void socialSignUpNeedsAnEmailAndTakesTheGivenName() throws Exception {
        Activity signUp = openSignUp(R.id.rl_login_agent);
        // The Facebook account has a unique id and a first name but no e-mail.
        LoginManager.setNextAccount(new JSONObject().put("id", "fb" + System.nanoTime()).put("first_name", "Fay"));
        signUp.findViewById(R.id.rl_signUp_fb).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(signUp).getNextStartedActivityForResult();
        // Answers the Facebook request with RESULT_OK and its own intent as the data.
        shadowOf(signUp).receiveResult(facebook.intent, Activity.RESULT_OK, facebook.intent);
        // Without an e-mail the Facebook sign-up stops with the cancelled-due-to-email dialog, and
        // the screen stays open for the Google attempt.
        assertEquals(signUp.getString(R.string.facebook_cancelled_due_to_email), awaitDialog());
        String email = uniqueEmail("gus");
        GoogleSignInApi.setNextAccount(new GoogleSignInAccount(email, email, "Gus", "Green", null));
        signUp.findViewById(R.id.rl_signUp_googlePlus).performClick();
        ShadowActivity.IntentForResult google = shadowOf(signUp).getNextStartedActivityForResult();
        // Drops the Google request from the started-activity queue, so follow reaches the screen
        // opened in answer to the result.
        shadowOf(signUp).clearNextStartedActivities();
        shadowOf(signUp).receiveResult(google.intent, Activity.RESULT_OK, google.intent);
        Activity edit = follow(signUp);
        assertEquals(UserProfileEditActivity.class, edit.getClass());
        // The given name from the Google account fills the editor's first-name field.
        assertEquals("Gus", ((TextView) edit.findViewById(R.id.editText_firstName)).getText().toString());
        assertEquals(PreferenceKeys.ACCOUNT_GOOGLE.getKey(), pref(PreferenceKeys.LOGGED_ACCOUNT_TYPE));
    }

    @Test
    public void termsAndPrivacyPagesOpenFromSignUp() {
        Activity signUp = openSignUp(R.id.rl_login_user);
        // The terms link opens the terms web screen, whose WebView last loaded the live-server
        // terms URL.
        signUp.findViewById(R.id.termsAndConditions).performClick();
        Activity terms = follow(signUp);
        assertEquals(TermsAndConditionsWebActivity.class, terms.getClass());
        assertEquals(Urls.TERMS_AND_CONDITION_OF_LIVE_SERVER.getUrl(),
                shadowOf((WebView) terms.findViewById(R.id.webViewTerms)).getLastLoadedUrl());
        // The privacy screen's WebView also has the id webViewTerms.
        signUp.findViewById(R.id.privacyPolicy).performClick();
        Activity privacy = follow(signUp);
        assertEquals(PrivacyPolicyWebActivity.class, privacy.getClass());
        assertEquals(Urls.PRIVACY_POLICY_OF_LIVE_SERVER.getUrl(),
                shadowOf((WebView) privacy.findViewById(R.id.webViewTerms)).getLastLoadedUrl());
    }

    /** A renter's form has no agent fields, and a renter's sign-up logs in at once. */
    @Test
    public void renterSignUpLogsInAtOnce() {
        Activity signUp = openSignUp(R.id.rl_login_user);
        // The agency field is GONE for a renter, so its check cannot block the submit.
        assertEquals(View.GONE, signUp.findViewById(R.id.editTextAgency).getVisibility());
        type(signUp, R.id.editText_emailId, uniqueEmail("rita"));
        type(signUp, R.id.editText_firstName, "Rita");
        type(signUp, R.id.editText_lastName, "Renter");
        type(signUp, R.id.editText_password, "Secret1");
        type(signUp, R.id.editText_confirmPassword, "Secret1");
        ((CheckBox) signUp.findViewById(R.id.checkbox_termNCondition)).setChecked(true);
        signUp.findViewById(R.id.submitButtonSignUp).performClick();
        assertEquals(LandingScreen.class, follow(signUp).getClass());
        // The stored full name is the first and last name joined by one space.
        assertEquals("Rita Renter", pref(PreferenceKeys.LOGGED_IN_USER_FULL_NAME));
        assertEquals(PreferenceKeys.ACCOUNT_NORMAL.getKey(), pref(PreferenceKeys.LOGGED_ACCOUNT_TYPE));
    }

    /** Each submit names only the first failing check; filling that field moves it to the next one. */
    @Test
    public void agentSignUpChecksRunInOrder() {
        Activity signUp = openSignUp(R.id.rl_login_agent);
        // Each row is {field id, text to type or null for a checkbox, expected message}. Rows
        // build on each other, because earlier fields stay filled. For example, "bob@" fails the
        // e-mail format; replacing it with a valid address moves the message on to the first name.
        Object[][] steps = {
                {R.id.editText_emailId, "bob@", R.string.val_sign_up_email_valid},
                {R.id.editText_emailId, "new@syreza.test", R.string.val_sign_up_first_name},
                {R.id.editText_firstName, "Al", R.string.val_sign_up_last_name},
                {R.id.editText_lastName, "Ag", R.string.val_sign_up_mobile},
                {R.id.editText_phoneNo, "12345", R.string.val_edit_profile_number},
                {R.id.editText_phoneNo, "3125550100", R.string.val_sign_up_license_no},
                {R.id.editText_agentLicenseNo, "IL-2", R.string.val_sign_up_agency_no},
                {R.id.editTextAgency, "Loop", R.string.val_sign_up_password},
                {R.id.editText_password, "12345", R.string.val_sign_up_password_length},
                {R.id.editText_password, "Secret1", R.string.val_sign_up_confirm_password},
                {R.id.editText_confirmPassword, "Secret2", R.string.val_sign_up_password_check},
                {R.id.editText_confirmPassword, "Secret1", R.string.val_sign_up_check_over_18},
                {R.id.checkbox_18_Over, null, R.string.val_sign_up_check_term_condition}};
        for (Object[] step : steps) {
            // A null text marks the checkbox row; ticking over-18 leaves the terms box as the only
            // unmet check.
            if (step[1] == null) {
                ((CheckBox) signUp.findViewById((Integer) step[0])).setChecked(true);
            } else {
                type(signUp, (Integer) step[0], (String) step[1]);
            }
            signUp.findViewById(R.id.submitButtonSignUp).performClick();
            // Compares against the string resource, so a change of wording in the resources does
            // not break the test.
            assertEquals(signUp.getString((Integer) step[2]), dialogMessage());
        }
    }
}

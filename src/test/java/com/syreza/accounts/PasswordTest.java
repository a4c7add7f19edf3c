/*
 * Drives the forgot, reset and change password screens and checks their validation dialogs, where
 * each one leads and the stored password. openForgotPassword reaches the forgot screen through
 * Welcome's renter row and the login screen. Tests that change a password first make a new account
 * with newAccount, so the shared fixture logins stay as they were.
 */
package com.syreza.accounts;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.user.ChangePassword;
import com.syreza.common.activity.user.ResetPassword;
import com.syreza.common.helper.keys.IntentKeys;
import com.syreza.common.helper.preference.PreferenceKeys;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ACC-5 forgot password, ACC-6 reset password, ACC-7 change password. */
public class PasswordTest extends AccountsTestCase {

    /**
     * Sets the text of an EditText; the cast fails if the id names any other kind of view.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private Activity openForgotPassword() {
        Activity welcome = openWelcome();
        welcome.findViewById(R.id.rl_login_user).performClick();
        Activity login = follow(welcome);
        login.findViewById(R.id.forgotPassword).performClick();
        return follow(login);
    }

    @Test
    public void forgotPasswordSendsACode() {
        Activity forgot = openForgotPassword();
        // An empty submit must raise the e-mail dialog before any address is typed.
        forgot.findViewById(R.id.relativeForgotPasswordSubmit).performClick();
        assertEquals(forgot.getString(R.string.val_log_in_email), dialogMessage());
        type(forgot, R.id.editTextEmailAddress, RENTER_2);
        forgot.findViewById(R.id.relativeForgotPasswordSubmit).performClick();
        // A known address opens ResetPassword with a four-digit code in the intent extra and
        // finishes the forgot screen.
        Activity reset = follow(forgot);
        assertEquals(ResetPassword.class, reset.getClass());
        assertTrue(reset.getIntent().getStringExtra(IntentKeys.FORGOT_PASSWORD_VARIFICATION_CODE.getKey()).matches("\\d{4}"));
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void resetPasswordWithTheCodeUpdatesTheRememberedPassword() {
        // A new account with a known old password, so the reset cannot break other tests' logins.
        String email = newAccount("renter", "Old@123");
        Activity forgot = openForgotPassword();
        type(forgot, R.id.editTextEmailAddress, email);
        forgot.findViewById(R.id.relativeForgotPasswordSubmit).performClick();
        Activity reset = follow(forgot);
        String code = reset.getIntent().getStringExtra(IntentKeys.FORGOT_PASSWORD_VARIFICATION_CODE.getKey());
        // Types a code that surely differs from the real one: "1001" when the code is "1000",
        // otherwise "1000".
        type(reset, R.id.editTextVarificationCode, code.equals("1000") ? "1001" : "1000");
        reset.findViewById(R.id.relativeResetPasswordSubmit).performClick();
        // A wrong code gives the right-verification-code dialog.
        assertEquals(reset.getString(R.string.val_reset_password_right_verification_code), dialogMessage());
        type(reset, R.id.editTextVarificationCode, code);
        type(reset, R.id.editTextPassword, "New@123");
        type(reset, R.id.ediTextConfirmPassword, "New@123");
        reset.findViewById(R.id.relativeResetPasswordSubmit).performClick();
        assertEquals("Your password has been reset.", awaitDialog());
        // The positive button of the success dialog closes the reset screen.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(reset.isFinishing());
        // The reset also replaces the remembered renter password, and the new password then logs
        // in.
        assertEquals("New@123", pref(PreferenceKeys.REMEMBER_RENTER_PASSWORD));
        assertEquals(LandingScreen.class, logIn("renter", email, "New@123").getClass());
    }

    @Test
    public void changePasswordClearsTheFields() {
        String email = newAccount("renter", "Old@123");
        LandingScreen landing = logIn("renter", email, "Old@123");
        // The change-password screen is reached through its row on the account tab.
        accountRow(landing, R.string.account_change_password);
        Activity change = follow(landing);
        assertEquals(ChangePassword.class, change.getClass());
        // fourText submits the form; with nothing typed, the dialog asks for the current password.
        change.findViewById(R.id.fourText).performClick();
        assertEquals(change.getString(R.string.val_change_password_currrent_password), dialogMessage());
        type(change, R.id.currentPassword, "Old@123");
        type(change, R.id.newPassword, "New@123");
        type(change, R.id.confirmPassword, "New@123");
        change.findViewById(R.id.fourText).performClick();
        assertEquals("Your password has been changed.", awaitDialog());
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        // After the success dialog is confirmed, the new-password field is empty again.
        assertEquals("", ((EditText) change.findViewById(R.id.newPassword)).getText().toString());
    }
}

package com.syreza.accounts;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.helper.preference.PreferenceKeys;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** ACC-1 e-mail login with Remember me, ACC-2 social login. */
public class LoginTest extends AccountsTestCase {

    private Activity openLogin(int roleRow) {
        Activity welcome = openWelcome();
        welcome.findViewById(roleRow).performClick();
        return follow(welcome);
    }

    @Test
    public void emailLoginWithRememberMe() {
        Activity login = openLogin(R.id.rl_login_user);
        login.findViewById(R.id.loginButton).performClick();
        assertEquals(login.getString(R.string.val_log_in_email), dialogMessage());
        ((EditText) login.findViewById(R.id.editText_login_id)).setText(RENTER);
        ((EditText) login.findViewById(R.id.editText_login_password)).setText(RENTER_PASSWORD);
        ((CheckBox) login.findViewById(R.id.checkBox_remember_me)).setChecked(true);
        login.findViewById(R.id.loginButton).performClick();
        assertEquals(LandingScreen.class, follow(login).getClass());
        assertNotEquals("", pref(PreferenceKeys.ACCESS_TOKEN));
        assertEquals("renter", pref(PreferenceKeys.LOGGED_IN_USER_TYPE));
        assertEquals(PreferenceKeys.ACCOUNT_NORMAL.getKey(), pref(PreferenceKeys.LOGGED_ACCOUNT_TYPE));
        assertEquals(RENTER, pref(PreferenceKeys.REMEMBER_RENTER_EMAIL_ID));
        assertEquals(RENTER_PASSWORD, pref(PreferenceKeys.REMEMBER_RENTER_PASSWORD));
    }
}

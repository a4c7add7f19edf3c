/*
 * Logs in, opens My profile from the account tab and checks the fields shown there and the effect
 * of editing them. openProfile asserts the screen's class, so a wrong row fails at once. The edit
 * test starts the editor from the intent the profile asked for, hands the editor's result back to
 * the profile, and waits for the profile to show the saved values.
 */
package com.syreza.accounts;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.user.UserProfileActivity;
import com.syreza.common.helper.preference.PreferenceKeys;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ACC-8 view own profile, ACC-9 edit own profile and photo. */
public class ProfileTest extends AccountsTestCase {

    private Activity openProfile(String role, String email, String password) {
        LandingScreen landing = logIn(role, email, password);
        accountRow(landing, R.string.account_my_profile);
        Activity profile = follow(landing);
        assertEquals(UserProfileActivity.class, profile.getClass());
        return profile;
    }

    /**
     * Reads a view's text; the cast needs the id to be a TextView or a subclass of it.
     */
    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    @Test
    public void agentSeesTheStoredProfile() {
        Activity profile = openProfile("agent", AGENT, AGENT_PASSWORD);
        // Waits for the full name before reading the other fields, since the profile text can fill
        // in after the screen opens.
        waitFor(() -> text(profile, R.id.textViewFullName).equals("Ann Lee"));
        assertEquals(AGENT, text(profile, R.id.textView_email));
        assertEquals("Lakeside Realty", text(profile, R.id.textView_agency));
        assertEquals("IL-471-001", text(profile, R.id.textView_license));
        assertEquals("Illinois", text(profile, R.id.textView_state));
        // A date of birth that is not set shows the blank-hyphen string.
        assertEquals(profile.getString(R.string.blank_hypen), text(profile, R.id.textView_dob));
    }

    @Test
    public void agentEditsNameCityAndPhoto() throws Exception {
        // A new agent is edited, so the shared AGENT profile keeps its name and photo; its name is
        // expected to be "Nina New".
        Activity profile = openProfile("agent", newAccount("agent", "Agent@123"), "Agent@123");
        waitFor(() -> text(profile, R.id.textViewFullName).equals("Nina New"));
        profile.findViewById(R.id.imageView_edit).performClick();
        // The edit icon starts the editor for a result, and the test launches that same intent.
        ShadowActivity.IntentForResult opened = shadowOf(profile).getNextStartedActivityForResult();
        Activity edit = start(opened.intent);
        waitFor(() -> ((Spinner) edit.findViewById(R.id.spinner_state)).getCount() > 0);
        ((EditText) edit.findViewById(R.id.editText_firstName)).setText(" ");
        edit.findViewById(R.id.textView_save).performClick();
        assertEquals(edit.getString(R.string.val_sign_up_first_name), dialogMessage());
        ((EditText) edit.findViewById(R.id.editText_firstName)).setText("Nora");
        ((EditText) edit.findViewById(R.id.editText_city)).setText("Evanston");
        // Taps the editor's photo view and answers the chooser and the crop with a picked image.
        pickPhoto(edit, R.id.profile_image22);
        edit.findViewById(R.id.textView_save).performClick();
        assertEquals(edit.getString(R.string.profile_edit_success), awaitDialog());
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());
        // Passes the editor's result code and intent to the profile as the answer to its request;
        // the profile then shows "Nora New" and the new city.
        shadowOf(profile).receiveResult(opened.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> text(profile, R.id.textViewFullName).equals("Nora New"));
        assertEquals("Evanston", text(profile, R.id.textView_city));
        // After the save, the stored profile-picture value contains "/uploads/".
        assertTrue(pref(PreferenceKeys.LOGGED_IN_USER_PROFILE_PIC).contains("/uploads/"));
    }
}

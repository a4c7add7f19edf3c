package com.syreza.agent;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syreza.AppTestCase;
import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.preference.SyreZaPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

/** Agent job tests: a logged-in agent, own listings made at the backend, and list rows found by their text. */
public abstract class AgentTestCase extends AppTestCase {

    /** The access token the app stored at login. */
    protected static String appToken() {
        return new SyreZaPreference(RuntimeEnvironment.getApplication()).getValue(PreferenceKeys.ACCESS_TOKEN);
    }

    /** Logs a seeded user in at the backend and returns the access token. */
    protected static String token(String email, String password, String role) throws Exception {
        return api(null, "login", "email", email, "password", password, "role", role).getJSONObject("data").getString("access_token");
    }

    /** The logged-in agent's listing of that name with that status, or null. */
    protected JSONObject mine(String status, String name) throws Exception {
        JSONArray data = api(appToken(), "my-property", "status", status, "page", "1").getJSONObject("property").getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            if (data.getJSONObject(i).getString("property_name").equals(name)) {
                return data.getJSONObject(i);
            }
        }
        return null;
    }

    /** Lists a property for the logged-in agent at the backend, available from that date (y-M-d), far from the seeded area. */
    protected void listAtBackend(String name, String available) throws Exception {
        api(appToken(), "list-property", "property_name", name, "monthly_rent", "1500", "address1", "5 Test St", "lat", "40.10",
                "long", "-88.20", "property_type", "2", "no_bedroom", "1", "no_bathroom", "1",
                "available_beginning_date", available, "description", "Test flat");
    }

    /** Opens the agent's My Properties tab on the given sub-tab (0 showings, 1 active, 2 inactive). */
    protected void openMyProperties(LandingScreen landing, int subTab) {
        landing.setOpenFragmentAgentMyProperties(subTab);
        landing.getFragmentTabHost().setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list whose texts include the given text, waiting for it to show. */
    protected View row(RecyclerView list, String text) {
        final View[] found = new View[1];
        final int[] next = new int[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            if (found[0] == null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(next[0]++ % list.getAdapter().getItemCount());
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Picks a small image through the screen's add-image button (the picker answers with a file Uri). */
    protected void pickImage(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.relativePlusImage).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    /** Taps the positive button of the latest alert dialog. */
    protected void ok() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    /** The showing dialog that holds a view of that id, waiting for it. */
    protected Dialog dialog(int viewId) {
        final Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}

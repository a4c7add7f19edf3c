package com.syreza.accounts;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syreza.AppTestCase;
import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.preference.SyreZaPreference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the account tests: stored values, account menu rows, a new account, a picked photo. */
abstract class AccountsTestCase extends AppTestCase {

    protected static String pref(PreferenceKeys key) {
        return new SyreZaPreference(RuntimeEnvironment.getApplication()).getValue(key);
    }

    /** A fresh e-mail address, so tests that change an account do not share it. */
    protected static String uniqueEmail(String name) {
        return name + System.nanoTime() + "@syreza.test";
    }

    /** Opens the account tab of the landing screen and taps the row with that label. */
    protected void accountRow(LandingScreen landing, int label) {
        landing.getFragmentTabHost().setCurrentTabByTag("my_account");
        waitFor(() -> find(landing.getWindow().getDecorView(), landing.getString(label)) != null
                || scrollDown(landing.findViewById(R.id.agentMyAccountItemsList)));
        View row = find(landing.getWindow().getDecorView(), landing.getString(label));
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** Scrolls a list (when shown) to its last row; false, so a wait goes on. */
    private static boolean scrollDown(RecyclerView list) {
        if (list != null && list.getAdapter() != null) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        return false;
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE / _NEGATIVE) of the latest dialog. */
    protected static void pressDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible TextView showing exactly that text, or null. */
    protected static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the photo view, picks a 40x30 image from the chooser, lets the crop screen crop it and hands the crop
     * back to the screen.
     */
    protected void pickPhoto(Activity screen, int photoView) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File image = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(photoView).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        Activity cropScreen = start(crop.intent);
        find(cropScreen.getWindow().getDecorView(), "Crop").performClick();
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(),
                shadowOf(cropScreen).getResultIntent());
    }
}

package com.syreza.common.helper.progressbar;

import android.content.Context;

import com.syreza.common.helper.PrintLog;

/**
 * The one loader shown during web service calls. Only one is kept: showing a new one closes the
 * previous one.
 */
public class CustomProgressBar {

    private static ProgressHUD progressHUD;

    /**
     * Shows a loader the user cannot cancel. The context must be able to host a window.
     */
    public static void showProgressOnNetworkCall(Context context) {
        hideLoader();
        progressHUD = ProgressHUD.show(context, false);
        progressHUD.show();
    }

    /**
     * Closes the loader. Safe when none is shown or when its activity is already gone.
     */
    public static void hideLoader() {
        if (progressHUD != null) {
            try {
                if (progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
            } catch (RuntimeException e) {
                // The window was already removed together with its activity (or its looper).
                PrintLog.e("CustomProgressBar", e.toString());
            }
            progressHUD = null;
        }
    }
}

package com.syreza.common.helper.customdialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.syreza.R;
import com.syreza.common.activity.startup.WelcomeActivity;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.keys.HTTPKeys;

/**
 * Static one-button message dialogs. The context must be able to host a window, such as an
 * Activity. A null context or a finishing Activity gets no dialog, since the window would be
 * gone.
 */
public class DialogConstant {

    /**
     * Shows a message sent by the server, such as the error message of a "success":"false"
     * response.
     */
    public static void showMessageFromServer(Context context, String message) {
        showOkDialog(context, R.string.title_dialog_alert_message, message);
    }

    public static void showInternetNotWorking(Context context) {
        showOkDialog(context, R.string.title_dialog_alert_message, R.string.error_no_internet);
    }

    /**
     * Shows a message about input the user has to correct.
     */
    public static void showDialogForValidation(Context context, String message) {
        showOkDialog(context, R.string.title_dialog_alert_validation, message);
    }

    /**
     * Shows the text that belongs to an HTTP error. Codes without their own text get the
     * generic one.
     */
    public static void showErrorMessageHTTP(Context context, HTTPKeys httpKey) {
        int messageId;
        switch (httpKey) {
            case HTTP_UN_AUTHORISED_ACCESS:
                messageId = R.string.error_http_401;
                break;
            case HTTP_PAGE_NOT_FOUND:
                messageId = R.string.error_http_404;
                break;
            case HTTP_RESOURCE_NOT_ALLOWED:
                messageId = R.string.error_http_405;
                break;
            case HTTP_REQUEST_TIME_OUT:
                messageId = R.string.error_http_408;
                break;
            case HTTP_INTERNAL_SERVER_ERROR:
                messageId = R.string.error_http_500;
                break;
            case HTTP_GATE_WAY_TIME_OUT:
                messageId = R.string.error_http_504;
                break;
            default:
                messageId = R.string.error_http_other;
                break;
        }
        showOkDialog(context, R.string.title_dialog_alert_message, messageId);
    }

    /**
     * Tells a guest that the action needs an account. Log in opens the welcome screen in a new
     * task, so back cannot return to the guest screens.
     */
    public static void showLoginDialogToGuestUser(final Context context) {
        if (!canShow(context)) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(R.string.title_dialog_alert_message);
        alertDialog.setMessage(R.string.dialog_login_required);
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton(R.string.account_log_in, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(context, WelcomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.create().show();
    }

    private static void showOkDialog(Context context, int titleId, int messageId) {
        if (canShow(context)) {
            showOkDialog(context, titleId, context.getText(messageId));
        }
    }

    private static void showOkDialog(Context context, int titleId, CharSequence message) {
        if (!canShow(context)) {
            PrintLog.e("DialogConstant", "Not shown: " + message);
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(titleId);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton(R.string.button_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.create().show();
    }

    private static boolean canShow(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }
}

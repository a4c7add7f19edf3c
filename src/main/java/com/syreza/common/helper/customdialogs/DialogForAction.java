/*
 * Static helpers that build and show AlertDialogs that cannot be cancelled, and report which
 * button was pressed through a small listener interface. Two overloads ask a yes/no question: one
 * takes the title and button texts from the caller, the other takes them from string resources. A
 * third shows a single OK button. Each click handler dismisses the dialog before calling the
 * listener, so listener code runs once the dialog has been asked to close.
 */
package com.syreza.common.helper.customdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.syreza.R;

public class DialogForAction {

    public static void showDialogForAskQuestion(final Context context, final String title, final String message, String positiveText, String negativeText,
                                                OnAskQuestionListener listener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // Back presses and outside touches cannot close the dialog, so closing it normally takes a
        // button press, which is what reaches the listener.
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The listener must be non-null; it is only used when a button is pressed, so a
                // null would fail then rather than when the dialog is shown.
                listener.onAccepted();
            }
        });

        alertDialog.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onDeclined();
            }
        });

        alertDialog.create().show();

    }

    /**
     * Same flow as the overload above, but the title and the Yes/No labels come from string
     * resources rather than from the caller.
     */
    public static void showDialogForAskQuestion(final Context context, final String message, OnAskQuestionListener listener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(R.string.title_dialog_alert_validation);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton(R.string.button_dialog_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onAccepted();
            }
        });

        alertDialog.setNegativeButton(R.string.button_dialog_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onDeclined();
            }
        });

        alertDialog.create().show();

    }

    /**
     * Single-button variant: only a positive button is set, so onConfirmed is the only callback
     * and there is no decline path.
     */
    public static void showDialogForConfirmation(final Context context, final String message, OnConfirmedListener onConfirmedListener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(R.string.title_dialog_alert_message);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton(R.string.button_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onConfirmedListener.onConfirmed();
            }
        });

        alertDialog.create().show();

    }

    /**
     * Callbacks for the question dialogs: onAccepted for the positive button, onDeclined for the
     * negative one.
     */
    public interface OnAskQuestionListener {
        public void onAccepted();

        public void onDeclined();
    }


    public interface OnConfirmedListener {
        public void onConfirmed();

    }

}

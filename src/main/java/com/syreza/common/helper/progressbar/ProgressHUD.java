/*
 * Builds a centered, dimmed progress dialog from R.style.ProgressHUD and the custom_progress_bar
 * layout; the factory only configures it, so callers must call show() on the result and later
 * dismiss() it.
 */
package com.syreza.common.helper.progressbar;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.syreza.R;

public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context);
    }
    public ProgressHUD(Context context, int theme) {
        super(context, theme);
    }

    /**
     * One flag sets both back-button and outside-touch cancelling; dimAmount 0.65 darkens content
     * behind the window on a scale from 0 (none) to 1 (black).
     */
    public static ProgressHUD show(Context context, boolean cancelable)
    {

        ProgressHUD dialog = new ProgressHUD(context, R.style.ProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(R.layout.custom_progress_bar);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount= 0.65f;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

}

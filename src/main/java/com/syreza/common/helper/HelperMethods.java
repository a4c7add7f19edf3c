package com.syreza.common.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.syreza.R;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.date.DateFormatter;
import com.syreza.common.helper.keys.HTTPKeys;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Static helpers shared by the screens: text, screen transitions, web service responses, time
 * and keyboard.
 */
public class HelperMethods {

    /**
     * Returns the text with its first character in upper case. Null and "" come back as "".
     */
    public static String makeFirstLetterUpperCase(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * The animate methods must run right after startActivity or finish, so they apply to that
     * transition.
     */
    public static void animateRightToLeft(Activity activity) {
        activity.overridePendingTransition(R.anim.right_to_left_start, R.anim.right_to_left_end);
    }

    public static void animateLeftToRight(Activity activity) {
        activity.overridePendingTransition(R.anim.left_to_right_start, R.anim.left_to_right_end);
    }

    public static void animateTopToBottom(Activity activity) {
        activity.overridePendingTransition(R.anim.top_to_bottom_start, R.anim.top_to_bottom_end);
    }

    public static void animateBottomToTop(Activity activity) {
        activity.overridePendingTransition(R.anim.bottom_to_top_start, R.anim.bottom_to_top_end);
    }

    /**
     * Reads the body of a successful response as text. The body can be read only once. A read
     * failure is logged and yields "", which the callers' JSON parsing then rejects.
     */
    public static String responseYesSuccessful(Response<ResponseBody> response) {
        try {
            return response.body().string();
        } catch (IOException e) {
            PrintLog.e("responseYesSuccessful", e.toString());
            return "";
        }
    }

    /**
     * Shows the error dialog that matches the HTTP code of an unsuccessful response.
     */
    public static void responseNotSuccessful(Response<ResponseBody> response, Context context) throws Exception {
        PrintLog.e("responseNotSuccessful", "HTTP code " + response.code());
        HTTPKeys httpKey;
        switch (response.code()) {
            case 401:
                httpKey = HTTPKeys.HTTP_UN_AUTHORISED_ACCESS;
                break;
            case 404:
                httpKey = HTTPKeys.HTTP_PAGE_NOT_FOUND;
                break;
            case 405:
                httpKey = HTTPKeys.HTTP_RESOURCE_NOT_ALLOWED;
                break;
            case 408:
                httpKey = HTTPKeys.HTTP_REQUEST_TIME_OUT;
                break;
            case 500:
                httpKey = HTTPKeys.HTTP_INTERNAL_SERVER_ERROR;
                break;
            case 504:
                httpKey = HTTPKeys.HTTP_GATE_WAY_TIME_OUT;
                break;
            default:
                httpKey = HTTPKeys.HTTP_SOME_OTHER_ERROR;
                break;
        }
        DialogConstant.showErrorMessageHTTP(context, httpKey);
    }

    /**
     * Device time zone id, such as "America/Chicago", sent to the server as timezone.
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Hides the soft keyboard of the view that has the focus. Nothing happens without a focused
     * view.
     */
    public static void closeKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Current local time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentTimeStamp() {
        return new SimpleDateFormat(DateFormatter.DATE_FORMAT_FROM_SERVER).format(new Date());
    }

    public static int byteSizeOf(Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}

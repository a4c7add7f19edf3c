/*
 * Lets a signed-in user change their password: the screen reads three fields, checks them locally,
 * and sends them to the change-password endpoint only when they pass and a connection is present.
 * The request goes through a Retrofit client with headers. onClick sets the order: validation,
 * then the connectivity check, then the request. setValidation fills the three string fields that
 * callChangePasswordApi then puts into the request map, so the request carries exactly the values
 * just validated. The asynchronous callback reports the outcome in a dialog and clears the three
 * fields after the user confirms a success.
 */
package com.syreza.common.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.customdialogs.DialogForAction;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This activity change the user password
 */
public class ChangePassword extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout moveBack;
    private SyreZaPreference syreZaPreference;
    /**
     * The submit control; its clicks arrive at this activity's onClick, which branches on the view
     * id.
     */
    private TextView fourText;
    private EditText currentPassword;
    private EditText newPassword;
    private EditText confirmPassword;

    /**
     * Trimmed copies of the field text, written by setValidation and read by
     * callChangePasswordApi; they only hold usable values after a validation that returned true.
     */
    private String currentPasswordStr;
    private String newPasswordStr;
    private String confirmPasswordStr;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so font attributes in the inflated layouts take
        // effect; this happens before onCreate inflates any view.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById runs here and in initView, or the lookups
        // find no views.
        setContentView(R.layout.activity_common_change_password);
        //Move Back
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveBack();
            }
        });
        initView();
    }

    /**
     * This method initialize UI view
     */
    private void initView() {
        syreZaPreference = new SyreZaPreference(this);
        //Set Submit Button
        fourText = (TextView) findViewById(R.id.fourText);
        fourText.setOnClickListener(this);

        currentPassword = (EditText) findViewById(R.id.currentPassword);
        newPassword = (EditText) findViewById(R.id.newPassword);
        confirmPassword = (EditText) findViewById(R.id.confirmPassword);
    }

    @Override
    public void onBackPressed() {
        // Back presses go through moveBack instead of the default handling, so the same
        // close-and-animate path runs as for the on-screen back control.
        moveBack();
    }

    //Close this screen and navigate back
    private void moveBack() {
        finish();
        // Called right after finish so the helper's left-to-right transition goes with the closing
        // of this screen.
        HelperMethods.animateLeftToRight(this);
    }

    @Override
    public void onClick(View view) {
        // Only the submit view id is handled; a click from any other view routed here falls
        // through the switch with no effect.
        switch (view.getId()) {
            case R.id.fourText:
                //Set Validation
                if (setValidation()) {
                    //Check internet connection
                    if(CheckInternet.isInternetOn(this)) {
                        //call change password api
                        callChangePasswordApi();
                    } else {
                        DialogConstant.showInternetNotWorking(this);
                    }
                }
                break;
        }
    }

    /**
     * This method checks the validation of change password screen
     * @return boolean
     */
    private boolean setValidation() {
        // The strings are trimmed before checking, so input made only of spaces counts as empty,
        // and surrounding spaces are never sent to the server.
        currentPasswordStr = currentPassword.getText().toString().trim();
        newPasswordStr = newPassword.getText().toString().trim();
        confirmPasswordStr = confirmPassword.getText().toString().trim();
        // Rules run in a fixed order and only the first failing one shows a dialog. For example, a
        // new password "abc12" (5 characters) fails the <= 5 length rule, so at least 6 characters
        // are needed after trimming.
        if (currentPasswordStr.equals("")) {
            DialogConstant.showDialogForValidation(ChangePassword.this, getResources().getString(R.string.val_change_password_currrent_password));
        } else if (newPasswordStr.equals("")) {
            DialogConstant.showDialogForValidation(ChangePassword.this, getResources().getString(R.string.val_change_password_new_password));
        } else if (newPasswordStr.length() <= 5) {
            DialogConstant.showDialogForValidation(ChangePassword.this, getResources().getString(R.string.val_sign_up_password_length));
        } else if (confirmPasswordStr.equals("")) {
            DialogConstant.showDialogForValidation(ChangePassword.this, getResources().getString(R.string.val_change_password_confirm_password));
        } else if (confirmPasswordStr.length() <= 5) {
            DialogConstant.showDialogForValidation(ChangePassword.this, getResources().getString(R.string.val_sign_up_password_length));
        } else if (!newPasswordStr.equals(confirmPasswordStr)) {
            DialogConstant.showDialogForValidation(ChangePassword.this, getResources().getString(R.string.val_change_password_new_password_confirm));
        } else {
            return true;
        }
        // Reached by every branch that showed a validation dialog.
        return false;
    }

    /**
     * This method called change user's password webservice
     */
    private void callChangePasswordApi() {
        //Show progress bar
        CustomProgressBar.showProgressOnNetworkCall(ChangePassword.this);
        // A new service proxy is created for each request from the header-bearing Retrofit client
        // that ApiFactory supplies.
        WebServiceInterface webServiceInterface = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);
        //Hashmap containg api key to send to api
        HashMap<String, String> reqObj = new HashMap<>();
        // The values are the strings stored by the setValidation call that just returned true.
        reqObj.put("current_password", currentPasswordStr);
        reqObj.put("new_password", newPasswordStr);
        reqObj.put("confirm_password", confirmPasswordStr);
        //Call api using retrofit
        webServiceInterface.changePassword(reqObj).enqueue(new Callback<ResponseBody>() {
            // enqueue runs the call in the background; with Retrofit's default Android setup these
            // callbacks run on the main thread, so they can touch views and show dialogs.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //If response is successfull
                if (response.isSuccessful()) {
                    // isSuccessful covers any 2xx status, but only 200 has a case here.
                    switch (response.code()) {
                        case 200:
                            CustomProgressBar.hideLoader();
                            try {
                                // The text from responseYesSuccessful is parsed as a JSON object;
                                // text that is not one throws JSONException, which the catch below
                                // only prints.
                                JSONObject responseJson = new JSONObject(HelperMethods.responseYesSuccessful(response));
                                PrintLog.v("syreza", "responseJson" + responseJson);
                                //If success is true
                                if(responseJson.getString("success").equals("true")) {
                                    // The dialog's confirm callback clears the three inputs, so
                                    // they stay filled until the user acknowledges the message.
                                    DialogForAction.showDialogForConfirmation(ChangePassword.this, responseJson.getString("message"), new DialogForAction.OnConfirmedListener() {
                                        @Override
                                        public void onConfirmed() {
                                            currentPassword.setText("");
                                            newPassword.setText("");
                                            confirmPassword.setText("");
                                        }
                                    });
                                } else if (responseJson.getString("success").equals("false")) {
                                    // error may be a single object or an array; for an array only
                                    // the first element's message is shown, and any other type
                                    // shows nothing.
                                    Object object = responseJson.get("error");
                                    // When No JSONArray error, but only JSONObject error come
                                    if (object instanceof JSONObject) {
                                        DialogConstant.showMessageFromServer(ChangePassword.this, responseJson.getJSONObject("error").getString("message"));
                                        //When JSONArray resonse come in the errror
                                    } else if (object instanceof JSONArray) {
                                        DialogConstant.showMessageFromServer(ChangePassword.this, responseJson.getJSONArray("error").getJSONObject(0).getString("message"));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                } else {
                    //If response is not successfull
                    if (!response.isSuccessful()) {
                        //Hide progress bar
                        CustomProgressBar.hideLoader();
                        // Non-2xx responses go with this activity to
                        // HelperMethods.responseNotSuccessful; any exception from it is caught and
                        // printed instead of leaving the callback.
                        try {
                            //Handle error response
                            HelperMethods.responseNotSuccessful(response, ChangePassword.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            // Retrofit calls onFailure for network errors and for exceptions while building the
            // request or reading the response, and all of them get the same generic HTTP error
            // dialog.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //Hide progress bar
                CustomProgressBar.hideLoader();
                //Show error message
                DialogConstant.showErrorMessageHTTP(ChangePassword.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }
}

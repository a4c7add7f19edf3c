/*
 * Collects an email address, validates it locally, and posts it with a role value to the
 * forgot-password endpoint. On success it opens ResetPassword and passes on the verification code
 * from the response and the user type this screen received. The user type is read from the
 * launching Intent in onCreate and is used twice: to pick the role sent to the server and to
 * forward to the next screen. The submit control runs validation, then a connectivity check, then
 * the request; the back control and the back key both end in moveBack.
 */
package com.syreza.common.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syreza.R;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.keys.APIKeys;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.keys.IntentKeys;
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
 * This is a forgot password activity which call forgot password api and redirect to reset password screen
 */

public class ForgotPasswordActivity extends AppCompatActivity {

    //UI Components
    private EditText editTextEmailAddress;
    private RelativeLayout relativeForgotPasswordSubmit;
    private RelativeLayout moveBack;
    /**
     * User type string from the launching Intent; compared case-insensitively with the agent and
     * renter keys, and forwarded unchanged to ResetPassword.
     */
    private String selectedUser;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the Calligraphy context wrapper before any layout is inflated, so font
        // attributes in the layout take effect.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before intitView looks up views, and intitView must run before
        // the listeners below are attached to the fields it fills.
        setContentView(R.layout.activity_common_forgot_password);
        //Initialize activity views
        intitView();

        // The user type is read here, before any click can start the request that depends on it.
        getValuesFromIntent();

        //Move Back
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                moveBack();
            }
        });
        relativeForgotPasswordSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //check Validation
                if(setValidation()) {
                    //Check internet connection
                    if(CheckInternet.isInternetOn(ForgotPasswordActivity.this)) {
                        //call Api
                        callForgotPasswordWebService();
                    } else {
                        //No internet dialog
                        DialogConstant.showInternetNotWorking(ForgotPasswordActivity.this);
                    }
                }
            }
        });
    }

    //get values from intent
    private void getValuesFromIntent() {
        // getStringExtra returns null when the launching Intent carries no such extra.
        selectedUser = getIntent().getStringExtra(IntentKeys.USER_TYPE.getKey());
    }

    //Call forgot password webservice
    private void callForgotPasswordWebService() {
        //Show progress bar
        CustomProgressBar.showProgressOnNetworkCall(ForgotPasswordActivity.this);
        //Receive retrofit client builder
        WebServiceInterface webServiceInterface = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);
        //Create hashmap to send API key with value
        HashMap<String, String> reqParams = new HashMap<>();
        // The email is trimmed the same way setValidation trims it, so the address sent is the one
        // that passed the pattern check.
        reqParams.put("email", editTextEmailAddress.getText().toString().trim());
        // Agent and renter each map to their own role key; if the type matches neither, no role
        // entry is added and the request carries only the email.
        if(selectedUser.equalsIgnoreCase(IntentKeys.USER_TYPE_AGENT.getKey())) {
            reqParams.put("role", APIKeys.LOGIN_USER_TYPE_AGENT.getKey());
        } else if (selectedUser.equalsIgnoreCase(IntentKeys.USER_TYPE_RENTER.getKey())) {
            reqParams.put("role", APIKeys.LOGIN_USER_TYPE_RENTER.getKey());
        }
        //call retrofit
        webServiceInterface.forgotPassword(reqParams).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //If response is successfull
                if(response.isSuccessful()) {
                    // Among successful statuses only 200 has a case; the loader is hidden as the
                    // first step of that case.
                    switch (response.code()) {
                        case 200:
                            //Hide Progress bar
                            CustomProgressBar.hideLoader();
                            try {
                                // The text from responseYesSuccessful must be a JSON object, or
                                // JSONException is thrown and caught below.
                                JSONObject responseJson = new JSONObject(HelperMethods.responseYesSuccessful(response));
                                if(responseJson.getString("success").equals("true")) {//if success is true
                                    // getString throws JSONException if verification_code is
                                    // missing, so a success reply without it is only printed by
                                    // the catch and no screen opens.
                                    parseForgotPasswordJsonData(responseJson.getString("verification_code"));
                                } else if (responseJson.getString("success").equals("false")) {//If error come from server
                                    // error may be a single object or an array; for an array only
                                    // the first element's message is shown.
                                    Object object = responseJson.get("error");
                                    // When No JSONArray error, but only JSONObject error come
                                    if (object instanceof JSONObject) {
                                        DialogConstant.showMessageFromServer(ForgotPasswordActivity.this, responseJson.getJSONObject("error").getString("message"));
                                        //When JSONArray resonse come in the errror
                                    } else if (object instanceof JSONArray) {
                                        DialogConstant.showMessageFromServer(ForgotPasswordActivity.this, responseJson.getJSONArray("error").getJSONObject(0).getString("message"));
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
                        // Non-2xx responses go to HelperMethods.responseNotSuccessful with this
                        // activity, and any exception from it is caught and printed.
                        try {
                            //Handle error response
                            HelperMethods.responseNotSuccessful(response, ForgotPasswordActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Network errors and request or response processing exceptions all lead to the same
            // generic HTTP error dialog.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //Hide progress bar
                CustomProgressBar.hideLoader();
                //Show error message
                DialogConstant.showErrorMessageHTTP(ForgotPasswordActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /**
     * This method parse forgot password json data
     * @param verification_code verification code returned by the server
     */
    private void parseForgotPasswordJsonData(String verification_code) {
        try {
            //clear edit text
            editTextEmailAddress.setText("");
            //Move to Reset Password Activity
            Intent intent = new Intent(ForgotPasswordActivity.this, ResetPassword.class);
            // The code and the user type travel as extras under the same IntentKeys keys that
            // ResetPassword reads in getIntentValue.
            intent.putExtra(IntentKeys.FORGOT_PASSWORD_VARIFICATION_CODE.getKey(), verification_code);
            intent.putExtra(IntentKeys.USER_TYPE.getKey(), selectedUser);
            startActivity(intent);
            HelperMethods.animateRightToLeft(ForgotPasswordActivity.this);
            // finish removes this screen from the back stack, so leaving ResetPassword does not
            // return to the email form.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method checks validation of forgot password screen
     * @return boolean
     */
    private boolean setValidation() {
        if (editTextEmailAddress.getText().toString().trim().equals("")) {
            DialogConstant.showDialogForValidation(ForgotPasswordActivity.this, getResources().getString(R.string.val_log_in_email));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(editTextEmailAddress.getText().toString().trim()).matches()) {
            DialogConstant.showDialogForValidation(ForgotPasswordActivity.this, getResources().getString(R.string.val_log_in_valid_email));
        } else {
            return true;
        }
        return false;
    }

    /**
     * Method initView used to initViews
     */
    private void intitView()
    {
        //Set Move Back
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        relativeForgotPasswordSubmit = (RelativeLayout) findViewById(R.id.relativeForgotPasswordSubmit);
        editTextEmailAddress = (EditText) findViewById(R.id.editTextEmailAddress);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then moveBack runs finish and the left-to-right
        // transition.
        super.onBackPressed();
        //Move back
        moveBack();
    }

    //Close this screen and navigate back
    private void moveBack() {
        finish();
        HelperMethods.animateLeftToRight(ForgotPasswordActivity.this);
    }
}

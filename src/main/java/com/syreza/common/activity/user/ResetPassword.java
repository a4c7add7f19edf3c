/*
 * Completes a password reset. The user enters the verification code and a new password twice, and
 * the entries are checked locally against the code that the previous screen passed in. Only then
 * are the code and password sent to the reset-password endpoint. On a successful reply the new
 * password is stored in preferences under the agent or renter key, chosen by the user type from
 * the Intent; the fields are cleared and the server's message is shown, and confirming it closes
 * the screen. onCreate reads the Intent values before the submit handler can run, because
 * validation compares the typed code against the stored one.
 */
package com.syreza.common.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syreza.R;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.customdialogs.DialogForAction;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.keys.IntentKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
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
 * This is a reset password screen
 */

public class ResetPassword extends AppCompatActivity {

    //UI Components
    private EditText editTextPassword;
    private EditText ediTextConfirmPassword;
    private RelativeLayout relativeResetPasswordSubmit;
    private RelativeLayout moveBack;
    private EditText editTextVarificationCode;
    /**
     * Created in initViews and used only after a successful reset, to store the new password.
     */
    private SyreZaPreference syreZaPreference;
    /**
     * Expected code from the launching Intent; getIntentValue replaces the empty default with the
     * extra, which is null if the extra is absent.
     */
    private String verificationCodeIntentStr = "";
    /**
     * User type from the Intent; selects which remembered-password preference key is written after
     * a successful reset.
     */
    private String selectedUser = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the views that the listeners below use.
        setContentView(R.layout.activity_common_reset_password);
        //Initialize views
        initViews();

        // Fills the expected code and user type before the submit listener is attached, so
        // validation always compares against the Intent values.
        getIntentValue();

        //Set Submit Button
        relativeResetPasswordSubmit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                //Check validation
                if(setValidation()) {
                    //Check Internet Connection
                    if(CheckInternet.isInternetOn(ResetPassword.this)) {
                        //Call Api
                        callResetPasswordWebService();
                    } else {
                        //No Internet Dialog
                        DialogConstant.showInternetNotWorking(ResetPassword.this);
                    }
                }
            }
        });

        //Move Back
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                //Move Back
                moveBack();
            }
        });
    }

    /**
     * This method get values from intent
     */
    private void getIntentValue() {
        verificationCodeIntentStr = getIntent().getStringExtra(IntentKeys.FORGOT_PASSWORD_VARIFICATION_CODE.getKey());
        selectedUser = getIntent().getStringExtra(IntentKeys.USER_TYPE.getKey());
    }

    /**
     * Call reset password webservice
     */
    private void callResetPasswordWebService() {
        //Show progress bar
        CustomProgressBar.showProgressOnNetworkCall(ResetPassword.this);
        //Receive retrofit client builder
        WebServiceInterface webServiceInterface = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);
        //Create hashmap send api key with value
        HashMap<String, String> reqParams = new HashMap<>();
        // The code sent is the typed one, which validation has already required to equal the
        // Intent value.
        reqParams.put("verification_code", editTextVarificationCode.getText().toString().trim());
        // The confirm field is sent as the password; validation requires it to equal the
        // new-password field, so both hold the same text here.
        reqParams.put("password", ediTextConfirmPassword.getText().toString().trim());
        //call retrofit
        webServiceInterface.resetPassword(reqParams).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //If response is successfull
                if(response.isSuccessful()) {
                    // Only status 200 is handled among successful statuses; it hides the loader
                    // and parses the body text as a JSON object.
                    switch (response.code()) {
                        case 200:
                            //Hide progress bar
                            CustomProgressBar.hideLoader();
                            try {
                                JSONObject responseJson = new JSONObject(HelperMethods.responseYesSuccessful(response));
                                //If success is true
                                if(responseJson.getString("success").equals("true")) {
                                    // The server's message is passed on and shown after the
                                    // password is stored and the fields are cleared.
                                    parseResetPasswordJsonData(responseJson.getString("message"));
                                } else if (responseJson.getString("success").equals("false")) {//If success is false
                                    // error may be a single object or an array; for an array only
                                    // the first element's message is shown.
                                    Object object = responseJson.get("error");
                                    // When No JSONArray error, but only JSONObject error come
                                    if (object instanceof JSONObject) {
                                        DialogConstant.showMessageFromServer(ResetPassword.this, responseJson.getJSONObject("error").getString("message"));
                                        //When JSONArray response come in the error
                                    } else if (object instanceof JSONArray) {
                                        DialogConstant.showMessageFromServer(ResetPassword.this, responseJson.getJSONArray("error").getJSONObject(0).getString("message"));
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
                        // activity, and any exception it raises is caught and printed.
                        try {
                            //Handle error response
                            HelperMethods.responseNotSuccessful(response, ResetPassword.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Network errors and request or response processing exceptions all get the same
            // generic HTTP error dialog.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //Hide progress bar
                CustomProgressBar.hideLoader();
                //Show error message
                DialogConstant.showErrorMessageHTTP(ResetPassword.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }


    /**
     * This method parse reset password json data
     * @param restpas_message message returned by the server
     */
    private void parseResetPasswordJsonData(String restpas_message) {
        try {
            // The constant key is the receiver of equals, so a null or unknown selectedUser
            // matches neither branch and no password is stored.
            if(IntentKeys.USER_TYPE_AGENT.getKey().equals(selectedUser)) {
                // The password is read from the confirm field before the fields are cleared below;
                // doing it after the clearing would store an empty string.
                syreZaPreference.addValue(PreferenceKeys.REMEMBER_AGENT_PASSWORD, ediTextConfirmPassword.getText().toString().trim());
            } else if (IntentKeys.USER_TYPE_RENTER.getKey().equals(selectedUser)) {
                syreZaPreference.addValue(PreferenceKeys.REMEMBER_RENTER_PASSWORD, ediTextConfirmPassword.getText().toString().trim());
            }
            //Clear Edit Text
            ediTextConfirmPassword.setText("");
            editTextPassword.setText("");
            editTextVarificationCode.setText("");

            //Show Message Dialog
            DialogForAction.showDialogForConfirmation(ResetPassword.this, restpas_message, new DialogForAction.OnConfirmedListener() {
                // moveBack runs only after the user confirms the dialog, so the server's message
                // can be read before the screen closes.
                @Override
                public void onConfirmed() {
                    //Move back
                    moveBack();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method checks the validation of reset password screen
     * @return boolean
     */
    private boolean setValidation() {
        // Only the first failing rule is reported, in this order: code present, code equal to the
        // Intent value, password present and longer than 5 characters, confirm present and longer
        // than 5, then both equal. For example, "secret1" and "secret2" pass every length rule at
        // 7 characters but fail the final match.
        if (editTextVarificationCode.getText().toString().trim().equals("")) {
            DialogConstant.showDialogForValidation(ResetPassword.this, getResources().getString(R.string.val_reset_password_verification_code));
        } else if(!verificationCodeIntentStr.equals(editTextVarificationCode.getText().toString().trim())) {
            DialogConstant.showDialogForValidation(ResetPassword.this, getResources().getString(R.string.val_reset_password_right_verification_code));
        }else if (editTextPassword.getText().toString().trim().equals("")) {
            DialogConstant.showDialogForValidation(ResetPassword.this, getResources().getString(R.string.val_reset_password_pass));
        } else if(editTextPassword.getText().toString().trim().length() <= 5) {
            DialogConstant.showDialogForValidation(ResetPassword.this, getResources().getString(R.string.val_sign_up_password_length));
        } else if (ediTextConfirmPassword.getText().toString().trim().equals("")) {
            DialogConstant.showDialogForValidation(ResetPassword.this, getResources().getString(R.string.val_reset_password_confirm_pass));
        } else if(ediTextConfirmPassword.getText().toString().trim().length() <= 5) {
            DialogConstant.showDialogForValidation(ResetPassword.this, getResources().getString(R.string.val_sign_up_password_length));
        } else if(!editTextPassword.getText().toString().trim().equals(ediTextConfirmPassword.getText().toString().trim())) {
            DialogConstant.showDialogForValidation(ResetPassword.this, getResources().getString(R.string.val_reset_password_same_confirm_pass));
        } else {
            return true;
        }
        return false;
    }

    /**
     * This method initialize views
     */
    private void initViews() {
        //Set Submit Button
        relativeResetPasswordSubmit = (RelativeLayout) findViewById(R.id.relativeResetPasswordSubmit);
        //Move Back
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        editTextVarificationCode = (EditText) findViewById(R.id.editTextVarificationCode);
        editTextPassword = (EditText) findViewById(R.id.editTextPassword);
        ediTextConfirmPassword = (EditText) findViewById(R.id.ediTextConfirmPassword);
        //Initialize preference
        syreZaPreference = new SyreZaPreference(this);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then moveBack calls finish and plays the
        // left-to-right transition.
        super.onBackPressed();
        //Move back
        moveBack();
    }

    /**
     * This method closes this screen and navigates back
     */
    private void moveBack() {
        // Both the back control and the confirmed success dialog end here, closing the screen with
        // the helper's left-to-right transition.
        finish();
        HelperMethods.animateLeftToRight(ResetPassword.this);
    }
}

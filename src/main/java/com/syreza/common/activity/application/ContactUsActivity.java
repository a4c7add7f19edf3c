/*
 * Collects a name, email and message from the user, checks them, and sends them to the server's
 * contact endpoint. Tapping the send control runs contactUsValidation, which trims the three
 * fields into member strings. Only when every check passes does it call callContactUsApi, which
 * reads those same strings back, so validation must run first. The request runs asynchronously
 * through Retrofit with a loader over it, and the result is shown in a dialog; a confirmed success
 * closes the screen through moveBack.
 */
package com.syreza.common.activity.application;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syreza.R;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.customdialogs.DialogForAction;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsActivity extends AppCompatActivity{
    private RelativeLayout moveBack;
    private EditText nameOfUser,emailOfUser,forMessageContactUs;
    private RelativeLayout sendMessageButton;
    /**
     * Filled by contactUsValidation from the trimmed input and read by callContactUsApi; they
     * start as empty strings, so they are never null.
     */
    private String email = "", name = "", message = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its configured fonts to
        // this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_contact_us);


        nameOfUser = (EditText) findViewById(R.id.nameOfUser);
        emailOfUser = (EditText) findViewById(R.id.emailOfUser);
        forMessageContactUs = (EditText) findViewById(R.id.forMessageContactUs);
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactUsActivity.this.finish();
                HelperMethods.animateLeftToRight(ContactUsActivity.this);
            }
        });

        sendMessageButton = (RelativeLayout) findViewById(R.id.sendMessageButton);
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactUsValidation();
            }
        });

    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one dialog shows: with
     * both email and name blank, the user sees only the email message. Because of trimming, input
     * made only of spaces counts as empty.
     */
    private void contactUsValidation() {
        name = nameOfUser.getText().toString().trim();
        email = emailOfUser.getText().toString().trim();
        message = forMessageContactUs.getText().toString().trim();
        if (email.equals("")) {
            DialogConstant.showDialogForValidation(ContactUsActivity.this, getResources().getString(R.string.val_sign_up_email));
        } else if (Patterns.EMAIL_ADDRESS.matcher(email).matches() == false) {
            DialogConstant.showDialogForValidation(ContactUsActivity.this, getResources().getString(R.string.val_sign_up_email_valid));
        } else if (name.equals("")) {
            DialogConstant.showDialogForValidation(ContactUsActivity.this, getResources().getString(R.string.val_sign_up_first_name));
        } else if (message.equals("")) {
            DialogConstant.showDialogForValidation(ContactUsActivity.this, getResources().getString(R.string.val_contact_us_message));
        } else {
            callContactUsApi();
        }
    }

    //CallingContactUs api
    private void callContactUsApi() {
        // The loader is hidden in onFailure, in the branch where response.isSuccessful() is false, and just
        // before a 200 body is parsed.
        CustomProgressBar.showProgressOnNetworkCall(ContactUsActivity.this);
        // A new service is created from ApiFactory on each send, and the three validated values go
        // to contactUs under the keys name, email and message.
        WebServiceInterface wi = ApiFactory.getRetrofitClientWithHeader(ContactUsActivity.this).create(WebServiceInterface.class);
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("email", email);
        map.put("message", message);

        // enqueue returns at once, and Retrofit on Android delivers onResponse or onFailure later
        // on the main thread, so the dialogs can be shown directly from them.
        wi.contactUs(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Only a response with isSuccessful() true and code 200 has its body parsed.
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            // responseYesSuccessful supplies the body text. A body that isn't
                            // JSON, or one missing the success or error key, throws a
                            // JSONException; it is caught below and no dialog is shown.
                            JSONObject responseYesSuccessful = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            // getString coerces the value, so both a JSON boolean true and the
                            // string "true" match here.
                            if (responseYesSuccessful.getString("success").equals("true")) {
                                // The server's data text is shown, and once the user confirms,
                                // moveBack closes the screen.
                                DialogForAction.showDialogForConfirmation(ContactUsActivity.this, responseYesSuccessful.optString("data"), new DialogForAction.OnConfirmedListener() {
                                    @Override
                                    public void onConfirmed() {
                                        moveBack();
                                    }
                                });
                            } else if (responseYesSuccessful.getString("success").equals("false")) {
                                // error may be an object or an array. For an array only the first
                                // element's message is shown, and any other type shows nothing.
                                Object error_one_object = responseYesSuccessful.get("error");
                                if (error_one_object instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(ContactUsActivity.this, responseYesSuccessful.getJSONObject("error").getString("message"));
                                } else if (error_one_object instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(ContactUsActivity.this, responseYesSuccessful.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    try {
                        // Non-2xx responses go to HelperMethods.responseNotSuccessful with this
                        // activity, and any exception it throws is only printed.
                        HelperMethods.responseNotSuccessful(response, ContactUsActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                // Reached when no HTTP response arrives, as on a network failure; the user gets
                // one generic error message.
                DialogConstant.showErrorMessageHTTP(ContactUsActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        moveBack();
    }

    private void moveBack() {
        finish ();
        //close current activity
        HelperMethods.animateLeftToRight(ContactUsActivity.this);

    }
}

/*
 * Shows the signed-in user's profile. It fetches the profile from either the agent or the renter
 * endpoint, chosen by the user type stored in SyreZaPreference. Both Retrofit callbacks end in
 * parseProfileData. That method fills the views, caches identity fields and unread counts back
 * into preferences, and keeps plain string copies of each field. The edit icon sends those string
 * copies to UserProfileEditActivity. When that screen returns its success code, the profile is
 * fetched and parsed again. The views must be bound by initViews before any response arrives,
 * because parsing writes straight into them.
 */
package com.syreza.common.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.date.DateFormatter;
import com.syreza.common.helper.keys.APIKeys;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.keys.IntentKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class UserProfileActivity extends AppCompatActivity {

    /**
     * View references bound once in initViews. parseProfileData writes into them from the network
     * callbacks, so they must be set before a response can arrive.
     */
    private LinearLayout agency,license;
    private TextView textView_agency, textView_license;
    private ImageView imageView_edit,profileImage;
    private RelativeLayout moveBack;
    private TextView textViewFullName, textView_telePhoneNumber, textView_mobileNumber, textView_email, textView_city, textView_state;
    private TextView textView_zipCode, textView_addressLine,textView_dob;
    /**
     * Created in onCreate before initViews and callAPIForProfile, because both read the stored
     * user type from it.
     */
    private SyreZaPreference syreZaPreference;
    /**
     * The string fields hold the last parsed profile values that are sent to the edit screen. They
     * start as "", so tapping edit before a response has been parsed sends empty extras.
     */
    private String fNameStr = "", lNameStr = "", mobileNumStr = "", telephoneNumStr = "";
    private String dobStr = "", addressStr = "", cityStr = "", stateStr = "", zipCodeStr = "", emailStr = "";
    private String licenseNoStr = "", agencyStr = "",profileImageUrlStr="";

    /**
     * The "user" object from the latest response; it is replaced on each parse.
     */
    private JSONObject userData;
    /**
     * Request code that onActivityResult matches to know the result came from the edit screen.
     */
    private static final int REQ_COE_FOR_PROFILE_UPDATE = 101;

    @Override
    protected void attachBaseContext(Context base) {
        // Calligraphy wraps the base context so its font handling applies to views inflated later
        // by setContentView.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews can look up any view by id.
        setContentView(R.layout.activity_common_user_profile);
        syreZaPreference = new SyreZaPreference(this);
        PrintLog.e("LOGGED IN USER TYPE   -> ", "" + syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE));
        PrintLog.e("DEVICE_ID_FIRE_BASE STARTS HERE  -> ", syreZaPreference.getValue(PreferenceKeys.DEVICE_ID_FIRE_BASE) + "  <- ENDS HERE ");
        // Views are bound first so that parseProfileData, which runs from the async callback,
        // never sees unbound fields.
        initViews();
        callAPIForProfile();
    }


    private void callAPIForProfile() {
        // The stored user type picks the endpoint. A value that matches neither the agent nor the
        // renter key sends no request and shows no dialog.
        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
            if (CheckInternet.isInternetOn(UserProfileActivity.this)) {
                getAgentProfileDataApi();
            } else {
                // With no connection, nothing is fetched and the views keep their layout defaults.
                DialogConstant.showInternetNotWorking(UserProfileActivity.this);
            }
        } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
            if (CheckInternet.isInternetOn(UserProfileActivity.this)) {
                getRenterProfileDataApi();
            } else {
                DialogConstant.showInternetNotWorking(UserProfileActivity.this);
            }
        }
    }

    private void initViews() {
        agency=findViewById(R.id.agency);
        license=findViewById(R.id.license);
        textView_agency=findViewById(R.id.textView_agency);
        textView_license=findViewById(R.id.textView_license);
        // The agency and license rows are shown only for agents. Renters hide them. Any other type
        // leaves the layout's own visibility.
        if(syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())){
            license.setVisibility(View.GONE);
            agency.setVisibility(View.GONE);
        }else if(syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())){
            license.setVisibility(View.VISIBLE);
            agency.setVisibility(View.VISIBLE);
        }
        imageView_edit = (ImageView) findViewById(R.id.imageView_edit);
        imageView_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each extra is read at click time, so the edit screen gets whatever the most
                // recent parse stored, or "" for fields that were never filled.
                Intent editProfileIntent = new Intent(UserProfileActivity.this, UserProfileEditActivity.class);
                editProfileIntent.putExtra(IntentKeys.PROFILE_FNAME.getKey(), fNameStr);
                editProfileIntent.putExtra(IntentKeys.PROFILE_LNAME.getKey(), lNameStr);
                editProfileIntent.putExtra(IntentKeys.PROFILE_MOBILE_NUM.getKey(), mobileNumStr);
                editProfileIntent.putExtra(IntentKeys.PROFILE_TELEPHONE.getKey(), telephoneNumStr);
                editProfileIntent.putExtra(IntentKeys.PROFILE_CITY.getKey(), cityStr);
                editProfileIntent.putExtra(IntentKeys.PROFILE_STATE.getKey(), stateStr);
                editProfileIntent.putExtra(IntentKeys.PROFILE_ZIPCODE.getKey(), zipCodeStr);
                editProfileIntent.putExtra(IntentKeys.PROFILE_EMAIL.getKey(), emailStr);
                editProfileIntent.putExtra(IntentKeys.PROFILE_DOB.getKey(), dobStr);
                editProfileIntent.putExtra(IntentKeys.PROFILE_ADDRESS.getKey(), addressStr);
                editProfileIntent.putExtra(IntentKeys.PROFILE_LICENSE.getKey(), licenseNoStr);
                editProfileIntent.putExtra(IntentKeys.PROFILE_AGENCY.getKey(), agencyStr);
                editProfileIntent.putExtra(IntentKeys.PROFILE_IMAGE.getKey(), profileImageUrlStr);
                // Started for a result so onActivityResult can refresh the profile after a
                // successful edit.
                startActivityForResult(editProfileIntent, REQ_COE_FOR_PROFILE_UPDATE );
                // Slide-in transition for the edit screen, the reverse of the one used in
                // moveBack.
                HelperMethods.animateRightToLeft(UserProfileActivity.this);
            }
        });

        textViewFullName = (TextView) findViewById(R.id.textViewFullName);
        textView_telePhoneNumber = (TextView) findViewById(R.id.textView_telePhoneNumber);
        textView_mobileNumber = (TextView) findViewById(R.id.textView_mobileNumber);
        textView_email = (TextView) findViewById(R.id.textView_email);
        textView_city = (TextView) findViewById(R.id.textView_city);
        textView_state = (TextView) findViewById(R.id.textView_state);
        textView_zipCode = (TextView) findViewById(R.id.textView_zipCode);
        textView_addressLine = (TextView) findViewById(R.id.textView_addressLine1);
        textView_dob = (TextView) findViewById(R.id.textView_dob);
        // The toolbar back area goes through moveBack, so it gets the same exit animation as the
        // system back key.
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveBack();
            }
        });

        // Target view for the Glide load in parseProfileData.
        profileImage=findViewById(R.id.profile_image);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity, and moveBack then adds the
        // left-to-right exit transition.
        super.onBackPressed();
        moveBack();
    }

    /**
     * finish comes before the animation call so the transition applies to this activity's exit.
     */
    private void moveBack() {
        finish();
        HelperMethods.animateLeftToRight(UserProfileActivity.this);
    }


    private void getAgentProfileDataApi() {
        // The progress loader is hidden inside the callbacks below once a response or failure
        // arrives.
        CustomProgressBar.showProgressOnNetworkCall(this);
        // The client comes from ApiFactory's header variant; any request headers are added there.
        WebServiceInterface webServiceInterface = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);
        Call<ResponseBody> responseUserProfile = webServiceInterface.userAgentProfileData();
        // enqueue runs the call asynchronously, and Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so views can be touched there.
        responseUserProfile.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // A 2xx status other than 200 goes into neither branch, so nothing is parsed or
                // shown for it.
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            // The loader is hidden before parsing, so a JSONException thrown below
                            // does not leave it on screen.
                            CustomProgressBar.hideLoader();
                            // HelperMethods.responseYesSuccessful supplies the body text parsed
                            // here.
                            JSONObject responseUserProfile = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            // The "success" flag is read as text. Any value other than "true" or
                            // "false" is ignored without a message.
                            if (responseUserProfile.getString("success").equals("true")) {
                                parseProfileData(responseUserProfile.getJSONObject("data"));
                            } else if (responseUserProfile.getString("success").equals("false")) {
                                // The error field can be a single object or an array, so its
                                // runtime type is checked before its message is read.
                                Object error = responseUserProfile.get("error");
                                if (error instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(UserProfileActivity.this, responseUserProfile.getJSONObject("error").getString("message"));
                                } else if (error instanceof JSONArray) {
                                    // For an array, only the first entry's message is shown; e.g.
                                    // an array of two errors shows just the first message.
                                    DialogConstant.showMessageFromServer(UserProfileActivity.this, responseUserProfile.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }

                        } catch (JSONException e) {
                            // JSON errors in the envelope are only logged; the user sees no dialog
                            // and the views keep their current content.
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    try {
                        // Non-2xx responses go to HelperMethods.responseNotSuccessful. Any
                        // exception it throws is caught and logged so the callback does not crash.
                        HelperMethods.responseNotSuccessful(response, UserProfileActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no HTTP response was received, e.g. a timeout or a connection
                // error. A generic error dialog is shown.
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(UserProfileActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }


    private void getRenterProfileDataApi() {
        // Same flow and error handling as the agent request; only the endpoint and the extra log
        // line differ.
        CustomProgressBar.showProgressOnNetworkCall(this);
        WebServiceInterface webServiceInterface = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);
        Call<ResponseBody> responseUserProfile = webServiceInterface.userRenterProfileData();
        responseUserProfile.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject responseUserProfile = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            // Logs the full parsed response, including the user's personal fields.
                            PrintLog.v("syreza", "responseUserProfileRent" + responseUserProfile);
                            if (responseUserProfile.getString("success").equals("true")) {
                                parseProfileData(responseUserProfile.getJSONObject("data"));
                            } else if (responseUserProfile.getString("success").equals("false")) {
                                Object error = responseUserProfile.get("error");
                                if (error instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(UserProfileActivity.this, responseUserProfile.getJSONObject("error").getString("message"));
                                } else if (error instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(UserProfileActivity.this, responseUserProfile.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    try {
                        HelperMethods.responseNotSuccessful(response, UserProfileActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(UserProfileActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /**
     * Parses the "data" object. The steps run in order: required user keys, unread counts into
     * preferences, identity into preferences, then views and string fields. A JSONException at any
     * step stops the remaining steps, but keeps whatever was already written.
     */
    private void parseProfileData(JSONObject responseData) {
        try {
            // getJSONObject throws if "user" is missing or not an object, which ends parsing
            // before anything is written.
            userData = responseData.getJSONObject("user");
            // Both keys are required; a missing one aborts parsing via JSONException
            userData.getString("id");
            userData.getString("role");
            // The badge count is stored only when the key exists. Without it, NOTIFICATION_FLAG
            // and NOTIFICATION_COUNT keep their previous values.
            if (responseData.has("unread_badge_count")) {
                // optString turns a JSON null into the text "null", which is why that text is
                // treated as empty below.
                String notifCount = responseData.optString("unread_badge_count");
                if (notifCount != null) {
                    if (!notifCount.equalsIgnoreCase("") && !notifCount.equalsIgnoreCase("null")) {
                        // Example: "5" sets the flag to "true" and the count to "5". A count of
                        // "0" sets only the flag to "false" and leaves the stored count as it was.
                        if (Integer.parseInt(notifCount) > 0) {
                            syreZaPreference.addValue(PreferenceKeys.NOTIFICATION_FLAG, "true");
                            syreZaPreference.addValue(PreferenceKeys.NOTIFICATION_COUNT, notifCount);
                        } else {
                            syreZaPreference.addValue(PreferenceKeys.NOTIFICATION_FLAG, "false");
                        }
                    } else {
                        syreZaPreference.addValue(PreferenceKeys.NOTIFICATION_FLAG, "false");
                    }
                } else {
                    syreZaPreference.addValue(PreferenceKeys.NOTIFICATION_FLAG, "false");
                }

            }
            // Same rule as the badge count, applied to MESSAGE_FLAG and MESSAGE_COUNT.
            if (responseData.has("unread_message_count")) {
                String msgCount = responseData.optString("unread_message_count");
                if (msgCount != null) {
                    if (!msgCount.equalsIgnoreCase("") && !msgCount.equalsIgnoreCase("null")) {
                        if (Integer.parseInt(msgCount) > 0) {
                            syreZaPreference.addValue(PreferenceKeys.MESSAGE_FLAG, "true");
                            syreZaPreference.addValue(PreferenceKeys.MESSAGE_COUNT, msgCount);
                        } else {
                            syreZaPreference.addValue(PreferenceKeys.MESSAGE_FLAG, "false");
                        }
                    } else {
                        syreZaPreference.addValue(PreferenceKeys.MESSAGE_FLAG, "false");
                    }
                } else {
                    syreZaPreference.addValue(PreferenceKeys.MESSAGE_FLAG, "false");
                }
            }


            // This check always passes, because getJSONObject("user") above has already succeeded;
            // this block therefore runs on every parse that gets this far.
            if (responseData.has("user")) {
                // Setting user type
                if (responseData.optJSONObject("user").has("role")) {
                    // The server role is mapped to the app's user-type key. This updated type
                    // decides the endpoint on the next callAPIForProfile and the row visibility
                    // the next time initViews runs. An unknown role leaves the stored type
                    // unchanged.
                    if (responseData.optJSONObject("user").optString("role").equals(APIKeys.LOGIN_USER_TYPE_AGENT.getKey())) {
                        syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_TYPE, PreferenceKeys.USER_TYPE_AGENT.getKey());
                    } else if (responseData.optJSONObject("user").optString("role").equals(APIKeys.LOGIN_USER_TYPE_RENTER.getKey())) {
                        syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_TYPE, PreferenceKeys.USER_TYPE_RENTER.getKey());
                    }
                }
                // Setting user id
                if (responseData.optJSONObject("user").has("id")) {
                    // The id is stored as text, whatever its JSON type.
                    syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_ID, responseData.optJSONObject("user").optString("id"));
                }
                // Setting first and last name
                if (responseData.optJSONObject("user").has("first_name")) {
                    String fname = responseData.optJSONObject("user").optString("first_name");
                    syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_FIRST_NAME, fname);
                    // The last name and the full name are stored only when both name keys exist.
                    // With only a first name, the stored last and full names keep their old
                    // values.
                    if (responseData.optJSONObject("user").has("last_name")) {
                        String lname = responseData.optJSONObject("user").optString("last_name");
                        syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_LAST_NAME, lname);
                        syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_FULL_NAME, fname + " " + lname);

                    }
                }
                // Setting profile pic
                if (responseData.optJSONObject("user").has("profileImageUrl")) {
                    // Cached to preferences as sent, even when it is "" or "null"; the view below
                    // uses its own check.
                    syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_PROFILE_PIC, responseData.optJSONObject("user").optString("profileImageUrl"));
                }

                // Setting rating
                if (responseData.optJSONObject("user").has("rating")) {
                    syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_RATING, responseData.optJSONObject("user").optString("rating"));
                }

            }

            // The key is spelled "licence_id" here. When the key is absent, licenseNoStr keeps its
            // earlier value.
            if(userData.has("licence_id")){
                if (!userData.getString("licence_id").equalsIgnoreCase("null") && !userData.getString("licence_id").equalsIgnoreCase("")) {
                    licenseNoStr = userData.getString("licence_id");
                    textView_license.setText(licenseNoStr);
                }else{
                    // A blank value empties the string sent to the edit screen, but leaves the
                    // license text view unchanged.
                    licenseNoStr="";
                }
            }

            if(userData.has("agency")) {
                if (!userData.getString("agency").equalsIgnoreCase("null") && !userData.getString("agency").equalsIgnoreCase("")) {
                    agencyStr = userData.getString("agency");
                    textView_agency.setText(agencyStr);
                } else {
                    agencyStr = "";
                }
            }

            // Names are only ever overwritten with non-blank values, so a blank name in a later
            // response keeps the earlier one.
            if (userData.has("first_name")) {
                if (!userData.getString("first_name").equalsIgnoreCase("null") && !userData.getString("first_name").equalsIgnoreCase("")) {
                    fNameStr = userData.getString("first_name");
                }
            }
            if (userData.has("last_name")) {
                if (!userData.getString("last_name").equalsIgnoreCase("null") && !userData.getString("last_name").equalsIgnoreCase("")) {
                    lNameStr = userData.getString("last_name");
                }
            }
            // Example: first "jane" and last "doe" show "Jane Doe" if the helper capitalises the
            // first letter. With both names empty, the view shows a single space.
            textViewFullName.setText(HelperMethods.makeFirstLetterUpperCase(fNameStr) + " " + HelperMethods.makeFirstLetterUpperCase(lNameStr));
            // Contact and address fields follow one rule. A missing, empty or "null" value shows
            // the blank_hypen string and leaves the matching field empty. Otherwise the field
            // takes the displayed text, trimmed, and that is what the edit screen receives.
            telephoneNumStr = mobileNumStr = emailStr = dobStr = addressStr = cityStr = stateStr = zipCodeStr = "";
            if (userData.has("telephone")) {
                if (!userData.getString("telephone").equalsIgnoreCase("null") && !userData.getString("telephone").equalsIgnoreCase("")) {
                    textView_telePhoneNumber.setText(userData.getString("telephone"));
                    telephoneNumStr = textView_telePhoneNumber.getText().toString().trim();
                } else {
                    textView_telePhoneNumber.setText(getResources().getString(R.string.blank_hypen));
                }
            } else {
                textView_telePhoneNumber.setText(getResources().getString(R.string.blank_hypen));
            }
            if (userData.has("mobile")) {
                if (!userData.getString("mobile").equalsIgnoreCase("null") && !userData.getString("mobile").equalsIgnoreCase("")) {
                    textView_mobileNumber.setText(userData.getString("mobile"));
                    mobileNumStr = textView_mobileNumber.getText().toString().trim();
                } else {
                    textView_mobileNumber.setText(getResources().getString(R.string.blank_hypen));
                }
            } else {
                textView_mobileNumber.setText(getResources().getString(R.string.blank_hypen));
            }
            if (userData.has("email")) {
                if (!userData.getString("email").equalsIgnoreCase("null") && !userData.getString("email").equalsIgnoreCase("")) {
                    textView_email.setText(userData.getString("email"));
                    emailStr = textView_email.getText().toString().trim();
                } else {
                    textView_email.setText(getResources().getString(R.string.blank_hypen));
                }
            } else {
                textView_email.setText(getResources().getString(R.string.blank_hypen));
            }

            if (userData.has("dob")) {
                if (!userData.getString("dob").equalsIgnoreCase("null") && !userData.getString("dob").equalsIgnoreCase("")) {
                    // Unlike the other fields, the view shows the DateFormatter output while
                    // dobStr keeps the raw server string, so the edit screen receives the
                    // unformatted date.
                    textView_dob.setText(DateFormatter.getFormattedDateForApplication(userData.getString("dob")));
                    dobStr = userData.getString("dob");
                } else {
                    textView_dob.setText(getResources().getString(R.string.blank_hypen));
                }
            } else {
                textView_dob.setText(getResources().getString(R.string.blank_hypen));
            }

            if (userData.has("address")) {
                if (!userData.getString("address").equalsIgnoreCase("null") && !userData.getString("address").equalsIgnoreCase("")) {
                    // The address, city, state and zip fields copy text that has been through
                    // makeFirstLetterUpperCase, so the edit screen receives the capitalised text
                    // rather than the raw server value.
                    textView_addressLine.setText(HelperMethods.makeFirstLetterUpperCase(userData.getString("address")));
                    addressStr = textView_addressLine.getText().toString().trim();
                } else {
                    textView_addressLine.setText(getResources().getString(R.string.blank_hypen));
                }
            } else {
                textView_addressLine.setText(getResources().getString(R.string.blank_hypen));
            }
            if (userData.has("city")) {
                if (!userData.getString("city").equalsIgnoreCase("null") && !userData.getString("city").equalsIgnoreCase("")) {
                    textView_city.setText(HelperMethods.makeFirstLetterUpperCase(userData.getString("city")));
                    cityStr = textView_city.getText().toString().trim();
                } else {
                    textView_city.setText(getResources().getString(R.string.blank_hypen));
                }
            } else {
                textView_city.setText(getResources().getString(R.string.blank_hypen));
            }
            // The state comes from the "StateName" key, not a lowercase key like the other fields.
            if (userData.has("StateName")) {
                if (!userData.getString("StateName").equalsIgnoreCase("null") && !userData.getString("StateName").equalsIgnoreCase("")) {
                    textView_state.setText(HelperMethods.makeFirstLetterUpperCase(userData.getString("StateName")));
                    stateStr = textView_state.getText().toString().trim();
                } else {
                    textView_state.setText(getResources().getString(R.string.blank_hypen));
                }
            } else {
                textView_state.setText(getResources().getString(R.string.blank_hypen));
            }
            if (userData.has("zip_code")) {
                if (!userData.getString("zip_code").equalsIgnoreCase("null") && !userData.getString("zip_code").equalsIgnoreCase("")) {
                    textView_zipCode.setText(HelperMethods.makeFirstLetterUpperCase(userData.getString("zip_code")));
                    zipCodeStr = textView_zipCode.getText().toString().trim();
                } else {
                    textView_zipCode.setText(getResources().getString(R.string.blank_hypen));
                }
            } else {
                textView_zipCode.setText(getResources().getString(R.string.blank_hypen));
            }

            // When the key is absent, the image view and profileImageUrlStr keep their earlier
            // state.
            if (userData.has("profileImageUrl")) {
                if (!userData.getString("profileImageUrl").equalsIgnoreCase("null") && !userData.getString("profileImageUrl").equalsIgnoreCase("")) {
                    profileImageUrlStr=userData.getString("profileImageUrl");
                    try {
                        // The default_user image shows while the URL loads. dontAnimate stops a
                        // fade when the picture replaces it. Errors thrown while setting up the
                        // load are caught so the parse can finish.
                        Glide.with(this).load(userData.getString("profileImageUrl")).apply(new RequestOptions().dontAnimate().centerCrop().placeholder(R.mipmap.default_user)).into(profileImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Clearing the view's Glide request first stops an earlier load from finishing
                    // later and overwriting the default image set next.
                    Glide.with(UserProfileActivity.this).clear(profileImage);
                    profileImage.setImageResource(R.mipmap.default_user);
                }
            }
        } catch (JSONException e) {
            // The exception is only logged. Views and preferences already updated stay as they
            // are, and later fields keep their previous values.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Only the edit screen's request code is handled. Other codes are ignored.
       if (requestCode == REQ_COE_FOR_PROFILE_UPDATE) {
            // 504: result sent back when the profile was updated
            if (resultCode == UserProfileEditActivity.RES_CODE_PROFILE_UPDATE_SUCCESS) {
                // A fresh fetch replaces all view contents and string fields with the server's
                // saved data; any other result code leaves the screen as it was.
                callAPIForProfile();
            }
        }
    }
}

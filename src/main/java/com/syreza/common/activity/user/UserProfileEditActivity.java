/*
 * Lets a renter or agent edit their profile, or lets a user arriving from social verification
 * complete one, and sends it to the server as a multipart form with an optional square-cropped
 * photo. onCreate binds the views, fills them from the launching intent (either separate extras or
 * a serialized UserProfileBean), and builds the year, month and day spinners from the incoming
 * birth date. It then downloads the state list to fill and preselect the state spinner. Saving
 * runs setValidation, which also records the chosen state id, and then the agent or renter update
 * call, picked by isComingFromSocial and the stored user type. The photo goes from chooser,
 * through optional read permission, to crop and then into bitmapForImage, which both update calls
 * write to a cache JPEG.
 */
package com.syreza.common.activity.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.startup.WelcomeActivity;
import com.syreza.common.constant.Constants;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.customdialogs.DialogForAction;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.keys.IntentKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.modal.AllStateBean;
import com.syreza.common.modal.UserProfileBean;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import com.bumptech.glide.Glide;
import okhttp3.RequestBody;
import com.bumptech.glide.request.RequestOptions;
import retrofit2.Response;
import okhttp3.ResponseBody;

/**
 * Acts as the click listener only for the photo views and as the item-selected listener for the
 * spinners; every other tap goes through the listener field further down.
 */
public class UserProfileEditActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private EditText editText_firstName, editText_lastName, editText_mobileNumber, editText_emailId, editText_addressLine1, editText_city, editText_zipCode, editTextLicenseNo, editTextAgency, editText_telephone_number;
    private RelativeLayout moveBack;
    private Button textView_save;
    private Spinner spinner, spinner_monthDays, spinner_months, spinner_state;
    /**
     * Row layouts wrapping the spinners; a tap on a row is forwarded to its spinner's performClick
     * so the whole row opens the dropdown.
     */
    private LinearLayout spineer_linearLayout, spineer_linearLayoutMonthDays, spineer_linearLayoutMonths, spinner_linearLayoutState, linearLayoutLicense, linearLayoutAgency;

    /**
     * stateSpinnerFromIntent holds the incoming state name, matched later against server state
     * names; stateValueFromSpinner holds the chosen state_id that is sent; dobIntent is the
     * incoming birth date, split on '-' into year, month and day.
     */
    private String stateSpinnerFromIntent = "", stateValueFromSpinner = "", dobIntent = "";
    private SyreZaPreference syreZaPreference;
    /**
     * Set only in getValuesFromIntent, true when COMING_FROM equals SOCIAL_VERIFICATION. It forces
     * the agent update call and sends back and success to WelcomeActivity or LandingScreen instead
     * of returning a result to the caller.
     */
    private boolean isComingFromSocial;
    /**
     * Index i of this list, of allStateNamesList and of the state spinner is the same state,
     * because the names and the adapter are built from this list in order; every lookup of a state
     * id by spinner position depends on that alignment.
     */
    private ArrayList<AllStateBean> allStateModelArrayList;
    private ArrayList<String> allStateNamesList;
    private ImageView imageView, profileImage;
    /**
     * Holds the picked image while the read-storage permission request (code 201) is pending, so
     * onRequestPermissionsResult can start cropping it.
     */
    private Uri mCropImageUri;
    /**
     * Null until a crop succeeds; while null, neither update call adds an image part.
     */
    private Bitmap bitmapForImage;
    // for api call variables
    private String dobValueFromSpinner = "";
    /**
     * telephoneNumberStr is re-read from its field by each update call; countryIDStr is the
     * country id passed to the state lookup in onCreate.
     */
    private String telephoneNumberStr = "", countryIDStr = "231";

    //constants
    public static final int RES_CODE_PROFILE_UPDATE_SUCCESS = 504;

    /**
     * Wraps the base context with CalligraphyContextWrapper so views inflated by this activity get
     * the Calligraphy font handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_user_profile_edit);
        allStateModelArrayList = new ArrayList<>();
        allStateNamesList = new ArrayList<>();
        // intiView must run first: it creates syreZaPreference and finds the views that
        // getValuesFromIntent fills.
        intiView();
        getValuesFromIntent();
        OnClicks();
        // Runs after getValuesFromIntent because it reads dobIntent; in the social branch
        // dobIntent stays empty, so all three date spinners start on their placeholder.
        setSpinners();
        // Without a connection the state spinner never gets an adapter, so its selected position
        // stays invalid and the position guards leave stateValueFromSpinner empty.
        if (CheckInternet.isInternetOn(UserProfileEditActivity.this))
            callGetStatesWebService(countryIDStr);
        else
            DialogConstant.showInternetNotWorking(UserProfileEditActivity.this);
    }

    /**
     * API Call to get all the States
     */
    private void callGetStatesWebService(String countryID) {
        // The loader shown here is hidden in the 200 branch, the non-2xx branch and the failure
        // callback.
        CustomProgressBar.showProgressOnNetworkCall(this);

        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(this)
                .create(WebServiceInterface.class);

        //Defining the call
        Call<ResponseBody> surveyCall;
        // getState returns the raw body, which is read below as JSON with a string success flag
        // and a data array of states.
        surveyCall = wsi.getState(countryID);

        surveyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Only status 200 is parsed; the loader is hidden before parsing so a
                    // JSONException, which is only printed, cannot leave it showing.
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            String responseStr = HelperMethods.responseYesSuccessful(response);
                            JSONObject responseJsonLogin = new JSONObject(responseStr);
                            // success is compared as text, so a value other than "true" or "false"
                            // shows nothing at all.
                            if (responseJsonLogin.getString("success").equals("true")) {
                                JSONArray jsonArray = responseJsonLogin.getJSONArray("data");
                                parseStateData(jsonArray);
                            } else if (responseJsonLogin.getString("success").equals("false")) {
                                // The server's error may be a single object with a message or an
                                // array of them; for an array only the first message is shown.
                                Object errorObj = responseJsonLogin.get("error");
                                if (errorObj instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(
                                            UserProfileEditActivity.this,
                                            responseJsonLogin.getJSONObject("error").getString("message"));
                                } else if (errorObj instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(
                                            UserProfileEditActivity.this, responseJsonLogin.getJSONArray("error")
                                                    .getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // status 200 means done
                    }
                } else {
                    // Non-2xx responses are handed to HelperMethods.responseNotSuccessful;
                    // anything it throws is only printed.
                    if (!response.isSuccessful()) {
                        CustomProgressBar.hideLoader();
                        try {
                            HelperMethods.responseNotSuccessful(response, UserProfileEditActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no response arrives at all; the user sees a generic HTTP error
                // dialog.
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(UserProfileEditActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /**
     * Turns each data element into an AllStateBean, then fills the state spinner and preselects
     * the state whose name exactly equals stateSpinnerFromIntent. Example: data [{state_id "1",
     * state_name "A"}, {state_id "2", state_name "B"}] with incoming name "B" gives names
     * ["A","B"], position 1, and state id "2" on save. With no match the first state is selected;
     * with duplicate names the last match wins.
     */
    private void parseStateData(JSONArray jsonArray) {
        try {
            AllStateBean allStateModel;
            for (int i = 0; i < jsonArray.length(); i++) {
                allStateModel = new AllStateBean();
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // A field is copied only when present and neither empty nor the text "null" in any
                // case, which is how org.json's getString renders a JSON null; skipped fields keep
                // the bean's default.
                if (jsonObject.has("state_id")) {
                    if (!jsonObject.getString("state_id").equalsIgnoreCase("null") && !jsonObject.getString("state_id").equalsIgnoreCase(""))
                        allStateModel.setState_id(jsonObject.getString("state_id"));
                }

                if (jsonObject.has("state_name")) {
                    if (!jsonObject.getString("state_name").equalsIgnoreCase("null") && !jsonObject.getString("state_name").equalsIgnoreCase(""))
                        allStateModel.setState_name(jsonObject.getString("state_name"));
                }


                if (jsonObject.has("country_id")) {
                    if (!jsonObject.getString("country_id").equalsIgnoreCase("null") && !jsonObject.getString("country_id").equalsIgnoreCase(""))
                        allStateModel.setCountry_id(jsonObject.getString("country_id"));
                }

                // Every element is added, even one with no usable field, so list indexes keep
                // matching the JSON array and the spinner positions.
                allStateModelArrayList.add(allStateModel);
            }
            int position = 0;
            // With an empty data array the spinner gets no adapter. Both lists are only appended
            // to, never cleared; the shown code fetches states once, from onCreate.
            if (allStateModelArrayList.size() > 0) {
                spinner_state.setOnItemSelectedListener(UserProfileEditActivity.this);
                for (int i = 0; i < allStateModelArrayList.size(); i++) {
                    allStateNamesList.add(allStateModelArrayList.get(i).getState_name());
                    if (allStateModelArrayList.get(i).getState_name().equals(stateSpinnerFromIntent))
                        position = i;
                }
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(UserProfileEditActivity.this, android.R.layout.simple_spinner_item, allStateNamesList);
                spinner_state.setAdapter(arrayAdapter);
                spinner_state.setSelection(position);
            }


        } catch (Exception e) {
            // Any exception is only printed; states added before it stay in
            // allStateModelArrayList, and if it happens before setAdapter the spinner stays empty.
            e.printStackTrace();
        }
    }

    /**
     * Binds every view field and creates syreZaPreference. profile_image22 is the tap target for
     * changing the photo and is wired to the activity's own onClick, while profile_image is where
     * loaded and cropped pictures are drawn.
     */
    private void intiView() {
        syreZaPreference = new SyreZaPreference(UserProfileEditActivity.this);
        //EditText
        editText_firstName = (EditText) findViewById(R.id.editText_firstName);
        editText_lastName = (EditText) findViewById(R.id.editText_lastName);
        editText_mobileNumber = (EditText) findViewById(R.id.editText_mobileNumber);
        editText_telephone_number = (EditText) findViewById(R.id.editText_telephone_number);

        editText_emailId = (EditText) findViewById(R.id.editText_emailId);
        editText_addressLine1 = (EditText) findViewById(R.id.editText_addressLine1);
        editText_city = (EditText) findViewById(R.id.editText_city);
        editText_zipCode = (EditText) findViewById(R.id.editText_zipCode);
        editTextLicenseNo = (EditText) findViewById(R.id.editTextLicenseNo);
        editTextAgency = (EditText) findViewById(R.id.editTextAgency);

        //Linear Layouts
        linearLayoutLicense = (LinearLayout) findViewById(R.id.linearLayoutLicense);
        linearLayoutAgency = (LinearLayout) findViewById(R.id.linearLayoutAgency);

        //Buttons and spinners
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        textView_save = (Button) findViewById(R.id.textView_save);
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner_monthDays = (Spinner) findViewById(R.id.spinner_monthDays);
        spinner_months = (Spinner) findViewById(R.id.spinner_months);
        spinner_state = (Spinner) findViewById(R.id.spinner_state);

        //LinearLayouts
        spineer_linearLayout = (LinearLayout) findViewById(R.id.spineer_linearLayout);
        spineer_linearLayoutMonthDays = (LinearLayout) findViewById(R.id.spineer_linearLayoutMonthDays);
        spineer_linearLayoutMonths = (LinearLayout) findViewById(R.id.spineer_linearLayoutMonths);
        spinner_linearLayoutState = (LinearLayout) findViewById(R.id.spinner_linearLayoutState);

        imageView = (ImageView) findViewById(R.id.profile_image22);
        imageView.setOnClickListener(this);

        profileImage = (ImageView) findViewById(R.id.profile_image);

    }

    private void OnClicks() {
        // These controls share the listener field; the photo view was wired separately in
        // intiView.
        moveBack.setOnClickListener(listener);
        textView_save.setOnClickListener(listener);
        spineer_linearLayout.setOnClickListener(listener);
        spineer_linearLayoutMonthDays.setOnClickListener(listener);
        spineer_linearLayoutMonths.setOnClickListener(listener);
        spinner_linearLayoutState.setOnClickListener(listener);

    }

    /**
     * Builds the three birth-date spinners, each with a placeholder at index 0, and preselects the
     * parts of dobIntent, read as year-month-day. Example: "1990-07-15" splits to
     * ["1990","07","15"]; 1990 sits at index 1990 - 1950 + 1 = 41, "07" parses to 7 which is
     * "Jul", and day 15 sits at index 15. A year or day outside its list, or a missing or
     * non-numeric part, leaves that spinner on its placeholder.
     */
    private void setSpinners() {
        //Set dob
        String[] dob = dobIntent.split("-");

        ArrayList<String> years = new ArrayList<>();
        years.add("Year");
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int yearPosition = 0;
        // The year range follows the device clock: the last entry is the current calendar year.
        for (int i = 1950; i <= currentYear; i++) {
            years.add(Integer.toString(i));
            try {
                // The parse runs once per candidate year, so a bad year part prints one stack
                // trace per iteration and leaves yearPosition at 0.
                if (Integer.parseInt(dob[0]) == i) {
                    yearPosition = years.size() - 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ArrayAdapter<String> arrayAdapterYear = new ArrayAdapter<String>(UserProfileEditActivity.this, android.R.layout.simple_spinner_item, years);
        this.spinner.setAdapter(arrayAdapterYear);
        spinner.setOnItemSelectedListener(this);
        spinner.setSelection(yearPosition);


        int monthPosition = 0;

        ArrayList<String> months = new ArrayList<String>();
        months.add("Month");
        months.add("Jan");
        months.add("Feb");
        months.add("Mar");
        months.add("Apr");
        months.add("May");
        months.add("Jun");
        months.add("Jul");
        months.add("Aug");
        months.add("Sep");
        months.add("Oct");
        months.add("Nov");
        months.add("Dec");
        try {
            // The month number is used directly as the position because "Month" fills index 0, so
            // 1 selects "Jan" and 12 selects "Dec".
            monthPosition = Integer.parseInt(dob[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayAdapter<String> arrayAdapterMonths = new ArrayAdapter<String>(UserProfileEditActivity.this, android.R.layout.simple_spinner_item, months);
        this.spinner_months.setAdapter(arrayAdapterMonths);
        spinner_months.setOnItemSelectedListener(this);
        spinner_months.setSelection(monthPosition);


        int dayPosition = 0;

        ArrayList<String> monthDays = new ArrayList<String>();

        monthDays.add("Day");
        // The list always holds 1 to 31, whatever month is chosen.
        for (int i = 1; i <= 31; i++) {
            monthDays.add(Integer.toString(i));
            try {
                if (Integer.parseInt(dob[2]) == i) {
                    dayPosition = monthDays.size() - 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter<String> arrayAdapterDays = new ArrayAdapter<String>(UserProfileEditActivity.this, android.R.layout.simple_spinner_item, monthDays);
        this.spinner_monthDays.setAdapter(arrayAdapterDays);
        spinner_monthDays.setOnItemSelectedListener(this);
        spinner_monthDays.setSelection(dayPosition);


    }

    /**
     * Handles back, row taps that open their spinner, and save. On save, social users always go to
     * the agent update and others go by the stored user type; each path checks connectivity right
     * before its call.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.moveBack:
                    moveBack();
                    break;
                case R.id.spinner_linearLayoutState:
                    spinner_state.performClick();
                    break;
                case R.id.spineer_linearLayoutMonthDays:
                    spinner_monthDays.performClick();
                    break;
                case R.id.spineer_linearLayoutMonths:
                    spinner_months.performClick();
                    break;
                case R.id.spineer_linearLayout:
                    spinner.performClick();
                    break;
                case R.id.textView_save:
                    // setValidation also stores the selected state id, which
                    // callAgentProfileUpdateApi relies on because it never reads the state spinner
                    // itself.
                    if (setValidation()) {
                        if (isComingFromSocial) {
                            if (CheckInternet.isInternetOn(UserProfileEditActivity.this)) {
                                callAgentProfileUpdateApi();
                            } else {
                                DialogConstant.showInternetNotWorking(UserProfileEditActivity.this);
                            }
                        } else {
                            if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                                if (CheckInternet.isInternetOn(UserProfileEditActivity.this)) {
                                    callAgentProfileUpdateApi();
                                } else {
                                    DialogConstant.showInternetNotWorking(UserProfileEditActivity.this);
                                }
                            } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                                if (CheckInternet.isInternetOn(UserProfileEditActivity.this)) {
                                    callRenterProfileUpdateApi();
                                } else {
                                    DialogConstant.showInternetNotWorking(UserProfileEditActivity.this);
                                }
                            }
                        }
                    }
                    break;

            }
        }
    };

    /**
     * Used after a social user's agent update succeeds: clears PENDING_SOCIAL and opens
     * LandingScreen; CLEAR_TASK together with NEW_TASK empties the current task, this form
     * included, so back cannot return here.
     */
    private void moveInsideTheApplication() {
        PrintLog.e(" move Inside The Application ", "move Inside The Application ");
        syreZaPreference.removeValue(PreferenceKeys.PENDING_SOCIAL);
        Intent intent = new Intent(UserProfileEditActivity.this, LandingScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        HelperMethods.animateRightToLeft(this);
    }

    /**
     * Builds and sends the renter update; unlike the agent call it has no licence_id or agency
     * parts, and on success it returns straight to the caller without a confirmation dialog.
     */
    private void callRenterProfileUpdateApi() {
        // for dob

        if (!spinner.getSelectedItem().toString().trim().equalsIgnoreCase("Year") &&
                !spinner_months.getSelectedItem().toString().trim().equalsIgnoreCase("Month") &&
                !spinner_monthDays.getSelectedItem().toString().trim().equalsIgnoreCase("Day")) {

            // Built only when none of the three spinners is on its placeholder; otherwise
            // dobValueFromSpinner keeps its previous value, empty at first, and is still sent. The
            // month goes as its position and the day as its text, unpadded: 1990, Jul, 5 gives
            // "1990-7-5".
            dobValueFromSpinner = spinner.getSelectedItem().toString() + "-" + spinner_months.getSelectedItemPosition() + "-" + spinner_monthDays.getSelectedItem().toString();
        }

        //  for telephone
        telephoneNumberStr = editText_telephone_number.getText().toString().trim();
        // for state
        if (spinner_state.getSelectedItemPosition() >= 0)
            stateValueFromSpinner = allStateModelArrayList.get(spinner_state.getSelectedItemPosition()).getState_id();

        CustomProgressBar.showProgressOnNetworkCall(UserProfileEditActivity.this);
        final WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(this)
                .create(WebServiceInterface.class);

        // multipart parts of the request
        Call<ResponseBody> surveyImageCall;
        // Keys become multipart part names; the image part, when present, goes under a key that
        // also carries its filename.
        HashMap<String, RequestBody> map = new HashMap<>();
        try {

            // Each submit reuses the same cache file and overwrites the last picture; the stream
            // is opened before the null check, so both branches close it.
            File file = new File(UserProfileEditActivity.this.getCacheDir(), "profile_image.jpg");
            FileOutputStream fOut = new FileOutputStream(file);

            if (bitmapForImage != null) {
                try {
                    // JPEG at quality 80, flushed and closed in finally so the file is complete
                    // before the RequestBody reads it.
                    bitmapForImage.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
                    fOut.flush();
                } finally {
                    fOut.close();
                }
                // create RequestBody instance from file

                RequestBody requestFile = RequestBody.create(Constants.MEDIA_TYPE_WILD_CARD, file);
                // The key embeds a quoted filename, so once placed inside the part's name="..."
                // header the header reads name="profile_image"; filename="profile_image.jpg" and
                // the part arrives as a file upload.
                String profileImageKey = "profile_image" + "\"; filename=\"" + file.getName() + "\"";
                PrintLog.v("Multipart", "PART OF PROFILE FROM FILE AGENT IMAGE  " + profileImageKey);
                map.put(profileImageKey, requestFile);
            } else {
                fOut.close();
                PrintLog.v("Multipart", "BITMAP NULL AGENT IMAGE");
            }
        } catch (Exception e) {
            PrintLog.v("Multipart", "Some Exception in multipart of Image Of Agent");
        }


        // for dob
        map.put("dob", RequestBody.create(Constants.MULTI_PART_FORM_DATA, dobValueFromSpinner.toString().trim()));

        map.put("address1", RequestBody.create(Constants.MULTI_PART_FORM_DATA, editText_addressLine1.getText().toString().trim()));
        map.put("first_name", RequestBody.create(Constants.MULTI_PART_FORM_DATA, editText_firstName.getText().toString().trim()));
        map.put("last_name", RequestBody.create(Constants.MULTI_PART_FORM_DATA, editText_lastName.getText().toString().trim()));
        map.put("mobile", RequestBody.create(Constants.MULTI_PART_FORM_DATA, editText_mobileNumber.getText().toString().trim()));
        map.put("state", RequestBody.create(Constants.MULTI_PART_FORM_DATA, stateValueFromSpinner));
        map.put("city", RequestBody.create(Constants.MULTI_PART_FORM_DATA, editText_city.getText().toString().trim()));
        map.put("zip_code", RequestBody.create(Constants.MULTI_PART_FORM_DATA, editText_zipCode.getText().toString().trim()));
        map.put("telephone", RequestBody.create(Constants.MULTI_PART_FORM_DATA, telephoneNumberStr));


        // The map carries the on-screen fields as trimmed text parts; email is not sent.
        surveyImageCall = wsi.renterProfileUpdate(map);

        surveyImageCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // 200 status
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            String responseStr = HelperMethods.responseYesSuccessful(response);
                            JSONObject responseJsonLogin = new JSONObject(responseStr);
                            PrintLog.v("syreza", "responseJsonLogin" + responseJsonLogin);
                            if (responseJsonLogin.getString("success").equals("true")) {

                                // moveBack returns RES_CODE_PROFILE_UPDATE_SUCCESS to the caller,
                                // or moves a social user on to WelcomeActivity.
                                moveBack();

                            } else if (responseJsonLogin.getString("success").equals("false")) {
                                Object errorObj = responseJsonLogin.get("error");
                                if (errorObj instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(
                                            UserProfileEditActivity.this,
                                            responseJsonLogin.getJSONObject("error").getString("message"));
                                } else if (errorObj instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(
                                            UserProfileEditActivity.this, responseJsonLogin.getJSONArray("error")
                                                    .getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // status 200 means done
                    }
                } else {
                    if (!response.isSuccessful()) {
                        CustomProgressBar.hideLoader();
                        try {
                            HelperMethods.responseNotSuccessful(response, UserProfileEditActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(UserProfileEditActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /**
     * Routes back through moveBack, so a non-social caller receives
     * RES_CODE_PROFILE_UPDATE_SUCCESS whether or not anything was saved.
     */
    @Override
    public void onBackPressed() {
        moveBack();
    }

    /**
     * Social users are sent on to WelcomeActivity; everyone else returns to the caller with the
     * result code and an empty intent. Both paths finish this activity and play the left-to-right
     * transition.
     */
    private void moveBack() {
        if (isComingFromSocial) {
            startActivity(new Intent(UserProfileEditActivity.this, WelcomeActivity.class));
            finish();
            HelperMethods.animateLeftToRight(UserProfileEditActivity.this);
        } else {
            setResult(RES_CODE_PROFILE_UPDATE_SUCCESS, new Intent());
            finish();
            HelperMethods.animateLeftToRight(UserProfileEditActivity.this);
        }
    }

    /**
     * Returns true only when the required fields for the stored user type are filled, showing a
     * dialog for the first empty one. Agents need first name, last name, licence number and
     * agency; renters need first and last name; any other stored type fails without a dialog.
     * Before checking it records the chosen state id as a side effect the update calls use.
     */
    private boolean setValidation() {
        // Spinner position i maps to allStateModelArrayList index i; with no states loaded the
        // position is invalid and stateValueFromSpinner keeps its earlier value.
        if (spinner_state.getSelectedItemPosition() >= 0)
            stateValueFromSpinner = allStateModelArrayList.get(spinner_state.getSelectedItemPosition()).getState_id();
        editText_mobileNumber.getText().toString().trim().length();
        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
            // Blank means empty after trim, so a field holding only spaces fails.
            if (editText_firstName.getText().toString().trim().equals("")) {
                DialogConstant.showDialogForValidation(UserProfileEditActivity.this, getResources().getString(R.string.val_sign_up_first_name));
                return false;
            } else if (editText_lastName.getText().toString().trim().equals("")) {
                DialogConstant.showDialogForValidation(UserProfileEditActivity.this, getResources().getString(R.string.val_sign_up_last_name));
                return false;
            } else if (editTextLicenseNo.getText().toString().trim().equals("")) {
                DialogConstant.showDialogForValidation(UserProfileEditActivity.this, getResources().getString(R.string.val_edit_profile_license_no));
                return false;
            } else if (editTextAgency.getText().toString().trim().equals("")) {
                DialogConstant.showDialogForValidation(UserProfileEditActivity.this, getResources().getString(R.string.val_edit_profile_agency));
                return false;
            }
            return true;
        } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
            if (editText_firstName.getText().toString().trim().equals("")) {
                DialogConstant.showDialogForValidation(UserProfileEditActivity.this, getResources().getString(R.string.val_sign_up_first_name));
                return false;
            } else if (editText_lastName.getText().toString().trim().equals("")) {
                DialogConstant.showDialogForValidation(UserProfileEditActivity.this, getResources().getString(R.string.val_sign_up_last_name));
                return false;
            }
            return true;
        }
        return false;
    }


    //region >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> AGENT PROFILE UPDATE CALL <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<


    private void callAgentProfileUpdateApi() {

        // Builds and sends the agent update. It reads stateValueFromSpinner as left by
        // setValidation, so it must run after validation, as the save handler does.
        telephoneNumberStr = editText_telephone_number.getText().toString().trim();

        // for dob
        if (!spinner.getSelectedItem().toString().trim().equalsIgnoreCase("Year") &&
                !spinner_months.getSelectedItem().toString().trim().equalsIgnoreCase("Month") &&
                !spinner_monthDays.getSelectedItem().toString().trim().equalsIgnoreCase("Day"))
            dobValueFromSpinner = spinner.getSelectedItem().toString() + "-" + spinner_months.getSelectedItemPosition() + "-" + spinner_monthDays.getSelectedItem().toString();

        CustomProgressBar.showProgressOnNetworkCall(this);
        final WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(this)
                .create(WebServiceInterface.class);
        // multipart parts of the request
        Call<ResponseBody> surveyImageCall;
        HashMap<String, RequestBody> map = new HashMap<>();
        try {

            File file = new File(UserProfileEditActivity.this.getCacheDir(), "profile_image.jpg");
            FileOutputStream fOut = new FileOutputStream(file);

            if (bitmapForImage != null) {
                try {
                    bitmapForImage.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
                    fOut.flush();
                } finally {
                    fOut.close();
                }
                // create RequestBody instance from file

                RequestBody requestFile = RequestBody.create(Constants.MEDIA_TYPE_WILD_CARD, file);
                // Same cache file and filename key as the renter call, so both upload the picture
                // under the part name profile_image.
                String profileImageKey = "profile_image" + "\"; filename=\"" + file.getName() + "\"";
                PrintLog.v("Multipart", "PART OF PROFILE FROM FILE AGENT IMAGE  " + profileImageKey);
                map.put(profileImageKey, requestFile);
            } else {
                fOut.close();
                PrintLog.v("Multipart", "BITMAP NULL AGENT IMAGE");
            }
        } catch (Exception e) {
            PrintLog.v("Multipart", "Some Exception in multipart of Image Of Agent");
        }


        map.put("first_name", RequestBody.create(Constants.MULTI_PART_FORM_DATA, editText_firstName.getText().toString().trim()));
        map.put("last_name", RequestBody.create(Constants.MULTI_PART_FORM_DATA, editText_lastName.getText().toString().trim()));
        map.put("mobile", RequestBody.create(Constants.MULTI_PART_FORM_DATA, editText_mobileNumber.getText().toString().trim()));


        map.put("state", RequestBody.create(Constants.MULTI_PART_FORM_DATA, stateValueFromSpinner));


        map.put("city", RequestBody.create(Constants.MULTI_PART_FORM_DATA, editText_city.getText().toString().trim()));
        map.put("zip_code", RequestBody.create(Constants.MULTI_PART_FORM_DATA, editText_zipCode.getText().toString().trim()));
        map.put("telephone", RequestBody.create(Constants.MULTI_PART_FORM_DATA, telephoneNumberStr));
        map.put("dob", RequestBody.create(Constants.MULTI_PART_FORM_DATA, dobValueFromSpinner.toString().trim()));
        map.put("address1", RequestBody.create(Constants.MULTI_PART_FORM_DATA, editText_addressLine1.getText().toString().trim()));

        // licence_id and agency exist only in the agent update; for a stored agent type
        // setValidation has already made sure both are non-blank.
        map.put("licence_id", RequestBody.create(Constants.MULTI_PART_FORM_DATA, editTextLicenseNo.getText().toString().trim()));
        map.put("agency", RequestBody.create(Constants.MULTI_PART_FORM_DATA, editTextAgency.getText().toString().trim()));


        surveyImageCall = wsi.agentProfileUpdate(map);

        surveyImageCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // 200 status
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            String responseStr = HelperMethods.responseYesSuccessful(response);
                            JSONObject responseJsonLogin = new JSONObject(responseStr);
                            if (responseJsonLogin.getString("success").equals("true")) {
                                // A social user is taken into the app once the profile is saved;
                                // an in-app agent first sees a confirmation dialog and returns to
                                // the caller only after confirming it.
                                if (isComingFromSocial) {
                                    moveInsideTheApplication();
                                } else {
                                    DialogForAction.showDialogForConfirmation(UserProfileEditActivity.this, getResources().getString(R.string.profile_edit_success)
                                            , new DialogForAction.OnConfirmedListener() {
                                                @Override
                                                public void onConfirmed() {
                                                    moveBack();
                                                }
                                            });
                                }

                            } else if (responseJsonLogin.getString("success").equals("false")) {
                                Object errorObj = responseJsonLogin.get("error");
                                if (errorObj instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(
                                            UserProfileEditActivity.this,
                                            responseJsonLogin.getJSONObject("error").getString("message"));
                                } else if (errorObj instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(
                                            UserProfileEditActivity.this, responseJsonLogin.getJSONArray("error")
                                                    .getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // status 200 means done
                    }
                } else {
                    if (!response.isSuccessful()) {
                        CustomProgressBar.hideLoader();
                        try {
                            HelperMethods.responseNotSuccessful(response, UserProfileEditActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(UserProfileEditActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }
    //endregion


    @Override
    public void onClick(View view) {
        // Both photo views start the same flow. On API 23 and above the picker opens only when
        // camera and both storage permissions are already granted; otherwise they are requested
        // with code 4445, which onRequestPermissionsResult does not handle, so the user taps again
        // after granting.
        switch (view.getId()) {

            case R.id.profile_image:
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkCameraPermission())
                        getImage();
                    else callForPermissionCamera();
                }
                // for api below 23
                else {
                    getImage();
                }
                break;
            case R.id.profile_image22:
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkCameraPermission())
                        getImage();
                    else callForPermissionCamera();
                }
                // for api below 23
                else {
                    getImage();
                }
                break;
        }
    }

    /**
     * All three must be granted; checkCallingOrSelfPermission checks this app's own grants outside
     * an IPC call.
     */
    private boolean checkCameraPermission() {
        int cameraPermission = checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        int writeExternalStoragePermission = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readExternalStoragePermission = checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        return cameraPermission == PackageManager.PERMISSION_GRANTED && writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED &&
                readExternalStoragePermission == PackageManager.PERMISSION_GRANTED;
    }

    private void callForPermissionCamera() {
        if (Build.VERSION.SDK_INT >= 23) {
            // requestPermissions exists only from API 23, hence the version guard.
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4445);
        }
    }


    private void getImage() {
        // Opens the library's image chooser; its result comes back to onActivityResult under
        // request code 200.
        CropImage.startPickImageActivity(this);
    }

    private void startCropImageActivity(Uri imageUri) {

        // Square crop fixed at 5:5 with auto-zoom and multi-touch off and max zoom 0; the cropped
        // result returns under request code 203.
        CropImage.activity(imageUri)
                .setAspectRatio(5, 5)
                .setFixAspectRatio(true)
                .setAutoZoomEnabled(false)
                .setMaxZoom(0)
                .setMultiTouchEnabled(false)
                .start(this);
    }


    /**
     * Two stages: the chooser result (200) either starts the crop or first requests read-storage
     * permission with code 201, and the crop result (203) becomes bitmapForImage and is shown in
     * profileImage. A cancelled chooser or crop changes nothing, so any earlier bitmap is kept.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent backIntent) {
        super.onActivityResult(requestCode, resultCode, backIntent);
        // handle result of pick image chooser
        if (requestCode == 200 && resultCode == AppCompatActivity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, backIntent);
            // When the library reports that the picked URI needs read permission, the URI is
            // parked in mCropImageUri and cropping resumes in onRequestPermissionsResult.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                //request permissions and handle the result in onRequestPermissionsResult()
                mCropImageUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
            } else {
                startCropImageActivity(imageUri);
            }
        }
        // handle result of CropImageActivity
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(backIntent);
            if (resultCode == AppCompatActivity.RESULT_OK) {
                try {
                    // The cropped file's URI is decoded into a full bitmap; if decoding throws,
                    // the assignment never happens and bitmapForImage keeps its previous value.
                    bitmapForImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.getUri());
                    if (bitmapForImage != null) {
                        profileImage.setImageBitmap(bitmapForImage);
                    } else PrintLog.v("getting Bitmap as null ", "");

                } catch (IOException e) {
                    PrintLog.v("IOException From Bitmap ", "" + e.toString());
                    e.printStackTrace();
                } catch (Exception e) {
                    PrintLog.v("Other Exception From Bitmap ", "" + e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 201 is handled: when granted, cropping of the parked URI starts; a denial or a
        // missing URI shows a cancellation dialog.
        if (requestCode == 201) {
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCropImageActivity(mCropImageUri);
            } else {
                DialogConstant.showDialogForValidation(UserProfileEditActivity.this, "Cancelling, required permissions are not granted");
            }
        }
    }


    /**
     * Pre-fills the form in one of two modes chosen by the COMING_FROM extra. Without it (in-app
     * edit) each field comes from its own extra, licence and agency rows show only for agents, and
     * dobIntent and the image URL are read. With SOCIAL_VERIFICATION the fields come from a
     * serialized UserProfileBean, licence and agency always show, and dobIntent stays empty. Any
     * other COMING_FROM value fills nothing and leaves isComingFromSocial false; an exception is
     * logged and keeps whatever was already filled.
     */
    public void getValuesFromIntent() {
        try {
            PrintLog.e(" Get values from Intent  ", "Inside ");
            if (getIntent() != null) {
                if (getIntent().getStringExtra(IntentKeys.COMING_FROM.getKey()) == null) {
                    PrintLog.e(" Get values from Intent  ", "getIntent coming here from inside the application 5 th tab bottom");
                    isComingFromSocial = false;

                    if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                        linearLayoutLicense.setVisibility(View.GONE);
                        linearLayoutAgency.setVisibility(View.GONE);

                    } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                        linearLayoutLicense.setVisibility(View.VISIBLE);
                        linearLayoutAgency.setVisibility(View.VISIBLE);

                    }

                    // Kept as a name for parseStateData to match, because the state list arrives
                    // only after this runs.
                    stateSpinnerFromIntent = getIntent().getStringExtra(IntentKeys.PROFILE_STATE.getKey());
                    editText_firstName.setText(HelperMethods.makeFirstLetterUpperCase(getIntent().getStringExtra(IntentKeys.PROFILE_FNAME.getKey())));
                    editText_lastName.setText(HelperMethods.makeFirstLetterUpperCase(getIntent().getStringExtra(IntentKeys.PROFILE_LNAME.getKey())));
                    editText_mobileNumber.setText(getIntent().getStringExtra(IntentKeys.PROFILE_MOBILE_NUM.getKey()));
                    editText_telephone_number.setText(getIntent().getStringExtra(IntentKeys.PROFILE_TELEPHONE.getKey()));
                    editText_city.setText(HelperMethods.makeFirstLetterUpperCase(getIntent().getStringExtra(IntentKeys.PROFILE_CITY.getKey())));
                    editText_zipCode.setText(HelperMethods.makeFirstLetterUpperCase(getIntent().getStringExtra(IntentKeys.PROFILE_ZIPCODE.getKey())));
                    editText_emailId.setText(getIntent().getStringExtra(IntentKeys.PROFILE_EMAIL.getKey()));
                    editTextLicenseNo.setText(getIntent().getStringExtra(IntentKeys.PROFILE_LICENSE.getKey()));
                    editTextAgency.setText(getIntent().getStringExtra(IntentKeys.PROFILE_AGENCY.getKey()));
                    editText_addressLine1.setText(HelperMethods.makeFirstLetterUpperCase(getIntent().getStringExtra(IntentKeys.PROFILE_ADDRESS.getKey())));

                    // Consumed by setSpinners, which onCreate calls after this method returns.
                    dobIntent = getIntent().getStringExtra(IntentKeys.PROFILE_DOB.getKey());
                    // profile image
                    String ivStr = getIntent().getStringExtra(IntentKeys.PROFILE_IMAGE.getKey());
                    try {

                        PrintLog.e("syreza", "IMAGE URL  " + ivStr);
                        // Glide loads the URL asynchronously with center-crop and the default
                        // image as placeholder; exceptions thrown while setting up the load are
                        // ignored.
                        Glide.with(UserProfileEditActivity.this).load(ivStr).apply(new RequestOptions().centerCrop().dontAnimate()
                                .placeholder(R.mipmap.default_property))
                                .into(profileImage);
                    } catch (Exception e) {
                    }


                    // email is not editable
                    editText_emailId.setEnabled(false);

                } else if (getIntent().getStringExtra(IntentKeys.COMING_FROM.getKey()).equals(IntentKeys.SOCIAL_VERIFICATION.getKey())) {
                    PrintLog.e(" Get values from Intent  ", "Inside Social");
                    isComingFromSocial = true;

                    linearLayoutLicense.setVisibility(View.VISIBLE);
                    linearLayoutAgency.setVisibility(View.VISIBLE);

                    // The bean must be in the extras under USER_MODEL; if it is absent the
                    // dereference throws and the outer catch stops filling the form.
                    UserProfileBean userProfileBean = (UserProfileBean) getIntent().getExtras().getSerializable(IntentKeys.USER_MODEL.getKey());
                    PrintLog.e(" Get values from Intent  ", "" + userProfileBean.toString());

                    editText_firstName.setText(HelperMethods.makeFirstLetterUpperCase(userProfileBean.getFirst_name()));
                    editText_lastName.setText(HelperMethods.makeFirstLetterUpperCase(userProfileBean.getLast_name()));
                    editText_mobileNumber.setText(userProfileBean.getMobile());
                    editText_telephone_number.setText(userProfileBean.getTelephone());

                    editText_city.setText(HelperMethods.makeFirstLetterUpperCase(userProfileBean.getCity()));
                    editText_zipCode.setText(HelperMethods.makeFirstLetterUpperCase(userProfileBean.getZip_code()));
                    editText_emailId.setText(userProfileBean.getEmail());
                    editTextLicenseNo.setText(userProfileBean.getLicence_id());
                    editTextAgency.setText(userProfileBean.getAgency());

                    // Stored as a name, as in the in-app branch, for matching once the states
                    // load.
                    stateSpinnerFromIntent = userProfileBean.getState();

                    // email is not editable
                    editText_emailId.setEnabled(false);

                    // An empty image string clears any pending Glide load on the view and shows
                    // the default image directly.
                    if (userProfileBean.getProfile_image().equals("")) {
                        Glide.with(UserProfileEditActivity.this).clear(profileImage);
                        profileImage.setImageResource(R.mipmap.default_property);
                    }
                    // profile image
                    else {
                        try {

                            PrintLog.e("syreza", "IMAGE URL  " + userProfileBean.getProfile_image());
                            Glide.with(UserProfileEditActivity.this).load(userProfileBean.getProfile_image()).apply(new RequestOptions().centerCrop().dontAnimate()
                                    .placeholder(R.mipmap.default_property))
                                    .into(profileImage);
                        } catch (Exception e) {
                        }
                    }


                }

            }
        } catch (Exception e) {
            PrintLog.e("syreza", "Some PROBLEM   " + e.toString());

        }
    }


    /**
     * Selections are read straight from the spinners at save time, so nothing is tracked here.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {

    }

    /**
     * Nothing to do when a spinner's selection disappears.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}

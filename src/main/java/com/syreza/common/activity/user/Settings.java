/*
 * Shows two switches, one for push notifications and one for e-mail, loads their stored values
 * from the server when the screen opens, and sends both values back whenever the user flips either
 * one. onCreate wires the views, then requests the current settings. parseSettingJsonData applies
 * the reply to the switches, records it as the last confirmed state and only then opens the
 * isGETAPICalled gate. While the gate is open, each switch change calls updateSettingDataApi; its
 * success reply is parsed the same way, and a rejected or failed update rolls the switches back
 * through restoreSavedSwitches. The switches, the gate flag and the saved states are shared by all
 * these methods and callbacks.
 */
package com.syreza.common.activity.user;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.kyleduo.switchbutton.SwitchButton;
import com.syreza.R;
import com.syreza.common.constant.Constants;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.keys.APIKeys;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <H1>Settings</H1>
 * Screen for the user's notification and e-mail settings.
 */
public class Settings extends AppCompatActivity {

    private RelativeLayout moveBack;
    private SwitchButton notificationSwitch, notificationEmail;
    /**
     * Gate for the switch listeners. It is false until a settings reply has been parsed, and
     * briefly false again during a rollback, so setChecked calls made by code do not send an
     * update request. If the first load fails it stays false, and toggling a switch only recolors
     * it.
     */
    private boolean isGETAPICalled = false;
    // Switch states last confirmed by the server.
    private boolean savedNotificationOn = false, savedEmailOn = false;


    @Override
    protected void attachBaseContext(Context newBase) {
        // apply the default font to all TextView and its subclasses
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be set up before the request so the callbacks find both switches. Without
        // a connection no request is made and the gate stays closed.
        setContentView(R.layout.activity_common_settings);
        intiViews();

        if (CheckInternet.isInternetOn(this)) {
            callGetUserSettings();
        } else {
            //show no internet connection message
            DialogConstant.showInternetNotWorking(this);
        }
    }

    /*init views*/
    private void intiViews() {
        moveBack = findViewById(R.id.moveBack);
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveBack();
            }

        });

        notificationSwitch = findViewById(R.id.notificationSwitch);
        // The switch starts unchecked and its gray color is set here directly, because the
        // listener that normally sets the color runs only when the checked state changes.
        notificationSwitch.setChecked(false);
        notificationSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both branches send the same request, which carries the state of both switches,
                // so the check only picks the color. During the initial load the gate is still
                // closed, so values applied by parseSettingJsonData are not sent back to the
                // server.
                if (b) {
                    notificationSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.sky_blue_color)));
                    if (isGETAPICalled) {
                        updateSettingDataApi();
                    }

                } else {
                    notificationSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
                    if (isGETAPICalled) {
                        updateSettingDataApi();
                    }
                }
            }
        });

        // Mirrors the notification switch: same colors, same gate and the same combined update
        // request.
        notificationEmail = findViewById(R.id.notificationEmail);
        notificationEmail.setChecked(false);
        notificationEmail.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
        notificationEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    notificationEmail.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.sky_blue_color)));
                    if (isGETAPICalled) {
                        updateSettingDataApi();
                    }
                } else {
                    notificationEmail.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
                    if (isGETAPICalled) {
                        updateSettingDataApi();
                    }

                }
            }
        });
    }

    /***Update app settings Backend Call*/
    private void updateSettingDataApi() {
        // Each call sends both settings as multipart form parts, read from the switches at the
        // moment of the call. For example, turning e-mail on while notifications are already on
        // sends the on key for both email_setting and notification_setting.
        if (CheckInternet.isInternetOn(this)) {
            CustomProgressBar.showProgressOnNetworkCall(this);
            WebServiceInterface userService = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);

            HashMap<String, RequestBody> map = new HashMap<>();

            if (notificationEmail.isChecked()) {
                map.put("email_setting", RequestBody.create(Constants.MULTI_PART_FORM_DATA, APIKeys.SETTING_ON.getKey()));
            } else {
                map.put("email_setting", RequestBody.create(Constants.MULTI_PART_FORM_DATA, APIKeys.SETTING_OFF.getKey()));
            }

            if (notificationSwitch.isChecked()) {
                map.put("notification_setting", RequestBody.create(Constants.MULTI_PART_FORM_DATA, APIKeys.SETTING_ON.getKey()));
            } else {
                map.put("notification_setting", RequestBody.create(Constants.MULTI_PART_FORM_DATA, APIKeys.SETTING_OFF.getKey()));
            }


            Call<ResponseBody> UserUpdateSettingDataCall = userService.userUpdateSettingData(map);


            // enqueue runs the request off the main thread and delivers onResponse or onFailure
            // back on it, so the callbacks can change the switches directly.
            UserUpdateSettingDataCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            // The loader is hidden before parsing, so a JSON error, which is only
                            // printed, does not leave it on screen.
                            try {
                                //hide loader
                                CustomProgressBar.hideLoader();
                                //parse the JSON response
                                JSONObject jObj = new JSONObject(HelperMethods.responseYesSuccessful(response));

                                //check on success true
                                if (jObj.getString("success").equals("true")) {

                                    //apply the returned settings to the switches
                                    parseSettingJsonData(jObj.getJSONObject("data"));

                                } else if (jObj.getString("success").equals("false")) {
                                    // A rejected update puts the switches back to the last
                                    // confirmed values before the server message is shown.
                                    restoreSavedSwitches();

                                    //check if error is array or an object
                                    Object checkerror = jObj.get("error");

                                    // The error field may be a single object or an array. For an
                                    // array only the first entry's message is shown, and any other
                                    // type shows nothing.
                                    if (checkerror instanceof JSONObject) {
                                        DialogConstant.showMessageFromServer(Settings.this, jObj.getJSONObject("error").getString("message"));
                                    } else if (checkerror instanceof JSONArray) {
                                        DialogConstant.showMessageFromServer(Settings.this, jObj.getJSONArray("error").getJSONObject(0).getString("message"));
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (!response.isSuccessful()) {
                        //hide loader
                        CustomProgressBar.hideLoader();
                        // An HTTP error status also rolls the switches back, and then the shared
                        // helper reports the response.
                        restoreSavedSwitches();
                        try {
                            HelperMethods.responseNotSuccessful(response, Settings.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    //hide loader
                    CustomProgressBar.hideLoader();
                    // A network failure rolls back as well, so the switches do not keep a value
                    // that this request failed to store.
                    restoreSavedSwitches();
                    //show error message
                    DialogConstant.showErrorMessageHTTP(Settings.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
                }
            });
        } else {
            //show no internet connection message
            DialogConstant.showInternetNotWorking(this);
        }
    }

    /* put both switches back to the last server-confirmed states without sending an update */
    private void restoreSavedSwitches() {
        // Closing the gate first stops the two setChecked calls below from firing another update
        // through the listeners. It is reopened afterwards because this method is reached only
        // from an update reply, which needs the gate open.
        isGETAPICalled = false;
        notificationSwitch.setChecked(savedNotificationOn);
        notificationEmail.setChecked(savedEmailOn);
        isGETAPICalled = true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and moveBack then calls finish and applies
        // the left-to-right transition helper.
        super.onBackPressed();
        moveBack();
    }

    /* close this screen*/
    private void moveBack() {
        //finish current activity
        finish();
        HelperMethods.animateLeftToRight(this);
    }

    /*get user settings data*/
    private void callGetUserSettings() {
        // Read-only request for the stored settings; on success it opens the gate through
        // parseSettingJsonData. Unlike the update path it never rolls back, since nothing has been
        // changed yet.
        CustomProgressBar.showProgressOnNetworkCall(this);
        WebServiceInterface userService = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);

        //types of settings for user
        Call<ResponseBody> userSettingsCall = userService.userSettingsSelectedValues();
        userSettingsCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            //hide loader
                            CustomProgressBar.hideLoader();
                            //parse the JSON response
                            JSONObject jObj = new JSONObject(HelperMethods.responseYesSuccessful(response));

                            //check on success true
                            if (jObj.getString("success").equals("true")) {

                                //apply the returned settings to the switches
                                parseSettingJsonData(jObj.getJSONObject("data"));

                            } else if (jObj.getString("success").equals("false")) {

                                //check if error is array or an object
                                Object checkerror = jObj.get("error");

                                // A failed load shows the server message but leaves the gate
                                // closed, so switch changes on this screen are never sent.
                                if (checkerror instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(Settings.this, jObj.getJSONObject("error").getString("message"));
                                } else if (checkerror instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(Settings.this, jObj.getJSONArray("error").getJSONObject(0).getString("message"));
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    //hide loader
                    CustomProgressBar.hideLoader();
                    try {
                        HelperMethods.responseNotSuccessful(response, Settings.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //hide loader
                CustomProgressBar.hideLoader();
                //show error message
                DialogConstant.showErrorMessageHTTP(Settings.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });

    }

    /*parse setting json data*/
    private void parseSettingJsonData(JSONObject jsonObject) {
        try {
            // Each key maps to one switch. A missing key, an empty value or the text null means
            // off, the on key means on, the off key means off, and any other value leaves the
            // switch as it was. For example, an empty notification_setting with email_setting set
            // to the on key gives notifications off and e-mail on.
            if (jsonObject.has("notification_setting")) {
                if (jsonObject.getString("notification_setting").equalsIgnoreCase("null") || jsonObject.getString("notification_setting").equalsIgnoreCase("")) {
                    notificationSwitch.setChecked(false);
                } else {
                    if (jsonObject.getString("notification_setting").equals(APIKeys.SETTING_ON.getKey())) {
                        notificationSwitch.setChecked(true);
                    } else if (jsonObject.getString("notification_setting").equals(APIKeys.SETTING_OFF.getKey())) {
                        notificationSwitch.setChecked(false);
                    }
                }

            } else {
                notificationSwitch.setChecked(false);
            }

            if (jsonObject.has("email_setting")) {
                if (jsonObject.getString("email_setting").equalsIgnoreCase("null") || jsonObject.getString("email_setting").equalsIgnoreCase("")) {
                    notificationEmail.setChecked(false);
                } else {
                    if (jsonObject.getString("email_setting").equals(APIKeys.SETTING_ON.getKey())) {
                        notificationEmail.setChecked(true);
                    } else if (jsonObject.getString("email_setting").equals(APIKeys.SETTING_OFF.getKey())) {
                        notificationEmail.setChecked(false);
                    }
                }
            } else {
                notificationEmail.setChecked(false);
            }

            // The saved states are read back from the switches, so an unrecognized value keeps the
            // earlier switch state as the confirmed one. The gate opens last, so the setChecked
            // calls above never send a request during the first load.
            savedNotificationOn = notificationSwitch.isChecked();
            savedEmailOn = notificationEmail.isChecked();
            isGETAPICalled = true;

        } catch (JSONException e) {
            // If parsing throws, the saved states and the gate are not updated, and the previous
            // values stay in force.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

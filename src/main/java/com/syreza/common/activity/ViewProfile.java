/*
 * Shows another user's profile from values passed in the launching Intent and, for a renter, opens
 * a chat with that user. onCreate copies each extra into a string field, then initViews binds
 * those fields to views once and picks which sections to show from the stored logged-in user type.
 * Tapping the message button requests a chat session id and token over the network; on success
 * ChatActivity starts with them plus the profile fields. The email and mobile rows hand off to a
 * mail app or the dialer, though initViews sets both rows to GONE in either branch.
 */
package com.syreza.common.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

public class ViewProfile extends AppCompatActivity implements View.OnClickListener {

    /**
     * Title text for the header, taken from the "from" extra.
     */
    private String headerName = "";
    private TextView headerNameViewProfile;
    private CircleImageView profile_image;
    private TextView nameOfUserProfile, numberOfUserProfile, emailOfUserProfile;
    /**
     * All default to "" so a missing extra shows as empty rather than null; an extra present with
     * a null value can still leave null, which is why later checks test for null too.
     */
    private String name = "", profile_pic = "", mobile = "", email = "", agent_id = "", rating = "";
    private RelativeLayout moveBack;
    /**
     * Read in onClick to get the user type; it is assigned in onCreate before any listener is
     * registered, so clicks never see it unset.
     */
    private SyreZaPreference syreZaPreference;
    private TextView messageButton;
    private LinearLayout messageLayout, layoutEmail, layoutMobile;
    private RatingBar ratingOfUser;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its custom fonts to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_view_profile);

        syreZaPreference = new SyreZaPreference(this);


        //getting extra's
        Intent intentRl = getIntent();
        if (intentRl.hasExtra("from")) {
            headerName = intentRl.getStringExtra("from");
        }

        if (intentRl.hasExtra("name")) {
            name = intentRl.getStringExtra("name");
        }

        if (intentRl.hasExtra("profile_pic")) {
            profile_pic = intentRl.getStringExtra("profile_pic");
        }

        if (intentRl.hasExtra("mobile")) {
            mobile = intentRl.getStringExtra("mobile");
        }

        if (intentRl.hasExtra("email")) {
            email = intentRl.getStringExtra("email");
        }

        if (intentRl.hasExtra("agent_id")) {
            agent_id = intentRl.getStringExtra("agent_id");
        }
        if (intentRl.hasExtra("rating")) {
            rating = intentRl.getStringExtra("rating");
        }
        // Runs after all extras are read because initViews copies the fields into the views only
        // once; later field changes are not shown.
        initViews();
    }

    private void initViews() {
        headerNameViewProfile = (TextView) findViewById(R.id.headerNameViewProfile);
        headerNameViewProfile.setText(headerName);
        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        nameOfUserProfile = (TextView) findViewById(R.id.nameOfUserProfile);
        numberOfUserProfile = (TextView) findViewById(R.id.numberOfUserProfile);
        emailOfUserProfile = (TextView) findViewById(R.id.emailOfUserProfile);
        layoutEmail = (LinearLayout) findViewById(R.id.layoutEmail);
        layoutEmail.setOnClickListener(this);
        layoutMobile = (LinearLayout) findViewById(R.id.layoutMobile);
        layoutMobile.setOnClickListener(this);
        messageLayout = (LinearLayout) findViewById(R.id.messageLayout);
        ratingOfUser = (RatingBar) findViewById(R.id.ratingOfUser);
        SyreZaPreference mSyreZaPreference = new SyreZaPreference(this);

        // An agent sees no message button, contact rows or rating; every other user type gets the
        // message button and rating bar.
        if (
                mSyreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())
                ) {
            messageLayout.setVisibility(View.GONE);
            layoutEmail.setVisibility(View.GONE);
            layoutMobile.setVisibility(View.GONE);
            ratingOfUser.setVisibility(View.GONE);
        } else {
            messageLayout.setVisibility(View.VISIBLE);
            layoutEmail.setVisibility(View.GONE);
            layoutMobile.setVisibility(View.GONE);
            ratingOfUser.setVisibility(View.VISIBLE);
        }

        nameOfUserProfile.setText(name);

        // When mobile is empty the text view keeps whatever the layout set.
        if (mobile != null && !mobile.equalsIgnoreCase(""))
            numberOfUserProfile.setText(mobile);

        if (email != null && !email.equalsIgnoreCase(""))
            emailOfUserProfile.setText(email);
        // The rating arrives as text, so "3.5" becomes 3.5 stars; a non-numeric value throws
        // NumberFormatException, is caught here, and leaves the bar at its default.
        try {
            if (rating != null && !rating.equalsIgnoreCase("")) {
                ratingOfUser.setRating(Float.parseFloat(rating));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Glide loads the picture asynchronously, showing the default user image until it arrives
        // or if loading fails; dontAnimate skips the fade-in transition.
        Glide.with(this)
                .load(profile_pic)
                .apply(new RequestOptions()
                        .dontAnimate()
                        .centerCrop()
                        .placeholder(R.mipmap.default_user))
                .into(profile_image);
        //finding the views
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        moveBack.setOnClickListener(this);


        messageButton = (TextView) findViewById(R.id.messageButton);
        messageButton.setOnClickListener(this);

    }

    /**
     * Shows a blocking loader, posts the current user as renter_id and the viewed profile as
     * agent_id, and on success opens ChatActivity; each path that reaches a result hides the
     * loader.
     */
    private void callSessionTokenWebService() {
        CustomProgressBar.showProgressOnNetworkCall(this);
        WebServiceInterface apiService = ApiFactory
                .getRetrofitClientWithoutHeader()
                .create(WebServiceInterface.class);

        Map<String, String> serviceData = new HashMap<>();
        SyreZaPreference syreZaPreference = new SyreZaPreference(this);
        serviceData.put("renter_id", syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_ID));
        // Empty when no agent_id extra was passed; the request is sent anyway.
        serviceData.put("agent_id", agent_id);

        Call<ResponseBody> call = apiService.getSessionToken(serviceData);
        // enqueue runs the call off the main thread; on Android, Retrofit delivers these callbacks
        // on the main thread, so they can touch views and start activities.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    // Only 200 is handled; any other successful code matches no case and nothing
                    // further runs.
                    switch (response.code()) {

                        case 200:
                            try {
                                // Hidden before parsing so a JSONException below still leaves the
                                // loader cleared.
                                CustomProgressBar.hideLoader();
                                String responseBody = HelperMethods.responseYesSuccessful(response);
                                JSONObject jsonObjectData = new JSONObject(responseBody);

                                // getString turns a boolean true into "true", so both a JSON
                                // boolean and the string match; a missing "success" key throws and
                                // is caught below.
                                if (jsonObjectData.getString("success").equals("true")) {
                                    String session_id = "";
                                    String token = "";
                                    // session_id and token stay "" when "data" or either key is
                                    // absent, and ChatActivity is still started with them.
                                    if (jsonObjectData.optJSONObject("data") != null) {
                                        if (jsonObjectData.optJSONObject("data").has("session_id")) {
                                            session_id = jsonObjectData.optJSONObject("data").optString("session_id");
                                        }
                                        if (jsonObjectData.optJSONObject("data").has("token")) {
                                            token = jsonObjectData.optJSONObject("data").optString("token");
                                        }
                                    }
                                    Intent i = new Intent(ViewProfile.this, ChatActivity.class);
                                    i.putExtra("name", name);
                                    i.putExtra("profile_pic", profile_pic);
                                    i.putExtra("receiver_id", agent_id);
                                    i.putExtra("session_id", session_id);
                                    i.putExtra("token", token);
                                    startActivity(i);
                                    HelperMethods.animateRightToLeft(ViewProfile.this);

                                } else if (jsonObjectData.getString("success").equals("false")) {
                                    // The error may be an object or an array; for
                                    // {"error":[{"message":"X"}]} the first element's message "X"
                                    // is shown. Any other type shows nothing.
                                    Object error = jsonObjectData.get("error");
                                    if (error instanceof JSONObject) {
                                        DialogConstant.showMessageFromServer(ViewProfile.this,
                                                jsonObjectData.getJSONObject("error").getString("message"));
                                    } else if (error instanceof JSONArray) {
                                        DialogConstant.showMessageFromServer(ViewProfile.this,
                                                jsonObjectData.getJSONArray("error").getJSONObject(0).getString("message"));
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            break;
                    }
                } else if (!response.isSuccessful()) {
                    // For a non-2xx status the helper decides what to show; its exceptions are
                    // only logged.
                    CustomProgressBar.hideLoader();
                    try {
                        HelperMethods.responseNotSuccessful(response, ViewProfile.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached on a network failure or when the request could not be built or sent, so
                // a generic error dialog is shown.
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(ViewProfile.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; moveBack adds the left-to-right exit
        // animation.
        super.onBackPressed();
        moveBack();
    }

    private void moveBack() {
        finish();
        HelperMethods.animateLeftToRight(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.moveBack:
                moveBack();
                break;

            // Agents get no action. A renter needs connectivity before the session request; a
            // guest is asked to log in; any other type does nothing.
            case R.id.messageButton:
                if (
                        !syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {

                    if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                        if (CheckInternet.isInternetOn(ViewProfile.this)) {
                            callSessionTokenWebService();
                        } else {
                            DialogConstant.showInternetNotWorking(ViewProfile.this);
                        }
                    } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                        DialogConstant.showLoginDialogToGuestUser(ViewProfile.this);
                    }

                }
                break;

            case R.id.layoutEmail:
                // The stored email becomes the only recipient, with empty subject and body.
                if (email != null && !email.equalsIgnoreCase(""))
                    shareToGMail("" + email, "", "");
                break;

            case R.id.layoutMobile:
                if (mobile != null && !mobile.equalsIgnoreCase("")) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + mobile));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Builds a send intent with the mail MIME type "message/rfc822", asks the PackageManager which
     * activities can handle it, and pins the intent to a Gmail-like one if found; otherwise the
     * system resolves it as usual.
     */
    public void shareToGMail(String email, String subject, String text) {

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);


        PackageManager pm = getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);

        // prefer the Gmail app when it is installed
        ResolveInfo best = null;
        // A match is a package name ending in ".gm" or an activity class name containing "gmail";
        // the loop does not stop early, so with several matches the last one in the list wins.
        for (final ResolveInfo info : matches)
            if (info.activityInfo.packageName.endsWith(".gm") ||
                    info.activityInfo.name.toLowerCase().contains("gmail"))
                best = info;

        // With no match the intent stays implicit and the system picks a handler or shows a
        // chooser.
        if (best != null)
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);

        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}

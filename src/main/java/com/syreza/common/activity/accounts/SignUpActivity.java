/*
 * Runs the sign-up screen for two user types, renter and agent, chosen by a user-type extra in the
 * launching intent. Users register either from a typed form or through Facebook or Google sign-in.
 * Form input is trimmed into string fields and checked field by field, with the first failure
 * shown in a dialog; it is then posted as a multipart request that can carry a cropped profile
 * photo. Social sign-in collects name, email, photo and id from the provider and posts them as a
 * plain map. loginType is set before each path starts and later chooses the request type and the
 * stored account type.
 */
package com.syreza.common.activity.accounts;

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
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.iid.FirebaseInstanceId;
import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.application.PrivacyPolicyWebActivity;
import com.syreza.common.activity.application.TermsAndConditionsWebActivity;
import com.syreza.common.activity.user.UserProfileEditActivity;
import com.syreza.common.constant.Constants;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.customdialogs.DialogForAction;
import com.syreza.common.helper.keys.APIKeys;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.keys.IntentKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.modal.UserProfileBean;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*-------------------------------------SIGN UP ACTIVITY CLASS-----------------------------------------------*/

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    /*-------------------------------------CUSTOM CLASS-----------------------------------------------*/

    private SyreZaPreference syreZaPreference;

    /*-------------------------------------RELATIVE LAYOUT-----------------------------------------------*/

    private RelativeLayout submitButtonSignUp;
    /**
     * The back arrow, this button and the login text all close the screen through moveBack. The
     * Facebook and Google rows below start social sign-up, and neither uses the form fields.
     */
    private RelativeLayout loginButtonFromSignUP;
    private RelativeLayout rl_signUp_fb;
    private RelativeLayout rl_signUp_googlePlus;
    private RelativeLayout moveBack;

    /*-------------------------------------TEXT VIEW-----------------------------------------------*/

    private TextView termsAndConditions;
    /**
     * Tapping the terms or privacy links opens a web screen. Both always pass the renter user
     * type, whichever form is showing.
     */
    private TextView privacyPolicy;
    /**
     * Holds the agreement wording next to the terms box. makeSelectedUserView swaps this text for
     * agents and renters.
     */
    private TextView forTerms;
    private TextView textView_logIn;

    /*-------------------------------------EDIT TEXT VIEW-----------------------------------------------*/

    private EditText editText_emailId;
    /**
     * These inputs are read and trimmed into the matching string fields only when submit is
     * pressed. Those fields therefore hold the last submitted text, not what is currently typed.
     */
    private EditText editText_firstName;
    private EditText editText_lastName;
    private EditText editText_phoneNo;
    /**
     * The licence and agency inputs are shown only on the agent form. Only agentValidation reads
     * them.
     */
    private EditText editText_agentLicenseNo;
    private EditText editText_password;
    private EditText editText_confirmPassword;
    private EditText editTextAgency;

    /*-------------------------------------STRINGS-----------------------------------------------*/

    private String firstNameStr = "";
    /**
     * The fields start as empty strings and are refilled by renterValidation or agentValidation
     * before callNormalSignUpApiNew reads them. A renter pass does not refill the licence or
     * agency values, and the renter request never sends them.
     */
    private String lastNameStr = "";
    private String phoneNoStr = "";
    private String agentLicenseNoStr = "";
    private String passwordStr = "";
    private String confirmPasswordStr = "";
    private String emailIdStr = "";
    /**
     * Read from the intent in onCreate and compared case-insensitively against the agent and
     * renter keys throughout. It is dereferenced with no null check, so the launching intent must
     * supply it.
     */
    private String selectedUser;
    private String editTextAgencyStr = "";
    /**
     * Set once in onCreate to the Firebase token, or to an empty string. Both sign-up requests
     * send it as device_id and store it in preferences first.
     */
    private String deviceIdStr;

    /*-------------------------------------OTHERS -----------------------------------------------*/

    private ImageView imageOfAgent;
    /**
     * This frame is made visible on the agent form. The cropped photo is shown in imageOfAgent,
     * and tapping either imageOfAgent or selectImage opens the picker.
     */
    private FrameLayout frame_agentProfilePic;
    private ImageView imageView_logoSignUp;
    private ImageView selectImage;

    /*-------------------------------------CHECK BOX-----------------------------------------------*/

    private CheckBox checkbox_18_Over;      // for agent
    /**
     * The terms box is required for both user types and the over-18 box only for agents.
     * checkboxEmails is optional and only decides whether the newsletter value is subscribed or
     * unsubscribed.
     */
    private CheckBox checkbox_termNCondition;
    private CheckBox checkboxEmails;


    /*-------------------------------------Facebook CALL-----------------------------------------------*/

    private CallbackManager callbackManager;
    /**
     * The only constant is NONE. The showAlert branches in the Facebook cancel and error handlers
     * depend on pendingAction holding some other value.
     */
    enum PendingAction {
        NONE
    }

    /**
     * Read by the Facebook cancel and error handlers. handlePendingAction resets it to NONE at the
     * start of each successful login.
     */
    private PendingAction pendingAction = PendingAction.NONE;

    /**
     * These are filled from the Graph profile response. Any field missing there is stored as a
     * dash, and a dash in the email blocks the sign-up request.
     */
    private String fb_id = "";
    private String fb_email = "";
    private String fb_profile_img = "";
    private String fbFirstName = "";
    private String fbLastName = "";

    /*-------------------------------------Google Plus Call-----------------------------------------------*/


    private static final int RC_SIGN_IN = 9001;
    /**
     * RC_SIGN_IN tags the Google sign-in intent so onActivityResult can tell its result apart from
     * the picker, crop and Facebook results. The client is auto-managed, so it connects and
     * disconnects with this activity's lifecycle.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * handleSignInResult copies the Google account values into these fields just before calling
     * callSocialSignUpApi. The Facebook path uses its own fb_ fields instead.
     */
    private String socialFirstName = "", socialLastName = "", socialEmail = "", socialphotoUrl = "", socialId = "", socialDeviceType = "";

    /*-------------------------------------IMAGE USE-----------------------------------------------*/


    private Bitmap  bitmapForAgentImage;

    /**
     * Set only when the picked image needs storage read permission first.
     * onRequestPermissionsResult reads it for code 201 to resume the crop.
     */
    private Uri mCropImageUri;                      // PICKED IMAGE WAITING FOR STORAGE PERMISSION

    /*-------------------------------------ATTACH BASE CONTEXT -----------------------------------------------*/


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so Calligraphy's font settings apply to views this activity inflates.
        // This has to happen here, before onCreate inflates the layout.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /*-------------------------------------ON CREATE CALL -----------------------------------------------*/


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Later steps depend on this order. Preferences exist before any write, and the user type
        // is read before makeSelectedUserView uses it. intViews binds the views that
        // makeSelectedUserView then changes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_sign_up);
        syreZaPreference = new SyreZaPreference(this);
        getValuesFromIntent();
        // Fetched once here, so both sign-up paths send the same token for the life of this
        // screen.
        getFCMToken();
        setUpGoogle();
        // The Facebook callback manager must exist before any login starts, because
        // onActivityResult forwards results to it.
        setUpFacebook();
        intViews();
        // Runs after intViews because it sets hints, text and visibility on the views found there.
        makeSelectedUserView();
    }

    /*-------------------------------------GOOGLE SIGN OUT -----------------------------------------------*/


    private void signOut() {
        // Clears any cached Google account so the account chooser shows again. The result is
        // ignored, and the sign-in intent starts right after this call without waiting for it to
        // finish.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                    }
                });

    }

    /*-------------------------------------GET VALUES FROM INTENT -----------------------------------------------*/


    private void getValuesFromIntent() {
        // Is null when the extra is absent. Later comparisons call methods on this value directly.
        selectedUser = getIntent().getStringExtra(IntentKeys.USER_TYPE.getKey());
    }

    /*-------------------------------------GOOGLE PLUS CALL -----------------------------------------------*/


    private void setUpGoogle() {
        // Asks for the email on top of the default profile, because handleSignInResult sends the
        // account email to the server.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // enableAutoManage ties the client to this activity and routes connection failures to
        // onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(SignUpActivity.this)
                .enableAutoManage(SignUpActivity.this, SignUpActivity.this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

    }

    /*-------------------------------------FACEBOOK CALL -----------------------------------------------*/


    private void setUpFacebook() {
        // The SDK is initialised before the callback manager and LoginManager are used. The
        // callback registered below only receives results that onActivityResult forwards to
        // callbackManager.
        FacebookSdk.sdkInitialize(SignUpActivity.this);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {


                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        try {

                            // Clears any pending action before the profile request is built.
                            SignUpActivity.this.handlePendingAction();

                            // Asks the Graph API for the signed-in user's profile. The callback
                            // runs later, after onSuccess has returned.
                            GraphRequest request = GraphRequest.newMeRequest(
                                    loginResult.getAccessToken(),
                                    new GraphRequest.GraphJSONObjectCallback() {
                                        @Override
                                        public void onCompleted(JSONObject object, GraphResponse response) {
                                            try {
                                                // Each missing field becomes a dash. When a user
                                                // signs in without granting email, fb_email is a
                                                // dash, so the check below refuses sign-up, logs out
                                                // and shows the email message.
                                                if (object.has("email")) {
                                                    fb_email = object.getString("email");
                                                } else {
                                                    fb_email = "-";
                                                }
                                                if (object.has("id")) {
                                                    fb_id = object.getString("id");
                                                } else {
                                                    fb_id = "-";
                                                }
                                                if (object.has("first_name")) {
                                                    fbFirstName = object.getString("first_name");
                                                } else {
                                                    fbFirstName = "-";
                                                }

                                                if (object.has("last_name")) {
                                                    fbLastName = object.getString("last_name");
                                                } else {
                                                    fbLastName = "-";
                                                }
                                                // The photo URL is built from the returned id at
                                                // large size. If the id was missing, the URL
                                                // contains the dash.
                                                fb_profile_img = "https://graph.facebook.com/" + fb_id + "/picture?type=large";

                                                // Connectivity is checked again because this
                                                // callback runs after a network round trip. When
                                                // offline, no sign-up request is sent and the
                                                // offline dialog is shown.
                                                if (CheckInternet.isInternetOn(SignUpActivity.this)) {
                                                    try {
                                                        // Only a real email address goes on to
                                                        // callSocialSignUpApi. Otherwise the session is
                                                        // logged out so the next tap starts a fresh Facebook
                                                        // login with a new permission prompt.
                                                        if (!fb_email.equals("-") && !fb_email.equals("") && fb_email != null) {
                                                            callSocialSignUpApi(selectedUser, fbFirstName, fbLastName, fb_email, fb_profile_img, fb_id, deviceIdStr, socialDeviceType);
                                                        } else {
                                                            CustomProgressBar.hideLoader();
                                                            LoginManager.getInstance().logOut();
                                                            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.facebook_cancelled_due_to_email));
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    DialogConstant.showInternetNotWorking(SignUpActivity.this);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                            Bundle parameters = new Bundle();
                            // The fields parameter decides what the profile request returns. Only
                            // id, email, first_name and last_name are read in the callback above.
                            parameters.putString("fields", "id, name, email, gender, birthday,first_name, last_name, link,location,locale,verified,updated_time");
                            request.setParameters(parameters);
                            // executeAsync runs the request in the background and delivers the
                            // JSON to the callback above.
                            request.executeAsync();

                        } catch (Exception ex) {
                            // Any exception while building the request only hides the loader, so
                            // no sign-up call is made.
                            CustomProgressBar.hideLoader();
                        }

                    }

                    @Override
                    public void onCancel() {

                        // Cancelling the Facebook dialog always hides the loader. It shows the
                        // alert only when a pending action is recorded.
                        CustomProgressBar.hideLoader();
                        if (pendingAction != PendingAction.NONE) {
                            showAlert();
                            pendingAction = PendingAction.NONE;
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if (pendingAction != PendingAction.NONE
                                && exception instanceof FacebookAuthorizationException) {
                            showAlert();
                            pendingAction = PendingAction.NONE;
                        }

                        // An authorization error while a token is still held logs out, so the next
                        // attempt starts without the old session. The loader is hidden in every
                        // case by the line below.
                        if (exception instanceof FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                CustomProgressBar.hideLoader();
                                LoginManager.getInstance().logOut();
                            }
                        }

                        CustomProgressBar.hideLoader();
                    }

                    // Shared by onCancel and onError. It hides the loader and shows the cancelled
                    // message.
                    private void showAlert() {
                        CustomProgressBar.hideLoader();
                        DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.facebook_cancelled));

                    }
                });

    }

    /*-------------------------------------FIREBASE TOKEN-----------------------------------------------*/


    public void getFCMToken() {
        try {
            // getToken can return null when no token exists yet. A null result and any exception
            // both leave an empty string, so both requests always send device_id as a string.
            deviceIdStr = FirebaseInstanceId.getInstance().getToken();
            if (deviceIdStr == null) {
                deviceIdStr = "";
            }
        } catch (Exception e) {
            deviceIdStr = "";
        }

    }


    /*-------------------------------------INTIALISATION OF VIEWS-----------------------------------------------*/


    private void intViews() {
        // Every clickable view here is routed to onClick in this activity. The input fields,
        // checkboxes and display views are only looked up.
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        moveBack.setOnClickListener(this);
        textView_logIn = (TextView) findViewById(R.id.textView_logIn);
        textView_logIn.setOnClickListener(this);
        editText_emailId = (EditText) findViewById(R.id.editText_emailId);
        editText_firstName = (EditText) findViewById(R.id.editText_firstName);
        editText_lastName = (EditText) findViewById(R.id.editText_lastName);
        editText_phoneNo = (EditText) findViewById(R.id.editText_phoneNo);
        editText_password = (EditText) findViewById(R.id.editText_password);
        editText_confirmPassword = (EditText) findViewById(R.id.editText_confirmPassword);
        editText_agentLicenseNo = (EditText) findViewById(R.id.editText_agentLicenseNo);
        editTextAgency = (EditText) findViewById(R.id.editTextAgency);
        forTerms = (TextView) findViewById(R.id.forTerms);
        termsAndConditions = (TextView) findViewById(R.id.termsAndConditions);
        termsAndConditions.setOnClickListener(this);
        privacyPolicy = (TextView) findViewById(R.id.privacyPolicy);
        privacyPolicy.setOnClickListener(this);
        submitButtonSignUp = (RelativeLayout) findViewById(R.id.submitButtonSignUp);
        submitButtonSignUp.setOnClickListener(this);
        loginButtonFromSignUP = (RelativeLayout) findViewById(R.id.loginButtonFromSignUP);
        loginButtonFromSignUP.setOnClickListener(this);
        rl_signUp_fb = (RelativeLayout) findViewById(R.id.rl_signUp_fb);
        rl_signUp_fb.setOnClickListener(this);
        rl_signUp_googlePlus = (RelativeLayout) findViewById(R.id.rl_signUp_googlePlus);
        rl_signUp_googlePlus.setOnClickListener(this);
        frame_agentProfilePic = (FrameLayout) findViewById(R.id.frame_agentProfilePic);
        imageView_logoSignUp = (ImageView) findViewById(R.id.imageView_logoSignUp);
        imageOfAgent = (ImageView) findViewById(R.id.imageOfAgent);
        imageOfAgent.setOnClickListener(this);
        selectImage = (ImageView) findViewById(R.id.selectImage);
        selectImage.setOnClickListener(this);
        checkbox_18_Over = (CheckBox) findViewById(R.id.checkbox_18_Over);
        checkbox_termNCondition = (CheckBox) findViewById(R.id.checkbox_termNCondition);
        checkboxEmails = (CheckBox) findViewById(R.id.checkboxEmails);
    }


    /*-------------------------------------MAKING SELECTED USER-----------------------------------------------*/


    private void makeSelectedUserView() {

        // Agents get the compulsory phone hint, the agent agreement text, the licence, agency and
        // photo fields, and no logo. Any other user type, renter included, gets the optional phone
        // hint and renter text, with the licence and agency fields hidden.
        if (selectedUser.equalsIgnoreCase(IntentKeys.USER_TYPE_AGENT.getKey())) {
            editText_phoneNo.setHint(getResources().getString(R.string.hint_phone_number_compulsory));
            forTerms.setText(getResources().getString(R.string.sign_up_agree_to_pad_time_agent_txt));
            editText_agentLicenseNo.setVisibility( View.VISIBLE);
            editTextAgency.setVisibility( View.VISIBLE);
            frame_agentProfilePic.setVisibility( View.VISIBLE);
            imageView_logoSignUp.setVisibility( View.GONE);
        }else {
            editText_phoneNo.setHint(getResources().getString(R.string.hint_phone_number_optional));
            forTerms.setText(getResources().getString(R.string.sign_up_agree_to_pad_time_renter_txt));
            editText_agentLicenseNo.setVisibility(View.GONE);
            editTextAgency.setVisibility(View.GONE);
            imageView_logoSignUp.setVisibility(View.VISIBLE);
        }


    }
    /*-------------------------------------ON CLICK CALL-----------------------------------------------*/

    @Override
    public void onBackPressed() {
        // The hardware back button behaves like the back arrow: it finishes with the left-to-right
        // animation.
        moveBack();
    }

    @Override
    public void onClick(View v) {
        // The back arrow, the login button and the login text all close this screen and return to
        // whatever started it.
        switch (v.getId()) {
            case R.id.moveBack:
                moveBack();
                break;
            case R.id.loginButtonFromSignUP:
                moveBack();
                break;
            case R.id.textView_logIn:
                moveBack();
                break;
            case R.id.submitButtonSignUp:
                // Validates the form for the current user type. On success it sends the form
                // sign-up request.
                setValidation();
                break;
            case R.id.termsAndConditions:
                Intent intentTerms = new Intent(SignUpActivity.this, TermsAndConditionsWebActivity.class);
                // Both web pages are opened with the renter user type.
                intentTerms.putExtra(IntentKeys.USER_TYPE.getKey(), IntentKeys.USER_TYPE_RENTER.getKey());
                startActivity(intentTerms);
                HelperMethods.animateRightToLeft(SignUpActivity.this);

                break;
            case R.id.privacyPolicy:
                Intent intentPrivacy = new Intent(SignUpActivity.this, PrivacyPolicyWebActivity.class);
                intentPrivacy.putExtra(IntentKeys.USER_TYPE.getKey(), IntentKeys.USER_TYPE_RENTER.getKey());
                startActivity(intentPrivacy);
                HelperMethods.animateRightToLeft(SignUpActivity.this);

                break;
            case R.id.selectImage:
                // On API 23 and above, the camera and both storage permissions must be held before
                // the picker opens. If any is missing, all three are requested.
                // onRequestPermissionsResult only acts on code 201, so the user taps again after
                // granting.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkCameraPermission()) {
                        getImage();

                    } else {
                        callForPermissionCamera();
                    }
                } else {
                    getImage();
                }

                break;
            case R.id.rl_signUp_fb:
                // loginType is set before the login starts. callSocialSignUpApi and
                // saveLoggedInUserData read it later to choose the request type and the stored
                // account type.
                loginType = loginTypeFacebook;
                if (CheckInternet.isInternetOn(SignUpActivity.this)) {
                    // Logging out first drops any earlier Facebook session, so the login dialog
                    // runs and the callback receives fresh profile data.
                    LoginManager.getInstance().logOut();
                    LoginManager.getInstance().logInWithReadPermissions(SignUpActivity.this,
                            Arrays.asList("public_profile, email, user_friends"));

                } else {
                    DialogConstant.showInternetNotWorking(SignUpActivity.this);
                }

                break;
            case R.id.rl_signUp_googlePlus:
                loginType = loginTypeGoogle;
                if (CheckInternet.isInternetOn(SignUpActivity.this)) {
                    // Signing out first makes Google offer the account chooser instead of reusing
                    // the last account.
                    signOut();
                    signInGooglePlus();
                } else {
                    DialogConstant.showInternetNotWorking(SignUpActivity.this);
                }
                break;
            case R.id.imageOfAgent:
              // The photo itself and the selectImage badge open the same permission check and
              // picker.
              if (Build.VERSION.SDK_INT >= 23) {
                  if (checkCameraPermission()) {
                      getImage();

                  } else {
                      callForPermissionCamera();
                  }
              } else {
                  getImage();
              }
                break;
        }
    }

    /*-------------------------------------GOOGLE PLUS CALL-----------------------------------------------*/


    private void signInGooglePlus() {
        // The result comes back to onActivityResult under RC_SIGN_IN and is handled only when the
        // result is OK.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * loginType starts at -1. The path the user last started sets it to 101 for the form, 102 for
     * Facebook or 103 for Google. A user can start several paths in turn, so the value reflects
     * the most recent one.
     */
    private int loginType = -1;
    private int loginTypeNormal = 101;
    private int loginTypeFacebook = 102;
    private int loginTypeGoogle = 103;
    private int none = -1;

    private void handleSignInResult(GoogleSignInResult result) {

        // A failed result or a null account does nothing further and shows no message.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                // A Google account without a photo sends a dash, the same placeholder the Facebook
                // path uses for missing fields.
                String img = "-";
                if (acct.getPhotoUrl() != null) {
                    img = acct.getPhotoUrl().toString();
                }
                // Values are copied into the social fields only when online; otherwise the offline
                // dialog is shown and no request is made.
                if (CheckInternet.isInternetOn(SignUpActivity.this)) {
                    socialFirstName = acct.getGivenName();
                    socialLastName = acct.getFamilyName();
                    socialEmail = acct.getEmail();
                    socialphotoUrl = img;
                    socialId = acct.getId();
                    socialDeviceType = APIKeys.DEVICE_TYPE.getKey();
                    callSocialSignUpApi(selectedUser, socialFirstName, socialLastName, socialEmail, socialphotoUrl, socialId, deviceIdStr, socialDeviceType);
                } else {
                    DialogConstant.showInternetNotWorking(SignUpActivity.this);
                }

            }

        }
    }

    /*-------------------------------------MY VALIDATIONS-----------------------------------------------*/

    private void setValidation() {

        // A user type matching neither key makes the submit button do nothing.
        if (selectedUser.equalsIgnoreCase(IntentKeys.USER_TYPE_RENTER.getKey())) {
            renterValidation();
        } else if (selectedUser.equalsIgnoreCase(IntentKeys.USER_TYPE_AGENT.getKey())) {
            agentValidation();
        }
    }

    /*---------------------------------RENTER VALIDATION-----------------------------------------------*/

    private void renterValidation() {

        // Every field is trimmed, so a password typed with spaces around it is checked and sent
        // without them.
        emailIdStr = editText_emailId.getText().toString().trim();
        firstNameStr = editText_firstName.getText().toString().trim();
        lastNameStr = editText_lastName.getText().toString().trim();
        phoneNoStr = editText_phoneNo.getText().toString().trim();
        passwordStr = editText_password.getText().toString().trim();
        confirmPasswordStr = editText_confirmPassword.getText().toString().trim();
        // The checks stop at the first failure and show one dialog. Passwords need at least 6
        // characters: "abcde" (5) fails the length check, while "abcdef" passes. The confirm field
        // gets the same two checks before both values must match exactly.
        if (emailIdStr.equals("")) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_email));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailIdStr).matches()) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_email_valid));
        } else if (firstNameStr.equals("")) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_first_name));
        } else if (lastNameStr.equals("")) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_last_name));
        } else if (passwordStr.equals("")) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_password));
        } else if (passwordStr.length() <= 5) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_password_length));
        } else if (confirmPasswordStr.equals("")) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_confirm_password));
        } else if (confirmPasswordStr.length() <= 5) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_password_length));
        } else if (!passwordStr.equals(confirmPasswordStr)) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_password_check));
        } else if (!checkbox_termNCondition.isChecked()) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_check_term_condition));
        } else {
            // Marks this as a form sign-up, so saveLoggedInUserData stores the normal account
            // type.
            loginType = loginTypeNormal;
            callNormalSignUpApiNew();
        }

    }
    /*-------------------------------------AGENT VALIDATION-----------------------------------------------*/

    private void agentValidation() {

        // Follows the same trim-and-check order as renterValidation. Phone, licence and agency
        // checks come after the names, and the over-18 box is checked before the terms box.
        emailIdStr = editText_emailId.getText().toString().trim();
        firstNameStr = editText_firstName.getText().toString().trim();
        lastNameStr = editText_lastName.getText().toString().trim();
        phoneNoStr = editText_phoneNo.getText().toString().trim();
        agentLicenseNoStr = editText_agentLicenseNo.getText().toString().trim();
        passwordStr = editText_password.getText().toString().trim();
        confirmPasswordStr = editText_confirmPassword.getText().toString().trim();
        editTextAgencyStr = editTextAgency.getText().toString().trim();
        if (emailIdStr.equals("")) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_email));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailIdStr).matches()) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_email_valid));
        } else if (firstNameStr.equals("")) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_first_name));
        } else if (lastNameStr.equals("")) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_last_name));
        } else if (phoneNoStr.equals("")) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_mobile));
        } else if (phoneNoStr.length() >= 1 && (phoneNoStr.length() < 10 || phoneNoStr.length() > 13)) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_edit_profile_number));
        } else if (agentLicenseNoStr.equals("")) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_license_no));
        } else if (editTextAgencyStr.equals("")) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_agency_no));
        } else if (passwordStr.equals("")) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_password));
        } else if (passwordStr.length() <= 5) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_password_length));
        } else if (confirmPasswordStr.equals("")) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_confirm_password));
        } else if (confirmPasswordStr.length() <= 5) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_password_length));
        } else if (!passwordStr.equals(confirmPasswordStr)) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_password_check));
        }  else if (!checkbox_18_Over.isChecked()) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_check_over_18));
        }  else if (!checkbox_termNCondition.isChecked()) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_sign_up_check_term_condition));
        } else {
            loginType = loginTypeNormal;
            // Reached only after every agent check passes. The same request method serves both
            // user types and tells them apart by selectedUser.
            callNormalSignUpApiNew();
        }

    }
    /*--------------------------------CALLING NORMAL SIGN UP API------------------------------------------*/

    private void callNormalSignUpApiNew() {
        // When offline, only the offline dialog is shown and nothing is sent or stored.
        if (CheckInternet.isInternetOn(SignUpActivity.this)) {
            CustomProgressBar.showProgressOnNetworkCall(SignUpActivity.this);
            WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(SignUpActivity.this).create(WebServiceInterface.class);
            Map<String, RequestBody> map = new HashMap<>();
            try {
                // The photo is written as JPEG at quality 80 to a fixed file in the cache
                // directory, replacing any earlier copy. If writing fails, the error is logged and
                // the request still goes out without a photo.
                File f = new File(getCacheDir(), "agent_image.jpg");
                if (bitmapForAgentImage != null) {
                    FileOutputStream fo = new FileOutputStream(f);
                    try {
                        bitmapForAgentImage.compress(Bitmap.CompressFormat.JPEG, 80, fo);
                        fo.flush();
                    } finally {
                        // The stream is closed even when compress or flush throws.
                        fo.close();
                    }
                    final RequestBody requestBody = RequestBody.create(Constants.MEDIA_TYPE_WILD_CARD, f);
                    // The key closes the part name and appends a filename attribute. When used as
                    // a multipart part name, the part is named profile_image and carries the file
                    // name agent_image.jpg.
                    map.put("profile_image\"; filename=\"" + f.getName() + "\"", requestBody);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Agents also send agency and licence, while renters send only the role. A photo part
            // is added whenever a cropped bitmap exists, whatever the user type.
            if (selectedUser.equalsIgnoreCase(IntentKeys.USER_TYPE_AGENT.getKey())) {
                map.put("role", RequestBody.create(Constants.MULTI_PART_FORM_DATA, APIKeys.LOGIN_USER_TYPE_AGENT.getKey()));
                map.put("agency", RequestBody.create(Constants.MULTI_PART_FORM_DATA, editTextAgencyStr));
                map.put("licence_id", RequestBody.create(Constants.MULTI_PART_FORM_DATA, agentLicenseNoStr));
            } else if (selectedUser.equalsIgnoreCase(IntentKeys.USER_TYPE_RENTER.getKey())) {
                map.put("role", RequestBody.create(Constants.MULTI_PART_FORM_DATA, APIKeys.LOGIN_USER_TYPE_RENTER.getKey()));
            }
            map.put("first_name", RequestBody.create(Constants.MULTI_PART_FORM_DATA, firstNameStr));
            map.put("last_name", RequestBody.create(Constants.MULTI_PART_FORM_DATA, lastNameStr));
            map.put("email", RequestBody.create(Constants.MULTI_PART_FORM_DATA, emailIdStr));
            // Newsletter is always sent, as subscribed or unsubscribed depending on the checkbox.
            if (checkboxEmails.isChecked()) {
                map.put("newsletter", RequestBody.create(Constants.MULTI_PART_FORM_DATA, "subscribed"));
            } else {
                map.put("newsletter", RequestBody.create(Constants.MULTI_PART_FORM_DATA, "unsubscribed"));
            }
            // Mobile is sent only when typed. For renters the phone is optional, so it can be
            // absent.
            if (!phoneNoStr.equals("")) {
                map.put("mobile", RequestBody.create(Constants.MULTI_PART_FORM_DATA, phoneNoStr));
            }
            map.put("password", RequestBody.create(Constants.MULTI_PART_FORM_DATA, passwordStr));
            map.put("confirm_password", RequestBody.create(Constants.MULTI_PART_FORM_DATA, confirmPasswordStr));
            // The token is stored before the request is sent, so it is kept even when the call
            // fails.
            syreZaPreference.addValue(PreferenceKeys.DEVICE_ID_FIRE_BASE, deviceIdStr);
            map.put("device_id", RequestBody.create(Constants.MULTI_PART_FORM_DATA, deviceIdStr));
            map.put("device_type", RequestBody.create(Constants.MULTI_PART_FORM_DATA, APIKeys.DEVICE_TYPE.getKey()));
            map.put("timezone", RequestBody.create(Constants.MULTI_PART_FORM_DATA, HelperMethods.getTimeZone()));
            wsi.signUpForApplication(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only a 200 response is parsed. The body is read through HelperMethods, and
                    // success is compared as the string true or false.
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            CustomProgressBar.hideLoader();
                            try {
                                JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                                if (jsonObject.getString("success").equals("true")) {
                                    // An agent is not logged in on this path. The server message
                                    // is shown, and confirming it closes this screen with a fade.
                                    if (selectedUser.equalsIgnoreCase(IntentKeys.USER_TYPE_AGENT.getKey())) {
                                        DialogForAction.showDialogForConfirmation(SignUpActivity.this, jsonObject.getJSONObject("data").getString("message"), new DialogForAction.OnConfirmedListener() {
                                            @Override
                                            public void onConfirmed() {
                                                SignUpActivity.this.finish();
                                                SignUpActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                            }

                                        });


                                    } else if (selectedUser.equalsIgnoreCase(IntentKeys.USER_TYPE_RENTER.getKey())) {
                                        // A renter's data is saved and the app opens on the
                                        // landing screen. If saving throws, the user stays here
                                        // with the loader already hidden.
                                        if (SignUpActivity.this.saveLoggedInUserData(jsonObject.getJSONObject("data"))) {
                                            moveInsideTheApplication();
                                        }
                                    }

                                } else if (jsonObject.getString("success").equals("false")) {
                                    // The error field may be an object or an array. For an array,
                                    // only the first entry's message is shown.
                                    Object check = jsonObject.get("error");
                                    if (check instanceof JSONObject) {
                                        DialogConstant.showMessageFromServer(SignUpActivity.this, jsonObject.getJSONObject("error").getString("message"));
                                    } else {
                                        if (check instanceof JSONArray) {
                                            DialogConstant.showMessageFromServer(SignUpActivity.this, jsonObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                        }
                                    }
                                }


                            } catch (JSONException e) {
                                // A malformed body is only logged; the loader was hidden before
                                // parsing began.
                                e.printStackTrace();
                            }
                        }
                    } else if (!response.isSuccessful()) {
                        // Non-2xx responses go to HelperMethods to be shown to the user.
                        CustomProgressBar.hideLoader();
                        try {
                            HelperMethods.responseNotSuccessful(response, SignUpActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure hides the loader and shows a generic HTTP error dialog.
                    CustomProgressBar.hideLoader();
                    DialogConstant.showErrorMessageHTTP(SignUpActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);

                }
            });
        } else {
            DialogConstant.showInternetNotWorking(SignUpActivity.this);
        }


    }

    /*-------------------------------------GOOGLE PLUS FAILED CALL-----------------------------------------------*/


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Called by the auto-managed Google client when it cannot connect. Only a message is
        // shown, and the screen stays usable for the form and Facebook.
        DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_google_log_in_failed));

    }

    /*-------------------------------------GET CAMERA  PERMISSION-----------------------------------------------*/


    private boolean checkCameraPermission() {
        // All three permissions must be granted. If any one is denied, the check is false and the
        // caller requests all three again.
        int cameraPermissionCheck = SignUpActivity.this.checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        int writeExternalStoragePermissionCheck = SignUpActivity.this.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readExternalStoragePermissionCheck = SignUpActivity.this.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

        return (cameraPermissionCheck == PackageManager.PERMISSION_GRANTED &&
                writeExternalStoragePermissionCheck == PackageManager.PERMISSION_GRANTED &&
                readExternalStoragePermissionCheck == PackageManager.PERMISSION_GRANTED);
    }

    private void callForPermissionCamera() {
        // The SDK check repeats the caller's, because requestPermissions exists only from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};

            SignUpActivity.this.requestPermissions(permissions, 4445);
        }
    }

    /*-------------------------------------PICK AND CROP IMAGE-----------------------------------------------*/


    private void getImage() {
        // Opens the library's camera-or-gallery chooser. The chosen image comes back to
        // onActivityResult, which starts the crop.
        CropImage.startPickImageActivity(SignUpActivity.this);

    }

    private void startCropImageActivity(Uri imageUri) {
        // Forces a fixed square crop with zoom and multi-touch turned off. The cropped file's URI
        // comes back to onActivityResult.
        CropImage.activity(imageUri)
                .setAspectRatio(5, 5)
                .setFixAspectRatio(true)
                .setAutoZoomEnabled(false)
                .setMaxZoom(0)
                .setMultiTouchEnabled(false)
                .start(SignUpActivity.this);
    }

    /*-------------------------------------ACTIVITY RESULT-----------------------------------------------*/


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each request-code check runs in turn with no early return. This lets the Facebook
        // callback manager see every result at the end, which is the only way the callback from
        // setUpFacebook is reached.
        super.onActivityResult(requestCode, resultCode, intent);
        // 200: image picked from the chooser
        if (requestCode == 200 && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(SignUpActivity.this, intent);
            if (CropImage.isReadExternalStoragePermissionsRequired(SignUpActivity.this, imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                mCropImageUri = imageUri;
                // 201 is the code onRequestPermissionsResult checks before it resumes the crop
                // with mCropImageUri.
                SignUpActivity.this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
            } else {
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(imageUri);
            }

        }
        // 203: result of the crop activity
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            if (resultCode == AppCompatActivity.RESULT_OK) {
                try {
                    // The cropped image is decoded into a full bitmap, kept for the upload and
                    // shown as the preview. If decoding fails, any earlier bitmap and preview stay
                    // in place.
                    bitmapForAgentImage = MediaStore.Images.Media.getBitmap(SignUpActivity.this.getContentResolver(), result.getUri());
                    if (bitmapForAgentImage != null) {
                        imageOfAgent.setImageBitmap(bitmapForAgentImage);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // A Google result that is neither OK nor cancelled shows no message.
        if (requestCode == RC_SIGN_IN && resultCode == RESULT_OK) {
            GoogleSignInResult resultGoogle = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            handleSignInResult(resultGoogle);
        } else if (requestCode == RC_SIGN_IN && resultCode == RESULT_CANCELED) {
            DialogConstant.showDialogForValidation(SignUpActivity.this, getResources().getString(R.string.val_google_log_in_cancelled));
        }
        try {
            if (callbackManager != null) {
                // Every result is forwarded, picker and crop results included; the manager reacts
                // only to its own login results.
                callbackManager.onActivityResult(requestCode, resultCode, intent);
            } else {
                CustomProgressBar.hideLoader();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 201) {
            // Only the storage prompt raised after picking an image is handled. A denial, an empty
            // result or a missing URI shows the cancel message.
            if ((mCropImageUri != null) && (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // required permissions granted, start crop image activity
                startCropImageActivity(mCropImageUri);
            } else {
                DialogConstant.showDialogForValidation(SignUpActivity.this, "Cancelling, required permissions are not granted");
            }
        }
    }

    /*-------------------------------------API CALL SOCIAL SIGN UP-----------------------------------------------*/

    private void callSocialSignUpApi(String userTypeAgent, String fbFirstName, String fbLastName, String fb_email, String fb_profile_img, String fb_id, String deviceIdStr, String deviceType) {
        // role comes from selectedUser and type from loginType. A user type matching neither key,
        // or a loginType of -1, leaves that entry out of the map.
        String socialDeviceType = APIKeys.DEVICE_TYPE.getKey();
        CustomProgressBar.showProgressOnNetworkCall(SignUpActivity.this);
        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(SignUpActivity.this).create(WebServiceInterface.class);
        HashMap<String, String> map = new HashMap<>();
        if (selectedUser.equalsIgnoreCase(IntentKeys.USER_TYPE_AGENT.getKey())) {
            map.put("role", APIKeys.LOGIN_USER_TYPE_AGENT.getKey());
        } else if (selectedUser.equalsIgnoreCase(IntentKeys.USER_TYPE_RENTER.getKey())) {
            map.put("role", APIKeys.LOGIN_USER_TYPE_RENTER.getKey());
        }
        if (loginType == loginTypeFacebook) {
            map.put("type", APIKeys.LOGIN_TYPE_FACEBOOK.getKey());
        } else if (loginType == loginTypeGoogle) {
            map.put("type", APIKeys.LOGIN_TYPE_GOOGLE.getKey());
        }
        map.put("first_name", fbFirstName);
        map.put("last_name", fbLastName);
        map.put("email", fb_email);
        map.put("profile_image", fb_profile_img);
        map.put("source_id", fb_id);
        map.put("device_id", deviceIdStr);
        map.put("device_type", socialDeviceType);
        // certification_type is always sent as an empty string.
        map.put("certification_type", "");
        map.put("timezone", HelperMethods.getTimeZone());
        // The token is stored before sending, as on the form path.
        syreZaPreference.addValue(PreferenceKeys.DEVICE_ID_FIRE_BASE, deviceIdStr);
        wsi.socialLoginForApplication(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (jsonObject.getString("success").equals("true")) {
                                // An agent's saved agency and licence are checked. A JSON null,
                                // read as the string "null", counts as empty. A missing key
                                // throws, which is caught here and also leaves the value empty.
                                if (selectedUser.equalsIgnoreCase(IntentKeys.USER_TYPE_AGENT.getKey())) {
                                    String getAgency = "", getLicenceId = "";         // an agent missing agency or licence id must complete the profile first

                                    try {
                                        if (!jsonObject.getJSONObject("data").getJSONObject("user").getString("agency").equals("null") && !jsonObject.getJSONObject("data").getJSONObject("user").getString("agency").equals("")) {
                                            getAgency = jsonObject.getJSONObject("data").getJSONObject("user").getString("agency");
                                        }
                                        if (!jsonObject.getJSONObject("data").getJSONObject("user").getString("licence_id").equals("null") && !jsonObject.getJSONObject("data").getJSONObject("user").getString("licence_id").equals("")) {
                                            getLicenceId = jsonObject.getJSONObject("data").getJSONObject("user").getString("licence_id");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Data is saved in all four branches, and only an agent with
                                    // both agency and licence id goes to the landing screen. For
                                    // example, agency "A1" with licence "null" takes the
                                    // agency-only branch and opens the profile editor.
                                    if (getAgency.equals("") && getLicenceId.equals("")) {
                                        // neither agency nor licence id
                                        if (SignUpActivity.this.saveLoggedInUserData(jsonObject.getJSONObject("data"))) {

                                            moveToProfileForUpdate(jsonObject);
                                        }
                                    } else if (!getAgency.equals("") && getLicenceId.equals("")) {
                                        // agency only

                                        if (SignUpActivity.this.saveLoggedInUserData(jsonObject.getJSONObject("data"))) {

                                            moveToProfileForUpdate(jsonObject);
                                        }
                                    } else if (getAgency.equals("") && !getLicenceId.equals("")) {
                                        // licence id only
                                        if (SignUpActivity.this.saveLoggedInUserData(jsonObject.getJSONObject("data"))) {
                                            moveToProfileForUpdate(jsonObject);
                                        }
                                    } else if (!getAgency.equals("") && !getLicenceId.equals("")) {
                                        // profile complete
                                        if (SignUpActivity.this.saveLoggedInUserData(jsonObject.getJSONObject("data"))) {

                                            moveInsideTheApplication();
                                        }
                                    }

                                } else if (selectedUser.equalsIgnoreCase(IntentKeys.USER_TYPE_RENTER.getKey())) {
                                    // A social renter is logged in straight away, with no profile
                                    // completion step.
                                    if (SignUpActivity.this.saveLoggedInUserData(jsonObject.getJSONObject("data"))) {
                                        moveInsideTheApplication();
                                    }
                                }


                            } else if (jsonObject.getString("success").equals("false")) {
                                // Server errors are read the same way as on the form path: an
                                // object's message, or the first array entry's message.
                                Object check = jsonObject.get("error");
                                if (check instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(SignUpActivity.this, jsonObject.getJSONObject("error").getString("message"));
                                } else {
                                    if (check instanceof JSONArray) {
                                        DialogConstant.showMessageFromServer(SignUpActivity.this, jsonObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                    }
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    // Non-2xx responses hide the loader and go to HelperMethods to be shown.
                    CustomProgressBar.hideLoader();
                    try {
                        HelperMethods.responseNotSuccessful(response, SignUpActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure hides the loader and shows the generic HTTP error.
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(SignUpActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });

    }

    /*--------------------------------------MOVE TO PROFILE FOR UPDATE(STRING)_---------------------------------------------------*/


    private void moveToProfileForUpdate(JSONObject jsonObject) {
        try {
            // The social profile is marked pending before anything can fail. A missing key later
            // in this method therefore leaves the flag set without opening the editor.
            syreZaPreference.addValue(PreferenceKeys.PENDING_SOCIAL, PreferenceKeys.YES.getKey());
            JSONObject getData = jsonObject.getJSONObject("data").getJSONObject("user");
            Intent intent = new Intent(SignUpActivity.this, UserProfileEditActivity.class);
            // The flags clear the task, so pressing back in the editor cannot return to sign-up.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.SOCIAL_VERIFICATION.getKey());
            // The user type is stored as agent because this method is reached only from the agent
            // branch of the social response.
            syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_TYPE, PreferenceKeys.USER_TYPE_AGENT.getKey());
            Bundle bundle = new Bundle();
            UserProfileBean userProfileBean = new UserProfileBean();
            // getString turns a JSON null into the text "null", which is stored as an empty
            // string. A key missing from the user object throws and stops the method before
            // startActivity.
            if (!getData.getString("id").equals("null")) {
                userProfileBean.setId(getData.getString("id"));
            } else userProfileBean.setId("");
            if (!getData.getString("role").equals("null")) {
                userProfileBean.setRole(getData.getString("role"));
            } else userProfileBean.setRole("");
            if (!getData.getString("type").equals("null")) {
                userProfileBean.setType(getData.getString("type"));
            } else userProfileBean.setType("");
            if (!getData.getString("first_name").equals("null")) {
                userProfileBean.setFirst_name(getData.getString("first_name"));
            } else userProfileBean.setFirst_name("");
            if (!getData.getString("last_name").equals("null")) {
                userProfileBean.setLast_name(getData.getString("last_name"));
            } else userProfileBean.setLast_name("");
            if (!getData.getString("email").equals("null")) {
                userProfileBean.setEmail(getData.getString("email"));
            } else userProfileBean.setEmail("");
            if (!getData.getString("dob").equals("null")) {
                userProfileBean.setDob(getData.getString("dob"));
            } else userProfileBean.setDob("");
            if (!getData.getString("profile_image").equals("null")) {
                userProfileBean.setProfile_image(getData.getString("profile_image"));
            } else userProfileBean.setProfile_image("");
            if (!getData.getString("mobile").equals("null")) {
                userProfileBean.setMobile(getData.getString("mobile"));
            } else userProfileBean.setMobile("");
            if (!getData.getString("telephone").equals("null")) {
                userProfileBean.setTelephone(getData.getString("telephone"));
            } else userProfileBean.setTelephone("");
            if (!getData.getString("agency").equals("null")) {
                userProfileBean.setAgency(getData.getString("agency"));
            } else userProfileBean.setAgency("");
            if (!getData.getString("licence_id").equals("null")) {
                userProfileBean.setLicence_id(getData.getString("licence_id"));
            } else userProfileBean.setLicence_id("");
            if (!getData.getString("address").equals("null")) {
                userProfileBean.setAddress(getData.getString("address"));
            } else userProfileBean.setAddress("");
            if (!getData.getString("state").equals("null")) {
                userProfileBean.setState(getData.getString("state"));
            } else userProfileBean.setState("");
            if (!getData.getString("zip_code").equals("null")) {
                userProfileBean.setZip_code(getData.getString("zip_code"));
            } else userProfileBean.setZip_code("");
            if (!getData.getString("city").equals("null")) {
                userProfileBean.setCity(getData.getString("city"));
            } else userProfileBean.setCity("");
            // The bean reaches the editor as a Serializable extra, together with the
            // social-verification origin.
            bundle.putSerializable(IntentKeys.USER_MODEL.getKey(), userProfileBean);
            intent.putExtras(bundle);
            startActivity(intent);
            HelperMethods.animateRightToLeft(SignUpActivity.this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*-------------------------------FOR FACEBOOK-------------*/

    private void handlePendingAction() {
        // The field is copied and then reset, so an action cannot run twice. NONE, the only
        // constant, does nothing.
        PendingAction previouslyPendingAction = pendingAction;
        pendingAction = PendingAction.NONE;
        switch (previouslyPendingAction) {
            case NONE:
                break;
        }
    }

    /*-------------------------------------PUTTING LOGGED IN USER DATA-----------------------------------------------*/


    private boolean saveLoggedInUserData(JSONObject jsonObject) {
        try {
            // The account type follows loginType. At -1, nothing is written for it.
            if (loginType == loginTypeNormal) {
                syreZaPreference.addValue(PreferenceKeys.LOGGED_ACCOUNT_TYPE, PreferenceKeys.ACCOUNT_NORMAL.getKey());
            } else if (loginType == loginTypeFacebook) {
                syreZaPreference.addValue(PreferenceKeys.LOGGED_ACCOUNT_TYPE, PreferenceKeys.ACCOUNT_FACEBOOK.getKey());
            } else if (loginType == loginTypeGoogle) {
                syreZaPreference.addValue(PreferenceKeys.LOGGED_ACCOUNT_TYPE, PreferenceKeys.ACCOUNT_GOOGLE.getKey());
            }

            // Each value is written only when its key is present, so an absent key leaves any
            // earlier stored value in place.
            if (jsonObject.has("access_token")) {
                syreZaPreference.addValue(PreferenceKeys.ACCESS_TOKEN, jsonObject.optString("access_token"));
            }


            // A badge of "3" sets the flag true and the count to "3". "0" or an empty string sets
            // the flag false and leaves the stored count unchanged. A non-numeric value throws,
            // making the method return false, though values written before the throw stay stored.
            if (jsonObject.has("unread_badge_count")) {
                String badgeCount = jsonObject.optString("unread_badge_count");
                if (badgeCount != null && !badgeCount.equalsIgnoreCase("")) {
                    if (Integer.parseInt(badgeCount) > 0) {
                        syreZaPreference.addValue(PreferenceKeys.NOTIFICATION_FLAG, "true");
                        syreZaPreference.addValue(PreferenceKeys.NOTIFICATION_COUNT, badgeCount);
                    } else {
                        syreZaPreference.addValue(PreferenceKeys.NOTIFICATION_FLAG, "false");
                    }
                } else {
                    syreZaPreference.addValue(PreferenceKeys.NOTIFICATION_FLAG, "false");
                }
            }

            // The same rules as the notification badge, applied to the message flag and count.
            if (jsonObject.has("unread_message_count")) {
                String badgeCount = jsonObject.optString("unread_message_count");
                if (badgeCount != null && !badgeCount.equalsIgnoreCase("")) {
                    if (Integer.parseInt(badgeCount) > 0) {
                        syreZaPreference.addValue(PreferenceKeys.MESSAGE_FLAG, "true");
                        syreZaPreference.addValue(PreferenceKeys.MESSAGE_COUNT, badgeCount);
                    } else {
                        syreZaPreference.addValue(PreferenceKeys.MESSAGE_FLAG, "false");
                    }
                } else {
                    syreZaPreference.addValue(PreferenceKeys.MESSAGE_FLAG, "false");
                }
            }


            // A role matching neither API key leaves the stored user type unchanged.
            if (jsonObject.has("user")) {
                if (jsonObject.optJSONObject("user").has("role")) {
                    if (jsonObject.optJSONObject("user").optString("role").equals(APIKeys.LOGIN_USER_TYPE_AGENT.getKey())) {
                        syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_TYPE, PreferenceKeys.USER_TYPE_AGENT.getKey());
                    } else if (jsonObject.optJSONObject("user").optString("role").equals(APIKeys.LOGIN_USER_TYPE_RENTER.getKey())) {
                        syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_TYPE, PreferenceKeys.USER_TYPE_RENTER.getKey());
                    }
                }

                if (jsonObject.optJSONObject("user").has("id")) {
                    syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_ID, jsonObject.optJSONObject("user").optString("id"));
                }

                // Names are stored with the first letter upper-cased. The full name is written
                // only when both first and last names are present, joined by one space.
                if (jsonObject.optJSONObject("user").has("first_name")) {
                    String getFirstName = jsonObject.optJSONObject("user").optString("first_name");
                    syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_FIRST_NAME, HelperMethods.makeFirstLetterUpperCase(getFirstName));

                    if (jsonObject.optJSONObject("user").has("last_name")) {
                        String getLastName = jsonObject.optJSONObject("user").optString("last_name");

                        syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_LAST_NAME, HelperMethods.makeFirstLetterUpperCase(getLastName));

                        syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_FULL_NAME, HelperMethods.makeFirstLetterUpperCase(getFirstName) + " " + HelperMethods.makeFirstLetterUpperCase(getLastName));

                    }
                }
                // profileImageUrl and rating are stored as strings when present.
                if (jsonObject.optJSONObject("user").has("profileImageUrl")) {
                    syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_PROFILE_PIC, jsonObject.optJSONObject("user").optString("profileImageUrl"));
                }
                if (jsonObject.optJSONObject("user").has("rating")) {
                    syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_RATING, jsonObject.optJSONObject("user").optString("rating"));
                }
            }

            // true means every write ran without throwing. Callers open the next screen only on
            // true.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*-------------------------------------MOVE INSIDE APPLICATION-----------------------------------------------*/


    private void moveInsideTheApplication() {
        // The flags clear the task, so the landing screen becomes the root and back cannot reopen
        // sign-up.
        Intent intent = new Intent(SignUpActivity.this, LandingScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        HelperMethods.animateRightToLeft(SignUpActivity.this);

    }

    /*-------------------------------------MOVE BACK-----------------------------------------------*/


    private void moveBack() {
        // Finishes without setting a result. The left-to-right animation mirrors the right-to-left
        // one used when opening other screens.
        finish();
        HelperMethods.animateLeftToRight(SignUpActivity.this);
    }
}

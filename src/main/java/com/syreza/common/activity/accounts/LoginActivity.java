/*
 * Signs a user in under the agent or renter role passed in the launching intent, using email and
 * password, Facebook, or Google. onCreate reads that role, fetches the Firebase token, prepares
 * the Google client and Facebook callback, then binds the views and prefills any remembered
 * credentials. Every route ends in callNormalLoginWebService or callSocialLoginWebService, which
 * post a parameter map through Retrofit. A success response is stored by saveLoggedInUserData
 * before moving to LandingScreen or, for an agent social login lacking agency or licence, to
 * UserProfileEditActivity. The loginType field is set on each click and must be set before those
 * calls, since the social request body and the saved account type both branch on it.
 */
package com.syreza.common.activity.accounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.google.firebase.iid.FirebaseInstanceId;
import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.user.ForgotPasswordActivity;
import com.syreza.common.activity.user.UserProfileEditActivity;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.keys.APIKeys;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.keys.IntentKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.modal.UserProfileBean;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Login into the application.
 * */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * NONE is the only constant, so the switch in handlePendingAction and the pendingAction !=
     * NONE checks in the Facebook callbacks find nothing to act on while no other value exists.
     */
    enum PendingAction {
        NONE
    }

    /**
     * Created in onCreate. It is read to prefill remember-me credentials and written with the
     * session data after a successful login.
     */
    private SyreZaPreference syreZaPreference;

    //Varibale responsible for initialization of views
    private RelativeLayout loginButtonFromLogIn;
    /**
     * loginButton and loginButtonFromLogIn both run the same validated email login in onClick.
     */
    private TextView loginButton;
    private TextView forgotPassword;
    private EditText editText_login_id;
    private EditText editText_login_password;
    private CheckBox checkBoxRememberMe;
    private TextView textView_login_signup;
    /**
     * The two social buttons set loginType before starting their provider flow, because the server
     * request built later depends on it.
     */
    private RelativeLayout loginWithFacebook;
    private RelativeLayout loginWithGooglePlus;
    /**
     * signUpIntentButton and textView_login_signup both open SignUpActivity and pass the same role
     * extra.
     */
    private RelativeLayout signUpIntentButton;

    //User type selection
    private String selectedUser;

    //Variable for which type of login user is going to do
    private int none = -1;
    /**
     * Starts at none (-1) and is overwritten by each login click. It is compared against the three
     * codes below, and with -1 no account type or social fields are written.
     */
    private int loginType = none;
    private int loginTypeNormal = 101;
    private int loginTypeFacebook = 102;
    private int loginTypeGoogle = 103;

    //Other variable based on google plus
    private static final int RC_SIGN_IN = 9001;
    /**
     * Built in setUpGoogle and used only to create the sign-in intent in signInGooglePlus.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Holds the account from the last successful Google sign-in; its values are copied into the
     * google* strings below.
     */
    GoogleSignInAccount googleSignInAccount;


    //Variables to handle the facebook login
    private CallbackManager callbackManager;
    /**
     * Stays NONE throughout this class, since nothing assigns another value.
     */
    private PendingAction pendingAction = PendingAction.NONE;

    //Values used for facebook
    private String fbUniqueId = "";
    /**
     * Filled by the Graph callback in setUpFacebook. A "-" marks a field absent from the response,
     * and an email of "-" or "" stops the server call.
     */
    private String fbEmail = "";
    private String fbProfileImg = "";
    private String fbFirstName = "";
    private String fbLastName = "";

    //Values used for google
    private String googleUniqueId = "";
    /**
     * Filled in handleSignInResult. Only the image falls back to "-" when the account has no photo
     * URL; the other values are taken as the account returns them.
     */
    private String googleEmail = "";
    private String googleProfileImage = "";
    private String googleFirstName = "";
    private String googleLastName = "";
    //Device id for Fire base for push notification
    private String deviceIdStr = "";


    /**
     * Wraps the base context with Calligraphy so that the library's custom fonts apply to the
     * views this activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    //Important methods used to navigate through the application
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order below matters: each later step relies on state set by the earlier ones.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_login);

        //SetValues
        syreZaPreference = new SyreZaPreference(this);

        // selectedUser must be read before intViews, which calls equalsIgnoreCase on it to pick
        // the remember-me keys.
        getValuesFromIntent();
        // The token is read once here and reused by both web service calls, which send it as
        // device_id and save it to preferences.
        getFCMToken();
        setUpGoogle();
        // Runs before intViews, so callbackManager and the Facebook callback exist before any
        // button can be clicked.
        setUpFacebook();
        intViews();
    }

    /**
     * The launching intent must carry the USER_TYPE extra, because later code calls methods on
     * selectedUser without a null check.
     */
    private void getValuesFromIntent() {
        Intent intent = getIntent();
        selectedUser = intent.getStringExtra(IntentKeys.USER_TYPE.getKey());
    }

    /**
     * Any exception leaves an empty token, so login still goes ahead with an empty device_id.
     * getToken can also return null before a token exists, and that value is stored as returned.
     */
    public void getFCMToken() {
        try {
            deviceIdStr = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            deviceIdStr = "";
        }
    }

    //Logged in with Google plus related methods
    private void setUpGoogle() {
        //Google plus Details
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // DEFAULT_SIGN_IN plus requestEmail supplies the id, names, email and photo read in
        // handleSignInResult. enableAutoManage(this, this) ties the connection to this activity's
        // lifecycle and routes connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void setUpFacebook() {
        //Facebook setup
        FacebookSdk.sdkInitialize(this);
        // This manager only sees results that onActivityResult forwards to it. The callbacks
        // registered below depend on that forwarding.
        callbackManager = CallbackManager.Factory.create();
        // onSuccess fetches the profile through the Graph API and then calls the server. onCancel
        // and onError hide the loader that onClick showed before starting the Facebook login.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                try {
                    // Resets pendingAction to NONE before the profile request starts.
                    handlePendingAction();

                    // Asks the Graph API for the logged-in user, using the token just granted. The
                    // callback below runs once the request completes.
                    GraphRequest request = GraphRequest.newMeRequest(
                            loginResult.getAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {
                                    // Application code
                                    try {

                                        // Each field is overwritten on every login, with "-" when
                                        // the key is absent, so values from an earlier attempt are
                                        // never reused.
                                        if (object.has("email")) {
                                            fbEmail = object.getString("email");
                                        } else {
                                            fbEmail = "-";
                                        }

                                        if (object.has("id")) {
                                            fbUniqueId = object.getString("id");
                                        } else {
                                            fbUniqueId = "-";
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

                                        // The image URL is built from the Graph picture endpoint,
                                        // the user id and type=large. When the id was missing, the
                                        // URL contains "-".
                                        fbProfileImg = "https://graph.facebook.com/" + fbUniqueId + "/picture?type=large";

                                        // Connectivity is checked again because the Graph response
                                        // arrives asynchronously, after the earlier check in
                                        // onClick.
                                        if (CheckInternet.isInternetOn(LoginActivity.this)) {
                                            // With no usable email, the server call is skipped.
                                            // The Facebook session is logged out so the next
                                            // attempt starts fresh, and a dialog explains why the
                                            // login was cancelled.
                                            if (!fbEmail.equals("-") && !fbEmail.equals("") && fbEmail != null) {
                                                callSocialLoginWebService();
                                            } else {
                                                CustomProgressBar.hideLoader();
                                                LoginManager.getInstance().logOut();
                                                DialogConstant.showDialogForValidation(LoginActivity.this, getResources().getString(R.string.facebook_cancelled_due_to_email));
                                            }
                                        } else {
                                            CustomProgressBar.hideLoader();
                                            DialogConstant.showInternetNotWorking(LoginActivity.this);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                    Bundle parameters = new Bundle();
                    // Of the requested fields, only id, email, first_name and last_name are read
                    // in the callback.
                    parameters.putString("fields", "id, name, email, gender, birthday,first_name, last_name, link,location,locale,verified,updated_time");
                    request.setParameters(parameters);
                    // executeAsync returns at once. The loader stays visible until the callback
                    // hides it or the social login response does.
                    request.executeAsync();

                } catch (Exception e) {
                    CustomProgressBar.hideLoader();
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                // Cancelling always hides the loader. The alert is shown only when an action was
                // pending.
                CustomProgressBar.hideLoader();
                if (pendingAction != PendingAction.NONE) {
                    showAlert();
                    pendingAction = PendingAction.NONE;
                }
            }

            @Override
            public void onError(FacebookException error) {
                // The alert is shown only for an authorization error that arrives while an action
                // is pending.
                if (pendingAction != PendingAction.NONE && error instanceof FacebookAuthorizationException) {
                    showAlert();
                    pendingAction = PendingAction.NONE;
                }

                // An authorization error with a live access token logs out of Facebook, so the
                // cached session does not carry into the next attempt.
                if (error instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        //There is some issue facebook
                        CustomProgressBar.hideLoader();
                        LoginManager.getInstance().logOut();
                    }
                }
                // The loader is hidden for every error, whatever its type.
                CustomProgressBar.hideLoader();
            }

            // Hides the loader and tells the user the Facebook login was cancelled.
            private void showAlert() {
                CustomProgressBar.hideLoader();
                DialogConstant.showDialogForValidation(LoginActivity.this, getResources().getString(R.string.facebook_cancelled));
            }
        });
    }

    /**
     * Binds the views and makes this activity the click listener for each clickable one. The
     * checkbox gets no listener; it is only read when a normal login succeeds.
     */
    private void intViews() {
        //Init Views
        editText_login_id = (EditText) findViewById(R.id.editText_login_id);
        editText_login_password = (EditText) findViewById(R.id.editText_login_password);

        forgotPassword = (TextView) findViewById(R.id.forgotPassword);
        forgotPassword.setOnClickListener(this);

        textView_login_signup = (TextView) findViewById(R.id.textView_login_signup);
        textView_login_signup.setOnClickListener(this);

        loginButton = (TextView) findViewById(R.id.loginButton);
        loginButton.setOnClickListener(this);

        loginWithFacebook = (RelativeLayout) findViewById(R.id.loginWithFacebook);
        loginWithFacebook.setOnClickListener(this);

        loginWithGooglePlus = (RelativeLayout) findViewById(R.id.loginWithGooglePlus);
        loginWithGooglePlus.setOnClickListener(this);

        checkBoxRememberMe = (CheckBox) findViewById(R.id.checkBox_remember_me);

        loginButtonFromLogIn = (RelativeLayout) findViewById(R.id.loginButtonFromLogIn);
        loginButtonFromLogIn.setOnClickListener(this);

        signUpIntentButton = (RelativeLayout) findViewById(R.id.signUpIntentButton);
        signUpIntentButton.setOnClickListener(this);

        // A non-empty REMEMBER_AGENT value means remember-me was saved, so the box is ticked and
        // the stored email and password are filled in. The renter branch below uses the renter
        // keys; a role matching neither leaves the box as the layout sets it.
        if (selectedUser.equalsIgnoreCase(IntentKeys.USER_TYPE_AGENT.getKey())) {
            //Set value on the basis of remember me

            String isThisRemember = syreZaPreference.getValue(PreferenceKeys.REMEMBER_AGENT);
            if (!isThisRemember.equals("")) {
                checkBoxRememberMe.setChecked(true);
                editText_login_id.setText("" + syreZaPreference.getValue(PreferenceKeys.REMEMBER_AGENT_EMAIL_ID));
                editText_login_password.setText("" + syreZaPreference.getValue(PreferenceKeys.REMEMBER_AGENT_PASSWORD));
            } else {
                checkBoxRememberMe.setChecked(false);
            }
        } else if (selectedUser.equalsIgnoreCase(IntentKeys.USER_TYPE_RENTER.getKey())) {
            //Set value on the basis of remember me
            String isThisRemember = syreZaPreference.getValue(PreferenceKeys.REMEMBER_RENTER);
            if (!isThisRemember.equals("")) {
                checkBoxRememberMe.setChecked(true);
                editText_login_id.setText("" + syreZaPreference.getValue(PreferenceKeys.REMEMBER_RENTER_EMAIL_ID));
                editText_login_password.setText("" + syreZaPreference.getValue(PreferenceKeys.REMEMBER_RENTER_PASSWORD));
            } else {
                checkBoxRememberMe.setChecked(false);
            }
        }
    }


    //Facebook calls for login
    private void handlePendingAction() {
        // Copies the action and resets the field to NONE before dispatching, so the same action
        // cannot run twice. Its only case, NONE, does nothing.
        PendingAction previouslyPendingAction = pendingAction;

        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case NONE:
                break;
        }
    }


    //Important methods over the activity
    @Override
    public void onBackPressed() {
        // After the default back handling, finishes and plays the left-to-right transition, the
        // reverse of the right-to-left one used when moving forward.
        super.onBackPressed();
        finish();
        HelperMethods.animateLeftToRight(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Each branch either starts a login path or opens
        // another screen with the role extra.
        switch (view.getId()) {
            case R.id.forgotPassword:
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                intent.putExtra(IntentKeys.USER_TYPE.getKey(), selectedUser);
                startActivity(intent);
                HelperMethods.animateRightToLeft(LoginActivity.this);
                break;

            // Validation runs first, then connectivity. loginType is set to normal only when the
            // request is actually sent.
            case R.id.loginButton:
                if (setValidation()) {
                    if (CheckInternet.isInternetOn(LoginActivity.this)) {
                        loginType = loginTypeNormal;
                        callNormalLoginWebService();
                    } else {
                        DialogConstant.showInternetNotWorking(LoginActivity.this);
                    }
                }
                break;

            case R.id.loginButtonFromLogIn:
                if (setValidation()) {
                    if (CheckInternet.isInternetOn(LoginActivity.this)) {
                        loginType = loginTypeNormal;
                        callNormalLoginWebService();
                    } else {
                        DialogConstant.showInternetNotWorking(LoginActivity.this);
                    }
                }
                break;

            case R.id.loginWithFacebook:
                // loginType is set before the connectivity check. logOut clears any earlier
                // Facebook session so the permission dialog runs again, and the loader shown here
                // is hidden by the Facebook callbacks.
                loginType = loginTypeFacebook;
                if (CheckInternet.isInternetOn(LoginActivity.this)) {
                    CustomProgressBar.showProgressOnNetworkCall(LoginActivity.this);
                    LoginManager.getInstance().logOut();
                    LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile, email, user_friends"));
                } else {
                    DialogConstant.showInternetNotWorking(LoginActivity.this);
                }
                break;

            case R.id.loginWithGooglePlus:
                // The Google result comes back in onActivityResult under RC_SIGN_IN.
                loginType = loginTypeGoogle;
                if (CheckInternet.isInternetOn(LoginActivity.this)) {
                    signInGooglePlus();
                } else {
                    DialogConstant.showInternetNotWorking(LoginActivity.this);
                }
                break;

            // Opens SignUpActivity with the same role, so sign-up matches the screen the user came
            // from.
            case R.id.signUpIntentButton:
                Intent intent2 = new Intent(LoginActivity.this, SignUpActivity.class);
                intent2.putExtra(IntentKeys.USER_TYPE.getKey(), selectedUser);
                startActivity(intent2);
                HelperMethods.animateRightToLeft(LoginActivity.this);
                break;

            // Does exactly what signUpIntentButton does.
            case R.id.textView_login_signup:
                Intent intent3 = new Intent(LoginActivity.this, SignUpActivity.class);
                intent3.putExtra(IntentKeys.USER_TYPE.getKey(), selectedUser);
                startActivity(intent3);
                HelperMethods.animateRightToLeft(LoginActivity.this);
                break;
        }
    }


    //Methods which calls the web service to authenticate the log in
    private void callNormalLoginWebService() {

        // /email , password/ device_id/ device_type/ certification_type,timezone, role
        //Show Loader
        CustomProgressBar.showProgressOnNetworkCall(LoginActivity.this);

        // Builds the Retrofit service from ApiFactory's client for this context. The same call is
        // made in callSocialLoginWebService.
        WebServiceInterface client = ApiFactory.getRetrofitClientWithHeader(LoginActivity.this).create(WebServiceInterface.class);

        // The body holds the trimmed email and password, the Firebase token, a fixed device type,
        // an empty certification_type and the device time zone.
        HashMap<String, String> params = new HashMap<>();
        params.put("email", editText_login_id.getText().toString().trim());
        params.put("password", editText_login_password.getText().toString().trim());
        params.put("device_id", deviceIdStr);
        params.put("device_type", APIKeys.DEVICE_TYPE.getKey());
        params.put("certification_type", "");
        params.put("timezone", HelperMethods.getTimeZone());

        // Maps the screen's role to the server's role value. If selectedUser matches neither role,
        // no role key is sent.
        if (selectedUser.equalsIgnoreCase(IntentKeys.USER_TYPE_AGENT.getKey())) {
            params.put("role", APIKeys.LOGIN_USER_TYPE_AGENT.getKey());
        } else if (selectedUser.equalsIgnoreCase(IntentKeys.USER_TYPE_RENTER.getKey())) {
            params.put("role", APIKeys.LOGIN_USER_TYPE_RENTER.getKey());
        }

        //Save to preference
        syreZaPreference.addValue(PreferenceKeys.DEVICE_ID_FIRE_BASE, deviceIdStr);

        // The response is a raw ResponseBody, parsed by hand below as JSON.
        Call<ResponseBody> call = client.normalLoginForApplication(params);

        // enqueue runs the request in the background and delivers onResponse or onFailure to the
        // callback.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 200 body is parsed. Non-success codes are passed to
                // HelperMethods.responseNotSuccessful in the else branch.
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        //Success
                        try {
                            CustomProgressBar.hideLoader();

                            // "success" is compared as text, so either a JSON boolean true or the
                            // string "true" takes the success branch, because getString turns a
                            // boolean into its text.
                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));

                            if (jsonObject.getString("success").equals("true")) {
                                // Navigation happens only when saving returns true. If saving
                                // throws, the user stays on this screen and the failure is only
                                // logged.
                                if (saveLoggedInUserData(jsonObject.getJSONObject("data"))) {
                                    moveInsideTheApplication();
                                }
                            } else if (jsonObject.getString("success").equals("false")) {
                                // The server's error is either an object or an array. For an
                                // array, the message of its first element is shown.
                                Object checkObject = jsonObject.get("error");
                                if (checkObject instanceof JSONObject) {

                                    // If the message says the account is not verified, both input
                                    // fields are cleared before the message is shown.
                                    if (jsonObject.getJSONObject("error").getString("message").contains("Your account is not verified")) {
                                        editText_login_id.setText("");
                                        editText_login_password.setText("");
                                    }

                                    DialogConstant.showMessageFromServer(LoginActivity.this, jsonObject.getJSONObject("error").getString("message"));
                                } else if (checkObject instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(LoginActivity.this, jsonObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } else if (!response.isSuccessful()) {
                    // The loader is hidden first, then HelperMethods handles the non-success
                    // response; any exception it throws is only logged.
                    CustomProgressBar.hideLoader();
                    try {
                        HelperMethods.responseNotSuccessful(response, LoginActivity.this);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures, such as no connection or a timeout, show a generic HTTP
                // error dialog.
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(LoginActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, so only one dialog appears. For example,
     * "abc" passes the empty check, fails the email pattern and returns false.
     */
    private boolean setValidation() {
        //Here we can set validation
        if (editText_login_id.getText().toString().trim().equals("")) {
            //Show Dialog
            DialogConstant.showDialogForValidation(LoginActivity.this, getResources().getString(R.string.val_log_in_email));
            return false;
        }

        // Uses Android's built-in email pattern on the trimmed text.
        if (!Patterns.EMAIL_ADDRESS.matcher(editText_login_id.getText().toString().trim()).matches()) {
            //Show Dialog
            DialogConstant.showDialogForValidation(LoginActivity.this, getResources().getString(R.string.val_log_in_valid_email));
            return false;
        }

        if (editText_login_password.getText().toString().trim().equals("")) {
            //Show Dialog
            DialogConstant.showDialogForValidation(LoginActivity.this, getResources().getString(R.string.val_log_in_password));
            return false;
        }
        return true;
    }


    //Google plus related methods
    private void signInGooglePlus() {
        // Launches the Google account picker. The result returns through onActivityResult with
        // request code RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Only a successful result is acted on. The server call happens even if getSignInAccount
     * returned null; in that case the google* fields keep whatever values they held before.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        try {
            if (result.isSuccess()) {
                googleSignInAccount = result.getSignInAccount();

                if (googleSignInAccount != null) {
                    googleFirstName = googleSignInAccount.getGivenName();
                    googleLastName = googleSignInAccount.getFamilyName();
                    googleEmail = googleSignInAccount.getEmail();
                    googleUniqueId = googleSignInAccount.getId();

                    if (googleSignInAccount.getPhotoUrl() != null) {
                        googleProfileImage = googleSignInAccount.getPhotoUrl().toString();
                    } else {
                        // "-" marks a missing photo, matching the Facebook placeholder convention.
                        googleProfileImage = "-";
                    }
                }
                callSocialLoginWebService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Called through enableAutoManage when the Google client cannot connect; shows the
        // sign-in-failed dialog.
        DialogConstant.showDialogForValidation(LoginActivity.this, getResources().getString(R.string.val_google_log_in_failed));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For RC_SIGN_IN, RESULT_OK is parsed and RESULT_CANCELED shows a dialog. Any other result
        // code for that request does nothing here.
        if (requestCode == RC_SIGN_IN && resultCode == RESULT_OK) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else if (requestCode == RC_SIGN_IN && resultCode == RESULT_CANCELED) {
            DialogConstant.showDialogForValidation(LoginActivity.this, getResources().getString(R.string.val_google_log_in_cancelled));
        }

        // Every result is also forwarded to Facebook's callback manager, which dispatches only its
        // own request codes. This forwarding is what triggers the callbacks registered in
        // setUpFacebook.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else {
            CustomProgressBar.hideLoader();
        }
    }


    //Saving important info in preference for whole application like a fort
    private boolean saveLoggedInUserData(JSONObject loginDataObject) {
        // Writes the account type, remember-me data, access token, unread counters and user
        // profile into preferences. Any exception makes it return false, so callers do not
        // navigate.
        try {
            //Important variable defining the application state based.

            if (loginType == loginTypeNormal) {
                // Remember-me is keyed on the role the server returns, not on selectedUser. If
                // "user" is missing, optJSONObject returns null, the next call throws, and the
                // method returns false.
                syreZaPreference.addValue(PreferenceKeys.LOGGED_ACCOUNT_TYPE, PreferenceKeys.ACCOUNT_NORMAL.getKey());

                if (checkBoxRememberMe.isChecked()) {
                    //If remember me has been checked
                    if (loginDataObject.optJSONObject("user").optString("role").equals(APIKeys.LOGIN_USER_TYPE_AGENT.getKey())) {
                        syreZaPreference.addValue(PreferenceKeys.REMEMBER_AGENT, PreferenceKeys.REMEMBER_AGENT.getKey());
                        syreZaPreference.addValue(PreferenceKeys.REMEMBER_AGENT_EMAIL_ID, editText_login_id.getText().toString().trim());
                        syreZaPreference.addValue(PreferenceKeys.REMEMBER_AGENT_PASSWORD, editText_login_password.getText().toString().trim());
                    } else if (loginDataObject.optJSONObject("user").optString("role").equals(APIKeys.LOGIN_USER_TYPE_RENTER.getKey())) {
                        // intViews only checks whether REMEMBER_RENTER is non-empty, so any
                        // non-empty marker value turns prefill on.
                        syreZaPreference.addValue(PreferenceKeys.REMEMBER_RENTER, PreferenceKeys.REMEMBER_AGENT.getKey());
                        syreZaPreference.addValue(PreferenceKeys.REMEMBER_RENTER_EMAIL_ID, editText_login_id.getText().toString().trim());
                        syreZaPreference.addValue(PreferenceKeys.REMEMBER_RENTER_PASSWORD, editText_login_password.getText().toString().trim());
                    }
                } else {
                    //If remember me has been not checked
                    if (loginDataObject.optJSONObject("user").optString("role").equals(APIKeys.LOGIN_USER_TYPE_AGENT.getKey())) {
                        // With the box unchecked, that role's saved credentials are removed, so
                        // the next visit shows empty fields.
                        syreZaPreference.removeValue(PreferenceKeys.REMEMBER_AGENT);
                        syreZaPreference.removeValue(PreferenceKeys.REMEMBER_AGENT_EMAIL_ID);
                        syreZaPreference.removeValue(PreferenceKeys.REMEMBER_AGENT_PASSWORD);
                    } else if (loginDataObject.optJSONObject("user").optString("role").equals(APIKeys.LOGIN_USER_TYPE_RENTER.getKey())) {
                        syreZaPreference.removeValue(PreferenceKeys.REMEMBER_RENTER);
                        syreZaPreference.removeValue(PreferenceKeys.REMEMBER_RENTER_EMAIL_ID);
                        syreZaPreference.removeValue(PreferenceKeys.REMEMBER_RENTER_PASSWORD);
                    }
                }

            } else if (loginType == loginTypeFacebook) {
                // Social logins record only the account type. The remember-me keys are left as
                // they were.
                syreZaPreference.addValue(PreferenceKeys.LOGGED_ACCOUNT_TYPE, PreferenceKeys.ACCOUNT_FACEBOOK.getKey());
            } else if (loginType == loginTypeGoogle) {
                syreZaPreference.addValue(PreferenceKeys.LOGGED_ACCOUNT_TYPE, PreferenceKeys.ACCOUNT_GOOGLE.getKey());
            }

            //access_token
            if (loginDataObject.has("access_token")) {
                // Stored only when present, so a response without a token leaves any earlier
                // stored token in place.
                syreZaPreference.addValue(PreferenceKeys.ACCESS_TOKEN, loginDataObject.optString("access_token"));
            }

            //unread_badge_count
            if (loginDataObject.has("unread_badge_count")) {
                // The count must be numeric; otherwise parseInt throws and the whole save returns
                // false. For example, "3" sets the flag to true and the count to 3, while "0" sets
                // the flag to false and leaves NOTIFICATION_COUNT unchanged.
                String unread_badge_count = loginDataObject.optString("unread_badge_count");
                if (unread_badge_count != null && !unread_badge_count.equalsIgnoreCase("")) {
                    if (Integer.parseInt(unread_badge_count) > 0) {
                        syreZaPreference.addValue(PreferenceKeys.NOTIFICATION_FLAG, "true");
                        syreZaPreference.addValue(PreferenceKeys.NOTIFICATION_COUNT, unread_badge_count);
                    } else {
                        syreZaPreference.addValue(PreferenceKeys.NOTIFICATION_FLAG, "false");
                    }
                } else {
                    syreZaPreference.addValue(PreferenceKeys.NOTIFICATION_FLAG, "false");
                }
            }

            //unread_message_count
            if (loginDataObject.has("unread_message_count")) {
                // Same rules as the badge count, using the message flag and count keys. For
                // example, "2" stores the flag as true and the count as 2.
                String unread_message_count = loginDataObject.optString("unread_message_count");
                if (unread_message_count != null && !unread_message_count.equalsIgnoreCase("")) {
                    if (Integer.parseInt(unread_message_count) > 0) {
                        syreZaPreference.addValue(PreferenceKeys.MESSAGE_FLAG, "true");
                        syreZaPreference.addValue(PreferenceKeys.MESSAGE_COUNT, unread_message_count);
                    } else {
                        syreZaPreference.addValue(PreferenceKeys.MESSAGE_FLAG, "false");
                    }
                } else {
                    syreZaPreference.addValue(PreferenceKeys.MESSAGE_FLAG, "false");
                }
            }


            // Each user field is stored only if its key exists in the response, so absent keys
            // keep their earlier stored values.
            if (loginDataObject.has("user")) {

                //role
                if (loginDataObject.optJSONObject("user").has("role")) {
                    // Translates the server's role value into the app's own user-type key. A role
                    // matching neither leaves LOGGED_IN_USER_TYPE unchanged.
                    if (loginDataObject.optJSONObject("user").optString("role").equals(APIKeys.LOGIN_USER_TYPE_AGENT.getKey())) {
                        syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_TYPE, PreferenceKeys.USER_TYPE_AGENT.getKey());
                    } else if (loginDataObject.optJSONObject("user").optString("role").equals(APIKeys.LOGIN_USER_TYPE_RENTER.getKey())) {
                        syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_TYPE, PreferenceKeys.USER_TYPE_RENTER.getKey());
                    }
                }

                //id
                if (loginDataObject.optJSONObject("user").has("id")) {
                    syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_ID, loginDataObject.optJSONObject("user").optString("id"));
                }

                //first_name
                if (loginDataObject.optJSONObject("user").has("first_name")) {
                    // The first name is formatted by makeFirstLetterUpperCase. The last name and
                    // the full name, which joins the two formatted parts with a space, are written
                    // only when last_name is also present.
                    String first_name = loginDataObject.optJSONObject("user").optString("first_name");
                    syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_FIRST_NAME, HelperMethods.makeFirstLetterUpperCase(first_name));

                    if (loginDataObject.optJSONObject("user").has("last_name")) {
                        String last_name = loginDataObject.optJSONObject("user").optString("last_name");
                        syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_LAST_NAME, HelperMethods.makeFirstLetterUpperCase(last_name));
                        syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_FULL_NAME, HelperMethods.makeFirstLetterUpperCase(first_name) + " " + HelperMethods.makeFirstLetterUpperCase(last_name));
                    }
                }

                //profileImageUrl
                if (loginDataObject.optJSONObject("user").has("profileImageUrl")) {
                    syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_PROFILE_PIC, loginDataObject.optJSONObject("user").optString("profileImageUrl"));
                }

                //rating
                if (loginDataObject.optJSONObject("user").has("rating")) {
                    syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_RATING, loginDataObject.optJSONObject("user").optString("rating"));
                }
            }
            // Reached only when every step above ran without throwing.
            return true;


        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }


    //Handling calls for Social login
    private void callSocialLoginWebService() {
        //type/ email / first_name / last_name / device_id / device_type / certification_type / timezone / role / source_id / profile_image
        //Show Loader
        CustomProgressBar.showProgressOnNetworkCall(LoginActivity.this);

        // Uses the same Retrofit setup as the normal login, but calls socialLoginForApplication.
        WebServiceInterface client = ApiFactory.getRetrofitClientWithHeader(LoginActivity.this).create(WebServiceInterface.class);
        HashMap<String, String> params = new HashMap<>();

        // Maps the role in the same way as the normal login: no role key is sent when selectedUser
        // matches neither value.
        if (selectedUser.equalsIgnoreCase(IntentKeys.USER_TYPE_AGENT.getKey())) {
            params.put("role", APIKeys.LOGIN_USER_TYPE_AGENT.getKey());
        } else if (selectedUser.equalsIgnoreCase(IntentKeys.USER_TYPE_RENTER.getKey())) {
            params.put("role", APIKeys.LOGIN_USER_TYPE_RENTER.getKey());
        }

        // The provider fields come from loginType. With loginType still none, neither block runs
        // and only the role and device fields are sent.
        if (loginType == loginTypeFacebook) {
            params.put("type", APIKeys.LOGIN_TYPE_FACEBOOK.getKey());
            params.put("first_name", fbFirstName);
            params.put("last_name", fbLastName);
            params.put("email", fbEmail);
            params.put("profile_image", fbProfileImg);
            params.put("source_id", fbUniqueId);
        } else if (loginType == loginTypeGoogle) {
            params.put("type", APIKeys.LOGIN_TYPE_GOOGLE.getKey());
            params.put("first_name", googleFirstName);
            params.put("last_name", googleLastName);
            params.put("email", googleEmail);
            params.put("profile_image", googleProfileImage);
            params.put("source_id", googleUniqueId);
        }
        params.put("device_id", deviceIdStr);
        // The token is saved before the request is sent, whatever its outcome.
        syreZaPreference.addValue(PreferenceKeys.DEVICE_ID_FIRE_BASE, deviceIdStr);
        params.put("device_type", APIKeys.DEVICE_TYPE.getKey());
        params.put("certification_type", "");
        params.put("timezone", HelperMethods.getTimeZone());

        // The response has the same success/error JSON shape as the normal login and is parsed the
        // same way.
        Call<ResponseBody> call = client.socialLoginForApplication(params);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        //Success
                        try {
                            CustomProgressBar.hideLoader();

                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));

                            // Agents are checked for agency and licence before entering the app.
                            // Renters go straight in once saving succeeds.
                            if (jsonObject.getString("success").equals("true")) {

                                //Here we need to check many conditions from the response
                                if (selectedUser.equalsIgnoreCase(IntentKeys.USER_TYPE_AGENT.getKey())) {

                                    // Both values stay empty when the field reads as "null" or "",
                                    // or when any lookup throws. Those cases send the agent to the
                                    // profile screen.
                                    String agencyData = "";
                                    String licenceData = "";

                                    try {
                                        if (!jsonObject.getJSONObject("data").getJSONObject("user").getString("agency").equals("null") && !jsonObject.getJSONObject("data").getJSONObject("user").getString("agency").equals("")) {
                                            agencyData = jsonObject.getJSONObject("data").getJSONObject("user").getString("agency");
                                        }

                                        if (!jsonObject.getJSONObject("data").getJSONObject("user").getString("licence_id").equals("null") &&
                                                !jsonObject.getJSONObject("data").getJSONObject("user").getString("licence_id").equals("")) {
                                            licenceData = jsonObject.getJSONObject("data").getJSONObject("user").getString("licence_id");
                                        }
                                    } catch (Exception e) {
                                        //Do nothing
                                    }


                                    //One needs to navigate to profile screen for which one needs to fill the agent and license.
                                    //Exceptional case
                                    if (agencyData.equals("") && licenceData.equals("")) {
                                        // Missing one or both of agency and licence_id opens the
                                        // profile editor. Only when both are present does the
                                        // agent enter the app; in every case, saving must succeed
                                        // first.
                                        if (saveLoggedInUserData(jsonObject.getJSONObject("data"))) {
                                            moveToProfileForUpdate(jsonObject);
                                        }
                                    } else if (!agencyData.equals("") && licenceData.equals("")) {
                                        if (saveLoggedInUserData(jsonObject.getJSONObject("data"))) {
                                            moveToProfileForUpdate(jsonObject);
                                        }
                                    } else if (agencyData.equals("") && !licenceData.equals("")) {
                                        if (saveLoggedInUserData(jsonObject.getJSONObject("data"))) {
                                            moveToProfileForUpdate(jsonObject);
                                        }
                                    } else if (!agencyData.equals("") && !licenceData.equals("")) {
                                        if (saveLoggedInUserData(jsonObject.getJSONObject("data"))) {
                                            moveInsideTheApplication();
                                        }
                                    }
                                } else if (selectedUser.equalsIgnoreCase(IntentKeys.USER_TYPE_RENTER.getKey())) {
                                    // Renters have no extra profile requirement.
                                    if (saveLoggedInUserData(jsonObject.getJSONObject("data"))) {
                                        moveInsideTheApplication();
                                    }
                                }
                            } else if (jsonObject.getString("success").equals("false")) {
                                // The error object-or-array handling matches the normal login, but
                                // with no special case for unverified accounts.
                                Object checkObject = jsonObject.get("error");
                                if (checkObject instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(LoginActivity.this, jsonObject.getJSONObject("error").getString("message"));
                                } else if (checkObject instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(LoginActivity.this, jsonObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } else if (!response.isSuccessful()) {
                    // As in the normal login, the loader is hidden and HelperMethods handles
                    // non-success codes.
                    CustomProgressBar.hideLoader();
                    try {
                        HelperMethods.responseNotSuccessful(response, LoginActivity.this);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures show the same generic HTTP error as the normal login.
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(LoginActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);

            }
        });
    }

    private void moveInsideTheApplication() {
        Intent intent = new Intent(LoginActivity.this, LandingScreen.class);
        // NEW_TASK together with CLEAR_TASK starts LandingScreen in a fresh task, so back
        // navigation cannot return to this login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        HelperMethods.animateRightToLeft(LoginActivity.this);
    }

    /**
     * Takes the whole response, not its data object, and reads data.user from it. It marks a
     * pending social sign-up, forces the agent user type and passes the user's fields to the
     * profile editor as a serializable UserProfileBean.
     */
    private void moveToProfileForUpdate(JSONObject loginDataObject) {
        try {
            // Set before parsing, so PENDING_SOCIAL is already YES even if a later field lookup
            // throws and navigation does not happen.
            syreZaPreference.addValue(PreferenceKeys.PENDING_SOCIAL, PreferenceKeys.YES.getKey());

            JSONObject jsonObject = loginDataObject.getJSONObject("data").getJSONObject("user");
            Intent intent = new Intent(LoginActivity.this, UserProfileEditActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.SOCIAL_VERIFICATION.getKey());
            // Forced to agent because this method is only reached from the agent branch of the
            // social login.
            syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_TYPE, PreferenceKeys.USER_TYPE_AGENT.getKey());

            Bundle bundle = new Bundle();

            UserProfileBean userProfileBean = new UserProfileBean();

            //id
            if (!jsonObject.getString("id").equals("null")) {
                userProfileBean.setId(jsonObject.getString("id"));
            } else {
                userProfileBean.setId("");
            }
            //role
            if (!jsonObject.getString("role").equals("null")) {
                userProfileBean.setRole(jsonObject.getString("role"));
            } else {
                userProfileBean.setRole("");
            }

            //type
            if (!jsonObject.getString("type").equals("null")) {
                userProfileBean.setType(jsonObject.getString("type"));
            } else {
                userProfileBean.setType("");
            }

            //first_name
            if (!jsonObject.getString("first_name").equals("null")) {
                userProfileBean.setFirst_name(jsonObject.getString("first_name"));
            } else {
                userProfileBean.setFirst_name("");
            }

            //last_name
            if (!jsonObject.getString("last_name").equals("null")) {
                userProfileBean.setLast_name(jsonObject.getString("last_name"));
            } else {
                userProfileBean.setLast_name("");
            }

            //email
            if (!jsonObject.getString("email").equals("null")) {
                userProfileBean.setEmail(jsonObject.getString("email"));
            } else {
                userProfileBean.setEmail("");
            }

            //dob
            if (!jsonObject.getString("dob").equals("null")) {
                userProfileBean.setDob(jsonObject.getString("dob"));
            } else {
                userProfileBean.setDob("");
            }

            //profile_image
            if (!jsonObject.getString("profile_image").equals("null")) {
                userProfileBean.setProfile_image(jsonObject.getString("profile_image"));
            } else {
                userProfileBean.setProfile_image("");
            }

            //mobile
            if (!jsonObject.getString("mobile").equals("null")) {
                userProfileBean.setMobile(jsonObject.getString("mobile"));
            } else {
                userProfileBean.setMobile("");
            }

            //telephone
            if (!jsonObject.getString("telephone").equals("null")) {
                userProfileBean.setTelephone(jsonObject.getString("telephone"));
            } else {
                userProfileBean.setTelephone("");
            }

            //agency
            if (!jsonObject.getString("agency").equals("null")) {
                userProfileBean.setAgency(jsonObject.getString("agency"));
            } else {
                userProfileBean.setAgency("");
            }

            //licence_id
            if (!jsonObject.getString("licence_id").equals("null")) {
                userProfileBean.setLicence_id(jsonObject.getString("licence_id"));
            } else {
                userProfileBean.setLicence_id("");
            }

            //address
            if (!jsonObject.getString("address").equals("null")) {
                userProfileBean.setAddress(jsonObject.getString("address"));
            } else {
                userProfileBean.setAddress("");
            }

            //state
            if (!jsonObject.getString("state").equals("null")) {
                userProfileBean.setState(jsonObject.getString("state"));
            } else {
                userProfileBean.setState("");
            }

            //zip_code
            if (!jsonObject.getString("zip_code").equals("null")) {
                userProfileBean.setZip_code(jsonObject.getString("zip_code"));
            } else {
                userProfileBean.setZip_code("");
            }

            //city
            if (!jsonObject.getString("city").equals("null")) {
                userProfileBean.setCity(jsonObject.getString("city"));
            } else {
                userProfileBean.setCity("");
            }

            // The bean travels as a Serializable extra under USER_MODEL, together with the
            // COMING_FROM flag set above.
            bundle.putSerializable(IntentKeys.USER_MODEL.getKey(), userProfileBean);
            intent.putExtras(bundle);
            // The same clearing flags as moveInsideTheApplication remove this screen from the back
            // stack.
            startActivity(intent);
            HelperMethods.animateRightToLeft(LoginActivity.this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

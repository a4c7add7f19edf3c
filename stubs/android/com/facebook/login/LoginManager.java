// Stand-in for the Facebook SDK's LoginManager (a sign-in service that cannot run here). The login intent opens
// nothing; it carries the Graph profile a test handed to setNextAccount. When that intent comes back as a
// RESULT_OK activity result, the login succeeds with a new token for that profile; otherwise it is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {

    private static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static final String EXTRA_PROFILE = "facebookLogin.profile";

    private static LoginManager instance;
    private static JSONObject nextAccount;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Test seam (stand-in only): the Graph profile ("id", "email", "first_name", "last_name", ...) of the user
     * who logs in next; null = the next login is cancelled.
     */
    public static synchronized void setNextAccount(JSONObject profile) {
        nextAccount = profile;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        finishLogin(resultCode, data, callback);
                        return true;
                    }
                });
    }

    /**
     * Starts the login for result; the intent carries the profile set by setNextAccount (used up here), if any.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        synchronized (LoginManager.class) {
            if (nextAccount != null) {
                intent.putExtra(EXTRA_PROFILE, nextAccount.toString());
                nextAccount = null;
            }
        }
        activity.startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void finishLogin(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra(EXTRA_PROFILE)) {
            callback.onCancel();
            return;
        }
        try {
            AccessToken token = new AccessToken(new JSONObject(data.getStringExtra(EXTRA_PROFILE)));
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        } catch (JSONException e) {
            callback.onError(new FacebookException(e.getMessage()));
        }
    }
}

/*
 * Shows a splash layout, logs digests of the app's signing certificates, then after 1.5 seconds
 * picks the next screen from stored preferences. With no access token it opens GetStartedActivity.
 * If a token is stored and the pending-social flag equals the YES key, it first clears stored
 * values through ClearPreference and then opens GetStartedActivity. Any other stored token opens
 * LandingScreen. The handler field links onCreate and onDestroy: any delayed run still waiting is
 * dropped when the activity is destroyed.
 */
package com.syreza.common.activity.startup;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.Window;

import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.helper.ClearPreference;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends AppCompatActivity {
    private SyreZaPreference syreZaPreference;
    /**
     * A single handler is shared so onDestroy can cancel exactly what onCreate posted.
     */
    private final Handler handler = new Handler();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before content is set, so this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_common_splash);
        getKeyHashFacebook();
        syreZaPreference = new SyreZaPreference(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A non-empty stored access token is the test for an existing session.
                if (!syreZaPreference.getValue(PreferenceKeys.ACCESS_TOKEN).equals("")) {
                    if (syreZaPreference.getValue(PreferenceKeys.PENDING_SOCIAL).equals(PreferenceKeys.YES.getKey())) {
                        // Stored values are cleared before routing, so onboarding starts from a
                        // blank preference state.
                        ClearPreference.clearingValues(SplashActivity.this);
                        Intent intent = new Intent(SplashActivity.this, GetStartedActivity.class);
                        startActivity(intent);
                        // Each branch finishes the splash so back cannot return to it.
                        finish();
                        HelperMethods.animateRightToLeft(SplashActivity.this);
                    } else {
                        Intent intent = new Intent(SplashActivity.this, LandingScreen.class);
                        startActivity(intent);
                        finish();
                        HelperMethods.animateRightToLeft(SplashActivity.this);
                    }
                } else {
                    Intent intent = new Intent(SplashActivity.this, GetStartedActivity.class);
                    startActivity(intent);
                    finish();
                    HelperMethods.animateRightToLeft(SplashActivity.this);
                }

            }
        }, 1500);

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every callback and message on this handler, so a pending route
        // cannot launch after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * For each signing certificate, a new SHA digest of its bytes is Base64-encoded and logged.
     * Failures are only logged, so onCreate goes on to schedule routing either way.
     */
    public void getKeyHashFacebook() {
        try {
            final PackageInfo info = getPackageManager().getPackageInfo(
                    getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                PrintLog.e("syreza","PAD TIME KEY HASH FOR FACEBOOK :"+ Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            PrintLog.e("syreza"," NameNotFoundException"+ e.toString());
        } catch (NoSuchAlgorithmException e) {
            PrintLog.e("syreza"," NoSuchAlgorithmException"+ e.toString());
        }
    }
}

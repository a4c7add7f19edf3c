/*
 * Offers three entry choices: user login, agent login and skipping as a guest. A single onClick
 * dispatches by view id. Each choice first clears the stored property-filter preferences through
 * clearFilterData and then starts the next screen. User and agent both open LoginActivity with a
 * user-type extra. Skip records the guest user type in preferences and opens LandingScreen. None
 * of these paths finish this activity, so back from the next screen returns here.
 */
package com.syreza.common.activity.startup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.accounts.LoginActivity;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.keys.IntentKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is the click listener for all three controls, and onClick routes them by id.
 */
public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout rl_login_user, rl_login_agent;
    private TextView textView_skip;
    private SyreZaPreference syreZaPreference;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_welcome);
        // The preference helper is created before initView because the click handlers write
        // through it.
        syreZaPreference = new SyreZaPreference(this);
        initView();
    }



    /**
     * This method is initialise all view object
     */
    private void initView() {
        //user login is clicked
        rl_login_user = (RelativeLayout) findViewById(R.id.rl_login_user);
        rl_login_user.setOnClickListener(this);

        //agent login is clicked
        rl_login_agent = (RelativeLayout) findViewById(R.id.rl_login_agent);
        rl_login_agent.setOnClickListener(this);

        //skip is clicked and goes to guest mode
        textView_skip = (TextView) findViewById(R.id.textView_skip);
        textView_skip.setOnClickListener(this);




    }






    /**
     * This method is called for normal user login
     */
    private void loginUser() {


        // clearFilterData always returns true, so this branch always runs; the call's job is to
        // clear filters before the login screen opens.
        if (clearFilterData()) {
            Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
            // The renter value under the USER_TYPE key marks this as a normal user login;
            // LoginAgent sends the agent value under the same key.
            intent.putExtra(IntentKeys.USER_TYPE.getKey(), IntentKeys.USER_TYPE_RENTER.getKey());
            startActivity(intent);
            HelperMethods.animateRightToLeft(this);
        }

    }


    /**
     * This method is called for guest user who can not login into system
     */
    private void guestUser() {
        if (clearFilterData()) {
            Intent intent = new Intent(WelcomeActivity.this, LandingScreen.class);
            // The guest type is stored before startActivity, so it is in preferences when
            // LandingScreen is launched.
            syreZaPreference.addValue(PreferenceKeys.LOGGED_IN_USER_TYPE, PreferenceKeys.USER_TYPE_GUEST.getKey());
            startActivity(intent);
            // Applies the right-to-left enter and exit animations directly instead of through
            // HelperMethods.
            overridePendingTransition(R.anim.right_to_left_start, R.anim.right_to_left_end);
        }
    }


    /**
     * This method is called for agent user
     */
    private void LoginAgent() {
        if (clearFilterData()) {
            Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
            intent.putExtra(IntentKeys.USER_TYPE.getKey(), IntentKeys.USER_TYPE_AGENT.getKey());
            startActivity(intent);
            HelperMethods.animateRightToLeft(this);
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * This method is called for clear all filter data
     *
     * @return always true
     */
    private boolean clearFilterData() {
        // List-valued filter keys go through removeValueOfList and single values through
        // removeValue. IS_FILTER_APPLIED is cleared too, so no filter state remains; a new filter
        // key needs a line here to be reset.
        syreZaPreference.removeValueOfList(PreferenceKeys.FILTER_PROPERTY_TYPE_LIST);
        syreZaPreference.removeValueOfList(PreferenceKeys.FILTER_AMENITIES_LIST);
        syreZaPreference.removeValueOfList(PreferenceKeys.FILTER_BEDROOMS);
        syreZaPreference.removeValue(PreferenceKeys.FILTER_MIN_PRICE);
        syreZaPreference.removeValue(PreferenceKeys.FILTER_MAX_PRICE);
        syreZaPreference.removeValue(PreferenceKeys.FILTER_PROPERTY_TYPE);
        syreZaPreference.removeValue(PreferenceKeys.FILTER_BATHROOMS);
        syreZaPreference.removeValue(PreferenceKeys.FILTER_AVAILABILITY);
        syreZaPreference.removeValue(PreferenceKeys.FILTER_AGREEMENT);
        syreZaPreference.removeValue(PreferenceKeys.FILTER_AGENT_FEE);
        syreZaPreference.removeValue(PreferenceKeys.IS_FILTER_APPLIED);
        return true;
    }


    @Override
    public void onClick(View v) {

        // Ids other than the three wired in initView fall to default and do nothing.
        switch (v.getId()) {
            case R.id.rl_login_user:
                loginUser();

                break;
            case R.id.rl_login_agent:
                LoginAgent();
                break;
            case R.id.textView_skip:
                guestUser();
                break;
            default:
                break;
        }


    }
}

package com.syreza.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.agent.fragments.AgentHome;
import com.syreza.agent.fragments.AgentMyAccount;
import com.syreza.agent.fragments.AgentMyProperties;
import com.syreza.common.fragment.BaseContainerFragment;
import com.syreza.common.fragment.InboxListing;
import com.syreza.common.fragment.SearchProperties;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.listener.UpdateMessageCountStatus;
import com.syreza.fcm.MyAndroidFireBaseMsgService;
import com.syreza.guest.AskLoginFragment;
import com.syreza.guest.GuestMyAccount;
import com.syreza.guest.GuestMyShowings;
import com.syreza.renter.fragments.RenterMyAccount;
import com.syreza.renter.fragments.RenterMyShowings;
import com.syreza.renter.fragments.RenterProperties;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Home screen after login or guest entry. It hosts one tab per main screen of the stored user
 * type and owns the toolbar that every tab fills with its own menu. The intent extra "from" opens
 * the tab a notification or a finished flow asks for.
 */
public class LandingScreen extends AppCompatActivity implements UpdateMessageCountStatus {

    /**
     * Shared by the tab fragments, which clear it and inflate their own menu in onCreateView. It
     * is set before any tab is created.
     */
    public static Toolbar toolBarLandingScreen;

    private static LandingScreen mInstance;

    private static final String TAB_HOME = "home";
    private static final String TAB_SEARCH = "search";
    private static final String TAB_MY_PROPERTIES = "my_properties";
    private static final String TAB_PROPERTIES = "properties";
    private static final String TAB_MY_SHOWINGS = "my_showings";
    private static final String TAB_INBOX = "inbox";
    private static final String TAB_MY_ACCOUNT = "my_account";

    private FragmentTabHost fragmentTabHost;
    private TextView textViewInboxTab;
    /**
     * Sub-tab AgentMyProperties opens: 0 My Showings, 1 Active, 2 Inactive.
     */
    private int openFragmentAgentMyProperties = 0;

    /**
     * Returns the latest created instance, or null before the first one.
     */
    public static synchronized LandingScreen getInstance() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_screen);
        mInstance = this;
        toolBarLandingScreen = (Toolbar) findViewById(R.id.toolBarLandingScreen);

        fragmentTabHost = (FragmentTabHost) findViewById(R.id.tabHost);
        fragmentTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // The agent order is fixed: AgentHome and AgentMyAccount switch to tabs 1 and 2 by index.
        String userType = new SyreZaPreference(this).getValue(PreferenceKeys.LOGGED_IN_USER_TYPE);
        PrintLog.e("LandingScreen", "user type " + userType);
        if (userType.equalsIgnoreCase(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
            addTab(TAB_HOME, getString(R.string.tab_home), AgentHome.class);
            addTab(TAB_SEARCH, getString(R.string.tab_search), SearchProperties.class);
            addTab(TAB_MY_PROPERTIES, getString(R.string.account_my_properties), AgentMyProperties.class);
            addTab(TAB_INBOX, getString(R.string.tab_inbox), InboxListing.class);
            addTab(TAB_MY_ACCOUNT, getString(R.string.tab_my_account), AgentMyAccount.class);
        } else if (userType.equalsIgnoreCase(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
            addTab(TAB_SEARCH, getString(R.string.tab_search), SearchProperties.class);
            addTab(TAB_PROPERTIES, getString(R.string.tab_properties), RenterProperties.class);
            addTab(TAB_MY_SHOWINGS, getString(R.string.tab_my_showings), RenterMyShowings.class);
            addTab(TAB_INBOX, getString(R.string.tab_inbox), InboxListing.class);
            addTab(TAB_MY_ACCOUNT, getString(R.string.tab_my_account), RenterMyAccount.class);
        } else {
            // A guest's inbox tab only asks to log in.
            addTab(TAB_SEARCH, getString(R.string.tab_search), SearchProperties.class);
            addTab(TAB_MY_SHOWINGS, getString(R.string.tab_my_showings), GuestMyShowings.class);
            addTab(TAB_INBOX, getString(R.string.tab_inbox), AskLoginFragment.class);
            addTab(TAB_MY_ACCOUNT, getString(R.string.tab_my_account), GuestMyAccount.class);
        }

        MyAndroidFireBaseMsgService.mUpdateMessageCountStatus = this;
        showMessageCount();
        openTabFrom(getIntent());
    }

    /**
     * LandingScreen is single task, so a start on top of a running one arrives here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openTabFrom(intent);
    }

    private void addTab(String tag, String title, Class<? extends BaseContainerFragment> fragmentClass) {
        View indicator = LayoutInflater.from(this).inflate(R.layout.tabs_view, fragmentTabHost.getTabWidget(), false);
        TextView tabName = (TextView) indicator.findViewById(R.id.tabName);
        tabName.setText(title);
        if (tag.equals(TAB_INBOX)) {
            textViewInboxTab = tabName;
        }
        fragmentTabHost.addTab(fragmentTabHost.newTabSpec(tag).setIndicator(indicator), fragmentClass, null);
    }

    /**
     * Opens the tab named by the extra "from": message the inbox, begin_showing / extend /
     * list_property the agent's My Showings / Active / Inactive listing, enter_showing the
     * renter's showings.
     */
    private void openTabFrom(Intent intent) {
        String from = intent.getStringExtra("from");
        if (from == null) {
            return;
        }
        PrintLog.e("LandingScreen", "from " + from);
        switch (from) {
            case "message":
                openTab(TAB_INBOX);
                break;
            case "begin_showing":
                openFragmentAgentMyProperties = 0;
                openTab(TAB_MY_PROPERTIES);
                break;
            case "extend":
                openFragmentAgentMyProperties = 1;
                openTab(TAB_MY_PROPERTIES);
                break;
            case "list_property":
                openFragmentAgentMyProperties = 2;
                openTab(TAB_MY_PROPERTIES);
                break;
            case "enter_showing":
                openTab(TAB_MY_SHOWINGS);
                break;
        }
    }

    /**
     * Selects the tab. A tab that is already selected is attached again, so it rebuilds its view
     * and shows the requested content.
     */
    private void openTab(String tag) {
        if (tag.equals(fragmentTabHost.getCurrentTabTag())) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
            }
        } else {
            fragmentTabHost.setCurrentTabByTag(tag);
        }
    }

    /**
     * Called by the messaging service and the inbox after they stored a new unread count. The
     * service calls from a worker thread, so the tab is changed on the UI thread.
     */
    @Override
    public void updateMessageCountStatus(boolean messageList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessageCount();
            }
        });
    }

    /**
     * Shows the stored unread message count on the inbox tab while MESSAGE_FLAG is "true" and the
     * count is above 0.
     */
    private void showMessageCount() {
        SyreZaPreference syreZaPreference = new SyreZaPreference(this);
        String count = syreZaPreference.getValue(PreferenceKeys.MESSAGE_COUNT);
        if (syreZaPreference.getValue(PreferenceKeys.MESSAGE_FLAG).equalsIgnoreCase("true")
                && !count.equals("") && !count.equals("0")) {
            textViewInboxTab.setText(getString(R.string.tab_inbox_count, count));
        } else {
            textViewInboxTab.setText(R.string.tab_inbox);
        }
    }

    /**
     * Back first pops the child screens of the current tab, and leaves only when there are none.
     */
    @Override
    public void onBackPressed() {
        BaseContainerFragment currentTab = (BaseContainerFragment) getSupportFragmentManager().findFragmentByTag(fragmentTabHost.getCurrentTabTag());
        if (currentTab == null || !currentTab.popFragment()) {
            super.onBackPressed();
        }
    }

    public FragmentTabHost getFragmentTabHost() {
        return fragmentTabHost;
    }

    public int getOpenFragmentAgentMyProperties() {
        return openFragmentAgentMyProperties;
    }

    public void setOpenFragmentAgentMyProperties(int openFragmentAgentMyProperties) {
        this.openFragmentAgentMyProperties = openFragmentAgentMyProperties;
    }
}

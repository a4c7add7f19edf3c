/*
 * Hosts a three-tab screen inside the landing activity: a TabLayout with custom tab views decides
 * which of three child fragments fills frameLayoutForProperties. The tabs, fragments and custom
 * views are built in onCreateView, and every switch, whether from a tap, from
 * changeTabOfMyProperties, or from the inactive-listing fragment through its static mTabLister
 * callback, goes through setCurrentTabFragment, which restyles all three tabs and then swaps the
 * child. The fragment also takes over the shared landing toolbar, registers itself with the
 * messaging service for notification-status updates, and sets the bell icon from the
 * NOTIFICATION_FLAG preference. Activities started from the menu with request code 601 trigger an
 * upcoming-showing refresh when they return RESULT_OK.
 */
package com.syreza.agent.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.agent.activity.ManageSchedule;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.Notifications;
import com.syreza.common.fragment.BaseContainerFragment;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.listener.UpdateNotificationStatus;
import com.syreza.fcm.MyAndroidFireBaseMsgService;

/**
 * Acts as both the tab switcher for the inactive-listing fragment and the notification-status
 * listener, so both static hooks point at this instance while it is registered.
 */
public class AgentMyProperties extends BaseContainerFragment implements AgentMyPropertiesInActiveListing.TabLister,UpdateNotificationStatus{

    private View rootView;
    private TabLayout tabsLayoutAgentMyProperties;
    /**
     * One custom view, label and background per tab, indexed in the order 0 my showings, 1 active
     * listing, 2 inactive listing; setCurrentTabFragment relies on that order.
     */
    private View viewTabOne, viewTabTwo, viewTabThree;
    private TextView tabNameOne, tabNameTwo, tabNameThree;
    private RelativeLayout tabBackgroundOne, tabBackgroundTwo, tabBackgroundThree;
    /**
     * Passed to TextView.setTextSize(float), which treats the value as sp.
     */
    float TEXT_SIZE = 13f;
    /**
     * Child fragments are created once per view in setupSimpleTabs and reused, so switching tabs
     * re-adds the same instance rather than a fresh one.
     */
    private AgentMyPropertiesMyShowings agentMyPropertiesMyShowings;
    private AgentMyPropertiesActiveListing agentMyPropertiesActiveListing;
    private AgentMyPropertiesInActiveListing agentMyPropertiesInActiveListing;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_agent_myproperties, container, false);
        PrintLog.e("Opened Fragment", "RenterProperties" +
                ".class");
        // Set before the tabs are built so the inactive-listing child can already call changeTab
        // once it is shown; onDestroy clears it.
        AgentMyPropertiesInActiveListing.mTabLister = this;
        setupSimpleTabs();
        setUpMenu();
        return rootView;
    }

    private void setUpMenu()
    {
        // The toolbar is a static shared with other screens, so its menu is cleared before
        // inflating; otherwise each visit would stack another copy of the items.
        LandingScreen.toolBarLandingScreen.getMenu().clear();
        // Replaces whichever screen was registered before, so only the most recently set up screen
        // gets updateNotificationStatus calls.
        MyAndroidFireBaseMsgService.mUpdateNotificationStatus = AgentMyProperties.this;
        LandingScreen.toolBarLandingScreen.inflateMenu(R.menu.common_notification);

        // Only a stored value equal to "true", ignoring case, shows the active bell; any other
        // value shows the plain icon.
        if(new SyreZaPreference(getActivity()).getValue(PreferenceKeys.NOTIFICATION_FLAG).equalsIgnoreCase("true")) {

            LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification_active);

        }else {

            LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification);
        }


        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuManageSchedule).setVisible(true);


        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setOnMenuItemClickListener(
                new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        PrintLog.e("Tapped Menu ITEM ", "menuNotification");

                        Intent intent = new Intent(getActivity(), Notifications.class);
                        // Both menu items use request code 601, and onActivityResult does not tell
                        // them apart, so either one returning RESULT_OK triggers the
                        // upcoming-showing refresh.
                        startActivityForResult(intent, 601);
                        HelperMethods.animateRightToLeft(getActivity());
                        // Returning false leaves the click unconsumed, so normal menu-item
                        // handling can still run after this listener.
                        return false;
                    }
                });


        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuManageSchedule).setOnMenuItemClickListener(
                new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        PrintLog.e("Tapped Menu ITEM ", "menuNotification");

                        Intent intent = new Intent(getActivity(), ManageSchedule.class);
                        startActivityForResult(intent, 601);
                        HelperMethods.animateRightToLeft(getActivity());
                        return false;
                    }
                });

    }

    /**
     * Only restyles the custom tab views and swaps the child; the TabLayout's own selected tab is
     * not moved. Tapping the tab it still considers selected therefore arrives as onTabReselected.
     */
    public void changeTabOfMyProperties(int position){

        setCurrentTabFragment(position);
    }


    // Agent Property First Layer 3 tabs,Three Fragments
    private void setupSimpleTabs() {

        tabsLayoutAgentMyProperties = (TabLayout) rootView.findViewById(R.id.tabsLayoutAgentMyProperties);

        // New instances on every onCreateView, so a recreated view starts each child from scratch.
        agentMyPropertiesMyShowings = new AgentMyPropertiesMyShowings();
        agentMyPropertiesActiveListing = new AgentMyPropertiesActiveListing();
        agentMyPropertiesInActiveListing = new AgentMyPropertiesInActiveListing();

        // Explicit indices 0, 1 and 2 must match the cases in setCurrentTabFragment and the
        // getTabAt calls below.
        tabsLayoutAgentMyProperties.addTab(tabsLayoutAgentMyProperties.newTab().setText(getActivity().getResources().getString(R.string.agent_tab_title_my_showings)),0);
        tabsLayoutAgentMyProperties.addTab(tabsLayoutAgentMyProperties.newTab().setText(getActivity().getResources().getString(R.string.agent_tab_title_active_listing)),1);
        tabsLayoutAgentMyProperties.addTab(tabsLayoutAgentMyProperties.newTab().setText(getActivity().getResources().getString(R.string.agent_tab_title_inactive_listing)), 2);


        // Starts tab 0 as white text on sky blue and the others as dark gray on white, the same
        // styling case 0 of setCurrentTabFragment applies.
        viewTabOne = LayoutInflater.from(getActivity()).inflate(R.layout.tabs_view, null);
        tabNameOne = (TextView) viewTabOne.findViewById(R.id.tabName);
        tabNameOne.setText(getActivity().getResources().getString(R.string.agent_tab_title_my_showings));
        tabNameOne.setTextColor(getActivity().getResources().getColor(R.color.white));
        tabNameOne.setTextSize(TEXT_SIZE);
        tabBackgroundOne = (RelativeLayout) viewTabOne.findViewById(R.id.tabBackground);
        tabBackgroundOne.setBackgroundColor(getActivity().getResources().getColor(R.color.sky_blue_color));
        tabsLayoutAgentMyProperties.getTabAt(0).setCustomView(viewTabOne);

        viewTabTwo = LayoutInflater.from(getActivity()).inflate(R.layout.tabs_view, null);
        tabNameTwo = (TextView) viewTabTwo.findViewById(R.id.tabName);
        tabNameTwo.setText(getActivity().getResources().getString(R.string.agent_tab_title_active_listing));
        tabNameTwo.setTextSize(TEXT_SIZE);
        tabNameTwo.setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
        tabBackgroundTwo = (RelativeLayout) viewTabTwo.findViewById(R.id.tabBackground);
        tabBackgroundTwo.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        tabsLayoutAgentMyProperties.getTabAt(1).setCustomView(viewTabTwo);

        viewTabThree = LayoutInflater.from(getActivity()).inflate(R.layout.tabs_view, null);
        tabNameThree = (TextView) viewTabThree.findViewById(R.id.tabName);
        tabNameThree.setText(getActivity().getResources().getString(R.string.agent_tab_title_inactive_listing));
        tabNameThree.setTextSize(TEXT_SIZE);
        tabNameThree.setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
        tabBackgroundThree = (RelativeLayout) viewTabThree.findViewById(R.id.tabBackground);
        tabBackgroundThree.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        tabsLayoutAgentMyProperties.getTabAt(2).setCustomView(viewTabThree);


        // The landing activity chooses the first tab; any value other than 0, 1 or 2 falls back to
        // tab 0, for example 5 opens my showings.
        if(LandingScreen.getInstance().getOpenFragmentAgentMyProperties() == 0)
            setCurrentTabFragment(0);
        else if(LandingScreen.getInstance().getOpenFragmentAgentMyProperties() == 1)
            setCurrentTabFragment(1);
        else if(LandingScreen.getInstance().getOpenFragmentAgentMyProperties() == 2)
            setCurrentTabFragment(2);
        else setCurrentTabFragment(0);


        // Attached after the first setCurrentTabFragment call, so building the tabs does not
        // trigger a second replace through the listener.
        tabsLayoutAgentMyProperties.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                PrintLog.e("ON TAB SELECTED LISTENER", "tab" + tab.getPosition());
                setCurrentTabFragment(tab.getPosition());
            }

            // Nothing to undo here, because each setCurrentTabFragment case sets the colors of all
            // three tabs.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Needed because programmatic switches leave the TabLayout selection behind, so a
                // tap on that tab must still show its fragment.
                PrintLog.e("ON TAB SELECTED LISTENER", "tab" + tab.getPosition());
                setCurrentTabFragment(tab.getPosition());
            }
        });

    }

    // Set the Current Tab for Agent My Properties .
    public void setCurrentTabFragment(int tabPosition) {
        // A position outside 0 to 2 matches no case and leaves both styling and child unchanged.
        switch (tabPosition) {
            case 0:
                PrintLog.e("tabPosition", "MY SHOWINGS");
                tabNameOne.setTextColor(getActivity().getResources().getColor(R.color.white));
                tabBackgroundOne.setBackgroundColor(getActivity().getResources().getColor(R.color.sky_blue_color));
                tabNameTwo.setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
                tabBackgroundTwo.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabNameThree.setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
                tabBackgroundThree.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                replaceFragment(agentMyPropertiesMyShowings);
                break;
            case 1:
                PrintLog.e("tabPosition", "ACTIVE LISTING");
                tabNameOne.setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
                tabBackgroundOne.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabNameTwo.setTextColor(getActivity().getResources().getColor(R.color.white));
                tabBackgroundTwo.setBackgroundColor(getActivity().getResources().getColor(R.color.sky_blue_color));
                tabNameThree.setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
                tabBackgroundThree.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                replaceFragment(agentMyPropertiesActiveListing);
                break;

            case 2:
                PrintLog.e("tabPosition", "INACTIVE LISTING");
                tabNameOne.setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
                tabBackgroundOne.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabNameTwo.setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
                tabBackgroundTwo.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabNameThree.setTextColor(getActivity().getResources().getColor(R.color.white));
                tabBackgroundThree.setBackgroundColor(getActivity().getResources().getColor(R.color.sky_blue_color));
                replaceFragment(agentMyPropertiesInActiveListing);
                break;
        }
    }

    // Replace Agent Property First Layer Fragments on the basis of Selected Tab.
    public void replaceFragment(Fragment fragment) {
        // The child manager ties the three tab fragments to this fragment's lifecycle instead of
        // the activity's.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever child currently occupies the container before adding the new
        // one.
        fragmentTransaction.replace(R.id.frameLayoutForProperties, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commit schedules the transaction, so the new child is not attached yet when this method
        // returns.
        fragmentTransaction.commit();

    }

    //INTERFACE METHOD FOR CHANGING THE TABS FROM THE INACTIVE LISTING
    @Override
    public void changeTab(int position) {
        // Reached through AgentMyPropertiesInActiveListing.mTabLister; it follows the same path as
        // a tab tap.
        setCurrentTabFragment(position);
    }

    @Override
    public void onDestroy() {
        // The listings may still confirm a change after a tab switch has destroyed this view, so
        // the tab listener is kept until the fragment itself goes.
        if (AgentMyPropertiesInActiveListing.mTabLister == this) {
            AgentMyPropertiesInActiveListing.mTabLister = null;
        }
        super.onDestroy();
    }


    @Override
    public void updateNotificationStatus(boolean isNewNotification)
    {
        try
        {
            // The caller may run off the main thread, and the toolbar menu must be changed on the
            // UI thread; isNewNotification is not used, the icon follows the stored flag instead.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if(new SyreZaPreference(getActivity()).getValue(PreferenceKeys.NOTIFICATION_FLAG).equalsIgnoreCase("true")) {

                        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification_active);

                    }else {

                        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification);
                    }

                }
            });
        } catch (Exception e) {
            // Swallows failures such as having no activity after detaching, so a late notification
            // does not crash the app.
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try
        {
            getActivity();
            if (resultCode == Activity.RESULT_OK)
            {
                // Only results from the two menu activities, which both use 601, refresh upcoming
                // showings; cancelled results are ignored.
                if (requestCode == 601) {

                    MyAndroidFireBaseMsgService.mUpdateUpcomingShowing.updateUpcomingShowing(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows the renter's showings as two tabs, upcoming and past, each backed by one fragment instance
 * that is swapped into a child container. onCreateView records the live instance, prepares the
 * shared landing-screen toolbar and builds the tabs. Both tab taps and calls from outside go
 * through setCurrentTabFragment, which restyles the custom tab views and replaces the child
 * fragment. The fragment also registers with the message service, and when updates arrive it sets
 * the toolbar icon from the stored flag.
 */
package com.syreza.renter.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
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
 * Hosts the upcoming and past showings tabs inside a child fragment container. It also exposes the
 * instance whose view is alive through getInstance.
 */
public class RenterMyShowings extends BaseContainerFragment implements UpdateNotificationStatus{
    private View rootView;

    /**
     * Read and cleared under the class lock, which getInstance and onDestroyView share.
     */
    private static RenterMyShowings mInstance;



    /**
     * Returns the instance from the latest onCreateView, or null before the first one or after
     * that instance's view is destroyed.
     */
    public static synchronized RenterMyShowings getInstance() {
        return mInstance;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_renter_myshowings, container, false);
        // Recorded before the tabs are built, so getInstance can return this fragment as soon as
        // its view exists.
        mInstance = this;

        setUpMenu();

        PrintLog.e("Opened Fragment", "RenterMyShowings.class");
        setupSimpleTabs();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        synchronized (RenterMyShowings.class) {
            // Cleared only while it still points at this fragment. This stops an older instance's
            // teardown from wiping a newer one recorded by a later onCreateView.
            if (mInstance == this) {
                mInstance = null;
            }
        }
        super.onDestroyView();
    }
    private void setUpMenu() {



        LandingScreen.toolBarLandingScreen.getMenu().clear();
        // Same static hook that RenterMyAccount sets, so only the most recently created of the two
        // receives notification callbacks.
        MyAndroidFireBaseMsgService.mUpdateNotificationStatus = this;
        LandingScreen.toolBarLandingScreen.inflateMenu(R.menu.common_notification);

        //check if the user has notification or not
        if (new SyreZaPreference(getActivity()).getValue(PreferenceKeys.NOTIFICATION_FLAG)
                .equalsIgnoreCase("true")) {
            LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification_active);
        } else {
            LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification);

        }



        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                PrintLog.e("Tapped Menu ITEM ","menuNotification");
                Intent intent = new Intent(getActivity(),Notifications.class);
                // Opened with startActivity, so no result comes back here. The icon changes only
                // through updateNotificationStatus or the next setUpMenu.
                startActivity(intent);
                HelperMethods.animateRightToLeft(getActivity());
                return false;
            }
        });
    }
    /**
     * The custom tab views below are restyled on every switch, so setCurrentTabFragment needs
     * setupSimpleTabs to have run first.
     */
    private TabLayout tabsLayoutRenterMyShowings;
    private RenterMyShowingsUpcoming renterMyShowingsUpcoming;
    private RenterMyShowingsPast renterMyShowingsPast;
    private View viewTabOne;
    private View viewTabTwo;
    private TextView tabNameOne;
    private TextView tabNameTwo;
    private RelativeLayout tabBackgroundOne;
    private RelativeLayout tabBackgroundTwo;
    /**
     * Passed to setTextSize, whose default unit is scaled pixels, giving 13 sp labels.
     */
    float TEXT_SIZE = 13;

    private void setupSimpleTabs() {
        tabsLayoutRenterMyShowings = (TabLayout) rootView.findViewById(R.id.tabsLayoutRenterMyShowings);


        // One instance per tab is created for each view creation and reused on every switch, so
        // changing tabs swaps these same fragments in and out.
        renterMyShowingsUpcoming = new RenterMyShowingsUpcoming();
        renterMyShowingsPast = new RenterMyShowingsPast();

        // Position 0 is upcoming and 1 is past. The custom views set below replace the default tab
        // text.
        tabsLayoutRenterMyShowings.addTab(tabsLayoutRenterMyShowings.newTab().setText(getActivity().getResources().getString(R.string.renter_tab_title_upcoming_Showings)),0);
        tabsLayoutRenterMyShowings.addTab(tabsLayoutRenterMyShowings.newTab().setText(getActivity().getResources().getString(R.string.renter_tab_title_past_showings)),1);
        viewTabOne = LayoutInflater.from(getActivity()).inflate(R.layout.tabs_view, null);
        tabNameOne = (TextView) viewTabOne.findViewById(R.id.tabName);
        tabNameOne.setText(getActivity().getResources().getString(R.string.renter_tab_title_upcoming_Showings));
        tabNameOne.setTextSize(TEXT_SIZE);
        tabNameOne.setTextColor(getActivity().getResources().getColor(R.color.white));
        tabBackgroundOne = (RelativeLayout) viewTabOne.findViewById(R.id.tabBackground);
        tabBackgroundOne.setBackgroundColor(getActivity().getResources().getColor(R.color.sky_blue_color));

        tabsLayoutRenterMyShowings.getTabAt(0).setCustomView(viewTabOne);


        viewTabTwo = LayoutInflater.from(getActivity()).inflate(R.layout.tabs_view, null);
        tabNameTwo = (TextView) viewTabTwo.findViewById(R.id.tabName);
        tabNameTwo.setText(getActivity().getResources().getString(R.string.renter_tab_title_past_showings));
        tabNameTwo.setTextSize(TEXT_SIZE);
        tabNameTwo.setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
        tabBackgroundTwo = (RelativeLayout) viewTabTwo.findViewById(R.id.tabBackground);
        tabBackgroundTwo.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        tabsLayoutRenterMyShowings.getTabAt(1).setCustomView(viewTabTwo);

        // Runs before the listener is attached, so the upcoming fragment appears without any
        // selection callback firing.
        setCurrentTabFragment(0);


        // Only a change of selection switches content; reselecting the current tab is ignored.
        tabsLayoutRenterMyShowings.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                PrintLog.e("ON TAB SELECTED LISTENER", "tab" + tab.getPosition());
                setCurrentTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Position 0 shows upcoming and 1 shows past; any other value does nothing. The active tab
     * gets white text on sky blue, and the other gets dark gray text on white.
     */
    public void setCurrentTabFragment(int tabPosition) {
        switch (tabPosition) {
            case 0:
                PrintLog.e("tabPosition", "LIST");
                tabNameOne.setTextColor(getActivity().getResources().getColor(R.color.white));
                tabBackgroundOne.setBackgroundColor(getActivity().getResources().getColor(R.color.sky_blue_color));
                tabNameTwo.setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
                tabBackgroundTwo.setBackgroundColor(getActivity().getResources().getColor(R.color.white));


                replaceFragment(renterMyShowingsUpcoming);
                break;

            case 1:
                PrintLog.e("tabPosition", "MAP");

                tabNameOne.setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
                tabBackgroundOne.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabNameTwo.setTextColor(getActivity().getResources().getColor(R.color.white));
                tabBackgroundTwo.setBackgroundColor(getActivity().getResources().getColor(R.color.sky_blue_color));
                // A call from a cancel moves the tab bar too; a tab tap reselects, which does nothing.
                tabsLayoutRenterMyShowings.getTabAt(1).select();

                replaceFragment(renterMyShowingsPast);

                break;






            default:
                break;
        }
    }

    /**
     * The child fragment manager keeps the tab content owned by this fragment. Because commit is
     * asynchronous, the swap takes effect after this method returns.
     */
    public void replaceFragment(Fragment fragmentToBeReplaced)
    {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.frameLayoutForTabsMyShowings, fragmentToBeReplaced);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();

    }

    @Override
    public void updateNotificationStatus(boolean status) {


        // The activity is captured once, so the posted Runnable uses the same reference. When
        // detached there is nothing to update, and the method returns.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // The status argument is not read; only a stored "true", in any case, selects the
                // active icon.
                if(new SyreZaPreference(activity).getValue(PreferenceKeys.NOTIFICATION_FLAG)
                    .equalsIgnoreCase("true")){
                    LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification_active);
                }else{
                    LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification);

                }
            }
        });
    }
}

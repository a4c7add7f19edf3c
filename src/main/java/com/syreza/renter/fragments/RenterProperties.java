/*
 * Shows a renter's properties as two tabs, favorite and blocked, and swaps the matching child
 * fragment into a frame whenever a tab is selected, recoloring the custom tab views so the active
 * one is sky blue with white text. onCreateView inflates the layout, registers this fragment as
 * the messaging service's notification listener, builds the tabs, then rebuilds the shared
 * landing-screen toolbar menu. The notification icon follows the stored NOTIFICATION_FLAG
 * preference, both when the menu is set up and whenever the service calls
 * updateNotificationStatus. The toolbar is a static field of LandingScreen, so it must already
 * exist before this fragment creates its view.
 */
package com.syreza.renter.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

public class RenterProperties extends BaseContainerFragment implements UpdateNotificationStatus {

    private View rootView;
    private TabLayout tabsLayoutProperties;
    /**
     * Both child fragments are created once per onCreateView and reused on every tab switch, so
     * returning to a tab puts back the same instance.
     */
    private RenterPropertiesFavorite renterPropertiesFavorite;
    private RenterPropertiesBlocked renterPropertiesBlocked;
    private RelativeLayout tabBackgroundOne, tabBackgroundTwo;
    private TextView tabNameOne, tabNameTwo;
    /**
     * TextView.setTextSize(float) reads this value in scaled sp units, so both tab labels render
     * at 13sp.
     */
    float TEXT_SIZE = 13;
    private View viewTabOne, viewTabTwo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_renter_properties, container, false);

        PrintLog.e("Opened Fragment", RenterProperties.class.getSimpleName() + ".class");

        // Receive notification status updates from the messaging service
        MyAndroidFireBaseMsgService.mUpdateNotificationStatus = this;

        setupSimpleTabs();

        // Set Tool Bar Menu items
        setUpMenu();

        return rootView;
    }

    private void setUpMenu() {

        // Clearing first stops items inflated by another screen, or by an earlier call here, from
        // piling up on the shared toolbar.
        LandingScreen.toolBarLandingScreen.getMenu().clear();

        // Inflate the menu; this adds items to the action bar if it is present.
        LandingScreen.toolBarLandingScreen.inflateMenu(R.menu.common_notification);

        // The comparison ignores case, and any stored value other than "true" shows the plain
        // icon.
        if (new SyreZaPreference(getActivity()).getValue(PreferenceKeys.NOTIFICATION_FLAG).equalsIgnoreCase("true")) {
            LandingScreen.toolBarLandingScreen.getMenu()
                    .findItem(R.id.menuNotification)
                    .setIcon(R.mipmap.notification_active);
        } else {
            LandingScreen.toolBarLandingScreen.getMenu()
                    .findItem(R.id.menuNotification)
                    .setIcon(R.mipmap.notification);
        }

        LandingScreen.toolBarLandingScreen.getMenu()
                .findItem(R.id.menuNotification)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        PrintLog.e("Tapped Menu ITEM ", "menuNotification");
                        Intent intent = new Intent(getActivity(), Notifications.class);
                        startActivity(intent);
                        HelperMethods.animateRightToLeft(getActivity());

                        // Returning false leaves the click unconsumed, so other menu handlers
                        // still get the event after the activity is started.
                        return false;
                    }
                });

    }

    private void setupSimpleTabs() {
        tabsLayoutProperties = (TabLayout) rootView.findViewById(R.id.tabsLayoutProperties);

        renterPropertiesFavorite = new RenterPropertiesFavorite();
        renterPropertiesBlocked = new RenterPropertiesBlocked();

        // The explicit positions 0 and 1 match the indices used by getTabAt below and by the
        // switch in setCurrentTabFragment.
        tabsLayoutProperties.addTab(tabsLayoutProperties.newTab().setText(getActivity().getResources().getString(R.string.renter_tab_title_favorite_properties)), 0);
        tabsLayoutProperties.addTab(tabsLayoutProperties.newTab().setText(getActivity().getResources().getString(R.string.renter_tab_title_blocked_properties)), 1);

        //For Tab at 0
        viewTabOne = LayoutInflater.from(getActivity()).inflate(R.layout.tabs_view, null);
        // Each tab gets its own inflated copy of tabs_view. It is inflated with no parent because
        // the tab itself hosts it as a custom view.
        tabNameOne = (TextView) viewTabOne.findViewById(R.id.tabName);
        tabNameOne.setText(getActivity().getResources().getString(R.string.renter_tab_title_favorite_properties));
        tabNameOne.setTextColor(getActivity().getResources().getColor(R.color.white));
        tabNameOne.setTextSize(TEXT_SIZE);
        tabBackgroundOne = (RelativeLayout) viewTabOne.findViewById(R.id.tabBackground);
        tabBackgroundOne.setBackgroundColor(getActivity().getResources().getColor(R.color.sky_blue_color));
        // The custom view replaces the tab's default text rendering, which is why the same title
        // string is set on the label as well.
        tabsLayoutProperties.getTabAt(0).setCustomView(viewTabOne);

        //For Tab at 1
        viewTabTwo = LayoutInflater.from(getActivity()).inflate(R.layout.tabs_view, null);
        tabNameTwo = (TextView) viewTabTwo.findViewById(R.id.tabName);
        tabNameTwo.setText(getActivity().getResources().getString(R.string.renter_tab_title_blocked_properties));
        tabNameTwo.setTextSize(TEXT_SIZE);
        tabNameTwo.setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
        tabBackgroundTwo = (RelativeLayout) viewTabTwo.findViewById(R.id.tabBackground);
        tabBackgroundTwo.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        tabsLayoutProperties.getTabAt(1).setCustomView(viewTabTwo);

        // The selection listener is only attached after this call, so the first fragment and the
        // tab colors must be set here explicitly.
        setCurrentTabFragment(0);

        // Only selection changes act. A reselect does nothing, so tapping the current tab does not
        // reload its fragment.
        tabsLayoutProperties.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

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
     * Each case paints the chosen tab sky blue with white text and the other white with dark gray
     * text. Any position other than 0 or 1 matches no case and changes nothing.
     */
    private void setCurrentTabFragment(int tabPosition) {
        switch (tabPosition) {
            case 0:
                PrintLog.e("tabPosition", "LIST");
                tabNameOne.setTextColor(getActivity().getResources().getColor(R.color.white));
                tabBackgroundOne.setBackgroundColor(getActivity().getResources().getColor(R.color.sky_blue_color));
                tabNameTwo.setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
                tabBackgroundTwo.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                replaceFragment(renterPropertiesFavorite);
                break;
            case 1:
                PrintLog.e("tabPosition", "MAP");
                tabNameOne.setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
                tabBackgroundOne.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabNameTwo.setTextColor(getActivity().getResources().getColor(R.color.white));
                tabBackgroundTwo.setBackgroundColor(getActivity().getResources().getColor(R.color.sky_blue_color));
                replaceFragment(renterPropertiesBlocked);
                break;
        }
    }

    /**
     * The transaction goes through the child fragment manager into this fragment's own frame and
     * adds nothing to the back stack, so Back does not step through earlier tabs. commit()
     * schedules the change rather than running it at once.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayoutForProperties, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    /* NOTIFICATION RECEIVED FROM FIREBASE LISTENER */
    @Override
    public void updateNotificationStatus(boolean newNotificationObject) {
        // Update the notification icon on the UI thread
        final FragmentActivity activity = getActivity();
        // The service can call back while this fragment is not attached to an activity, and then
        // there is no activity to reach the toolbar through.
        if (activity == null) {
            return;
        }
        // Menu icons must be changed on the main thread, and the service callback may arrive on
        // another thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The boolean argument is not read. The icon is taken again from the stored flag,
                // using the same rule as setUpMenu.
                if (new SyreZaPreference(activity).getValue(PreferenceKeys.NOTIFICATION_FLAG).equalsIgnoreCase("true")) {
                    LandingScreen.toolBarLandingScreen.getMenu()
                            .findItem(R.id.menuNotification)
                            .setIcon(R.mipmap.notification_active);
                } else {
                    LandingScreen.toolBarLandingScreen.getMenu()
                            .findItem(R.id.menuNotification)
                            .setIcon(R.mipmap.notification);
                }
            }
        });

    }

}

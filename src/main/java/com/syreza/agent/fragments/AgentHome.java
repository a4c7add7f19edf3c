/*
 * Agent home tab inside LandingScreen, where four tiles either switch LandingScreen's tab host or
 * open the property listing screen. Each time the view is created, it replaces the shared toolbar
 * menu with the notification menu and sets the icon from the NOTIFICATION_FLAG preference. It also
 * registers itself as the static listener on the Firebase messaging service. Incoming updates then
 * call updateNotificationStatus, which reads the same preference again and redraws the icon on the
 * UI thread. It relies on LandingScreen.toolBarLandingScreen and LandingScreen.getInstance() being
 * set while it is shown.
 */
package com.syreza.agent.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syreza.R;
import com.syreza.agent.activity.ListProperty;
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
 * A simple {@link Fragment} subclass.
 */
public class AgentHome extends BaseContainerFragment
        implements View.OnClickListener, UpdateNotificationStatus {


    private View rootView;
    private LinearLayout manageProperties;
    private LinearLayout listAProperty;
    private LinearLayout searchProperty;
    private LinearLayout showings;

    /**
     * The framework needs an empty public constructor to recreate the fragment.
     */
    public AgentHome() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate (R.layout.fragment_agent_home, container, false);

        PrintLog.e("Opened Fragment", "AgentHome.class");


        manageProperties = (LinearLayout) rootView.findViewById(R.id.manageProperties);
        manageProperties.setOnClickListener(this);

        listAProperty = (LinearLayout) rootView.findViewById(R.id.listAProperty);
        listAProperty.setOnClickListener(this);

        searchProperty = (LinearLayout) rootView.findViewById(R.id.searchProperty);
        searchProperty.setOnClickListener(this);

        showings = (LinearLayout) rootView.findViewById(R.id.showings);
        showings.setOnClickListener(this);

        // Runs on every onCreateView, so returning to this tab rebuilds the toolbar menu.
        setUpMenu();

        return rootView;
    }

    private void setUpMenu() {
        // The toolbar is static and shared, so its items are cleared first; otherwise inflating
        // would add to another screen's items.
        LandingScreen.toolBarLandingScreen.getMenu().clear();

        // A static single slot: only the last fragment set here gets updates, and the reference
        // outlives this view, hence the null-activity check in updateNotificationStatus.
        MyAndroidFireBaseMsgService.mUpdateNotificationStatus = this;

        LandingScreen.toolBarLandingScreen.inflateMenu(R.menu.common_notification);
        SyreZaPreference syreZaPreference = new SyreZaPreference(getActivity());
        // "true" in any letter case shows the active icon; any other value shows the plain one.
        if (syreZaPreference.getValue(PreferenceKeys.NOTIFICATION_FLAG).equalsIgnoreCase("true")) {
            LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification_active);
        } else {
            LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification);
        }

        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                PrintLog.e("Tapped Menu ITEM ", "menuNotification");
                Intent notificationIntent = new Intent(getActivity(), Notifications.class);
                startActivity(notificationIntent);
                HelperMethods.animateRightToLeft(getActivity());
                // Returning false leaves the click unconsumed, so normal menu handling can still
                // run after the activity starts.
                return false;
            }
        });

    }

    @Override
    public void updateNotificationStatus(boolean isAllNotificationRead) {
        final Activity activity = getActivity();
        // Returns early when the fragment is detached, since the service can call after this
        // screen is gone.
        if (activity == null) {
            return;
        }
        // Posted to the UI thread because toolbar menu icons may only be changed there, and the
        // caller may run on another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SyreZaPreference syreZaPreference = new SyreZaPreference(activity);
                if (syreZaPreference.getValue(PreferenceKeys.NOTIFICATION_FLAG).equalsIgnoreCase("true")) {
                    LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification_active);
                } else {
                    LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            //region explore
            case R.id.manageProperties:
                // manageProperties and showings both select tab index 2; they differ only in
                // passing 1 or 0 to setOpenFragmentAgentMyProperties.
                LandingScreen.getInstance().getFragmentTabHost().setCurrentTab(2);
                LandingScreen.getInstance().setOpenFragmentAgentMyProperties(1);
                break;

            case R.id.listAProperty:
                startActivity(new Intent(getActivity(), ListProperty.class));
                // The host activity finishes right after ListProperty starts, so going back from
                // the listing screen does not return here; the transition animation is applied to
                // that finishing activity.
                getActivity().finish();
                HelperMethods.animateRightToLeft(getActivity());
                break;

            case R.id.searchProperty:
                // Search switches to tab index 1 with no extra selector.
                LandingScreen.getInstance().getFragmentTabHost().setCurrentTab(1);
                break;

            case R.id.showings:
                LandingScreen.getInstance().getFragmentTabHost().setCurrentTab(2);
                LandingScreen.getInstance().setOpenFragmentAgentMyProperties(0);
                break;
            //endregion
        }
    }

}

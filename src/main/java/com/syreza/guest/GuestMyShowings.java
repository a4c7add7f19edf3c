/*
 * Builds the guest's showings tab: a TabLayout with a single Upcoming tab whose custom view is
 * white text on sky blue, and a child container that holds RenterMyShowingsUpcoming. onCreateView
 * resets the shared toolbar menu, then setupSimpleTabs adds the tab, shows its fragment at once,
 * and registers a listener that sends later selections through setCurrentTabFragment to
 * replaceFragment.
 */
package com.syreza.guest;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.fragment.BaseContainerFragment;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.renter.fragments.RenterMyShowingsPast;
import com.syreza.renter.fragments.RenterMyShowingsUpcoming;

import android.support.v4.app.FragmentTransaction;

public class GuestMyShowings extends BaseContainerFragment {
    // Variable to hold reference to root view.
    private View rootView;

    private SyreZaPreference syreZaPreference;
    private TabLayout tabsLayoutRenterMyShowings;
    private View viewTabOne, viewTabTwo;
    private TextView tabNameOne, tabNameTwo;
    private RelativeLayout tabBackgroundOne, tabBackgroundTwo;
    private RenterMyShowingsUpcoming renterMyShowingsUpcoming;
    private RenterMyShowingsPast renterMyShowingsPast;

    /**
     * Passed to TextView.setTextSize(float), which reads it in scaled pixels (sp).
     */
    float TEXT_SIZE = 13;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guest_myshowings, container, false);
        setUpMenu();
        PrintLog.e("Opened Fragment", "GuestMyShowings.class");
        syreZaPreference = new SyreZaPreference(getActivity());

        //---------Setup Tabs----------
        setupSimpleTabs();

        return rootView;
    }

    private void setUpMenu() {
        // Clears the static toolbar shared through LandingScreen before inflating this tab's menu;
        // the icon shows the login prompt for guests and leaves the click unconsumed.
        LandingScreen.toolBarLandingScreen.getMenu().clear();
        LandingScreen.toolBarLandingScreen.inflateMenu(R.menu.common_notification);
        MenuItem item = LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                String userTypePreference = new SyreZaPreference(getActivity()).getValue(PreferenceKeys.LOGGED_IN_USER_TYPE);
                if (userTypePreference.equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                    DialogConstant.showLoginDialogToGuestUser(getActivity());
                }
                return false;
            }
        });
    }

    /**
     * Setting up tabs for renter my showings
     */
    private void setupSimpleTabs() {

        tabsLayoutRenterMyShowings = rootView.findViewById(R.id.tabsLayoutRenterMyShowings);


        // One instance per view creation, reused each time tab 0 is selected.
        renterMyShowingsUpcoming = new RenterMyShowingsUpcoming();

        //========== START -----Upcoming Tab -----=================================
        tabsLayoutRenterMyShowings.addTab(tabsLayoutRenterMyShowings.newTab().setText(getActivity().getResources().getString(R.string.renter_tab_title_upcoming_Showings)), 0);
        // The custom tab view is inflated without a parent and attached through setCustomView
        // below.
        viewTabOne = LayoutInflater.from(getActivity()).inflate(R.layout.tabs_view, null);
        tabNameOne = viewTabOne.findViewById(R.id.tabName);
        tabNameOne.setText(getActivity().getResources().getString(R.string.renter_tab_title_upcoming_Showings));
        tabNameOne.setTextSize(TEXT_SIZE);
        tabNameOne.setTextColor(getActivity().getResources().getColor(R.color.white));

        tabBackgroundOne = viewTabOne.findViewById(R.id.tabBackground);
        tabBackgroundOne.setBackgroundColor(getActivity().getResources().getColor(R.color.sky_blue_color));

        // getTabAt(0) exists because the tab was just added at index 0.
        tabsLayoutRenterMyShowings.getTabAt(0).setCustomView(viewTabOne);

        // Loads the Upcoming fragment right away instead of waiting for a selection event.
        setCurrentTabFragment(0);
        //========== END -----Upcoming Tab -----=================================


        tabsLayoutRenterMyShowings.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                PrintLog.e("ON TAB SELECTED LISTENER", "tab" + tab.getPosition() + "");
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


    // Shows the fragment of the selected tab
    private void setCurrentTabFragment(int tabPosition) {

        // Only position 0 is handled; any other position leaves the styling and the shown child
        // fragment unchanged.
        if (tabPosition == 0) {

            PrintLog.e("tabPosition", "LIST");
            tabNameOne.setTextColor(getActivity().getResources().getColor(R.color.white));
            tabBackgroundOne.setBackgroundColor(getActivity().getResources().getColor(R.color.sky_blue_color));

            replaceFragment(renterMyShowingsUpcoming);
        }
    }

    public void replaceFragment(Fragment fragment) {
        // The child fragment manager keeps the tab content inside this fragment's lifecycle, and
        // replace removes whatever the container held before.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayoutForTabsMyShowings, fragment);
        // fragment open transition
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commit schedules the transaction to run on the main thread later, not immediately.
        transaction.commit();
    }

}

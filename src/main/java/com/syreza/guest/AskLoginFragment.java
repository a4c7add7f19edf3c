/*
 * Shows a placeholder screen to a guest, resets the shared landing toolbar to the notification
 * menu, and opens the login prompt as soon as the view is created; tapping the notification icon
 * opens the prompt again while the stored user type is guest.
 */
package com.syreza.guest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.fragment.BaseContainerFragment;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;

/**
 * Fragment that asks a guest user to log in.
 */
public class AskLoginFragment extends BaseContainerFragment {

    // Variable to hold reference to root view.
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_renter_myshowings, container, false);
        setUpMenu();
        DialogConstant.showLoginDialogToGuestUser(getActivity());
        return rootView;
    }

    private void setUpMenu() {
        // The toolbar is a static field of LandingScreen shared across screens, so its menu is
        // cleared before this fragment's menu is inflated.
        LandingScreen.toolBarLandingScreen.getMenu().clear();
        LandingScreen.toolBarLandingScreen.inflateMenu(R.menu.common_notification);
        MenuItem item = LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The user type is read fresh on each tap; returning false leaves the click
                // unconsumed so other menu handlers still run.
                String userTypePreference = new SyreZaPreference(getActivity()).getValue(PreferenceKeys.LOGGED_IN_USER_TYPE);
                if (userTypePreference.equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                    DialogConstant.showLoginDialogToGuestUser(getActivity());
                }
                return false;
            }
        });
    }
}

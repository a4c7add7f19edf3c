/*
 * Builds the guest's account tab: four fixed rows (log in, about us, contact us, help) in a
 * RecyclerView, plus the shared toolbar notification menu. onCreateView inflates the layout, then
 * setAdapter fills the list and attaches the adapter, and setList registers the click handler that
 * maps each row's number to an activity. The notification item shows the login prompt while the
 * stored user type is guest.
 */
package com.syreza.guest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.application.AboutUs;
import com.syreza.common.activity.application.ContactUsActivity;
import com.syreza.common.activity.application.FAQWebActivity;
import com.syreza.common.activity.startup.WelcomeActivity;
import com.syreza.common.fragment.BaseContainerFragment;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.renter.adapter.RenterMyAccountListAdapter;
import com.syreza.agent.modal.AgentMyAccountBean;

import java.util.ArrayList;

import android.support.v4.content.ContextCompat;

/**
 * My Account tab of Guest User
 */
public class GuestMyAccount extends BaseContainerFragment {


    private View view;
    //==============Account view page list item==================
    RecyclerView renterMyAccountItemsList;
    /**
     * Rows in display order; the click handler looks them up by adapter position.
     */
    private ArrayList<AgentMyAccountBean> listOfItems;
    private RenterMyAccountListAdapter renterMyAccountListAdapter;


    private SyreZaPreference syreZaPreference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_renter_my_account, container, false);


        syreZaPreference=new SyreZaPreference(getActivity());


        //==============Account view page list item==================
        renterMyAccountItemsList = view.findViewById(R.id.renterMyAccountItemsList);
        setAdapter();
        setUpMenu();
        return view;
    }

    /**
     * Method to setup menu
     */
    private void setUpMenu() {
        // Clears the static toolbar shared through LandingScreen before inflating this tab's menu.
        LandingScreen.toolBarLandingScreen.getMenu().clear();
        LandingScreen.toolBarLandingScreen.inflateMenu(R.menu.common_notification);
        MenuItem item = LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Checked on each tap; false leaves the click unconsumed.
                String userTypePreference = new SyreZaPreference(getActivity()).getValue(PreferenceKeys.LOGGED_IN_USER_TYPE);
                if (userTypePreference.equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                    DialogConstant.showLoginDialogToGuestUser(getActivity());
                }
                return false;
            }
        });
    }



    /**
     * Each row gets 1 to 4 as its first constructor argument, and the click switch has one case
     * per number, so a row keeps its action only while its number is kept with it.
     */
    private void setAdapter() {
        //-------setting up UI for list----
        listOfItems = new ArrayList<>();

        listOfItems.add(new AgentMyAccountBean(1, getString(R.string.account_log_in), ContextCompat.getDrawable(getActivity(), R.mipmap.profile), false));
        listOfItems.add(new AgentMyAccountBean(2, getString(R.string.account_about_us), ContextCompat.getDrawable(getActivity(), R.mipmap.about), false));
        listOfItems.add(new AgentMyAccountBean(3, getString(R.string.account_contact_us), ContextCompat.getDrawable(getActivity(), R.mipmap.contact), false));
        listOfItems.add(new AgentMyAccountBean(4, getString(R.string.account_help), ContextCompat.getDrawable(getActivity(), R.mipmap.help), false));



        //Account view adapter
        renterMyAccountListAdapter = new RenterMyAccountListAdapter(getActivity(), listOfItems);
        LinearLayoutManager movieLayoutManager = new LinearLayoutManager(getActivity());
        renterMyAccountItemsList.setLayoutManager(movieLayoutManager);
        renterMyAccountItemsList.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that adapter changes don't alter its own size, so it can skip
        // relayout; the list here holds four rows.
        renterMyAccountItemsList.setHasFixedSize(true);
        renterMyAccountItemsList.setAdapter(renterMyAccountListAdapter);

        // Must follow adapter creation because setList registers its listener on that adapter.
        setList();

    }

    private void setList() {
        renterMyAccountListAdapter.setOnCardItemClickListener(new RenterMyAccountListAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View view, int position) {
                PrintLog.v("syreza", "POSITION TAPPED ="+listOfItems.get(position).itemAddedAtPosition());
                // Switches on the row's stored number rather than the raw position; a number
                // outside 1 to 4 does nothing.
                switch (listOfItems.get(position).itemAddedAtPosition()) {
                    case 1:
                        // Open Welcome Screen
                        Intent intent = new Intent(getActivity(), WelcomeActivity.class);
                        // Clears the whole task and starts WelcomeActivity as the new root, then
                        // finishes the host so Back can't return to the guest screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        getActivity().finish();
                        break;
                    case 2:
                        //About us
                        Intent aboutUsActivity = new Intent(getActivity(), AboutUs.class);
                        startActivity(aboutUsActivity);
                        // Started from the fragment; the slide animation is applied to the host
                        // activity right after the start call.
                        HelperMethods.animateRightToLeft(getActivity());
                        break;
                    case 3:
                        Intent contactUsIntent = new Intent(getActivity(), ContactUsActivity.class);
                        startActivity(contactUsIntent);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;
                    case 4:
                        // Open help in webview.
                        Intent FAQWebViewIntent = new Intent(getActivity(), FAQWebActivity.class);
                        startActivity(FAQWebViewIntent);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;
                }

            }
        });


    }
}

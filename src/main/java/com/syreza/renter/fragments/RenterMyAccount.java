/*
 * Builds the renter's account screen: a RecyclerView of menu rows plus a notification icon on the
 * shared landing-screen toolbar. Each row carries a fixed numeric id. onCreateView registers the
 * fragment as the Firebase message service's notification listener, then fills the list and the
 * toolbar. Row taps are routed by id to the matching activity or to a logout dialog. The
 * notification flag in preferences drives both the toolbar icon and the badge on the Notifications
 * row. The flag is reread when a push update arrives, and when the Notifications screen, opened
 * with request code 501, returns RESULT_OK.
 */
package com.syreza.renter.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.Notifications;
import com.syreza.common.activity.Transactions;
import com.syreza.common.activity.application.AboutUs;
import com.syreza.common.activity.application.ContactUsActivity;
import com.syreza.common.activity.application.FAQWebActivity;
import com.syreza.common.activity.application.LogoutApplication;
import com.syreza.common.activity.user.ChangePassword;
import com.syreza.common.activity.user.Settings;
import com.syreza.common.activity.user.UserProfileActivity;
import com.syreza.common.fragment.BaseContainerFragment;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogForAction;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.listener.UpdateNotificationStatus;
import com.syreza.fcm.MyAndroidFireBaseMsgService;
import com.syreza.renter.adapter.RenterMyAccountListAdapter;
import com.syreza.agent.modal.AgentMyAccountBean;

import java.util.ArrayList;

public class RenterMyAccount extends BaseContainerFragment implements UpdateNotificationStatus{

    private View view;
    private RecyclerView renterMyAccountItemsList;
    /**
     * Rows in display order. Each bean holds a fixed id that setList switches on, so a row's
     * position and its id stop matching once a row is left out.
     */
    private ArrayList<AgentMyAccountBean> listOfItems;
    /**
     * Kept as a field so later notification updates can redraw a single row through
     * notifyItemChanged.
     */
    private RenterMyAccountListAdapter renterMyAccountListAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_renter_my_account, container, false);
        // Static hook on the message service: whichever fragment set it most recently receives the
        // status callbacks, so it is set again on every view creation.
        MyAndroidFireBaseMsgService.mUpdateNotificationStatus = this;
        renterMyAccountItemsList = (RecyclerView) view.findViewById(R.id.renterMyAccountItemsList);

        // Must run after the RecyclerView lookup above, because setAdapter configures that view
        // directly.
        setAdapter();
        setUpMenu();

        return view;
    }

    private void setUpMenu() {



        // The toolbar belongs to the landing screen and is shared, so it is cleared first.
        // Otherwise this menu would be added on top of items left by another fragment.
        LandingScreen.toolBarLandingScreen.getMenu().clear();
        LandingScreen.toolBarLandingScreen.inflateMenu(R.menu.common_notification);

        // check if the user has notification or not
        if (new SyreZaPreference(getActivity()).getValue(PreferenceKeys.NOTIFICATION_FLAG)
                .equalsIgnoreCase("true")) {
            // Only the text "true", in any letter case, selects the active icon; any other stored
            // value shows the plain one.
            LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification_active);
        } else {
            LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification);

        }



        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                PrintLog.e("Tapped Menu ITEM ","menuNotification");
                Intent intent = new Intent(getActivity(),Notifications.class);
                // Request code 501 is the value onActivityResult looks for to refresh the badge
                // when Notifications returns.
                startActivityForResult(intent,501);
                HelperMethods.animateRightToLeft(getActivity());
                // Returning false leaves the click unconsumed, so the menu's default handling may
                // still run after this.
                return false;
            }
        });
    }

    private void setAdapter() {
        listOfItems = new ArrayList<>();
        // Ids are what setList dispatches on, not list positions; Profile is always id 1 and
        // first.
        listOfItems.add(new AgentMyAccountBean(1, getString(R.string.account_my_profile), ContextCompat.getDrawable(getActivity(), R.mipmap.profile), false));
        // A missing or empty flag gives no badge. Otherwise Boolean.parseBoolean is true only for
        // "true" in any case, so a stored "yes" also gives false.
        if (new SyreZaPreference(getActivity()).getValue(PreferenceKeys.NOTIFICATION_FLAG) != null && !new SyreZaPreference(
                getActivity()).getValue(PreferenceKeys.NOTIFICATION_FLAG).equalsIgnoreCase("")) {
            boolean notificationFlag = Boolean.parseBoolean(new SyreZaPreference(
                    getActivity()).getValue(PreferenceKeys.NOTIFICATION_FLAG));
            listOfItems.add(new AgentMyAccountBean(3,
                    getString(R.string.account_notifications), ContextCompat.getDrawable(getActivity() , R.mipmap.notifications), notificationFlag));
        } else {
            listOfItems.add(new AgentMyAccountBean(3,
                    getString(R.string.account_notifications),ContextCompat.getDrawable(getActivity() , R.mipmap.notifications), false));

        }
        listOfItems.add(new AgentMyAccountBean(4, getString(R.string.account_about_us), ContextCompat.getDrawable(getActivity() , R.mipmap.about), false));
        listOfItems.add(new AgentMyAccountBean(5, getString(R.string.account_contact_us), ContextCompat.getDrawable(getActivity() , R.mipmap.contact), false));

        // Only an account whose stored type equals the normal-account key gets Change password (id
        // 6). Facebook and Google logins get no row here, so later rows move up. For example,
        // position 4 holds Settings (id 7) for a Facebook account but Change password for a normal
        // one.
        if (new SyreZaPreference(getActivity()).getValue(PreferenceKeys.LOGGED_ACCOUNT_TYPE).equals(PreferenceKeys.ACCOUNT_NORMAL.getKey())) {
            listOfItems.add(new AgentMyAccountBean(6, getString(R.string.account_change_password),ContextCompat.getDrawable(getActivity() , R.mipmap.password), false));
        } else if (new SyreZaPreference(getActivity()).getValue(PreferenceKeys.LOGGED_ACCOUNT_TYPE).equals(PreferenceKeys.ACCOUNT_FACEBOOK.getKey())) {

        } else if (new SyreZaPreference(getActivity()).getValue(PreferenceKeys.LOGGED_ACCOUNT_TYPE).equals(PreferenceKeys.ACCOUNT_GOOGLE.getKey())) {

        }
        listOfItems.add(new AgentMyAccountBean(7, getString(R.string.account_settings),ContextCompat.getDrawable(getActivity() , R.mipmap.settings), false));

        listOfItems.add(new AgentMyAccountBean(8, getString(R.string.account_help), ContextCompat.getDrawable(getActivity() , R.mipmap.help), false));
        listOfItems.add(new AgentMyAccountBean(9, getString(R.string.account_logout),ContextCompat.getDrawable(getActivity() , R.mipmap.logout), false));


        // setHasFixedSize tells the RecyclerView that its own size does not depend on adapter
        // content, so item changes need no full relayout.
        renterMyAccountListAdapter = new RenterMyAccountListAdapter(getActivity(), listOfItems);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        renterMyAccountItemsList.setLayoutManager(mLayoutManager);
        renterMyAccountItemsList.setItemAnimator(new DefaultItemAnimator());
        renterMyAccountItemsList.setHasFixedSize(true);
        renterMyAccountItemsList.setAdapter(renterMyAccountListAdapter);

        // Must follow the adapter's creation, since it attaches the click listener to that
        // adapter.
        setList();

    }

    private void setList() {
        renterMyAccountListAdapter.setOnCardItemClickListener(new RenterMyAccountListAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View v, int position) {
                // The switch reads the row's id rather than the tapped position, so each tap
                // reaches the right screen whether or not the Change password row is present.
                PrintLog.v("syreza", "POSITION TAPPED =" + listOfItems.get(position).itemAddedAtPosition());
                switch (listOfItems.get(position).itemAddedAtPosition()) {
                    case 1:


                        Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                        startActivity(intent);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;

                    case 2:
                        Intent intentTransactions = new Intent(getActivity(), Transactions.class);
                        startActivity(intentTransactions);
                        HelperMethods.animateRightToLeft(getActivity());

                        break;

                    case 3:
                        PrintLog.v("syreza", "POSITION 3");
                        Intent intentNotification = new Intent(getActivity(), Notifications.class);
                        // Uses the same request code as the toolbar icon, so returning from either
                        // entry point refreshes the badge.
                        startActivityForResult(intentNotification,501);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;

                    case 4:
                        PrintLog.v("syreza", "POSITION 4");
                        Intent intentAboutUs = new Intent(getActivity(), AboutUs.class);
                        startActivity(intentAboutUs);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;

                    case 5:
                        PrintLog.v("syreza", "POSITION 5");
                        Intent intentContactUs = new Intent(getActivity(), ContactUsActivity.class);
                        startActivity(intentContactUs);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;
                    case 6:
                        PrintLog.v("syreza", "POSITION 6");
                        Intent intentChangePassword = new Intent(getActivity(), ChangePassword.class);
                        startActivity(intentChangePassword);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;
                    case 7:
                        PrintLog.v("syreza", "POSITION 7");
                        Intent intentSettings = new Intent(getActivity(), Settings.class);
                        startActivity(intentSettings);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;
                    case 8:
                        PrintLog.v("syreza", "POSITION 8");

                        PrintLog.v("syreza", "POSITION 11");
                        Intent intentFAQ = new Intent(getActivity(), FAQWebActivity.class);
                        startActivity(intentFAQ);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;

                    case 9:

                        // Asks for confirmation before logging out; declining does nothing.
                        DialogForAction.showDialogForAskQuestion(getActivity(),
                                getActivity().getResources().getString(R.string.dialog_ask_for_logout),
                                new DialogForAction.OnAskQuestionListener() {
                                    @Override
                                    public void onAccepted() {

                                        LogoutApplication.logoutFromTheApplication(getActivity());
                                    }

                                    @Override
                                    public void onDeclined() {
                                    }
                                });
                        break;


                    // Ids with no case only log.
                    default:
                        PrintLog.v("syreza", "default ");
                }
            }
        });
    }

    @Override
    public void updateNotificationStatus(boolean status) {


        // The try covers posting the Runnable, for example when getActivity returns null. The body
        // of run executes later, outside this block.
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    String notiFlag = new SyreZaPreference(getActivity()).getValue(PreferenceKeys.NOTIFICATION_FLAG);
                    if(notiFlag.equalsIgnoreCase("true")){
                        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification_active);
                    }else{
                        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification);
                    }

                    // The Notifications row is found by comparing its label with the string
                    // resource, and only that row is redrawn.
                    for(int i=0;i<listOfItems.size();i++){
                        if(listOfItems.get(i).getNameOfAccountItem().equals(getString(R.string.account_notifications))){
                            listOfItems.get(i).setShowNotificationCount(Boolean.parseBoolean(notiFlag));
                            renterMyAccountListAdapter.notifyItemChanged(i,listOfItems);
                        }
                    }


                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        try {

            switch (resultCode){
                case Activity.RESULT_OK:

                    switch (requestCode){
                        case 501:

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    // Same refresh as updateNotificationStatus: the toolbar icon
                                    // and the badge on the Notifications row both follow the
                                    // stored flag.
                                    String notiFlag = new SyreZaPreference(getActivity()).getValue(PreferenceKeys.NOTIFICATION_FLAG);
                                    if(notiFlag.equalsIgnoreCase("true")){
                                        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification_active);
                                    }else{
                                        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification);
                                    }

                                    for(int i=0;i<listOfItems.size();i++){
                                        if(listOfItems.get(i).getNameOfAccountItem().equals(getString(R.string.account_notifications))){
                                            listOfItems.get(i).setShowNotificationCount(Boolean.parseBoolean(notiFlag));
                                            renterMyAccountListAdapter.notifyItemChanged(i,listOfItems);
                                        }
                                    }


                                }
                            });

                            break;

                    }
                    break;
            }

        }catch(Exception e){
            e.printStackTrace();
        }




    }
}

/*
 * Builds the agent's account menu as a vertical list of fixed rows, each tagged with a numeric id,
 * and sends taps to screens by that id rather than by row position. When its view is created it
 * registers itself with the Firebase messaging service as the notification-status listener. It
 * then fills the list, wires the tap handler and rebuilds the landing screen's shared toolbar
 * menu. The stored NOTIFICATION_FLAG preference drives both the toolbar bell icon and the dot on
 * the notifications row. That flag is re-read when the service reports a change and when the
 * notifications screen (request 501) returns RESULT_OK.
 */
package com.syreza.agent.fragments;

import android.app.Activity;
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
import com.syreza.agent.activity.ListProperty;
import com.syreza.agent.activity.ManageSchedule;
import com.syreza.agent.activity.Metrics;
import com.syreza.agent.adapter.AgentMyAccountListAdapter;
import com.syreza.agent.modal.AgentMyAccountBean;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.Notifications;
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

import java.util.ArrayList;

import android.support.v4.content.ContextCompat;

/**
 * Tab fragment hosted by LandingScreen; it implements UpdateNotificationStatus so that the
 * messaging service can ask it to refresh the notification indicators.
 */
public class AgentMyAccount extends BaseContainerFragment implements UpdateNotificationStatus {

    /**
     * Root view inflated in onCreateView and handed back to the fragment manager.
     */
    private View view;

    private RecyclerView agentMyAccountItemsList;

    private AgentMyAccountListAdapter agentMyAccountListAdapter;

    /**
     * Row models shared by reference with the adapter, so changes made here show up after a notify
     * call. Ids run 1 to 12, but id 9 is present only for normal logins, so past index 8 a row's
     * position and its id can differ.
     */
    private ArrayList<AgentMyAccountBean> listOfItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_agent_my_account, container,false);

        // The service's static listener now points at this fragment, so notification changes are
        // delivered to the most recently created instance.
        MyAndroidFireBaseMsgService.mUpdateNotificationStatus=this;

        agentMyAccountItemsList = (RecyclerView) view.findViewById(R.id.agentMyAccountItemsList);

        // Must run after the RecyclerView is looked up, since setAdapter configures it directly.
        setAdapter();

        setUpMenu();

        return view;
    }

    /***************
     *  SET UP COMMON TOOLBAR USABLE FOR ALL SCREENS
     ****************/
    private void setUpMenu() {
        // Clearing first keeps the shared toolbar from piling up menu items left by other tabs or
        // by earlier calls.
        LandingScreen.toolBarLandingScreen.getMenu().clear();
        LandingScreen.toolBarLandingScreen.inflateMenu(R.menu.common_notification);
        // Any casing of "true" lights the active bell; any other stored value shows the plain
        // bell.
        if (new SyreZaPreference(getActivity()).getValue(PreferenceKeys.NOTIFICATION_FLAG).equalsIgnoreCase("true"))
            LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification_active);
        else
            LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification);

        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                PrintLog.e("Tapped Menu ITEM ","menuNotification");
                Intent i = new Intent(getActivity(), Notifications.class);
                // Request code 501 is the one onActivityResult watches to refresh the bell and the
                // row dot when the user comes back.
                startActivityForResult(i,501);
                HelperMethods.animateRightToLeft(getActivity());
            // Returning false leaves the click unconsumed, so the normal menu handling of the
            // hosting activity can still see it.
            return false;
            }
        });
    }

    private void setAdapter() {

        // A new list is built each time the view is created, so the rows always reflect the
        // current preferences.
        listOfItems = new ArrayList<>();
        // Arguments are id, label, icon and whether to show the dot; the id is what the switch in
        // setList dispatches on.
        listOfItems.add(new AgentMyAccountBean(1,getString(R.string.account_my_profile), ContextCompat.getDrawable(getActivity(),R.mipmap.profile),false));
        listOfItems.add(new AgentMyAccountBean(2,getString(R.string.account_metrics),ContextCompat.getDrawable(getActivity(),R.mipmap.metrics),false));
        listOfItems.add(new AgentMyAccountBean(3,getString(R.string.account_list_a_property), ContextCompat.getDrawable(getActivity(),R.mipmap.listproperty),false));
        listOfItems.add(new AgentMyAccountBean(4,getString(R.string.account_my_properties), ContextCompat.getDrawable(getActivity(),R.mipmap.myproperty),false));
        listOfItems.add(new AgentMyAccountBean(5,getString(R.string.account_manage_schedule), ContextCompat.getDrawable(getActivity(),R.mipmap.manage_schedule),false));

        // Null or empty flags fall to the else branch with no dot. Otherwise parseBoolean is true
        // only for "true" in any case, so a value such as "yes" also gives no dot.
        if(new SyreZaPreference(getActivity()).getValue(PreferenceKeys.NOTIFICATION_FLAG)!=null
                && !new SyreZaPreference(getActivity()).getValue(PreferenceKeys.NOTIFICATION_FLAG).equalsIgnoreCase("")){
            boolean showNotificationDot =Boolean.parseBoolean(new SyreZaPreference(getActivity()).getValue(PreferenceKeys.NOTIFICATION_FLAG));
        listOfItems.add(new AgentMyAccountBean(6,getString(R.string.account_notifications), ContextCompat.getDrawable(getActivity(),R.mipmap.notifications),showNotificationDot));
        }else{
            listOfItems.add(new AgentMyAccountBean(6,getString(R.string.account_notifications), ContextCompat.getDrawable(getActivity(),R.mipmap.notifications),false));
        }

        listOfItems.add(new AgentMyAccountBean(7,getString(R.string.account_about_us), ContextCompat.getDrawable(getActivity(),R.mipmap.about),false));
        listOfItems.add(new AgentMyAccountBean(8,getString(R.string.account_contact_us), ContextCompat.getDrawable(getActivity(),R.mipmap.contact),false));

        // Only normal accounts get the change-password row (id 9). For Facebook and Google logins
        // no row is added, so Settings, Help and Logout each move up one position.
        if(new SyreZaPreference(getActivity()).getValue(PreferenceKeys.LOGGED_ACCOUNT_TYPE).equals(PreferenceKeys.ACCOUNT_NORMAL.getKey())){
            listOfItems.add(new AgentMyAccountBean(9,getString(R.string.account_change_password), ContextCompat.getDrawable(getActivity(),R.mipmap.password),false));
            //NORMAL LOGIN and hide change password for google and facebook
        }else if(new SyreZaPreference(getActivity()).getValue(PreferenceKeys.LOGGED_ACCOUNT_TYPE).equals(PreferenceKeys.ACCOUNT_FACEBOOK.getKey())){
            //FACEBOOKLOGIN
        }else if(new SyreZaPreference(getActivity()).getValue(PreferenceKeys.LOGGED_ACCOUNT_TYPE).equals(PreferenceKeys.ACCOUNT_GOOGLE.getKey())){
            //GOOGLE LOGIN

        }

        listOfItems.add(new AgentMyAccountBean(10,getString(R.string.account_settings), ContextCompat.getDrawable(getActivity(),R.mipmap.settings),false));
        listOfItems.add(new AgentMyAccountBean(11,getString(R.string.account_help), ContextCompat.getDrawable(getActivity(),R.mipmap.help),false));
        listOfItems.add(new AgentMyAccountBean(12,getString(R.string.account_logout), ContextCompat.getDrawable(getActivity(),R.mipmap.logout),false));

        // The adapter receives this same list instance, which updateNotificationStatus later
        // changes in place.
        agentMyAccountListAdapter = new AgentMyAccountListAdapter(getActivity(), listOfItems);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        agentMyAccountItemsList.setLayoutManager(mLayoutManager);
        agentMyAccountItemsList.setItemAnimator(new DefaultItemAnimator());
        // Safe to declare because the row count is fixed once the list is built.
        agentMyAccountItemsList.setHasFixedSize(true);
        agentMyAccountItemsList.setAdapter(agentMyAccountListAdapter);

        // Must follow adapter creation, because setList registers the click listener on the
        // adapter.
        setList();

    }

    private void setList() {

        agentMyAccountListAdapter.setOnCardItemClickListener(new AgentMyAccountListAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View cardView, int position) {

                PrintLog.v("syreza","POSITION TAPPED ="+listOfItems.get(position).itemAddedAtPosition());

                // Dispatches on the row's stored id, not its position. Example: for a Google
                // login, tapping position 8 (zero-based) finds id 10 and opens Settings; for a
                // normal login the same position is id 9, Change Password.
                switch (listOfItems.get(position).itemAddedAtPosition()){

                    case 1:
                        PrintLog.v("syreza","POSITION 1");
                        Intent i = new Intent(getActivity(), UserProfileActivity.class);
                        startActivity(i);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;
                    case 2:
                        PrintLog.v("syreza","POSITION 2");
                        Intent j = new Intent(getActivity(), Metrics.class);
                        startActivity(j);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;
                    case 3:
                        PrintLog.v("syreza","POSITION 3");
                        Intent k = new Intent(getActivity(), ListProperty.class);
                        startActivity(k);
                        // Unlike the other rows, this one also finishes the hosting activity, so
                        // pressing back from ListProperty does not return to this menu.
                        getActivity().finish();
                        HelperMethods.animateRightToLeft(getActivity());
                        break;
                    case 4:
                        PrintLog.v("syreza","POSITION 4");
                        // Starts no activity: it switches the landing screen to tab index 2 and
                        // passes 1 to setOpenFragmentAgentMyProperties.
                        LandingScreen.getInstance().getFragmentTabHost().setCurrentTab(2);
                        LandingScreen.getInstance().setOpenFragmentAgentMyProperties(1);
                        break;
                    case 5:
                        PrintLog.v("syreza","POSITION 5");
                        Intent l = new Intent(getActivity(), ManageSchedule.class);
                        startActivity(l);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;
                    case 6:
                        PrintLog.v("syreza","POSITION 6");
                        Intent in = new Intent(getActivity(), Notifications.class);
                        // Uses the same request code as the toolbar bell, so both entry points get
                        // the same refresh on return.
                        startActivityForResult(in,501);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;
                    case 7:
                        PrintLog.v("syreza","POSITION 7");
                        Intent i7 = new Intent(getActivity(), AboutUs.class);
                        startActivity(i7);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;
                    case 8:
                        PrintLog.v("syreza","POSITION 8");
                        Intent i8 = new Intent(getActivity(), ContactUsActivity.class);
                        startActivity(i8);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;
                    case 9:
                        PrintLog.v("syreza","POSITION 9");
                        Intent i9 = new Intent(getActivity(), ChangePassword.class);
                        startActivity(i9);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;
                    case 10:
                        PrintLog.v("syreza","POSITION 10");
                        Intent i10 = new Intent(getActivity(), Settings.class);
                        startActivity(i10);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;
                    case 11:
                        PrintLog.v("syreza","POSITION 11");
                        Intent i11 = new Intent(getActivity(), FAQWebActivity.class);
                        startActivity(i11);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;
                    case 12:
                        PrintLog.v("syreza","POSITION 11");
                        // Logout runs only if the user accepts the confirmation; declining closes
                        // the dialog and does nothing else.
                        DialogForAction.showDialogForAskQuestion(getActivity(), getActivity().getResources().getString(R.string.dialog_ask_for_logout), new DialogForAction.OnAskQuestionListener() {
                            @Override
                            public void onAccepted() {
                                LogoutApplication.logoutFromTheApplication(getActivity());
                            }

                            @Override
                            public void onDeclined() {

                            }
                        });
                        break;
                    // Ids outside 1 to 12 are only logged.
                    default:PrintLog.v("syreza","POSITION default");
                }
            }
        });
    }


    @Override
    public void updateNotificationStatus(boolean showNotificationDot) {
        // Only covers posting the runnable, for example when getActivity() is null after
        // detaching. Exceptions thrown inside run() happen later on the UI thread and are not
        // caught here.
        try {
            // The toolbar and adapter are touched on the UI thread because the messaging service
            // makes this call. Both indicators are set from the stored preference, not from the
            // boolean argument.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String notifyStatus=new SyreZaPreference(getActivity()).getValue(PreferenceKeys.NOTIFICATION_FLAG);
                    if(notifyStatus.equalsIgnoreCase("true"))
                        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification_active);
                    else
                        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification);

                    for(int i=0;i<listOfItems.size();i++){
                        // Finds the notifications row by its label text, not by id 6, and updates
                        // every row whose label matches.
                        if(listOfItems.get(i).getNameOfAccountItem().equals(getString(R.string.account_notifications))){
                            listOfItems.get(i).setShowNotificationCount(Boolean.parseBoolean(notifyStatus));
                            // Redraws only that row, passing the list as the change payload.
                            agentMyAccountListAdapter.notifyItemChanged(i,listOfItems);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK triggers a refresh; a cancelled or failed return leaves the icon and the
        // dot as they were.
        switch (resultCode) {
            case Activity.RESULT_OK:

                switch (requestCode) {

                    // Matches the request code used by both the bell and the notifications row,
                    // and repeats the refresh done in updateNotificationStatus.
                    case 501:
                        try {
                            // This callback already runs on the UI thread, so runOnUiThread
                            // executes the runnable right away instead of queuing it.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String notifyStatus=new SyreZaPreference(getActivity()).getValue(PreferenceKeys.NOTIFICATION_FLAG);
                                    if(notifyStatus.equalsIgnoreCase("true"))
                                        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification_active);
                                    else
                                        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification);

                                    for(int i=0;i<listOfItems.size();i++){
                                        if(listOfItems.get(i).getNameOfAccountItem().equals(getString(R.string.account_notifications))){
                                            listOfItems.get(i).setShowNotificationCount(Boolean.parseBoolean(notifyStatus));
                                            agentMyAccountListAdapter.notifyItemChanged(i,listOfItems);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:break;
                }
                break;
            default:
                break;
        }
    }
}

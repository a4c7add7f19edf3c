/*
 * Shows the signed-in user's message threads as a paged list, fetched one page at a time from the
 * inbox web service and appended as the user scrolls down. onCreateView registers push-message
 * listeners, builds the views and requests page 1. Each successful page goes through
 * parseInboxListing into the shared list, after which setOnScrollForList refreshes the adapter,
 * stores the unread total and re-arms the scroll trigger. The fields pageNumberShowing,
 * totalPagesInList and loadMoreDataFromServer hold the paging state; setPaginationData resets them
 * and restorePaging undoes a page that failed. Push callbacks update rows and the toolbar icon in
 * place, and returning from a chat reloads the list from page 1.
 */
package com.syreza.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.activity.ChatActivity;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.Notifications;
import com.syreza.common.activity.ViewProfile;
import com.syreza.common.adapter.InboxListAdapter;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.listener.UpdateNotificationStatus;
import com.syreza.common.listener.UpdateThreadStatus;
import com.syreza.common.modal.InboxListingBean;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;
import com.syreza.fcm.MyAndroidFireBaseMsgService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment behind the inbox tab. It acts as the thread-status listener and the notification-status
 * listener that the messaging service calls.
 */
public class InboxListing extends BaseContainerFragment implements UpdateNotificationStatus, UpdateThreadStatus {

    private View view;
    private InboxListAdapter inboxListAdapter;
    /**
     * The adapter is given this same list object, so every add, remove or clear here must be
     * followed by an adapter notify call. It is a field, so it can outlive a view and still hold
     * rows from an earlier view.
     */
    private ArrayList<InboxListingBean> inboxListingModalArrayList = new ArrayList<>();
    private RecyclerView inboxRecyclerView;
    private LinearLayoutManager layoutManager;
    private TextView textViewNoRecordFound;
    /**
     * The 1-based number of the page most recently requested. It is sent as the "page" parameter.
     */
    private int pageNumberShowing;
    /**
     * The scroll latch. When true, a scroll to the bottom may request the next page.
     */
    private boolean loadMoreDataFromServer;
    /**
     * The last page number reported by the server, or 0 until a response carries a usable
     * last_page. While it is 0, no scroll load is ever sent.
     */
    private int totalPagesInList;
    private RelativeLayout loadMoreLayout;
    /**
     * Scroll measurements taken on each downward scroll. They are only read inside the scroll
     * listener.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;
    private boolean showProgressBarLoading = false;
    /**
     * Running sum of unread_message_count over every row parsed since the last reset.
     */
    private int message_count = 0;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_common_inbox, container, false);

        // Static hook the push service uses to reach this fragment. onDestroyView clears it.
        MyAndroidFireBaseMsgService.mUpdateThreadStatus = this;

        intiViews();

        setUpMenu();

        if (CheckInternet.isInternetOn(getActivity())) {
            // The list may still hold rows from a previous view of this same fragment instance.
            // Clearing it stops page 1 from being appended after them.
            if (inboxListingModalArrayList != null) {
                inboxListingModalArrayList.clear();
            }
            setPaginationData();
            // This must come after setPaginationData, because that method turns the flag off. Only
            // this first load shows the full-screen spinner.
            showProgressBarLoading = true;
            callInboxListingWebService();

        } else {
            DialogConstant.showInternetNotWorking(getActivity());
        }

        // The request above is only queued. Retrofit delivers its callback on the main thread
        // after onCreateView returns, so the adapter built here already exists when
        // parseInboxListing notifies it.
        setAdapter();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The hook is cleared only if it still points at this instance, so a newer instance that
        // has already registered keeps its hook.
        if (MyAndroidFireBaseMsgService.mUpdateThreadStatus == this) {
            MyAndroidFireBaseMsgService.mUpdateThreadStatus = null;
        }
    }

    private void intiViews() {

        textViewNoRecordFound = (TextView) view.findViewById(R.id.textViewNoRecordFound);
        // This label is shown by setOnScrollForList when the list is empty after a page loads.
        textViewNoRecordFound.setText("No inbox listing yet!");
        loadMoreLayout = (RelativeLayout) view.findViewById(R.id.loadMoreLayout);
    }

    /**
     * Resets paging to the first page, re-opens loading and zeroes the unread total. It also turns
     * the spinner flag off, so a caller that wants a spinner must set it afterwards.
     */
    private void setPaginationData() {
        totalPagesInList = 0;
        pageNumberShowing = 1;
        loadMoreDataFromServer = true;
        showProgressBarLoading = false;
        message_count = 0;
    }


    private void callInboxListingWebService() {

        // The spinner is shown only when the caller set the flag. Scroll-triggered loads clear it
        // and show the footer row instead.
        if (showProgressBarLoading) {
            CustomProgressBar.showProgressOnNetworkCall(getActivity());
        }

        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(pageNumberShowing));
        Call<ResponseBody> call = wsi.getInbox(map);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            // The loader is hidden even when no spinner was shown, so every branch
                            // that ends a request hides it.
                            CustomProgressBar.hideLoader();
                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));

                            // success is compared as a string. A value other than "true" or
                            // "false" leads to no parse and no message.
                            if (jsonObject.getString("success").equals("true")) {

                                parseInboxListing(jsonObject);

                            } else if (jsonObject.getString("success").equals("false")) {

                                // The server sends its error either as an object or as an array.
                                // For an array, only the first entry's message is shown.
                                Object errorObject = jsonObject.get("error");
                                if (errorObject instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObject.getJSONObject("error").getString("message"));

                                } else if (errorObject instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                                // A page the server rejected did not load, so the page number is
                                // stepped back and the latch is reopened.
                                restorePaging();
                            }

                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }

                } else if (!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    restorePaging();
                    try {
                        HelperMethods.responseNotSuccessful(response, getActivity());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                restorePaging();
                DialogConstant.showErrorMessageHTTP(getActivity(), HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });

    }

    // Steps back a page that was not loaded and re-opens the scroll latch.
    private void restorePaging() {
        // This acts only when a scroll load closed the latch. A failed first page leaves the latch
        // true, so the page stays 1. If page 3 was requested by scrolling and fails,
        // pageNumberShowing goes from 3 back to 2, and the next scroll asks for page 3 again.
        if (!loadMoreDataFromServer) {
            pageNumberShowing = pageNumberShowing - 1;
            loadMoreDataFromServer = true;
            loadMoreLayout.setVisibility(View.GONE);
        }
    }

    private boolean parseInboxListing(JSONObject jsonObject) {

        // The method returns true only when both the outer and the inner data exist. Otherwise the
        // list, the latch and the footer are left unchanged.
        if (jsonObject.has("data")) {

            loadMoreLayout.setVisibility(View.GONE);

            // A page has arrived, so the next scroll to the bottom may request the following page.
            loadMoreDataFromServer = true;

            JSONObject dataObject = jsonObject.optJSONObject("data");

            // A missing, empty or "null" last_page keeps the previous total. This means a page
            // lacking it does not lower the limit.
            if (dataObject.has("last_page") && !dataObject.optString("last_page").equalsIgnoreCase("null") && !dataObject.optString("last_page").equalsIgnoreCase("")) {
                totalPagesInList = Integer.parseInt(dataObject.optString("last_page"));
            }

            if (dataObject.has("data")) {

                JSONArray dataArray = dataObject.optJSONArray("data");

                // Rows are appended, never replaced. A reload therefore depends on the caller
                // clearing the list first.
                for (int i = 0, size = dataArray.length(); i < size; i++) {

                    InboxListingBean inboxListingModal = new InboxListingBean();

                    if (dataArray.optJSONObject(i).has("thread_id")) {
                        inboxListingModal.setThread_id(dataArray.optJSONObject(i).optString("thread_id"));
                    }

                    if (dataArray.optJSONObject(i).has("id")) {
                        inboxListingModal.setId(dataArray.optJSONObject(i).optString("id"));
                    }

                    if (dataArray.optJSONObject(i).has("profile_image")) {
                        inboxListingModal.setProfile_image(dataArray.optJSONObject(i).optString("profile_image"));
                    }

                    if (dataArray.optJSONObject(i).has("last_message_time")) {
                        inboxListingModal.setLast_message_time(dataArray.optJSONObject(i).optString("last_message_time"));
                    }

                    if (dataArray.optJSONObject(i).has("last_message")) {
                        inboxListingModal.setLast_message(dataArray.optJSONObject(i).optString("last_message"));
                    }

                    // A renter sees the agent's name, and any other user type sees the renter's
                    // name. If the chosen name is absent, empty or "null", no name is set on the
                    // row.
                    SyreZaPreference syreZaPreference = new SyreZaPreference(getActivity());

                    if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                        if (dataArray.optJSONObject(i).has("agent_name") && !dataArray.optJSONObject(i).optString("agent_name").equalsIgnoreCase("null") && !dataArray.optJSONObject(i).optString("agent_name").equalsIgnoreCase("")) {

                            String name = dataArray.optJSONObject(i).optString("agent_name");
                            // Only the first two words are kept, each passed through
                            // makeFirstLetterUpperCase. For example, "ana maria lopez" gives "Ana
                            // Maria". A name made only of spaces splits into an empty array and is
                            // kept as it came.
                            String[] nameArr = name.split(" ");
                            if (nameArr.length > 0) {
                                name = HelperMethods.makeFirstLetterUpperCase(nameArr[0]);

                                if (nameArr.length > 1) {
                                    name = name + " " + HelperMethods.makeFirstLetterUpperCase(nameArr[1]);
                                }
                            }
                            inboxListingModal.setName(name);
                        }
                    } else {
                        if (dataArray.optJSONObject(i).has("renter_name") && !dataArray.optJSONObject(i).optString("renter_name").equalsIgnoreCase("null") && !dataArray.optJSONObject(i).optString("renter_name").equalsIgnoreCase("")) {

                            String name = dataArray.optJSONObject(i).optString("renter_name");
                            String[] nameArr = name.split(" ");
                            if (nameArr.length > 0) {
                                name = HelperMethods.makeFirstLetterUpperCase(nameArr[0]);

                                if (nameArr.length > 1) {
                                    name = name + " " + HelperMethods.makeFirstLetterUpperCase(nameArr[1]);
                                }
                            }
                            inboxListingModal.setName(name);
                        }
                    }

                    if (dataArray.optJSONObject(i).has("token")) {
                        inboxListingModal.setToken(dataArray.optJSONObject(i).optString("token"));
                    }

                    if (dataArray.optJSONObject(i).has("mobile")) {
                        inboxListingModal.setMobile(dataArray.optJSONObject(i).optString("mobile"));
                    }

                    if (dataArray.optJSONObject(i).has("email")) {
                        inboxListingModal.setEmail(dataArray.optJSONObject(i).optString("email"));
                    }

                    if (dataArray.optJSONObject(i).has("rating")) {
                        inboxListingModal.setRating(dataArray.optJSONObject(i).optString("rating"));
                    }

                    if (dataArray.optJSONObject(i).has("status")) {
                        inboxListingModal.setStatus(dataArray.optJSONObject(i).optString("status"));
                    }

                    if (dataArray.optJSONObject(i).has("unread_message_count")) {
                        int count = dataArray.optJSONObject(i).optInt("unread_message_count");
                        inboxListingModal.setUnread_count(count);
                        // The sum runs across pages. With 2 unread on page 1 and 3 on page 2, the
                        // stored count becomes 5.
                        message_count = message_count + count;
                    }

                    inboxListingModalArrayList.add(inboxListingModal);
                }

                inboxListAdapter.notifyDataSetChanged();

                // This runs after every successful page, not just the first. That is why it
                // removes old scroll listeners before adding a new one.
                setOnScrollForList();

                return true;
            }

            return false;
        }
        return false;
    }


    //Sets Toolbar Menu
    private void setUpMenu() {

        // The toolbar is a static shared by the landing screen. It is emptied first, so inflating
        // this menu does not add items next to another screen's items.
        LandingScreen.toolBarLandingScreen.getMenu().clear();

        // Static hook through which the push service triggers updateNotificationStatus.
        MyAndroidFireBaseMsgService.mUpdateNotificationStatus = this;

        LandingScreen.toolBarLandingScreen.inflateMenu(R.menu.common_notification);

        SyreZaPreference syreZaPreference = new SyreZaPreference(getActivity());
        // The bell icon reflects the stored notification flag when the menu is built.
        // updateNotificationStatus applies the same rule when a push arrives.
        if (syreZaPreference.getValue(PreferenceKeys.NOTIFICATION_FLAG).equalsIgnoreCase("true")) {
            LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification_active);
        } else {
            LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification);
        }

        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                PrintLog.e("Tapped Menu ITEM ", "menuNotification");

                Intent intent = new Intent(getActivity(), Notifications.class);
                startActivity(intent);
                HelperMethods.animateRightToLeft(getActivity());
                // The click opens the notifications screen and returns false, leaving the event
                // unconsumed.
                return false;
            }
        });
    }

    //Load More data if it is available
    private void setOnScrollForList() {

        // The empty label is only updated after a page parses. A failed first load leaves it in
        // its layout default.
        if (inboxListingModalArrayList.size() > 0) {
            textViewNoRecordFound.setVisibility(View.GONE);

        } else {
            textViewNoRecordFound.setVisibility(View.VISIBLE);
        }


        SyreZaPreference syreZaPreference = new SyreZaPreference(getActivity());
        // MESSAGE_COUNT is the unread total of all pages loaded since setPaginationData zeroed it.
        syreZaPreference.addValue(PreferenceKeys.MESSAGE_FLAG, "true");
        // The preference holds the running total, not just this page's count.
        syreZaPreference.addValue(PreferenceKeys.MESSAGE_COUNT, "" + message_count);

        // Static listener called after the count is saved. The call assumes the listener has
        // already been set elsewhere.
        MyAndroidFireBaseMsgService.mUpdateMessageCountStatus.updateMessageCountStatus(true);

        loadMoreLayout.setVisibility(View.GONE);

        inboxListAdapter.notifyDataSetChanged();

        // Without this, each page would add another listener, and a single scroll could then
        // request several pages at once.
        inboxRecyclerView.clearOnScrollListeners();
        inboxRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx, int dy) {

                PrintLog.e("syreza", "onScrolled");

                // Upward or sideways scrolls never load more.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (loadMoreDataFromServer) {
                        // This fires when the last item is on screen. For example, with 10 items,
                        // the first visible at position 6 and 4 children attached, 6 + 4 >= 10
                        // triggers a load.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {

                            // Latch that stops repeat loads while one page is in flight;
                            // parseInboxListing sets it back to true once a page arrives, and
                            // restorePaging after a failed or unsent request. If the
                            // next page number is past totalPagesInList, it stays false, so
                            // scrolling asks for nothing more until setPaginationData resets it.
                            loadMoreDataFromServer = false;

                            pageNumberShowing = pageNumberShowing + 1;
                            // The page number was raised before this check. Past the last page, no
                            // request is sent and the latch stays closed.
                            if (pageNumberShowing <= totalPagesInList) {

                                loadMoreLayout.setVisibility(View.VISIBLE);

                                try {
                                    // Scroll loads show the footer row rather than the blocking
                                    // spinner.
                                    showProgressBarLoading = false;
                                    if (CheckInternet.isInternetOn(getActivity())) {
                                        callInboxListingWebService();
                                    } else {
                                        // Offline, no request goes out, so the page is stepped
                                        // back and the footer hidden at once.
                                        restorePaging();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    //Initiate Adapter
    private void setAdapter() {
        // The adapter shares the fragment's list object rather than a copy of it, so the notify
        // calls elsewhere refresh it.
        inboxListAdapter = new InboxListAdapter(getActivity(), inboxListingModalArrayList);
        layoutManager = new LinearLayoutManager(getActivity());
        inboxRecyclerView = (RecyclerView) view.findViewById(R.id.renterInboxThreadsList);
        inboxRecyclerView.setLayoutManager(layoutManager);
        inboxRecyclerView.setItemAnimator(new DefaultItemAnimator());
        inboxRecyclerView.setAdapter(inboxListAdapter);
        inboxListAdapter.setOnCardItemClickListener(new InboxListAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View view, final int position) {
                try {
                    final InboxListingBean inboxListingModal = inboxListingModalArrayList.get(position);
                    // A tap on the avatar opens the profile, and a tap anywhere else on the card
                    // opens the chat.
                    if (view.getId() == R.id.messengerImage) {
                        Intent intent = new Intent(getActivity(), ViewProfile.class);

                        SyreZaPreference syreZaPreference = new SyreZaPreference(getActivity());
                        // Any user type other than agent gets the "Agent Profile" marker. Agents
                        // get an empty one.
                        if (!syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                            intent.putExtra("from", "Agent Profile");
                        } else {
                            intent.putExtra("from", "");
                        }

                        intent.putExtra("name", inboxListingModal.getName());
                        intent.putExtra("rating", inboxListingModal.getRating());
                        intent.putExtra("profile_pic", inboxListingModal.getProfile_image());
                        intent.putExtra("mobile", inboxListingModal.getMobile());
                        intent.putExtra("email", inboxListingModal.getEmail());
                        intent.putExtra("agent_id", inboxListingModal.getId());
                        startActivity(intent);
                        HelperMethods.animateRightToLeft(getActivity());

                    } else {
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("name", inboxListingModal.getName());
                        intent.putExtra("profile_pic", inboxListingModal.getProfile_image());
                        intent.putExtra("receiver_id", inboxListingModal.getId());
                        intent.putExtra("session_id", inboxListingModal.getThread_id());
                        intent.putExtra("token", inboxListingModal.getToken());
                        // Request code 201 is the one onActivityResult checks to run the work done
                        // on returning from a chat.
                        startActivityForResult(intent, 201);
                        HelperMethods.animateRightToLeft(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and the returned data are ignored. Any return from the chat posts
        // "offline", and once that succeeds the inbox is reloaded.
        if (requestCode == 201) {
            try {
                if (CheckInternet.isInternetOn(getActivity())) {
                    callSetOnlineUserStatusWebService("offline");
                } else {
                    DialogConstant.showInternetNotWorking(getActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void callSetOnlineUserStatusWebService(String status) {

        // This spinner is always shown, and it is hidden in each callback branch.
        CustomProgressBar.showProgressOnNetworkCall(getActivity());
        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        Call<ResponseBody> call = wsi.setOnlineUserStatus(map);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));

                            if (jsonObject.getString("success").equals("true")) {

                                // Once the status is accepted, the list is emptied and paging
                                // restarts at page 1, so counts and last messages are read fresh.
                                if (CheckInternet.isInternetOn(getActivity())) {
                                    if (inboxListingModalArrayList != null) {
                                        inboxListingModalArrayList.clear();
                                    }
                                    // setPaginationData clears the spinner flag, so this reload
                                    // runs without the full-screen spinner.
                                    setPaginationData();

                                    callInboxListingWebService();

                                } else {
                                    DialogConstant.showInternetNotWorking(getActivity());
                                }

                            } else if (jsonObject.getString("success").equals("false")) {

                                Object errorObject = jsonObject.get("error");
                                if (errorObject instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObject.getJSONObject("error").getString("message"));

                                } else if (errorObject instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }

                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }

                } else if (!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    try {
                        HelperMethods.responseNotSuccessful(response, getActivity());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(getActivity(), HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });

    }

    //Push Notification callback
    @Override
    public void updateThreadStatus(boolean flag, final String senderIdString, final String reciever_id, final String thread_message_count, final String last_message, final String last_message_time) {

        try {
            // The list and the adapter are changed inside runOnUiThread, the thread the adapter is
            // used from. If the fragment has no activity, getActivity() returns null and the
            // exception is caught below.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (inboxListingModalArrayList != null && inboxListingModalArrayList.size() > 0) {
                        for (int i = 0; i < inboxListingModalArrayList.size(); i++) {
                            InboxListingBean inboxListingModal = inboxListingModalArrayList.get(i);

                            // The row is matched on the sender id, compared without case. It is
                            // marked online and given the pushed count, last message and time.
                            if (senderIdString.equalsIgnoreCase(inboxListingModal.getId())) {
                                inboxListingModal.setStatus("online");
                                inboxListingModal.setUnread_count(Integer.parseInt(thread_message_count));
                                inboxListingModal.setLast_message(last_message);
                                inboxListingModal.setLast_message_time(last_message_time);

                                // A matched row moves to the top. For example, a match at index 3
                                // is removed and reinserted at 0, and rows 0 to 2 shift to 1 to 3.
                                // The loop then goes on at index 4, so rows it has already checked
                                // are not checked again.
                                if (i == 0) {
                                    inboxListingModalArrayList.set(i, inboxListingModal);
                                    inboxListAdapter.notifyItemChanged(i);
                                } else {
                                    inboxListingModalArrayList.remove(i);
                                    inboxListingModalArrayList.add(0, inboxListingModal);
                                    inboxListAdapter.notifyItemRemoved(i);
                                    inboxListAdapter.notifyItemInserted(0);
                                }

                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Push Notification callback
    @Override
    public void updateNotificationStatus(boolean flag) {
        try {

            // The icon is chosen from the stored flag, not from the flag argument, so the
            // preference must be written before this is called.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SyreZaPreference syreZaPreference = new SyreZaPreference(getActivity());

                    if (syreZaPreference.getValue(PreferenceKeys.NOTIFICATION_FLAG).equalsIgnoreCase("true")) {
                        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification_active);
                    } else {
                        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

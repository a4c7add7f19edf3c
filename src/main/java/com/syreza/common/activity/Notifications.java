/*
 * Shows the signed-in user's notifications as a paged list and lets them act on each one through a
 * popup menu whose items depend on the user type and the notification type. onCreate builds the
 * views, then callFreshListingAPI resets paging and calls callNotificationsWebService. Its
 * response goes through parseNotificationData into the shared notificationArrayList and on to
 * setOnScrollForList, which fetches later pages on scroll and wires the card menu. Menu choices
 * open another screen, ask for confirmation, open a rating or report dialog, or send a status
 * request whose success removes the row by its list position. The activity registers itself as the
 * static listener of the push message service so a push can refresh the list, and it unregisters
 * in onDestroy.
 */
package com.syreza.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.adapter.NotificationAdapter;
import com.syreza.common.constant.Constants;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.customdialogs.DialogForAction;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.keys.IntentKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.listener.UpdateNotificationStatus;
import com.syreza.common.modal.NotificationBean;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;
import com.syreza.fcm.MyAndroidFireBaseMsgService;
import com.syreza.renter.activity.AgentListForJoinShowing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements UpdateNotificationStatus so the push message service can call back into this screen
 * through its static mUpdateNotificationStatus field. All list state lives in fields, because the
 * scroll, click, dialog and network callbacks below read and write the same values.
 */
public class Notifications extends AppCompatActivity implements UpdateNotificationStatus {

    /**
     * loadMoreDataFromServer is the gate for fetching the next page. It is true while no load-more
     * request is waiting, is closed just before one is sent, and is reopened when a page is parsed
     * or a failure is rolled back. showProgressBarLoading picks the full-screen loader over the
     * footer row; only setPaginationData can set it to true.
     */
    private boolean loadMoreDataFromServer, showProgressBarLoading = false;
    /**
     * Holds the last status word picked from the menu or a confirmation dialog ("active", "agree",
     * "disagree" or "cancelled"), which is handed on to the request methods as their status
     * argument.
     */
    private String STATUS_SERVER_STR = "";

    /**
     * totalPagesInList comes from the server's last_page, and pageNumberShowing is the 1-based
     * page last requested. notification_index is the list position of the card last tapped and
     * stays -1 until a card is tapped. Menu actions and onActivityResult use it to find the row to
     * send or remove.
     */
    private int totalPagesInList, pageNumberShowing, notification_index = -1;
    private RecyclerView commonNotifications;
    /**
     * Created once in initViews and passed by reference to the adapter, so it is cleared or edited
     * in place and never replaced. Every change must be followed by an adapter notify call so the
     * RecyclerView matches it.
     */
    private ArrayList<NotificationBean> notificationArrayList;
    private TextView textViewNoRecordFound;
    private NotificationAdapter notificationAdapter;
    private RelativeLayout loadMoreLayout, moveBack;
    /**
     * Set to this in initViews. The popup menu and the preference store are built from it inside
     * the adapter click callback.
     */
    Context context;


    private LinearLayoutManager layoutManager;
    /**
     * Scroll metrics. They are written only inside onScrolled and are read there to detect that
     * the last row is on screen.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    private SyreZaPreference syreZaPreference;
    /**
     * Kept in fields so that request callbacks can dismiss them on success and onDestroy can
     * dismiss them if they are still showing.
     */
    private Dialog mRatingDialog, mReportDialog;
    /**
     * Filled in by the rating and report dialogs and read when the matching request body is built,
     * so the value sent is whatever these fields hold at that moment.
     */
    private String rating = "", message = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with CalligraphyContextWrapper so the Calligraphy library can
        // apply its fonts to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks its views up by id.
        setContentView(R.layout.activity_common_notifications);
        initViews();
        // Makes this activity the target of the push service's status callbacks. onDestroy clears
        // the field only if it still points here.
        MyAndroidFireBaseMsgService.mUpdateNotificationStatus = this;
        // A "from" extra of "message" does not load the list: it forwards to LandingScreen with
        // the same extra and finishes. Any other value, or no extra, loads page 1 with the
        // full-screen loader.
        if (getIntent().hasExtra("from")) {
            if (getIntent().getStringExtra("from").equalsIgnoreCase("message")) {
                Intent intent = new Intent(this, LandingScreen.class);
                intent.putExtra("from", "message");
                startActivity(intent);
                finish();
            } else {
                callFreshListingAPI(true);
            }
        } else {
            callFreshListingAPI(true);
        }
    }

    /**
     * Starts the list again from page 1. With no connection it only shows the offline dialog and
     * leaves the current rows and paging untouched. With a connection it empties the list, tells
     * the adapter, resets paging and requests page 1. showProgress is true from onCreate and false
     * when a push triggers the reload.
     */
    private void callFreshListingAPI(boolean showProgress) {
        if (CheckInternet.isInternetOn(this)) {
            // The adapter is told about the cleared list before the request starts, so old rows
            // disappear at once instead of staying until the reply arrives.
            notificationArrayList.clear();
            notificationAdapter.notifyDataSetChanged();
            setPaginationData(showProgress);
            callNotificationsWebService();
        } else {
            DialogConstant.showInternetNotWorking(this);
        }
    }

    /**
     * Requests the page in pageNumberShowing and appends its items to the list, so it relies on
     * setPaginationData or the scroll listener to have set the page first. The full-screen loader
     * is shown only for fresh loads started with showProgress true; later pages use the footer row
     * instead.
     */
    private void callNotificationsWebService() {
        if (showProgressBarLoading) {
            CustomProgressBar.showProgressOnNetworkCall(this);
        }
        WebServiceInterface anInterface = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);
        Map<String, String> map = new HashMap<>();
        // The page number goes as text, for example "3" after a fresh load followed by two scroll
        // loads. The device time zone from HelperMethods.getTimeZone is sent with it.
        map.put("page", String.valueOf(pageNumberShowing));
        map.put("timezone", HelperMethods.getTimeZone());
        anInterface.getNotificationList(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Only HTTP 200 leads to parsing. The body text returned by
                    // HelperMethods.responseYesSuccessful is then read as JSON whose "success"
                    // field is compared as a string.
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (jsonObject.getString("success").equals("true")) {
                                // The page sits under "data", which in turn holds the item array
                                // "data" and the page count "last_page".
                                parseNotificationData(jsonObject.getJSONObject("data"));
                                try {
                                    // A successful load marks everything as seen: the stored count
                                    // becomes "0" and the flag "false". Calling the listener then
                                    // reaches updateNotificationStatus, which sees the flag as
                                    // "false" and only sets the plain toolbar icon, so it does not
                                    // start another load. If the static listener is null, the
                                    // resulting exception is caught here.
                                    SyreZaPreference syreZaPreference = new SyreZaPreference(Notifications.this);
                                    syreZaPreference.addValue(PreferenceKeys.NOTIFICATION_COUNT, "0");
                                    syreZaPreference.addValue(PreferenceKeys.NOTIFICATION_FLAG, "false");
                                    MyAndroidFireBaseMsgService.mUpdateNotificationStatus.updateNotificationStatus(true);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else if (jsonObject.getString("success").equals("false")) {
                                // A success of "false" from the server counts as a failed page, so
                                // a page step taken by the scroll listener is undone.
                                restorePageAfterFailure();
                                // The error may be a single object or an array. For an array, only
                                // the first element's message is shown.
                                Object object = jsonObject.get("error");
                                if (object instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(Notifications.this, jsonObject.getJSONObject("error").getString("message"));
                                } else if (object instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(Notifications.this, jsonObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else
                    if (!response.isSuccessful()) {
                        // A non-2xx reply also hides the loader and rolls back the page before
                        // HelperMethods.responseNotSuccessful deals with the response.
                        CustomProgressBar.hideLoader();
                        restorePageAfterFailure();
                        try {
                            HelperMethods.responseNotSuccessful(response, Notifications.this);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure: the loader is hidden, the page step is rolled back and a
                // generic HTTP error dialog is shown.
                CustomProgressBar.hideLoader();
                restorePageAfterFailure();
                DialogConstant.showErrorMessageHTTP(Notifications.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /**
     * Undoes a page step only when a load-more request was waiting, that is, when the gate is
     * closed and the page is above 1. Example: the request for page 3 fails, so the page goes back
     * to 2 and the gate opens, and the next scroll to the bottom asks for page 3 again. For a
     * fresh load the page is 1 and the gate is open, so only the footer is hidden.
     */
    private void restorePageAfterFailure() {
        if (!loadMoreDataFromServer && pageNumberShowing > 1) {
            pageNumberShowing--;
            loadMoreDataFromServer = true;
        }
        loadMoreLayout.setVisibility(View.GONE);
    }

    private void parseNotificationData(JSONObject jsonObject) {
        try {
            // Every parsed page reopens the gate so that the next scroll to the bottom may request
            // another page.
            loadMoreLayout.setVisibility(View.GONE);
            loadMoreDataFromServer = true;
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // last_page is read as text. "null" or an empty value leaves totalPagesInList as it
            // was (0 after a fresh load), which stops any further page from being requested.
            // Example: "4" becomes 4. Text that is not a number throws here, and the outer catch
            // then skips every item of this page.
            if (jsonObject.has("last_page")) {
                if (!jsonObject.getString("last_page").equalsIgnoreCase("null") && !jsonObject.getString("last_page").equalsIgnoreCase(""))
                    totalPagesInList = Integer.parseInt(jsonObject.getString("last_page"));
            }
            // Each item is parsed in its own try, so a malformed item is logged and skipped while
            // the rest of the page is still added.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject object = jsonArray.getJSONObject(i);
                    NotificationBean bean = new NotificationBean();
                    // For each plain string field, the value is copied only when the key exists
                    // and its text is not "null" or empty (ignoring case). Otherwise the bean
                    // keeps its default.
                    if (object.has("id")) {
                        if (!object.getString("id").equalsIgnoreCase("null") && !object.getString("id").equalsIgnoreCase(""))
                            bean.setId(object.getString("id"));
                    }
                    if (object.has("type")) {
                        if (!object.getString("type").equalsIgnoreCase("null") && !object.getString("type").equalsIgnoreCase(""))
                            bean.setType(object.getString("type"));
                    }
                    if (object.has("form_id")) {
                        if (!object.getString("form_id").equalsIgnoreCase("null") && !object.getString("form_id").equalsIgnoreCase(""))
                            bean.setForm_id(object.getString("form_id"));
                    }
                    if (object.has("to_id")) {
                        if (!object.getString("to_id").equalsIgnoreCase("null") && !object.getString("to_id").equalsIgnoreCase(""))
                            bean.setTo_id(object.getString("to_id"));
                    }
                    if (object.has("message")) {
                        if (!object.getString("message").equalsIgnoreCase("null") && !object.getString("message").equalsIgnoreCase(""))
                            bean.setMessage(object.getString("message"));
                    }
                    if (object.has("read_status")) {
                        if (!object.getString("read_status").equalsIgnoreCase("null") && !object.getString("read_status").equalsIgnoreCase(""))
                            bean.setRead_status(object.getString("read_status"));
                    }
                    // The nested ids are copied without the "null" or empty check. If
                    // notification_data is not a JSON object, getJSONObject throws and the whole
                    // item is skipped by the per-item catch.
                    if (object.has("notification_data")) {
                        JSONObject object_nDATA = object.getJSONObject("notification_data");
                        if (object_nDATA.has("renter_id"))
                            bean.setNotification_data_renter_id(object_nDATA.getString("renter_id"));
                        if (object_nDATA.has("agent_id"))
                            bean.setNotification_data_agent_id(object_nDATA.getString("agent_id"));
                        if (object_nDATA.has("showing_id"))
                            bean.setNotification_data_showing_id(object_nDATA.getString("showing_id"));
                        if (object_nDATA.has("property_id"))
                            bean.setNotification_data_property_id(object_nDATA.getString("property_id"));
                    }
                    if (object.has("status")) {
                        if (!object.getString("status").equalsIgnoreCase("null") && !object.getString("status").equalsIgnoreCase(""))
                            bean.setStatus(object.getString("status"));
                    }
                    if (object.has("user_name")) {
                        // The name is split on single spaces and only the first two words are
                        // kept, each passed through HelperMethods.makeFirstLetterUpperCase.
                        // Example: three words "a b c" keep only "a" and "b". A name made only of
                        // spaces splits into zero parts and is stored unchanged.
                        if (!object.getString("user_name").equalsIgnoreCase("null") && !object.getString("user_name").equalsIgnoreCase("")) {
                            String name = object.getString("user_name");
                            String split[] = name.split(" ");
                            if (split.length > 0) {
                                name = HelperMethods.makeFirstLetterUpperCase(split[0]);
                                if (split.length > 1) {
                                    name = name + " " + HelperMethods.makeFirstLetterUpperCase(split[1]);
                                }
                            }
                            bean.setUser_name(name);
                        }
                    }
                    if (object.has("profile_image")) {
                        if (!object.getString("profile_image").equalsIgnoreCase("null") && !object.getString("profile_image").equalsIgnoreCase(""))
                            bean.setProfile_image(object.getString("profile_image"));
                    }
                    if (object.has("created_at")) {
                        if (!object.getString("created_at").equalsIgnoreCase("null") && !object.getString("created_at").equalsIgnoreCase("")) {
                            // created_at is stored as the display time exactly as the server sent
                            // it.
                            bean.setTime(object.optString("created_at"));
                        }
                    }
                    // Items are appended, so pages add up in the order they arrive under one list.
                    notificationArrayList.add(bean);
                } catch (JSONException je) {
                    PrintLog.e("syreza", "Some exception Renter Search Properties " + je.toString());
                    je.printStackTrace();
                }
            }
            // Runs after every page so the empty label, the adapter and both listeners reflect the
            // list as it now stands.
            setOnScrollForList();
        } catch (Exception je) {
            je.printStackTrace();
        }
    }

    /**
     * Shows the "no notifications" label when the list is empty, refreshes the adapter and hides
     * the footer. It then replaces the scroll listener and sets the card click listener.
     * clearOnScrollListeners comes first because this method runs once per page, and without it
     * every page would add another listener and send duplicate page requests.
     */
    private void setOnScrollForList() {
        if (notificationArrayList.size() > 0)
            textViewNoRecordFound.setVisibility(View.GONE);
        else
            textViewNoRecordFound.setVisibility(View.VISIBLE);
        loadMoreLayout.setVisibility(View.GONE);
        notificationAdapter.notifyDataSetChanged();
        commonNotifications.clearOnScrollListeners();
        commonNotifications.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                PrintLog.e("syreza", "onScrolled");
                // Only downward scrolls (dy above 0) can trigger a load.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    if (loadMoreDataFromServer) {
                        // The end of the list is on screen when the first visible position plus
                        // the visible count reaches the item count. Example: 10 items, first
                        // visible 6 and 4 visible gives 10 >= 10, so the next page is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Clearing the gate before the request stops repeated scroll events
                            // from sending the same page twice. parseNotificationData turns it
                            // back on when a page arrives, and a failed request reopens it.
                            loadMoreDataFromServer = false;
                            // The page is raised before the bound check. Example: with
                            // totalPagesInList 2 and page 2 shown, the page becomes 3, which fails
                            // the check, so nothing is sent and the gate stays closed. Later
                            // scrolls then do nothing until a fresh load resets paging.
                            pageNumberShowing++;
                            if (pageNumberShowing <= totalPagesInList) {
                                loadMoreLayout.setVisibility(View.VISIBLE);
                                try {
                                    // Scroll loads use the footer row, so the full-screen loader
                                    // is switched off for this and later requests.
                                    showProgressBarLoading = false;
                                    if (CheckInternet.isInternetOn(Notifications.this)) {
                                        callNotificationsWebService();
                                    } else {
                                        // Offline: the page step is undone and the gate reopened,
                                        // so scrolling again retries the same page.
                                        restorePageAfterFailure();
                                        DialogConstant.showInternetNotWorking(Notifications.this);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        });

        notificationAdapter.setOnCardItemClickListener(new NotificationAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View view, final int position) {
                // The tapped position is stored in the shared field, because the menu actions and
                // confirmation dialogs below send or remove the row at notification_index.
                notification_index = position;
                final NotificationBean notificationModel = notificationArrayList.get(notification_index);
                PrintLog.e("Notification_clicked >>>>>>>>", "" + notification_index);
                if (view.getId() == R.id.textViewOptions) {
                    // The whole menu resource is inflated. The code below only switches single
                    // items on, plus item 10 off, by their position in that menu, so the menu
                    // file's order and default visibility decide what appears.
                    PopupMenu popup = new PopupMenu(context, view);
                    syreZaPreference = new SyreZaPreference(context);
                    popup.inflate(R.menu.notification_agent_options_menu);
                    // The stored user type is compared with the agent key and then the renter key.
                    // Any other value shows the menu without changing visibility.
                    if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                        int type = -1;
                        // The notification type string is mapped to a small code. Unknown types
                        // leave -1, which matches no case below. A switch on a String needs
                        // getType() to be non-null.
                        switch (notificationModel.getType()) {
                            case "showing":
                                //  when new showing is added
                                type = 0;
                                break;
                            case  "upcomming_showing_5mint_agent":
                                type = 2;
                                break;
                            case "property_deactivate":
                                type = 1;
                                break;
                            case "property_expiration":
                                type = 3;
                                break;
                            case "inactive_property_extended":
                                type = 4;
                                break;
                            default:
                                break;
                        }

                        // Agent codes to menu positions: 0 shows items 0 and 1, 1 shows 2 and 3, 2
                        // shows 4, 3 shows 5, and 4 shows 12.
                        switch (type) {
                            case 0:
                                popup.getMenu().getItem(0).setVisible(true);
                                popup.getMenu().getItem(1).setVisible(true);
                                break;
                            case 1:
                                popup.getMenu().getItem(2).setVisible(true);
                                popup.getMenu().getItem(3).setVisible(true);
                                break;
                            case 2:
                                popup.getMenu().getItem(4).setVisible(true);
                                break;
                            case 3:
                                popup.getMenu().getItem(5).setVisible(true);
                                break;
                            case 4:
                                popup.getMenu().getItem(12).setVisible(true);
                                break;
                        }
                    } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                        int type = -1;
                        switch (notificationModel.getType()) {
                            case "showing_accept":
                                //  -- if my showing is accept
                                type = 0;
                                break;
                            case "showing_reject":
                                //  -- if my showing is reject
                                type = 1;
                                break;
                            case  "upcomming_showing_5mint_renter":
                                type = 2;
                                break;
                            case "agent_cancel_showing":
                                //  -- when agent cancel my accepted appointment
                                type = 3;
                                break;
                            case "favorite_property":
                                type = 4;
                                break;
                            default:
                                break;
                        }

                        // Renter codes to menu positions: 0 shows 6, 1 shows 7, 2 shows 8, 3 shows
                        // 7 and 11 and hides 10, and 4 shows 9.
                        switch (type) {
                            case 0:
                                popup.getMenu().getItem(6).setVisible(true);
                                break;
                            case 1:
                                popup.getMenu().getItem(7).setVisible(true);
                                break;
                            case 2:
                                popup.getMenu().getItem(8).setVisible(true);
                                break;
                            case 3:
                                popup.getMenu().getItem(7).setVisible(true);
                                popup.getMenu().getItem(10).setVisible(false);
                                popup.getMenu().getItem(11).setVisible(true);
                                break;
                            case 4:
                                popup.getMenu().getItem(9).setVisible(true);
                                break;
                        }
                    }
                    // Requests use the shared notification_index, while the screen-opening actions
                    // use notificationModel, the bean captured when the card was tapped.
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                //  -- if agent Agree the reservation
                                case R.id.accept:
                                    PrintLog.e("Notification_clicked >>>>>>>>", "Accept position= " + notification_index);
                                    PrintLog.e("Notification_clicked >>>>>>>>", "Accept showing_id= " + notificationModel.getNotification_data_showing_id());
                                    PrintLog.e("Notification_clicked >>>>>>>>", "Accept renter_id= " + notificationModel.getNotification_data_renter_id());
                                    PrintLog.e("Notification_clicked >>>>>>>>", "Accept getId= " + notificationModel.getId());
                                    // Accept sends "active" through the accept/reject request,
                                    // whose success goes on to fetch a chat session and open the
                                    // chat.
                                    STATUS_SERVER_STR = "active";
                                    if (CheckInternet.isInternetOn(Notifications.this)) {
                                        callNotificationAcceptRejectWebService(notification_index, STATUS_SERVER_STR);
                                    } else {
                                        DialogConstant.showInternetNotWorking(Notifications.this);
                                    }
                                    break;
                                case R.id.agree_extend:
                                    // The extend choice goes to the expired-property request. That
                                    // request builds its map from the property and notification
                                    // ids only, so the "agree" status is not sent.
                                    STATUS_SERVER_STR = "agree";
                                    if (CheckInternet.isInternetOn(Notifications.this)) {
                                        callPropertyActiveExpiredPropertyWebService(notification_index, STATUS_SERVER_STR);
                                    } else {
                                        DialogConstant.showInternetNotWorking(Notifications.this);
                                    }
                                    break;
                                case R.id.agree:
                                    PrintLog.e("Notification_clicked >>>>>>>>", "Accept position= " + notification_index);
                                    PrintLog.e("Notification_clicked >>>>>>>>", "Accept showing_id= " + notificationModel.getNotification_data_showing_id());
                                    PrintLog.e("Notification_clicked >>>>>>>>", "Accept renter_id= " + notificationModel.getNotification_data_renter_id());
                                    PrintLog.e("Notification_clicked >>>>>>>>", "Accept getId= " + notificationModel.getId());
                                    // Agree asks for confirmation first, and showAlert sends
                                    // "agree" through the agree/disagree request if the user
                                    // accepts.
                                    showAlert(position);
                                    break;
                                //  -- if agent reject the reservation
                                case R.id.reject:
                                    PrintLog.e("Notification_clicked >>>>>>>>", "Reject position= " + notification_index);
                                    PrintLog.e("Notification_clicked >>>>>>>>", "Reject showing_id= " + notificationModel.getNotification_data_showing_id());
                                    PrintLog.e("Notification_clicked >>>>>>>>", "Reject renter_id= " + notificationModel.getNotification_data_renter_id());
                                    PrintLog.e("Notification_clicked >>>>>>>>", "Reject getId= " + notificationModel.getId());
                                    // Reject also asks first, and showAlertForDisAgree sends
                                    // "cancelled" through the accept/reject request.
                                    showAlertForDisAgree(position);
                                    break;
                                case R.id.disagree:
                                    PrintLog.e("Notification_clicked >>>>>>>>", "Reject position= " + notification_index);
                                    PrintLog.e("Notification_clicked >>>>>>>>", "Reject showing_id= " + notificationModel.getNotification_data_showing_id());
                                    PrintLog.e("Notification_clicked >>>>>>>>", "Reject renter_id= " + notificationModel.getNotification_data_renter_id());
                                    PrintLog.e("Notification_clicked >>>>>>>>", "Reject getId= " + notificationModel.getId());
                                    // Disagree sends "disagree" at once, with no confirmation
                                    // step.
                                    STATUS_SERVER_STR = "disagree";
                                    if (CheckInternet.isInternetOn(Notifications.this)) {
                                        callPropertyAgreeDisagreeWebService(notification_index, STATUS_SERVER_STR);
                                    } else {
                                        DialogConstant.showInternetNotWorking(Notifications.this);
                                    }
                                    break;
                                case R.id.view_property:
                                    // Opens the property details, marked as coming from the renter
                                    // list, for the property id held in this notification.
                                    Intent intent = new Intent(Notifications.this, PropertyDetailActivity.class);
                                    intent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                                    intent.putExtra(IntentKeys.PROPERTY_ID.getKey(), notificationModel.getNotification_data_property_id());
                                    startActivity(intent);
                                    HelperMethods.animateRightToLeft(Notifications.this);
                                    break;
                                case R.id.begin_showing:
                                    // The begin, enroll, enter and extend choices all hand over to
                                    // LandingScreen with a "from" value. Enroll and enter_showing
                                    // send the same value, "enter_showing".
                                    Intent intent1 = new Intent(Notifications.this, LandingScreen.class);
                                    intent1.putExtra("from", "begin_showing");
                                    startActivity(intent1);
                                    HelperMethods.animateRightToLeft(Notifications.this);
                                    break;
                                case R.id.enroll:
                                    Intent intent2 = new Intent(Notifications.this, LandingScreen.class);
                                    intent2.putExtra("from", "enter_showing");
                                    startActivity(intent2);
                                    HelperMethods.animateRightToLeft(Notifications.this);
                                    break;
                                case R.id.enter_showing:
                                    Intent intent3 = new Intent(Notifications.this, LandingScreen.class);
                                    intent3.putExtra("from", "enter_showing");
                                    startActivity(intent3);
                                    HelperMethods.animateRightToLeft(Notifications.this);
                                    break;
                                case R.id.extend:
                                    Intent intent4 = new Intent(Notifications.this, LandingScreen.class);
                                    intent4.putExtra("from", "extend");
                                    startActivity(intent4);
                                    HelperMethods.animateRightToLeft(Notifications.this);
                                    break;
                                case R.id.reschedule:
                                    // Reschedule opens the agent list for the notification's
                                    // property id.
                                    Intent intent6 = new Intent(Notifications.this, AgentListForJoinShowing.class);
                                    intent6.putExtra(IntentKeys.PROPERTY_ID.getKey(), notificationModel.getNotification_data_property_id());
                                    startActivity(intent6);
                                    HelperMethods.animateRightToLeft(Notifications.this);
                                    break;
                                case R.id.rating:
                                    // Rating and report open dialogs that remember the tapped
                                    // position for their later request.
                                    createDialogForRating(notification_index);
                                    break;
                                case R.id.report:
                                    createDialogForReport(notification_index);
                                    break;
                            }
                            // Reports the click as not consumed. The chosen action has already
                            // started by this point.
                            return false;
                        }
                    });
                    popup.show();
                }
            }
        });
    }

    /**
     * Confirmation for the agree choice. Accepting sends "agree" for the row at
     * notification_index, which is read when the user answers, not when the dialog opened.
     * Declining does nothing.
     */
    private void showAlert(final int position) {
        DialogForAction.showDialogForAskQuestion(Notifications.this, "Are you sure you want to deactivate this property ?", new DialogForAction.OnAskQuestionListener() {
            @Override
            public void onAccepted() {
                STATUS_SERVER_STR = "agree";
                if (CheckInternet.isInternetOn(Notifications.this)) {
                    callPropertyAgreeDisagreeWebService(notification_index, STATUS_SERVER_STR);
                } else {
                    DialogConstant.showInternetNotWorking(Notifications.this);
                }
            }

            @Override
            public void onDeclined() {

            }
        });
    }

    /**
     * Confirmation for the reject choice. Accepting sends "cancelled" through the accept/reject
     * request for the row at notification_index. Declining does nothing.
     */
    private void showAlertForDisAgree(int position) {
        DialogForAction.showDialogForAskQuestion(Notifications.this, "Are you sure you want to reject?", new DialogForAction.OnAskQuestionListener() {
            @Override
            public void onAccepted() {
                STATUS_SERVER_STR = "cancelled";
                if (CheckInternet.isInternetOn(Notifications.this)) {
                    callNotificationAcceptRejectWebService(notification_index, STATUS_SERVER_STR);
                } else {
                    DialogConstant.showInternetNotWorking(Notifications.this);
                }
            }

            @Override
            public void onDeclined() {

            }
        });
    }

    /*
    * Sends the accept/ reject status of a showing request,
    * then fetches a chat session on success*/
    private void callNotificationAcceptRejectWebService(final int positionServer, String status) {
        // The bean is read now, before the request, so its ids are taken from the row at this
        // position at call time. All values are sent as multipart text parts built with
        // Constants.MULTI_PART_FORM_DATA.
        final NotificationBean bean = notificationArrayList.get(positionServer);
        CustomProgressBar.showProgressOnNetworkCall(Notifications.this);
        WebServiceInterface webServiceInterface = ApiFactory.getRetrofitClientWithHeader(Notifications.this).create(WebServiceInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("property_id", RequestBody.create(Constants.MULTI_PART_FORM_DATA, bean.getNotification_data_property_id()));
        map.put("showing_id", RequestBody.create(Constants.MULTI_PART_FORM_DATA, bean.getNotification_data_showing_id()));
        map.put("renter_id", RequestBody.create(Constants.MULTI_PART_FORM_DATA, bean.getNotification_data_renter_id()));
        map.put("status", RequestBody.create(Constants.MULTI_PART_FORM_DATA, status));
        map.put("notification_id", RequestBody.create(Constants.MULTI_PART_FORM_DATA, bean.getId()));
        map.put("timezone", RequestBody.create(Constants.MULTI_PART_FORM_DATA, HelperMethods.getTimeZone()));
        webServiceInterface.notificationAcceptReject(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (jsonObject.getString("success").equals("true")) {
                                PrintLog.e("SUCCESS_TRUE", "True>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                                if (CheckInternet.isInternetOn(Notifications.this)) {
                                    // On success the same position is handed to the session-token
                                    // request, which opens the chat and then removes the row.
                                    callSessionTokenWebService(positionServer);
                                } else {
                                    DialogConstant.showInternetNotWorking(Notifications.this);
                                }
                            } else if (jsonObject.getString("success").equals("false")) {
                                // A success of "false" only shows the server's message, and the
                                // row stays in the list.
                                Object object = jsonObject.get("error");
                                if (object instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(Notifications.this, jsonObject.getJSONObject("error").getString("message"));
                                } else if (object instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(Notifications.this, jsonObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else
                    if (!response.isSuccessful()) {
                        CustomProgressBar.hideLoader();
                        try {
                            HelperMethods.responseNotSuccessful(response, Notifications.this);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(Notifications.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /*
    * This API is for session token by agent id and renter id
    * This is called on accept/ reject API success and opens the chat*/
    private void callSessionTokenWebService(final int positionServer) {
        // Builds the session request with a client created by getRetrofitClientWithoutHeader,
        // unlike the other requests here. The renter id comes from the row and the agent id from
        // the logged-in user id in preferences. If the position is no longer valid, the exception
        // is caught and renter_id is left out of the map.
        CustomProgressBar.showProgressOnNetworkCall(Notifications.this);
        WebServiceInterface webServiceInterface = ApiFactory.getRetrofitClientWithoutHeader().create(WebServiceInterface.class);
        Map<String, String> map = new HashMap<>();
        try {
            map.put("renter_id", notificationArrayList.get(positionServer).getNotification_data_renter_id());
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        map.put("agent_id", (new SyreZaPreference(Notifications.this).getValue(PreferenceKeys.LOGGED_IN_USER_ID)));
        webServiceInterface.getSessionToken(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (jsonObject.getString("success").equals("true")) {
                                String session_id = "", token = "";
                                // session_id and token default to empty text when "data" is
                                // missing or lacks them, and the chat is opened with those empty
                                // values.
                                if (jsonObject.optJSONObject("data") != null) {
                                    if (jsonObject.optJSONObject("data").has("session_id"))
                                        session_id = jsonObject.optJSONObject("data").optString("session_id");

                                    if (jsonObject.optJSONObject("data").has("token"))
                                        token = jsonObject.optJSONObject("data").optString("token");
                                }
                                // The chat gets the row's display name, picture and form_id as the
                                // receiver, plus the session values and "notification" as its
                                // origin.
                                Intent intent = new Intent(Notifications.this, ChatActivity.class);
                                intent.putExtra("name", notificationArrayList.get(positionServer).getUser_name());
                                intent.putExtra("profile_pic", notificationArrayList.get(positionServer).getProfile_image());
                                intent.putExtra("receiver_id", notificationArrayList.get(positionServer).getForm_id());
                                intent.putExtra("session_id", session_id);
                                intent.putExtra("token", token);
                                intent.putExtra("from", "notification");
                                startActivity(intent);
                                HelperMethods.animateRightToLeft(Notifications.this);
                                try {
                                    // The handled row is removed by position after the chat opens.
                                    // A position that no longer exists throws inside this try and
                                    // is only logged.
                                    notificationArrayList.remove(positionServer);
                                    notificationAdapter.notifyItemRemoved(positionServer);
                                    if (notificationArrayList.size() > 0)
                                        textViewNoRecordFound.setVisibility(View.GONE);
                                    else
                                        textViewNoRecordFound.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (jsonObject.getString("success").equals("false")) {
                                Object object = jsonObject.get("error");
                                if (object instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(Notifications.this, jsonObject.getJSONObject("error").getString("message"));
                                } else if (object instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(Notifications.this, jsonObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else
                    if (!response.isSuccessful()) {
                        CustomProgressBar.hideLoader();
                        try {
                            HelperMethods.responseNotSuccessful(response, Notifications.this);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(Notifications.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /*
    * API for property Agree/ Disagree
    * Removes the notification once the server message is confirmed*/
    private void callPropertyAgreeDisagreeWebService(final int positionServer, String status) {
        // Sends the property id, the status word and the notification id as plain string fields,
        // not multipart parts.
        NotificationBean bean = notificationArrayList.get(positionServer);

        CustomProgressBar.showProgressOnNetworkCall(Notifications.this);
        WebServiceInterface webServiceInterface = ApiFactory.getRetrofitClientWithHeader(Notifications.this).create(WebServiceInterface.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("property_id", bean.getNotification_data_property_id());
        map.put("status", status);
        map.put("notification_id", bean.getId());
        webServiceInterface.propertyAgreeDisagree(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (jsonObject.getString("success").equals("true")) {
                                // The server's data.message is shown in a confirmation dialog, and
                                // the row is removed only after the user confirms it.
                                DialogForAction.showDialogForConfirmation(Notifications.this, jsonObject.optJSONObject("data").optString("message"), new DialogForAction.OnConfirmedListener() {
                                    @Override
                                    public void onConfirmed() {
                                        try {
                                            notificationArrayList.remove(positionServer);
                                            notificationAdapter.notifyItemRemoved(positionServer);
                                            if (notificationArrayList.size() > 0)
                                                textViewNoRecordFound.setVisibility(View.GONE);
                                            else
                                                textViewNoRecordFound.setVisibility(View.VISIBLE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else if (jsonObject.getString("success").equals("false")) {
                                Object object = jsonObject.get("error");
                                if (object instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(Notifications.this, jsonObject.getJSONObject("error").getString("message"));
                                } else if (object instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(Notifications.this, jsonObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Unlike the other requests here, a 2xx code other than 200 is also
                        // parsed, and a success of "false" in it shows the server message.
                        try {
                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (jsonObject.getString("success").equals("false")) {
                                Object object = jsonObject.get("error");
                                if (object instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(Notifications.this, jsonObject.getJSONObject("error").getString("message"));
                                } else if (object instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(Notifications.this, jsonObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else
                    if (!response.isSuccessful()) {
                        CustomProgressBar.hideLoader();
                        try {
                            HelperMethods.responseNotSuccessful(response, Notifications.this);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(Notifications.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /*
    * API to activate an expired property for Agent
    * Removes the notification on success*/
    private void callPropertyActiveExpiredPropertyWebService(final int positionServer, String status) {
        // Sends only the property id and notification id. The status argument is not placed in the
        // map.
        NotificationBean bean = notificationArrayList.get(positionServer);

        CustomProgressBar.showProgressOnNetworkCall(Notifications.this);
        WebServiceInterface webServiceInterface = ApiFactory.getRetrofitClientWithHeader(Notifications.this).create(WebServiceInterface.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("property_id", bean.getNotification_data_property_id());
        map.put("notification_id", bean.getId());
        webServiceInterface.activeExpiredProperty(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (jsonObject.getString("success").equals("true")) {
                                PrintLog.e("SUCCESS_TRUE", "True>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                                try {
                                    // On success the row is removed straight away, with no
                                    // confirmation dialog, and the empty label is refreshed.
                                    notificationArrayList.remove(positionServer);
                                    notificationAdapter.notifyItemRemoved(positionServer);
                                    if (notificationArrayList.size() > 0)
                                        textViewNoRecordFound.setVisibility(View.GONE);
                                    else
                                        textViewNoRecordFound.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (jsonObject.getString("success").equals("false")) {
                                Object object = jsonObject.get("error");
                                if (object instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(Notifications.this, jsonObject.getJSONObject("error").getString("message"));
                                } else if (object instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(Notifications.this, jsonObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else
                    if (!response.isSuccessful()) {
                        CustomProgressBar.hideLoader();
                        try {
                            HelperMethods.responseNotSuccessful(response, Notifications.this);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(Notifications.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }


    /**
     * Puts paging back to its first-page state: page 1, no known page count, gate open.
     * callFreshListingAPI calls it right before requesting page 1.
     */
    private void setPaginationData(boolean showProgress) {
        totalPagesInList = 0;
        pageNumberShowing = 1;
        loadMoreDataFromServer = true;
        showProgressBarLoading = showProgress;
    }

    /**
     * Order matters: the list must exist before the adapter is built around it, and the layout
     * manager must be kept in a field because the scroll listener queries it.
     */
    private void initViews() {
        context = this;
        notificationArrayList = new ArrayList<>();
        textViewNoRecordFound = (TextView) findViewById(R.id.textViewNoRecordFound);
        textViewNoRecordFound.setText("No notifications available!");
        loadMoreLayout = (RelativeLayout) findViewById(R.id.loadMoreLayout);
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        commonNotifications = (RecyclerView) findViewById(R.id.commonNotifications);
        notificationAdapter = new NotificationAdapter(Notifications.this, notificationArrayList);
        layoutManager = new LinearLayoutManager(Notifications.this);
        commonNotifications.setLayoutManager(layoutManager);
        commonNotifications.setItemAnimator(new DefaultItemAnimator());
        // Item changes do not alter the RecyclerView's own size, so it need not re-measure itself
        // on each adapter update.
        commonNotifications.setHasFixedSize(true);
        commonNotifications.setAdapter(notificationAdapter);
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveBack();
            }
        });
    }

    /**
     * Returns RESULT_OK with an empty intent, finishes, then plays the left-to-right transition.
     * The on-screen back control and the system back key both come through here.
     */
    private void moveBack() {
        setResult(RESULT_OK, new Intent());
        finish();
        HelperMethods.animateLeftToRight(this);
    }

    @Override
    public void onBackPressed() {
        moveBack();
    }

    @Override
    protected void onDestroy() {
        // Clears the static listener only if it still points here, so a newer instance that has
        // since registered keeps receiving push callbacks.
        if (MyAndroidFireBaseMsgService.mUpdateNotificationStatus == this)
            MyAndroidFireBaseMsgService.mUpdateNotificationStatus = null;
        // Dismisses the rating and report dialogs if they are still showing, so none is left
        // attached to a window that is going away.
        if (mRatingDialog != null && mRatingDialog.isShowing()) mRatingDialog.dismiss();
        if (mReportDialog != null && mReportDialog.isShowing()) mReportDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 4522, the last tapped row is removed whatever the result code. If no
        // card was tapped, the index is -1, and the exception from remove is caught and logged.
        if (requestCode == 4522) {
            try {
                notificationArrayList.remove(notification_index);
                notificationAdapter.notifyItemRemoved(notification_index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a rating dialog with no title, a transparent background and no dismissal by touch or
     * back. rating is cleared each time it opens, so Submit asks for a rating until the bar is
     * changed in this dialog. Any change fills it, and even 0 becomes "0.0", which passes the
     * empty check. The dialog closes only on Cancel or a successful request.
     */
    private void createDialogForRating(final int notification_index) {
        mRatingDialog = new Dialog(Notifications.this);
        mRatingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRatingDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mRatingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mRatingDialog.setCanceledOnTouchOutside(false);
        mRatingDialog.setCancelable(false);
        mRatingDialog.setContentView(R.layout.dialog_rating_agent);
        RatingBar agentRatingBar = (RatingBar) mRatingDialog.findViewById(R.id.agentRatingBar);
        rating = "";
        agentRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rat, boolean fromUser) {
                // The float is stored as text, for example 4 becomes "4.0" and 3.5 becomes "3.5".
                // rating is reset when the dialog opens, so only a value chosen in this dialog
                // counts as selected.
                rating = "" + rat;
            }
        });
        TextView button_cancel = (TextView) mRatingDialog.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRatingDialog.dismiss();
            }
        });
        TextView button_submit = (TextView) mRatingDialog.findViewById(R.id.button_submit);
        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rating == null || rating.trim().equalsIgnoreCase("")) {
                    DialogConstant.showDialogForValidation(Notifications.this, "Please select Rating");
                } else {
                    if (CheckInternet.isInternetOn(Notifications.this)) {
                        callAddRatingService(notification_index);
                    } else {
                        DialogConstant.showInternetNotWorking(Notifications.this);
                    }
                }
            }
        });
        mRatingDialog.show();
    }

    /*
    * This API is to add rating of Agent by renter
    * on The basis of showing*/
    private void callAddRatingService(int position) {
        CustomProgressBar.showProgressOnNetworkCall(Notifications.this);
        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(Notifications.this).create(WebServiceInterface.class);
        Map<String, String> m = new HashMap<String, String>();
        m.put("showing_id", notificationArrayList.get(position).getNotification_data_showing_id());
        m.put("agent_id", notificationArrayList.get(position).getNotification_data_agent_id());
        m.put("rating", rating);

        wsi.addRating(m).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (jsonObject.getString("success").equals("true")) {
                                // Only a successful reply closes the dialog. A server error leaves
                                // it open so the user can submit again.
                                mRatingDialog.dismiss();
                            } else if (jsonObject.getString("success").equals("false")) {
                                Object object = jsonObject.get("error");
                                if (object instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(Notifications.this, jsonObject.getJSONObject("error").getString("message"));
                                } else if (object instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(Notifications.this, jsonObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else
                    if (!response.isSuccessful()) {
                        CustomProgressBar.hideLoader();
                        try {
                            HelperMethods.responseNotSuccessful(response, Notifications.this);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(Notifications.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /**
     * Same dialog setup as the rating dialog. The request uses the position passed in here, not
     * the shared field.
     */
    private void createDialogForReport(int notification_index) {
        mReportDialog = new Dialog(Notifications.this);
        mReportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mReportDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mReportDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mReportDialog.setCanceledOnTouchOutside(false);
        mReportDialog.setCancelable(false);
        mReportDialog.setContentView(R.layout.dialog_report_issue);
        final EditText reportEditText = (EditText) mReportDialog.findViewById(R.id.reportEditText);
        TextView button_confirm = (TextView) mReportDialog.findViewById(R.id.button_confirm);
        TextView button_cancel = (TextView) mReportDialog.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
            }
        });
        button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered text is trimmed before the empty check, so a message of only spaces
                // counts as empty and is rejected.
                message = reportEditText.getText().toString().trim();
                if (message == null || message.trim().equalsIgnoreCase("")) {
                    DialogConstant.showDialogForValidation(Notifications.this, "Please enter message");
                } else {
                    if (CheckInternet.isInternetOn(Notifications.this)) {
                        callAddReportService(notification_index);
                    } else {
                        DialogConstant.showInternetNotWorking(Notifications.this);
                    }
                }
            }
        });
        mReportDialog.show();
    }

    /**
     * The report carries the row's showing id, the logged-in user id as renter_id and the trimmed
     * message.
     */
    private void callAddReportService(int position) {
        CustomProgressBar.showProgressOnNetworkCall(Notifications.this);
        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(Notifications.this).create(WebServiceInterface.class);
        Map<String, String> m = new HashMap<String, String>();
        m.put("showing_id", notificationArrayList.get(position).getNotification_data_showing_id());
        m.put("renter_id", new SyreZaPreference(Notifications.this).getValue(PreferenceKeys.LOGGED_IN_USER_ID));
        m.put("message", message);
        wsi.reportShowing(m).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (jsonObject.getString("success").equals("true")) {
                                // As with rating, only success closes the report dialog, so a
                                // failed report keeps the typed message.
                                mReportDialog.dismiss();
                            } else if (jsonObject.getString("success").equals("false")) {
                                Object object = jsonObject.get("error");
                                if (object instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(Notifications.this, jsonObject.getJSONObject("error").getString("message"));
                                } else if (object instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(Notifications.this, jsonObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else
                    if (!response.isSuccessful()) {
                        CustomProgressBar.hideLoader();
                        try {
                            HelperMethods.responseNotSuccessful(response, Notifications.this);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(Notifications.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    @Override
    public void updateNotificationStatus(boolean isNotification) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (new SyreZaPreference(Notifications.this).getValue(PreferenceKeys.NOTIFICATION_FLAG).equalsIgnoreCase("true")) {
                        // The icon is changed on the static toolbar field of LandingScreen, not on
                        // a toolbar in this activity.
                        // No LandingScreen yet when opened from a push on a cold start: the icon is skipped.
                        if (LandingScreen.toolBarLandingScreen != null)
                            LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification_active);
                        callFreshListingAPI(false);
                    } else if (LandingScreen.toolBarLandingScreen != null) {
                        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

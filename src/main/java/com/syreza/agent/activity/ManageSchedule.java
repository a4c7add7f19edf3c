/*
 * Lists one agent's active properties page by page and lets the user open a property's details,
 * join a showing, block it or mark it as a favorite. The agent is the id passed in the launching
 * intent when the logged-in user is a renter, and the logged-in user's own id otherwise. A load
 * goes through setPaginationData, then getactivePropertiesWebService, then
 * parseActivePropertyData, which appends to the shared list, and finally setOnScrollForList, which
 * redraws the list and installs the scroll and card listeners. The scroll listener, the network
 * callbacks and undoPageAdvance all share the paging counters and the open/closed flag that lets a
 * new page be requested.
 */
package com.syreza.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.activity.PropertyDetailActivity;
import com.syreza.common.adapter.CommonSearchPropertiesListAdapter;
import com.syreza.common.constant.Constants;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.keys.IntentKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.renter.modal.AgentShowingAndContactBean;
import com.syreza.common.modal.PropertyBean;
import com.syreza.common.modal.PropertyImagesBean;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;
import com.syreza.renter.activity.SeeExistingShowingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The list, its adapter and the paging counters are fields because the Retrofit callbacks, the
 * scroll listener and the card click listener all run after onCreate returns, and they read or
 * change this state.
 */
public class ManageSchedule extends AppCompatActivity {

    private RelativeLayout moveBack;
    private TextView headerNameToolBar;
    /**
     * Read throughout for the logged-in user type and id. It is created in onCreate before
     * initViews or any request uses it.
     */
    private SyreZaPreference syreZaPreference;
    /**
     * Sent as the status parameter of every listing request.
     */
    private String ACTIVE_STR = "active";
    private RecyclerView manageScheduleRecycleView;
    private CommonSearchPropertiesListAdapter manageScheduleAdapter;
    /**
     * The adapter is handed this same list object. The list is cleared and appended to in place
     * and never reassigned, so the adapter always reads the current rows once it is notified.
     */
    private ArrayList<PropertyBean> manageScheduleArrayList = new ArrayList<>();

    private LinearLayoutManager layoutManager;
    /**
     * Filled from the layout manager on each downward scroll and used only for the bottom-of-list
     * check.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    /**
     * The flag that lets a new page be requested: true when the scroll listener may request one,
     * false from the moment a page request starts until a page is parsed or the request fails.
     */
    private boolean loadMoreDataFromServer;
    private RelativeLayout loadMoreLayout;
    /**
     * Decides whether getactivePropertiesWebService shows the blocking progress dialog.
     * setPaginationData turns it on for a fresh load, and the scroll listener turns it off for
     * later pages.
     */
    private boolean showProgressBarLoading;
    private TextView textViewNoRecordFound;
    /**
     * Stays empty when a renter opens this screen without an agent_id extra. It is also passed on
     * to the detail and showing screens.
     */
    private String agent_id = "";

    /**
     * pageNumberShowing is the 1-based page last requested. totalPagesInList is the server's
     * last_page; it is 0 until a response sets it, so the scroll check page <= total fails before
     * the first page arrives.
     */
    private int pageNumberShowing, totalPagesInList;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its configured fonts to
        // this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout supplies the toolbar, the list with id commonTransactions, the empty-state
        // text and the load-more row.
        setContentView(R.layout.activity_common_transactions);

        // callFreshListingAPI calls setPaginationData, which sets this back to true, so the first
        // page still shows the progress dialog.
        showProgressBarLoading = false;

        syreZaPreference = new SyreZaPreference(this);
        // A renter views some other agent's list, so the agent comes from the intent. Any other
        // user type lists the properties of the logged-in user id.
        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equalsIgnoreCase(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
            if (getIntent().hasExtra("agent_id")) {
                agent_id = getIntent().getStringExtra("agent_id");
            }
        } else {
            agent_id = syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_ID);
        }

        // initViews reads the user type from syreZaPreference, so the preference must be created
        // first.
        initViews();
        // Connectivity is checked here and again inside callFreshListingAPI. When offline, a
        // dialog is shown and no request is sent.
        if (CheckInternet.isInternetOn(ManageSchedule.this)) {
            callFreshListingAPI();
        } else {
            DialogConstant.showInternetNotWorking(ManageSchedule.this);
        }
    }

    /**
     * Binds the views, sets the header text by user type and attaches the adapter. It must run
     * before any load because the response handlers write to these views and to the adapter.
     */
    private void initViews() {

        // Bind widgets to xml
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        headerNameToolBar = (TextView) findViewById(R.id.headerNameToolBar);
        // The header wording follows the user type: renters propose a showing, and other users
        // schedule one.
        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equalsIgnoreCase(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
            headerNameToolBar.setText("Propose A Showing");
        } else {
            headerNameToolBar.setText("Schedule Showing");
        }
        textViewNoRecordFound = (TextView) findViewById(R.id.textViewNoRecordFound);
        // The text is set here, but its visibility changes only in setOnScrollForList, after a
        // page has been parsed.
        textViewNoRecordFound.setText("No property available!");

        // This row is hidden again whenever a page is parsed or the list is refreshed.
        loadMoreLayout = (RelativeLayout) findViewById(R.id.loadMoreLayout);

        // List Layout
        manageScheduleAdapter = new CommonSearchPropertiesListAdapter(ManageSchedule.this, manageScheduleArrayList);
        // Kept in a field because the scroll listener asks this same instance for the child count,
        // item count and first visible position.
        layoutManager = new LinearLayoutManager(ManageSchedule.this);
        manageScheduleRecycleView = (RecyclerView) findViewById(R.id.commonTransactions);
        manageScheduleRecycleView.setLayoutManager(layoutManager);
        manageScheduleRecycleView.setItemAnimator(new DefaultItemAnimator());
        manageScheduleRecycleView.setAdapter(manageScheduleAdapter); // set adapter on recyclerview

        // Tool bar text and back
        moveBack.setOnClickListener(new View.OnClickListener() {
            // The toolbar back control and the hardware back button share moveBack, so both return
            // the same result.
            public void onClick(View v) {
                moveBack();
            }
        });
    }

    /**
     * refresh the list
     */
    private void callFreshListingAPI() {
        // Reloads from page 1. The list is emptied before the request, but the adapter is not
        // notified until setOnScrollForList runs after a page has been parsed.
        if (CheckInternet.isInternetOn(ManageSchedule.this)) {
            // clear list and set pagination fields
            manageScheduleArrayList.clear();

            // pagination data
            setPaginationData();

            // Runs only after setPaginationData, so this request asks for page 1 and shows the
            // progress dialog.
            getactivePropertiesWebService();
        } else {
            DialogConstant.showInternetNotWorking(ManageSchedule.this);
        }
    }

    /**
     * Requests page pageNumberShowing of the agent's active properties. A reply whose success is
     * "true" hands its property object to parseActivePropertyData, and one whose success is
     * "false" shows the server's message. An HTTP error or a network failure calls undoPageAdvance
     * so the same page can be requested again.
     */
    private void getactivePropertiesWebService() {
        // Scroll-triggered pages run without the dialog because the scroll listener clears this
        // flag first.
        if (showProgressBarLoading) {
            CustomProgressBar.showProgressOnNetworkCall(ManageSchedule.this);
        }


        // A client with headers is built by ApiFactory on every call. No client is cached in this
        // activity.
        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);
        Map<String, String> map = new HashMap<>();
        map.put("status", ACTIVE_STR);

        // Same renter/other split as in onCreate. For non-renters the id is read again from the
        // preference instead of being taken from agent_id.
        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equalsIgnoreCase(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
            map.put("agent_id", agent_id);
        } else {
            map.put("agent_id", syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_ID));
        }

        // The page is sent as text, for example "2" for the second page.
        map.put("page", String.valueOf(pageNumberShowing));
        Call<ResponseBody> call = wsi.getActiveProperties(map);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The body is parsed only when the status is exactly 200. Only then is the loader
                // hidden below.
                if (response.isSuccessful()) {
                    if (response.code() == 200) {

                        try {
                            // HelperMethods.responseYesSuccessful supplies the body text that is
                            // parsed below.
                            String result = HelperMethods.responseYesSuccessful(response);
                            JSONObject jsonObject = new JSONObject(result);
                            // The server reports failure inside the body. Its error is either an
                            // object with a message or an array whose first element holds the
                            // message; if it is neither, nothing is shown.
                            if (jsonObject.getString("success").equals("false")) {
                                // top level object
                                Object errorObject = jsonObject.get("error");
                                if (errorObject instanceof JSONObject) {
                                    String message = jsonObject.getJSONObject("error").getString("message");
                                    DialogConstant.showMessageFromServer(ManageSchedule.this, message);
                                } else if (errorObject instanceof JSONArray) {
                                    String message = jsonObject.getJSONArray("error").getJSONObject(0).getString("message");
                                    DialogConstant.showMessageFromServer(ManageSchedule.this, message);
                                }
                            } else if (jsonObject.getString("success").equals("true")) {
                                // The property object carries both the data array of rows and
                                // last_page, and parseActivePropertyData reads both.
                                JSONObject dataObject = jsonObject.getJSONObject("property");
                                parseActivePropertyData(dataObject);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        CustomProgressBar.hideLoader();
                    }
                } else if (!response.isSuccessful()) {
                    // The loader is hidden and the page rolled back before the helper reports the
                    // error. Exceptions from the helper are caught so this callback does not
                    // throw.
                    CustomProgressBar.hideLoader();
                    undoPageAdvance();
                    try {
                        HelperMethods.responseNotSuccessful(response, ManageSchedule.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure, such as no connection or a timeout, also rolls the page
                // back so that a later scroll retries it.
                CustomProgressBar.hideLoader();
                undoPageAdvance();
                DialogConstant.showErrorMessageHTTP(ManageSchedule.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /**
     * Appends one PropertyBean per element of the data array, then calls setOnScrollForList. A row
     * whose parsing throws JSONException is printed and skipped while the other rows are kept. An
     * exception outside the row loop, such as a missing data array or a last_page that is not a
     * number, ends parsing before setOnScrollForList runs.
     */
    private void parseActivePropertyData(JSONObject response) {
        try {
            loadMoreLayout.setVisibility(View.GONE);
            // The flag is reopened as soon as a page arrives, before its rows are parsed.
            loadMoreDataFromServer = true;

            JSONArray jsonArray = response.getJSONArray("data");

            // check for pagination
            if (response.has("last_page") && !response.getString("last_page").equalsIgnoreCase("null") && !response.getString("last_page").equalsIgnoreCase(""))
                totalPagesInList = Integer.parseInt(response.getString("last_page"));

            // An empty data array adds nothing, and setOnScrollForList then shows the empty-state
            // text if the list is still empty.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    PropertyBean propertyBean = new PropertyBean();
                    // Most fields follow one rule. A value is copied only when the key is present
                    // and its text is neither "null" nor empty, ignoring case; org.json reads a
                    // JSON null back as the text "null", so null, absent and blank all leave the
                    // setter uncalled.
                    if (jsonObject.has("id") && !jsonObject.getString("id").equalsIgnoreCase("null") && !jsonObject.getString("id").equalsIgnoreCase(""))
                        propertyBean.setId(jsonObject.getString("id"));
                    // block and favorite differ: when present but null or blank they are set to
                    // "no". The click handler compares them with "yes" to choose the next request.
                    if (jsonObject.has("block")) {
                        if (jsonObject.getString("block").equalsIgnoreCase("null") || jsonObject.getString("block").equalsIgnoreCase("")) {
                            propertyBean.setBlock("no");
                        } else {
                            propertyBean.setBlock(jsonObject.getString("block"));
                        }
                    }
                    if (jsonObject.has("favorite")) {
                        if (jsonObject.getString("favorite").equalsIgnoreCase("null") || jsonObject.getString("favorite").equalsIgnoreCase("")) {
                            propertyBean.setFavorite("no");
                        } else {
                            propertyBean.setFavorite(jsonObject.getString("favorite"));
                        }
                    }
                    if (jsonObject.has("agent_id") && !jsonObject.getString("agent_id").equalsIgnoreCase("null") && !jsonObject.getString("agent_id").equalsIgnoreCase(""))
                        propertyBean.setAgentId(jsonObject.getString("agent_id"));
                    if (jsonObject.has("property_name") && !jsonObject.getString("property_name").equalsIgnoreCase("null") && !jsonObject.getString("property_name").equalsIgnoreCase(""))
                        propertyBean.setPropertyName(jsonObject.getString("property_name"));
                    if (jsonObject.has("unit") && !jsonObject.getString("unit").equalsIgnoreCase("null") && !jsonObject.getString("unit").equalsIgnoreCase(""))
                        propertyBean.setUnit(jsonObject.getString("unit"));
                    if (jsonObject.has("monthly_rent") && !jsonObject.getString("monthly_rent").equalsIgnoreCase("null") && !jsonObject.getString("monthly_rent").equalsIgnoreCase(""))
                        propertyBean.setMonthlyRent(jsonObject.getString("monthly_rent"));
                    if (jsonObject.has("address1") && !jsonObject.getString("address1").equalsIgnoreCase("null") && !jsonObject.getString("address1").equalsIgnoreCase(""))
                        propertyBean.setAddress1(jsonObject.getString("address1"));
                    if (jsonObject.has("address2") && !jsonObject.getString("address2").equalsIgnoreCase("null") && !jsonObject.getString("address2").equalsIgnoreCase(""))
                        propertyBean.setAddress2(jsonObject.getString("address2"));
                    if (jsonObject.has("city") && !jsonObject.getString("city").equalsIgnoreCase("null") && !jsonObject.getString("city").equalsIgnoreCase(""))
                        propertyBean.setCity(jsonObject.getString("city"));
                    if (jsonObject.has("state") && !jsonObject.getString("state").equalsIgnoreCase("null") && !jsonObject.getString("state").equalsIgnoreCase(""))
                        propertyBean.setState(jsonObject.getString("state"));
                    if (jsonObject.has("country") && !jsonObject.getString("country").equalsIgnoreCase("null") && !jsonObject.getString("country").equalsIgnoreCase(""))
                        propertyBean.setCountry(jsonObject.getString("country"));
                    if (jsonObject.has("zip_code") && !jsonObject.getString("zip_code").equalsIgnoreCase("null") && !jsonObject.getString("zip_code").equalsIgnoreCase(""))
                        propertyBean.setZipCode(jsonObject.getString("zip_code"));
                    if (jsonObject.has("no_bedroom") && !jsonObject.getString("no_bedroom").equalsIgnoreCase("null") && !jsonObject.getString("no_bedroom").equalsIgnoreCase(""))
                        propertyBean.setNoBedroom(jsonObject.getString("no_bedroom"));
                    if (jsonObject.has("no_bathroom") && !jsonObject.getString("no_bathroom").equalsIgnoreCase("null") && !jsonObject.getString("no_bathroom").equalsIgnoreCase(""))
                        propertyBean.setNoBathroom(jsonObject.getString("no_bathroom"));
                    if (jsonObject.has("available_beginning_date") && !jsonObject.getString("available_beginning_date").equalsIgnoreCase("null") && !jsonObject.getString("available_beginning_date").equalsIgnoreCase(""))
                        propertyBean.setAvailableBeginningDate(jsonObject.getString("available_beginning_date"));
                    if (jsonObject.has("active_until") && !jsonObject.getString("active_until").equalsIgnoreCase("null") && !jsonObject.getString("active_until").equalsIgnoreCase(""))
                        propertyBean.setActive_until(jsonObject.getString("active_until"));
                    if (jsonObject.has("brokerage_fee") && !jsonObject.getString("brokerage_fee").equalsIgnoreCase("null") && !jsonObject.getString("brokerage_fee").equalsIgnoreCase(""))
                        propertyBean.setBrokerageFee(jsonObject.getString("brokerage_fee"));
                    // main agent name
                    if (jsonObject.has("mainAgentName")) {
                        // When mainAgentName is present it must be an object. Otherwise
                        // getJSONObject throws and the whole row is dropped by the per-row catch.
                        JSONObject objectMainAgent = jsonObject.getJSONObject("mainAgentName");
                        if (objectMainAgent.has("id") && !objectMainAgent.getString("id").equalsIgnoreCase("null") && !objectMainAgent.getString("id").equalsIgnoreCase(""))
                            propertyBean.setMainAgentId(objectMainAgent.getString("id"));
                        if (objectMainAgent.has("first_name") && !objectMainAgent.getString("first_name").equalsIgnoreCase("null") && !objectMainAgent.getString("first_name").equalsIgnoreCase(""))
                            propertyBean.setMainAgentFirstName(objectMainAgent.getString("first_name"));
                        if (objectMainAgent.has("last_name") && !objectMainAgent.getString("last_name").equalsIgnoreCase("null") && !objectMainAgent.getString("last_name").equalsIgnoreCase(""))
                            propertyBean.setMainAgentLastName(objectMainAgent.getString("last_name"));
                    }

                    // Latitude and longitude are kept as strings, exactly as the server sent them.
                    if (jsonObject.has("lat") && !jsonObject.getString("lat").equalsIgnoreCase("null") && !jsonObject.getString("lat").equalsIgnoreCase(""))
                        propertyBean.setLatitude(jsonObject.getString("lat"));
                    if (jsonObject.has("long") && !jsonObject.getString("long").equalsIgnoreCase("null") && !jsonObject.getString("long").equalsIgnoreCase(""))
                        propertyBean.setLongitude(jsonObject.getString("long"));
                    if (jsonObject.has("status") && !jsonObject.getString("status").equalsIgnoreCase("null") && !jsonObject.getString("status").equalsIgnoreCase(""))
                        propertyBean.setStatus(jsonObject.getString("status"));
                    if (jsonObject.has("exclusivity_agreement") && !jsonObject.getString("exclusivity_agreement").equalsIgnoreCase("null") && !jsonObject.getString("exclusivity_agreement").equalsIgnoreCase(""))
                        propertyBean.setExclusivityAgreement(jsonObject.getString("exclusivity_agreement"));
                    if (jsonObject.has("propertyTypeName") && !jsonObject.getString("propertyTypeName").equalsIgnoreCase("null") && !jsonObject.getString("propertyTypeName").equalsIgnoreCase(""))
                        propertyBean.setPropertyTypeName(jsonObject.getString("propertyTypeName"));
                    if (jsonObject.has("propertyDescription") && !jsonObject.getString("propertyDescription").equalsIgnoreCase("null") && !jsonObject.getString("propertyDescription").equalsIgnoreCase(""))
                        propertyBean.setPropertyDescription(jsonObject.getString("propertyDescription"));
                    if (jsonObject.has("hide_address") && !jsonObject.getString("hide_address").equalsIgnoreCase("null") && !jsonObject.getString("hide_address").equalsIgnoreCase(""))
                        propertyBean.setHide_address(jsonObject.getString("hide_address"));

                    if (jsonObject.has("extend_status") && !jsonObject.getString("extend_status").equalsIgnoreCase("null") && !jsonObject.getString("extend_status").equalsIgnoreCase(""))
                        propertyBean.setExtend_status(jsonObject.getString("extend_status"));

                    // Every bean receives an image list, which is empty when propertyImages is
                    // missing or has no elements. The three branches differ only in whether
                    // entries were added.
                    ArrayList<PropertyImagesBean> propertyImagesBeanArrayList = new ArrayList<>();
                    if (jsonObject.has("propertyImages")) {
                        // property images array
                        JSONArray jsonArrayPropertyImages = jsonObject.getJSONArray("propertyImages");
                        int length = jsonArrayPropertyImages.length();
                        if (length > 0) {
                            for (int propertyImagesCount = 0; propertyImagesCount < length; propertyImagesCount++) {
                                JSONObject objectPropertyInnerImages = jsonArrayPropertyImages.getJSONObject(propertyImagesCount);
                                PropertyImagesBean propertyImagesBean = new PropertyImagesBean();
                                // The image id and imageUrl are copied as given, without the
                                // null/blank check used for the property fields, so a JSON null is
                                // stored as the text "null".
                                if (objectPropertyInnerImages.has("id"))
                                    propertyImagesBean.setId(objectPropertyInnerImages.getString("id"));
                                if (objectPropertyInnerImages.has("imageUrl"))
                                    propertyImagesBean.setImageUrl(objectPropertyInnerImages.getString("imageUrl"));
                                propertyImagesBeanArrayList.add(propertyImagesBean);
                            }
                            propertyBean.setPropertyImages(propertyImagesBeanArrayList);
                        } else {
                            propertyBean.setPropertyImages(propertyImagesBeanArrayList);
                        }
                    } else {
                        propertyBean.setPropertyImages(propertyImagesBeanArrayList);
                    }
                    // The agent list is set only when allAgent is present. Its fields map "null"
                    // or blank to an empty string, and these checks are case-sensitive, unlike the
                    // property fields above.
                    if (jsonObject.has("allAgent")) {
                        // all agents array
                        JSONArray allAgentJsonArray = jsonObject.getJSONArray("allAgent");
                        ArrayList<AgentShowingAndContactBean> allAgentBeenList = new ArrayList<>();
                        for (int innerCount = 0; innerCount < allAgentJsonArray.length(); innerCount++) {
                            JSONObject allAgentObject = allAgentJsonArray.getJSONObject(innerCount);
                            AgentShowingAndContactBean allAgentsBean = new AgentShowingAndContactBean();

                            if (allAgentObject.has("id")) {
                                if (allAgentObject.getString("id").equals("null") || allAgentObject.getString("id").equals("")) {
                                    allAgentsBean.setId("");
                                } else {
                                    allAgentsBean.setId(allAgentObject.getString("id"));
                                }
                            }
                            if (allAgentObject.has("role")) {
                                if (allAgentObject.getString("role").equals("null") || allAgentObject.getString("role").equals("")) {
                                    allAgentsBean.setRole("");
                                } else {
                                    allAgentsBean.setRole(allAgentObject.getString("role"));
                                }
                            }
                            if (allAgentObject.has("first_name")) {
                                if (allAgentObject.getString("first_name").equals("null") || allAgentObject.getString("first_name").equals("")) {
                                    allAgentsBean.setFirst_name("");
                                } else {
                                    allAgentsBean.setFirst_name(allAgentObject.getString("first_name"));
                                }
                            }
                            if (allAgentObject.has("last_name")) {
                                if (allAgentObject.getString("last_name").equals("null") || allAgentObject.getString("last_name").equals("")) {
                                    allAgentsBean.setLast_name("");
                                } else {
                                    allAgentsBean.setLast_name(allAgentObject.getString("last_name"));
                                }
                            }
                            if (allAgentObject.has("profile_image")) {
                                if (allAgentObject.getString("profile_image").equals("null") || allAgentObject.getString("profile_image").equals("")) {
                                    allAgentsBean.setProfile_image("");
                                } else {
                                    allAgentsBean.setProfile_image(allAgentObject.getString("profile_image"));
                                }
                            }
                            if (allAgentObject.has("profileImageUrl")) {
                                if (allAgentObject.getString("profileImageUrl").equals("null") || allAgentObject.getString("profileImageUrl").equals("")) {
                                    allAgentsBean.setProfileImageUrl("");
                                } else {
                                    allAgentsBean.setProfileImageUrl(allAgentObject.getString("profileImageUrl"));
                                }
                            }
                            allAgentBeenList.add(allAgentsBean);
                        }
                        propertyBean.setAllAgentsArrayList(allAgentBeenList);
                    }
                    // A row reaches the list only if every read above succeeded.
                    manageScheduleArrayList.add(propertyBean);
                } catch (JSONException jsonException) {
                    PrintLog.e("syreza", "Some exception Renter Search Properties " + jsonException.toString());
                    jsonException.printStackTrace();
                }
            }
            PrintLog.e("syreza", "renter Search Properties Array List SIZE "+manageScheduleArrayList.size());
            // Runs after every parsed page, so the view and the listeners are refreshed each time
            // a page is appended.
            setOnScrollForList();
        } catch (Exception e) {
            PrintLog.e("syreza", "Some exception Renter OUTER" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the view after a page is appended and installs the listeners again. Clearing the
     * scroll listeners first leaves exactly one attached however many pages have loaded, and the
     * card click listener is set again on every call.
     */
    private void setOnScrollForList() {
        // if no property data available
        if (manageScheduleArrayList.size() > 0) {
            textViewNoRecordFound.setVisibility(View.GONE);
        } else {
            textViewNoRecordFound.setVisibility(View.VISIBLE);
        }
        loadMoreLayout.setVisibility(View.GONE);
        // The whole data set is redrawn, which covers both the rows appended by a page and the
        // clearing done by a fresh load.
        manageScheduleAdapter.notifyDataSetChanged();

        // on scroll of list api call
        manageScheduleRecycleView.clearOnScrollListeners();
        manageScheduleRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                PrintLog.e("syreza", "onScrolled");
                // Only downward scrolls (dy > 0) can trigger a page request.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    if (loadMoreDataFromServer) {
                        // The bottom is reached when the visible rows plus the index of the first
                        // one cover the whole list. Example: 10 items, 6 on screen, first visible
                        // at 4 gives 6 + 4 = 10 >= 10, so the next page is requested. The flag is
                        // cleared first so further scroll events send nothing until
                        // parseActivePropertyData sets it again or the request fails.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loadMoreDataFromServer = false;
                            pageNumberShowing += 1;
                            // Beyond the last page nothing is sent and the flag stays closed. For
                            // example, with last_page 3 and page 3 shown, the counter becomes 4,
                            // and 4 <= 3 fails.
                            if (pageNumberShowing <= totalPagesInList) {
                                try {
                                    // Later pages load without the blocking dialog.
                                    showProgressBarLoading = false;
                                    if (CheckInternet.isInternetOn(ManageSchedule.this)) {
                                        getactivePropertiesWebService();
                                    } else {
                                        // When offline, the advance is undone and the flag
                                        // reopened. For example, a failed move from page 2 to 3
                                        // returns to 2, so the next bottom scroll asks for 3
                                        // again.
                                        undoPageAdvance();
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

        /**
         * On Click on item for favorite, block, see details, join a showing etc
         */
        manageScheduleAdapter.setOnCardItemClickListener(new CommonSearchPropertiesListAdapter.CustomItemClickListener() {
            // position indexes manageScheduleArrayList directly, so it relies on the list and the
            // adapter holding the same rows in the same order.
            @Override
            public void onCardItemClick(View v, int position) {
                switch (v.getId()) {
                    // block property
                    case R.id.blockProperty:
                        // Guests get a login prompt instead of a block request.
                        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                            DialogConstant.showLoginDialogToGuestUser(ManageSchedule.this);
                        } else {

                            if (CheckInternet.isInternetOn(ManageSchedule.this)) {
                                String propertyId = manageScheduleArrayList.get(position).getId();
                                // checking block or not
                                boolean blockUnblockValue = !manageScheduleArrayList.get(position).getBlock().equals("yes");
                                callBlockWebService(propertyId, blockUnblockValue, position);
                                PrintLog.e("BLOCK___UN____BLOCK  >>>>>> " + blockUnblockValue, "Array index  >>>> " + manageScheduleArrayList.get(position).getId());
                            } else {
                                DialogConstant.showInternetNotWorking(ManageSchedule.this);
                            }
                        }
                        break;
                    // see details of property and schedule a showing
                    case R.id.imageOfProperty:
                        // The COMING_FROM extra is agent list for agents and renter list for
                        // guests and renters. Other user types send no COMING_FROM.
                        Intent propertyImageIntent = new Intent(ManageSchedule.this, PropertyDetailActivity.class);
                        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                            propertyImageIntent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.AGENT_LIST.getKey());
                        } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                            propertyImageIntent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                        } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                            propertyImageIntent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                        }
                        // Every detail launch marks the list type as active and passes this
                        // screen's agent and the row's property id.
                        propertyImageIntent.putExtra(IntentKeys.AGENT_LIST_TYPE.getKey(), IntentKeys.AGENT_LIST_ACTIVE.getKey());
                        propertyImageIntent.putExtra(IntentKeys.AGENT_ID.getKey(), agent_id);
                        propertyImageIntent.putExtra(IntentKeys.PROPERTY_ID.getKey(), manageScheduleArrayList.get(position).getId());
                        startActivity(propertyImageIntent);
                        HelperMethods.animateRightToLeft(ManageSchedule.this);
                        break;
                    // favorite or unfavorite property
                    case R.id.imageViewFavUnfav:
                        // Guests get a login prompt instead of a favorite request.
                        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                            DialogConstant.showLoginDialogToGuestUser(ManageSchedule.this);
                        } else {
                            if (CheckInternet.isInternetOn(ManageSchedule.this)) {
                                String propertyId = manageScheduleArrayList.get(position).getId();
                                // checking fav or not
                                boolean favUnfavValue = !manageScheduleArrayList.get(position).getFavorite().equals("yes");
                                callFavoriteWebService(propertyId, favUnfavValue, position);
                                PrintLog.e("Checked_value>>>>>> " + favUnfavValue, "Array index>>>> " + manageScheduleArrayList.get(position).getId());
                            } else {
                                DialogConstant.showInternetNotWorking(ManageSchedule.this);
                            }
                        }
                        break;
                    // Started for a result under the request code that PropertyDetailActivity
                    // defines. COMING_FROM marks the launch as coming from the agent list.
                    case R.id.joinShowing:
                        // join A showing
                        Intent joinAShowing = new Intent(ManageSchedule.this, SeeExistingShowingActivity.class);
                        joinAShowing.putExtra(IntentKeys.AGENT_ID.getKey(), agent_id);
                        joinAShowing.putExtra(IntentKeys.PROPERTY_ID.getKey(), manageScheduleArrayList.get(position).getId());
                        joinAShowing.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.COMING_FROM_AGENT_LIST.getKey());
                        startActivityForResult(joinAShowing, PropertyDetailActivity.REQ_COE_FOR_JOIN_SHOWING);
                        HelperMethods.animateRightToLeft(ManageSchedule.this);
                        break;

                    // Tapping either the title line or the details control opens the detail screen
                    // with the same extras as a tap on the image.
                    case R.id.propertyTypeAndAddress1:
                    case R.id.viewDetailsOfProperty:
                        //check which list activity or fragment is being called.
                        Intent propertyDetailIntent = new Intent(ManageSchedule.this, PropertyDetailActivity.class);
                        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                            propertyDetailIntent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.AGENT_LIST.getKey());
                        } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                            propertyDetailIntent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                        } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                            propertyDetailIntent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                        }
                        propertyDetailIntent.putExtra(IntentKeys.AGENT_LIST_TYPE.getKey(), IntentKeys.AGENT_LIST_ACTIVE.getKey());
                        propertyDetailIntent.putExtra(IntentKeys.AGENT_ID.getKey(), agent_id);
                        propertyDetailIntent.putExtra(IntentKeys.PROPERTY_ID.getKey(), manageScheduleArrayList.get(position).getId());
                        startActivity(propertyDetailIntent);
                        HelperMethods.animateRightToLeft(ManageSchedule.this);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Start state for a fresh load: page 1, no known last page, the request flag open and the
     * progress dialog on. It must run before getactivePropertiesWebService so that the first
     * request asks for page 1.
     */
    private void setPaginationData() {
        totalPagesInList = 0;
        pageNumberShowing = 1;
        loadMoreDataFromServer = true;
        showProgressBarLoading = true;
    }

    /**
     * Steps back to the last loaded page after a page could not be fetched, so scrolling can
     * request it again.
     */
    private void undoPageAdvance() {
        // The floor of 1 keeps a failed first page from moving the counter to 0. For example, a
        // failed request for page 3 leaves the counter at 2, and the next bottom scroll adds one
        // and retries 3.
        if (pageNumberShowing > 1) {
            pageNumberShowing -= 1;
        }
        loadMoreDataFromServer = true;
    }
    /**
     * back and move to previous activity
     */
    @Override
    public void onBackPressed() {
        // The hardware back button takes the same path as the toolbar back control.
        moveBack();
    }

    private void moveBack() {
        Intent goback = new Intent();
        // -1 is the value of Activity.RESULT_OK, so the caller always receives OK with an empty
        // intent.
        setResult(-1, goback);
        finish();
        // The transition animation is set right after finish so it applies to leaving this screen.
        HelperMethods.animateLeftToRight(ManageSchedule.this);
    }


    /**
     * block property and remove it from the list
     */
    private void callBlockWebService(final String propertyId, boolean blockUnblockValue, final int position) {
        // Sends the property id and block "yes" as multipart parts. When the reply's success is
        // "true", the row at position is removed and the adapter is told of that single removal;
        // when it is "false", the server's message is shown.
        CustomProgressBar.showProgressOnNetworkCall(ManageSchedule.this);
        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();

        map.put("property_id", RequestBody.create(Constants.MULTI_PART_FORM_DATA, propertyId));
        map.put("block", RequestBody.create(Constants.MULTI_PART_FORM_DATA, "yes"));

        Call<ResponseBody> call = wsi.blockProperty(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {

                        try {
                            // On status 200 the loader is hidden before parsing, so a JSON error
                            // still leaves the dialog closed.
                            CustomProgressBar.hideLoader();

                            String result = HelperMethods.responseYesSuccessful(response);
                            JSONObject jsonObject = new JSONObject(result);

                            if (jsonObject.getString("success").equals("false")) {

                                // top level object
                                Object errorObject = jsonObject.get("error");
                                if (errorObject instanceof JSONObject) {
                                    String message = jsonObject.getJSONObject("error").getString("message");
                                    DialogConstant.showMessageFromServer(ManageSchedule.this, message);
                                } else if (errorObject instanceof JSONArray) {
                                    String message = jsonObject.getJSONArray("error").getJSONObject(0).getString("message");
                                    DialogConstant.showMessageFromServer(ManageSchedule.this, message);
                                }

                            } else if (jsonObject.getString("success").equals("true")) {
                                // The data object is read only to require that it exists. If it is
                                // missing, the JSONException skips the removal.
                                jsonObject.getJSONObject("data");

                                // The row is removed by the position captured at tap time, not
                                // looked up by property id.
                                manageScheduleArrayList.remove(position);
                                manageScheduleAdapter.notifyItemRemoved(position);
                            }
                        } catch (JSONException exep) {
                            exep.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    // HTTP errors are passed to HelperMethods.responseNotSuccessful, and its
                    // exceptions are caught.
                    CustomProgressBar.hideLoader();
                    try {
                        HelperMethods.responseNotSuccessful(response, ManageSchedule.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                // On a transport failure the list is left as it was and a generic HTTP error
                // dialog is shown.
                DialogConstant.showErrorMessageHTTP(ManageSchedule.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }


    /**
     * Favorite Property or UnFavourite
     */
    private void callFavoriteWebService(final String propertyId, boolean favUnfavValue, final int position) {
        // Sends favorite "yes" or "no" according to favUnfavValue. The row's new state comes from
        // data.favorite in the reply: "yes" is stored as is, any other value becomes "no", and the
        // whole list is redrawn.
        CustomProgressBar.showProgressOnNetworkCall(ManageSchedule.this);
        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();

        map.put("property_id", RequestBody.create(Constants.MULTI_PART_FORM_DATA, propertyId));
        if (favUnfavValue) {
            map.put("favorite", RequestBody.create(Constants.MULTI_PART_FORM_DATA, "yes"));
        } else {
            map.put("favorite", RequestBody.create(Constants.MULTI_PART_FORM_DATA, "no"));
        }
        Call<ResponseBody> call = wsi.favoriteProperty(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {

                        try {
                            // The loader is hidden first, so a parse failure below still closes
                            // it.
                            CustomProgressBar.hideLoader();
                            String result = HelperMethods.responseYesSuccessful(response);
                            JSONObject jsonObject = new JSONObject(result);

                            if (jsonObject.getString("success").equals("false")) {

                                // top level object
                                Object errorObject = jsonObject.get("error");
                                if (errorObject instanceof JSONObject) {
                                    String message = jsonObject.getJSONObject("error").getString("message");
                                    DialogConstant.showMessageFromServer(ManageSchedule.this, message);
                                } else if (errorObject instanceof JSONArray) {
                                    String message = jsonObject.getJSONArray("error").getJSONObject(0).getString("message");
                                    DialogConstant.showMessageFromServer(ManageSchedule.this, message);
                                }

                            } else if (jsonObject.getString("success").equals("true")) {

                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                // The server's stored value is used, not the value requested, so
                                // the row shows whatever the server reports.
                                String favUnfavValue = dataObject.getString("favorite");

                                PropertyBean propertyBean = manageScheduleArrayList.get(position);

                                if (favUnfavValue.equals("yes"))
                                    propertyBean.setFavorite(favUnfavValue);
                                else
                                    propertyBean.setFavorite("no");
                                // The bean was changed in place, so this stores the same object at
                                // the same index.
                                manageScheduleArrayList.set(position, propertyBean);

                                manageScheduleAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException exep) {
                            exep.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    try {
                        HelperMethods.responseNotSuccessful(response, ManageSchedule.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                // On failure the row keeps its previous favorite value, and a generic HTTP error
                // dialog is shown.
                DialogConstant.showErrorMessageHTTP(ManageSchedule.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

}

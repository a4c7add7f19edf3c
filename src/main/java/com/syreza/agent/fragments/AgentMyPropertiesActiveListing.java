/*
 * Loads the logged-in agent's active property listings page by page into a RecyclerView and
 * handles the actions on each card. onCreateView builds the views, then callFreshListingAPI resets
 * the paging fields and requests page 1. Each response becomes PropertyBean rows, and
 * setOnScrollForList re-arms a scroll listener that requests the next page. The extend dialog
 * collects two dates into shared fields that compareDate checks before callExtendPropertyApi sends
 * them. The deactivate dialog lists conditions from the server, keeps at most one selected, and
 * updatePropertyStatus posts it with the stored property_id.
 */
package com.syreza.agent.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.agent.activity.ListPropertyAddImages;
import com.syreza.agent.adapter.AgentActiveListingAdapter;
import com.syreza.agent.adapter.AgentConditionAdapter;
import com.syreza.agent.modal.AgentDeactivateConditionBean;
import com.syreza.common.activity.PropertyDetailActivity;
import com.syreza.common.constant.Constants;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.customdialogs.DialogForAction;
import com.syreza.common.helper.date.DateFormatter;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.keys.IntentKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.modal.PropertyBean;
import com.syreza.common.modal.PropertyImagesBean;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

/**
 * Every view, list and adapter here is created in onCreateView or when a dialog opens, so no other
 * method can run before onCreateView has inflated the layout.
 */
public class AgentMyPropertiesActiveListing extends Fragment{
    /**
     * Root of the inflated layout; initViews finds every child view through it, so it must be set
     * before initViews runs.
     */
    private View view;

    /**
     * Made visible by setOnScrollForList only when no rows are held after a page has been parsed.
     */
    private TextView textViewNoRecordFound;

    /**
     * The one list on screen; its adapter, layout manager and scroll listener are attached in
     * setAdapter and setOnScrollForList.
     */
    private RecyclerView agentActiveListing;
    /**
     * Kept as a field because the scroll listener reads the child count, item count and first
     * visible position from it on every downward scroll.
     */
    private LinearLayoutManager layoutManager;
    private SyreZaPreference syreZaPreference;
    /**
     * Rows from every page loaded so far, in server order. Only callFreshListingAPI clears it, and
     * card clicks use the adapter position as an index into it.
     */
    private ArrayList<PropertyBean> activePropertiesArrayList;
    private AgentActiveListingAdapter agentActiveListingAdapter;

    /**
     * Scratch bean that parseActivePropertyData reassigns for each JSON item before appending it.
     * After a parse it still points at the last row built.
     */
    PropertyBean activePropertiesListModel;

    // Variables for pagination
    private int totalPagesInList, pageNumberShowing, visibleItemCount, totalItemCount, pastVisibleItems;
    /**
     * Gate for the scroll listener. While false, reaching the bottom of the list starts no
     * request. It is true after setPaginationData, a parsed page, or resetLoadMoreAfterFailedPage.
     */
    private boolean loadMoreDataFromServer;

    /**
     * Sent as the status parameter of every list request, so only listings with this status are
     * returned.
     */
    private String ACTIVE_STR = "active";
    private String availableDateServer;
    /**
     * Deactivate dialog. It is built on first use and reused for every later deactivate tap, with
     * its list and listeners replaced each time.
     */
    private Dialog confirmationDialogForOffer;
    /**
     * Footer shown under the list while a scroll-triggered page is loading, and hidden again once
     * that page is parsed or fails.
     */
    private RelativeLayout loadMoreLayout;
    /**
     * True from setPaginationData until the first scroll-triggered page load sets it false. It
     * decides whether requests show the full-screen progress and whether a failed page lowers the
     * page number.
     */
    private boolean showProgressBarLoading = false;

    /**
     * Starts as the server's active_until text of the tapped row. A pick in datePickerForActive
     * replaces it with year-month-day without zero padding. It is sent as extend_date.
     */
    private String active_until_date = "";
    /**
     * Same lifecycle as active_until_date, but seeded from available_beginning_date and sent under
     * that name.
     */
    String availability_date = "";
    /**
     * Id of the row whose deactivate button was tapped. askConfirmationFromUser sets it, and
     * updatePropertyStatus sends it after the dialog's confirm button is pressed.
     */
    private String property_id = "";
    /**
     * Recomputed from the selected condition on every updatePropertyStatus call, so a value from
     * an earlier deactivation is never reused.
     */
    private String condition_id = "";
    /**
     * Points at the edit text of the extend dialog opened last. The date-set listener writes into
     * it, so a picker always updates that dialog.
     */
    private EditText activeEditText;
    private EditText availableEditText;

    /**
     * Conditions shown in the deactivate dialog. askConfirmationFromUser replaces it with an empty
     * list, parseDeactivateConditionsActive appends to it, and the condition click listener flips
     * isSelected on its beans.
     */
    private ArrayList<AgentDeactivateConditionBean> agentDeactivateConditionModels;
    /**
     * Adapter for the condition list. It is rebuilt with the new list each time the deactivate
     * dialog opens, so notifyDataSetChanged in the parser reaches the dialog now on screen.
     */
    private AgentConditionAdapter agentConditionAdapter;


    /**
     * Order matters here: preferences, then views and the list, then the adapter, and only then
     * the first request, because each step uses what the one before created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*Inflate the layout for this fragment*/
        view = inflater.inflate(R.layout.fragment_agent_myproperties_active_listing, container, false);
        // Needed before any request, since the list request reads the logged-in user id from these
        // preferences.
        syreZaPreference = new SyreZaPreference(getActivity());
        // Creates activePropertiesArrayList, which setAdapter passes to the adapter on the next
        // line.
        initViews();
        setAdapter();
        PrintLog.e("Opened Fragment", "AgentSearchPropertiesListView.class");
        // When offline, the list stays empty and nothing here retries the load.
        if (CheckInternet.isInternetOn(getActivity()))
            callFreshListingAPI();
        else
            DialogConstant.showInternetNotWorking(getActivity());
        return view;
    }

    //************ Reset pagination and load the first page of active properties **********//
    private void callFreshListingAPI() {
        // Checks connectivity a second time, so other callers of this method get the same offline
        // dialog.
        if (CheckInternet.isInternetOn(getActivity())) {
            // Cleared before paging is reset, so page 1 replaces earlier rows instead of being
            // appended after them.
            activePropertiesArrayList.clear();
            // Page number back to 1 and the full-screen progress enabled, so this request shows
            // the full-screen loader rather than the footer.
            setPaginationData();
            getactivePropertiesWebService();
        } else {
            DialogConstant.showInternetNotWorking(getActivity());
        }
    }

    //************ Call API to get a page of the agent's Active Properties from the Server **********//
    private void getactivePropertiesWebService() {

        // Only the first page of a fresh load shows the full-screen loader. Scroll-triggered pages
        // rely on the footer made visible by the scroll listener.
        if (showProgressBarLoading) {
            CustomProgressBar.showProgressOnNetworkCall(getActivity());
        }

        // Built for every call, with the request headers that ApiFactory adds.
        WebServiceInterface webServiceInterface = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);
        Map<String, String> activeRequestBeanHashMap = new HashMap<>();
        // Three query values: the status filter, the agent id from preferences, and the page
        // number as text, for example "2" for the second page.
        activeRequestBeanHashMap.put("status", ACTIVE_STR);
        activeRequestBeanHashMap.put("agent_id", syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_ID));
        activeRequestBeanHashMap.put("page", String.valueOf(pageNumberShowing));

        Call<ResponseBody> getActiveWebServiceCall = webServiceInterface.getActiveProperties(activeRequestBeanHashMap);
        // Retrofit on Android runs these callbacks on the main thread, so they may change views
        // and fields directly.
        getActiveWebServiceCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any 2xx response enters this branch, but the body is read only when the code is
                // exactly 200.
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            // The body text from HelperMethods.responseYesSuccessful is parsed as
                            // a JSON object holding a success flag and either a property page or
                            // an error.
                            JSONObject jsonObjectData = new JSONObject(HelperMethods.responseYesSuccessful(response));

                            // getString turns a JSON boolean into the text "true" or "false", so
                            // the flag matches whether the server sends it as a boolean or as a
                            // string.
                            if (jsonObjectData.getString("success").equals("true")) {
                                parseActivePropertyData(jsonObjectData.getJSONObject("property"));
                            } else if (jsonObjectData.getString("success").equals("false")) {
                                // The error may be a single object or an array of objects. For an
                                // array only the first message is shown, and any other type shows
                                // nothing.
                                Object checkErrorJson = jsonObjectData.get("error");
                                if (checkErrorJson instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObjectData.getJSONObject("error").getString("message"));
                                } else if (checkErrorJson instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObjectData.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not the expected JSON is only logged, and no dialog
                            // is shown.
                            e.printStackTrace();
                        }
                        // Hides the loader after a 200 response, whether the page was parsed or an
                        // error message was shown.
                        CustomProgressBar.hideLoader();
                    }
                } else if (!response.isSuccessful()) {
                    // Non-2xx response: the loader is hidden and the paging state rolled back
                    // before HelperMethods handles the error body.
                    CustomProgressBar.hideLoader();
                    // A failed scroll-triggered page has its number lowered again, so the next
                    // scroll to the bottom requests the same page.
                    resetLoadMoreAfterFailedPage();
                    // Handle an error response from the server
                    try {
                        HelperMethods.responseNotSuccessful(response, getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failure, such as no connection or a timeout. The paging state is
                // rolled back in the same way as for an error response.
                CustomProgressBar.hideLoader();
                resetLoadMoreAfterFailedPage();
                // Code to handle if API call fails
                DialogConstant.showErrorMessageHTTP(getActivity(), HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    //************ Parse the page of Active Properties returned by the Server **********//
    private void parseActivePropertyData(JSONObject propertyObject) {
        // The outer catch handles a missing data array or a bad last_page. In that case the rows
        // parsed so far are not shown, because setOnScrollForList is not reached.
        try {
            // To hide the Progress bar for Pagination
            loadMoreLayout.setVisibility(View.GONE);
            // Set before parsing, so the next scroll to the bottom may request another page as
            // soon as this one is shown.
            loadMoreDataFromServer = true;
            // The page's rows. If the key is missing or is not an array, getJSONArray throws and
            // the outer catch skips the whole page.
            JSONArray roleArray = propertyObject.getJSONArray("data");

            // The last page number is read only when present and not "null" or empty. If it is
            // never present, totalPagesInList stays 0 from setPaginationData and no further page
            // is requested. Non-numeric text throws NumberFormatException, which the outer catch
            // takes.
            if (propertyObject.has("last_page") && !propertyObject.getString("last_page").equalsIgnoreCase("null") && !propertyObject.getString("last_page").equalsIgnoreCase("")) {
                totalPagesInList = Integer.parseInt(propertyObject.getString("last_page"));
            }
            // Each item is parsed in its own try, so one malformed item is dropped and the rest of
            // the page is still added.
            for (int index = 0; index < roleArray.length(); index++) {
                try {
                    JSONObject jsonObject = roleArray.getJSONObject(index);
                    // A new bean per item, so rows never share state. Fields that the checks below
                    // skip keep the bean's default value.
                    activePropertiesListModel = new PropertyBean();

                    // Pattern used for most fields: the key must exist, and its text must not be
                    // "null" in any case or empty. getString renders a JSON null as the text
                    // "null", so this check also skips null values.
                    if (jsonObject.has("id") && !jsonObject.getString("id").equalsIgnoreCase("null") && !jsonObject.getString("id").equalsIgnoreCase("")) {
                        activePropertiesListModel.setId(jsonObject.getString("id"));
                    }
                    // Unlike most fields, block becomes "no" when it is present but null or empty.
                    // When the key is absent, the bean's default is left.
                    if (jsonObject.has("block")) {
                        if (!jsonObject.getString("block").equalsIgnoreCase("null") && !jsonObject.getString("block").equalsIgnoreCase("")) {
                            activePropertiesListModel.setBlock(jsonObject.getString("block"));
                        } else
                            activePropertiesListModel.setBlock("no");
                    }
                    // Same rule as block: a present but null or empty favorite is stored as "no".
                    if (jsonObject.has("favorite")) {
                        if (!jsonObject.getString("favorite").equalsIgnoreCase("null") && !jsonObject.getString("favorite").equalsIgnoreCase("")) {
                            activePropertiesListModel.setFavorite(jsonObject.getString("favorite"));
                        } else
                            activePropertiesListModel.setFavorite("no");
                    }
                    if (jsonObject.has("agent_id") && !jsonObject.getString("agent_id").equalsIgnoreCase("null") && !jsonObject.getString("agent_id").equalsIgnoreCase("")) {
                        activePropertiesListModel.setAgentId(jsonObject.getString("agent_id"));
                    }
                    if (jsonObject.has("property_name") && !jsonObject.getString("property_name").equalsIgnoreCase("null") && !jsonObject.getString("property_name").equalsIgnoreCase("")) {
                        activePropertiesListModel.setPropertyName(jsonObject.getString("property_name"));
                    }
                    if (jsonObject.has("unit") && !jsonObject.getString("unit").equalsIgnoreCase("null") && !jsonObject.getString("unit").equalsIgnoreCase("")) {
                        activePropertiesListModel.setUnit(jsonObject.getString("unit"));
                    }
                    if (jsonObject.has("monthly_rent") && !jsonObject.getString("monthly_rent").equalsIgnoreCase("null") && !jsonObject.getString("monthly_rent").equalsIgnoreCase("")) {
                        activePropertiesListModel.setMonthlyRent(jsonObject.getString("monthly_rent"));
                    }
                    if (jsonObject.has("address1") && !jsonObject.getString("address1").equalsIgnoreCase("null") && !jsonObject.getString("address1").equalsIgnoreCase("")) {
                        activePropertiesListModel.setAddress1(jsonObject.getString("address1"));
                    }
                    if (jsonObject.has("address2") && !jsonObject.getString("address2").equalsIgnoreCase("null") && !jsonObject.getString("address2").equalsIgnoreCase("")) {
                        activePropertiesListModel.setAddress2(jsonObject.getString("address2"));
                    }
                    if (jsonObject.has("city") && !jsonObject.getString("city").equalsIgnoreCase("null") && !jsonObject.getString("city").equalsIgnoreCase("")) {
                        activePropertiesListModel.setCity(jsonObject.getString("city"));
                    }
                    if (jsonObject.has("state") && !jsonObject.getString("state").equalsIgnoreCase("null") && !jsonObject.getString("state").equalsIgnoreCase("")) {
                        activePropertiesListModel.setState(jsonObject.getString("state"));
                    }
                    if (jsonObject.has("country") && !jsonObject.getString("country").equalsIgnoreCase("null") && !jsonObject.getString("country").equalsIgnoreCase("")) {
                        activePropertiesListModel.setCountry(jsonObject.getString("country"));
                    }
                    if (jsonObject.has("zip_code") && !jsonObject.getString("zip_code").equalsIgnoreCase("null") && !jsonObject.getString("zip_code").equalsIgnoreCase("")) {
                        activePropertiesListModel.setZipCode(jsonObject.getString("zip_code"));
                    }
                    if (jsonObject.has("no_bedroom") && !jsonObject.getString("no_bedroom").equalsIgnoreCase("null") && !jsonObject.getString("no_bedroom").equalsIgnoreCase("")) {
                        activePropertiesListModel.setNoBedroom(jsonObject.getString("no_bedroom"));
                    }
                    if (jsonObject.has("no_bathroom") && !jsonObject.getString("no_bathroom").equalsIgnoreCase("null") && !jsonObject.getString("no_bathroom").equalsIgnoreCase("")) {
                        activePropertiesListModel.setNoBathroom(jsonObject.getString("no_bathroom"));
                    }
                    if (jsonObject.has("active_until") && !jsonObject.getString("active_until").equalsIgnoreCase("null") && !jsonObject.getString("active_until").equalsIgnoreCase("")) {
                        activePropertiesListModel.setActive_until(jsonObject.getString("active_until"));
                    }
                    if (jsonObject.has("available_beginning_date") && !jsonObject.getString("available_beginning_date").equalsIgnoreCase("null") && !jsonObject.getString("available_beginning_date").equalsIgnoreCase("")) {
                        activePropertiesListModel.setAvailableBeginningDate(jsonObject.getString("available_beginning_date"));
                    }
                    if (jsonObject.has("brokerage_fee") && !jsonObject.getString("brokerage_fee").equalsIgnoreCase("null") && !jsonObject.getString("brokerage_fee").equalsIgnoreCase("")) {
                        activePropertiesListModel.setBrokerageFee(jsonObject.getString("brokerage_fee"));
                    }
                    //=================== Main Agent Name ====================//
                    if (jsonObject.has("mainAgentName")) {
                        // getJSONObject throws if mainAgentName is null or not an object. The
                        // inner catch then drops this whole row, not just the agent name.
                        JSONObject jsonObjectMyRequest = jsonObject.getJSONObject("mainAgentName");
                        if (jsonObjectMyRequest.has("id") && !jsonObjectMyRequest.getString("id").equalsIgnoreCase("null") && !jsonObjectMyRequest.getString("id").equalsIgnoreCase("")) {
                            activePropertiesListModel.setMainAgentId(jsonObjectMyRequest.getString("id"));
                        }
                        if (jsonObjectMyRequest.has("first_name") && !jsonObjectMyRequest.getString("first_name").equalsIgnoreCase("null") && !jsonObjectMyRequest.getString("first_name").equalsIgnoreCase("")) {
                            activePropertiesListModel.setMainAgentFirstName(jsonObjectMyRequest.getString("first_name"));
                        }
                        if (jsonObjectMyRequest.has("last_name") && !jsonObjectMyRequest.getString("last_name").equalsIgnoreCase("null") && !jsonObjectMyRequest.getString("last_name").equalsIgnoreCase("")) {
                            activePropertiesListModel.setMainAgentLastName(jsonObjectMyRequest.getString("last_name"));
                        }
                    }

                    // Latitude and longitude are stored as the server's text; no number parsing
                    // happens here.
                    if (jsonObject.has("lat") && !jsonObject.getString("lat").equalsIgnoreCase("null") && !jsonObject.getString("lat").equalsIgnoreCase("")) {
                        activePropertiesListModel.setLatitude(jsonObject.getString("lat"));
                    }
                    if (jsonObject.has("long") && !jsonObject.getString("long").equalsIgnoreCase("null") && !jsonObject.getString("long").equalsIgnoreCase("")) {
                        activePropertiesListModel.setLongitude(jsonObject.getString("long"));
                    }
                    if (jsonObject.has("status") && !jsonObject.getString("status").equalsIgnoreCase("null") && !jsonObject.getString("status").equalsIgnoreCase("")) {
                        activePropertiesListModel.setStatus(jsonObject.getString("status"));
                    }
                    if (jsonObject.has("exclusivity_agreement") && !jsonObject.getString("exclusivity_agreement").equalsIgnoreCase("null") && !jsonObject.getString("exclusivity_agreement").equalsIgnoreCase("")) {
                        activePropertiesListModel.setExclusivityAgreement(jsonObject.getString("exclusivity_agreement"));
                    }

                    if (jsonObject.has("propertyTypeName") && !jsonObject.getString("propertyTypeName").equalsIgnoreCase("null") && !jsonObject.getString("propertyTypeName").equalsIgnoreCase("")) {
                        activePropertiesListModel.setPropertyTypeName(jsonObject.getString("propertyTypeName"));
                    }
                    if (jsonObject.has("propertyDescription") && !jsonObject.getString("propertyDescription").equalsIgnoreCase("null") && !jsonObject.getString("propertyDescription").equalsIgnoreCase("")) {
                        activePropertiesListModel.setPropertyDescription(jsonObject.getString("propertyDescription"));
                    }

                    if (jsonObject.has("hide_address") && !jsonObject.getString("hide_address").equalsIgnoreCase("null") && !jsonObject.getString("hide_address").equalsIgnoreCase("")) {
                        activePropertiesListModel.setHide_address(jsonObject.getString("hide_address"));
                    }


                    // extend_status is copied like the other text fields and left unset when null
                    // or empty.
                    if (jsonObject.has("extend_status") && !jsonObject.getString("extend_status").equalsIgnoreCase("null") && !jsonObject.getString("extend_status").equalsIgnoreCase("")) {
                        activePropertiesListModel.setExtend_status(jsonObject.getString("extend_status"));
                    }

                    //======================= PROPERTY IMAGES ========================//
                    ArrayList<PropertyImagesBean> propertyImagesBeenArrayList = new ArrayList<>();
                    // Every row gets an image list, which is empty when the key is missing or the
                    // array has no items, so readers of getPropertyImages get a list rather than
                    // nothing.
                    if (jsonObject.has("propertyImages")) {
                        JSONArray postWorkHistoryArray = jsonObject.getJSONArray("propertyImages");
                        int workLength = postWorkHistoryArray.length();
                        if (workLength > 0) {
                            for (int workIndex = 0; workIndex < workLength; workIndex++) {
                                JSONObject jsonObjectWorkHistory = postWorkHistoryArray.getJSONObject(workIndex);
                                PropertyImagesBean propertyImagesBean = new PropertyImagesBean();
                                // Image fields are copied whenever their key exists, without the
                                // "null" and empty checks used above, so a JSON null arrives as
                                // the text "null".
                                if (jsonObjectWorkHistory.has("id")) {
                                    propertyImagesBean.setId(jsonObjectWorkHistory.getString("id"));
                                }
                                if (jsonObjectWorkHistory.has("imageUrl")) {
                                    propertyImagesBean.setImageUrl(jsonObjectWorkHistory.getString("imageUrl"));
                                }
                                propertyImagesBeenArrayList.add(propertyImagesBean);
                            }
                            activePropertiesListModel.setPropertyImages(propertyImagesBeenArrayList);
                        } else {
                            activePropertiesListModel.setPropertyImages(propertyImagesBeenArrayList);
                        }
                    } else {
                        activePropertiesListModel.setPropertyImages(propertyImagesBeenArrayList);
                    }


                    // Reached only if every lookup above succeeded, so a row is either added whole
                    // or not at all.
                    activePropertiesArrayList.add(activePropertiesListModel);
                } catch (JSONException e) {
                    // This row is dropped. The loop goes on with the next index, and the other
                    // rows of the page are kept.
                    PrintLog.e("syreza", "Some exception Renter Search Properties " + e.toString());
                    e.printStackTrace();
                }
            }
            PrintLog.e("syreza", "renter Search Properties Array List SIZE " + activePropertiesArrayList.size());
            // Refreshes the list, the empty text and the scroll listener once the whole page has
            // been appended.
            setOnScrollForList();
        } catch (Exception e) {
            PrintLog.e("syreza", "Some exception Renter OUTER" + e.toString());
            e.printStackTrace();
        }
    }

    //************ On Scroll List for Pagination **********//
    private void setOnScrollForList() {
        // Runs after each parsed page, so the empty message depends on all rows loaded so far, not
        // just the latest page.
        if (activePropertiesArrayList.size() > 0) {
            textViewNoRecordFound.setVisibility(View.GONE);
        } else {
            textViewNoRecordFound.setVisibility(View.VISIBLE);
        }
        // Hides the footer for the case where this method runs without parseActivePropertyData
        // having hidden it first.
        loadMoreLayout.setVisibility(View.GONE);
        // A full refresh, because a page may add any number of rows at the end.
        agentActiveListingAdapter.notifyDataSetChanged();
        // Listeners are removed before one is added, so at most one listener stays attached even
        // though this method runs for every page.
        agentActiveListing.clearOnScrollListeners();
        agentActiveListing.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                PrintLog.e("syreza", "onScrolled");
                // Only downward scrolls (positive dy) can start a load. Scrolling up never
                // requests a page.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    if (loadMoreDataFromServer) {
                        // True once the last row is on screen. Example: 10 rows, first visible
                        // index 6, 4 rows visible: 6 + 4 = 10, which is at least 10, so the next
                        // page is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Cleared before the request so later scroll events cannot start a
                            // second request for the same page. parseActivePropertyData, or a
                            // failed or skipped request, sets it back to true.
                            loadMoreDataFromServer = false;
                            pageNumberShowing = pageNumberShowing + 1;
                            // Past the last page no request is made and the gate stays false, so
                            // later scrolls stop raising the number. Example: with last_page 3,
                            // after page 3 the number becomes 4 once and stays 4.
                            if (pageNumberShowing <= totalPagesInList) {
                                try {
                                    // Show the load-more footer instead of the full-screen progress bar
                                    showProgressBarLoading = false;
                                    // When offline, no request is made and the page number and
                                    // flag are restored, so this page is retried by a later
                                    // scroll.
                                    if (CheckInternet.isInternetOn(getActivity())) {
                                        // The footer is shown before the request and hidden again
                                        // by parseActivePropertyData or
                                        // resetLoadMoreAfterFailedPage.
                                        loadMoreLayout.setVisibility(View.VISIBLE);
                                        getactivePropertiesWebService();
                                    } else {
                                        resetLoadMoreAfterFailedPage();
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
    }

    //**************Set Pagination variables for Scroll function **************//
    private void setPaginationData() {
        // Variables for pagination
        totalPagesInList = 0;
        // Pages are numbered from 1, and the first request sends this value as it is.
        pageNumberShowing = 1;
        loadMoreDataFromServer = true;
        // The next list request shows the full-screen loader, and a failure of that first page
        // does not lower the page number below 1.
        showProgressBarLoading = true;
    }

    /**
     * Undoes a scroll-triggered page that failed or was not sent, so the same page can be
     * requested again by a later scroll.
     */
    private void resetLoadMoreAfterFailedPage() {
        loadMoreLayout.setVisibility(View.GONE);
        // Only scroll-triggered loads, which run with showProgressBarLoading false, had raised the
        // number. Example: a scroll raised it to 3 and the request failed, so it drops back to 2,
        // and the next scroll raises it to 3 again.
        if (!showProgressBarLoading) {
            pageNumberShowing = pageNumberShowing - 1;
        }
        // Reopens the gate that the scroll listener closed before this attempt.
        loadMoreDataFromServer = true;
    }

    //********************** initializing all the Views **********************//
    private void initViews() {
        agentActiveListing = (RecyclerView) view.findViewById(R.id.agentActiveListing);
        loadMoreLayout = (RelativeLayout) view.findViewById(R.id.loadMoreLayout);
        // Created here rather than in setAdapter, because setAdapter hands this list to the
        // adapter and callFreshListingAPI clears it.
        activePropertiesArrayList = new ArrayList<>();
        textViewNoRecordFound = (TextView) view.findViewById(R.id.textViewNoRecordFound);
        // Set in code, so the empty message is this text rather than whatever the layout holds.
        textViewNoRecordFound.setText("No active property available!");
    }

    //********************** Setting Recycler View Adapter on list and its click handling **********************//
    private void setAdapter() {
        // The adapter is given the same list object that parseActivePropertyData appends to, and
        // notifyDataSetChanged in setOnScrollForList refreshes it.
        agentActiveListingAdapter = new AgentActiveListingAdapter(getActivity(), activePropertiesArrayList);

        // Stored in the field that the scroll listener reads for item counts and the first visible
        // position.
        layoutManager = new LinearLayoutManager(getActivity());
        agentActiveListing.setLayoutManager(layoutManager);
        agentActiveListing.setItemAnimator(new DefaultItemAnimator());
        // Declares that the list's size does not depend on its adapter contents.
        agentActiveListing.setHasFixedSize(true);
        agentActiveListing.setAdapter(agentActiveListingAdapter);

        // Click handling is attached right after the adapter exists, because the listener is set
        // on the adapter.
        setListOfActiveShowings();
    }

    //********************** On click function for the List items **********************//
    private void setListOfActiveShowings() {

        // Handle clicks on the views of a property card
        agentActiveListingAdapter.setOnCardItemClickListener(new AgentActiveListingAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View v, int position) {
                // One listener serves the whole card; the id of the clicked child view chooses the
                // action, and other views do nothing.
                switch (v.getId()) {
                    case R.id.extendDateOfProperty:
                        if (CheckInternet.isInternetOn(getActivity())) {
                            // The row's id and index are passed on, so the dialog can read that
                            // row's current dates from the list.
                            askConfirmationFromDates(activePropertiesArrayList.get(position).getId(), position);
                        } else {
                            DialogConstant.showInternetNotWorking(getActivity());
                        }


                        break;
                    case R.id.imageViewOfProperty:
                        Intent intentPropertyDetail = new Intent(getActivity(), PropertyDetailActivity.class);
                        // Agent users are marked as coming from the agent list, while guest and
                        // renter users are marked as coming from the renter list. For any other
                        // user type no COMING_FROM extra is added.
                        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                            intentPropertyDetail.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.AGENT_LIST.getKey());
                        } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                            intentPropertyDetail.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                        } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                            intentPropertyDetail.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                        }
                        // Also tells the detail screen that the row came from the active tab, and
                        // which property to load by id.
                        intentPropertyDetail.putExtra(IntentKeys.AGENT_LIST_TYPE.getKey(), IntentKeys.AGENT_LIST_ACTIVE.getKey());
                        intentPropertyDetail.putExtra(IntentKeys.PROPERTY_ID.getKey(), activePropertiesArrayList.get(position).getId());
                        startActivity(intentPropertyDetail);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;

                    case R.id.propertyName:
                        // Same intent as a tap on the image, so the name and the image open the
                        // same detail screen.
                        Intent intentPropertyDetail2 = new Intent(getActivity(), PropertyDetailActivity.class);
                        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                            intentPropertyDetail2.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.AGENT_LIST.getKey());
                        } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                            intentPropertyDetail2.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                        } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                            intentPropertyDetail2.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                        }
                        intentPropertyDetail2.putExtra(IntentKeys.AGENT_LIST_TYPE.getKey(), IntentKeys.AGENT_LIST_ACTIVE.getKey());
                        intentPropertyDetail2.putExtra(IntentKeys.PROPERTY_ID.getKey(), activePropertiesArrayList.get(position).getId());
                        startActivity(intentPropertyDetail2);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;

                    case R.id.deactivateProperty:
                        // The dialog is opened first because it creates the condition list and
                        // adapter that the condition request fills. When offline, the dialog still
                        // opens with an empty list, and confirming then sends no condition.
                        askConfirmationFromUser(activePropertiesArrayList.get(position).getId(), position);
                        if (CheckInternet.isInternetOn(getActivity())) {
                            getDeactivateConditions();
                        } else {
                            DialogConstant.showInternetNotWorking(getActivity());
                        }

                        break;

                    case R.id.editPropertyImageView:
                        Intent intentListProperty = new Intent(getActivity(), ListPropertyAddImages.class);
                        intentListProperty.putExtra(IntentKeys.PROPERTY_ID.getKey(), activePropertiesArrayList.get(position).getId());
                        // Tells the image screen to update this existing property rather than list
                        // a new one.
                        intentListProperty.putExtra("from", "update");
                        startActivity(intentListProperty);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;
                }
            }
        });
    }

    //************ Method to ask user for confirmation of the extendment of the Active Property from the Agent **********//
    private void askConfirmationFromDates(final String id, final int position) {
        // A new dialog for each tap, so every extend dialog starts from the dates of the row that
        // was tapped.
        final Dialog confirmationDialogForDates = new Dialog(getActivity());
        confirmationDialogForDates.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmationDialogForDates.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        confirmationDialogForDates.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // It can be closed with the back key but not by touching outside it.
        confirmationDialogForDates.setCanceledOnTouchOutside(false);
        confirmationDialogForDates.setCancelable(true);

        confirmationDialogForDates.setContentView(R.layout.dialog_extend_date);
        TextView buttonConfirm = (TextView) confirmationDialogForDates.findViewById(R.id.button_confirm);

        activeEditText = (EditText) confirmationDialogForDates.findViewById(R.id.activeEditText);
        // The edit text shows the formatted date, while active_until_date keeps the server's raw
        // text for compareDate and for the request.
        activeEditText.setText(DateFormatter.getFormattedDateForApplication(activePropertiesArrayList.get(position).getActive_until()));
        active_until_date = activePropertiesArrayList.get(position).getActive_until();

        availableEditText = (EditText) confirmationDialogForDates.findViewById(R.id.availableEditText);
        // Same split for the availability date: formatted text on screen, raw server text in
        // availability_date.
        availableEditText.setText(DateFormatter.getFormattedDateForApplication(activePropertiesArrayList.get(position).getAvailableBeginningDate()));
        availability_date = activePropertiesArrayList.get(position).getAvailableBeginningDate();

        activeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerForActive();   //DATE PICKER
            }
        });
        availableEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerForAvailability();   //DATE PICKER
            }
        });

        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes only when the dates pass the check. Otherwise it stays open
                // behind the validation message, so the agent can change a date.
                if (compareDate()) {
                    confirmationDialogForDates.dismiss();
                    if (CheckInternet.isInternetOn(getActivity())) {
                        // The tapped row's id is passed in, and the two date fields supply the
                        // rest of the request.
                        callExtendPropertyApi(id);
                    } else {
                        DialogConstant.showInternetNotWorking(getActivity());
                    }
                } else {
                    DialogConstant.showDialogForValidation(getActivity(), "Availability date should be less than or equal to Active until date");
                }

            }
        });
        confirmationDialogForDates.show();
    }

    //************ Method to compare the availability date and active until date *******//
    private boolean compareDate() {
        // SimpleDateFormat parses leniently by default and takes one-digit month and day fields,
        // so both the server's dates and the unpadded picker output can be read.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date strDate = null;
        Date strDate1 = null;
        try {
            // A missing or unreadable date makes parse throw, which leaves the matching Date null.
            strDate = sdf.parse(active_until_date);
            strDate1 = sdf.parse(availability_date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If either date could not be read, false is returned and the confirm button shows the
        // validation message.
        if (strDate == null || strDate1 == null) {
            return false;
        }
        // Equal dates pass, so the listing may become available on the same day it stops being
        // active.
        if (strDate1.compareTo(strDate) <= 0) {
            return true;
        }
        return false;
    }

    private void datePickerForActive() {

        // The picker opens on today, not on the row's current active date.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.Calendar, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int yearNumber, int monthNumber, int dayOfMonth) {

                // DatePicker months start at 0, so 1 is added. Example: month 2 and day 5 become
                // "-3-5", with no zero padding.
                active_until_date = yearNumber + "-" + (monthNumber + 1) + "-" + dayOfMonth;
                activeEditText.setText(DateFormatter.getFormattedDateForApplication(active_until_date));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        try {
            // Allow picking from today up to 21 days ahead
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            // The minimum is read before this line moves the calendar, so the range runs from now
            // to 21 days later.
            calendar.add(Calendar.DAY_OF_MONTH, 21);
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        datePickerDialog.show();
    }

    private void datePickerForAvailability() {
        // Also opens on today, not on the row's current availability date.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.Calendar, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int yearNumber, int monthNumber, int dayOfMonth) {

                // Same zero-based month fix and unpadded output as for the active date.
                availability_date = yearNumber + "-" + (monthNumber + 1) + "-" + dayOfMonth;
                availableEditText.setText(DateFormatter.getFormattedDateForApplication(availability_date));

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        try {
            // Only a lower bound of today; unlike the active date, there is no upper limit.
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        datePickerDialog.show();
    }

    //****************** Call API to extend the dates of the property ******************
    private void callExtendPropertyApi(String property_id) {
        PrintLog.e("syreza", "DATE_SERVER >>>>>>>>>>>>>>>>>>> " + availableDateServer);
        PrintLog.e("syreza", "PROPERTY_ID_SERVER >>>>>>>>>>>>>>>>>>> " + property_id);
        // Always shows the full-screen loader, whatever showProgressBarLoading is.
        CustomProgressBar.showProgressOnNetworkCall(getActivity());
        WebServiceInterface webServiceInterface = ApiFactory.getRetrofitClientWithHeader(getActivity())
                .create(WebServiceInterface.class);

        // Sent as multipart text parts, unlike the list and status requests, which send plain
        // maps.
        HashMap<String, RequestBody> hashMap = new HashMap<>();
        // The parameter shadows the property_id field, so the id of the row being extended is
        // sent, not the one stored for deactivation.
        hashMap.put("property_id", RequestBody.create(Constants.MULTI_PART_FORM_DATA, property_id));
        // The two date fields are sent as they stand: raw server text, or picker output in
        // unpadded year-month-day form.
        hashMap.put("extend_date", RequestBody.create(Constants.MULTI_PART_FORM_DATA, active_until_date));
        hashMap.put("available_beginning_date", RequestBody.create(Constants.MULTI_PART_FORM_DATA, availability_date));


        Call<ResponseBody> extendPropertyCall = webServiceInterface.extendProperty(hashMap);
        extendPropertyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            // The loader is hidden before the body is parsed, so bad JSON cannot
                            // leave it on screen.
                            CustomProgressBar.hideLoader();
                            JSONObject jsonObjectData = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (jsonObjectData.getString("success").equals("true")) {
                                // The screen was left or turned while the request was on its way.
                                if (getActivity() == null) {
                                    return;
                                }
                                // Only a message is shown. The row in the list keeps its old dates
                                // until the list is loaded again.
                                DialogConstant.showMessageFromServer(getActivity(), getActivity().getResources().getString(R.string.message_dialog_extend_property_time));
                            } else if (jsonObjectData.getString("success").equals("false")) {
                                // Same error handling as the list request: the message of the
                                // error object, or of the first item of an error array.
                                Object checkErrorJson = jsonObjectData.get("error");
                                if (checkErrorJson instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObjectData.getJSONObject("error").getString("message"));
                                } else if (checkErrorJson instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObjectData.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    // Handle an error response from the server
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
                // Code to handle if API call fails
                DialogConstant.showErrorMessageHTTP(getActivity(), HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    //****************** ConditionAPI-Ask condition from server ******************
    private void getDeactivateConditions() {

        // Uses the shared flag, so the loader shows here only while the first list page is still
        // the latest page load.
        if (showProgressBarLoading) {
            CustomProgressBar.showProgressOnNetworkCall(getActivity());
        }

        WebServiceInterface webServiceInterface = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);

        // The request has no parameters; the same conditions are fetched for every property.
        Call<ResponseBody> getDeactivateCall = webServiceInterface.getDeactivateConditions();
        getDeactivateCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {

                            // Hidden before parsing, so a JSON error still clears the loader.
                            CustomProgressBar.hideLoader();
                            JSONObject jsonObjectData = new JSONObject(HelperMethods.responseYesSuccessful(response));

                            if (jsonObjectData.getString("success").equals("true")) {
                                // The whole envelope is passed on, because the parser reads its
                                // data array itself.
                                parseDeactivateConditionsActive(jsonObjectData);

                            } else if (jsonObjectData.getString("success").equals("false")) {
                                Object checkErrorJson = jsonObjectData.get("error");
                                if (checkErrorJson instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObjectData.getJSONObject("error").getString("message"));
                                } else if (checkErrorJson instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObjectData.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    // Handle an error response from the server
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
                // Code to handle if API call fails
                DialogConstant.showErrorMessageHTTP(getActivity(), HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    //************ Parse the list of deactivation conditions returned by the Server **********//
    private void parseDeactivateConditionsActive(JSONObject jsonObjectData) {
        try {

            // Without a data key the dialog keeps its empty condition list.
            if (jsonObjectData.has("data")) {
                // optJSONArray returns null when data is not an array. Calling length on it then
                // throws, and the catch below leaves the list empty.
                JSONArray deactivateConditions = jsonObjectData.optJSONArray("data");
                int deactivateConditionsLength = deactivateConditions.length();
                // An empty array adds nothing and skips the refresh.
                if (deactivateConditionsLength > 0) {
                    for (int index = 0; index < deactivateConditionsLength; index++) {
                        AgentDeactivateConditionBean agentDeactivateConditionBean = new AgentDeactivateConditionBean();
                        if (deactivateConditions.optJSONObject(index).has("condition")) {
                            // Condition text and id are each set only when their key exists.
                            // optInt stores 0 for an id that is not a number.
                            agentDeactivateConditionBean.setCondition(deactivateConditions.optJSONObject(index).optString("condition"));
                        }
                        if (deactivateConditions.optJSONObject(index).has("id")) {
                            agentDeactivateConditionBean.setCondition_id(deactivateConditions.optJSONObject(index).optInt("id"));
                        }
                        // Appended to the list created when the dialog opened; a condition starts
                        // unselected unless the bean defaults otherwise.
                        agentDeactivateConditionModels.add(agentDeactivateConditionBean);

                    }

                    // One refresh after all conditions are appended, so the dialog shows them
                    // together.
                    agentConditionAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //***************** DatePicker **************************
    private void datePicker(final String property_id) {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.Calendar, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int yearNumber, int monthNumber, int dayOfMonth) {

                availableDateServer = yearNumber + "-" + (monthNumber + 1) + "-" + dayOfMonth;
                PrintLog.e("syreza", "DATE >>>>>>>>>>>>>>>>>>> " + availableDateServer);
                PrintLog.e("syreza", "PROPERTYID >>>>>>>>>>>>>>>>>>> " + property_id);
                if (CheckInternet.isInternetOn(getActivity())) {
                    callExtendPropertyApi(property_id);
                } else {
                    DialogConstant.showInternetNotWorking(getActivity());
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        try {
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_MONTH, 21);
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        datePickerDialog.show();
    }

    //************ Method to ask user for confirmation of the deactivation of the Active Property from the Agent **********//
    private void askConfirmationFromUser(final String id, final int position) {
        // Stored because the confirm button's listener passes only the row index on to
        // updatePropertyStatus.
        property_id = id;
        // Built once, then reused. Without a title, with hidden keyboard and a transparent
        // background, and closable neither by back nor by outside touch, so only its two buttons
        // close it.
        if (confirmationDialogForOffer == null) {
            confirmationDialogForOffer = new Dialog(getActivity());
            confirmationDialogForOffer.requestWindowFeature(Window.FEATURE_NO_TITLE);
            confirmationDialogForOffer.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            confirmationDialogForOffer.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            confirmationDialogForOffer.setCanceledOnTouchOutside(false);
            confirmationDialogForOffer.setCancelable(false);
            confirmationDialogForOffer.setContentView(R.layout.dialog_deactivate_listings);
        }
        // Views are looked up on every open, because the listeners and adapter below are replaced
        // each time.
        RecyclerView conditionRecyclerView = (RecyclerView) confirmationDialogForOffer.findViewById(R.id.recycleCondition);
        TextView buttonConfirm = (TextView) confirmationDialogForOffer.findViewById(R.id.button_confirm);
        TextView buttonCancel = (TextView) confirmationDialogForOffer.findViewById(R.id.button_cancel);

        // A fresh list each open, so selections and conditions from an earlier open are dropped.
        // This must run before getDeactivateConditions, whose parser appends to this list.
        agentDeactivateConditionModels = new ArrayList<>();
        agentConditionAdapter = new AgentConditionAdapter(getActivity(), agentDeactivateConditionModels);
        // A local layout manager for the dialog's list, separate from the field used by the main
        // list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        conditionRecyclerView.setLayoutManager(layoutManager);
        conditionRecyclerView.setItemAnimator(new DefaultItemAnimator());
        conditionRecyclerView.setHasFixedSize(true);
        conditionRecyclerView.setAdapter(agentConditionAdapter);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no request is sent and the stored property_id is
                // left as it is.
                confirmationDialogForOffer.dismiss();
            }
        });

        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, then the status request is sent with the row index captured
                // when this dialog was opened.
                confirmationDialogForOffer.dismiss();
                updatePropertyStatus(position);
            }
        });

        // Attached to the new adapter each time, so clicks reach the list of the current open.
        agentConditionAdapter.setOnCardItemClickListener(new AgentConditionAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View v, int position) {
                try {
                    // Toggle the clicked condition and clear all others
                    for (int i = 0; i < agentDeactivateConditionModels.size(); i++) {
                        AgentDeactivateConditionBean agentDeactivateConditionBean = agentDeactivateConditionModels.get(i);
                        // This position is the condition index and shadows the row position of the
                        // outer method. Example: with condition 1 selected, a click on 1 clears
                        // it, leaving none; a click on 2 selects 2 and clears 1.
                        if (position == i) {
                            if (agentDeactivateConditionBean.isSelected()) {
                                agentDeactivateConditionBean.setSelected(false);
                            } else {
                                agentDeactivateConditionBean.setSelected(true);
                            }
                        } else {
                            agentDeactivateConditionBean.setSelected(false);
                        }
                        // Writes the same bean back into its slot; the selection change is already
                        // on that object.
                        agentDeactivateConditionModels.set(i, agentDeactivateConditionBean);
                        // Each row is refreshed, because any previously selected row must redraw
                        // as cleared.
                        agentConditionAdapter.notifyItemChanged(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        confirmationDialogForOffer.show();
    }

    //************ Call API to mark the property as inactive with the selected condition **********//
    private void updatePropertyStatus(final int position) {

        // Shares the flag with the list request, so the loader appears only before any
        // scroll-triggered page load.
        if (showProgressBarLoading) {
            CustomProgressBar.showProgressOnNetworkCall(getActivity());
        }

        try {
            // At most one bean is selected, so this picks that one. With none selected,
            // condition_id stays "".
            condition_id = "";
            for (int i = 0; i < agentDeactivateConditionModels.size(); i++) {
                AgentDeactivateConditionBean agentDeactivateConditionBean = agentDeactivateConditionModels.get(i);
                if (agentDeactivateConditionBean.isSelected()) {
                    // The condition's int id becomes text, for example 4 becomes "4". If several
                    // beans were selected, the last one would win.
                    condition_id = agentDeactivateConditionBean.getCondition_id() + "";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        WebServiceInterface webServiceInterface = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);
        Map<String, String> activeRequestBeanHashMap = new HashMap<>();
        // property_id comes from askConfirmationFromUser, not from the position parameter.
        activeRequestBeanHashMap.put("property_id", property_id);
        // A fixed status value; this request only deactivates a listing.
        activeRequestBeanHashMap.put("status", "inactive");
        // Empty when no condition is selected.
        activeRequestBeanHashMap.put("condition_id", condition_id);

        Call<ResponseBody> getActiveWebServiceCall = webServiceInterface.updatePropertyStatus(activeRequestBeanHashMap);
        getActiveWebServiceCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            // Hidden before parsing, as in the other calls, so bad JSON cannot
                            // leave the loader up.
                            CustomProgressBar.hideLoader();
                            JSONObject jsonObjectData = new JSONObject(HelperMethods.responseYesSuccessful(response));

                            if (jsonObjectData.getString("success").equals("true")) {
                                // The screen was left or turned while the request was on its way.
                                if (getActivity() == null) {
                                    return;
                                }
                                // The row stays in the list until the agent confirms this dialog,
                                // and it is then removed without reloading the list.
                                DialogForAction.showDialogForConfirmation(getActivity(), getResources().getString(R.string.message_dialog_confirm_deactivate_property), new DialogForAction.OnConfirmedListener() {
                                    @Override
                                    public void onConfirmed() {
                                        // Calls changeTab(2) on the static mTabLister held by
                                        // AgentMyPropertiesInActiveListing before the row is
                                        // removed here.
                                        AgentMyPropertiesInActiveListing.mTabLister.changeTab(2);
                                        // Removes the row at the index captured when the
                                        // deactivate button was tapped. notifyItemRemoved lets the
                                        // rows below move up without a full refresh.
                                        activePropertiesArrayList.remove(position);
                                        agentActiveListingAdapter.notifyItemRemoved(position);
                                    }
                                });
                            } else if (jsonObjectData.getString("success").equals("false")) {
                                Object checkErrorJson = jsonObjectData.get("error");
                                if (checkErrorJson instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObjectData.getJSONObject("error").getString("message"));
                                } else if (checkErrorJson instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObjectData.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else if (!response.isSuccessful()) {
                    // Non-2xx response: the loader is hidden, the row stays, and HelperMethods
                    // handles the error body.
                    CustomProgressBar.hideLoader();
                    // Handle an error response from the server
                    try {
                        HelperMethods.responseNotSuccessful(response, getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failure: the row stays in the list and a general error dialog is
                // shown.
                CustomProgressBar.hideLoader();
                // Code to handle if API call fails
                DialogConstant.showErrorMessageHTTP(getActivity(), HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }


}

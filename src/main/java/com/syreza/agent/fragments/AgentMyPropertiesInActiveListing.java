/*
 * Shows the logged-in agent's inactive properties as a paged list and lets the agent open,
 * reactivate or delete each one. onCreateView builds the views and the adapter, then
 * callFreshListingAPI resets paging and getInActivePropertiesWebService fetches page 1.
 * parseInActivePropertyData turns each page into PropertyBean entries in the list the adapter
 * shares, and setOnScrollForList requests the next page when the user scrolls to the end. The
 * paging fields are shared state: loadMoreDataFromServer lets only one page request run at a time,
 * and resetLoadMoreAfterFailedPage rolls the page number back when a request fails. Reactivation
 * goes through a date dialog, compareDate and updatePropertyStatus, and deletion through a confirm
 * dialog and callDeletePropertyApi; both tell mTabLister to switch to tab 1 when the server
 * reports success.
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
import com.syreza.agent.adapter.AgentInActiveListingAdapter;
import com.syreza.common.activity.PropertyDetailActivity;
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

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgentMyPropertiesInActiveListing extends Fragment {
    /**
     * Receives changeTab(1) after a delete or a reactivation succeeds. It is public and static, so
     * it is assigned from outside this class, one value serves every instance, and the callbacks
     * call it without a null check.
     */
    public static TabLister mTabLister;
    /**
     * Holds the bean being filled for the current item while a page is parsed; each item gets a
     * new bean before it is added to the list.
     */
    PropertyBean inActivePropertiesListModel;
    /**
     * Sent as the "status" request parameter so the server returns only inactive properties.
     */
    private String IN_ACTIVE_STR = "inactive";
    private View view;
    private SyreZaPreference syreZaPreference;
    private RecyclerView agentInactiveListing;
    private TextView textViewNoRecordFound;
    private RelativeLayout loadMoreLayout;
    private EditText activeEditText;
    private EditText availableEditText;
    private AgentInActiveListingAdapter agentInActiveListingAdapter;
    private boolean loadMoreDataFromServer;
    private LinearLayoutManager layoutManager;
    /**
     * pageNumberShowing is the page last requested, starting at 1. totalPagesInList comes from the
     * server's last_page and stays 0 until a page reports it, which blocks any load-more. The
     * other three are scroll measurements read by the listener.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount, pageNumberShowing, totalPagesInList;
    /**
     * True only while the first page of a fresh load is pending, which means show the full-screen
     * spinner. Scroll-triggered loads set it to false, and resetLoadMoreAfterFailedPage and
     * updatePropertyStatus also read it.
     */
    private boolean showProgressBarLoading = false;
    /**
     * The same list object is handed to the adapter in setAdapter, so rows change only through
     * this list followed by notifyDataSetChanged; it must never be replaced by a new list.
     */
    private ArrayList<PropertyBean> inActivePropertiesArrayList;
    /**
     * Dates for the reactivation dialog. They start as the server's "yyyy-MM-dd" values and
     * pickers overwrite them with unpadded "yyyy-M-d" text; compareDate and updatePropertyStatus
     * read them.
     */
    private String active_until_date = "";
    String availability_date = "";

    /**
     * The order matters: initViews must find the RecyclerView before setAdapter attaches to it,
     * and setAdapter must create the list before callFreshListingAPI clears it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_agent_myproperties_inactive_listing, container, false);
        syreZaPreference = new SyreZaPreference(getActivity());
        initViews();
        setAdapter();
        if (CheckInternet.isInternetOn(getActivity())) {
            callFreshListingAPI();
        } else {
            DialogConstant.showInternetNotWorking(getActivity());
        }
        PrintLog.e("Opened Fragment", "AgentSearchPropertiesListView.class");
        return view;
    }

    /**
     * Only finds the views; the empty-state text is set here and shown or hidden later by
     * setOnScrollForList.
     */
    private void initViews() {
        agentInactiveListing = (RecyclerView) view.findViewById(R.id.agentInactiveListing);
        loadMoreLayout = (RelativeLayout) view.findViewById(R.id.loadMoreLayout);
        textViewNoRecordFound = (TextView) view.findViewById(R.id.textViewNoRecordFound);
        textViewNoRecordFound.setText("No inactive property yet!");
    }

    /**
     * Starts a listing from page 1. It clears the shared list and resets paging before the
     * request, so a page that arrives afterwards is added to an empty list.
     */
    private void callFreshListingAPI() {
        if (CheckInternet.isInternetOn(getActivity())) {
            inActivePropertiesArrayList.clear();
            setPaginationData();
            getInActivePropertiesWebService();
        } else {
            DialogConstant.showInternetNotWorking(getActivity());
        }
    }

    /**
     * Requests the page in pageNumberShowing for the logged-in agent with status "inactive". Every
     * path must end in either parseInActivePropertyData or resetLoadMoreAfterFailedPage; otherwise
     * loadMoreDataFromServer stays false and the list stops paging.
     */
    private void getInActivePropertiesWebService() {
        // The spinner shows only for the first page; scroll loads use loadMoreLayout instead.
        if (showProgressBarLoading) {
            CustomProgressBar.showProgressOnNetworkCall(getActivity());
        }
        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);
        Map<String, String> map = new HashMap<>();
        map.put("status", IN_ACTIVE_STR);
        // The agent id is read fresh from preferences on every request rather than from the
        // syreZaPreference field.
        map.put("agent_id", new SyreZaPreference(getActivity()).getValue(PreferenceKeys.LOGGED_IN_USER_ID));
        map.put("page", String.valueOf(pageNumberShowing));
        // Retrofit on Android delivers these callbacks on the main thread, so they update views
        // and dialogs directly.
        wsi.getActiveProperties(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Only a 200 body is parsed; any other 2xx code passes through with no action.
                    if (response.code() == 200) {
                        try {
                            // The loader is hidden before parsing so that a JSON error below
                            // cannot leave it on screen; hiding it when none was shown is
                            // harmless.
                            CustomProgressBar.hideLoader();
                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            // The server returns "success" as a string. Only "true" and "false"
                            // are handled, and any other value is ignored.
                            if (jsonObject.getString("success").equals("true")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("property");
                                parseInActivePropertyData(jsonObject1);
                            } else if (jsonObject.getString("success").equals("false")) {
                                // The error may be a single object or an array; for an array only
                                // the first entry's message is shown.
                                if (jsonObject.get("error") instanceof JSONObject) {
                                    JSONObject jsonObjectfailed = jsonObject.getJSONObject("error");
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObjectfailed.getString("message"));
                                } else if (jsonObject.get("error") instanceof JSONArray) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("error");
                                    JSONObject jsonObjectfailed = jsonArray.getJSONObject(0);
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObjectfailed.getString("message"));
                                }
                                // A server-side failure rolls paging back in the same way as a
                                // network failure.
                                resetLoadMoreAfterFailedPage();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resetLoadMoreAfterFailedPage();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    resetLoadMoreAfterFailedPage();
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
                resetLoadMoreAfterFailedPage();
                DialogConstant.showErrorMessageHTTP(getActivity(), HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /**
     * Appends one page of results to the shared list and re-arms paging. Setting
     * loadMoreDataFromServer to true first lets the next scroll-to-end ask for the following page.
     */
    private void parseInActivePropertyData(JSONObject jsonObject1) {
        try {
            loadMoreLayout.setVisibility(View.GONE);
            loadMoreDataFromServer = true;
            JSONArray jsonArray = jsonObject1.getJSONArray("data");
            // last_page is taken only when it is present and not the text "null" or empty. A
            // non-numeric value makes parseInt throw into the outer catch, which skips the rest of
            // this page.
            if (jsonObject1.has("last_page") && !jsonObject1.getString("last_page").equalsIgnoreCase("null") && !jsonObject1.getString("last_page").equalsIgnoreCase("")) {
                totalPagesInList = Integer.parseInt(jsonObject1.getString("last_page"));
            }
            // Each item is parsed inside its own try, so a malformed entry is logged and dropped
            // while the remaining items are still added.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    inActivePropertiesListModel = new PropertyBean();

                    // The same rule applies to every scalar field below: a value is copied only if
                    // the key exists and is neither empty nor the text "null" in any case.
                    // Otherwise the bean's setter is never called, and the field keeps whatever
                    // PropertyBean starts with.
                    if (jsonObject.has("id") && !jsonObject.getString("id").equalsIgnoreCase("null") && !jsonObject.getString("id").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setId(jsonObject.getString("id"));
                    }
                    // Unlike the other fields, block falls back to "no" when the key is present
                    // but null or empty; when the key is absent the setter is not called.
                    if (jsonObject.has("block")) {
                        if (!jsonObject.getString("block").equalsIgnoreCase("null") && !jsonObject.getString("block").equalsIgnoreCase("")) {
                            inActivePropertiesListModel.setBlock(jsonObject.getString("block"));
                        } else {
                            inActivePropertiesListModel.setBlock("no");
                        }
                    }

                    // favorite uses the same "no" fallback as block, and only when the key is
                    // present.
                    if (jsonObject.has("favorite")) {
                        if (!jsonObject.getString("favorite").equalsIgnoreCase("null") && !jsonObject.getString("favorite").equalsIgnoreCase("")) {
                            inActivePropertiesListModel.setFavorite(jsonObject.getString("favorite"));
                        } else {
                            inActivePropertiesListModel.setFavorite("no");
                        }
                    }

                    if (jsonObject.has("agent_id") && !jsonObject.getString("agent_id").equalsIgnoreCase("null") && !jsonObject.getString("agent_id").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setAgentId(jsonObject.getString("agent_id"));
                    }
                    if (jsonObject.has("property_name") && !jsonObject.getString("property_name").equalsIgnoreCase("null") && !jsonObject.getString("property_name").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setPropertyName(jsonObject.getString("property_name"));
                    }
                    if (jsonObject.has("unit") && !jsonObject.getString("unit").equalsIgnoreCase("null") && !jsonObject.getString("unit").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setUnit(jsonObject.getString("unit"));
                    }
                    if (jsonObject.has("monthly_rent") && !jsonObject.getString("monthly_rent").equalsIgnoreCase("null") && !jsonObject.getString("monthly_rent").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setMonthlyRent(jsonObject.getString("monthly_rent"));
                    }
                    if (jsonObject.has("address1") && !jsonObject.getString("address1").equalsIgnoreCase("null") && !jsonObject.getString("address1").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setAddress1(jsonObject.getString("address1"));
                    }
                    if (jsonObject.has("address2") && !jsonObject.getString("address2").equalsIgnoreCase("null") && !jsonObject.getString("address2").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setAddress2(jsonObject.getString("address2"));
                    }
                    if (jsonObject.has("city") && !jsonObject.getString("city").equalsIgnoreCase("null") && !jsonObject.getString("city").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setCity(jsonObject.getString("city"));
                    }
                    if (jsonObject.has("state") && !jsonObject.getString("state").equalsIgnoreCase("null") && !jsonObject.getString("state").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setState(jsonObject.getString("state"));
                    }
                    if (jsonObject.has("country") && !jsonObject.getString("country").equalsIgnoreCase("null") && !jsonObject.getString("country").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setCountry(jsonObject.getString("country"));
                    }
                    if (jsonObject.has("zip_code") && !jsonObject.getString("zip_code").equalsIgnoreCase("null") && !jsonObject.getString("zip_code").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setZipCode(jsonObject.getString("zip_code"));
                    }
                    if (jsonObject.has("no_bedroom") && !jsonObject.getString("no_bedroom").equalsIgnoreCase("null") && !jsonObject.getString("no_bedroom").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setNoBedroom(jsonObject.getString("no_bedroom"));
                    }
                    if (jsonObject.has("no_bathroom") && !jsonObject.getString("no_bathroom").equalsIgnoreCase("null") && !jsonObject.getString("no_bathroom").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setNoBathroom(jsonObject.getString("no_bathroom"));
                    }
                    if (jsonObject.has("active_until") && !jsonObject.getString("active_until").equalsIgnoreCase("null") && !jsonObject.getString("active_until").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setActive_until(jsonObject.getString("active_until"));
                    }
                    if (jsonObject.has("available_beginning_date") && !jsonObject.getString("available_beginning_date").equalsIgnoreCase("null") && !jsonObject.getString("available_beginning_date").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setAvailableBeginningDate(jsonObject.getString("available_beginning_date"));
                    }
                    if (jsonObject.has("brokerage_fee") && !jsonObject.getString("brokerage_fee").equalsIgnoreCase("null") && !jsonObject.getString("brokerage_fee").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setBrokerageFee(jsonObject.getString("brokerage_fee"));
                    }

                    if (jsonObject.has("lat") && !jsonObject.getString("lat").equalsIgnoreCase("null") && !jsonObject.getString("lat").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setLatitude(jsonObject.getString("lat"));
                    }
                    if (jsonObject.has("long") && !jsonObject.getString("long").equalsIgnoreCase("null") && !jsonObject.getString("long").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setLongitude(jsonObject.getString("long"));
                    }
                    if (jsonObject.has("status") && !jsonObject.getString("status").equalsIgnoreCase("null") && !jsonObject.getString("status").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setStatus(jsonObject.getString("status"));
                    }
                    if (jsonObject.has("exclusivity_agreement") && !jsonObject.getString("exclusivity_agreement").equalsIgnoreCase("null") && !jsonObject.getString("exclusivity_agreement").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setExclusivityAgreement(jsonObject.getString("exclusivity_agreement"));
                    }
                    if (jsonObject.has("propertyTypeName") && !jsonObject.getString("propertyTypeName").equalsIgnoreCase("null") && !jsonObject.getString("propertyTypeName").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setPropertyTypeName(jsonObject.getString("propertyTypeName"));
                    }
                    if (jsonObject.has("propertyDescription") && !jsonObject.getString("propertyDescription").equalsIgnoreCase("null") && !jsonObject.getString("propertyDescription").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setPropertyDescription(jsonObject.getString("propertyDescription"));
                    }
                    if (jsonObject.has("hide_address") && !jsonObject.getString("hide_address").equalsIgnoreCase("null") && !jsonObject.getString("hide_address").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setHide_address(jsonObject.getString("hide_address"));
                    }

                    // The reactivateProperty click reads this value to decide whether the date
                    // dialog is needed.
                    if (jsonObject.has("deactive_status") && !jsonObject.getString("deactive_status").equalsIgnoreCase("null") && !jsonObject.getString("deactive_status").equalsIgnoreCase("")) {
                        inActivePropertiesListModel.setDeactive_status(jsonObject.getString("deactive_status"));
                    }


                    // Every bean gets an image list, empty when propertyImages is missing or has
                    // no entries, so the adapter always receives a list rather than null. Image id
                    // and imageUrl are copied as they are, with no null-text check.
                    ArrayList<PropertyImagesBean> arrayListImages = new ArrayList<>();
                    if (jsonObject.has("propertyImages")) {
                        JSONArray jsonArrayImages = jsonObject.getJSONArray("propertyImages");
                        int count = jsonArrayImages.length();
                        if (count > 0) {
                            for (int j = 0; j < count; j++) {
                                JSONObject jsonObjectImages = jsonArrayImages.getJSONObject(j);
                                PropertyImagesBean propertyImagesBean = new PropertyImagesBean();
                                if (jsonObjectImages.has("id")) {
                                    propertyImagesBean.setId(jsonObjectImages.getString("id"));
                                }
                                if (jsonObjectImages.has("imageUrl")) {
                                    propertyImagesBean.setImageUrl(jsonObjectImages.getString("imageUrl"));
                                }
                                arrayListImages.add(propertyImagesBean);
                            }
                            inActivePropertiesListModel.setPropertyImages(arrayListImages);
                        } else {
                            inActivePropertiesListModel.setPropertyImages(arrayListImages);
                        }
                    } else {
                        inActivePropertiesListModel.setPropertyImages(arrayListImages);
                    }
                    // A bean is added only after all its fields and images parsed without a
                    // JSONException.
                    inActivePropertiesArrayList.add(inActivePropertiesListModel);
                } catch (JSONException je) {
                    PrintLog.e("syreza", "Some exception Renter Search Properties " + je.toString());
                    je.printStackTrace();
                }
            }
            // The log text names renter search, but it reports the size of this fragment's
            // inactive list.
            PrintLog.e("syreza", "renter Search Properties Array List SIZE " + inActivePropertiesArrayList.size());
            // Each parsed page replaces the list's scroll listener with a new one.
            setOnScrollForList();
        } catch (Exception je) {
            // Reached when "data" is missing or last_page fails to parse. The error is only
            // logged, so the adapter is not notified for this page and loadMoreLayout stays
            // hidden.
            PrintLog.e("syreza", "Some exception Renter OUTER" + je.toString());
            je.printStackTrace();
        }
    }

    /**
     * Updates the screen after a page arrives and installs the load-more listener. Clearing the
     * old listeners first keeps exactly one listener attached, so one scroll event cannot start
     * two requests.
     */
    private void setOnScrollForList() {
        // The empty-state text depends on the whole accumulated list, not on this page, so it
        // appears only when no page has produced any item.
        if (inActivePropertiesArrayList.size() > 0) {
            textViewNoRecordFound.setVisibility(View.GONE);
        } else {
            textViewNoRecordFound.setVisibility(View.VISIBLE);
        }
        loadMoreLayout.setVisibility(View.GONE);
        agentInActiveListingAdapter.notifyDataSetChanged();
        agentInactiveListing.clearOnScrollListeners();
        agentInactiveListing.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                PrintLog.e("syreza", "onScrolled");
                // Only downward scrolls are checked, so scrolling up or a layout pass with dy 0
                // never triggers a load.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    if (loadMoreDataFromServer) {
                        // This fires when the last item is on screen. Example: with 10 items, 4
                        // rows visible and the first visible at index 6, 4 + 6 = 10 >= 10, so the
                        // next page is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // The flag is cleared before the page number moves, so further scroll
                            // events cannot request the same page again. A parsed page,
                            // setPaginationData, or a failed or skipped request sets it back to
                            // true.
                            loadMoreDataFromServer = false;
                            pageNumberShowing += 1;
                            // Past the last page nothing is sent and the flag stays false.
                            // Example: with last_page 3 and page 3 shown, the scroll moves
                            // pageNumberShowing to 4, so paging stops until setPaginationData
                            // runs.
                            if (pageNumberShowing <= totalPagesInList) {
                                try {
                                    // Clearing this flag keeps the spinner off and tells
                                    // resetLoadMoreAfterFailedPage to step the page back if this
                                    // request fails.
                                    showProgressBarLoading = false;
                                    if (CheckInternet.isInternetOn(getActivity())) {
                                        // The inline footer shows while the next page loads; parse
                                        // and reset both hide it.
                                        loadMoreLayout.setVisibility(View.VISIBLE);
                                        getInActivePropertiesWebService();
                                    } else {
                                        // Without a connection the page number is rolled back, so
                                        // a later scroll retries the same page.
                                        resetLoadMoreAfterFailedPage();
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

    /**
     * Puts paging back to the first page: page 1 with total unknown (0), loading allowed, and the
     * spinner on for the first request.
     */
    private void setPaginationData() {
        totalPagesInList = 0;
        pageNumberShowing = 1;
        loadMoreDataFromServer = true;
        showProgressBarLoading = true;
    }

    /**
     * Undoes the page increment from a failed scroll load and allows loading again. Example: page
     * 2 is shown, a scroll requests 3 and it fails, so the page returns to 2 and the next scroll
     * asks for 3 again. During a first-page load the flag is true, so page 1 is kept as it is.
     */
    private void resetLoadMoreAfterFailedPage() {
        loadMoreLayout.setVisibility(View.GONE);
        if (!showProgressBarLoading) {
            pageNumberShowing = pageNumberShowing - 1;
        }
        loadMoreDataFromServer = true;
    }

    /**
     * The adapter receives the same list that the parse methods fill. setHasFixedSize is fine here
     * because the RecyclerView's own size does not depend on its contents.
     */
    private void setAdapter() {
        inActivePropertiesArrayList = new ArrayList<>();
        agentInActiveListingAdapter = new AgentInActiveListingAdapter(getActivity(), inActivePropertiesArrayList);
        layoutManager = new LinearLayoutManager(getActivity());
        agentInactiveListing.setLayoutManager(layoutManager);
        agentInactiveListing.setItemAnimator(new DefaultItemAnimator());
        agentInactiveListing.setHasFixedSize(true);
        agentInactiveListing.setAdapter(agentInActiveListingAdapter);
        setListOfActiveShowings();
    }

    /**
     * One listener handles every tappable view in a row, telling them apart by view id. position
     * indexes the shared list as it stands at the moment of the tap.
     */
    private void setListOfActiveShowings() {
        agentInActiveListingAdapter.setOnCardItemClickListener(new AgentInActiveListingAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View v, final int position) {
                switch (v.getId()) {
                    // The image and the name open the same detail screen with the same extras.
                    case R.id.imageViewProperty: {
                        Intent i = new Intent(getActivity(), PropertyDetailActivity.class);
                        // The origin extra depends on the stored user type: agent gives
                        // AGENT_LIST, and guest or renter gives RENTER_LIST. Any other type adds
                        // no origin extra. The type value must be present, because equals is
                        // called on it.
                        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                            i.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.AGENT_LIST.getKey());
                        } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                            i.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                        } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                            i.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                        }
                        // Marks the detail screen as opened from the inactive list, along with the
                        // property id it should load.
                        i.putExtra(IntentKeys.AGENT_LIST_TYPE.getKey(), IntentKeys.AGENT_LIST_INACTIVE.getKey());
                        i.putExtra(IntentKeys.PROPERTY_ID.getKey(), inActivePropertiesArrayList.get(position).getId());
                        startActivity(i);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;
                    }

                    case R.id.propertyName: {
                        Intent i = new Intent(getActivity(), PropertyDetailActivity.class);
                        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                            i.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.AGENT_LIST.getKey());
                        } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                            i.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                        } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                            i.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                        }
                        i.putExtra(IntentKeys.AGENT_LIST_TYPE.getKey(), IntentKeys.AGENT_LIST_INACTIVE.getKey());
                        i.putExtra(IntentKeys.PROPERTY_ID.getKey(), inActivePropertiesArrayList.get(position).getId());
                        startActivity(i);
                        HelperMethods.animateRightToLeft(getActivity());
                        break;
                    }

                    case R.id.reactivateProperty: {
                        // When deactive_status is "yes", the property is reactivated at once
                        // without new dates. Any other value opens the date dialog first, and the
                        // chosen dates are sent along.
                        if (inActivePropertiesArrayList.get(position).getDeactive_status().equalsIgnoreCase("yes")) {
                            if (CheckInternet.isInternetOn(getActivity())) {
                                updatePropertyStatus(inActivePropertiesArrayList.get(position).getId(), false);
                            } else {
                                DialogConstant.showInternetNotWorking(getActivity());
                            }
                        } else {
                            if (CheckInternet.isInternetOn(getActivity())) {
                                askConfirmationFromDates(inActivePropertiesArrayList.get(position).getId(),position);
                            } else {
                                DialogConstant.showInternetNotWorking(getActivity());
                            }
                        }
                        break;
                    }

                    // Deletion always asks for confirmation before any request is made.
                    case R.id.deleteProperty: {
                        showDialog(position);
                        break;
                    }
                }
            }
        });
    }

    /**
     * The property id is looked up only when the user accepts, using the position captured at tap
     * time. Declining does nothing.
     */
    private void showDialog(final int position) {
        DialogForAction.showDialogForAskQuestion(getActivity(), "Are you sure you want to delete this property ?", new DialogForAction.OnAskQuestionListener() {
            @Override
            public void onAccepted() {
                if (CheckInternet.isInternetOn(getActivity())) {
                    callDeletePropertyApi(inActivePropertiesArrayList.get(position).getId());
                } else {
                    DialogConstant.showInternetNotWorking(getActivity());
                }
            }

            @Override
            public void onDeclined() {

            }
        });
    }

    /**
     * Builds the reactivation dialog with both fields pre-filled from the tapped property. The raw
     * server dates are stored in active_until_date and availability_date first, so that confirming
     * without touching a picker still compares and sends those values.
     */
    private void askConfirmationFromDates(final String propertyID, int position) {
        final Dialog confirmationDialogForDates = new Dialog(getActivity());
        confirmationDialogForDates.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmationDialogForDates.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        confirmationDialogForDates.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside the dialog does not close it, but the back key still does because the
        // dialog stays cancelable.
        confirmationDialogForDates.setCanceledOnTouchOutside(false);
        confirmationDialogForDates.setCancelable(true);
        confirmationDialogForDates.setContentView(R.layout.dialog_extend_date);
        TextView buttonConfirm = (TextView) confirmationDialogForDates.findViewById(R.id.button_confirm);

        activeEditText = (EditText) confirmationDialogForDates.findViewById(R.id.activeEditText);
        // The field shows the formatted date, while the field variable below keeps the raw value
        // that compareDate parses.
        activeEditText.setText(DateFormatter.getFormattedDateForApplication(inActivePropertiesArrayList.get(position).getActive_until()));
        active_until_date = inActivePropertiesArrayList.get(position).getActive_until();
        availableEditText = (EditText) confirmationDialogForDates.findViewById(R.id.availableEditText);
        availableEditText.setText(DateFormatter.getFormattedDateForApplication(inActivePropertiesArrayList.get(position).getAvailableBeginningDate()));
        availability_date = inActivePropertiesArrayList.get(position).getAvailableBeginningDate();

        activeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerForActive();
            }
        });
        availableEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerForAvailability();
            }
        });
        // Confirm sends the request only when the dates pass compareDate. A failed check shows a
        // message and leaves the dialog open so the user can pick again.
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (compareDate()) {
                    confirmationDialogForDates.dismiss();
                    if (CheckInternet.isInternetOn(getActivity())) {
                        updatePropertyStatus(propertyID, true);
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

    /**
     * Returns true only when both dates parse as yyyy-MM-dd and availability is not after
     * active-until. Equal dates pass because compareTo returns 0. A date that fails to parse stays
     * null and gives false. The picker's unpadded month and day, such as "-3-5", still parse,
     * because SimpleDateFormat accepts fewer digits when reading numbers.
     */
    private boolean compareDate() {
        Date activate_date = null;
        Date avaible_date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            activate_date = sdf.parse(active_until_date);
            avaible_date = sdf.parse(availability_date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activate_date == null || avaible_date == null) {
            return false;
        }

        if (avaible_date.compareTo(activate_date) <= 0) {
            return true;
        }
        return false;
    }


    /**
     * Deletes one property. The full-screen spinner always shows here, whatever the list's paging
     * flag says.
     */
    private void callDeletePropertyApi(String property_id) {
        CustomProgressBar.showProgressOnNetworkCall(getActivity());

        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);
        final Map<String, String> map = new HashMap<>();
        map.put("property_id", property_id);
        wsi.deleteProperty(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (jsonObject.getString("success").equals("true")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                // The server's message from "data" is shown. The list itself is
                                // not refreshed here; after the user confirms, mTabLister is asked
                                // to show tab 1.
                                DialogForAction.showDialogForConfirmation(getActivity(), jsonObject1.getString("message"), new DialogForAction.OnConfirmedListener() {
                                    @Override
                                    public void onConfirmed() {
                                        mTabLister.changeTab(1);
                                    }
                                });
                            } else if (jsonObject.getString("success").equals("false")) {
                                if (jsonObject.get("error") instanceof JSONObject) {
                                    JSONObject jsonObjectfailed = jsonObject.getJSONObject("error");
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObjectfailed.getString("message"));
                                } else if (jsonObject.get("error") instanceof JSONArray) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("error");
                                    JSONObject jsonObjectfailed = jsonArray.getJSONObject(0);
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObjectfailed.getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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

    /**
     * Opens a picker that starts on today and allows today through 21 days ahead. The chosen date
     * goes into both active_until_date and the visible field.
     */
    private void datePickerForActive() {
        Calendar mCurrentDate = Calendar.getInstance();
        int year = mCurrentDate.get(Calendar.YEAR);
        int month = mCurrentDate.get(Calendar.MONTH);
        int day = mCurrentDate.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), R.style.Calendar, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                // DatePicker months are zero-based, so 1 is added, and the month index 2 is
                // written as 3. Month and day are not zero-padded.
                active_until_date = selectedyear + "-" + (selectedmonth + 1) + "-" + selectedday;
                activeEditText.setText(DateFormatter.getFormattedDateForApplication(active_until_date));
            }
        }, year, month, day);
        try {
            // The minimum is read before the calendar is moved, so it is now. The add then moves
            // the same calendar forward 21 days to produce the maximum; reversing these steps
            // would set both limits 21 days ahead.
            mDatePicker.getDatePicker().setMinDate(mCurrentDate.getTimeInMillis());
            mCurrentDate.add(Calendar.DAY_OF_MONTH, 21);
            mDatePicker.getDatePicker().setMaxDate(mCurrentDate.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDatePicker.show();
    }

    /**
     * Works like the active-until picker but sets only a minimum of today with no upper limit.
     * Whether the chosen date is allowed against active-until is checked later by compareDate.
     */
    private void datePickerForAvailability() {
        Calendar mCurrentDate = Calendar.getInstance();
        int year = mCurrentDate.get(Calendar.YEAR);
        int month = mCurrentDate.get(Calendar.MONTH);
        int day = mCurrentDate.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), R.style.Calendar, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                // Written in the same unpadded yyyy-M-d form as the active-until date, so
                // compareDate parses both the same way.
                availability_date = selectedyear + "-" + (selectedmonth + 1) + "-" + selectedday;
                availableEditText.setText(DateFormatter.getFormattedDateForApplication(availability_date));
            }
        }, year, month, day);
        try {
            mDatePicker.getDatePicker().setMinDate(mCurrentDate.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDatePicker.show();
    }

    /**
     * Sets the property's status to "active". When isDateExtended is true, the dates from the
     * dialog go along as extend_date and available_beginning_date; the reactivation that skips the
     * dialog sends no dates.
     */
    private void updatePropertyStatus(String propertyID, boolean isDateExtended) {

        // This reuses the list's paging flag, so after any scroll-triggered page load no spinner
        // is shown for this request.
        if (showProgressBarLoading) {
            CustomProgressBar.showProgressOnNetworkCall(getActivity());
        }
        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);
        final Map<String, String> map = new HashMap<>();
        map.put("property_id", propertyID);
        map.put("status", "active");
        // condition_id is always sent, and always as an empty value.
        map.put("condition_id", "");

        if (isDateExtended) {
            map.put("extend_date", active_until_date);
            map.put("available_beginning_date", availability_date);
        }

        wsi.updatePropertyStatus(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (jsonObject.getString("success").equals("true")) {
                                // The screen was left or turned while the request was on its way.
                                if (getActivity() == null) {
                                    return;
                                }
                                // After the user confirms the success message, mTabLister switches
                                // to tab 1; this list is not reloaded here.
                                DialogForAction.showDialogForConfirmation(getActivity(), getResources().getString(R.string.message_dialog_confirm_activate_property), new DialogForAction.OnConfirmedListener() {
                                    @Override
                                    public void onConfirmed() {
                                        mTabLister.changeTab(1);
                                    }
                                });
                            } else if (jsonObject.getString("success").equals("false")) {
                                if (jsonObject.get("error") instanceof JSONObject) {
                                    JSONObject jsonObjectfailed = jsonObject.getJSONObject("error");
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObjectfailed.getString("message"));
                                } else if (jsonObject.get("error") instanceof JSONArray) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("error");
                                    JSONObject jsonObjectfailed = jsonArray.getJSONObject(0);
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObjectfailed.getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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


    /**
     * Callback through which this fragment asks its host to change tabs. Both success paths above
     * call changeTab(1).
     */
    public interface TabLister {
        void changeTab(int position);
    }
}

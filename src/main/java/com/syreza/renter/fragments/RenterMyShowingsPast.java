/*
 * Shows the renter's past showings in a paged RecyclerView, and opens a chat with a showing's
 * agent when that row's message control is tapped. onCreateView builds the widgets, gives
 * renterPastShowingPropertiesArrayList to the adapter and requests page 1 with status "Past". Each
 * successful page is parsed into PropertyBean rows that are appended to that list, and then the
 * scroll listener is reinstalled. Scrolling down to the end of the list requests the next page.
 * That request is guarded by loadMoreDataFromServer, pageNumberShowing and totalPagesInList, which
 * the parse method and rearmPagination keep in step. A message tap fetches a session id and token
 * for the renter and that row's agent, then passes them with the agent's name and picture to
 * ChatActivity.
 */
package com.syreza.renter.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.activity.ChatActivity;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.renter.modal.AgentShowingAndContactBean;
import com.syreza.common.modal.PropertyBean;
import com.syreza.common.modal.PropertyImagesBean;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;
import com.syreza.renter.adapter.RenterMyShowingsPastAdapter;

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
 * Fragment that holds the list; it registers itself with the adapter as the click listener, so row
 * taps come back to onCardItemClick.
 */
public class RenterMyShowingsPast extends Fragment implements RenterMyShowingsPastAdapter.CustomItemClickListener {

    /**
     * Root view inflated in onCreateView; initView finds every widget through it, so it must be
     * set before initView runs.
     */
    private View view;
    private RecyclerView recyclerMyShowingsPast;
    /**
     * Rows shown by the list. setAdapter gives this same instance to the adapter, so parsed beans
     * are appended here and the adapter is then notified instead of being handed a new list.
     * callFreshListingAPI clears it before page 1 is fetched.
     */
    private ArrayList<PropertyBean> renterPastShowingPropertiesArrayList;
    private RenterMyShowingsPastAdapter myShowingPastPropertiesListAdapter;
    private TextView textViewNoRecordFound;
    private LinearLayoutManager layoutManager;
    /**
     * Working values read from the layout manager on each downward scroll and compared to decide
     * whether the last row is on screen.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    /**
     * pageNumberShowing is the page being requested or last requested, starting at 1.
     * totalPagesInList is the server's last_page; it stays 0 until a response supplies it, and
     * while it is 0 no further page can be requested.
     */
    private int pageNumberShowing, totalPagesInList;
    /**
     * True while another page may be requested; the scroll listener clears it before each request,
     * and the parse method or rearmPagination sets it again.
     */
    private boolean loadMoreDataFromServer;
    /**
     * Footer shown while a further page loads; it is hidden once that page is parsed or abandoned.
     */
    private RelativeLayout loadMoreLayout;
    /**
     * True only for the page-1 request started by callFreshListingAPI, which shows the blocking
     * progress bar. Scroll-triggered requests set it to false, which also tells the callbacks to
     * roll the page number back on failure.
     */
    private boolean showProgressBarLoading = false;
    /**
     * Sent as the "status" parameter, so the showing endpoint returns past showings rather than
     * another group.
     */
    private String PAST_SERVER_STR = "Past";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_renter_myshowings_past, container, false);
        // The order matters: initView must run before setAdapter, which needs the RecyclerView and
        // list that initView creates. setAdapter must run before the first request, because
        // parsing that response notifies the adapter.
        initView();
        setAdapter();
        callFreshListingAPI();
        PrintLog.e("Opened Fragment", "AgentSearchPropertiesListView.class");
        return view;
    }

    /*
     * Call fresh list api - to refresh the renter past showing properties list .
     */
    private void callFreshListingAPI() {
        // When the connectivity check fails, nothing is cleared or requested and only the offline
        // dialog is shown, so the rows already on screen stay.
        if (CheckInternet.isInternetOn(getActivity())) {

            // The old rows are dropped and the paging state is reset to page 1 with the progress
            // bar on before the request is sent, so the response rebuilds the list from the start.
            renterPastShowingPropertiesArrayList.clear();
            setPaginationData();
            callPastShowingSearchPropertiesWebService();

        } else {
            DialogConstant.showInternetNotWorking(getActivity());
        }
    }

    /**
     * Call Renter Past Showing properties list fetch api to get the properties for renter past showings.
     */
    private void callPastShowingSearchPropertiesWebService() {
        // Only the first-page load blocks the screen with the progress bar; later pages show
        // loadMoreLayout instead.
        if (showProgressBarLoading)
            CustomProgressBar.showProgressOnNetworkCall(getActivity());

        // This request uses the client built with headers from the activity, unlike
        // callSessionTokenWebService, which uses the client without headers.
        WebServiceInterface service = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);
        Map<String, String> params = new HashMap<>();
        params.put("status", PAST_SERVER_STR);
        // The page number is sent as text. On a fresh load it is "1"; each scroll-triggered
        // request has already incremented it before this call.
        params.put("page", String.valueOf(pageNumberShowing));
        Call<ResponseBody> call = service.showingAvailability(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A body is parsed only when the response is successful and its code is exactly
                // 200. The body's "success" text then decides between parsing the "showing" object
                // and showing the server's error message.
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            // The loader is hidden before parsing, so a JSON error later in this
                            // block still leaves the screen usable.
                            CustomProgressBar.hideLoader();
                            String responseString = HelperMethods.responseYesSuccessful(response);
                            JSONObject jsonObject = new JSONObject(responseString);
                            if (jsonObject.getString("success").equals("true")) {

                                // The page data sits under "showing"; the parse appends its rows
                                // and sets loadMoreDataFromServer back to true.
                                parsePastShowingPropertiesListData(jsonObject.getJSONObject("showing"));

                            } else if (jsonObject.getString("success").equals("false")) {

                                // The error may come as a single object or as an array of objects.
                                // For an array only the first element's message is shown; any
                                // other type shows nothing.
                                Object object = jsonObject.get("error");
                                if (object instanceof JSONObject) {

                                    String message = jsonObject.getJSONObject("error").getString("message");
                                    DialogConstant.showMessageFromServer(getActivity(), message);

                                } else if (object instanceof JSONArray) {
                                    String message = jsonObject.getJSONArray("error").getJSONObject(0).getString("message");
                                    DialogConstant.showMessageFromServer(getActivity(), message);
                                }
                                // For a scroll-triggered page the page number was already
                                // incremented, so a server-reported error steps it back and
                                // re-enables loading; the next scroll to the end retries the same
                                // page. For the first page nothing is rolled back.
                                if (!showProgressBarLoading) rearmPagination();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed body is treated like a server error: a scroll-triggered
                            // page is rolled back so it can be requested again.
                            if (!showProgressBarLoading) rearmPagination();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    // A response that is not successful hides the loader, rolls back a
                    // scroll-triggered page and hands the response to
                    // HelperMethods.responseNotSuccessful. Any exception from that helper is only
                    // printed.
                    CustomProgressBar.hideLoader();
                    if (!showProgressBarLoading) rearmPagination();
                    try {
                        HelperMethods.responseNotSuccessful(response, getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures end the same way, with the generic
                // HTTPKeys.HTTP_SOME_OTHER_ERROR message. For example, if page 3 fails here,
                // pageNumberShowing goes back to 2 and the next scroll to the end asks for page 3
                // again.
                CustomProgressBar.hideLoader();
                if (!showProgressBarLoading) rearmPagination();
                DialogConstant.showErrorMessageHTTP(getActivity(), HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }


    /**
     * Parse the renter past showings data.
     */
    private void parsePastShowingPropertiesListData(JSONObject jsonObject) {
        // Converts one page of showings into PropertyBean rows added after the existing ones, then
        // refreshes the adapter and reinstalls the scroll listener. An exception outside a single
        // row abandons the whole page; examples are a missing "data" array or a non-numeric
        // last_page that makes parseInt throw. In that case the flag set just below stays true.
        try {
            loadMoreLayout.setVisibility(View.GONE);
            // Loading is re-enabled as soon as a page arrives, so the scroll listener may ask for
            // the next page.
            loadMoreDataFromServer = true;
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            // last_page is read on every page, so the limit follows the latest response. When it
            // is absent, "null" or empty, the previous value stays; on a fresh load that value is
            // 0, which allows no further pages.
            if (jsonObject.has("last_page") && !jsonObject.getString("last_page").equalsIgnoreCase("null") && !jsonObject.getString("last_page").equalsIgnoreCase("")) {
                totalPagesInList = Integer.parseInt(jsonObject.getString("last_page"));
            }

            // Each row is parsed inside its own try, so a JSONException in one row only logs that
            // row and drops it; the rest of the page is still added.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject innerJsonObject = jsonArray.getJSONObject(i);
                    PropertyBean propertyBean = new PropertyBean();

                    // Every plain field below is copied only when its key is present and its text
                    // is neither "null" nor empty, compared ignoring case. Android's org.json
                    // getString turns a JSON null into the text "null", so this one test covers
                    // absent, null and blank values; otherwise the bean keeps its default. The
                    // showing's agent_id stored here is what the chat flow later sends as agent_id
                    // and receiver_id.
                    if (innerJsonObject.has("agent_id") && !innerJsonObject.getString("agent_id").equalsIgnoreCase("null") && !innerJsonObject.getString("agent_id").equalsIgnoreCase(""))
                        propertyBean.setShowing_agent_id(innerJsonObject.getString("agent_id"));

                    if (innerJsonObject.has("date") && !innerJsonObject.getString("date").equalsIgnoreCase("null") && !innerJsonObject.getString("date").equalsIgnoreCase(""))
                        propertyBean.setShowing_date(innerJsonObject.getString("date"));

                    if (innerJsonObject.has("time") && !innerJsonObject.getString("time").equalsIgnoreCase("null") && !innerJsonObject.getString("time").equalsIgnoreCase(""))
                        propertyBean.setShowing_time(innerJsonObject.getString("time"));

                    if (innerJsonObject.has("session_id") && !innerJsonObject.getString("session_id").equalsIgnoreCase("null") && !innerJsonObject.getString("session_id").equalsIgnoreCase(""))
                        propertyBean.setShowing_session_id(innerJsonObject.getString("session_id"));

                    if (innerJsonObject.has("token") && !innerJsonObject.getString("token").equalsIgnoreCase("null") && !innerJsonObject.getString("token").equalsIgnoreCase(""))
                        propertyBean.setShowing_token_id(innerJsonObject.getString("token"));

                    if (innerJsonObject.has("joinCount") && !innerJsonObject.getString("joinCount").equalsIgnoreCase("null") && !innerJsonObject.getString("joinCount").equalsIgnoreCase("") && !innerJsonObject.getString("joinCount").equalsIgnoreCase("null") && !innerJsonObject.getString("joinCount").equalsIgnoreCase(""))
                        propertyBean.setJoinCount(innerJsonObject.getString("joinCount"));

                    if (innerJsonObject.has("status") && !innerJsonObject.getString("status").equalsIgnoreCase("null") && !innerJsonObject.getString("status").equalsIgnoreCase(""))
                        propertyBean.setShowing_status(innerJsonObject.getString("status"));

                    if (innerJsonObject.has("ShowingTotalJoinCount") && !innerJsonObject.getString("ShowingTotalJoinCount").equalsIgnoreCase("null") && !innerJsonObject.getString("ShowingTotalJoinCount").equalsIgnoreCase(""))
                        propertyBean.setShowingTotalJoinCount(innerJsonObject.getString("ShowingTotalJoinCount"));

                    if (innerJsonObject.has("ShowingLiveJoinCount") && !innerJsonObject.getString("ShowingLiveJoinCount").equalsIgnoreCase("null") && !innerJsonObject.getString("ShowingLiveJoinCount").equalsIgnoreCase(""))
                        propertyBean.setShowingLiveJoinCount(innerJsonObject.getString("ShowingLiveJoinCount"));

                    if (innerJsonObject.has("showingDuration") && !innerJsonObject.getString("showingDuration").equalsIgnoreCase("null") && !innerJsonObject.getString("showingDuration").equalsIgnoreCase(""))
                        propertyBean.setShowingDuration(innerJsonObject.getString("showingDuration"));

                    if (innerJsonObject.has("total_showing_count") && !innerJsonObject.getString("total_showing_count").equalsIgnoreCase("null") && !innerJsonObject.getString("total_showing_count").equalsIgnoreCase(""))
                        propertyBean.setTotal_showing_count(innerJsonObject.getString("total_showing_count"));

                    // The agent's name is split on single spaces, and only the first two words are
                    // kept, each passed through HelperMethods.makeFirstLetterUpperCase. For "word1
                    // word2 word3" the stored name is built from "word1" and "word2" only; a
                    // one-word name stays one word.
                    if (innerJsonObject.has("showingAgentName") && !innerJsonObject.getString("showingAgentName").equalsIgnoreCase("null") && !innerJsonObject.getString("showingAgentName").equalsIgnoreCase("")) {
                        String showingAgentName = innerJsonObject.getString("showingAgentName");
                        String[] showingAgentNameArray = showingAgentName.split(" ");
                        if (showingAgentNameArray.length > 0) {
                            showingAgentName = HelperMethods.makeFirstLetterUpperCase(showingAgentNameArray[0]);
                            if (showingAgentNameArray.length > 1)
                                showingAgentName += " " + HelperMethods.makeFirstLetterUpperCase(showingAgentNameArray[1]);
                        }
                        propertyBean.setShowingAgentName(showingAgentName);
                    }

                    // Kept on the bean so the chat can be opened with the agent's picture.
                    if (innerJsonObject.has("showingAgentProfileImage") && !innerJsonObject.getString("showingAgentProfileImage").equalsIgnoreCase("null") && !innerJsonObject.getString("showingAgentProfileImage").equalsIgnoreCase(""))
                        propertyBean.setShowingAgentProfileImage(innerJsonObject.getString("showingAgentProfileImage"));

                    // A row is added to the list only inside this block, so an entry without a
                    // "property" object is parsed but never shown.
                    if (innerJsonObject.has("property")) {
                        JSONObject jsonObjectInner = innerJsonObject.getJSONObject("property");

                        if (jsonObjectInner.has("id") && !jsonObjectInner.getString("id").equalsIgnoreCase("null") && !jsonObjectInner.getString("id").equalsIgnoreCase(""))
                            propertyBean.setId(jsonObjectInner.getString("id"));

                        // Unlike the other fields, block and favorite fall back to "no" when the
                        // key is present but null or empty. When the key is absent the bean keeps
                        // its default. Each else belongs to the inner if.
                        if (jsonObjectInner.has("block"))
                            if (!jsonObjectInner.getString("block").equalsIgnoreCase("null") && !jsonObjectInner.getString("block").equalsIgnoreCase(""))
                                propertyBean.setBlock(jsonObjectInner.getString("block"));
                            else
                                propertyBean.setBlock("no");

                        if (jsonObjectInner.has("favorite"))
                            if (!jsonObjectInner.getString("favorite").equalsIgnoreCase("null") && !jsonObjectInner.getString("favorite").equalsIgnoreCase(""))
                                propertyBean.setFavorite(jsonObjectInner.getString("favorite"));
                            else
                                propertyBean.setFavorite("no");

                        if (jsonObjectInner.has("agent_id") && !jsonObjectInner.getString("agent_id").equalsIgnoreCase("null") && !jsonObjectInner.getString("agent_id").equalsIgnoreCase(""))
                            propertyBean.setAgentId(jsonObjectInner.getString("agent_id"));

                        if (jsonObjectInner.has("property_name") && !jsonObjectInner.getString("property_name").equalsIgnoreCase("null") && !jsonObjectInner.getString("property_name").equalsIgnoreCase(""))
                            propertyBean.setPropertyName(jsonObjectInner.getString("property_name"));

                        if (jsonObjectInner.has("unit") && !jsonObjectInner.getString("unit").equalsIgnoreCase("null") && !jsonObjectInner.getString("unit").equalsIgnoreCase(""))
                            propertyBean.setUnit(jsonObjectInner.getString("unit"));

                        if (jsonObjectInner.has("monthly_rent") && !jsonObjectInner.getString("monthly_rent").equalsIgnoreCase("null") && !jsonObjectInner.getString("monthly_rent").equalsIgnoreCase(""))
                            propertyBean.setMonthlyRent(jsonObjectInner.getString("monthly_rent"));

                        if (jsonObjectInner.has("address1") && !jsonObjectInner.getString("address1").equalsIgnoreCase("null") && !jsonObjectInner.getString("address1").equalsIgnoreCase(""))
                            propertyBean.setAddress1(jsonObjectInner.getString("address1"));

                        if (jsonObjectInner.has("address2") && !jsonObjectInner.getString("address2").equalsIgnoreCase("null") && !jsonObjectInner.getString("address2").equalsIgnoreCase(""))
                            propertyBean.setAddress2(jsonObjectInner.getString("address2"));

                        if (jsonObjectInner.has("city") && !jsonObjectInner.getString("city").equalsIgnoreCase("null") && !jsonObjectInner.getString("city").equalsIgnoreCase(""))
                            propertyBean.setCity(jsonObjectInner.getString("city"));

                        if (jsonObjectInner.has("state") && !jsonObjectInner.getString("state").equalsIgnoreCase("null") && !jsonObjectInner.getString("state").equalsIgnoreCase(""))
                            propertyBean.setState(jsonObjectInner.getString("state"));

                        if (jsonObjectInner.has("country") && !jsonObjectInner.getString("country").equalsIgnoreCase("null") && !jsonObjectInner.getString("country").equalsIgnoreCase(""))
                            propertyBean.setCountry(jsonObjectInner.getString("country"));

                        if (jsonObjectInner.has("zip_code") && !jsonObjectInner.getString("zip_code").equalsIgnoreCase("null") && !jsonObjectInner.getString("zip_code").equalsIgnoreCase(""))
                            propertyBean.setZipCode(jsonObjectInner.getString("zip_code"));

                        if (jsonObjectInner.has("no_bedroom") && !jsonObjectInner.getString("no_bedroom").equalsIgnoreCase("null") && !jsonObjectInner.getString("no_bedroom").equalsIgnoreCase(""))
                            propertyBean.setNoBedroom(jsonObjectInner.getString("no_bedroom"));

                        if (jsonObjectInner.has("no_bathroom") && !jsonObjectInner.getString("no_bathroom").equalsIgnoreCase("null") && !jsonObjectInner.getString("no_bathroom").equalsIgnoreCase(""))
                            propertyBean.setNoBathroom(jsonObjectInner.getString("no_bathroom"));

                        if (jsonObjectInner.has("available_beginning_date") && !jsonObjectInner.getString("available_beginning_date").equalsIgnoreCase("null") && !jsonObjectInner.getString("available_beginning_date").equalsIgnoreCase(""))
                            propertyBean.setAvailableBeginningDate(jsonObjectInner.getString("available_beginning_date"));

                        if (jsonObjectInner.has("brokerage_fee") && !jsonObjectInner.getString("brokerage_fee").equalsIgnoreCase("null") && !jsonObjectInner.getString("brokerage_fee").equalsIgnoreCase(""))
                            propertyBean.setBrokerageFee(jsonObjectInner.getString("brokerage_fee"));

                        if (jsonObjectInner.has("lat") && !jsonObjectInner.getString("lat").equalsIgnoreCase("null") && !jsonObjectInner.getString("lat").equalsIgnoreCase(""))
                            propertyBean.setLatitude(jsonObjectInner.getString("lat"));

                        if (jsonObjectInner.has("long") && !jsonObjectInner.getString("long").equalsIgnoreCase("null") && !jsonObjectInner.getString("long").equalsIgnoreCase(""))
                            propertyBean.setLongitude(jsonObjectInner.getString("long"));

                        if (jsonObjectInner.has("status") && !jsonObjectInner.getString("status").equalsIgnoreCase("null") && !jsonObjectInner.getString("status").equalsIgnoreCase(""))
                            propertyBean.setStatus(jsonObjectInner.getString("status"));

                        if (jsonObjectInner.has("exclusivity_agreement") && !jsonObjectInner.getString("exclusivity_agreement").equalsIgnoreCase("null") && !jsonObjectInner.getString("exclusivity_agreement").equalsIgnoreCase(""))
                            propertyBean.setExclusivityAgreement(jsonObjectInner.getString("exclusivity_agreement"));

                        if (jsonObjectInner.has("propertyTypeName") && !jsonObjectInner.getString("propertyTypeName").equalsIgnoreCase("null") && !jsonObjectInner.getString("propertyTypeName").equalsIgnoreCase(""))
                            propertyBean.setPropertyTypeName(jsonObjectInner.getString("propertyTypeName"));

                        if (jsonObjectInner.has("propertyDescription") && !jsonObjectInner.getString("propertyDescription").equalsIgnoreCase("null") && !jsonObjectInner.getString("propertyDescription").equalsIgnoreCase(""))
                            propertyBean.setPropertyDescription(jsonObjectInner.getString("propertyDescription"));

                        if (jsonObjectInner.has("hide_address") && !jsonObjectInner.getString("hide_address").equalsIgnoreCase("null") && !jsonObjectInner.getString("hide_address").equalsIgnoreCase(""))
                            propertyBean.setHide_address(jsonObjectInner.getString("hide_address"));

                        // Every row added below is given an image list, which is empty when
                        // "propertyImages" is missing or has no entries.
                        ArrayList<PropertyImagesBean> propertyImagesArrayList = new ArrayList<>();

                        if (jsonObjectInner.has("propertyImages")) {
                            JSONArray imagesArray = jsonObjectInner.getJSONArray("propertyImages");

                            if (imagesArray.length() > 0) {
                                for (int j = 0; j < imagesArray.length(); j++) {
                                    JSONObject imagesArrayInner = imagesArray.getJSONObject(j);
                                    PropertyImagesBean propertyImagesBean = new PropertyImagesBean();

                                    // Image id and URL are copied whenever their key exists,
                                    // without the "null" or empty checks used for the fields
                                    // above.
                                    if (imagesArrayInner.has("id"))
                                        propertyImagesBean.setId(imagesArrayInner.getString("id"));

                                    if (imagesArrayInner.has("imageUrl"))
                                        propertyImagesBean.setImageUrl(imagesArrayInner.getString("imageUrl"));


                                    propertyImagesArrayList.add(propertyImagesBean);
                                }
                                propertyBean.setPropertyImages(propertyImagesArrayList);
                            } else
                                propertyBean.setPropertyImages(propertyImagesArrayList);
                        } else
                            propertyBean.setPropertyImages(propertyImagesArrayList);

                        //---- SET ALL AGENTS
                        if (jsonObjectInner.has("allAgent")) {
                            // The agents list is set only when "allAgent" exists; otherwise the
                            // bean keeps whatever value it has by default.
                            JSONArray allAgentJsonArray = jsonObjectInner.getJSONArray("allAgent");

                            ArrayList<AgentShowingAndContactBean> allAgentsArrayList = new ArrayList<>();
                            for (int k = 0; k < allAgentJsonArray.length(); k++) {

                                JSONObject jsonObjectInnerAllAgent = allAgentJsonArray.getJSONObject(k);
                                AgentShowingAndContactBean allAgentsBean = new AgentShowingAndContactBean();

                                // Agent fields use case-sensitive equals and store an empty string
                                // for "null" or empty values instead of leaving them unset. A key
                                // that is absent still leaves the field unset.
                                if (jsonObjectInnerAllAgent.has("id")) {
                                    if (!jsonObjectInnerAllAgent.getString("id").equals("null") && !jsonObjectInnerAllAgent.getString("id").equals(""))
                                        allAgentsBean.setId(jsonObjectInnerAllAgent.getString("id"));
                                    else
                                        allAgentsBean.setId("");
                                }

                                if (jsonObjectInnerAllAgent.has("role")) {
                                    if (!jsonObjectInnerAllAgent.getString("role").equals("null") && !jsonObjectInnerAllAgent.getString("role").equals(""))
                                        allAgentsBean.setRole(jsonObjectInnerAllAgent.getString("role"));
                                    else
                                        allAgentsBean.setRole("");
                                }

                                if (jsonObjectInnerAllAgent.has("first_name")) {
                                    // First and last names are stored after
                                    // HelperMethods.makeFirstLetterUpperCase, the same helper used
                                    // for the showing agent's name above.
                                    if (!jsonObjectInnerAllAgent.getString("first_name").equals("null") && !jsonObjectInnerAllAgent.getString("first_name").equals(""))
                                        allAgentsBean.setFirst_name(HelperMethods.makeFirstLetterUpperCase(jsonObjectInnerAllAgent.getString("first_name")));
                                    else
                                        allAgentsBean.setFirst_name("");
                                }

                                if (jsonObjectInnerAllAgent.has("last_name")) {
                                    if (!jsonObjectInnerAllAgent.getString("last_name").equals("null") && !jsonObjectInnerAllAgent.getString("last_name").equals(""))
                                        allAgentsBean.setLast_name(HelperMethods.makeFirstLetterUpperCase(jsonObjectInnerAllAgent.getString("last_name")));
                                    else
                                        allAgentsBean.setLast_name("");
                                }

                                if (jsonObjectInnerAllAgent.has("profile_image")) {
                                    if (!jsonObjectInnerAllAgent.getString("profile_image").equals("null") && !jsonObjectInnerAllAgent.getString("profile_image").equals(""))
                                        allAgentsBean.setProfile_image(jsonObjectInnerAllAgent.getString("profile_image"));
                                    else
                                        allAgentsBean.setProfile_image("");
                                }

                                if (jsonObjectInnerAllAgent.has("profileImageUrl")) {
                                    if (!jsonObjectInnerAllAgent.getString("profileImageUrl").equals("null") && !jsonObjectInnerAllAgent.getString("profileImageUrl").equals(""))
                                        allAgentsBean.setProfileImageUrl(jsonObjectInnerAllAgent.getString("profileImageUrl"));
                                    else
                                        allAgentsBean.setProfileImageUrl("");
                                }

                                allAgentsArrayList.add(allAgentsBean);
                            }
                            propertyBean.setAllAgentsArrayList(allAgentsArrayList);
                        }

                        // Rows are appended after those from earlier pages, so the list follows
                        // page order, and server order within each page.
                        renterPastShowingPropertiesArrayList.add(propertyBean);
                    }

                } catch (JSONException e) {
                    PrintLog.e("syreza", "Some exception Renter Search Properties " + e.toString());
                    e.printStackTrace();
                }
            }
            // The whole list is notified rather than an inserted range, because rows were appended
            // directly to the list the adapter was given.
            myShowingPastPropertiesListAdapter.notifyDataSetChanged();

            // This also runs for an empty page, where it decides whether the no-record text
            // appears.
            setOnScrollForList();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Set On Scroll event listener to the list.
     */
    private void setOnScrollForList() {
        //Set visibility according what is present in the list
        if (renterPastShowingPropertiesArrayList.size() > 0) {
            // The empty-state text depends on the whole list, not the latest page, so an empty
            // later page leaves the earlier rows showing.
            textViewNoRecordFound.setVisibility(View.GONE);
        } else {
            textViewNoRecordFound.setVisibility(View.VISIBLE);
        }

        loadMoreLayout.setVisibility(View.GONE);
        //Notify Adapter to sync the list items
        myShowingPastPropertiesListAdapter.notifyDataSetChanged();

        //------------ Set on Scroll for List and Async Loading of Data
        recyclerMyShowingsPast.clearOnScrollListeners();
        // A new listener is added after each parsed page. Clearing the old ones first leaves
        // exactly one, so a single scroll cannot fire several page requests.
        recyclerMyShowingsPast.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                PrintLog.e("syreza", "onScrolled");
                // Only downward scrolls can trigger loading; dy is the vertical distance of this
                // scroll step.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    if (loadMoreDataFromServer) {
                        // The end counts as reached when the rows on screen plus the index of the
                        // first visible row cover the whole list. With 5 rows visible, the first
                        // at position 15 and 20 rows in total, 5 + 15 >= 20 triggers the next
                        // page.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Clearing the flag here blocks repeat requests while this page is in
                            // flight. parsePastShowingPropertiesListData sets it back to true, and
                            // rearmPagination does after a failed or unsent request.
                            loadMoreDataFromServer = false;
                            pageNumberShowing++;
                            // Past the last page the flag stays false and the incremented number
                            // is kept, so scrolling requests nothing more until
                            // callFreshListingAPI resets the counters. For example, with last_page
                            // 3, once page 3 has arrived the next scroll to the end makes the
                            // number 4 and stops there.
                            if (pageNumberShowing <= totalPagesInList) {
                                loadMoreLayout.setVisibility(View.VISIBLE);
                                try {
                                    // Marks this as a scroll-triggered request: the blocking
                                    // progress bar is not shown, and the callbacks roll the page
                                    // back if it fails.
                                    showProgressBarLoading = false;
                                    if (CheckInternet.isInternetOn(getActivity())) {
                                        callPastShowingSearchPropertiesWebService();
                                    } else {
                                        // When offline, the page is stepped back and loading
                                        // re-enabled without a dialog, so a later scroll retries
                                        // once the connection returns.
                                        rearmPagination();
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
     * Resets paging to the state of a fresh load: page 1, no known page count, loading allowed and
     * the blocking progress bar on.
     */
    private void setPaginationData() {
        totalPagesInList = 0;
        pageNumberShowing = 1;
        loadMoreDataFromServer = true;
        showProgressBarLoading = true;
    }

    /**
     * Undoes the increment the scroll listener made for a page that was not loaded, re-enables
     * loading and hides the footer. It is meant only for scroll-triggered requests, so the
     * callbacks call it only when showProgressBarLoading is false.
     */
    private void rearmPagination() {
        pageNumberShowing = pageNumberShowing - 1;
        loadMoreDataFromServer = true;
        loadMoreLayout.setVisibility(View.GONE);
    }


    /**
     * Initialise all the widgets.
     */
    private void initView() {
        recyclerMyShowingsPast = (RecyclerView) view.findViewById(R.id.renterMyShowingsPast);
        renterPastShowingPropertiesArrayList = new ArrayList<>();
        textViewNoRecordFound = (TextView) view.findViewById(R.id.textViewNoRecordFound);
        // This text is shown by setOnScrollForList whenever the list holds no rows.
        textViewNoRecordFound.setText("No past showing found yet!");
        loadMoreLayout = (RelativeLayout) view.findViewById(R.id.loadMoreLayout);
    }


    /**
     * Set the adapter to the list view.
     */
    private void setAdapter() {
        // The adapter receives the same list that the parse method appends to, and that
        // callFreshListingAPI clears.
        myShowingPastPropertiesListAdapter = new RenterMyShowingsPastAdapter(getActivity(), renterPastShowingPropertiesArrayList);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerMyShowingsPast.setLayoutManager(layoutManager);
        recyclerMyShowingsPast.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that changes to the items do not change the RecyclerView's own size.
        recyclerMyShowingsPast.setHasFixedSize(true);
        recyclerMyShowingsPast.setAdapter(myShowingPastPropertiesListAdapter);
        // Registers this fragment so that onCardItemClick receives the clicked view and the row
        // position.
        myShowingPastPropertiesListAdapter.setOnCardItemClickListener(this);
    }

    @Override
    public void onCardItemClick(View childView, final int childPosition) {
        // Only the message control reacts; taps on any other view are ignored.
        if (childView.getId() == R.id.messageAgent) {
            if (CheckInternet.isInternetOn(getActivity()))
                callSessionTokenWebService(childPosition);
            else
                DialogConstant.showInternetNotWorking(getActivity());
        }
    }

    /**
     * Call webservice to get the session id and token, then open the chat with the showing agent.
     */

    private void callSessionTokenWebService(final int childPosition) {
        // The blocking progress bar is hidden when a 200 response is parsed, when a response is
        // not successful, or when the call fails.
        CustomProgressBar.showProgressOnNetworkCall(getActivity());

        // The session request uses the client without headers and identifies the renter by the
        // logged-in user id stored in SyreZaPreference.
        WebServiceInterface service = ApiFactory.getRetrofitClientWithoutHeader().create(WebServiceInterface.class);
        Map<String, String> params = new HashMap<>();
        params.put("renter_id", new SyreZaPreference(getActivity()).getValue(PreferenceKeys.LOGGED_IN_USER_ID));
        // The agent sent is the showing's own agent_id, not the agent_id of the property inside
        // it.
        params.put("agent_id", renterPastShowingPropertiesArrayList.get(childPosition).getShowing_agent_id());
        Call<ResponseBody> call = service.getSessionToken(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            String responseString = HelperMethods.responseYesSuccessful(response);
                            JSONObject jsonObject = new JSONObject(responseString);
                            if (jsonObject.getString("success").equals("true")) {
                                // The screen was left or turned while the request was on its way.
                                if (getActivity() == null) {
                                    return;
                                }

                                // Both values default to empty strings, so a response without
                                // "data", or without either key, still opens the chat with empty
                                // session values.
                                String session_id = "";
                                String token = "";

                                if (jsonObject.has("data")) {

                                    if (jsonObject.optJSONObject("data").has("session_id"))
                                        session_id = jsonObject.optJSONObject("data").optString("session_id");

                                    if (jsonObject.optJSONObject("data").has("token"))
                                        token = jsonObject.optJSONObject("data").optString("token");
                                }

                                // The chat receiver, name and picture are read from the tapped
                                // row's position in the list when the response arrives.
                                String receiver_id = renterPastShowingPropertiesArrayList.get(childPosition).getShowing_agent_id();
                                String name = renterPastShowingPropertiesArrayList.get(childPosition).getShowingAgentName();
                                String profile_pic = renterPastShowingPropertiesArrayList.get(childPosition).getShowingAgentProfileImage();

                                Intent intentObj = new Intent(getActivity(), ChatActivity.class);
                                intentObj.putExtra("name", name);
                                intentObj.putExtra("profile_pic", profile_pic);
                                intentObj.putExtra("receiver_id", receiver_id);
                                intentObj.putExtra("session_id", session_id);
                                intentObj.putExtra("token", token);
                                startActivity(intentObj);

                                // Applies the right-to-left screen transition after the chat
                                // activity is started.
                                HelperMethods.animateRightToLeft(getActivity());

                            } else if (jsonObject.getString("success").equals("false")) {
                                // Errors are shown the same way as for the list request: a single
                                // object, or the first element of an array.
                                Object object = jsonObject.get("error");
                                if (object instanceof JSONObject) {
                                    String message = jsonObject.getJSONObject("error").getString("message");
                                    DialogConstant.showMessageFromServer(getActivity(), message);
                                } else if (object instanceof JSONArray) {
                                    String message = jsonObject.getJSONArray("error").getJSONObject(0).getString("message");
                                    DialogConstant.showMessageFromServer(getActivity(), message);
                                }
                            }
                        } catch (JSONException e) {
                            // Parse failures are only printed; the loader was already hidden
                            // before parsing began.
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    // Same handling as a failed list response, but with no paging state to roll
                    // back.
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
                // Any network failure ends with the generic HTTP error message and no chat screen.
                DialogConstant.showErrorMessageHTTP(getActivity(), HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }
}

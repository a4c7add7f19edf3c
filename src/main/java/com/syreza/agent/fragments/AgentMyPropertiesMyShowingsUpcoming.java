/*
 * Shows an agent's upcoming showings in a paged RecyclerView: it loads pages of showings with the
 * status "Upcoming" from the server, and lets the agent cancel a showing or start it in the
 * BeginShowing screen. onCreateView builds the views and the adapter, starts a first-page load,
 * and registers the fragment on the static listener fields of MyAndroidFireBaseMsgService;
 * onDestroyView clears those fields again. Each response is parsed into PropertyBean rows that are
 * appended to the one list the adapter displays, and a scroll listener then asks for the next page
 * when the end of the list is reached. The page number, page count, load gate and listing
 * generation are shared by the fresh load, the scroll listener and the response callbacks, and the
 * generation counter makes callbacks from an older load be ignored. Push callbacks and the result
 * from BeginShowing change or remove rows, which they find by showing id.
 */
package com.syreza.agent.fragments;

import android.app.Activity;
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
import com.syreza.agent.activity.BeginShowing;
import com.syreza.agent.adapter.AgentMyShowingsUpComingAdapter;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.customdialogs.DialogForAction;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.listener.UpdatePastShowing;
import com.syreza.common.listener.UpdateShowingStatus;
import com.syreza.common.listener.UpdateUpcomingShowing;
import com.syreza.common.modal.PropertyBean;
import com.syreza.common.modal.PropertyImagesBean;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;
import com.syreza.fcm.MyAndroidFireBaseMsgService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;

public class AgentMyPropertiesMyShowingsUpcoming extends Fragment implements UpdateShowingStatus, UpdateUpcomingShowing {


    /**
     * Static hook set from outside this class; after a showing is cancelled successfully,
     * updatePastShowing(true) is called on it so the past-showings side can refresh. It stays null
     * until something assigns it, and the cancel path checks for that.
     */
    public static UpdatePastShowing mUpdatePastShowing;
    /**
     * True while the first page of a fresh load is requested, which shows the full-screen loader.
     * False for pages requested by scrolling, which use the footer instead; in that case
     * restorePaging undoes the page step when the request fails.
     */
    private boolean showProgressBarLoading = false;

    LinearLayoutManager layoutManager;
    private RecyclerView agentMyShowingsUpcoming;
    private AgentMyShowingsUpComingAdapter agentMyShowingsUpComingAdapter;
    private ArrayList<PropertyBean> agentUpcomingShowingPropertiesArrayList;
    private RelativeLayout loadMoreLayout;
    /**
     * Gate for the scroll listener. It is cleared before a next-page request and set again once a
     * page is parsed or the request is undone, so only one page request is in flight at a time.
     */
    private boolean loadMoreDataFromServer;
    /**
     * pageNumberShowing is the page last asked for (1 after a fresh load). totalPagesInList comes
     * from the server's last_page and stays 0 until a response supplies it, so no scroll load
     * starts before the first page has been parsed.
     */
    private int pageNumberShowing, totalPagesInList;
    /**
     * Filled from the layout manager on each downward scroll and used only to detect that the last
     * row is on screen.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount;
    /**
     * Raised by every fresh load. Each request captures the value it started with, and its
     * callbacks return early when the value has moved on, so a late reply from an earlier listing
     * cannot append rows to the new one.
     */
    private int listingGeneration;
    /**
     * Sent as the "status" request parameter so the server returns only upcoming showings.
     */
    private String UPCOMING_SERVER_STR = "Upcoming";
    private TextView textViewNoRecordFound;

    private View rootView;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Everything below depends on rootView: intiViews finds the child views in it, and
        // setAdapter needs the list and RecyclerView that intiViews creates, so this order must be
        // kept.
        rootView = inflater.inflate(R.layout.fragment_agent_myproperties_myshowings_upcoming, container, false);
        PrintLog.e("Opened Fragment", "AgentMyPropertiesMyShowingsUpcoming.class");
        intiViews();
        setAdapter();
        callFreshListingAPI();
        // Registers this fragment with the messaging service so that pushes can change a row's
        // status or reload the list; onDestroyView removes the registration.
        MyAndroidFireBaseMsgService.mUpdateShowingStatus = this;
        MyAndroidFireBaseMsgService.mUpdateUpcomingShowing = this;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields are cleared only if they still point at this instance, so a newer fragment
        // that registered itself in the meantime is not unhooked.
        if (MyAndroidFireBaseMsgService.mUpdateShowingStatus == this)
            MyAndroidFireBaseMsgService.mUpdateShowingStatus = null;
        if (MyAndroidFireBaseMsgService.mUpdateUpcomingShowing == this)
            MyAndroidFireBaseMsgService.mUpdateUpcomingShowing = null;
    }

    /**
     * Starts the listing over from page 1. With no connection, only a dialog is shown, and the
     * current list and paging state are left as they are.
     */
    private void callFreshListingAPI() {
        if (CheckInternet.isInternetOn(getActivity())) {
            // Clear the list before loading the first page again
            agentUpcomingShowingPropertiesArrayList.clear();
            agentMyShowingsUpComingAdapter.notifyDataSetChanged();
            // Bumping the generation before the request means that any reply still pending from
            // the previous listing is dropped when it arrives.
            listingGeneration++;
            setPaginationData();
            callRenterUpcomingShowingSearchPropertiesWebService();
        } else {
            DialogConstant.showInternetNotWorking(getActivity());
        }
    }

    /**
     * Resets paging for a first-page load. The load gate is opened, but totalPagesInList of 0
     * keeps the scroll listener from asking for a page until last_page has been parsed.
     */
    private void setPaginationData() {
        totalPagesInList = 0;
        pageNumberShowing = 1;
        loadMoreDataFromServer = true;
        showProgressBarLoading = true;
    }

    /**
     * Undoes the page step made by the scroll listener when that page could not be loaded.
     * Example: the page was raised from 2 to 3 and the request failed, so the page goes back to 2
     * and the gate opens, and the next scroll to the end asks for page 3 again. During a
     * first-page load (showProgressBarLoading true) nothing changes.
     */
    private void restorePaging() {
        if (!showProgressBarLoading) {
            loadMoreLayout.setVisibility(View.GONE);
            pageNumberShowing = pageNumberShowing - 1;
            loadMoreDataFromServer = true;
        }
    }

    /**
     * Requests one page of upcoming showings with the current pageNumberShowing. The full-screen
     * loader appears only for a first-page load; scroll loads rely on the footer that the scroll
     * listener has already shown.
     */
    private void callRenterUpcomingShowingSearchPropertiesWebService() {
        if (showProgressBarLoading) {
            CustomProgressBar.showProgressOnNetworkCall(getActivity());
        }
        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);
        Map<String, String> param = new HashMap<>();
        param.put("status", UPCOMING_SERVER_STR);
        param.put("page", String.valueOf(pageNumberShowing));
        Call<ResponseBody> call = wsi.showingAvailability(param);
        // Captured here so the callbacks can compare it with the field once the reply arrives.
        final int requestGeneration = listingGeneration;

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A reply that belongs to an older listing is discarded before it touches the
                // list, the loader or the paging state.
                if (requestGeneration != listingGeneration) {
                    return;
                }
                if (response.isSuccessful()) {
                    // Only status 200 goes on to parsing. The body is expected to have "success"
                    // set to "true" with the page under "showing", or to "false" with an "error".
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject object = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (object.getString("success").equals("true")) {
                                parseAgentUpcomingShowingPropertiesListData(object.getJSONObject("showing"));
                            } else if (object.getString("success").equals("false")) {
                                // The error may be an object holding a message or an array of such
                                // objects; for an array, only the first entry's message is shown.
                                Object json = object.get("error");
                                if (json instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(getActivity(), object.getJSONObject("error").getString("message"));
                                } else if (json instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(getActivity(), object.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                                // After an error reply or a body that cannot be parsed, the page
                                // step is undone so that scrolling can try the same page again.
                                restorePaging();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            restorePaging();
                        }
                    }

                } else if (!response.isSuccessful()) {
                    // For a non-successful HTTP status, the loader is hidden and the page step
                    // undone before the status is reported through HelperMethods.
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
                // A transport failure from an older listing is ignored in the same way as a stale
                // reply.
                if (requestGeneration != listingGeneration) {
                    return;
                }
                CustomProgressBar.hideLoader();
                restorePaging();
                DialogConstant.showErrorMessageHTTP(getActivity(), HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }


    /**
     * Appends one page of showings to the shared list and then refreshes the empty label and the
     * scroll listener. Any exception not caught per item, such as a missing "data" array or a
     * last_page that does not parse as an integer, aborts the whole page, and then
     * setOnScrollForList is not called for it.
     */
    private void parseAgentUpcomingShowingPropertiesListData(JSONObject mainObj) {
        try {
            // Remove the Load More Progress bar
            loadMoreLayout.setVisibility(View.GONE);
            // Reopens the scroll gate now that a page has arrived. Whether another page is asked
            // for still depends on totalPagesInList.
            loadMoreDataFromServer = true;


            JSONArray mainArray = mainObj.getJSONArray("data");
            // A missing last_page, or one given as "null" or empty, leaves the previous page count
            // in place.
            if (mainObj.has("last_page") && !mainObj.getString("last_page").equalsIgnoreCase("null") && !mainObj.getString("last_page").equalsIgnoreCase(("")))
                totalPagesInList = Integer.parseInt(mainObj.getString("last_page"));

            for (int i = 0; i < mainArray.length(); i++) {
                // Each item is parsed in its own try, so a malformed entry is logged and skipped
                // while the rest of the page is still added.
                try {
                    JSONObject s = mainArray.getJSONObject(i);
                    PropertyBean bean = new PropertyBean();
                    // Each showing field is copied only when the key is present and its text is
                    // neither empty nor "null" in any case; otherwise the bean keeps its default.
                    if (s.has("id") && !s.getString("id").equalsIgnoreCase("null") && !s.getString("id").equalsIgnoreCase(("")))
                        bean.setShowing_id(s.getString("id"));
                    if (s.has("agent_id") && !s.getString("agent_id").equalsIgnoreCase("null") && !s.getString("agent_id").equalsIgnoreCase(("")))
                        bean.setShowing_agent_id(s.getString("agent_id"));
                    if (s.has("date") && !s.getString("date").equalsIgnoreCase("null") && !s.getString("date").equalsIgnoreCase(("")))
                        bean.setShowing_date(s.getString("date"));
                    if (s.has("time") && !s.getString("time").equalsIgnoreCase("null") && !s.getString("time").equalsIgnoreCase(("")))
                        bean.setShowing_time(s.getString("time"));
                    if (s.has("session_id") && !s.getString("session_id").equalsIgnoreCase("null") && !s.getString("session_id").equalsIgnoreCase(("")))
                        bean.setShowing_session_id(s.getString("session_id"));
                    if (s.has("token") && !s.getString("token").equalsIgnoreCase("null") && !s.getString("token").equalsIgnoreCase(("")))
                        bean.setShowing_token_id(s.getString("token"));

                    if (s.has("joinCount") && !s.getString("joinCount").equalsIgnoreCase("null") && !s.getString("joinCount").equalsIgnoreCase(("")))
                        bean.setJoinCount(s.getString("joinCount"));

                    if (s.has("showing_status") && !s.getString("showing_status").equalsIgnoreCase("null") && !s.getString("showing_status").equalsIgnoreCase(("")))
                        bean.setShowing_status(s.getString("showing_status"));

                    if (s.has("ShowingTotalJoinCount") && !s.getString("ShowingTotalJoinCount").equalsIgnoreCase("null") && !s.getString("ShowingTotalJoinCount").equalsIgnoreCase(("")))
                        bean.setShowingTotalJoinCount(s.getString("ShowingTotalJoinCount"));

                    if (s.has("ShowingLiveJoinCount") && !s.getString("ShowingLiveJoinCount").equalsIgnoreCase("null") && !s.getString("ShowingLiveJoinCount").equalsIgnoreCase(("")))
                        bean.setShowingLiveJoinCount(s.getString("ShowingLiveJoinCount"));

                    if (s.has("showingDuration") && !s.getString("showingDuration").equalsIgnoreCase("null") && !s.getString("showingDuration").equalsIgnoreCase(("")))
                        bean.setShowingDuration(s.getString("showingDuration"));

                    if (s.has("total_showing_count") && !s.getString("total_showing_count").equalsIgnoreCase("null") && !s.getString("total_showing_count").equalsIgnoreCase(("")))
                        bean.setTotal_showing_count(s.getString("total_showing_count"));

                    // Only items with a "property" object become rows; a showing without one is
                    // parsed but never added to the list.
                    if (s.has("property")) {
                        JSONObject s1 = s.getJSONObject("property");
                        if (s1.has("id") && !s1.getString("id").equalsIgnoreCase("null") && !s1.getString("id").equalsIgnoreCase(("")))
                            bean.setId(s1.getString("id"));
                        // Unlike the other fields, block and favorite fall back to "no" when the
                        // key is present but its value is null or empty. When the key is absent,
                        // neither is set.
                        if (s1.has("block")) {
                            if (!s1.getString("block").equalsIgnoreCase("null") && !s1.getString("block").equalsIgnoreCase(("")))
                                bean.setBlock(s1.getString("block"));
                            else
                                bean.setBlock("no");
                        }
                        if (s1.has("favorite")) {
                            if (!s1.getString("favorite").equalsIgnoreCase("null") && !s1.getString("favorite").equalsIgnoreCase(("")))
                                bean.setFavorite(s1.getString("favorite"));
                            else
                                bean.setFavorite("no");
                        }
                        if (s1.has("agent_id") && !s1.getString("agent_id").equalsIgnoreCase("null") && !s1.getString("agent_id").equalsIgnoreCase(("")))
                            bean.setAgentId(s1.getString("agent_id"));
                        if (s1.has("property_name") && !s1.getString("property_name").equalsIgnoreCase("null") && !s1.getString("property_name").equalsIgnoreCase(("")))
                            bean.setPropertyName(s1.getString("property_name"));
                        if (s1.has("unit") && !s1.getString("unit").equalsIgnoreCase("null") && !s1.getString("unit").equalsIgnoreCase(("")))
                            bean.setUnit(s1.getString("unit"));

                        if (s1.has("monthly_rent") && !s1.getString("monthly_rent").equalsIgnoreCase("null") && !s1.getString("monthly_rent").equalsIgnoreCase(("")))
                            bean.setMonthlyRent(s1.getString("monthly_rent"));

                        if (s1.has("address1") && !s1.getString("address1").equalsIgnoreCase("null") && !s1.getString("address1").equalsIgnoreCase(("")))
                            bean.setAddress1(s1.getString("address1"));

                        if (s1.has("address2") && !s1.getString("address2").equalsIgnoreCase("null") && !s1.getString("address2").equalsIgnoreCase(("")))
                            bean.setAddress2(s1.getString("address2"));

                        if (s1.has("city") && !s1.getString("city").equalsIgnoreCase("null") && !s1.getString("city").equalsIgnoreCase(("")))
                            bean.setCity(s1.getString("city"));

                        if (s1.has("state") && !s1.getString("state").equalsIgnoreCase("null") && !s1.getString("state").equalsIgnoreCase(("")))
                            bean.setState(s1.getString("state"));

                        if (s1.has("country") && !s1.getString("country").equalsIgnoreCase("null") && !s1.getString("country").equalsIgnoreCase(("")))
                            bean.setCountry(s1.getString("country"));

                        if (s1.has("zip_code") && !s1.getString("zip_code").equalsIgnoreCase("null") && !s1.getString("zip_code").equalsIgnoreCase(("")))
                            bean.setZipCode(s1.getString("zip_code"));

                        if (s1.has("no_bedroom") && !s1.getString("no_bedroom").equalsIgnoreCase("null") && !s1.getString("no_bedroom").equalsIgnoreCase(("")))
                            bean.setNoBedroom(s1.getString("no_bedroom"));

                        if (s1.has("no_bathroom") && !s1.getString("no_bathroom").equalsIgnoreCase("null") && !s1.getString("no_bathroom").equalsIgnoreCase(("")))
                            bean.setNoBathroom(s1.getString("no_bathroom"));

                        if (s1.has("available_beginning_date") && !s1.getString("available_beginning_date").equalsIgnoreCase("null") && !s1.getString("available_beginning_date").equalsIgnoreCase(("")))
                            bean.setAvailableBeginningDate(s1.getString("available_beginning_date"));

                        if (s1.has("brokerage_fee") && !s1.getString("brokerage_fee").equalsIgnoreCase("null") && !s1.getString("brokerage_fee").equalsIgnoreCase(("")))
                            bean.setBrokerageFee(s1.getString("brokerage_fee"));

                        if (s1.has("lat") && !s1.getString("lat").equalsIgnoreCase("null") && !s1.getString("lat").equalsIgnoreCase(("")))
                            bean.setLatitude(s1.getString("lat"));

                        if (s1.has("long") && !s1.getString("long").equalsIgnoreCase("null") && !s1.getString("long").equalsIgnoreCase(("")))
                            bean.setLongitude(s1.getString("long"));

                        if (s1.has("status") && !s1.getString("status").equalsIgnoreCase("null") && !s1.getString("status").equalsIgnoreCase(("")))
                            bean.setStatus(s1.getString("status"));

                        if (s1.has("exclusivity_agreement") && !s1.getString("exclusivity_agreement").equalsIgnoreCase("null") && !s1.getString("exclusivity_agreement").equalsIgnoreCase(("")))
                            bean.setExclusivityAgreement(s1.getString("exclusivity_agreement"));

                        if (s1.has("propertyTypeName") && !s1.getString("propertyTypeName").equalsIgnoreCase("null") && !s1.getString("propertyTypeName").equalsIgnoreCase(("")))
                            bean.setPropertyTypeName(s1.getString("propertyTypeName"));

                        if (s1.has("propertyDescription") && !s1.getString("propertyDescription").equalsIgnoreCase("null") && !s1.getString("propertyDescription").equalsIgnoreCase(("")))
                            bean.setPropertyDescription(s1.getString("propertyDescription"));
                        if (s1.has("hide_address") && !s1.getString("hide_address").equalsIgnoreCase("null") && !s1.getString("hide_address").equalsIgnoreCase(("")))
                            bean.setHide_address(s1.getString("hide_address"));

                        // Every added row gets an image list, which is empty when "propertyImages"
                        // is missing or has no entries. Image id and imageUrl are copied as given,
                        // without the null or empty check used above.
                        ArrayList<PropertyImagesBean> picb = new ArrayList<>();
                        if (s1.has("propertyImages")) {
                            JSONArray mainPropertyImageArray = s1.getJSONArray("propertyImages");
                            int lenghtOfPropertyImageArray = mainPropertyImageArray.length();
                            if (lenghtOfPropertyImageArray > 0) {
                                for (int t = 0; t < lenghtOfPropertyImageArray; t++) {
                                    JSONObject imagesObject = mainPropertyImageArray.getJSONObject(t);
                                    PropertyImagesBean pb = new PropertyImagesBean();
                                    if (imagesObject.has("id")) {
                                        pb.setId(imagesObject.getString("id"));
                                    }
                                    if (imagesObject.has("imageUrl")) {
                                        pb.setImageUrl(imagesObject.getString("imageUrl"));
                                    }
                                    picb.add(pb);
                                }
                                bean.setPropertyImages(picb);
                            } else {
                                bean.setPropertyImages(picb);
                            }
                        } else {
                            bean.setPropertyImages(picb);

                        }

                        agentUpcomingShowingPropertiesArrayList.add(bean);


                    }


                } catch (JSONException e) {
                    PrintLog.e("syreza", "Some exception Renter Search Properties " + e.toString());
                    e.printStackTrace();
                }

            }
            // One notify covers all rows appended from this page.
            agentMyShowingsUpComingAdapter.notifyDataSetChanged();

            setOnScrollForList();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Updates the empty-list label, hides the footer, and installs the listener that asks for the
     * next page. It runs after every parsed page.
     */
    private void setOnScrollForList() {

        if (agentUpcomingShowingPropertiesArrayList.size() > 0) {
            textViewNoRecordFound.setVisibility(View.GONE);
        } else {
            textViewNoRecordFound.setVisibility(View.VISIBLE);
        }

        loadMoreLayout.setVisibility(View.GONE);
        agentMyShowingsUpComingAdapter.notifyDataSetChanged();
        // Removing the old listeners first keeps exactly one paging listener on the list, even
        // though this method runs once per page.
        agentMyShowingsUpcoming.clearOnScrollListeners();
        agentMyShowingsUpcoming.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                PrintLog.e("syreza", "onScrolled");

                // Only downward scrolls can reach the end of the list, so upward scrolls and
                // layout passes with dy of 0 are ignored.
                if (dy > 0) //check for scroll down
                {

                    visibleItemCount = layoutManager.getChildCount();

                    totalItemCount = layoutManager.getItemCount();

                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (loadMoreDataFromServer) {
                        // True when the last adapter item is on screen. Example: 10 items with the
                        // first visible at position 6 and 4 rows visible gives 6 + 4 = 10 >= 10,
                        // so the next page is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {

                            // This is cleared before the request so that further scroll events
                            // cannot start duplicate requests for the same page. It is set back to
                            // true when a page has been parsed, or when the request fails or cannot
                            // be sent.
                            loadMoreDataFromServer = false;

                            // The page is raised before the range check. If it passes the last
                            // page, no request is sent and the gate stays closed, so later scrolls
                            // do nothing until a fresh load resets paging. Example: with last_page
                            // 2 and page 2 loaded, the next scroll makes it 3, which is greater
                            // than 2.
                            pageNumberShowing = pageNumberShowing + 1;

                            if (pageNumberShowing <= totalPagesInList) {

                                loadMoreLayout.setVisibility(View.VISIBLE);
                                try {
                                    // Marks this as a scroll load, so no full-screen loader
                                    // appears and restorePaging can undo the step if the request
                                    // fails.
                                    showProgressBarLoading = false;
                                    // Without a connection, the step is undone straight away so
                                    // the same page can be tried on a later scroll.
                                    if (CheckInternet.isInternetOn(getActivity()))
                                        callRenterUpcomingShowingSearchPropertiesWebService();
                                    else
                                        restorePaging();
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
     * Init Views
     */
    private void intiViews() {
        // Creates the list that backs the adapter. setAdapter hands it to the adapter, and later
        // loads clear and refill this same instance rather than replacing it.
        agentMyShowingsUpcoming = (RecyclerView) rootView.findViewById(R.id.agentMyShowingsUpcoming);
        agentUpcomingShowingPropertiesArrayList = new ArrayList<>();
        textViewNoRecordFound = (TextView) rootView.findViewById(R.id.textViewNoRecordFound);
        textViewNoRecordFound.setText("No showing found yet!");
        loadMoreLayout = (RelativeLayout) rootView.findViewById(R.id.loadMoreLayout);
    }

    /**
     * Set the adapter to Display Data
     */
    private void setAdapter() {
        // The adapter receives the same list object that the parse, cancel and push code change,
        // so those changes only need the notify calls made after them.
        agentMyShowingsUpComingAdapter = new AgentMyShowingsUpComingAdapter(getActivity(), agentUpcomingShowingPropertiesArrayList);
        layoutManager = new LinearLayoutManager(getActivity());
        agentMyShowingsUpcoming.setLayoutManager(layoutManager);
        agentMyShowingsUpcoming.setItemAnimator(new DefaultItemAnimator());
        agentMyShowingsUpcoming.setHasFixedSize(true);
        agentMyShowingsUpcoming.setAdapter(agentMyShowingsUpComingAdapter);
        agentMyShowingsUpComingAdapter.setOnCardItemClickListener(new AgentMyShowingsUpComingAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View v, int pos) {
                // Clicks are told apart by the id of the tapped view inside the card: cancel first
                // asks for confirmation, and join sends the begin request at once if a connection
                // exists.
                switch (v.getId()) {
                    case R.id.textView_cancel:
                        showDialog(pos);
                        break;
                    case R.id.textView_join_showing:
                        if (CheckInternet.isInternetOn(getActivity())) {
                            callBeginShowingWebService(pos);
                        } else {
                            DialogConstant.showInternetNotWorking(getActivity());
                        }
                        break;

                }
            }
        });
    }

    /**
     * Asks the agent to confirm before cancelling. The cancel request is sent only on acceptance
     * with a connection present, and declining does nothing.
     */
    private void showDialog(final int position) {
        DialogForAction.showDialogForAskQuestion(getActivity(), "Are you sure you want to cancel this showing ?", new DialogForAction.OnAskQuestionListener() {
            @Override
            public void onAccepted() {
                if (CheckInternet.isInternetOn(getActivity())) {
                    callSetShowingCancelWebService(position);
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
     * Tells the server the showing is starting, together with the device time zone, and opens
     * BeginShowing when it agrees. The row at position supplies the id now and the session data
     * once the reply arrives.
     */
    private void callBeginShowingWebService(final int position) {
        CustomProgressBar.showProgressOnNetworkCall(getActivity());
        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);
        Map<String, String> param = new HashMap<>();
        param.put("showing_id", agentUpcomingShowingPropertiesArrayList.get(position).getShowing_id());
        param.put("timezone", HelperMethods.getTimeZone());
        Call<ResponseBody> call = wsi.beginShowing(param);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject object = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (object.getString("success").equals("true")) {
                                // The screen was left or turned while the request was on its way.
                                if (getActivity() == null) {
                                    // With no activity, neither an Intent can be built nor an
                                    // activity started, so the reply is dropped.
                                    return;
                                }
                                Intent beginShowing = new Intent(getActivity(), BeginShowing.class);
                                beginShowing.putExtra("session_id", agentUpcomingShowingPropertiesArrayList.get(position).getShowing_session_id());
                                beginShowing.putExtra("token", agentUpcomingShowingPropertiesArrayList.get(position).getShowing_token_id());
                                beginShowing.putExtra("showing_id", agentUpcomingShowingPropertiesArrayList.get(position).getShowing_id());
                                beginShowing.putExtra("agent_id", agentUpcomingShowingPropertiesArrayList.get(position).getShowing_agent_id());
                                beginShowing.putExtra("total_count", agentUpcomingShowingPropertiesArrayList.get(position).getTotal_showing_count());
                                // Request code 200 is the value onActivityResult checks for before
                                // it removes the finished showing from this list.
                                startActivityForResult(beginShowing, 200);

                            } else if (object.getString("success").equals("false")) {
                                // Error replies are handled the same way as in the listing
                                // request: the message comes from an error object or from the
                                // first entry of an error array.
                                Object json = object.get("error");
                                if (json instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(getActivity(), object.getJSONObject("error").getString("message"));
                                } else if (json instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(getActivity(), object.getJSONArray("error").getJSONObject(0).getString("message"));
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
     * Cancels the showing at position on the server. The id is read before the request so that the
     * row can be found again by id once the reply arrives.
     */
    private void callSetShowingCancelWebService(final int position) {
        CustomProgressBar.showProgressOnNetworkCall(getActivity());
        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);
        Map<String, String> param = new HashMap<>();
        final String showingId = agentUpcomingShowingPropertiesArrayList.get(position).getShowing_id();
        param.put("showing_id", showingId);
        param.put("timezone", HelperMethods.getTimeZone());
        Call<ResponseBody> call = wsi.setShowingCancel(param);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject object = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (object.getString("success").equals("true")) {
                                // After a successful cancel, the past-showings listener is told to
                                // refresh, and the enclosing pager moves to index 1.
                                if (mUpdatePastShowing != null) {
                                    mUpdatePastShowing.updatePastShowing(true);
                                }
                                if (AgentMyPropertiesMyShowings.getInstance() != null) {
                                    AgentMyPropertiesMyShowings.getInstance().viewPagerAgentMyShowings.setCurrentItem(1);
                                }
                                // The row is looked up by showing id after the server replies,
                                // since the list may have changed in between.
                                for (int i = 0; i < agentUpcomingShowingPropertiesArrayList.size(); i++) {
                                    if (agentUpcomingShowingPropertiesArrayList.get(i).getShowing_id().equalsIgnoreCase(showingId)) {
                                        agentUpcomingShowingPropertiesArrayList.remove(i);
                                        agentMyShowingsUpComingAdapter.notifyItemRemoved(i);
                                        break;
                                    }
                                }

                            } else if (object.getString("success").equals("false")) {
                                Object json = object.get("error");
                                if (json instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(getActivity(), object.getJSONObject("error").getString("message"));
                                } else if (json instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(getActivity(), object.getJSONArray("error").getJSONObject(0).getString("message"));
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

    @Override
    public void updateShowingStatus(String showingId, String showingStatus) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // Every row whose showing id matches is marked with status "true" and redrawn; the
                // loop does not stop at the first match.
                if (agentUpcomingShowingPropertiesArrayList != null && agentMyShowingsUpComingAdapter != null) {
                    for (int i = 0; i < agentUpcomingShowingPropertiesArrayList.size(); i++) {
                        if (agentUpcomingShowingPropertiesArrayList.get(i).getShowing_id().equalsIgnoreCase(showingId)) {
                            agentUpcomingShowingPropertiesArrayList.get(i).setShowing_status("true");
                            agentUpcomingShowingPropertiesArrayList.set(i, agentUpcomingShowingPropertiesArrayList.get(i));
                            agentMyShowingsUpComingAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity act = getActivity();
        if (resultCode == act.RESULT_OK) {
            if (requestCode == 200) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String showing_id = "";
                            if (data != null) {
                                if (data.hasExtra("showing_id")) {
                                    showing_id = data.getStringExtra("showing_id");
                                }
                            }
                            // The first row matching the returned id, ignoring case, is removed,
                            // as in the cancel path.
                            for (int i = 0; i < agentUpcomingShowingPropertiesArrayList.size(); i++) {
                                if (agentUpcomingShowingPropertiesArrayList.get(i).getShowing_id().equalsIgnoreCase(showing_id)) {
                                    agentUpcomingShowingPropertiesArrayList.remove(i);
                                    agentMyShowingsUpComingAdapter.notifyItemRemoved(i);
                                    break;
                                }
                            }
                            LandingScreen.getInstance().setOpenFragmentAgentMyProperties(1);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void updateUpcomingShowing(boolean isUpdateUpcomingTab) {
        if (isUpdateUpcomingTab) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        callFreshListingAPI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


}

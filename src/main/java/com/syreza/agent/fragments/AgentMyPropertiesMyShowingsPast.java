/*
 * Shows an agent's past showings in a paged RecyclerView, fetched page by page from the
 * showing-availability web service with the status "Past". A fresh load clears the list, resets
 * paging and bumps a generation counter so that replies to older requests are dropped. Each page's
 * JSON is turned into PropertyBean rows appended to a list that the adapter shares. After each
 * parsed page a scroll listener is attached again, which asks for the next page when the last row
 * comes into view and last_page allows it. Failed load-more pages roll the page counter back, and
 * the fragment registers itself in a static field so updatePastShowing(true) can force a fresh
 * load.
 */
package com.syreza.agent.fragments;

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
import com.syreza.agent.adapter.AgentMyShowingsPastAdapter;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.listener.UpdatePastShowing;
import com.syreza.common.modal.PropertyBean;
import com.syreza.common.modal.PropertyImagesBean;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;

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

public class AgentMyPropertiesMyShowingsPast extends Fragment implements UpdatePastShowing {

    private View rootView;
    private RecyclerView agentMyShowingsPast;
    /**
     * Holds the same list object that setAdapter hands to the adapter, so rows added or cleared
     * here appear after notifyDataSetChanged, with no copy step.
     */
    private ArrayList<PropertyBean> agentPastShowingPropertiesArrayList;
    private AgentMyShowingsPastAdapter agentMyShowingsPastAdapter;
    /**
     * showProgressBarLoading is true for a fresh load (page 1, blocking progress dialog) and false
     * for scroll-driven pages (inline loadMoreLayout); restorePaging relies on it to tell the two
     * apart. loadMoreDataFromServer is the gate the scroll listener checks before requesting
     * another page.
     */
    private boolean showProgressBarLoading = false , loadMoreDataFromServer;
    private TextView textViewNoRecordFound;
    /**
     * pageNumberShowing is the page last requested, starting at 1; totalPagesInList comes from the
     * server's last_page and is the upper bound the scroll listener compares against, 0 until a
     * page with last_page has parsed.
     */
    private int pageNumberShowing , totalPagesInList;
    /**
     * Sent as the "status" request parameter to select past showings.
     */
    private String PAST_SERVER_STR = "Past";
    private LinearLayoutManager layoutManager;
    private RelativeLayout loadMoreLayout;
    /**
     * Scratch values the scroll listener fills on each downward scroll to test whether the end of
     * the list is visible.
     */
    private int visibleItemCount , totalItemCount ,pastVisibleItems;
    /**
     * Bumped on every fresh load; each request captures the value at send time and its callbacks
     * do nothing if it has changed since.
     */
    private int listingGeneration;
    /**
     * Kept so setOnScrollForList can remove the previous listener before adding a new one.
     */
    private RecyclerView.OnScrollListener pastScrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_agent_myproperties_myshowings_past, container, false);
        PrintLog.e("Opened Fragment", "AgentMyPropertiesMyShowingsPast.class");
        // Publishes this instance through the static field on the upcoming-showings fragment
        // class; a call to updatePastShowing(true) through that field reloads this list.
        AgentMyPropertiesMyShowingsUpcoming.mUpdatePastShowing = this;
        // Order matters: intiViews creates the RecyclerView and the backing list, setAdapter needs
        // both, and callFreshListingAPI calls notifyDataSetChanged on the adapter, so it must come
        // last.
        intiViews();
        setAdapter();
        callFreshListingAPI();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static field only if it still points to this instance, so a newer fragment
        // that registered itself meanwhile is not unhooked.
        if (AgentMyPropertiesMyShowingsUpcoming.mUpdatePastShowing == this) {
            AgentMyPropertiesMyShowingsUpcoming.mUpdatePastShowing = null;
        }
    }

    private void callFreshListingAPI() {
        // Without a connection nothing is cleared or reset; the current rows stay on screen and
        // only the dialog is shown.
        if(CheckInternet.isInternetOn(getActivity())) {
            // The list is emptied and the adapter told at once, so rows from the previous listing
            // are not shown while page 1 loads.
            agentPastShowingPropertiesArrayList.clear();
            agentMyShowingsPastAdapter.notifyDataSetChanged();
            // Incrementing before the request makes any reply still in flight from the old listing
            // stale. For example, if page 2 of generation 1 is pending when a refresh moves to
            // generation 2, that reply is ignored rather than appended to the new list.
            listingGeneration++;
            // Resets to page 1 with the blocking progress dialog; must run before the request
            // because the request reads pageNumberShowing and showProgressBarLoading.
            setPaginationData();
            callAgentPastShowingPropertiesWebService();
        }else{
            DialogConstant.showInternetNotWorking(getActivity());
        }
    }

    private void callAgentPastShowingPropertiesWebService() {
        // Only fresh loads show the blocking dialog; load-more pages rely on loadMoreLayout, which
        // the scroll listener has already made visible.
        if (showProgressBarLoading) {
            CustomProgressBar.showProgressOnNetworkCall(getActivity());
        }
        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);
        Map<String, String> map = new HashMap<>();
        map.put("status", PAST_SERVER_STR);
        map.put("page", String.valueOf(pageNumberShowing));

        Call<ResponseBody> call = wsi.showingAvailability(map);
        // Captured in a final local so each callback can compare it with the current generation
        // when the reply arrives.
        final int requestGeneration = listingGeneration;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Drops replies that belong to a listing replaced by a later fresh load, before
                // any list or paging state is touched.
                if (requestGeneration != listingGeneration) {
                    return;
                }
                if (response.isSuccessful()) {
                    // Only HTTP 200 is parsed; any other 2xx code passes the isSuccessful check
                    // but falls through this branch untouched.
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject obj = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            // The "success" field is compared as a string, so it must read exactly
                            // "true" or "false"; any other value does nothing, including no paging
                            // rollback.
                            if(obj.getString("success").equals("true")){
                                parseAgentPastShowingPropertiesListData(obj.getJSONObject("showing"));
                            } else if(obj.getString("success").equals("false")){
                                // The server may send "error" as a single object or as an array;
                                // for an array only the first element's message is shown.
                                if(obj.get("error") instanceof JSONObject){
                                    DialogConstant.showMessageFromServer(getActivity(), obj.getJSONObject("error").getString("message"));
                                }else if(obj.get("error") instanceof JSONArray){
                                    DialogConstant.showMessageFromServer(getActivity(), obj.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                                // A server-side refusal on a load-more page rolls the page back
                                // the same way a failed request does, so the next scroll asks for
                                // that page again.
                                restorePaging();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON, or a missing "success" or "showing" key, also rolls
                            // back a load-more page.
                            restorePaging();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    // Non-2xx replies hide the loader and roll back paging before
                    // HelperMethods.responseNotSuccessful handles the body; exceptions from that
                    // helper are only printed.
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
                // Same stale-generation guard as onResponse, so a failure from a replaced listing
                // neither hides the new load's progress dialog nor rolls its paging back.
                if (requestGeneration != listingGeneration) {
                    return;
                }
                // A transport failure on a load-more page steps pageNumberShowing back and turns
                // load-more on again, so a later scroll retries that page.
                CustomProgressBar.hideLoader();
                restorePaging();
                DialogConstant.showErrorMessageHTTP(getActivity(), HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    private void parseAgentPastShowingPropertiesListData(final JSONObject jsonObj) {
        try {
            loadMoreLayout.setVisibility(View.GONE);
            // Load-more is turned back on once a page has arrived and parsed, or by restorePaging
            // after a failed page. That keeps one page request in flight at a time.
            loadMoreDataFromServer = true;
            // A missing "data" array throws here and the outer catch skips the whole page,
            // including the notify and scroll-listener steps below.
            JSONArray jsonArray = jsonObj.getJSONArray("data");
            // totalPagesInList keeps its previous value when last_page is absent, "null" or empty.
            // A value such as "3" becomes 3 and lets pages 2 and 3 load on scroll; a non-numeric
            // value makes parseInt throw, and the outer catch then skips the page.
            if(jsonObj.has("last_page")) {
                if (!jsonObj.getString("last_page").equalsIgnoreCase("null") && !jsonObj.getString("last_page").equalsIgnoreCase("")) {
                    totalPagesInList = Integer.parseInt(jsonObj.getString("last_page"));
                }
            }

            // Each item has its own try block, so one malformed item is logged and skipped while
            // the rest of the page is still added.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject property = jsonArray.getJSONObject(i);
                    PropertyBean propertyBean = new PropertyBean();

                    // For every field the value is copied only when the key exists and its string
                    // form is neither "null" (any case) nor empty; JSON null reads as "null"
                    // through getString, so absent and null fields both leave the bean's default.
                    if(property.has("agent_id")) {
                        if (!property.getString("agent_id").equalsIgnoreCase("null") && !property.getString("agent_id").equalsIgnoreCase("")) {
                            propertyBean.setShowing_agent_id(property.getString("agent_id"));
                        }
                    }

                    if(property.has("date")) {
                        if (!property.getString("date").equalsIgnoreCase("null") && !property.getString("date").equalsIgnoreCase("")) {
                            propertyBean.setShowing_date(property.getString("date"));
                        }
                    }

                    if(property.has("time")) {
                        if (!property.getString("time").equalsIgnoreCase("null") && !property.getString("time").equalsIgnoreCase("")) {
                            propertyBean.setShowing_time(property.getString("time"));
                        }
                    }

                    if(property.has("session_id")) {
                        if (!property.getString("session_id").equalsIgnoreCase("null") && !property.getString("session_id").equalsIgnoreCase("")) {
                            propertyBean.setShowing_session_id(property.getString("session_id"));
                        }
                    }

                    if(property.has("token")) {
                        if (!property.getString("token").equalsIgnoreCase("null") && !property.getString("token").equalsIgnoreCase("")) {
                            propertyBean.setShowing_token_id(property.getString("token"));
                        }
                    }


                    if(property.has("joinCount")) {
                        if (!property.getString("joinCount").equalsIgnoreCase("null") && !property.getString("joinCount").equalsIgnoreCase("")) {
                            if (!property.getString("joinCount").equalsIgnoreCase("null") && !property.getString("joinCount").equalsIgnoreCase("")) {
                                propertyBean.setJoinCount(property.getString("joinCount"));
                            }
                        }
                    }

                    if(property.has("status")){
                        if (!property.getString("status").equalsIgnoreCase("null") && !property.getString("status").equalsIgnoreCase("")) {
                            propertyBean.setShowing_status(property.getString("status"));
                        }
                    }


                    if(property.has("ShowingTotalJoinCount")){
                        if (!property.getString("ShowingTotalJoinCount").equalsIgnoreCase("null") && !property.getString("ShowingTotalJoinCount").equalsIgnoreCase("")) {
                            propertyBean.setShowingTotalJoinCount(property.getString("ShowingTotalJoinCount"));
                        }
                    }

                    if(property.has("ShowingLiveJoinCount")){
                        if (!property.getString("ShowingLiveJoinCount").equalsIgnoreCase("null") && !property.getString("ShowingLiveJoinCount").equalsIgnoreCase("")) {
                            propertyBean.setShowingLiveJoinCount(property.getString("ShowingLiveJoinCount"));
                        }
                    }

                    if(property.has("showingDuration")){
                        if (!property.getString("showingDuration").equalsIgnoreCase("null") && !property.getString("showingDuration").equalsIgnoreCase("")) {
                            propertyBean.setShowingDuration(property.getString("showingDuration"));
                        }
                    }

                    if(property.has("total_showing_count")){
                        if (!property.getString("total_showing_count").equalsIgnoreCase("null") && !property.getString("total_showing_count").equalsIgnoreCase("")) {
                            propertyBean.setTotal_showing_count(property.getString("total_showing_count"));
                        }
                    }


                    // Rows are added only for items that carry a "property" object; an item
                    // without one is parsed and then dropped.
                    if (property.has("property")) {
                        JSONObject propObj = property.getJSONObject("property");
                        if(propObj.has("id")) {
                            if (!propObj.getString("id").equalsIgnoreCase("null") && !propObj.getString("id").equalsIgnoreCase("")) {
                                propertyBean.setId(propObj.getString("id"));
                            }
                        }

                        // Unlike the other fields, block and favorite fall back to "no" when the
                        // key is present but null or empty; when the key is absent the bean keeps
                        // its own default.
                        if(propObj.has("block")) {
                            if (!propObj.getString("block").equalsIgnoreCase("null") && !propObj.getString("block").equalsIgnoreCase("")) {
                                propertyBean.setBlock(propObj.getString("block"));
                            }else{
                                propertyBean.setBlock("no");
                            }
                        }

                        if(propObj.has("favorite")) {
                            if (!propObj.getString("favorite").equalsIgnoreCase("null") && !propObj.getString("favorite").equalsIgnoreCase("")) {
                                propertyBean.setFavorite(propObj.getString("favorite"));
                            }else{
                                propertyBean.setFavorite("no");
                            }
                        }

                        if(propObj.has("agent_id")) {
                            if (!propObj.getString("agent_id").equalsIgnoreCase("null") && !propObj.getString("agent_id").equalsIgnoreCase("")) {
                                propertyBean.setAgentId(propObj.getString("agent_id"));
                            }
                        }
                        if(propObj.has("property_name")) {
                            if (!propObj.getString("property_name").equalsIgnoreCase("null") && !propObj.getString("property_name").equalsIgnoreCase("")) {
                                propertyBean.setPropertyName(propObj.getString("property_name"));
                            }
                        }
                        if(propObj.has("unit")) {
                            if (!propObj.getString("unit").equalsIgnoreCase("null") && !propObj.getString("unit").equalsIgnoreCase("")) {
                                propertyBean.setUnit(propObj.getString("unit"));
                            }
                        }
                        if(propObj.has("monthly_rent")) {
                            if (!propObj.getString("monthly_rent").equalsIgnoreCase("null") && !propObj.getString("monthly_rent").equalsIgnoreCase("")) {
                                propertyBean.setMonthlyRent(propObj.getString("monthly_rent"));
                            }
                        }
                        if(propObj.has("address1")) {
                            if (!propObj.getString("address1").equalsIgnoreCase("null") && !propObj.getString("address1").equalsIgnoreCase("")) {
                                propertyBean.setAddress1(propObj.getString("address1"));
                            }
                        }

                        if(propObj.has("address2")) {
                            if (!propObj.getString("address2").equalsIgnoreCase("null") && !propObj.getString("address2").equalsIgnoreCase("")) {
                                propertyBean.setAddress2(propObj.getString("address2"));
                            }
                        }
                        if(propObj.has("city")) {
                            if (!propObj.getString("city").equalsIgnoreCase("null") && !propObj.getString("city").equalsIgnoreCase("")) {
                                propertyBean.setCity(propObj.getString("city"));
                            }
                        }
                        if(propObj.has("state")) {
                            if (!propObj.getString("state").equalsIgnoreCase("null") && !propObj.getString("state").equalsIgnoreCase("")) {
                                propertyBean.setState(propObj.getString("state"));
                            }
                        }
                        if(propObj.has("country")) {
                            if (!propObj.getString("country").equalsIgnoreCase("null") && !propObj.getString("country").equalsIgnoreCase("")) {
                                propertyBean.setCountry(propObj.getString("country"));
                            }
                        }
                        if(propObj.has("zip_code")) {
                            if (!propObj.getString("zip_code").equalsIgnoreCase("null") && !propObj.getString("zip_code").equalsIgnoreCase("")) {
                                propertyBean.setZipCode(propObj.getString("zip_code"));
                            }
                        }
                        if(propObj.has("no_bedroom")) {
                            if (!propObj.getString("no_bedroom").equalsIgnoreCase("null") && !propObj.getString("no_bedroom").equalsIgnoreCase("")) {
                                propertyBean.setNoBedroom(propObj.getString("no_bedroom"));
                            }
                        }
                        if(propObj.has("no_bathroom")) {
                            if (!propObj.getString("no_bathroom").equalsIgnoreCase("null") && !propObj.getString("no_bathroom").equalsIgnoreCase("")) {
                                propertyBean.setNoBathroom(propObj.getString("no_bathroom"));
                            }
                        }

                        if(propObj.has("available_beginning_date")) {
                            if (!propObj.getString("available_beginning_date").equalsIgnoreCase("null") && !propObj.getString("available_beginning_date").equalsIgnoreCase("")) {
                                propertyBean.setAvailableBeginningDate(propObj.getString("available_beginning_date"));
                            }
                        }

                        if(propObj.has("brokerage_fee")) {
                            if (!propObj.getString("brokerage_fee").equalsIgnoreCase("null") && !propObj.getString("brokerage_fee").equalsIgnoreCase("")) {
                                propertyBean.setBrokerageFee(propObj.getString("brokerage_fee"));
                            }
                        }

                        if(propObj.has("lat")) {
                            if (!propObj.getString("lat").equalsIgnoreCase("null") && !propObj.getString("lat").equalsIgnoreCase("")) {
                                propertyBean.setLatitude(propObj.getString("lat"));
                            }
                        }
                        if(propObj.has("long")) {
                            if (!propObj.getString("long").equalsIgnoreCase("null") && !propObj.getString("long").equalsIgnoreCase("")) {
                                propertyBean.setLongitude(propObj.getString("long"));
                            }
                        }
                        if(propObj.has("status")) {
                            if (!propObj.getString("status").equalsIgnoreCase("null") && !propObj.getString("status").equalsIgnoreCase("")) {
                                propertyBean.setStatus(propObj.getString("status"));
                            }
                        }
                        if(propObj.has("exclusivity_agreement")) {
                            if (!propObj.getString("exclusivity_agreement").equalsIgnoreCase("null") && !propObj.getString("exclusivity_agreement").equalsIgnoreCase("")) {
                                propertyBean.setExclusivityAgreement(propObj.getString("exclusivity_agreement"));
                            }
                        }
                        if(propObj.has("propertyTypeName")) {
                            if (!propObj.getString("propertyTypeName").equalsIgnoreCase("null") && !propObj.getString("propertyTypeName").equalsIgnoreCase("")) {
                                propertyBean.setPropertyTypeName(propObj.getString("propertyTypeName"));
                            }
                        }
                        if(propObj.has("propertyDescription")) {
                            if (!propObj.getString("propertyDescription").equalsIgnoreCase("null") && !propObj.getString("propertyDescription").equalsIgnoreCase("")) {
                                propertyBean.setPropertyDescription(propObj.getString("propertyDescription"));
                            }
                        }
                        if(propObj.has("hide_address")) {
                            if (!propObj.getString("hide_address").equalsIgnoreCase("null") && !propObj.getString("hide_address").equalsIgnoreCase("")) {
                                propertyBean.setHide_address(propObj.getString("hide_address"));
                            }
                        }



                        // Every added row gets a non-null image list, empty when propertyImages is
                        // missing or has no entries, so the adapter can read its size without a
                        // null check.
                        ArrayList<PropertyImagesBean> propertyImagesBeanArrayList = new ArrayList<>();
                        if (propObj.has("propertyImages")) {
                            JSONArray jsonArrayImages = propObj.getJSONArray("propertyImages");
                            int len = jsonArrayImages.length();
                            if (len > 0) {
                                for (int j = 0; j < len; j++) {
                                    JSONObject propertyImages = jsonArrayImages.getJSONObject(j);
                                    PropertyImagesBean propertyImagesBean = new PropertyImagesBean();
                                    // Image id and imageUrl are copied as given, with no "null" or
                                    // empty filter, and an entry missing both still adds an empty
                                    // PropertyImagesBean.
                                    if(propertyImages.has("id")) {
                                        propertyImagesBean.setId(propertyImages.getString("id"));
                                    }
                                    if(propertyImages.has("imageUrl")) {
                                        propertyImagesBean.setImageUrl(propertyImages.getString("imageUrl"));
                                    }
                                    propertyImagesBeanArrayList.add(propertyImagesBean);
                                }
                                propertyBean.setPropertyImages(propertyImagesBeanArrayList);
                            }else{
                                propertyBean.setPropertyImages(propertyImagesBeanArrayList);
                            }
                        }else{
                            propertyBean.setPropertyImages(propertyImagesBeanArrayList);
                        }


                        // Appended at the end, so pages accumulate in the order they arrive;
                        // duplicate showings across pages are not checked.
                        agentPastShowingPropertiesArrayList.add(propertyBean);

                    }



                } catch (JSONException e) {
                    PrintLog.e("syreza", "Some exception Renter Search Properties " + e.toString());
                    e.printStackTrace();
                }

            }


            // One notify for the whole page rather than per item; setOnScrollForList then updates
            // the empty-state text and reattaches the listener.
            agentMyShowingsPastAdapter.notifyDataSetChanged();
            setOnScrollForList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setOnScrollForList() {
        // Decides the empty-state text from the whole accumulated list, so it hides as soon as any
        // page has produced a row.
        if (agentPastShowingPropertiesArrayList.size() > 0) {
            textViewNoRecordFound.setVisibility(View.GONE);
        } else {
            textViewNoRecordFound.setVisibility(View.VISIBLE);
        }
        loadMoreLayout.setVisibility(View.GONE);
        agentMyShowingsPastAdapter.notifyDataSetChanged();
        // Removing the previous listener keeps a single listener on the RecyclerView, however many
        // pages have parsed.
        if (pastScrollListener != null) {
            agentMyShowingsPast.removeOnScrollListener(pastScrollListener);
        }
        pastScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                PrintLog.e("syreza", "onScrolled");
                // Only downward scrolls are checked; layout passes and upward scrolls report dy of
                // 0 or less and cannot start a load.
                if (dy > 0) //check for scroll down
                {

                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (loadMoreDataFromServer) {
                        // True when the last adapter item is on screen. For example, with 10
                        // items, the first visible at position 6 and 4 children laid out, 4 + 6 >=
                        // 10 requests the next page.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // The flag is cleared before the request so that more scroll events,
                            // while the page is in flight, cannot request the same or a later page
                            // twice. Only parseAgentPastShowingPropertiesListData,
                            // setPaginationData or restorePaging after a failed or unsent request
                            // set it back to true.
                            loadMoreDataFromServer = false;
                            pageNumberShowing++;
                            // Past the last page no request is sent and the flag stays false, so
                            // scrolling stops asking until a fresh load resets paging. With
                            // last_page 3 and page 3 loaded, the increment to 4 fails this test.
                            if (pageNumberShowing <= totalPagesInList) {
                                loadMoreLayout.setVisibility(View.VISIBLE);
                                try {
                                    // Marks this as a load-more request, so it skips the progress
                                    // dialog and so restorePaging will roll it back if it fails.
                                    showProgressBarLoading = false;
                                    if (CheckInternet.isInternetOn(getActivity())) {
                                        callAgentPastShowingPropertiesWebService();
                                    } else {
                                        // With no connection the increment is undone at once, so a
                                        // later scroll retries the same page.
                                        restorePaging();
                                    }
                                } catch (Exception e) {

                                }
                            }

                        }
                    }

                }
            }
        };
        agentMyShowingsPast.addOnScrollListener(pastScrollListener);
    }

    private void setPaginationData() {
        // Resets paging for page 1; totalPagesInList is 0 until the first reply supplies
        // last_page, so scrolling cannot request page 2 before then.
        totalPagesInList = 0;
        pageNumberShowing = 1;
        loadMoreDataFromServer = true;
        showProgressBarLoading = true;
    }

    private void restorePaging() {
        // Acts only for load-more pages. A failed fresh load leaves pageNumberShowing at 1,
        // because showProgressBarLoading is still true from setPaginationData. For a failed page 3
        // the counter goes back to 2, and the next qualifying scroll increments it to 3 and
        // retries.
        if (!showProgressBarLoading) {
            pageNumberShowing--;
            loadMoreDataFromServer = true;
            // Hides the inline loading row the scroll listener showed for the failed page.
            loadMoreLayout.setVisibility(View.GONE);
        }
    }

    private void intiViews() {
        agentMyShowingsPast = (RecyclerView) rootView.findViewById(R.id.agentMyShowingsPast);
        // Created here, before setAdapter, because the adapter is constructed around this exact
        // list instance.
        agentPastShowingPropertiesArrayList = new ArrayList<>();
        textViewNoRecordFound = (TextView) rootView.findViewById(R.id.textViewNoRecordFound);
        textViewNoRecordFound.setText("No past showing found yet!");
        loadMoreLayout = (RelativeLayout) rootView.findViewById(R.id.loadMoreLayout);
    }

    private void setAdapter() {
        agentMyShowingsPastAdapter = new AgentMyShowingsPastAdapter(getActivity(), agentPastShowingPropertiesArrayList);
        layoutManager = new LinearLayoutManager(getActivity());
        agentMyShowingsPast.setLayoutManager(layoutManager);
        agentMyShowingsPast.setItemAnimator(new DefaultItemAnimator());
        // Row additions and removals do not change the RecyclerView's own size, so it can skip
        // relayout of itself when the adapter notifies.
        agentMyShowingsPast.setHasFixedSize(true);
        agentMyShowingsPast.setAdapter(agentMyShowingsPastAdapter);
        setListOfActiveShowings();
    }

    private void setListOfActiveShowings() {
        agentMyShowingsPastAdapter.setOnCardItemClickListener(new AgentMyShowingsPastAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View v, int position) {
                switch (v.getId()) {

                }
            }
        });
    }

    @Override
    public void updatePastShowing(boolean status) {
        // Only a true status reloads; false leaves the current list and paging untouched.
        if(status) {
            // Goes through the same path as the first load, so it clears rows, bumps the
            // generation and restarts from page 1, provided there is a connection.
            callFreshListingAPI();
        }
    }
}

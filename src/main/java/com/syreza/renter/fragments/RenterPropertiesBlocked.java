/*
 * Shows the renter's blocked properties as a paged list and lets the renter unblock one.
 * onCreateView builds the views and adapter, then requests page 1; each successful response is
 * parsed into PropertyBean objects appended to the list the adapter displays, and a scroll
 * listener is then registered that asks for the next page once the last row is visible. The fields
 * pageNumberShowing, totalPagesInList, loadMoreDataFromServer and showProgressBarLoading are
 * shared by that listener and the network callbacks, and reopenLoadMore rolls a failed load-more
 * back. Unblocking posts block "no" for one property and removes its row on success.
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
import com.syreza.common.activity.PropertyDetailActivity;
import com.syreza.common.constant.Constants;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.keys.IntentKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.modal.PropertyBean;
import com.syreza.common.modal.PropertyImagesBean;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;
import com.syreza.renter.adapter.RenterBlockedPropertiesAdapter;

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

/**
 * A Fragment whose whole state lives in the fields below and is driven by Retrofit callbacks and
 * RecyclerView scroll events.
 */
public class RenterPropertiesBlocked extends Fragment {

    /**
     * Root view inflated in onCreateView, kept so intiViews can look up child views.
     */
    private View view;
    private RecyclerView renterBlockedProperties;
    private RenterBlockedPropertiesAdapter blockPropertiesListAdapter;
    /**
     * Used by the scroll listener to measure how far the list has been scrolled.
     */
    LinearLayoutManager layoutManager;
    /**
     * The same list instance is handed to the adapter in setAdapter and then only mutated in
     * place, so adapter notifications reflect every add, clear and remove.
     */
    private ArrayList<PropertyBean> blockPropertiesArrayList;
    /**
     * Scroll metrics written only inside onScrolled and read right away there.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount;
    private TextView textViewNoRecordFound;
    private RelativeLayout loadMoreLayout;
    /**
     * Load-more gate: false while a next-page request is outstanding, true again after a page is
     * parsed or a failed request is rolled back.
     */
    private boolean loadMoreDataFromServer;
    /**
     * pageNumberShowing is the 1-based page sent as the "page" query value; totalPagesInList comes
     * from "last_page" and stays 0 until a response carries it, so no load-more fires before then.
     */
    private int pageNumberShowing, totalPagesInList;

    private boolean oneTimeLoader = true;
    /**
     * True for the first-page request, which shows the full-screen loader, and false for
     * scroll-triggered pages; reopenLoadMore uses it to tell the two apart.
     */
    private boolean showProgressBarLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the Fragment returns the view itself.
        view = inflater.inflate(R.layout.fragment_renter_properties_blocked, container, false);
        // Views must be found before setAdapter, which configures renterBlockedProperties.
        intiViews();

        // Must run before callFreshListingAPI, which clears blockPropertiesArrayList and would
        // fail on a null list.
        setAdapter();
        // When offline at creation only the dialog is shown; no page is parsed, so no scroll
        // listener is registered and the list stays empty until the Fragment is recreated.
        if (CheckInternet.isInternetOn(getActivity())) {
            callFreshListingAPI();
        } else {
            DialogConstant.showInternetNotWorking(getActivity());
        }

        PrintLog.e("Opened Fragment", "AgentSearchPropertiesListView.class");
        return view;
    }

    /**
     * Starts the listing from scratch: clears already loaded rows, resets paging state, then
     * requests page 1.
     */
    private void callFreshListingAPI() {
        PrintLog.e("Call Fresh Listing API", "========================================================================");
        if (CheckInternet.isInternetOn(getActivity())) {
            // Clearing here rather than in the parser lets later pages append to earlier ones.
            blockPropertiesArrayList.clear();
            setPaginationData();
            getBlockPropertyWebService();
        } else {
            DialogConstant.showInternetNotWorking(getActivity());
        }
    }

    /**
     * Resets paging to page 1 with no known page count and an open load-more gate.
     */
    private void setPaginationData() {
        totalPagesInList = 0;
        pageNumberShowing = 1;
        loadMoreDataFromServer = true;

        // Marks the next request as a first-page load so it shows the blocking loader and a
        // failure of it is not rolled back by reopenLoadMore.
        showProgressBarLoading = true;
    }

    private void reopenLoadMore() {
        // A load-more page that did not arrive is requested again on the next scroll to the end.
        if (!showProgressBarLoading) {
            // The scroll listener increments the page before requesting it, so this undoes that
            // step; for example a failed page 2 puts pageNumberShowing back to 1, and the next
            // scroll to the end increments it to 2 and asks again.
            pageNumberShowing--;
            loadMoreDataFromServer = true;
            // Hides the footer spinner that the scroll listener showed for the failed page.
            loadMoreLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Requests page pageNumberShowing of the blocked properties asynchronously; Retrofit on
     * Android delivers the callbacks on the main thread, where they update the list and paging
     * fields.
     */
    private void getBlockPropertyWebService() {
        if (showProgressBarLoading) {
            // Scroll-triggered pages skip this loader and show loadMoreLayout as a footer instead.
            CustomProgressBar.showProgressOnNetworkCall(getActivity());
        }
        WebServiceInterface webServiceInterface = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);
        Map<String, String> queryMap = new HashMap<>();
        // The page number is the only query parameter; the header-carrying client from ApiFactory
        // supplies the rest.
        queryMap.put("page", String.valueOf(pageNumberShowing));

        Call<ResponseBody> response = webServiceInterface.getBlockedProperties(queryMap);


        response.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Only a 200 body is parsed; any other 2xx code leaves this branch without
                    // action.
                    if (response.code() == 200) {
                        try {
                            // The loader is hidden before parsing so a JSON error below still
                            // removes it.
                            CustomProgressBar.hideLoader();
                            // The body text is parsed as a JSON object whose "success" member is
                            // compared as the strings "true" and "false"; any other value matches
                            // neither branch.
                            JSONObject obj_ = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (obj_.getString("success").equals("true")) {
                                // The page sits under "property" as an object holding the "data"
                                // array and "last_page".
                                parseBlockPropertyData(obj_.getJSONObject("property"));
                            } else if (obj_.getString("success").equals("false")) {
                                // The server's "error" may be a single object or an array; for an
                                // array only the first element's message is shown.
                                Object checkErrorTypeFormat = obj_.get("error");
                                if (checkErrorTypeFormat instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(getActivity(), obj_.getJSONObject("error").getString("message"));
                                } else if (checkErrorTypeFormat instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(getActivity(), obj_.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                                // A server-reported failure reopens the gate so the same page can
                                // be asked for again.
                                reopenLoadMore();
                            }
                        } catch (JSONException e) {
                            // A malformed body is handled like a failure so paging is not left
                            // stuck with the gate closed.
                            reopenLoadMore();
                            e.printStackTrace();
                        }
                    }
                } else {
                    // If response is not successful
                    if (!response.isSuccessful()) {
                        // Hides the loader and rolls paging back before the error is reported, so
                        // a throw inside responseNotSuccessful, which is caught and printed,
                        // cannot skip those steps.
                        CustomProgressBar.hideLoader();
                        reopenLoadMore();
                        try {
                            HelperMethods.responseNotSuccessful(response, getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // Transport failures such as timeouts land here: loader hidden, page rolled back,
                // then a generic HTTP error dialog.
                CustomProgressBar.hideLoader();
                reopenLoadMore();
                DialogConstant.showErrorMessageHTTP(getActivity(), HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /**
     * Appends one page's items to blockPropertiesArrayList without clearing it, reopens the
     * load-more gate and then registers the scroll listener; an exception outside the per-item
     * loop, such as a missing "data" array, aborts before the adapter is notified.
     */
    private void parseBlockPropertyData(JSONObject newAgentJSONObject) {
        try {
            // Hides the footer spinner of a load-more request now that its page has arrived.
            loadMoreLayout.setVisibility(View.GONE);
            loadMoreDataFromServer = true;
            JSONArray allAgentObjects = newAgentJSONObject.getJSONArray("data");

            // last_page is kept only when present, not the text "null" and not empty; otherwise
            // the previous value stays, which is 0 after a fresh load and so allows no further
            // pages.
            if (newAgentJSONObject.has("last_page")) {
                if (!newAgentJSONObject.getString("last_page").equalsIgnoreCase("null") && !newAgentJSONObject.getString("last_page").equalsIgnoreCase("")) {
                    // For example last_page "3" gives totalPagesInList 3, so scrolling later
                    // requests pages 2 and 3 and stops before 4; a non-numeric value throws
                    // NumberFormatException, caught by the outer handler.
                    totalPagesInList = (Integer.parseInt(newAgentJSONObject.getString("last_page")));
                }
            }

            // Loop through all properties
            for (int i = 0; i < allAgentObjects.length(); i++) {
                try {
                    // Each string field below is copied only when its key exists and its value is
                    // neither empty nor the text "null" in any case, leaving the bean's own
                    // default otherwise.
                    JSONObject agents = allAgentObjects.getJSONObject(i);
                    PropertyBean propertyBean = new PropertyBean();


                    if (agents.has("id")) {
                        if (!agents.getString("id").equalsIgnoreCase("null") && !agents.getString("id").equalsIgnoreCase("")) {
                            propertyBean.setId(agents.getString("id"));
                        }
                    }

                    // Unlike the other fields, block and favorite fall back to "no" when the key
                    // is present but null or empty; an absent key still leaves the bean default.
                    if (agents.has("block")) {
                        if (!agents.getString("block").equalsIgnoreCase("null") && !agents.getString("block").equalsIgnoreCase("")) {
                            propertyBean.setBlock(agents.getString("block"));
                        } else {
                            propertyBean.setBlock("no");
                        }
                    }

                    if (agents.has("favorite")) {
                        if (!agents.getString("favorite").equalsIgnoreCase("null") && !agents.getString("favorite").equalsIgnoreCase("")) {
                            propertyBean.setFavorite(agents.getString("favorite"));
                        } else {
                            propertyBean.setFavorite("no");
                        }
                    }


                    if (agents.has("agent_id")) {
                        if (!agents.getString("agent_id").equalsIgnoreCase("null") && !agents.getString("agent_id").equalsIgnoreCase("")) {
                            propertyBean.setAgentId(agents.getString("agent_id"));
                        }
                    }

                    if (agents.has("property_name")) {
                        if (!agents.getString("property_name").equalsIgnoreCase("null") && !agents.getString("property_name").equalsIgnoreCase("")) {
                            propertyBean.setPropertyName(agents.getString("property_name"));
                        }
                    }

                    if (agents.has("unit")) {
                        if (!agents.getString("unit").equalsIgnoreCase("null") && !agents.getString("unit").equalsIgnoreCase("")) {
                            propertyBean.setUnit(agents.getString("unit"));
                        }
                    }

                    if (agents.has("monthly_rent")) {
                        if (!agents.getString("monthly_rent").equalsIgnoreCase("null") && !agents.getString("monthly_rent").equalsIgnoreCase("")) {
                            propertyBean.setMonthlyRent(agents.getString("monthly_rent"));
                        }
                    }

                    if (agents.has("address1")) {
                        if (!agents.getString("address1").equalsIgnoreCase("null") && !agents.getString("address1").equalsIgnoreCase("")) {
                            propertyBean.setAddress1(agents.getString("address1"));
                        }
                    }

                    if (agents.has("address2")) {
                        if (!agents.getString("address2").equalsIgnoreCase("null") && !agents.getString("address2").equalsIgnoreCase("")) {
                            propertyBean.setAddress2(agents.getString("address2"));
                        }
                    }

                    if (agents.has("city")) {
                        if (!agents.getString("city").equalsIgnoreCase("null") && !agents.getString("city").equalsIgnoreCase("")) {
                            propertyBean.setCity(agents.getString("city"));
                        }
                    }

                    if (agents.has("state")) {
                        if (!agents.getString("state").equalsIgnoreCase("null") && !agents.getString("state").equalsIgnoreCase("")) {
                            propertyBean.setState(agents.getString("state"));
                        }
                    }

                    if (agents.has("country")) {
                        if (!agents.getString("country").equalsIgnoreCase("null") && !agents.getString("country").equalsIgnoreCase("")) {
                            propertyBean.setCountry(agents.getString("country"));
                        }
                    }

                    if (agents.has("zip_code")) {
                        if (!agents.getString("zip_code").equalsIgnoreCase("null") && !agents.getString("zip_code").equalsIgnoreCase("")) {
                            propertyBean.setZipCode(agents.getString("zip_code"));
                        }
                    }

                    if (agents.has("no_bedroom")) {
                        if (!agents.getString("no_bedroom").equalsIgnoreCase("null") && !agents.getString("no_bedroom").equalsIgnoreCase("")) {
                            propertyBean.setNoBedroom(agents.getString("no_bedroom"));
                        }
                    }

                    if (agents.has("no_bathroom")) {
                        if (!agents.getString("no_bathroom").equalsIgnoreCase("null") && !agents.getString("no_bathroom").equalsIgnoreCase("")) {
                            propertyBean.setNoBathroom(agents.getString("no_bathroom"));
                        }
                    }

                    if (agents.has("available_beginning_date")) {
                        if (!agents.getString("available_beginning_date").equalsIgnoreCase("null") && !agents.getString("available_beginning_date").equalsIgnoreCase("")) {
                            propertyBean.setAvailableBeginningDate(agents.getString("available_beginning_date"));
                        }
                    }

                    if (agents.has("brokerage_fee")) {
                        if (!agents.getString("brokerage_fee").equalsIgnoreCase("null") && !agents.getString("brokerage_fee").equalsIgnoreCase("")) {
                            propertyBean.setBrokerageFee(agents.getString("brokerage_fee"));
                        }
                    }

                    if (agents.has("lat")) {
                        if (!agents.getString("lat").equalsIgnoreCase("null") && !agents.getString("lat").equalsIgnoreCase("")) {
                            propertyBean.setLatitude(agents.getString("lat"));
                        }
                    }

                    if (agents.has("long")) {
                        if (!agents.getString("long").equalsIgnoreCase("null") && !agents.getString("long").equalsIgnoreCase("")) {
                            propertyBean.setLongitude(agents.getString("long"));
                        }
                    }

                    if (agents.has("status")) {
                        if (!agents.getString("status").equalsIgnoreCase("null") && !agents.getString("status").equalsIgnoreCase("")) {
                            propertyBean.setStatus(agents.getString("status"));
                        }
                    }

                    if (agents.has("exclusivity_agreement")) {
                        if (!agents.getString("exclusivity_agreement").equalsIgnoreCase("null") && !agents.getString("exclusivity_agreement").equalsIgnoreCase("")) {
                            propertyBean.setExclusivityAgreement(agents.getString("exclusivity_agreement"));
                        }
                    }

                    if (agents.has("propertyTypeName")) {
                        if (!agents.getString("propertyTypeName").equalsIgnoreCase("null") && !agents.getString("propertyTypeName").equalsIgnoreCase("")) {
                            propertyBean.setPropertyTypeName(agents.getString("propertyTypeName"));
                        }
                    }

                    if (agents.has("propertyDescription")) {
                        if (!agents.getString("propertyDescription").equalsIgnoreCase("null") && !agents.getString("propertyDescription").equalsIgnoreCase("")) {
                            propertyBean.setPropertyDescription(agents.getString("propertyDescription"));
                        }
                    }
                    if (agents.has("hide_address")) {
                        if (!agents.getString("hide_address").equalsIgnoreCase("null") && !agents.getString("hide_address").equalsIgnoreCase("")) {
                            propertyBean.setHide_address(agents.getString("hide_address"));
                        }
                    }

                    // Every bean gets a non-null image list, empty when "propertyImages" is
                    // missing or has no entries, so the adapter need not check for null.
                    ArrayList<PropertyImagesBean> propertyImagesBeanArrayList = new ArrayList<>();
                    if (agents.has("propertyImages")) {
                        JSONArray propertyImagesJsonArray = agents.getJSONArray("propertyImages");


                        int propertyImagesJsonArrayLength = propertyImagesJsonArray.length();
                        if (propertyImagesJsonArrayLength > 0) {
                            for (int j = 0; j < propertyImagesJsonArrayLength; j++) {

                                JSONObject propertyImagesJSONObject = propertyImagesJsonArray.getJSONObject(j);
                                PropertyImagesBean propertyImagesBean = new PropertyImagesBean();

                                // Image id and imageUrl are copied as given, with no filtering of
                                // empty or "null" text as done for the property fields.
                                if (propertyImagesJSONObject.has("id")) {
                                    propertyImagesBean.setId(propertyImagesJSONObject.getString("id"));
                                }
                                if (propertyImagesJSONObject.has("imageUrl")) {
                                    propertyImagesBean.setImageUrl(propertyImagesJSONObject.getString("imageUrl"));
                                }

                                propertyImagesBeanArrayList.add(propertyImagesBean);
                            }
                            propertyBean.setPropertyImages(propertyImagesBeanArrayList);
                        } else {
                            propertyBean.setPropertyImages(propertyImagesBeanArrayList);
                        }
                    } else {
                        propertyBean.setPropertyImages(propertyImagesBeanArrayList);
                    }


                    // Items are appended in server order after rows from earlier pages.
                    blockPropertiesArrayList.add(propertyBean);
                } catch (JSONException e) {
                    PrintLog.e("syreza", "Some exception Renter Search Properties " + e.toString());
                    e.printStackTrace();
                }
            }

            // The adapter is refreshed once per page, after all items are appended.
            blockPropertiesListAdapter.notifyDataSetChanged();
            setOnScrollForList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the empty-state message and footer for the current list, then installs the load-more
     * scroll listener.
     */
    private void setOnScrollForList() {
        // An empty first page shows the message set in intiViews.
        if (blockPropertiesArrayList.size() > 0) {
            textViewNoRecordFound.setVisibility(View.GONE);
        } else {
            textViewNoRecordFound.setVisibility(View.VISIBLE);
        }

        loadMoreLayout.setVisibility(View.GONE);
        blockPropertiesListAdapter.notifyDataSetChanged();

        // Registered after each parsed page, replacing the one added for the previous page.
        renterBlockedProperties.clearOnScrollListeners();
        renterBlockedProperties.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                PrintLog.e("syreza", "onScrolled");
                // Only downward scrolls can reach the end of the list, so upward ones are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (loadMoreDataFromServer) {
                        // The end is reached when the first visible position plus the visible
                        // child count covers every item; for example with 10 items, first visible
                        // 6 and 4 children on screen, 6 + 4 >= 10 fires.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // The gate is closed before the request so the many scroll events
                            // during one fling send only one request.
                            loadMoreDataFromServer = false;
                            pageNumberShowing++;
                            // Once the increment passes the page count, for example to 4 of 3,
                            // nothing is requested and the gate stays closed, so no more load-more
                            // happens until a fresh listing resets paging.
                            if (pageNumberShowing <= totalPagesInList) {
                                try {
                                    // Marks the request as load-more, so it shows only the footer
                                    // and a failure of it triggers the rollback in reopenLoadMore.
                                    showProgressBarLoading = false;
                                    if (CheckInternet.isInternetOn(getActivity())) {
                                        loadMoreLayout.setVisibility(View.VISIBLE);
                                        getBlockPropertyWebService();
                                    } else {
                                        // When offline the increment is undone at once, so the
                                        // same page is tried on the next scroll.
                                        reopenLoadMore();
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
     * Looks up the child views of the inflated layout and sets the empty-state text shown when no
     * rows exist.
     */
    private void intiViews() {
        renterBlockedProperties = (RecyclerView) view.findViewById(R.id.renterBlockedProperties);
        textViewNoRecordFound = (TextView) view.findViewById(R.id.textViewNoRecordFound);
        textViewNoRecordFound.setText("No property available!");
        loadMoreLayout = (RelativeLayout) view.findViewById(R.id.loadMoreLayout);
    }


    /**
     * Creates the shared list and adapter and wires up the RecyclerView; the adapter keeps this
     * list instance for its whole life.
     */
    private void setAdapter() {
        blockPropertiesArrayList = new ArrayList<>();
        blockPropertiesListAdapter = new RenterBlockedPropertiesAdapter(getActivity(), blockPropertiesArrayList);
        layoutManager = new LinearLayoutManager(getActivity());
        renterBlockedProperties.setLayoutManager(layoutManager);
        renterBlockedProperties.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that adapter changes do not change its own size.
        renterBlockedProperties.setHasFixedSize(true);
        renterBlockedProperties.setAdapter(blockPropertiesListAdapter);

        // One listener handles clicks on several child views of a row, told apart by the clicked
        // view's id; position indexes blockPropertiesArrayList.
        blockPropertiesListAdapter.setOnCardItemClickListener(new RenterBlockedPropertiesAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View view, int position) {
                PrintLog.d("syreza", "Position>>" + blockPropertiesArrayList.get(position).getId());
                switch (view.getId()) {
                    case R.id.imageViewProperty: {
                        // Tapping the image opens the detail screen, passing where the user came
                        // from and the property id.
                        Intent gotoPropertyDetail = new Intent(getActivity(), PropertyDetailActivity.class);
                        gotoPropertyDetail.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                        gotoPropertyDetail.putExtra(IntentKeys.PROPERTY_ID.getKey(), blockPropertiesArrayList.get(position).getId());
                        startActivity(gotoPropertyDetail);
                        // Plays the right-to-left transition after the new activity starts.
                        HelperMethods.animateRightToLeft(getActivity());
                    }
                    break;
                    case R.id.textViewUnblockProperty: {
                        if (CheckInternet.isInternetOn(getActivity())) {
                            // Unblocking needs a connection; when offline only the dialog is shown
                            // and the row stays.
                            callUnBlockPropertyWebService(position);
                        } else {
                            DialogConstant.showInternetNotWorking(getActivity());
                        }
                    }
                    break;
                }
            }
        });
    }

    /**
     * Posts the multipart fields property_id and block "no" to the blockProperty endpoint, which
     * here serves to unblock; on success the row at position is removed locally, with no reload of
     * the list.
     */
    private void callUnBlockPropertyWebService(final int position) {
        // The loader blocks the screen until one of the callbacks hides it.
        CustomProgressBar.showProgressOnNetworkCall(getActivity());
        WebServiceInterface webServiceInterface = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);
        HashMap<String, RequestBody> bodyMap = new HashMap<>();
        // The property id is read from the row at the clicked position when the request is built.
        bodyMap.put("property_id", RequestBody.create(Constants.MULTI_PART_FORM_DATA, blockPropertiesArrayList.get(position).getId()));
        bodyMap.put("block", RequestBody.create(Constants.MULTI_PART_FORM_DATA, "no"));


        Call<ResponseBody> responseCall = webServiceInterface.blockProperty(bodyMap);
        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject obj_ = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (obj_.getString("success").equals("true")) {
                                // Removing from the shared list and calling notifyItemRemoved
                                // animates just that row out, with the data and the adapter kept
                                // in step.
                                blockPropertiesArrayList.remove(position);
                                blockPropertiesListAdapter.notifyItemRemoved(position);

                                // When the last row is removed the empty-state message appears.
                                if (blockPropertiesArrayList.size() > 0) {
                                    textViewNoRecordFound.setVisibility(View.GONE);
                                } else {
                                    textViewNoRecordFound.setVisibility(View.VISIBLE);
                                }
                            } else if (obj_.getString("success").equals("false")) {
                                CustomProgressBar.hideLoader();
                                // Same error shapes as the listing call: an object, or an array
                                // whose first element holds the message; the row is kept.
                                Object checkErrorTypeFormat = obj_.get("error");
                                if (checkErrorTypeFormat instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(getActivity(), obj_.getJSONObject("error").getString("message"));
                                } else if (checkErrorTypeFormat instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(getActivity(), obj_.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body only hides the loader; the row stays in the list.
                            CustomProgressBar.hideLoader();
                            e.printStackTrace();
                        }
                    }
                } else {
                    // If response is not successful
                    if (!response.isSuccessful()) {
                        // Hides the loader before the HTTP error is reported, and any exception
                        // from that report is caught and printed.
                        CustomProgressBar.hideLoader();
                        try {
                            HelperMethods.responseNotSuccessful(response, getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On transport failure the row is kept and a generic HTTP error dialog is shown.
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(getActivity(), HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }
}

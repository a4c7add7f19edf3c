/*
 * Shows the renter's upcoming showings in a paged list loaded from the server, and lets the renter
 * open a property, cancel a showing or join it live. onCreateView builds the views and the
 * adapter. callFreshListingAPI then clears the list, resets paging and requests page 1.
 * parseUpcomingShowingPropertiesListData appends each page's rows to the list, and
 * setOnScrollForList installs the listener that requests the next page once the last row scrolls
 * into view. A generation counter drops any response that belongs to a listing restarted since it
 * was sent. The messaging service's two static listener fields point at this fragment from
 * onCreateView until onDestroyView, and through them the list is reloaded or rows marked live.
 */
package com.syreza.renter.fragments;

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
import com.syreza.common.activity.PropertyDetailActivity;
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
import com.syreza.common.listener.UpdateShowingStatus;
import com.syreza.common.listener.UpdateUpcomingShowing;
import com.syreza.common.modal.PropertyBean;
import com.syreza.common.modal.PropertyImagesBean;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;
import com.syreza.fcm.MyAndroidFireBaseMsgService;
import com.syreza.renter.activity.JoinShowing;
import com.syreza.renter.adapter.RenterMyShowingsUpComingAdapter;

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
 * Serves as the adapter's click listener and as both notification listeners, and all three
 * callbacks work on renterUpcomingShowingPropertiesArrayList, either by row position or by showing
 * id.
 */
public class RenterMyShowingsUpcoming extends Fragment implements UpdateShowingStatus,
        UpdateUpcomingShowing, RenterMyShowingsUpComingAdapter.CustomItemClickListener {

    private View view;
    private RecyclerView renterMyShowingsUpComing;
    /**
     * True while a fresh listing (page 1) is being fetched, false for load-more pages. It decides
     * whether the blocking progress dialog is shown and, on errors, whether rearmPagination must
     * roll back the page counter.
     */
    private boolean showProgressBarLoading = false;
    private RenterMyShowingsUpComingAdapter upcomingShowingsPropertiesListAdapter;
    /**
     * Gate for the scroll listener: while it is false, reaching the bottom sends no request. It is
     * cleared when a next page is requested and set again when a page is parsed or paging is
     * rearmed.
     */
    private boolean loadMoreDataFromServer;
    /**
     * Rows shown by the adapter, in server order, page after page. Cancel and join results remove
     * rows from it, and the status callback changes rows in place.
     */
    private ArrayList<PropertyBean> renterUpcomingShowingPropertiesArrayList;

    /**
     * Footer shown while a next page loads. It is hidden when the page arrives or its request
     * fails.
     */
    private RelativeLayout loadMoreLayout;

    /**
     * totalPagesInList holds the server's last_page and is 0 until a page is parsed.
     * pageNumberShowing is the page last requested, starting at 1.
     */
    private int totalPagesInList, pageNumberShowing;
    /**
     * Bumped by each fresh listing. Every listing request captures it, so a response whose
     * captured value differs belongs to a restarted listing and is ignored.
     */
    private int listingGeneration;
    private SyreZaPreference syreZaPreference;

    /**
     * Sent as the status parameter of every listing request.
     */
    private String UPCOMING_SERVER_STR = "Upcoming";
    private TextView textViewNoRecordFound;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters. initViews creates the list and finds the views, then setAdapter hands the
        // list to the adapter and sets the layout manager the scroll listener reads. Only after
        // both can callFreshListingAPI clear and reload.
        view = inflater.inflate(R.layout
                .fragment_renter_myshowings_upcoming, container, false);
        syreZaPreference = new SyreZaPreference(getActivity());
        initViews();
        setAdapter();
        PrintLog.e("Opened Fragment", "AgentSearchPropertiesListView.class");
        callFreshListingAPI();

        //for updating the showing status from notification
        MyAndroidFireBaseMsgService.mUpdateShowingStatus = this;
        MyAndroidFireBaseMsgService.mUpdateUpcomingShowing = this;
        return view;
    }

    @Override
    public void onDestroyView() {
        // Each field is cleared only if it still points at this fragment. A newer instance that
        // registered since then keeps its place, and the service no longer reaches views that are
        // gone.
        if (MyAndroidFireBaseMsgService.mUpdateShowingStatus == this) {
            MyAndroidFireBaseMsgService.mUpdateShowingStatus = null;
        }
        if (MyAndroidFireBaseMsgService.mUpdateUpcomingShowing == this) {
            MyAndroidFireBaseMsgService.mUpdateUpcomingShowing = null;
        }
        super.onDestroyView();
    }

    /**
     * Restarts the listing from page 1. Offline, nothing is cleared: the current rows stay and a
     * dialog is shown. Online, the list is emptied and the adapter notified before the request so
     * old rows vanish at once. The generation bump makes any page request still in flight be
     * dropped; e.g. with page 2 of generation 1 pending, a refresh moves to generation 2, and page
     * 2's response is ignored instead of being appended to the new list.
     */
    private void callFreshListingAPI() {
        if (CheckInternet.isInternetOn(getActivity())) {
            renterUpcomingShowingPropertiesArrayList.clear();
            upcomingShowingsPropertiesListAdapter.notifyDataSetChanged();
            listingGeneration++;
            setPaginationData();
            callUpcomingSearchPropertiesWebService();
        } else {
            DialogConstant.showInternetNotWorking(getActivity());
        }
    }

    /**
     * Returns paging to its start: no known page count, page 1, loading allowed. The request
     * counts as a fresh listing, so it shows the progress dialog.
     */
    private void setPaginationData() {
        totalPagesInList = 0;
        pageNumberShowing = 1;
        loadMoreDataFromServer = true;
        showProgressBarLoading = true;
    }

    /**
     * Undoes the page increment made by the scroll listener when a load-more request fails or
     * cannot be sent, so the next bottom-reach asks for the same page again. For example, page 3
     * fails, the counter goes back to 2, and the next scroll raises it to 3 once more.
     */
    private void rearmPagination() {
        pageNumberShowing = pageNumberShowing - 1;
        loadMoreDataFromServer = true;
        loadMoreLayout.setVisibility(View.GONE);
    }


    /**
     * Requests page pageNumberShowing of the upcoming showings. On success the body goes to
     * parseUpcomingShowingPropertiesListData. On a server error, an HTTP error or a network
     * failure a message is shown, and for a load-more request paging is also rearmed. Both
     * callbacks first drop the response if a fresh listing has started since.
     */
    private void callUpcomingSearchPropertiesWebService() {
        // Only a fresh listing shows the blocking dialog; page loads rely on the footer instead.
        if (showProgressBarLoading) {
            CustomProgressBar.showProgressOnNetworkCall(getActivity());
        }

        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);

        Map<String, String> map = new HashMap<>();
        map.put("status", UPCOMING_SERVER_STR);
        map.put("page", String.valueOf(pageNumberShowing));

        // Held in a final local so the callback can compare the generation at send time with the
        // current one.
        final int requestGeneration = listingGeneration;
        wsi.showingAvailability(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Stale response: the list it would fill has been cleared for a newer listing, and
                // that newer listing's own response hides the loader.
                if (requestGeneration != listingGeneration) {
                    return;
                }
                if (response.isSuccessful()) {
                    // Only a 200 body is parsed. Its success field is read as a string and
                    // compared with "true" and "false".
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject object = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (object.getString("success").equals("true")) {
                                parseUpcomingShowingPropertiesListData(object.getJSONObject("showing"));
                            } else if (object.getString("success").equals("false")) {
                                // For a load-more request only, the footer is hidden and the page
                                // counter rolled back, so the page can be tried again.
                                if (!showProgressBarLoading) rearmPagination();
                                // The error field comes either as one object or as an array; for
                                // an array, the first entry's message is shown.
                                Object obj = object.get("error");
                                if (obj instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(getActivity(), object.getJSONObject("error").getString("message"));
                                } else if (obj instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(getActivity(), object.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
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
                if (requestGeneration != listingGeneration) {
                    return;
                }
                CustomProgressBar.hideLoader();
                if (!showProgressBarLoading) rearmPagination();
                DialogConstant.showErrorMessageHTTP(getActivity(), HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });


    }

    /**
     * Appends one page of rows to the list. Paging is re-enabled first, so scrolling can ask again
     * even if parsing later fails. A row is added only when it has a property object, and a
     * JSONException inside one row drops just that row while the loop goes on. A missing data
     * array, or a last_page that is not a number, reaches the outer catch before any row is added.
     * In that case setOnScrollForList is not called.
     */
    private void parseUpcomingShowingPropertiesListData(JSONObject propertyListDataObject) {
        try {
            loadMoreLayout.setVisibility(View.GONE);
            loadMoreDataFromServer = true;
            JSONArray jsonArrayList = propertyListDataObject.getJSONArray("data");

            // last_page is used only when it is a real value. A JSON null reads as the string
            // "null", and the previous count is then kept.
            if (propertyListDataObject.has("last_page") && !propertyListDataObject.getString("last_page").equalsIgnoreCase("null")
                    && !propertyListDataObject.getString("last_page").equalsIgnoreCase("")) {
                totalPagesInList = Integer.parseInt(propertyListDataObject.getString("last_page"));
            }

            for (int i = 0; i < jsonArrayList.length(); i++) {
                try {
                    JSONObject renterSearchPropertiesDataObject = jsonArrayList.getJSONObject(i);
                    PropertyBean propertyBean = new PropertyBean();

                    // Every field follows the same rule: it is set only when the key exists and is
                    // neither the string "null" nor empty. Otherwise the bean keeps its default.
                    if (renterSearchPropertiesDataObject.has("id") && !renterSearchPropertiesDataObject.getString("id").equalsIgnoreCase("null")
                            && !renterSearchPropertiesDataObject.getString("id").equalsIgnoreCase("")) {
                        propertyBean.setShowing_id(renterSearchPropertiesDataObject.getString("id"));
                    }
                    if (renterSearchPropertiesDataObject.has("agent_id") && !renterSearchPropertiesDataObject.getString("agent_id").equalsIgnoreCase("null")
                            && !renterSearchPropertiesDataObject.getString("agent_id").equalsIgnoreCase("")) {
                        propertyBean.setShowing_agent_id(renterSearchPropertiesDataObject.getString("agent_id"));
                    }
                    if (renterSearchPropertiesDataObject.has("date") && !renterSearchPropertiesDataObject.getString("date").equalsIgnoreCase("null")
                            && !renterSearchPropertiesDataObject.getString("date").equalsIgnoreCase("")) {
                        propertyBean.setShowing_date(renterSearchPropertiesDataObject.getString("date"));
                    }
                    if (renterSearchPropertiesDataObject.has("time") && !renterSearchPropertiesDataObject.getString("time").equalsIgnoreCase("null")
                            && !renterSearchPropertiesDataObject.getString("time").equalsIgnoreCase("")) {
                        propertyBean.setShowing_time(renterSearchPropertiesDataObject.getString("time"));
                    }
                    if (renterSearchPropertiesDataObject.has("session_id") && !renterSearchPropertiesDataObject.getString("session_id").equalsIgnoreCase("null")
                            && !renterSearchPropertiesDataObject.getString("session_id").equalsIgnoreCase("")) {
                        propertyBean.setShowing_session_id(renterSearchPropertiesDataObject.getString("session_id"));
                    }

                    if (renterSearchPropertiesDataObject.has("token") && !renterSearchPropertiesDataObject.getString("token").equalsIgnoreCase("null")
                            && !renterSearchPropertiesDataObject.getString("token").equalsIgnoreCase("")) {
                        propertyBean.setShowing_token_id(renterSearchPropertiesDataObject.getString("token"));
                    }

                    if (renterSearchPropertiesDataObject.has("joinCount") && !renterSearchPropertiesDataObject.getString("joinCount").equalsIgnoreCase("null")
                            && !renterSearchPropertiesDataObject.getString("joinCount").equalsIgnoreCase("")) {
                        if (!renterSearchPropertiesDataObject.getString("joinCount").equalsIgnoreCase("null")
                                && !renterSearchPropertiesDataObject.getString("joinCount").equalsIgnoreCase("")) {
                            propertyBean.setJoinCount(renterSearchPropertiesDataObject.getString("joinCount"));
                        }
                    }

                    if (renterSearchPropertiesDataObject.has("status") && !renterSearchPropertiesDataObject.getString("status").equalsIgnoreCase("null")
                            && !renterSearchPropertiesDataObject.getString("status").equalsIgnoreCase("")) {
                        propertyBean.setShowing_status(renterSearchPropertiesDataObject.getString("status"));
                    }

                    if (renterSearchPropertiesDataObject.has("total_showing_count") && !renterSearchPropertiesDataObject.getString("total_showing_count").equalsIgnoreCase("null")
                            && !renterSearchPropertiesDataObject.getString("total_showing_count").equalsIgnoreCase("")) {
                        propertyBean.setTotal_showing_count(renterSearchPropertiesDataObject.getString("total_showing_count"));
                    }


                    // Rows without a property object are left out of the list entirely.
                    if (renterSearchPropertiesDataObject.has("property")) {
                        JSONObject propertyObject = renterSearchPropertiesDataObject.getJSONObject("property");

                        if (propertyObject.has("id") && !propertyObject.getString("id").equalsIgnoreCase("null")
                                && !propertyObject.getString("id").equalsIgnoreCase("")) {
                            propertyBean.setId(propertyObject.getString("id"));
                        }

                        // Unlike the other fields, block and favorite fall back to "no" when the
                        // key is present but null or empty. When the key is absent, they stay
                        // unset.
                        if (propertyObject.has("block")) {
                            if (!propertyObject.getString("block").equalsIgnoreCase("null")
                                    && !propertyObject.getString("block").equalsIgnoreCase("")) {
                                propertyBean.setBlock(propertyObject.getString("block"));
                            } else {
                                propertyBean.setBlock("no");
                            }
                        }

                        if (propertyObject.has("favorite")) {
                            if (!propertyObject.getString("favorite").equalsIgnoreCase("null")
                                    && !propertyObject.getString("favorite").equalsIgnoreCase("")) {
                                propertyBean.setFavorite(propertyObject.getString("favorite"));
                            } else {
                                propertyBean.setFavorite("no");
                            }
                        }
                        if (propertyObject.has("agent_id") && !propertyObject.getString("agent_id").equalsIgnoreCase("null")
                                && !propertyObject.getString("agent_id").equalsIgnoreCase("")) {
                            propertyBean.setAgentId(propertyObject.getString("agent_id"));
                        }
                        if (propertyObject.has("property_name") && !propertyObject.getString("property_name").equalsIgnoreCase("null")
                                && !propertyObject.getString("property_name").equalsIgnoreCase("")) {
                            propertyBean.setPropertyName(propertyObject.getString("property_name"));
                        }
                        if (propertyObject.has("unit") && !propertyObject.getString("unit").equalsIgnoreCase("null")
                                && !propertyObject.getString("unit").equalsIgnoreCase("")) {
                            propertyBean.setUnit(propertyObject.getString("unit"));
                        }
                        if (propertyObject.has("monthly_rent") && !propertyObject.getString("monthly_rent").equalsIgnoreCase("null")
                                && !propertyObject.getString("monthly_rent").equalsIgnoreCase("")) {
                            propertyBean.setMonthlyRent(propertyObject.getString("monthly_rent"));
                        }
                        if (propertyObject.has("address1") && !propertyObject.getString("address1").equalsIgnoreCase("null")
                                && !propertyObject.getString("address1").equalsIgnoreCase("")) {
                            propertyBean.setAddress1(propertyObject.getString("address1"));
                        }
                        if (propertyObject.has("address2") && !propertyObject.getString("address2").equalsIgnoreCase("null")
                                && !propertyObject.getString("address2").equalsIgnoreCase("")) {
                            propertyBean.setAddress2(propertyObject.getString("address2"));
                        }
                        if (propertyObject.has("city") && !propertyObject.getString("city").equalsIgnoreCase("null")
                                && !propertyObject.getString("city").equalsIgnoreCase("")) {
                            propertyBean.setCity(propertyObject.getString("city"));
                        }
                        if (propertyObject.has("state") && !propertyObject.getString("state").equalsIgnoreCase("null")
                                && !propertyObject.getString("state").equalsIgnoreCase("")) {
                            propertyBean.setState(propertyObject.getString("state"));
                        }
                        if (propertyObject.has("country") && !propertyObject.getString("country").equalsIgnoreCase("null")
                                && !propertyObject.getString("country").equalsIgnoreCase("")) {
                            propertyBean.setCountry(propertyObject.getString("country"));
                        }
                        if (propertyObject.has("zip_code") && !propertyObject.getString("zip_code").equalsIgnoreCase("null")
                                && !propertyObject.getString("zip_code").equalsIgnoreCase("")) {
                            propertyBean.setZipCode(propertyObject.getString("zip_code"));
                        }
                        if (propertyObject.has("no_bedroom") && !propertyObject.getString("no_bedroom").equalsIgnoreCase("null")
                                && !propertyObject.getString("no_bedroom").equalsIgnoreCase("")) {
                            propertyBean.setNoBedroom(propertyObject.getString("no_bedroom"));
                        }
                        if (propertyObject.has("no_bathroom") && !propertyObject.getString("no_bathroom").equalsIgnoreCase("null")
                                && !propertyObject.getString("no_bathroom").equalsIgnoreCase("")) {
                            propertyBean.setNoBathroom(propertyObject.getString("no_bathroom"));
                        }
                        if (propertyObject.has("available_beginning_date") && !propertyObject.getString("available_beginning_date").equalsIgnoreCase("null")
                                && !propertyObject.getString("available_beginning_date").equalsIgnoreCase("")) {
                            propertyBean.setAvailableBeginningDate(propertyObject.getString("available_beginning_date"));
                        }
                        if (propertyObject.has("brokerage_fee") && !propertyObject.getString("brokerage_fee").equalsIgnoreCase("null")
                                && !propertyObject.getString("brokerage_fee").equalsIgnoreCase("")) {
                            propertyBean.setBrokerageFee(propertyObject.getString("brokerage_fee"));
                        }
                        if (propertyObject.has("lat") && !propertyObject.getString("lat").equalsIgnoreCase("null")
                                && !propertyObject.getString("lat").equalsIgnoreCase("")) {
                            propertyBean.setLatitude(propertyObject.getString("lat"));
                        }
                        if (propertyObject.has("long") && !propertyObject.getString("long").equalsIgnoreCase("null")
                                && !propertyObject.getString("long").equalsIgnoreCase("")) {
                            propertyBean.setLongitude(propertyObject.getString("long"));
                        }
                        if (propertyObject.has("status") && !propertyObject.getString("status").equalsIgnoreCase("null")
                                && !propertyObject.getString("status").equalsIgnoreCase("")) {
                            propertyBean.setStatus(propertyObject.getString("status"));
                        }
                        if (propertyObject.has("exclusivity_agreement") && !propertyObject.getString("exclusivity_agreement").equalsIgnoreCase("null")
                                && !propertyObject.getString("exclusivity_agreement").equalsIgnoreCase("")) {
                            propertyBean.setExclusivityAgreement(propertyObject.getString("exclusivity_agreement"));
                        }
                        if (propertyObject.has("propertyTypeName") && !propertyObject.getString("propertyTypeName").equalsIgnoreCase("null")
                                && !propertyObject.getString("propertyTypeName").equalsIgnoreCase("")) {
                            propertyBean.setPropertyTypeName(propertyObject.getString("propertyTypeName"));
                        }
                        if (propertyObject.has("propertyDescription") && !propertyObject.getString("propertyDescription").equalsIgnoreCase("null")
                                && !propertyObject.getString("propertyDescription").equalsIgnoreCase("")) {
                            propertyBean.setPropertyDescription(propertyObject.getString("propertyDescription"));
                        }
                        if (propertyObject.has("hide_address") && !propertyObject.getString("hide_address").equalsIgnoreCase("null")
                                && !propertyObject.getString("hide_address").equalsIgnoreCase("")) {
                            propertyBean.setHide_address(propertyObject.getString("hide_address"));
                        }

                        // Each added row gets an image list set, empty when propertyImages is
                        // missing or has no entries.
                        ArrayList<PropertyImagesBean> list = new ArrayList<>();
                        if (propertyObject.has("propertyImages")) {
                            JSONArray jsonLists = propertyObject.getJSONArray("propertyImages");
                            int lengthlists = jsonLists.length();
                            if (lengthlists > 0) {
                                for (int j = 0; j < lengthlists; j++) {
                                    JSONObject propertyImages = jsonLists.getJSONObject(j);
                                    PropertyImagesBean modal = new PropertyImagesBean();
                                    // Image entries are kept even without an id or imageUrl; the
                                    // missing value is simply not set.
                                    if (propertyImages.has("id")) {
                                        modal.setId(propertyImages.getString("id"));
                                    }
                                    if (propertyImages.has("imageUrl")) {
                                        modal.setImageUrl(propertyImages.getString("imageUrl"));
                                    }
                                    list.add(modal);
                                }
                                propertyBean.setPropertyImages(list);
                            } else {
                                propertyBean.setPropertyImages(list);
                            }
                        } else {
                            propertyBean.setPropertyImages(list);
                        }
                        renterUpcomingShowingPropertiesArrayList.add(propertyBean);
                    }
                } catch (JSONException ex) {
                    PrintLog.e("syreza", "Some exception Renter Search Properties " + ex.toString());
                    ex.printStackTrace();
                }
            }
            // One notify covers the whole page, since rows were appended without per-item
            // notifications.
            upcomingShowingsPropertiesListAdapter.notifyDataSetChanged();
            setOnScrollForList();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set in setAdapter. The scroll listener reads its counts to detect the bottom of the list.
     */
    LinearLayoutManager layoutManager;
    /**
     * Scratch values written by the scroll listener on each downward scroll.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount;
    /**
     * Runs after each parsed page. It shows the empty message when no rows exist, hides the footer
     * and replaces the scroll listener. Clearing first means only one listener exists, however
     * many pages have arrived.
     */
    private void setOnScrollForList() {
        {
            if (renterUpcomingShowingPropertiesArrayList.size() > 0) {
                textViewNoRecordFound.setVisibility(View.GONE);
            } else {
                textViewNoRecordFound.setVisibility(View.VISIBLE);
            }
            loadMoreLayout.setVisibility(View.GONE);
            upcomingShowingsPropertiesListAdapter.notifyDataSetChanged();
            renterMyShowingsUpComing.clearOnScrollListeners();
            renterMyShowingsUpComing.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    PrintLog.e("syreza", "onScrolled");
                    // Upward scrolls and zero deltas never trigger a load.
                    if (dy > 0) //check for scroll down
                    {
                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                        if (loadMoreDataFromServer) {
                            // True when the last row is on screen. For example, 20 rows, 5
                            // children laid out and first visible position 15 give 15 + 5 = 20 >=
                            // 20. With totalPagesInList 3 and page 1 loaded, the page moves to 2
                            // and is requested.
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                // The flag drops before the page check, so one bottom-reach sends
                                // at most one request. Parsing a page, or rearmPagination after a
                                // failed or unsent request, sets it back to true. If the
                                // incremented page is past totalPagesInList, no request is sent,
                                // the flag stays false, and scrolling fetches nothing more until a
                                // fresh listing resets paging.
                                loadMoreDataFromServer = false;
                                // Do pagination, i.e. fetch the next page
                                pageNumberShowing = pageNumberShowing + 1;
                                if (pageNumberShowing <= totalPagesInList) {
                                    loadMoreLayout.setVisibility(View.VISIBLE);
                                    try {
                                        showProgressBarLoading = false;
                                        // Offline at this point, the increment is undone at once
                                        // without a dialog, so a later scroll can try the same
                                        // page again.
                                        if (CheckInternet.isInternetOn(getActivity())) {
                                            callUpcomingSearchPropertiesWebService();
                                        } else {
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
    }

    /**
     * The list is created here, before setAdapter passes it to the adapter. The empty-message text
     * is also set here once.
     */
    private void initViews() {
        renterMyShowingsUpComing = (RecyclerView) view.findViewById(R.id.renterMyShowingsUpComing);
        renterUpcomingShowingPropertiesArrayList = new ArrayList<>();
        textViewNoRecordFound=(TextView) view.findViewById(R.id.textViewNoRecordFound);
        textViewNoRecordFound.setText("No showing found yet!");
        loadMoreLayout = (RelativeLayout) view.findViewById(R.id.loadMoreLayout);

    }

    /**
     * The layout manager kept in the field is the one the scroll listener queries. setHasFixedSize
     * tells the RecyclerView that item changes do not change its own size, so it can skip a full
     * relayout.
     */
    private void setAdapter() {
        upcomingShowingsPropertiesListAdapter = new RenterMyShowingsUpComingAdapter
                (getActivity(), renterUpcomingShowingPropertiesArrayList);
        upcomingShowingsPropertiesListAdapter.setOnCardItemClickListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        renterMyShowingsUpComing.setLayoutManager(layoutManager);
        renterMyShowingsUpComing.setItemAnimator(new DefaultItemAnimator());
        renterMyShowingsUpComing.setHasFixedSize(true);
        renterMyShowingsUpComing.setAdapter(upcomingShowingsPropertiesListAdapter);
    }

    @Override
    public void onCardItemClick(View v, final int position) {
        Intent intent;
        switch (v.getId()) {
            case R.id.imageViewProperty:
            case R.id.propertyName:
            case R.id.propertyTypeAndAddress:
                intent = new Intent(getActivity(), PropertyDetailActivity.class);
                intent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                intent.putExtra(IntentKeys.AGENT_LIST_TYPE.getKey(), IntentKeys.AGENT_LIST_ACTIVE.getKey());
                intent.putExtra(IntentKeys.AGENT_ID.getKey(), renterUpcomingShowingPropertiesArrayList.get(position).getShowing_agent_id());
                intent.putExtra(IntentKeys.PROPERTY_ID.getKey(), renterUpcomingShowingPropertiesArrayList.get(position).getId());
                startActivity(intent);
                HelperMethods.animateRightToLeft(getActivity());
                break;
            case R.id.textView_cancel:
                // A guest is detected by comparing the stored user type with the guest key; any
                // other stored type is treated as logged in.
                if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                    DialogConstant.showLoginDialogToGuestUser(getActivity());
                } else {
                    showDialog(position);
                }
                break;
            case R.id.textView_join_showing:

                if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                    DialogConstant.showLoginDialogToGuestUser(getActivity());
                } else {
                    if (CheckInternet.isInternetOn(getActivity())) {
                        callJoinLiveShowingWebService(position);
                    } else {
                        DialogConstant.showInternetNotWorking(getActivity());
                    }
                }
                break;
        }
    }

    /**
     * Asks the server to let the renter join the showing at position, sending its id and the
     * device time zone. On success it opens the join screen with the row's session, token, ids and
     * total count plus the server's ratingStatus. It uses request code 200, which onActivityResult
     * matches in order to remove the row afterwards.
     */
    private void callJoinLiveShowingWebService(final int position) {
        CustomProgressBar.showProgressOnNetworkCall(getActivity());

        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);

        Map<String, String> map = new HashMap<>();
        map.put("showing_id", renterUpcomingShowingPropertiesArrayList.get(position).getShowing_id());
        map.put("timezone", HelperMethods.getTimeZone());

        wsi.joinLiveShowing(map).enqueue(new Callback<ResponseBody>() {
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
                                    return;
                                }
                                Intent intent = new Intent(getActivity(), JoinShowing.class);
                                intent.putExtra("session_id", renterUpcomingShowingPropertiesArrayList.get(position).getShowing_session_id());
                                intent.putExtra("token", renterUpcomingShowingPropertiesArrayList.get(position).getShowing_token_id());
                                intent.putExtra("showing_id", renterUpcomingShowingPropertiesArrayList.get(position).getShowing_id());
                                intent.putExtra("agent_id", renterUpcomingShowingPropertiesArrayList.get(position).getShowing_agent_id());
                                intent.putExtra("total_count", renterUpcomingShowingPropertiesArrayList.get(position).getTotal_showing_count());
                                // optString does not throw when ratingStatus is absent, so a
                                // missing rating field still lets the join screen open.
                                intent.putExtra("rating_status", object.optString("ratingStatus"));
                                startActivityForResult(intent, 200);
                            } else if (object.getString("success").equals("false")) {
                                Object obj = object.get("error");
                                if (obj instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(getActivity(), object.getJSONObject("error").getString("message"));
                                } else if (obj instanceof JSONArray) {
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
     * Asks for confirmation first. Only on acceptance, and only when online, is the cancel request
     * sent; declining does nothing.
     */
    private void showDialog(final int position) {
        DialogForAction.showDialogForAskQuestion(getActivity(), "Are you sure you want to cancel this showing ?", new DialogForAction.OnAskQuestionListener() {
            @Override
            public void onAccepted() {
                if (CheckInternet.isInternetOn(getActivity())) {
                    setShowingCancel(position);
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
     * Cancels the showing at position. The id is captured before sending, so on success the row is
     * found again by id rather than by the old position, which may have shifted if rows were
     * removed in the meantime. The empty message is then updated to match what is left.
     */
    private void setShowingCancel(final int position) {
        CustomProgressBar.showProgressOnNetworkCall(getActivity());

        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);

        Map<String, String> map = new HashMap<>();
        final String showingId = renterUpcomingShowingPropertiesArrayList.get(position).getShowing_id();
        map.put("showing_id", showingId);
        map.put("timezone", HelperMethods.getTimeZone());

        wsi.setShowingCancel(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject object = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (object.getString("success").equals("true")) {
                                // The parent screen's instance is checked for null before
                                // setCurrentTabFragment(1) is called on it.
                                if (RenterMyShowings.getInstance() != null) {
                                    RenterMyShowings.getInstance().setCurrentTabFragment(1);
                                }
                                // The row is found again by showing id; removing it and notifying
                                // that index keeps the adapter aligned with the list and animates
                                // the row out.
                                for (int pos = 0; pos < renterUpcomingShowingPropertiesArrayList.size(); pos++) {
                                    if (showingId.equalsIgnoreCase(renterUpcomingShowingPropertiesArrayList.get(pos).getShowing_id())) {
                                        renterUpcomingShowingPropertiesArrayList.remove(pos);
                                        upcomingShowingsPropertiesListAdapter.notifyItemRemoved(pos);
                                        break;
                                    }
                                }
                                if (renterUpcomingShowingPropertiesArrayList.size() > 0) {
                                    textViewNoRecordFound.setVisibility(View.GONE);
                                } else {
                                    textViewNoRecordFound.setVisibility(View.VISIBLE);
                                }
                            } else if (object.getString("success").equals("false")) {
                                Object obj = object.get("error");
                                if (obj instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(getActivity(), object.getJSONObject("error").getString("message"));
                                } else if (obj instanceof JSONArray) {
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
     * marks the showing with the given id as live
     *
     * @param showingIdString
     * @param showingStatusString
     */
    @Override
    public void updateShowingStatus(String showingIdString, String showingStatusString) {
        // Looks rows up by id, ignoring case, and notifies each match so its view redraws. Before
        // onCreateView the list and adapter are null, and the call does nothing. Any exception,
        // such as a row without an id, is caught and printed, which ends the scan.
        try {
            if(renterUpcomingShowingPropertiesArrayList != null && upcomingShowingsPropertiesListAdapter != null){
                for (int pos = 0; pos < renterUpcomingShowingPropertiesArrayList.size(); pos++) {
                    if (renterUpcomingShowingPropertiesArrayList.get(pos).getShowing_id().equalsIgnoreCase(showingIdString)) {
                        renterUpcomingShowingPropertiesArrayList.get(pos).setShowing_status("live");
                        renterUpcomingShowingPropertiesArrayList.set(pos, renterUpcomingShowingPropertiesArrayList.get(pos));
                        upcomingShowingsPropertiesListAdapter.notifyItemChanged(pos);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // removes the joined showing from the list when the join screen returns
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 200, the join screen started by
        // callJoinLiveShowingWebService, removes anything; other results are ignored.
        super.onActivityResult(requestCode, resultCode, data);

        try {
            Activity activity = getActivity();
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (requestCode == 200) {
                        String showing_id = "";
                        if (data != null && data.hasExtra("showing_id"))
                            showing_id = data.getStringExtra("showing_id");

                        // Matching ignores case. Each removal is notified at its index so the
                        // adapter stays in step with the list, and the empty message is updated
                        // afterwards.
                        for (int pos = 0; pos < renterUpcomingShowingPropertiesArrayList.size(); pos++) {
                            if (renterUpcomingShowingPropertiesArrayList.get(pos).getShowing_id().equalsIgnoreCase(showing_id)) {
                                renterUpcomingShowingPropertiesArrayList.remove(pos);
                                upcomingShowingsPropertiesListAdapter.notifyItemRemoved(pos);
                            }
                        }
                        if (renterUpcomingShowingPropertiesArrayList.size() > 0) {
                            textViewNoRecordFound.setVisibility(View.GONE);
                        } else {
                            textViewNoRecordFound.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
                case Activity.RESULT_CANCELED:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * reloads the list when a showing has been added
     *
     * @param isShowingAdded
     */
    @Override
    public void updateUpcomingShowing(boolean isShowingAdded) {
        // Reached through the listener field set in onCreateView. The fragment may already be
        // detached, so the activity is checked first. runOnUiThread moves the reload onto the main
        // thread, where the list, adapter and views must be touched. Nothing happens when
        // isShowingAdded is false.
        final Activity activity = getActivity();
        if (isShowingAdded && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callFreshListingAPI();
                }
            });
        }
    }
}

/*
 * Shows the renter's favorite properties as a paged list and lets the user open, join a showing
 * for, block or unfavorite each one. onCreateView builds the views and requests page 1.
 * getFavoritePropertyWebService fetches a page, and parseFavoritePropertyData appends its items to
 * the shared list, refreshes the adapter and installs a scroll listener that requests the next
 * page when the user scrolls to the bottom. The paging fields are read and written by the scroll
 * listener, the request callbacks and restoreLoadMoreGate, so they form one state machine. Card
 * taps arrive through onCardItemClick, and the unfavorite and block callbacks edit the shared list
 * by the position that was tapped.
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
import com.syreza.renter.activity.AgentListForJoinShowing;
import com.syreza.renter.adapter.RenterFavoritePropertiesAdapter;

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
 * This class is RecyclerView implementation with change listener also this is to set up the views.
 */
public class RenterPropertiesFavorite extends Fragment implements RenterFavoritePropertiesAdapter.CustomItemClickListener {

    /**
     * Root view inflated in onCreateView; intiViews looks up every child view from it, so it must
     * be assigned before intiViews runs.
     */
    private View view;
    private RecyclerView renterFavoriteProperties;
    /**
     * The adapter is built over the same list instance as favoritePropertiesArrayList, so any
     * change to the list appears on screen only after one of the notify calls on this adapter.
     */
    private RenterFavoritePropertiesAdapter renterSearchPropertiesListAdapter;
    /**
     * Created once in intiViews and afterwards only cleared, appended to or edited by index, never
     * replaced; a new instance would no longer be the one the adapter displays.
     */
    private ArrayList<PropertyBean> favoritePropertiesArrayList;

    /**
     * Scroll metrics taken from the layout manager on each downward scroll event and read only
     * inside the scroll listener's bottom test.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;
    /**
     * True for the first page, which shows the full-screen loader; false for load-more pages,
     * which rely on the footer. restoreLoadMoreGate also reads it to decide whether a failed
     * request was a load-more page.
     */
    private boolean showProgressBarLoading = false;
    LinearLayoutManager layoutManager;

    /* Field for pagination */
    private RelativeLayout loadMoreLayout;
    /**
     * Gate for load-more requests: while false, scroll events to the bottom send nothing. The
     * listener closes it before a request, and a parsed page or restoreLoadMoreGate opens it
     * again.
     */
    private boolean loadMoreDataFromServer;
    /**
     * Page number sent as the "page" parameter; starts at 1 and is raised by one before each
     * load-more request.
     */
    private int pageNumberShowing;
    /**
     * Taken from last_page in a response. It stays 0 until a page has been parsed, so until then
     * any next page number (2 or more) exceeds it and no load-more request starts.
     */
    private int totalPagesInList;

    /* Text view no record found */
    private TextView textViewNoRecordFound;

    /**
     * Empty public constructor, which Android uses to recreate the fragment.
     */
    public RenterPropertiesFavorite() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_renter_properties_favorite, container, false);

        // Must run before callFreshListingAPI, because it creates the list that
        // callFreshListingAPI clears; calling them in the other order would throw a
        // NullPointerException.
        intiViews();

        // When offline only the dialog is shown; no request is made and setOnScrollForList never
        // runs, so neither the empty-state text nor the scroll listener is set up.
        if (CheckInternet.isInternetOn(getActivity())) {
            callFreshListingAPI();
        } else {
            DialogConstant.showInternetNotWorking(getActivity());
        }

        PrintLog.e("Opened Fragment", "AgentSearchPropertiesListView.class");
        return view;
    }


    /**
     * Restarts the list from page 1: empties the shared list, resets the paging state and requests
     * the first page with the full-screen loader.
     */
    private void callFreshListingAPI() {
        PrintLog.e("Call Fresh Listing API", "========================================================================");

        if (CheckInternet.isInternetOn(getActivity())) {
            // Clearing first makes the first page replace the old rows instead of being appended
            // after them.
            favoritePropertiesArrayList.clear();
            setPaginationData();
            getFavoritePropertyWebService();
        } else {
            DialogConstant.showInternetNotWorking(getActivity());
        }
    }

    /* Method for setting data pagination */
    private void setPaginationData() {
        // After the reset the page is 1 and the total is 0; a first response with last_page 3 then
        // allows scroll loads of pages 2 and 3.
        totalPagesInList = 0;
        pageNumberShowing = 1;
        loadMoreDataFromServer = true;
        // Marks the coming request as a first-page load, so the loader is shown and a failure does
        // not step the page number back.
        showProgressBarLoading = true;
    }

    /* Hides the load-more footer and, for a load-more page, reopens the gate on the same page */
    private void restoreLoadMoreGate() {
        // The footer is hidden for every failure, whether it was a first page or a load-more page.
        loadMoreLayout.setVisibility(View.GONE);
        // A load-more page had its number raised before the request, so it is lowered again and
        // the gate reopened. Example: page 3 fails, pageNumberShowing goes back to 2, and the next
        // scroll to the bottom requests page 3 again.
        if (!showProgressBarLoading) {
            pageNumberShowing = pageNumberShowing - 1;
            loadMoreDataFromServer = true;
        }
    }

    /**
     * Looks up the empty-state text and load-more footer, and wires the RecyclerView to a linear
     * layout manager and to an adapter whose item clicks come back to onCardItemClick.
     */
    private void intiViews() {

        /* Text view for no record Found */
        textViewNoRecordFound = (TextView) view.findViewById(R.id.textViewNoRecordFound);
        textViewNoRecordFound.setText("No property available!");

        /* Relative layout for load more */
        loadMoreLayout = (RelativeLayout) view.findViewById(R.id.loadMoreLayout);

        renterFavoriteProperties = (RecyclerView) view.findViewById(R.id.renterFavoriteProperties);
        favoritePropertiesArrayList = new ArrayList<>();
        // The adapter receives the list field itself, which is why the list is never replaced
        // later.
        renterSearchPropertiesListAdapter = new RenterFavoritePropertiesAdapter(getActivity(), favoritePropertiesArrayList);
        renterSearchPropertiesListAdapter.setOnCardItemClickListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        renterFavoriteProperties.setLayoutManager(layoutManager);
        renterFavoriteProperties.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that its own size does not depend on the adapter's contents.
        renterFavoriteProperties.setHasFixedSize(true);
        renterFavoriteProperties.setAdapter(renterSearchPropertiesListAdapter);
    }

    /* Web service call for getting the favorite properties */
    private void getFavoritePropertyWebService() {

        // Only first-page requests show the blocking loader; a load-more request shows the footer
        // set visible by the scroll listener.
        if (showProgressBarLoading) {
            CustomProgressBar.showProgressOnNetworkCall(getActivity());
        }

        // A fresh service proxy is created from the header-carrying Retrofit client for each
        // request.
        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);

        Map<String, String> map = new HashMap<>();
        // The page number is sent as text, for example "2" for the second page.
        map.put("page", String.valueOf(pageNumberShowing));

        wsi.getFavoriteProperties(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            // The body is read through HelperMethods.responseYesSuccessful and
                            // parsed as one JSON object whose page payload sits under "property".
                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            // success is compared as a string, so both a JSON boolean and the text
                            // "true" match. Any other value changes nothing. A missing key throws;
                            // the catch logs it and reopens the load-more gate.
                            if (jsonObject.getString("success").equals("true")) {
                                // parse all data inside
                                parseFavoritePropertyData(jsonObject.getJSONObject("property"));
                            } else if (jsonObject.getString("success").equals("false")) {

                                // here will write for showing the error to user
                                Object o = jsonObject.get("error");
                                // The error may be a single object or an array; for an array only
                                // the first element's message is shown, and for any other type
                                // nothing is shown.
                                if (o instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObject.getJSONObject("error").getString("message"));
                                } else if (o instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                                // After an error reported by the server, the gate is reopened so
                                // the same page can be requested again.
                                restoreLoadMoreGate();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            restoreLoadMoreGate();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    // For a non-2xx status the loader is hidden and the gate restored before
                    // HelperMethods.responseNotSuccessful reports the error; anything it throws is
                    // only logged.
                    CustomProgressBar.hideLoader();
                    restoreLoadMoreGate();
                    try {
                        HelperMethods.responseNotSuccessful(response, getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Runs when the request could not complete, for example on a network error; the
                // gate is restored and a generic HTTP error dialog is shown.
                CustomProgressBar.hideLoader();
                restoreLoadMoreGate();
                DialogConstant.showErrorMessageHTTP(getActivity(), HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }


    /**
     * Appends one page of favorites: reads the "data" array and "last_page", turns each element
     * into a PropertyBean added to the shared list, then refreshes the adapter and reinstalls the
     * scroll listener.
     */
    private void parseFavoritePropertyData(JSONObject property) {
        try {
            // The footer is hidden and the gate reopened before parsing, so a parse failure later
            // in this method still leaves later pages loadable.
            loadMoreLayout.setVisibility(View.GONE);
            loadMoreDataFromServer = true;
            JSONArray data = property.getJSONArray("data");

            // last_page is read as text, so a JSON number or a numeric string both work; "null" or
            // empty keeps the previous total. Example: "4" gives totalPagesInList 4. A non-numeric
            // value throws, and the outer catch skips the whole page.
            if (property.has("last_page") && !property.getString("last_page").equalsIgnoreCase("null") && !property.getString("last_page").equalsIgnoreCase("")) {
                totalPagesInList = Integer.parseInt(property.getString("last_page"));
            }

            /* Loop on the data array */
            for (int i = 0; i < data.length(); i++) {
                // Each element has its own try, so a malformed element is logged and skipped while
                // the other elements of the page are still added.
                try {
                    JSONObject jsonObject = data.getJSONObject(i);
                    PropertyBean propertyBean = new PropertyBean();

                    //  Parse All The data of a particular Index
                    if (jsonObject.has("id") && !jsonObject.getString("id").equalsIgnoreCase("null") && !jsonObject.getString("id").equalsIgnoreCase("")) {
                        propertyBean.setId(jsonObject.getString("id"));
                    }

                    // Unlike most fields, block falls back to "no" when the key is present but
                    // null or empty; when the key is absent the setter is not called at all.
                    if (jsonObject.has("block")) {
                        if (!jsonObject.getString("block").equalsIgnoreCase("null") && !jsonObject.getString("block").equalsIgnoreCase("")) {
                            propertyBean.setBlock(jsonObject.getString("block"));
                        } else {
                            propertyBean.setBlock("no");
                        }
                    }

                    // favorite follows the same rule as block: present but null or empty becomes
                    // "no", and an absent key leaves the bean's default.
                    if (jsonObject.has("favorite")) {
                        if (!jsonObject.getString("favorite").equalsIgnoreCase("null") && !jsonObject.getString("favorite").equalsIgnoreCase("")) {
                            propertyBean.setFavorite(jsonObject.getString("favorite"));
                        } else {
                            propertyBean.setFavorite("no");
                        }
                    }

                    if (jsonObject.has("agent_id") && !jsonObject.getString("agent_id").equalsIgnoreCase("null") && !jsonObject.getString("agent_id").equalsIgnoreCase("")) {
                        propertyBean.setAgentId(jsonObject.getString("agent_id"));
                    }

                    if (jsonObject.has("property_name") && !jsonObject.getString("property_name").equalsIgnoreCase("null") && !jsonObject.getString("property_name").equalsIgnoreCase("")) {
                        propertyBean.setPropertyName(jsonObject.getString("property_name"));
                    }

                    if (jsonObject.has("unit") && !jsonObject.getString("unit").equalsIgnoreCase("null") && !jsonObject.getString("unit").equalsIgnoreCase("")) {
                        propertyBean.setUnit(jsonObject.getString("unit"));
                    }

                    if (jsonObject.has("monthly_rent") && !jsonObject.getString("monthly_rent").equalsIgnoreCase("null") && !jsonObject.getString("monthly_rent").equalsIgnoreCase("")) {
                        propertyBean.setMonthlyRent(jsonObject.getString("monthly_rent"));
                    }

                    if (jsonObject.has("address1") && !jsonObject.getString("address1").equalsIgnoreCase("null") && !jsonObject.getString("address1").equalsIgnoreCase("")) {
                        propertyBean.setAddress1(jsonObject.getString("address1"));
                    }

                    if (jsonObject.has("address2") && !jsonObject.getString("address2").equalsIgnoreCase("null") && !jsonObject.getString("address2").equalsIgnoreCase("")) {
                        propertyBean.setAddress2(jsonObject.getString("address2"));
                    }

                    if (jsonObject.has("city") && !jsonObject.getString("city").equalsIgnoreCase("null") && !jsonObject.getString("city").equalsIgnoreCase("")) {
                        propertyBean.setCity(jsonObject.getString("city"));
                    }

                    if (jsonObject.has("state") && !jsonObject.getString("state").equalsIgnoreCase("null") && !jsonObject.getString("state").equalsIgnoreCase("")) {
                        propertyBean.setState(jsonObject.getString("state"));
                    }

                    if (jsonObject.has("country") && !jsonObject.getString("country").equalsIgnoreCase("null") && !jsonObject.getString("country").equalsIgnoreCase("")) {
                        propertyBean.setCountry(jsonObject.getString("country"));
                    }

                    if (jsonObject.has("zip_code") && !jsonObject.getString("zip_code").equalsIgnoreCase("null") && !jsonObject.getString("zip_code").equalsIgnoreCase("")) {
                        propertyBean.setZipCode(jsonObject.getString("zip_code"));
                    }

                    if (jsonObject.has("no_bedroom") && !jsonObject.getString("no_bedroom").equalsIgnoreCase("null") && !jsonObject.getString("no_bedroom").equalsIgnoreCase("")) {
                        propertyBean.setNoBedroom(jsonObject.getString("no_bedroom"));
                    }

                    if (jsonObject.has("no_bathroom") && !jsonObject.getString("no_bathroom").equalsIgnoreCase("null") && !jsonObject.getString("no_bathroom").equalsIgnoreCase("")) {
                        propertyBean.setNoBathroom(jsonObject.getString("no_bathroom"));
                    }

                    if (jsonObject.has("available_beginning_date") && !jsonObject.getString("available_beginning_date").equalsIgnoreCase("null") && !jsonObject.getString("available_beginning_date").equalsIgnoreCase("")) {
                        propertyBean.setAvailableBeginningDate(jsonObject.getString("available_beginning_date"));
                    }

                    if (jsonObject.has("brokerage_fee") && !jsonObject.getString("brokerage_fee").equalsIgnoreCase("null") && !jsonObject.getString("brokerage_fee").equalsIgnoreCase("")) {
                        propertyBean.setBrokerageFee(jsonObject.getString("brokerage_fee"));
                    }

                    // Latitude and longitude are stored as the text given by the server, without
                    // any numeric parsing here.
                    if (jsonObject.has("lat") && !jsonObject.getString("lat").equalsIgnoreCase("null") && !jsonObject.getString("lat").equalsIgnoreCase("")) {
                        propertyBean.setLatitude(jsonObject.getString("lat"));
                    }

                    if (jsonObject.has("long") && !jsonObject.getString("long").equalsIgnoreCase("null") && !jsonObject.getString("long").equalsIgnoreCase("")) {
                        propertyBean.setLongitude(jsonObject.getString("long"));
                    }

                    if (jsonObject.has("status") && !jsonObject.getString("status").equalsIgnoreCase("null") && !jsonObject.getString("status").equalsIgnoreCase("")) {
                        propertyBean.setStatus(jsonObject.getString("status"));
                    }

                    if (jsonObject.has("exclusivity_agreement") && !jsonObject.getString("exclusivity_agreement").equalsIgnoreCase("null") && !jsonObject.getString("exclusivity_agreement").equalsIgnoreCase("")) {
                        propertyBean.setExclusivityAgreement(jsonObject.getString("exclusivity_agreement"));
                    }

                    if (jsonObject.has("propertyTypeName") && !jsonObject.getString("propertyTypeName").equalsIgnoreCase("null") && !jsonObject.getString("propertyTypeName").equalsIgnoreCase("")) {
                        propertyBean.setPropertyTypeName(jsonObject.getString("propertyTypeName"));
                    }

                    if (jsonObject.has("propertyDescription") && !jsonObject.getString("propertyDescription").equalsIgnoreCase("null") && !jsonObject.getString("propertyDescription").equalsIgnoreCase("")) {
                        propertyBean.setPropertyDescription(jsonObject.getString("propertyDescription"));
                    }

                    // hide_address is copied as text under the same presence and null rules as the
                    // other fields.
                    if (jsonObject.has("hide_address") && !jsonObject.getString("hide_address").equalsIgnoreCase("null") && !jsonObject.getString("hide_address").equalsIgnoreCase("")) {
                        propertyBean.setHide_address(jsonObject.getString("hide_address"));
                    }

                    // Make bean for images and store them to list
                    ArrayList<PropertyImagesBean> imagesBeanArrayList = new ArrayList<>();
                    // All three branches set an images list, so every bean that is added to the
                    // shared list has one, empty when the key is missing or the array has no
                    // entries.
                    if (jsonObject.has("propertyImages")) {

                        JSONArray imagesArray = jsonObject.getJSONArray("propertyImages");
                        int lengthOfImagesArray = imagesArray.length();
                        if (lengthOfImagesArray > 0) {
                            // Store Image data to the list
                            for (int j = 0; j < lengthOfImagesArray; j++) {
                                JSONObject imagesObject = imagesArray.getJSONObject(j);
                                PropertyImagesBean imagesBean = new PropertyImagesBean();

                                // Image entries copy id and imageUrl as returned, with no
                                // filtering of "null" or empty values; an entry lacking a key
                                // simply leaves that setter uncalled.
                                if (imagesObject.has("id"))
                                    imagesBean.setId(imagesObject.getString("id"));

                                if (imagesObject.has("imageUrl"))
                                    imagesBean.setImageUrl(imagesObject.getString("imageUrl"));

                                imagesBeanArrayList.add(imagesBean);
                            }
                            propertyBean.setPropertyImages(imagesBeanArrayList);
                        } else {
                            propertyBean.setPropertyImages(imagesBeanArrayList);
                        }
                    } else {
                        propertyBean.setPropertyImages(imagesBeanArrayList);
                    }
                    // Beans are appended, so across pages the list holds items in the order pages
                    // and elements arrived.
                    favoritePropertiesArrayList.add(propertyBean);
                } catch (JSONException e) {
                    PrintLog.e("syreza", "Some exception Renter Search Properties " + e.toString());
                    e.printStackTrace();
                }
            }
            // The whole data set is refreshed because the range of appended rows is not tracked.
            renterSearchPropertiesListAdapter.notifyDataSetChanged();
            // Runs after every page so the empty-state text matches the list and the scroll
            // listener is in place.
            setOnScrollForList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the empty-state text when the list has no items, hides the footer and installs the
     * listener that requests further pages.
     */
    private void setOnScrollForList() {

        if (favoritePropertiesArrayList.size() > 0) {
            textViewNoRecordFound.setVisibility(View.GONE);
        } else {
            textViewNoRecordFound.setVisibility(View.VISIBLE);
        }
        loadMoreLayout.setVisibility(View.GONE);
        renterSearchPropertiesListAdapter.notifyDataSetChanged();

        /* Apply on scroll for load more when recycler view is scrolled */
        renterFavoriteProperties.clearOnScrollListeners();
        // Existing listeners are removed first because this runs after every page; otherwise each
        // page would add another listener and one scroll could start several requests.
        renterFavoriteProperties.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                PrintLog.e("syreza", "onScrolled");
                // Only downward scrolls can trigger a load; upward scrolls and the zero-distance
                // calls are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (loadMoreDataFromServer) {
                        // Bottom test: with 5 rows visible starting at position 15 and 20 items in
                        // total, 5 + 15 >= 20, so the next page is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Cleared before the request is sent, so a burst of scroll events at
                            // the bottom starts only one request. It is set back to true in
                            // parseFavoritePropertyData when a page arrives, or in
                            // restoreLoadMoreGate when the page fails.
                            loadMoreDataFromServer = false;
                            pageNumberShowing = pageNumberShowing + 1;
                            // Past the last page nothing is sent, and the gate stays closed with
                            // the page number already raised, so further scrolling requests
                            // nothing. Example: with 3 pages, the number becomes 4 and loading
                            // stops.
                            if (pageNumberShowing <= totalPagesInList) {
                                loadMoreLayout.setVisibility(View.VISIBLE);
                                try {
                                    // Marks this as a load-more request, so no full-screen loader
                                    // is shown and a failure steps the page number back.
                                    showProgressBarLoading = false;
                                    if (CheckInternet.isInternetOn(getActivity())) {
                                        getFavoritePropertyWebService();
                                    } else {
                                        // Offline: the page number is lowered again and the gate
                                        // reopened, so a later scroll to the bottom retries the
                                        // same page.
                                        restoreLoadMoreGate();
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

    /**
     * Handles clicks from the adapter by the id of the tapped view; position indexes the shared
     * list at the moment of the tap.
     */
    @Override
    public void onCardItemClick(View view, int position) {
        // The id is read once here for the block and unfavorite requests; the navigation cases
        // read it again from the list.
        String propertyID = favoritePropertiesArrayList.get(position).getId();
        switch (view.getId()) {

            /* View Details */
            case R.id.viewDetailsOfProperty:
                // Opens the detail screen with the property id and a marker telling it the request
                // came from the renter list.
                Intent intent = new Intent(getActivity(), PropertyDetailActivity.class);
                intent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                intent.putExtra(IntentKeys.PROPERTY_ID.getKey(), favoritePropertiesArrayList.get(position).getId());
                startActivity(intent);
                HelperMethods.animateRightToLeft(getActivity());
                break;

            /* Join showing */
            case R.id.joinShowing:
                // Opens the agent list for joining a showing, passing only the property id.
                Intent intent1 = new Intent(getActivity(), AgentListForJoinShowing.class);
                intent1.putExtra(IntentKeys.PROPERTY_ID.getKey(), favoritePropertiesArrayList.get(position).getId());
                startActivity(intent1);
                HelperMethods.animateRightToLeft(getActivity());
                break;

            /* Block Unblock property */
            case R.id.blockProperty:
                if (CheckInternet.isInternetOn(getActivity())) {
                    // Toggles the current state: a property whose block value is "yes" is sent as
                    // an unblock request (false), and any other value as a block request (true).
                    boolean blockProperty = !(favoritePropertiesArrayList.get(position).getBlock().equals("yes"));
                    callBlockUnBlockWebService(propertyID, blockProperty, position);
                    PrintLog.e("BLOCK___UN____BLOCK  >>>>>> " + blockProperty, "Array index  >>>> " + propertyID);
                } else {
                    DialogConstant.showInternetNotWorking(getActivity());
                }
                break;

            /* Un favorite property */
            case R.id.markUnFavoriteImage:
                if (CheckInternet.isInternetOn(getActivity())) {
                    // The tapped position is passed on so the row can be removed once the server
                    // confirms.
                    unFavoritePropertyWebService(propertyID, position);
                } else {
                    DialogConstant.showInternetNotWorking(getActivity());
                }
                break;

            case R.id.imageOfProperty:
                // A tap on the image opens the same detail screen, with the same extras, as the
                // details button.
                Intent intent1234 = new Intent(getActivity(), PropertyDetailActivity.class);
                intent1234.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                intent1234.putExtra(IntentKeys.PROPERTY_ID.getKey(), favoritePropertiesArrayList.get(position).getId());
                startActivity(intent1234);
                HelperMethods.animateRightToLeft(getActivity());
                break;

            default:
                break;
        }
    }

    /* Web service for un favorite a property */
    private void unFavoritePropertyWebService(final String propertyID, final int position) {
        // Sends property_id and favorite "no" as multipart parts; on a confirmed success the row
        // at the tapped position is removed from the list and from the screen.
        CustomProgressBar.showProgressOnNetworkCall(getActivity());

        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);

        HashMap<String, RequestBody> body = new HashMap<>();
        body.put("property_id", RequestBody.create(Constants.MULTI_PART_FORM_DATA, propertyID));
        // The value is always "no" because this path only removes a property from the favorites.
        body.put("favorite", RequestBody.create(Constants.MULTI_PART_FORM_DATA, "" + "no"));

        wsi.favoriteProperty(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (jsonObject.getString("success").equals("true")) {
                                // Removal uses the position captured at tap time, and
                                // notifyItemRemoved updates only that row rather than rebinding
                                // the whole list.
                                favoritePropertiesArrayList.remove(position);
                                renterSearchPropertiesListAdapter.notifyItemRemoved(position);
                                // After a removal the empty-state text is shown once the last row
                                // is gone.
                                if (favoritePropertiesArrayList.size() > 0) {
                                    textViewNoRecordFound.setVisibility(View.GONE);
                                } else {
                                    textViewNoRecordFound.setVisibility(View.VISIBLE);
                                }
                            } else if (jsonObject.getString("success").equals("false")) {

                                // here will write for showing the error to user
                                Object o = jsonObject.get("error");
                                // Same error handling as the page request: an object's message, or
                                // the first array element's message, is shown.
                                if (o instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObject.getJSONObject("error").getString("message"));
                                } else if (o instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    // A non-2xx status hides the loader and leaves the list unchanged; the error
                    // is reported by HelperMethods.responseNotSuccessful.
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


    /* Block Un block web service */
    private void callBlockUnBlockWebService(final String propertyID, boolean blockProperty, final int position) {
        // Sends property_id and block "yes" or "no". The block value in the response's data object
        // then decides the outcome: "yes" removes the row from the list, any other value keeps it
        // and marks it "no".
        CustomProgressBar.showProgressOnNetworkCall(getActivity());

        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);

        HashMap<String, RequestBody> body = new HashMap<>();
        body.put("property_id", RequestBody.create(Constants.MULTI_PART_FORM_DATA, propertyID));
        // The request value comes from the toggle computed in onCardItemClick.
        if (blockProperty) {
            body.put("block", RequestBody.create(Constants.MULTI_PART_FORM_DATA, "" + "yes"));
        } else {
            body.put("block", RequestBody.create(Constants.MULTI_PART_FORM_DATA, "" + "no"));
        }

        wsi.blockProperty(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (jsonObject.getString("success").equals("true")) {
                                JSONObject innerObject = jsonObject.getJSONObject("data");
                                // The server's returned value, not the value that was requested,
                                // decides whether the row is removed or kept.
                                String block = innerObject.getString("block");
                                PropertyBean propertyBean = favoritePropertiesArrayList.get(position);
                                if (block.equals("yes")) {
                                    propertyBean.setBlock(block);
                                    // A blocked property is taken out of the list, and only its
                                    // row is animated away.
                                    favoritePropertiesArrayList.remove(position);
                                    renterSearchPropertiesListAdapter.notifyItemRemoved(position);
                                    if (favoritePropertiesArrayList.size() > 0) {
                                        textViewNoRecordFound.setVisibility(View.GONE);
                                    } else {
                                        textViewNoRecordFound.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // For any value other than "yes" the bean is stored back as
                                    // "no" and the whole list is rebound so the row reflects the
                                    // new state.
                                    propertyBean.setBlock("no");
                                    favoritePropertiesArrayList.set(position, propertyBean);
                                    renterSearchPropertiesListAdapter.notifyDataSetChanged();
                                }
                            } else if (jsonObject.getString("success").equals("false")) {

                                // here will write for showing the error to user
                                Object o = jsonObject.get("error");
                                if (o instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObject.getJSONObject("error").getString("message"));
                                } else if (o instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(getActivity(), jsonObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    // A non-2xx status hides the loader and leaves the row as it was.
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
                // On a failed request the loader is hidden and a generic HTTP error dialog is
                // shown; the list is not changed.
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(getActivity(), HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

}

/*
 * Shows a paged list of the agent's properties with their view counts, loaded from the server
 * under one of three filters: "all", "week" or a "date" range. A fresh load clears the list,
 * resets the paging fields and requests page 1. The response callback parses the page, appends it
 * to the shared list and installs a scroll listener. When the user reaches the end of the list,
 * that listener asks for the next page, and restorePaging undoes the page advance if that request
 * fails. A horizontal date strip and a date picker fill the start and end dates that the "date"
 * filter sends; its request waits for the Done button.
 */
package com.syreza.agent.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.agent.adapter.MetricsAdapter;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.date.DateFormatter;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.modal.PropertyBean;
import com.syreza.common.modal.PropertyImagesBean;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;
import com.syreza.renter.adapter.CalenderAdapter;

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

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Receives clicks from the back button, the filter toggle, the three filter tabs, both date fields
 * and Done. The calendar arrow buttons use listenerForScreen instead.
 */
public class Metrics extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView agentMetrics;
    private MetricsAdapter metricsAdapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<PropertyBean> metricsArrayList;
    /**
     * The first three are read from the list's layout manager inside the scroll listener.
     * totalPagesInList comes from the server's last_page and stays 0 until a page that carries it
     * has been parsed.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount, totalPagesInList;
    /**
     * Gate for load-more: true means a scroll near the end may start the next page request.
     */
    private boolean loadMoreDataFromServer;
    private RelativeLayout loadMoreLayout;
    private TextView textViewNoRecordFound;
    /**
     * One-based page index, sent as the "page" parameter; a fresh load resets it to 1.
     */
    private int pageNumberShowing;
    private LinearLayout filter;
    /**
     * Sent as the "type" parameter. It is "all", "week" or "date", and it also picks the wording
     * of each item's views label.
     */
    private String TYPE_SERVER = "all";
    private TextView filterType;
    private RelativeLayout moveBack;
    private RecyclerView dateRecyclerViewHorizontal;
    private TextView monthAndYear;
    private RelativeLayout moveBackwardCalendar, moveForwardCalendar;
    private RelativeLayout layoutFilter;
    private RelativeLayout layoutCalendar;
    private LinearLayout layoutStartDate, layoutEndDate;
    /**
     * True only while page 1 of a fresh load is in flight. It shows the full-screen loader and
     * tells restorePaging not to roll back the page number.
     */
    private boolean showProgressBarLoading = false;
    private TextView week, date, all, editText_startDate, editText_endDate, done;
    int sky_blue_color;
    /**
     * Holds one date per day, and selectedDateArray holds a flag at the same index. The calendar
     * adapter reads both lists.
     */
    private ArrayList<Date> datesArray;
    private Calendar calenderObject;
    private CalenderAdapter calendarAdapter;
    private ArrayList<Boolean> selectedDateArray;
    private LinearLayoutManager horizontalDateLayoutManager;
    /**
     * The year-month-day text of the strip date last tapped or scrolled to.
     */
    private String dateSelectedStr = "";
    int theme_color_for_whole_app;
    /**
     * Tells the date picker callback whether the picked day is the start date or the end date.
     */
    private boolean isStartDate = true;
    /**
     * Unpadded year-month-day strings from the picker, sent as start_date and end_date only when
     * the type is "date".
     */
    private String start_date = "", end_date = "";
    /**
     * The latest request enqueued. The callback compares against it so that a response from an
     * older request is dropped.
     */
    private Call<ResponseBody> currentCall;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_metrics);
        // Must run before any request, because the list, the adapter and every view used later are
        // created here.
        initViews();
        // Without a connection only a dialog appears; no request is sent and the list stays empty.
        if (CheckInternet.isInternetOn(Metrics.this)) {
            callFreshListingAPI();
        } else {
            DialogConstant.showInternetNotWorking(Metrics.this);
        }
    }

    private void callFreshListingAPI() {
        // Clearing the list and notifying the adapter first removes the old rows before any new
        // page arrives, so two filters' rows never mix.
        metricsArrayList.clear();
        metricsAdapter.notifyDataSetChanged();
        // Resets paging so the request below asks for page 1 with the loader shown.
        setPaginationData();
        getMetricsWebService();
    }

    private void getMetricsWebService() {

        // Only the first page of a fresh load shows the blocking loader. Load-more requests show
        // the small loadMoreLayout instead.
        if (showProgressBarLoading) {
            CustomProgressBar.showProgressOnNetworkCall(Metrics.this);
        }

        WebServiceInterface iWebServiceInterface = ApiFactory.getRetrofitClientWithHeader(Metrics.this).create(WebServiceInterface.class);
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(pageNumberShowing));
        map.put("type", TYPE_SERVER);
        // The "date" type also needs the picked range; other types send only page and type.
        if (TYPE_SERVER.equalsIgnoreCase("date")) {
            map.put("start_date", start_date);
            map.put("end_date", end_date);
        }
        Call<ResponseBody> call = iWebServiceInterface.metricsProperties(map);
        // Stored before enqueueing, so by the time any response arrives it can be compared with
        // the latest request.
        currentCall = call;
        callWebServiceMethod(call);
    }

    private void callWebServiceMethod(Call<ResponseBody> call) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Drops a response from an older request, for example one for page 1 of "all" that
                // arrives after the user has switched to "week".
                if (call != currentCall) {
                    return;
                }
                if (response.isSuccessful()) {

                    if (response.code() == 200) {
                        try {
                            // The loader is hidden before parsing, so a JSON error below cannot
                            // leave it on screen.
                            CustomProgressBar.hideLoader();
                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (jsonObject.getString("success").equals("true")) {
                                // Closes the filter panel once a list arrives, so the panel shuts
                                // after a filter choice succeeds.
                                layoutFilter.setVisibility(View.GONE);
                                parseMetricsPropertyData(jsonObject.getJSONObject("property"));
                            } else if (jsonObject.getString("success").equals("false")) {
                                // The server sends "error" either as one object or as an array;
                                // for an array, only the first message is shown.
                                Object checkErrorObj = jsonObject.get("error");
                                if (checkErrorObj instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(Metrics.this, jsonObject.getJSONObject("error").getString("message"));
                                } else if (checkErrorObj instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(Metrics.this, jsonObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                                // A rejected page request rolls paging back, so scrolling can ask
                                // for the same page again.
                                restorePaging();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unparsable body text counts as a failed request for paging.
                            restorePaging();
                        }
                    }
                } else {
                    if (!response.isSuccessful()) {
                        // A non-2xx status hides the loader and rolls paging back before the
                        // helper reports the error.
                        CustomProgressBar.hideLoader();
                        restorePaging();
                        try {
                            HelperMethods.responseNotSuccessful(response, Metrics.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failure: the loader is hidden, paging is rolled back and a
                // generic HTTP error dialog is shown.
                CustomProgressBar.hideLoader();
                restorePaging();
                DialogConstant.showErrorMessageHTTP(Metrics.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    private void parseMetricsPropertyData(JSONObject jsonObject) {
        try {
            // Reopens the load-more gate. The scroll listener closed it when it sent this request.
            loadMoreLayout.setVisibility(View.GONE);
            loadMoreDataFromServer = true;
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            // last_page sets the upper bound for load-more. With last_page "3", pages 2 and 3 can
            // be requested and page 4 cannot.
            if (jsonObject.has("last_page") && !jsonObject.getString("last_page").equalsIgnoreCase("null") && !jsonObject.getString("last_page").equalsIgnoreCase("")) {
                totalPagesInList = Integer.parseInt(jsonObject.getString("last_page"));
            }

            // Each array element becomes one bean appended after the rows of earlier pages.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject properties = jsonArray.getJSONObject(i);
                    PropertyBean property = new PropertyBean();

                    // A JSON null reads back as the text "null", so each field is copied only when
                    // its key is present, not "null" and not empty. Otherwise the bean keeps its
                    // own default.
                    if (properties.has("similarProperty") && !properties.getString("similarProperty").equalsIgnoreCase("null") && !properties.getString("similarProperty").equalsIgnoreCase("")) {
                        property.setSimilarProperty(properties.getString("similarProperty"));
                    }

                    if (properties.has("totalViews") && !properties.getString("totalViews").equalsIgnoreCase("null") && !properties.getString("totalViews").equalsIgnoreCase("")) {
                        // The label depends on the filter active at parse time. For example, with
                        // "week" and totalViews 12 it reads "Total views in week: 12".
                        if (TYPE_SERVER.equalsIgnoreCase("week")) {
                            property.setPropertyViews("Total views in week: " + properties.getString("totalViews"));
                        } else if (TYPE_SERVER.equalsIgnoreCase("date")) {
                            property.setPropertyViews("Total views:" + properties.getString("totalViews"));
                        } else if (TYPE_SERVER.equalsIgnoreCase("all")) {
                            property.setPropertyViews("Total views till today: " + properties.getString("totalViews"));
                        }
                    }

                    if (properties.has("id") && !properties.getString("id").equalsIgnoreCase("null") && !properties.getString("id").equalsIgnoreCase("")) {
                        property.setId(properties.getString("id"));
                    }

                    // Unlike the other fields, a present but null or empty block is stored as
                    // "no". An absent key leaves the bean's default.
                    if (properties.has("block")) {
                        if (properties.getString("block").equalsIgnoreCase("null") || properties.getString("block").equalsIgnoreCase("")) {
                            property.setBlock("no");
                        } else {
                            property.setBlock(properties.getString("block"));
                        }
                    }

                    // Same rule as block: present but null or empty becomes "no".
                    if (properties.has("favorite")) {
                        if (properties.getString("favorite").equalsIgnoreCase("null") || properties.getString("favorite").equalsIgnoreCase("")) {
                            property.setFavorite("no");
                        } else {
                            property.setFavorite(properties.getString("favorite"));
                        }
                    }

                    if (properties.has("agent_id") && !properties.getString("agent_id").equalsIgnoreCase("null") && !properties.getString("agent_id").equalsIgnoreCase("")) {
                        property.setAgentId(properties.getString("agent_id"));
                    }

                    if (properties.has("property_name") && !properties.getString("property_name").equalsIgnoreCase("null") && !properties.getString("property_name").equalsIgnoreCase("")) {
                        property.setPropertyName(properties.getString("property_name"));
                    }

                    if (properties.has("unit") && !properties.getString("unit").equalsIgnoreCase("null") && !properties.getString("unit").equalsIgnoreCase("")) {
                        property.setUnit(properties.getString("unit"));
                    }

                    if (properties.has("monthly_rent") && !properties.getString("monthly_rent").equalsIgnoreCase("null") && !properties.getString("monthly_rent").equalsIgnoreCase("")) {
                        property.setMonthlyRent(properties.getString("monthly_rent"));
                    }

                    if (properties.has("address1") && !properties.getString("address1").equalsIgnoreCase("null") && !properties.getString("address1").equalsIgnoreCase("")) {
                        property.setAddress1(properties.getString("address1"));
                    }

                    if (properties.has("address2") && !properties.getString("address2").equalsIgnoreCase("null") && !properties.getString("address2").equalsIgnoreCase("")) {
                        property.setAddress2(properties.getString("address2"));
                    }

                    if (properties.has("city") && !properties.getString("city").equalsIgnoreCase("null") && !properties.getString("city").equalsIgnoreCase("")) {
                        property.setCity(properties.getString("city"));
                    }

                    if (properties.has("state") && !properties.getString("state").equalsIgnoreCase("null") && !properties.getString("state").equalsIgnoreCase("")) {
                        property.setState(properties.getString("state"));
                    }

                    if (properties.has("country") && !properties.getString("country").equalsIgnoreCase("null") && !properties.getString("country").equalsIgnoreCase("")) {
                        property.setCountry(properties.getString("country"));
                    }

                    if (properties.has("zip_code") && !properties.getString("zip_code").equalsIgnoreCase("null") && !properties.getString("zip_code").equalsIgnoreCase("")) {
                        property.setZipCode(properties.getString("zip_code"));
                    }

                    if (properties.has("no_bedroom") && !properties.getString("no_bedroom").equalsIgnoreCase("null") && !properties.getString("no_bedroom").equalsIgnoreCase("")) {
                        property.setNoBedroom(properties.getString("no_bedroom"));
                    }

                    if (properties.has("no_bathroom") && !properties.getString("no_bathroom").equalsIgnoreCase("null") && !properties.getString("no_bathroom").equalsIgnoreCase("")) {
                        property.setNoBathroom(properties.getString("no_bathroom"));
                    }

                    if (properties.has("available_beginning_date") && !properties.getString("available_beginning_date").equalsIgnoreCase("null") && !properties.getString("available_beginning_date").equalsIgnoreCase("")) {
                        property.setAvailableBeginningDate(properties.getString("available_beginning_date"));
                    }

                    if (properties.has("brokerage_fee") && !properties.getString("brokerage_fee").equalsIgnoreCase("null") && !properties.getString("brokerage_fee").equalsIgnoreCase("")) {
                        property.setBrokerageFee(properties.getString("brokerage_fee"));
                    }

                    // Latitude and longitude are kept as the server's text, not parsed into
                    // numbers.
                    if (properties.has("lat") && !properties.getString("lat").equalsIgnoreCase("null") && !properties.getString("lat").equalsIgnoreCase("")) {
                        property.setLatitude(properties.getString("lat"));
                    }

                    if (properties.has("long") && !properties.getString("long").equalsIgnoreCase("null") && !properties.getString("long").equalsIgnoreCase("")) {
                        property.setLongitude(properties.getString("long"));
                    }

                    if (properties.has("status") && !properties.getString("status").equalsIgnoreCase("null") && !properties.getString("status").equalsIgnoreCase("")) {
                        property.setStatus(properties.getString("status"));
                    }
                    if (properties.has("exclusivity_agreement") && !properties.getString("exclusivity_agreement").equalsIgnoreCase("null") && !properties.getString("exclusivity_agreement").equalsIgnoreCase("")) {
                        property.setExclusivityAgreement(properties.getString("exclusivity_agreement"));
                    }

                    if (properties.has("propertyTypeName") && !properties.getString("propertyTypeName").equalsIgnoreCase("null") && !properties.getString("propertyTypeName").equalsIgnoreCase("")) {
                        property.setPropertyTypeName(properties.getString("propertyTypeName"));
                    }

                    if (properties.has("propertyDescription") && !properties.getString("propertyDescription").equalsIgnoreCase("null") && !properties.getString("propertyDescription").equalsIgnoreCase("")) {
                        property.setPropertyDescription(properties.getString("propertyDescription"));
                    }

                    if (properties.has("hide_address") && !properties.getString("hide_address").equalsIgnoreCase("null") && !properties.getString("hide_address").equalsIgnoreCase("")) {
                        property.setHide_address(properties.getString("hide_address"));
                    }

                    // Every bean that reaches the add below gets an images list. It is empty when
                    // propertyImages is missing or has zero entries.
                    ArrayList<PropertyImagesBean> propertyImagesBeanArrayList = new ArrayList<>();
                    if (properties.has("propertyImages")) {
                        JSONArray propertyImages = properties.getJSONArray("propertyImages");
                        int counter = propertyImages.length();
                        if (counter > 0) {
                            for (int j = 0; j < counter; j++) {
                                JSONObject jsonObject_Image = propertyImages.getJSONObject(j);
                                PropertyImagesBean propertyImagesBean = new PropertyImagesBean();

                                // Image fields are copied as given, with no check for "null" or
                                // empty text.
                                if (jsonObject_Image.has("id")) {
                                    propertyImagesBean.setId(jsonObject_Image.getString("id"));
                                }
                                if (jsonObject_Image.has("imageUrl")) {
                                    propertyImagesBean.setImageUrl(jsonObject_Image.getString("imageUrl"));
                                }
                                propertyImagesBeanArrayList.add(propertyImagesBean);
                            }
                            property.setPropertyImages(propertyImagesBeanArrayList);
                        } else {
                            property.setPropertyImages(propertyImagesBeanArrayList);
                        }
                    } else {
                        property.setPropertyImages(propertyImagesBeanArrayList);
                    }
                    // Appending keeps earlier pages in place, so the adapter's list grows page by
                    // page.
                    metricsArrayList.add(property);
                } catch (JSONException e) {
                    PrintLog.e("syreza", "Some exception Renter Search Properties " + e.toString());
                    e.printStackTrace();
                }
            }
            // The adapter is notified once after the whole page is appended, not once per item.
            metricsAdapter.notifyDataSetChanged();
            setOnScrollForList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setOnScrollForList() {
        // The "no property" label shows only when no page has added any row.
        if (metricsArrayList.size() > 0) {
            textViewNoRecordFound.setVisibility(View.GONE);
        } else {
            textViewNoRecordFound.setVisibility(View.VISIBLE);
        }

        loadMoreLayout.setVisibility(View.GONE);
        metricsAdapter.notifyDataSetChanged();

        // Listeners are cleared first because this runs after every page; otherwise each page
        // would add another listener and fire duplicate requests.
        agentMetrics.clearOnScrollListeners();
        agentMetrics.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                PrintLog.e("syreza", "onScrolled");
                // Only downward scrolls can trigger load-more.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    // This flag lets only one page request run at a time. It is cleared before the
                    // request and set again in parseMetricsPropertyData, or by restorePaging when
                    // a page request fails or cannot be sent.
                    if (loadMoreDataFromServer) {
                        // The end-of-list check. With 10 items, first visible position 6 and 4
                        // visible rows, 6 + 4 >= 10, so the next page is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loadMoreDataFromServer = false;
                            // The page number goes up before the bound check and is rolled back
                            // only by restorePaging. With last_page 3, scrolling past page 3 moves
                            // it to 4, no request is sent, and the flag stays false.
                            pageNumberShowing++;
                            // Beyond the last page nothing is sent and loadMoreLayout stays
                            // hidden.
                            if (pageNumberShowing <= totalPagesInList) {
                                loadMoreLayout.setVisibility(View.VISIBLE);
                                try {
                                    // Marks this as a load-more request, so no blocking loader
                                    // appears and restorePaging will roll the page back on
                                    // failure.
                                    showProgressBarLoading = false;
                                    if (CheckInternet.isInternetOn(Metrics.this)) {
                                        getMetricsWebService();
                                    } else {
                                        // Offline, the page advance is undone right away so a
                                        // later scroll can try again.
                                        restorePaging();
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
     * Puts paging into the fresh-load state: page 1, no known page count, gate open, blocking
     * loader on.
     */
    private void setPaginationData() {
        totalPagesInList = 0;
        pageNumberShowing = 1;
        loadMoreDataFromServer = true;
        showProgressBarLoading = true;
    }

    /**
     * Undoes the page advance of a load-more request that failed or was not sent, so a later
     * scroll asks for the same page again. A first-page load is left as it is.
     */
    private void restorePaging() {
        if (!showProgressBarLoading) {
            loadMoreLayout.setVisibility(View.GONE);
            // With page 3 failing, the page number returns to 2 and the gate reopens, so the next
            // scroll at the end asks for page 3 again.
            pageNumberShowing = pageNumberShowing - 1;
            loadMoreDataFromServer = true;
        }
    }

    private void initViews() {

        textViewNoRecordFound = (TextView) findViewById(R.id.textViewNoRecordFound);
        textViewNoRecordFound.setText("No property available!");

        loadMoreLayout = (RelativeLayout) findViewById(R.id.loadMoreLayout);
        filterType = (TextView) findViewById(R.id.filterType);
        filterType.setText(HelperMethods.makeFirstLetterUpperCase(TYPE_SERVER));
        // The list is created before the adapter because the adapter is given this same list. The
        // activity later fills it and only calls notify.
        metricsArrayList = new ArrayList<>();
        agentMetrics = (RecyclerView) findViewById(R.id.agentMetrics);
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        moveBack.setOnClickListener(this);
        filter = (LinearLayout) findViewById(R.id.filter);
        filter.setOnClickListener(this);
        metricsAdapter = new MetricsAdapter(Metrics.this, metricsArrayList);
        layoutManager = new LinearLayoutManager(Metrics.this);
        agentMetrics.setLayoutManager(layoutManager);
        agentMetrics.setItemAnimator(new DefaultItemAnimator());
        agentMetrics.setHasFixedSize(true);
        agentMetrics.setAdapter(metricsAdapter);

        dateRecyclerViewHorizontal = (RecyclerView) findViewById(R.id.dateRecyclerViewHorizontal);
        monthAndYear = (TextView) findViewById(R.id.monthAndYear);
        moveBackwardCalendar = (RelativeLayout) findViewById(R.id.moveBackwardCalendar);
        // listenerForScreen is a field initialized when the activity object is built, so it
        // already exists when this line runs.
        moveBackwardCalendar.setOnClickListener(listenerForScreen);
        moveForwardCalendar = (RelativeLayout) findViewById(R.id.moveForwardCalendar);
        moveForwardCalendar.setOnClickListener(listenerForScreen);

        // Runs after the strip and the month header have been looked up, because it sets up both.
        setTodayDate();

        layoutFilter = (RelativeLayout) findViewById(R.id.layoutFilter);
        // Giving the panel a click listener makes it take taps. onClick has no case for its id, so
        // those taps do nothing.
        layoutFilter.setOnClickListener(this);
        layoutCalendar = (RelativeLayout) findViewById(R.id.layoutCalendar);
        week = (TextView) findViewById(R.id.week);
        week.setOnClickListener(this);
        date = (TextView) findViewById(R.id.date);
        date.setOnClickListener(this);
        all = (TextView) findViewById(R.id.all);
        all.setOnClickListener(this);

        layoutStartDate = (LinearLayout) findViewById(R.id.layoutStartDate);
        // Both date fields open the same picker; the click sets isStartDate first to tell them
        // apart.
        layoutStartDate.setOnClickListener(this);

        layoutEndDate = (LinearLayout) findViewById(R.id.layoutEndDate);
        layoutEndDate.setOnClickListener(this);

        editText_startDate = (TextView) findViewById(R.id.editText_startDate);
        editText_endDate = (TextView) findViewById(R.id.editText_endDate);

        // Done starts the "date" request once both dates are filled.
        done = (TextView) findViewById(R.id.done);
        done.setOnClickListener(this);
    }

    private void setTodayDate() {
        // Fill the horizontal strip with the last 720 days, newest first
        datesArray = new ArrayList<>();
        selectedDateArray = new ArrayList<>();
        calenderObject = Calendar.getInstance();
        // Index 0 holds the current moment and index i holds the day i days earlier, so the last
        // of the 720 entries is 719 days back.
        for (int i = 0; i < 720; i++) {
            datesArray.add(calenderObject.getTime());
            selectedDateArray.add(false);
            calenderObject.add(Calendar.DATE, -1);
        }
        calendarAdapter = new CalenderAdapter(this, datesArray, selectedDateArray);
        // Reverse layout places index 0, today, at the far end of the strip, and older days run
        // the other way from it.
        horizontalDateLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        dateRecyclerViewHorizontal.setLayoutManager(horizontalDateLayoutManager);
        // Today is preselected before the adapter is attached, so the first draw already
        // highlights it.
        selectedDateArray.set(0, true);
        dateRecyclerViewHorizontal.setAdapter(calendarAdapter);
        // Seeds the arrow buttons' step position from the layout manager.
        scrollToPosition = horizontalDateLayoutManager.findLastCompletelyVisibleItemPosition();

        calendarAdapter.setOnDateSelected(new CalenderAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View view, int position) {
                // Single selection: the tapped index is set true and every other flag is cleared.
                for (int i = 0; i < selectedDateArray.size(); i++) {
                    if (position == i) {
                        selectedDateArray.set(i, true);

                        Date date = datesArray.get(position);
                        String sDay = (String) DateFormat.format("dd", date);
                        String sYear = (String) DateFormat.format("yyyy", date);
                        String sWeek = (String) DateFormat.format("EEEE", date);
                        String mMonth = (String) DateFormat.format("MMMM", date);
                        PrintLog.v("syreza", "String Day In Number2 ==> " + sDay);
                        PrintLog.v("syreza", "String Year2 ==> " + sYear);
                        PrintLog.v("syreza", "String Week2 ==> " + sWeek);
                        PrintLog.v("syreza", "String Month2 ==> " + mMonth);
                        String Mon = (String) DateFormat.format("MM", date);
                        // Year, two-digit month and two-digit day joined by hyphens, since the
                        // "dd" and "MM" patterns zero-pad.
                        dateSelectedStr = String.valueOf(sYear + "-" + Mon + "-" + sDay);
                        PrintLog.v("String test date", DateFormatter.getFormattedDateForApplication(dateSelectedStr) + "");

                    } else {
                        selectedDateArray.set(i, false);
                    }
                }
                // A full notify redraws every item so the old highlight disappears.
                calendarAdapter.notifyDataSetChanged();
            }
        });


        // As the strip scrolls, the date at the first visible position updates dateSelectedStr and
        // the month and year header.
        dateRecyclerViewHorizontal.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                PrintLog.v("syreza", "onScrolled");
                Date date = datesArray.get(horizontalDateLayoutManager.findFirstVisibleItemPosition());
                String sDay = (String) DateFormat.format("dd", date);
                String sYear = (String) DateFormat.format("yyyy", date);
                String sWeek = (String) DateFormat.format("EEEE", date);
                String mMonth = (String) DateFormat.format("MMMM", date);
                PrintLog.v("syreza", "String Day In Number ==> " + sDay);
                PrintLog.v("syreza", "String Year ==> " + sYear);
                PrintLog.v("syreza", "String Week ==> " + sWeek);
                PrintLog.v("syreza", "String Month ==> " + mMonth);

                String Mon = (String) DateFormat.format("MM", date);
                dateSelectedStr = String.valueOf(sYear + "-" + Mon + "-" + sDay);
                PrintLog.v("String test date", DateFormatter.getFormattedDateForApplication(dateSelectedStr) + "");
                // The header shows the full month name and the four-digit year in upper case.
                monthAndYear.setText(String.valueOf(mMonth + " " + sYear).toUpperCase());

            }
        });

    }

    private void setSelected(View v) {
        // Colours are read on each call; the chosen tab gets the theme colour and the other two
        // get sky blue.
        sky_blue_color = getResources().getColor(R.color.sky_blue_color);
        theme_color_for_whole_app = getResources().getColor(R.color.theme_color_for_whole_app);
        switch (v.getId()) {
            case R.id.week:
                week.setTextColor(theme_color_for_whole_app);
                date.setTextColor(sky_blue_color);
                all.setTextColor(sky_blue_color);

                // "week" fetches immediately and clears any strip date.
                TYPE_SERVER = "week";
                dateSelectedStr = "";
                filterType.setText(HelperMethods.makeFirstLetterUpperCase(TYPE_SERVER));
                if (CheckInternet.isInternetOn(Metrics.this)) {
                    callFreshListingAPI();
                } else {
                    DialogConstant.showInternetNotWorking(Metrics.this);
                }
                break;
            case R.id.date:
                week.setTextColor(sky_blue_color);
                date.setTextColor(theme_color_for_whole_app);
                all.setTextColor(sky_blue_color);
                // "date" does not fetch; it waits for Done. Closing the gate stops the current
                // list from loading more pages under the new type.
                TYPE_SERVER = "date";
                loadMoreDataFromServer = false;
                filterType.setText(HelperMethods.makeFirstLetterUpperCase(TYPE_SERVER));
                break;
            case R.id.all:
                week.setTextColor(sky_blue_color);
                date.setTextColor(sky_blue_color);
                all.setTextColor(theme_color_for_whole_app);
                TYPE_SERVER = "all";
                dateSelectedStr = "";
                filterType.setText(HelperMethods.makeFirstLetterUpperCase(TYPE_SERVER));
                if (CheckInternet.isInternetOn(Metrics.this)) {
                    callFreshListingAPI();
                } else {
                    DialogConstant.showInternetNotWorking(Metrics.this);
                }
                break;
            // Any other view falls back to the "week" colours without changing the type or
            // fetching.
            default:
                week.setTextColor(theme_color_for_whole_app);
                date.setTextColor(sky_blue_color);
                all.setTextColor(sky_blue_color);
                break;
        }
    }

    /**
     * Closes the screen and plays the left-to-right transition.
     */
    private void moveBack() {
        finish();
        HelperMethods.animateLeftToRight(Metrics.this);
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, and moveBack then adds the transition
        // animation.
        super.onBackPressed();
        moveBack();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.moveBack:
                moveBack();
                break;
            case R.id.filter:
                // The filter button opens and closes the filter panel.
                if (layoutFilter.getVisibility() == View.GONE) {
                    layoutFilter.setVisibility(View.VISIBLE);
                } else {
                    layoutFilter.setVisibility(View.GONE);
                }
                break;
            case R.id.week:
                // Only the "date" tab shows the calendar area.
                layoutCalendar.setVisibility(View.GONE);
                setSelected(v);
                break;
            case R.id.date:
                layoutCalendar.setVisibility(View.VISIBLE);
                setSelected(v);
                break;
            case R.id.all:
                layoutCalendar.setVisibility(View.GONE);
                setSelected(v);
                break;
            case R.id.layoutStartDate:
                // Must be set before the dialog opens, because onDateSet reads it when the user
                // picks a day.
                isStartDate = true;
                datePicker();
                break;

            case R.id.layoutEndDate:
                isStartDate = false;
                datePicker();
                break;
            case R.id.done:
                // Done does nothing until both the start and the end date are non-blank.
                if (start_date != null && !start_date.trim().equalsIgnoreCase("")
                        && end_date != null && !end_date.trim().equalsIgnoreCase("")) {
                    if (CheckInternet.isInternetOn(Metrics.this)) {
                        callFreshListingAPI();
                    } else {
                        DialogConstant.showInternetNotWorking(Metrics.this);
                    }
                }
                break;
        }
    }

    private void datePicker() {
        // The dialog opens on today, and today is also the latest day either field may pick.
        final Calendar cd = Calendar.getInstance();

        DatePickerDialog datePicker = new DatePickerDialog(Metrics.this, R.style.Calendar,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int selectedyear,
                                          int selectedmonth, int selectedday) {
                        Calendar mCalendar = Calendar.getInstance();
                        mCalendar.set(selectedyear, selectedmonth,
                                selectedday);

                        try {
                            // The month from the picker is zero-based, hence the +1, and no value
                            // is zero-padded. selectedmonth 2 and selectedday 5 give the year
                            // followed by "-3-5".
                            String selectedDate = selectedyear + "-" + (selectedmonth + 1) + "-" + selectedday;
                            // The formatted text is shown in the field; the raw selectedDate is
                            // what gets sent to the server.
                            dateStr = DateFormatter.getFormattedDateForApplication(selectedDate);
                            setDate(isStartDate, dateStr, selectedDate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH),
                cd.get(Calendar.DAY_OF_MONTH));

        try {
            if (!isStartDate) {
                // The start date field holds the formatted text of the picked start date. If it
                // cannot be parsed here, the exception skips both the max and the min limits for
                // this dialog.
                Date date = new Date(editText_startDate.getText().toString());
                // For the end date, the range runs from the start date shown in its field up to
                // today.
                datePicker.getDatePicker().setMaxDate(cd.getTimeInMillis());
                cd.setTime(date);
                datePicker.getDatePicker().setMinDate(cd.getTimeInMillis());
            } else {
                // The start date is only capped at today.
                datePicker.getDatePicker().setMaxDate(cd.getTimeInMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        datePicker.show();
    }

    private String dateStr = "";

    /**
     * Stores the raw value for the request and shows the formatted value in the matching field.
     */
    private void setDate(boolean mIsStartDate, String formattedDate, String selectedDate) {
        if (mIsStartDate) {
            start_date = selectedDate;
            editText_startDate.setText(formattedDate);
        } else {
            end_date = selectedDate;
            editText_endDate.setText(formattedDate);
        }

    }

    /**
     * Strip position that the arrow buttons step from, six days per press.
     */
    int scrollToPosition = 0;

    View.OnClickListener listenerForScreen = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.moveForwardCalendar:
                    try {
                        // Steps six positions toward index 0, today. From 20 it goes to 14; at 6
                        // or below it jumps straight to 0.
                        if (scrollToPosition > 6) {
                            scrollToPosition = scrollToPosition - 6;
                            dateRecyclerViewHorizontal.smoothScrollToPosition(scrollToPosition);
                        } else {
                            dateRecyclerViewHorizontal.smoothScrollToPosition(0);
                            PrintLog.v("syreza", "Left Pressed : I can't go left any more");
                        }
                    } catch (Exception e) {
                        PrintLog.v("syreza", "Some Exception While moving backward " + e.toString());
                    }
                    break;
                case R.id.moveBackwardCalendar:
                    try {
                        // Steps six positions toward older days. From 0 it goes to 6, and it stops
                        // once the position passes the array size minus six.
                        if (scrollToPosition <= datesArray.size() - 6) {
                            scrollToPosition = scrollToPosition + 6;
                            dateRecyclerViewHorizontal.smoothScrollToPosition(scrollToPosition);
                        }
                    } catch (Exception e) {
                        PrintLog.v("syreza", "Some Exception While moving forward " + e.toString());
                    }
                    break;
            }
        }
    };

}

/*
 * Shows the existing showings for one property and agent as a list that loads page by page from
 * the server, and lets the user join a showing or go on to propose a new time. onCreate reads the
 * caller, agent id and property id from the intent, then initViews binds the views and gives the
 * adapter the same list object that every later parse appends to, and only then does callFreshAPI
 * reset paging and ask for page one. Each parsed page rebuilds a scroll listener that requests the
 * next page, guarded by loadMoreDataFromServer and totalPagesInList, and restorePaging undoes a
 * page step when a request fails or cannot be sent. Tapping a card's enroll area posts a join
 * request; on success a confirmation dialog closes the screen, returning
 * RES_COE_FOR_JOIN_SHOWING_SUCCESS only when the caller was the agent list.
 */
package com.syreza.renter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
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
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;
import com.syreza.renter.adapter.SeeExistingShowingAdapter;
import com.syreza.renter.modal.ExistingShowingBean;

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
 * Renter side.
 * Only See the Existing showings List. With Join button.
 */

public class SeeExistingShowingActivity extends AppCompatActivity {

    /**
     * Created in initViews around listOfShowings, so notifyDataSetChanged after a parse is enough
     * to redraw the new rows.
     */
    private SeeExistingShowingAdapter seeExistingShowingAdapter = null;
    /**
     * Shared with the adapter; it is cleared on a fresh load and only appended to while paging, so
     * row positions stay valid for callProposeShowingWebService.
     */
    private ArrayList<ExistingShowingBean> listOfShowings;
    private RecyclerView recyclerViewLiveShowing;

    private TextView headerNameToolBar;

    private RelativeLayout loadMoreLayout;
    /**
     * Paging state: totalPagesInList comes from the server's last_page, pageNumberShowing is the
     * page last requested (starting at 1), and the other three are read from the layout manager on
     * each downward scroll.
     */
    private int totalPagesInList, totalItemCount, pageNumberShowing, pastVisibleItems, visibleItemCount;
    private LinearLayoutManager layoutManager;
    /**
     * True when the scroll listener may start a new page request; false while one is in flight or
     * once the last page has passed.
     */
    private boolean loadMoreDataFromServer;

    /**
     * Both ids default to an empty string and are only replaced by non-empty intent extras, so
     * they are never null when put in a request.
     */
    private String agentIDFromIntent = "";
    private String propertyIDFromIntent = "";
    private TextView textViewHeading;
    private RelativeLayout moveBack;
    private TextView textViewProposeNewTime;


    private SyreZaPreference syreZaPreference;

    /**
     * Chooses between the full-screen loader (first page) and only the list footer (later pages).
     */
    private boolean showProgressBarLoading = false;
    private TextView textViewNoRecordFound;

    public static Activity joinLiveShowingActivity;
    /**
     * Request code for ProposeNewTime; onActivityResult reacts only when that screen answers with
     * RES_COE_FOR_JOIN_SHOWING_SUCCESS.
     */
    public static final int REQ_COE_FOR_PROPOSE_NEW_TIME = 4530;
    /**
     * Result code sent back both by ProposeNewTime to this screen and by this screen to an
     * agent-list caller after a successful join.
     */
    public static final int RES_COE_FOR_JOIN_SHOWING_SUCCESS = 4550;

    /**
     * Holds the caller key from the intent; callAfterJoiningShowing and onActivityResult compare
     * it with COMING_FROM_AGENT_LIST to decide whether to set a result.
     */
    private String isComingFrom = "";

    /**
     * The Calligraphy library wraps the base context so that it can apply its fonts to the views
     * this activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renter_see_existing_showing);


        syreZaPreference = new SyreZaPreference(this);


        // NOTE : -------------------------------
        // Get the caller, agent id and property id from the intent.
        getValuesFromIntent();
        PrintLog.e("syreza", "SEE DAY  " + DateFormatter.getDayOnDate("2017-11-2015"));

        // initViews must run before callFreshAPI because it creates listOfShowings, the adapter
        // and loadMoreLayout that the load and parse steps use.
        initViews();


        if (CheckInternet.isInternetOn(this)) {
            callFreshAPI();
        } else {
            DialogConstant.showInternetNotWorking(this);
        }



    }


    // NOTE :  Call fresh API from begning.
    // Clear the old list, load more data and reset the pointers
    private void callFreshAPI() {
        if (CheckInternet.isInternetOn(this)) {
            // setPaginationData clears the list again, so both calls leave it empty before page
            // one is requested.
            listOfShowings.clear();
            setPaginationData();
            callGETExistingShowingAPI();
        } else {
            DialogConstant.showInternetNotWorking(this);
        }
    }


    /**
     * call API to get the existing showings on the property.
     */

    private void callGETExistingShowingAPI() {

        // Only the first page (flag set in setPaginationData) shows the blocking loader; scroll
        // pages clear the flag first and rely on the footer instead.
        if (showProgressBarLoading) {
            CustomProgressBar.showProgressOnNetworkCall(this);
        }

        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);

        PrintLog.e("syreza", "GETTING propertyIDFromIntent " + propertyIDFromIntent);
        PrintLog.e("syreza", "GETTING agentIDFromIntent " + agentIDFromIntent);
        PrintLog.e("syreza", "GETTING pageNumberShowing " + pageNumberShowing);


        // Query parameters: property and agent from the intent, the device time zone, and the page
        // number as text, for example page=2 on the first scroll past the end.
        Map<String, String> map = new HashMap<>();
        map.put("property_id", propertyIDFromIntent);
        map.put("agent_id", agentIDFromIntent);
        map.put("timezone", HelperMethods.getTimeZone());
        map.put("page", String.valueOf(pageNumberShowing));


        Call<ResponseBody> getNotificationListCall = wsi.getShowingsOnProperty(map);
        PrintLog.e("syreza", "CALLING URL " + getNotificationListCall.request().toString());
        getNotificationListCall.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a successful response with status 200 is parsed; the loader is hidden
                // before parsing so it closes even if the body fails to parse.
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            // The server flags success as the string "true" or "false"; on "true"
                            // the paging object is under "data" and its rows under a second "data"
                            // inside it.
                            if (jsonObject.getString("success").equals("true")) {
                                // All is good here. Parse the showing data
                                JSONObject objectData = jsonObject.getJSONObject("data");
                                parseTheShowingData(objectData);
                            } else if (jsonObject.getString("success").equals("false")) {
                                // The error field may be one object or an array of objects; for an
                                // array only the first element's message is shown.
                                Object errorJObjOrJArray = jsonObject.get("error");
                                if (errorJObjOrJArray instanceof JSONObject) {
                                    String errorString = jsonObject.getJSONObject("error").getString("message");
                                    DialogConstant.showMessageFromServer(SeeExistingShowingActivity.this, errorString);
                                } else {
                                    if (errorJObjOrJArray instanceof JSONArray) {
                                        String errorString = jsonObject.getJSONArray("error").getJSONObject(0).getString("message");
                                        DialogConstant.showMessageFromServer(SeeExistingShowingActivity.this, errorString);
                                    }
                                }
                                // A server-side failure steps back the page so the same page can
                                // be requested again on the next scroll.
                                restorePaging();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that cannot be parsed is treated like a failed page: paging
                            // is restored and a generic HTTP error dialog is shown.
                            restorePaging();
                            DialogConstant.showErrorMessageHTTP(SeeExistingShowingActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
                        }
                    }
                } else {
                    if (!response.isSuccessful()) {
                        // HTTP error status: hide the loader, undo the page step, then let
                        // HelperMethods report the response; anything it throws is only logged.
                        CustomProgressBar.hideLoader();
                        restorePaging();
                        try {
                            HelperMethods.responseNotSuccessful(response, SeeExistingShowingActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure follows the same path as an HTTP error but always shows the
                // generic error dialog.
                CustomProgressBar.hideLoader();
                restorePaging();
                DialogConstant.showErrorMessageHTTP(SeeExistingShowingActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);

            }
        });
    }

    // Steps back a load-more page that was not loaded and re-opens the scroll flag.
    private void restorePaging() {
        loadMoreLayout.setVisibility(View.GONE);
        // The flag is only false during a scroll-started request, so the first page (flag true
        // from setPaginationData) never steps back; for example a failed page 3 request resets
        // pageNumberShowing to 2 and the next bottom scroll asks for 3 again.
        if (!loadMoreDataFromServer && pageNumberShowing > 1) {
            pageNumberShowing = pageNumberShowing - 1;
        }
        loadMoreDataFromServer = true;
    }


    /**
     * Reads one page object, updates totalPagesInList, appends each row as an ExistingShowingBean
     * and then refreshes the list and its scroll listener.
     */
    private void parseTheShowingData(JSONObject objectData) {
        try {

            loadMoreLayout.setVisibility(View.GONE);
            // Re-opens paging as soon as a page has arrived, before the rows are read.
            loadMoreDataFromServer = true;
            JSONArray jsonArrayData = objectData.getJSONArray("data");


            // last_page given as the text "null" or an empty string leaves the previous total
            // unchanged; "3", for example, allows scroll requests up to page 3.
            if (objectData.has("last_page")) {
                if (!objectData.getString("last_page").equalsIgnoreCase("null") && !objectData.getString("last_page").equalsIgnoreCase("")) {
                    totalPagesInList = Integer.parseInt(objectData.getString("last_page"));
                }
            }
            // Each row is built on its own, so a JSONException in one row is logged and only that
            // row is left out.
            for (int index = 0; index < jsonArrayData.length(); index++) {
                try {

                    ExistingShowingBean existingShowingBean = new ExistingShowingBean();

                    // Fields are copied only when their key is present, so an absent key leaves
                    // the bean's default for that field.
                    if (jsonArrayData.optJSONObject(index).has("id")) {
                        existingShowingBean.setId(jsonArrayData.getJSONObject(index).optString("id"));

                    }

                    if (jsonArrayData.optJSONObject(index).has("property_id")) {
                        existingShowingBean.setProperty_id(jsonArrayData.getJSONObject(index).optString("property_id"));

                    }

                    if (jsonArrayData.optJSONObject(index).has("agent_id")) {
                        existingShowingBean.setAgent_id(jsonArrayData.getJSONObject(index).optString("agent_id"));

                    }


                    if (jsonArrayData.optJSONObject(index).has("date")) {
                        existingShowingBean.setDate(jsonArrayData.getJSONObject(index).optString("date"));
                    }


                    if (jsonArrayData.optJSONObject(index).has("time")) {
                        existingShowingBean.setTime(jsonArrayData.getJSONObject(index).optString("time"));
                    }


                    // The server's joined value is stored as the bean's status.
                    if (jsonArrayData.optJSONObject(index).has("joined")) {
                        existingShowingBean.setStatus(jsonArrayData.getJSONObject(index).optString("joined"));
                    }


                    if (jsonArrayData.optJSONObject(index).has("join_count")) {
                        existingShowingBean.setJoin_count(jsonArrayData.getJSONObject(index).optString("join_count"));
                    }


                    if (jsonArrayData.optJSONObject(index).has("total_showing_count")) {
                        existingShowingBean.setTotal_showing_count(jsonArrayData.getJSONObject(index).optString("total_showing_count"));
                    }


                    // Rows are appended to what earlier pages loaded, keeping the server order
                    // across pages.
                    listOfShowings.add(existingShowingBean);
                } catch (JSONException e) {

                    PrintLog.e("syreza", "Some exception Renter Search Properties " + e.toString());
                    e.printStackTrace();
                }
            }
            // Any other exception while parsing is only logged, and then the list is neither
            // refreshed nor given a new scroll listener.
            seeExistingShowingAdapter.notifyDataSetChanged();
            setOnScrollForList();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Switches between the no-record message and the heading by list size, then installs the
     * scroll listener that loads further pages.
     */
    private void setOnScrollForList() {


        // An empty first page shows the message chosen in initViews for agent or renter and hides
        // the heading.
        if (listOfShowings.size() > 0) {
            textViewNoRecordFound.setVisibility(View.GONE);
            textViewHeading.setVisibility(View.VISIBLE);
        } else {
            textViewNoRecordFound.setVisibility(View.VISIBLE);
            textViewHeading.setVisibility(View.GONE);
        }

        loadMoreLayout.setVisibility(View.GONE);
        seeExistingShowingAdapter.notifyDataSetChanged();
        // The listener is replaced after each parsed page. It reads the shared fields and the
        // loadMoreDataFromServer flag.
        recyclerViewLiveShowing.clearOnScrollListeners();
        recyclerViewLiveShowing.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                PrintLog.e("syreza", "onScrolled");
                if (dy > 0) //check for scroll down
                {
                    // Get values, total items in the list and position of first item so far
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();


                    // Set to false before the request so that further scroll events cannot start a
                    // second request for the same page. A parsed success response in
                    // parseTheShowingData, or restorePaging after a failed or unsent page
                    // request, sets it back to true.
                    // It also stays false once the page
                    // number passes totalPagesInList, so paging stops for good until callFreshAPI
                    // resets it.
                    if (loadMoreDataFromServer) {
                        // Check whether we are now at the bottom
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // We are at the bottom of the list so we have to call the server for the next list fo data.
                            loadMoreDataFromServer = false;
                            // Old list is kept, increment the page number and call server

                            pageNumberShowing = pageNumberShowing + 1;

                            // Example: with last_page 3, scrolling to the end after page 3 makes
                            // pageNumberShowing 4, which fails this test, so no request is sent
                            // and the flag stays false.
                            if (pageNumberShowing <= totalPagesInList) {
                                // Page incremented is with in the total number of pages in the list
                                loadMoreLayout.setVisibility(View.VISIBLE);
                                // showProgressBarLoading is cleared here, so this and every later
                                // scroll request shows only the footer, not the full-screen
                                // loader.
                                try {
                                    // Call the server only if internet is working
                                    showProgressBarLoading = false;
                                    // When there is no connection, restorePaging hides the footer
                                    // and re-opens the flag so the page can be requested again.
                                    if (CheckInternet.isInternetOn(SeeExistingShowingActivity.this)) {
                                        callGETExistingShowingAPI();
                                    } else {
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
     * Function to set the pagination data.
     */
    private void setPaginationData() {
        listOfShowings.clear();
        totalPagesInList = 0;
        pageNumberShowing = 1;
        loadMoreDataFromServer = true;
        showProgressBarLoading = true;
    }


    /**
     * Binds the views, sets texts by user type, wires the list to its adapter and layout manager,
     * and installs the back, propose and card click handlers.
     */
    private void initViews() {

        // Create the variables and set the default values
        listOfShowings = new ArrayList<>();

        headerNameToolBar = (TextView) findViewById(R.id.headerNameToolBar);
        textViewProposeNewTime = (TextView) findViewById(R.id.textViewProposeNewTime);
        textViewNoRecordFound =(TextView)findViewById(R.id.textViewNoRecordFound);

        PreferenceKeys userTypeKey = PreferenceKeys.LOGGED_IN_USER_TYPE;

        // The logged-in user type from preferences picks the texts: agents get their own title,
        // button text and empty message, while other users keep the layout's title and button text
        // and get the renter empty message.
        if (new SyreZaPreference(this).getValue(userTypeKey).equalsIgnoreCase(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
            headerNameToolBar.setText("Existing Showings");
            textViewProposeNewTime.setText("Schedule A New Showing");
            textViewNoRecordFound.setText(getResources().getString(R.string.message_no_data_found_at_existing_showing_agent));
        } else {
            textViewNoRecordFound.setText(getResources().getString(R.string.message_no_data_found_at_existing_showing_renter));
        }
        textViewHeading = (TextView) findViewById(R.id.textViewHeading);
        recyclerViewLiveShowing = (RecyclerView) findViewById(R.id.recyclerViewLiveShowing);
        // The adapter receives the same listOfShowings instance that the parser fills, so the two
        // must not be replaced separately.
        seeExistingShowingAdapter = new SeeExistingShowingAdapter(this, listOfShowings);
        recyclerViewLiveShowing.setAdapter(seeExistingShowingAdapter);
        // The scroll listener reads child count, item count and first visible position from this
        // layout manager to detect the list end.
        layoutManager = new LinearLayoutManager(this);
        recyclerViewLiveShowing.setLayoutManager(layoutManager);
        loadMoreLayout = (RelativeLayout) findViewById(R.id.loadMoreLayout);

        moveBack = (RelativeLayout) findViewById(R.id.moveBack);


        // The toolbar back control closes the screen with the same left-to-right animation as the
        // system back key.
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                HelperMethods.animateLeftToRight(SeeExistingShowingActivity.this);
            }
        });
        textViewProposeNewTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ProposeNewTime receives the same agent and property ids plus a caller key
                // marking this screen, and its result comes back to onActivityResult.
                Intent i = new Intent(SeeExistingShowingActivity.this, ProposeNewTime.class);
                i.putExtra(IntentKeys.AGENT_ID.getKey(), agentIDFromIntent);
                i.putExtra(IntentKeys.PROPERTY_ID.getKey(), propertyIDFromIntent);
                i.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.COMING_FROM_JOIN_EXISTING_SHOWING.getKey());
                startActivityForResult(i, REQ_COE_FOR_PROPOSE_NEW_TIME);
                HelperMethods.animateRightToLeft(SeeExistingShowingActivity.this);
            }
        });

        seeExistingShowingAdapter.setOnCardItemClickListener(new SeeExistingShowingAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View v, int position) {
                int id = v.getId();
                switch (id) {
                    // Only a tap on the card's enroll area starts a join; other views passed to
                    // the listener are ignored.
                    case R.id.linearLayoutEnroll:
                        callProposeShowingWebService(position);
                        break;
                }
            }

        });
    }


    /**
     * Sends a join request for the showing at the given list position as multipart text parts,
     * then shows a confirmation dialog on success.
     */
    private void callProposeShowingWebService(int position) {
        if (CheckInternet.isInternetOn(SeeExistingShowingActivity.this)) {

            // The position comes from the adapter, which shows listOfShowings directly, so it
            // indexes this list.
            final ExistingShowingBean existingShowingBean = listOfShowings.get(position);

            CustomProgressBar.showProgressOnNetworkCall(SeeExistingShowingActivity.this);

            final WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();


            // The renter id is the logged-in user's id from preferences, whatever the user type.
            map.put("renter_id", RequestBody.create(Constants.MULTI_PART_FORM_DATA,
                    syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_ID)));

            map.put("showing_id", RequestBody.create(Constants.MULTI_PART_FORM_DATA,
                    existingShowingBean.getId()));

            map.put("timezone", RequestBody.create(Constants.MULTI_PART_FORM_DATA,
                    HelperMethods.getTimeZone()));

            Call<ResponseBody> call = wsi.joinExistingShowing(map);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {

                                CustomProgressBar.hideLoader();
                                JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                                String status = jsonObject.getString("success");

                                // On success nothing closes yet; the screen closes only after the
                                // user confirms the dialog.
                                if (status.equals("true")) {

                                    // NOTE : If all good then check whether logged in user is renter or agent


                                    if (new SyreZaPreference(SeeExistingShowingActivity.this).getValue(PreferenceKeys.LOGGED_IN_USER_TYPE)
                                            .equalsIgnoreCase(PreferenceKeys.USER_TYPE_AGENT.getKey())) {

                                        // Agents and renters see different confirmation texts, but
                                        // confirming leads to the same callAfterJoiningShowing.
                                        DialogForAction.showDialogForConfirmation(SeeExistingShowingActivity.this, getResources().getString(R.string.message_dialog_confirm_proposed_time_agent), new DialogForAction.OnConfirmedListener() {
                                            @Override
                                            public void onConfirmed() {
                                                callAfterJoiningShowing();
                                            }

                                        });
                                    } else {

                                        DialogForAction.showDialogForConfirmation(SeeExistingShowingActivity.this, getResources().getString(R.string.message_dialog_confirm_proposed_time_renter), new DialogForAction.OnConfirmedListener() {
                                            @Override
                                            public void onConfirmed() {
                                                callAfterJoiningShowing();
                                            }

                                        });
                                    }

                                } else if (jsonObject.getString("success").equals("false")) {
                                    // failure
                                    Object errorJObjOrJArray = jsonObject.get("error");
                                    // Join errors are read the same way as list errors: an error
                                    // object's message or the first message of an error array.
                                    if (errorJObjOrJArray instanceof JSONObject) {
                                        String errorString = jsonObject.getJSONObject("error").getString("message");
                                        DialogConstant.showMessageFromServer(SeeExistingShowingActivity.this, errorString);
                                    } else {
                                        if (errorJObjOrJArray instanceof JSONArray) {
                                            String errorString = jsonObject.getJSONArray("error").getJSONObject(0).getString("message");
                                            DialogConstant.showMessageFromServer(SeeExistingShowingActivity.this, errorString);
                                        }
                                    }
                                }


                            } catch (JSONException e) {
                                // A body that cannot be parsed is only logged; no dialog is shown
                                // here.
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (!response.isSuccessful()) {
                            // HTTP error status: hide the loader and let HelperMethods report the
                            // response; anything it throws is only logged.
                            CustomProgressBar.hideLoader();
                            try {
                                HelperMethods.responseNotSuccessful(response, SeeExistingShowingActivity.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CustomProgressBar.hideLoader();
                    DialogConstant.showErrorMessageHTTP(SeeExistingShowingActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);

                }
            });

        } else {
            DialogConstant.showInternetNotWorking(this);
        }
    }


    /**
     * Copies the caller, agent id and property id from the intent, keeping the empty-string
     * defaults for extras that are missing or empty.
     */
    private void getValuesFromIntent() {
        if (getIntent() != null) {
            if (getIntent().getStringExtra(IntentKeys.COMING_FROM.getKey()) != null && !getIntent().getStringExtra(IntentKeys.COMING_FROM.getKey()).equals("")) {
                isComingFrom = getIntent().getStringExtra(IntentKeys.COMING_FROM.getKey());
            }
            if (getIntent().getStringExtra(IntentKeys.AGENT_ID.getKey()) != null && !getIntent().getStringExtra(IntentKeys.AGENT_ID.getKey()).equals("")) {
                agentIDFromIntent = getIntent().getStringExtra(IntentKeys.AGENT_ID.getKey());
            }
            if (getIntent().getStringExtra(IntentKeys.PROPERTY_ID.getKey()) != null && !getIntent().getStringExtra(IntentKeys.PROPERTY_ID.getKey()).equals("")) {
                propertyIDFromIntent = getIntent().getStringExtra(IntentKeys.PROPERTY_ID.getKey());
            }
        }
    }


    /**
     * Closes the screen after a confirmed join, setting RES_COE_FOR_JOIN_SHOWING_SUCCESS first
     * only when the caller is the agent list so that screen can react.
     */
    private void callAfterJoiningShowing() {
        if (isComingFrom.equals(IntentKeys.COMING_FROM_AGENT_LIST.getKey())) {
            setResult(RES_COE_FOR_JOIN_SHOWING_SUCCESS, new Intent());
            finish();
            HelperMethods.animateLeftToRight(SeeExistingShowingActivity.this);
        } else {
            finish();
            HelperMethods.animateLeftToRight(SeeExistingShowingActivity.this);
        }

    }

    @Override
    public void onBackPressed() {
        // The default back handling is followed by finish and the left-to-right animation that the
        // other exits also use.
        super.onBackPressed();
        finish();
        HelperMethods.animateLeftToRight(SeeExistingShowingActivity.this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful join made on ProposeNewTime closes this screen too, passing the success
        // code on only to an agent-list caller; other results leave the screen open.
        if (requestCode == REQ_COE_FOR_PROPOSE_NEW_TIME && resultCode == RES_COE_FOR_JOIN_SHOWING_SUCCESS) {
            if (isComingFrom.equals(IntentKeys.COMING_FROM_AGENT_LIST.getKey())) {
                setResult(RES_COE_FOR_JOIN_SHOWING_SUCCESS, new Intent());
                finish();

            } else {
                finish();
            }
        }
    }
}

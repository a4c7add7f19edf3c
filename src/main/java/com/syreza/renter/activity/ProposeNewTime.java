/*
 * A screen for proposing a property showing: the user picks a day from a horizontal strip of
 * dates, then a start time from AM or PM tabs, confirms it, and the choice is posted to the
 * server. onCreate reads the caller's extras, builds the date strip and then requests the time
 * slots. The slot response fills amSlots and pmSlots, and only then are the tabs and the slot grid
 * built. The date listeners write dateSelectedForAPI and the slot click handler writes
 * timeSelectedForAPI. Both fields, together with the agent and property ids from the intent, are
 * read when the proposal request is sent.
 */
package com.syreza.renter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.syreza.renter.adapter.CalenderAdapter;
import com.syreza.renter.adapter.ShowingSlotsAdapter;
import com.syreza.renter.modal.SlotsOfShowingBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProposeNewTime extends AppCompatActivity {

    private TabLayout slotsTabLayout;

    /**
     * Tags for which list the grid is showing, stored in selectedSlot. The slot click handler uses
     * the tag to pick its AM or PM branch.
     */
    private final int AM_SLOT = 101;
    private final int PM_SLOT = 102;
    /**
     * Stays 0 until setForAMSlots or setForPMSlots runs, so a click before then matches neither
     * branch and does nothing.
     */
    private int selectedSlot;
    private RecyclerView recyclerViewSlots;
    private ShowingSlotsAdapter showingSlotsAdapter;
    /**
     * amSlots and pmSlots hold every parsed slot. listOfSlots is the list the grid adapter
     * displays; its contents are swapped in place between the two.
     */
    private ArrayList<SlotsOfShowingBean> amSlots, pmSlots, listOfSlots;

    private TextView headerNameToolBar;
    private RelativeLayout moveBack;

    /**
     * Every parsed slot is given SLOT_STATUS_AVAILABLE, and the click handlers act only on slots
     * with that status.
     */
    public static final int SLOT_STATUS_BOOKED = 103;
    public static final int SLOT_STATUS_AVAILABLE = 104;


    private RecyclerView dateRecyclerViewHorizontal;
    private CalenderAdapter calendarAdapter;
    private TextView monthAndYear;
    private RelativeLayout moveBackwardCalendar, moveForwardCalendar;
    /**
     * datesArray and selectedDateArray run in parallel: index i of the flag list marks whether day
     * i of the strip is highlighted.
     */
    private ArrayList<Date> datesArray;
    private Calendar calenderObject;
    private ArrayList<Boolean> selectedDateArray;
    private LinearLayoutManager horizontalDateLayoutManager;
    /**
     * These start as "" so equals() and string concatenation never meet null. A value that is
     * never set is posted as an empty form field.
     */
    private String dateSelectedForAPI = "", agentIDFromIntent = "", propertyIDFromIntent = "", timeSelectedForAPI = "";
    /**
     * Holds the COMING_FROM extra. moveBack and moveBackToScreenAfterSuccess compare it to decide
     * whether to set a result code on exit.
     */
    private String isComingFrom = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the library's custom fonts apply to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_propose_new_time);
        // Extras are read before anything else, so the ids are in place long before the proposal
        // can be sent.
        getValuesFromIntent();
        headerNameToolBar = (TextView) findViewById(R.id.headerNameToolBar);
        SyreZaPreference preferences = new SyreZaPreference(this);
        // The user type is compared case-insensitively with the agent key; only agents get the
        // alternative header, and others keep the layout's text.
        if (preferences.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equalsIgnoreCase(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
            headerNameToolBar.setText("Schedule A New Showing");
        }

        dateRecyclerViewHorizontal = (RecyclerView) findViewById(R.id.dateRecyclerViewHorizontal);
        monthAndYear = (TextView) findViewById(R.id.monthAndYear);
        moveBackwardCalendar = (RelativeLayout) findViewById(R.id.moveBackwardCalendar);
        moveBackwardCalendar.setOnClickListener(listenerForScreen);
        moveForwardCalendar = (RelativeLayout) findViewById(R.id.moveForwardCalendar);
        moveForwardCalendar.setOnClickListener(listenerForScreen);
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveBack();
            }
        });
        // The date strip is built before the slot request is sent. Its tap listener touches the
        // slot lists only through loops over them, and those loops do nothing while the lists are
        // still empty.
        setTodayDate();

        // The slot lists are created here, before the request that fills them. Without a
        // connection they stay empty and the slot grid is never built.
        amSlots = new ArrayList<>();
        pmSlots = new ArrayList<>();
        listOfSlots = new ArrayList<>();
        // With a connection the slot request runs asynchronously, and its callback later builds
        // the grid.
        if (CheckInternet.isInternetOn(ProposeNewTime.this)) {
            getTimeSlotsWebService();
        } else {
            DialogConstant.showInternetNotWorking(ProposeNewTime.this);
        }
    }

    /**
     * Copies each extra into its field only when it is present and not empty; otherwise the field
     * keeps its "" default.
     */
    private void getValuesFromIntent() {
        if (getIntent() != null && getIntent().getStringExtra(IntentKeys.COMING_FROM.getKey()) != null && !getIntent().getStringExtra(IntentKeys.COMING_FROM.getKey()).equals("")) {
            isComingFrom = getIntent().getStringExtra(IntentKeys.COMING_FROM.getKey());
        }
        if (getIntent() != null && getIntent().getStringExtra(IntentKeys.AGENT_ID.getKey()) != null && !getIntent().getStringExtra(IntentKeys.AGENT_ID.getKey()).equals("")) {
            agentIDFromIntent = getIntent().getStringExtra(IntentKeys.AGENT_ID.getKey());
        }
        if (getIntent().getStringExtra(IntentKeys.PROPERTY_ID.getKey()) != null && !getIntent().getStringExtra(IntentKeys.PROPERTY_ID.getKey()).equals("")) {
            propertyIDFromIntent = getIntent().getStringExtra(IntentKeys.PROPERTY_ID.getKey());
        }
    }

    /**
     * Fetches the AM and PM slot lists. A successful reply goes to parseGetTimeSlotsData; server,
     * HTTP and network errors are shown in dialogs instead.
     */
    private void getTimeSlotsWebService() {
        CustomProgressBar.showProgressOnNetworkCall(ProposeNewTime.this);
        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);
        Call<ResponseBody> call = wsi.getTimeSlots();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The loader is hidden inside this branch, before the body is parsed, so it is
                    // already gone by the time any dialog appears.
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            // The body is expected to have a "success" string of "true" or
                            // "false". A missing key or malformed JSON lands in the catch, where
                            // it is only printed.
                            JSONObject respObj = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (respObj.getString("success").equals("true")) {
                                parseGetTimeSlotsData(respObj.getJSONObject("data"));
                            } else if (respObj.getString("success").equals("false")) {
                                // The server may send "error" either as an object or as an array.
                                // For an array, only the first element's message is shown.
                                Object error = respObj.get("error");
                                if (error instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(ProposeNewTime.this, respObj.getJSONObject("error").getString("message"));
                                } else if (error instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(ProposeNewTime.this, respObj.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } else if (!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    try {
                        HelperMethods.responseNotSuccessful(response, ProposeNewTime.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures such as timeouts or no route only hide the loader and show a
                // generic HTTP error; the slot lists stay empty.
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(ProposeNewTime.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /**
     * Turns the "AM" and "PM" arrays into slot beans, appending to amSlots and pmSlots, and then
     * builds the tabs and grid. A missing "AM" array aborts everything; a missing "PM" array keeps
     * the AM slots but still skips building the grid, because both land in the outer catch before
     * setForRecyclerViewOfSlots.
     */
    private void parseGetTimeSlotsData(JSONObject responseData) {
        PrintLog.v("syreza", "------parse Get Time Slot sData-->>>> ");
        try {
            JSONArray amArray = responseData.getJSONArray("AM");
            for (int i = 0; i < amArray.length(); i++) {
                JSONObject amObject = amArray.getJSONObject(i);
                SlotsOfShowingBean slotsOfShowingBean = new SlotsOfShowingBean();
                try {
                    slotsOfShowingBean.setTime(amObject.getString("start_time"));
                    slotsOfShowingBean.setTimeInTwelveHour(amObject.getString("start_time"));
                    // The server sends a bare start time, so the period is appended before
                    // converting to 24-hour form. For example, a start_time of "10:00" becomes the
                    // input "10:00 am".
                    slotsOfShowingBean.setTimeInTwentyFourHour(DateFormatter.getSlotTimeIn24HoursBy12(amObject.getString("start_time") + " am"));
                    // The enable flag is first computed against today's date. It is recomputed for
                    // the chosen day when a date in the strip is tapped.
                    slotsOfShowingBean.setEnable(DateFormatter.setEnableShowing(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()), amObject.getString("start_time") + " am"));
                    slotsOfShowingBean.setSlotStatus(SLOT_STATUS_AVAILABLE);
                    amSlots.add(slotsOfShowingBean);
                } catch (Exception e) {
                    PrintLog.v("syreza", "----AM---EXCEPTION-->>>> " + e.toString());
                    e.printStackTrace();
                }
            }
            // Same steps as the AM loop, but with " pm" appended, filling pmSlots.
            JSONArray pmArray = responseData.getJSONArray("PM");
            for (int j = 0; j < pmArray.length(); j++) {
                JSONObject pmObject = pmArray.getJSONObject(j);
                SlotsOfShowingBean slotsOfShowingBean = new SlotsOfShowingBean();
                try {
                    slotsOfShowingBean.setTime(pmObject.getString("start_time"));
                    slotsOfShowingBean.setTimeInTwelveHour(pmObject.getString("start_time"));
                    slotsOfShowingBean.setTimeInTwentyFourHour(DateFormatter.getSlotTimeIn24HoursBy12(pmObject.getString("start_time") + " pm"));
                    slotsOfShowingBean.setEnable(DateFormatter.setEnableShowing(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()), pmObject.getString("start_time") + " pm"));
                    slotsOfShowingBean.setSlotStatus(SLOT_STATUS_AVAILABLE);
                    pmSlots.add(slotsOfShowingBean);
                } catch (Exception e) {
                    PrintLog.v("syreza", "---PM----EXCEPTION-->>>> " + e.toString());
                    e.printStackTrace();
                }
            }
            PrintLog.v("syreza", "-------AM SLOTS SIZE -->>>> " + amSlots.size());
            PrintLog.v("syreza", "-------PM SLOTS SIZE-->>>> " + pmSlots.size());
            // Runs only after both arrays are parsed, so the adapter is created only once the slot
            // data exists.
            setForRecyclerViewOfSlots();
        } catch (Exception e) {
            PrintLog.v("syreza", "-------OUTER -EXCEPTION-->>>> " + e.toString());
            e.printStackTrace();
        }
    }


    /**
     * All three branches finish the screen with a left-to-right transition. None of them calls
     * setResult, so the caller gets no success code from this path.
     */
    private void moveBack() {
        if (isComingFrom.equals(IntentKeys.COMING_FROM_AGENT_LIST.getKey())) {
            finish();
            HelperMethods.animateLeftToRight(this);
        } else if (isComingFrom.equals(IntentKeys.COMING_FROM_JOIN_EXISTING_SHOWING.getKey())) {
            finish();
            HelperMethods.animateLeftToRight(this);
        } else {
            finish();
            HelperMethods.animateLeftToRight(ProposeNewTime.this);
        }
    }


    /**
     * Adds the AM and PM tabs with custom label views, sets up a four-column grid and its adapter,
     * then shows the AM slots. The AM label starts black and the PM label dark gray, matching tab
     * 0 as the initial selection.
     */
    private void setForRecyclerViewOfSlots() {
        slotsTabLayout = (TabLayout) findViewById(R.id.slotsTabLayout);
        slotsTabLayout.addTab(slotsTabLayout.newTab().setText(getResources().getString(R.string.tab_title_time_am)), 0);
        slotsTabLayout.addTab(slotsTabLayout.newTab().setText(getResources().getString(R.string.tab_title_time_pm)), 1);

        viewTabOne = LayoutInflater.from(this).inflate(R.layout.tabs_view, null);
        tabNameOne = (TextView) viewTabOne.findViewById(R.id.tabName);
        tabNameOne.setText(getResources().getString(R.string.tab_title_time_am));
        tabNameOne.setTextSize(16F);
        tabNameOne.setTextColor(getResources().getColor(R.color.black_text));
        slotsTabLayout.getTabAt(0).setCustomView(viewTabOne);

        viewTabTwo = LayoutInflater.from(this).inflate(R.layout.tabs_view, null);
        tabNameTwo = (TextView) viewTabTwo.findViewById(R.id.tabName);
        tabNameTwo.setText(getResources().getString(R.string.tab_title_time_pm));
        tabNameTwo.setTextSize(16F);
        tabNameTwo.setTextColor(getResources().getColor(R.color.dark_gray));
        slotsTabLayout.getTabAt(1).setCustomView(viewTabTwo);

        recyclerViewSlots = (RecyclerView) findViewById(R.id.recyclerViewSlots);
        // Four slots per row; for example, 10 AM slots fill two full rows and half of a third.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 4);
        recyclerViewSlots.setItemAnimator(new DefaultItemAnimator());
        recyclerViewSlots.setHasFixedSize(true);
        recyclerViewSlots.setLayoutManager(mGridLayoutManager);
        // This is the list instance the adapter keeps. From here on it must only be changed in
        // place (clear and addAll), never reassigned, or the grid would stop reflecting it.
        listOfSlots = new ArrayList<>();
        showingSlotsAdapter = new ShowingSlotsAdapter(this, listOfSlots);
        recyclerViewSlots.setAdapter(showingSlotsAdapter);
        // Fills the grid with AM slots, which in turn attaches the tab and card listeners.
        setForAMSlots();
    }

    /**
     * The tab label views are kept so the tab listener can swap their colours when the selection
     * changes.
     */
    private TextView tabNameOne;
    private View viewTabOne;
    private TextView tabNameTwo;
    private View viewTabTwo;

    /**
     * Attaches the tab listener, which switches the grid between AM and PM slots, and the card
     * listener, which selects a slot and asks for confirmation. setForAMSlots calls this every
     * time it runs, so the listeners are set again on each switch to AM.
     */
    private void setOnclickForSlots() {
        // On the first call no tab listener is attached yet, so selecting tab 0 here does not call
        // back into setForAMSlots.
        slotsTabLayout.getTabAt(0).select();
        slotsTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                PrintLog.e("ON TAB SELECTED LISTENER", "tab" + tab.getPosition());
                // Position 0 reloads the AM slots and position 1 the PM slots. The active label
                // turns black_text and the other dark_gray.
                if (tab.getPosition() == 0) {
                    setForAMSlots();
                    tabNameOne.setTextColor(getResources().getColor(R.color.black_text));
                    tabNameTwo.setTextColor(getResources().getColor(R.color.dark_gray));
                } else if (tab.getPosition() == 1) {
                    setForPMSlots();
                    tabNameOne.setTextColor(getResources().getColor(R.color.dark_gray));
                    tabNameTwo.setTextColor(getResources().getColor(R.color.black_text));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The adapter reports the tapped position in listOfSlots, which at that moment holds
        // either the AM or the PM slots, depending on selectedSlot.
        showingSlotsAdapter.setOnCardItemClickListener(new ShowingSlotsAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View v, final int position) {
                PrintLog.v("syreza", "--------onCardItemClick-->>>> " + position);
                // Taps on slots that are not AVAILABLE are ignored entirely: no selection change
                // and no dialog.
                if (selectedSlot == AM_SLOT) {
                    if (listOfSlots.get(position).getSlotStatus() == SLOT_STATUS_AVAILABLE) {
                        PrintLog.v("syreza", "--------AM_SLOT-->>>> " + position);
                        // Exactly one slot ends up flagged as selected. For example, with four
                        // slots and position 2 tapped, the flags become false, false, true, false,
                        // and the grid is then refreshed.
                        for (int i = 0; i < listOfSlots.size(); i++) {
                            if (i == position) {
                                PrintLog.v("syreza", "--------i == position-->>>> " + position);
                                if (listOfSlots.get(i).getSlotStatus() == SLOT_STATUS_AVAILABLE) {
                                    listOfSlots.get(i).setSlotSelected(true);
                                    // The 24-hour form is what gets posted; the 12-hour text is
                                    // only shown in the dialog.
                                    timeSelectedForAPI = listOfSlots.get(position).getTimeInTwentyFourHour();
                                    PrintLog.v("syreza", "AM_SLOT TIME FROM SERVER " + listOfSlots.get(i).getTime());
                                    PrintLog.v("syreza", "AM_SLOT TIME IN 24 " + listOfSlots.get(i).getTimeInTwentyFourHour());
                                    PrintLog.v("syreza", "AM_SLOT TIME IN 12 " + listOfSlots.get(i).getTimeInTwelveHour());
                                    // The message combines the day formatted for display with the
                                    // slot's time and an " AM" suffix. Yes posts the proposal; No
                                    // only clears timeSelectedForAPI.
                                    DialogForAction.showDialogForAskQuestion(ProposeNewTime.this, getResources().getString(R.string.dialog_propose_showing),
                                            getResources().getString(R.string.dialog_book_slot_message) + " " +
                                                    DateFormatter.getFormattedDateForApplication(dateSelectedForAPI) + " " +
                                                    getResources().getString(R.string.at_word) + " " + listOfSlots.get(position).getTime() +
                                                    " AM".toUpperCase(), getResources().getString(R.string.button_dialog_yes),
                                            getResources().getString(R.string.button_dialog_no), new DialogForAction.OnAskQuestionListener() {
                                                @Override
                                                public void onAccepted() {
                                                    callProposeShowingWebService();
                                                }

                                                @Override
                                                public void onDeclined() {
                                                    // The slot stays highlighted in the grid after this;
                                                    // only the time field is cleared.
                                                    PrintLog.e("date_formate", "" + DateFormatter.getSlotTimeIn24HoursBy12(listOfSlots.get(position).getTimeInTwelveHour()));
                                                    timeSelectedForAPI = "";
                                                }
                                            });
                                } else {
                                    listOfSlots.get(i).setSlotSelected(false);
                                }
                            } else {
                                listOfSlots.get(i).setSlotSelected(false);
                            }
                        }
                        showingSlotsAdapter.notifyDataSetChanged();
                    }

                } else if (selectedSlot == PM_SLOT) {
                    if (listOfSlots.get(position).getSlotStatus() == SLOT_STATUS_AVAILABLE) {
                        for (int i = 0; i < listOfSlots.size(); i++) {
                            if (i == position) {
                                PrintLog.v("syreza", "--------i == position-->>>> " + position);
                                if (listOfSlots.get(i).getSlotStatus() == SLOT_STATUS_AVAILABLE) {
                                    listOfSlots.get(i).setSlotSelected(true);
                                    timeSelectedForAPI = listOfSlots.get(position).getTimeInTwentyFourHour();
                                    PrintLog.v("syreza", "PM_SLOT TIME FROM SERVER " + listOfSlots.get(i).getTime());
                                    PrintLog.v("syreza", "PM_SLOT TIME IN 24 " + listOfSlots.get(i).getTimeInTwentyFourHour());
                                    PrintLog.v("syreza", "PM_SLOT TIME IN 12 " + listOfSlots.get(i).getTimeInTwelveHour());
                                    DialogForAction.showDialogForAskQuestion(ProposeNewTime.this, getResources().getString(R.string.dialog_propose_showing),
                                            getResources().getString(R.string.dialog_book_slot_message) + " " +
                                                    DateFormatter.getFormattedDateForApplication(dateSelectedForAPI) + " " +
                                                    getResources().getString(R.string.at_word) + " " + listOfSlots.get(position).getTime() +
                                                    " PM".toUpperCase(), getResources().getString(R.string.button_dialog_yes),
                                            getResources().getString(R.string.button_dialog_no), new DialogForAction.OnAskQuestionListener() {
                                                @Override
                                                public void onAccepted() {
                                                    callProposeShowingWebService();
                                                }

                                                @Override
                                                public void onDeclined() {
                                                    timeSelectedForAPI = "";
                                                }
                                            });
                                } else {
                                    listOfSlots.get(i).setSlotSelected(false);
                                }
                            } else {
                                listOfSlots.get(i).setSlotSelected(false);
                            }
                        }
                        showingSlotsAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    /**
     * Posts the chosen property, agent, day and time as multipart fields. On success it shows a
     * confirmation dialog worded for agents or for renters, and confirming it leaves the screen.
     */
    private void callProposeShowingWebService() {
        if (CheckInternet.isInternetOn(ProposeNewTime.this)) {
            CustomProgressBar.showProgressOnNetworkCall(ProposeNewTime.this);
            WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);
            // Every value comes from a field, so any of them that was never set is sent as an
            // empty string.
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("property_id", RequestBody.create(Constants.MULTI_PART_FORM_DATA, propertyIDFromIntent));
            map.put("agent_id", RequestBody.create(Constants.MULTI_PART_FORM_DATA, agentIDFromIntent));
            map.put("date", RequestBody.create(Constants.MULTI_PART_FORM_DATA, dateSelectedForAPI));
            map.put("time", RequestBody.create(Constants.MULTI_PART_FORM_DATA, timeSelectedForAPI));
            // The device time zone is sent so the server can interpret the local date and time.
            map.put("timezone", RequestBody.create(Constants.MULTI_PART_FORM_DATA, HelperMethods.getTimeZone()));
            Call<ResponseBody> call = wsi.proposeShowing(map);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                CustomProgressBar.hideLoader();
                                JSONObject respObj = new JSONObject(HelperMethods.responseYesSuccessful(response));
                                if (respObj.getString("success").equals("true")) {
                                    SyreZaPreference preferences = new SyreZaPreference(ProposeNewTime.this);
                                    // The same preference check as in onCreate; it chooses only
                                    // the wording of the dialog, and both paths end in
                                    // moveBackToScreenAfterSuccess.
                                    if (preferences.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equalsIgnoreCase(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                                        DialogForAction.showDialogForConfirmation(ProposeNewTime.this, getResources().
                                                        getString(R.string.message_dialog_confirm_proposed_time_agent),
                                                new DialogForAction.OnConfirmedListener() {
                                                    @Override
                                                    public void onConfirmed() {
                                                        moveBackToScreenAfterSuccess();
                                                    }
                                                });
                                    } else {
                                        DialogForAction.showDialogForConfirmation(ProposeNewTime.this, getResources().
                                                        getString(R.string.message_dialog_confirm_proposed_time_renter),
                                                new DialogForAction.OnConfirmedListener() {
                                                    @Override
                                                    public void onConfirmed() {
                                                        moveBackToScreenAfterSuccess();
                                                    }
                                                });
                                    }
                                } else if (respObj.getString("success").equals("false")) {
                                    // Error handling is the same as for the slot request: an
                                    // object's message or the first array element's message.
                                    Object error = respObj.get("error");
                                    if (error instanceof JSONObject) {
                                        DialogConstant.showMessageFromServer(ProposeNewTime.this, respObj.getJSONObject("error").getString("message"));
                                    } else if (error instanceof JSONArray) {
                                        DialogConstant.showMessageFromServer(ProposeNewTime.this, respObj.getJSONArray("error").getJSONObject(0).getString("message"));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } else if (!response.isSuccessful()) {
                        CustomProgressBar.hideLoader();
                        try {
                            HelperMethods.responseNotSuccessful(response, ProposeNewTime.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CustomProgressBar.hideLoader();
                    DialogConstant.showErrorMessageHTTP(ProposeNewTime.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
                }
            });
        } else {
            DialogConstant.showInternetNotWorking(ProposeNewTime.this);
        }
    }

    /**
     * When opened from the agent list or from joining an existing showing, it returns
     * SeeExistingShowingActivity.RES_COE_FOR_JOIN_SHOWING_SUCCESS so the caller can react to the
     * new showing. Any other caller gets no result code.
     */
    private void moveBackToScreenAfterSuccess() {
        if (isComingFrom.equals(IntentKeys.COMING_FROM_AGENT_LIST.getKey())) {
            // An empty intent is returned; only the result code carries information.
            setResult(SeeExistingShowingActivity.RES_COE_FOR_JOIN_SHOWING_SUCCESS, new Intent());
            finish();
            HelperMethods.animateLeftToRight(ProposeNewTime.this);
        } else if (isComingFrom.equals(IntentKeys.COMING_FROM_JOIN_EXISTING_SHOWING.getKey())) {
            setResult(SeeExistingShowingActivity.RES_COE_FOR_JOIN_SHOWING_SUCCESS, new Intent());
            finish();
            HelperMethods.animateLeftToRight(ProposeNewTime.this);
        } else {
            finish();
            HelperMethods.animateLeftToRight(ProposeNewTime.this);
        }
    }


    /**
     * Marks AM as active, clears every AM selection flag, copies the AM slots into the adapter's
     * list and rebinds the listeners.
     */
    private void setForAMSlots() {
        selectedSlot = AM_SLOT;
        // Clearing listOfSlots only empties the shared list; the beans themselves stay in amSlots.
        listOfSlots.clear();
        for (int i = 0; i < amSlots.size(); i++) {
            amSlots.get(i).setSlotSelected(false);
            PrintLog.v("syreza", "--------AM_SLOT-->>>> " + amSlots.get(i).getTime());
        }
        PrintLog.e("amSlot", "" + amSlots.size());
        // The beans are shared, not copied, so enable and selection changes made through
        // listOfSlots are the same objects held in amSlots.
        listOfSlots.addAll(amSlots);
        PrintLog.e("amSlotlistOfSlots", "" + listOfSlots.size());
        showingSlotsAdapter.notifyDataSetChanged();
        PrintLog.e("Notified to adapter", "" + listOfSlots.size());
        // Rebinding here is how the tab and card listeners get attached the first time, from
        // setForRecyclerViewOfSlots.
        setOnclickForSlots();

    }

    /**
     * Same steps as setForAMSlots for the PM list, except that it does not rebind the listeners.
     */
    private void setForPMSlots() {
        selectedSlot = PM_SLOT;
        listOfSlots.clear();
        for (int i = 0; i < pmSlots.size(); i++) {
            pmSlots.get(i).setSlotSelected(false);
            PrintLog.v("syreza", "--------PM_SLOT-->>>> " + pmSlots.get(i).getTime());

        }
        // Switching tabs always starts with no PM slot selected, because the flags were cleared
        // just above.
        listOfSlots.addAll(pmSlots);
        showingSlotsAdapter.notifyDataSetChanged();
    }


    // Scrolls the date strip six days backward or forward
    View.OnClickListener listenerForScreen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.moveBackwardCalendar:
                    try {
                        // A backward step only moves when more than six days remain. At six or
                        // fewer it jumps to day 0 but leaves scrollToPosition unchanged. For
                        // example, 14 becomes 8, then 8 becomes 2, and after that the strip jumps
                        // to 0 while the stored value stays 2.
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
                case R.id.moveForwardCalendar:
                    try {
                        // Steps forward while the position is at most datesArray.size() - 6, which
                        // is 714 for the 720-day strip. For example, 2 becomes 8.
                        if (scrollToPosition <= (datesArray.size() - 6)) {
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


    /**
     * Target index for the arrow buttons. It is read from the layout manager once and afterwards
     * changed only by the arrows, not by swiping.
     */
    int scrollToPosition = 0;

    /**
     * Builds the 720-day strip, wires it to a horizontal layout, and attaches the tap and scroll
     * listeners that keep the month label and dateSelectedForAPI current.
     */
    private void setTodayDate() {
        datesArray = new ArrayList<>();
        selectedDateArray = new ArrayList<>();
        calenderObject = Calendar.getInstance();
        // 720 consecutive days starting today, with today selected
        for (int i = 0; i < 720; i++) {
            // getTime returns a fresh Date for the current calendar value, so each entry keeps its
            // own day even though the calendar keeps advancing.
            datesArray.add(calenderObject.getTime());
            if (i == 0) {
                selectedDateArray.add(true);
            } else {
                selectedDateArray.add(false);
            }

            calenderObject.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The adapter receives both lists and keeps them; the tap listener changes the flags in
        // place and then notifies it.
        calendarAdapter = new CalenderAdapter(this, datesArray, selectedDateArray);
        dateRecyclerViewHorizontal.setHasFixedSize(true);
        horizontalDateLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        dateRecyclerViewHorizontal.setLayoutManager(horizontalDateLayoutManager);
        dateRecyclerViewHorizontal.setAdapter(calendarAdapter);
        // Read immediately after setAdapter, so it reflects whatever layout has happened by that
        // point rather than a later scroll.
        scrollToPosition = horizontalDateLayoutManager.findLastCompletelyVisibleItemPosition();
        // Tapping a day highlights it, stores it in yyyy-MM-dd form, and recomputes which AM and
        // PM slots are enabled for that day.
        calendarAdapter.setOnDateSelected(new CalenderAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View v, int position) {
                // Only the tapped index keeps true; all other flags are reset, so at most one day
                // is highlighted.
                for (int i = 0; i < selectedDateArray.size(); i++) {
                    if (position == i) {
                        selectedDateArray.set(i, true);
                        Date dateTest = datesArray.get(position);
                        String inTheFormOfDay = (String) android.text.format.DateFormat.format("dd", dateTest);
                        String inTheFormOfYear = (String) android.text.format.DateFormat.format("yyyy", dateTest);
                        String inTheFormOfWeek = (String) android.text.format.DateFormat.format("EE", dateTest);
                        String inTheFormOfMonth = (String) android.text.format.DateFormat.format("MMMM", dateTest);
                        PrintLog.v("syreza", "String Day In Number2 ==> " + inTheFormOfDay);
                        PrintLog.v("syreza", "String Year2 ==> " + inTheFormOfYear);
                        PrintLog.v("syreza", "String Week2 ==> " + inTheFormOfWeek);
                        PrintLog.v("syreza", "String Month2 ==> " + inTheFormOfMonth);
                        String monthInNumberString = (String) android.text.format.DateFormat.format("MM", dateTest);
                        // Built from the zero-padded day, the two-digit month and the four-digit
                        // year, giving the yyyy-MM-dd form the server expects. The weekday and
                        // month name above are only logged.
                        dateSelectedForAPI = String.valueOf(inTheFormOfYear + "-" + monthInNumberString + "-" + inTheFormOfDay);
                        PrintLog.v("String test date", "" + DateFormatter.getFormattedDateForApplication(dateSelectedForAPI));
                        // Every slot's enable flag is recomputed against the tapped day, so times
                        // that are enabled for one day may be disabled for another.
                        for (int j = 0; j < amSlots.size(); j++) {
                            amSlots.get(j).setEnable(DateFormatter.setEnableShowing(new SimpleDateFormat("yyyy-MM-dd").
                                    format(dateTest), amSlots.get(j).getTimeInTwelveHour() + " am"));
                            showingSlotsAdapter.notifyItemChanged(j);

                        }
                        // The same recomputation for the PM slots. The notified index is the loop
                        // index j, which refers to positions in the grid's current list.
                        for (int j = 0; j < pmSlots.size(); j++) {
                            pmSlots.get(j).setEnable(DateFormatter.setEnableShowing(new SimpleDateFormat("yyyy-MM-dd").
                                    format(dateTest), pmSlots.get(j).getTimeInTwelveHour() + " pm"));
                            showingSlotsAdapter.notifyItemChanged(j);
                        }


                    } else {
                        selectedDateArray.set(i, false);
                    }
                }
                // A full refresh redraws the newly highlighted day and clears the old one.
                calendarAdapter.notifyDataSetChanged();
            }
        });
        // Each scroll sets the month label from the first visible day and sets dateSelectedForAPI
        // to the highlighted day, so the date sent is always the one the user selected.
        dateRecyclerViewHorizontal.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                PrintLog.v("syreza", "onScrolled");
                // The label follows the first visible day, not the highlighted one: the month name
                // and four-digit year, upper-cased.
                Date dateTest = datesArray.get(horizontalDateLayoutManager.findFirstVisibleItemPosition());
                String inTheFormOfDay = (String) android.text.format.DateFormat.format("dd", dateTest);
                String inTheFormOfYear = (String) android.text.format.DateFormat.format("yyyy", dateTest);
                String inTheFormOfWeek = (String) android.text.format.DateFormat.format("EE", dateTest);
                String inTheFormOfMonth = (String) android.text.format.DateFormat.format("MMMM", dateTest);
                PrintLog.v("syreza", "String Day In Number ==> " + inTheFormOfDay);
                PrintLog.v("syreza", "String Year ==> " + inTheFormOfYear);
                PrintLog.v("syreza", "String Week ==> " + inTheFormOfWeek);
                PrintLog.v("syreza", "String Month ==> " + inTheFormOfMonth);
                monthAndYear.setText(String.valueOf(inTheFormOfMonth + " " + inTheFormOfYear).toUpperCase());
                // A tap made while the strip is rebinding has no position and clears every flag;
                // the last chosen date is then kept.
                if (selectedDateArray.indexOf(true) != -1) {
                    // The highlighted day is formatted as yyyy-MM-dd, the same form the tap
                    // listener builds.
                    dateSelectedForAPI = String.valueOf(android.text.format.DateFormat.format("yyyy-MM-dd", datesArray.get(selectedDateArray.indexOf(true))));
                }
                PrintLog.v("String test date", "" + DateFormatter.getFormattedDateForApplication(dateSelectedForAPI));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity; moveBack then adds the left-to-right
        // transition without setting a result.
        super.onBackPressed();
        moveBack();
    }
}

/*
 * Shows a paged list of agents for one property and lets the renter phone, email or chat with any
 * of them. onCreate reads the property id, binds the views and requests page 1. Each response is
 * parsed into one shared list that the adapter also holds, and the adapter is then notified. A
 * scroll listener requests later pages until the server's last_page is reached. The paging fields
 * are shared by the request, its callbacks and the listener, and a page failure rolls them back. A
 * tap on a card dials the agent, starts an email, or fetches a chat session token and then opens
 * ChatActivity.
 */
package com.syreza.renter.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.activity.ChatActivity;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.keys.IntentKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;
import com.syreza.renter.adapter.AgentListForContactAdapter;
import com.syreza.renter.modal.AgentShowingAndContactBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One activity owns every step here: it loads the pages, keeps the list and its paging counters,
 * and handles the contact actions for each card.
 */
public class AgentListForContact extends AppCompatActivity {

    /**
     * The adapter is built with this same list object, so pages are appended to it and it is
     * cleared in place, never replaced; a new list would leave the adapter drawing the old one.
     */
    private ArrayList<AgentShowingAndContactBean> allAgentsModelsArrayList;

    private RelativeLayout moveBack, loadMoreLayout;

    RecyclerView recyclerViewContactAgents;
    /**
     * pageNumberShowing is the 1-based page most recently requested. totalPagesInList comes from
     * the server's last_page and stays 0 until a page with that field has been parsed. The other
     * three hold the layout manager's counts from the latest downward scroll.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItems, totalPagesInList, pageNumberShowing;

    /**
     * This is true when another page may be requested. The scroll listener sets it to false while
     * a next-page request is in flight, so repeated scroll events send only one request.
     */
    private  boolean loadMoreDataFromServer;

    private  AgentListForContactAdapter mAgentListForContactAdapter = null;

    LinearLayoutManager layoutManager;
    private TextView textViewNoRecordFound;

    /**
     * The property id is sent as property_id on every page request. It is filled from the intent
     * in getValuesFromIntent.
     */
    private  String propertyIdFromIntent  = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that the Calligraphy library can apply its fonts to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * The order of steps matters. intiViews creates the list and finds loadMoreLayout, and
     * callFreshAPI then clears that list and later toggles that layout, so calling callFreshAPI
     * first would hit null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        /*
         * Overriding the super method
         */
        super.onCreate(savedInstanceState);

        /*
         * Initialize content view of the layout
         */
        setContentView(R.layout.activity_renter_agent_list_with_details);

        /*
         * Get values from the intent
         */
        getValuesFromIntent();

        /*
         * Initialize views bind views
         */
        intiViews();

        /*
         * Call fresh searched agents
         */
        callFreshAPI();
    }

    /**
     * Resets paging and requests page 1, but only when a connection is reported. When offline it
     * only shows the no-internet dialog and makes no request.
     */
    private  void callFreshAPI()
    {
        // When this check fails, the paging fields keep whatever values they had before.
        if(CheckInternet.isInternetOn(this))
        {
            //Fresh call with data again
            setPaginationData();

            //Get Renters list of agents Web Service call
            callGetAgentListWebService(propertyIdFromIntent);
        }

        else
        {
            // No retry is scheduled here, so the list stays as it was until the activity is opened
            // again.
            DialogConstant.showInternetNotWorking(AgentListForContact.this);
        }
    }

    /**
     * This method will set pagination data
     */
    private void setPaginationData()
    {
        // Clearing in place keeps the adapter's reference valid; the adapter is only notified once
        // the first new page has been parsed.
        allAgentsModelsArrayList.clear();
        totalPagesInList = 0;
        // Paging starts at page 1, and the scroll listener adds one for each later page.
        pageNumberShowing = 1;
        loadMoreDataFromServer = true;
        // Only a fresh load turns on the full-screen loader; the scroll listener turns it off, so
        // later pages show only the footer loader.
        showProgressBarLoading = true;

    }

    /**
     * This method will get the values from the intent
     */
    private void getValuesFromIntent()
    {
        // Any exception from reading the extra is swallowed, which leaves the field at its
        // previous value.
        if(getIntent()!=null)
        {
            try {
                if(getIntent()!=null)
                {
                    // getStringExtra returns null when the extra is absent, so the field can
                    // become null here and not the empty default.
                    propertyIdFromIntent = getIntent().getStringExtra(IntentKeys.PROPERTY_ID.getKey());
                    // The empty string is appended so that a null id still logs as text.
                    PrintLog.d("propertyIdKey>>",propertyIdFromIntent+"" );
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Read by callGetAgentListWebService. setPaginationData sets it to true and the scroll
     * listener sets it to false.
     */
    private boolean showProgressBarLoading = false;

    /**
     * This method will call the get Agents list Web Service Call
     */
    private void callGetAgentListWebService(String propertyId)
    {
        /*
         * Showing progress bar, for large on network call
         */
        if(showProgressBarLoading)
        CustomProgressBar.showProgressOnNetworkCall(AgentListForContact.this);

        /*
         * Initiating WS's interface, from which WS will be called
         */
        WebServiceInterface mWebServiceInterface= ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);

        /*
         * Creating parameters' list to be passed in WS's call
         */
        Map<String,String> mGetAgentListModal = new HashMap<>();
        // String.valueOf on a null String yields the text "null", so a missing intent extra is
        // sent as that word.
        mGetAgentListModal.put("property_id",String.valueOf(propertyId));
        // The page sent is the current pageNumberShowing, which the scroll listener has already
        // advanced for pages after the first; for example, the third load sends "3".
        mGetAgentListModal.put("page",String.valueOf(pageNumberShowing));

        // Creating a call and initiating a call
        Call<ResponseBody> call= mWebServiceInterface.agentsAccordingProperty(mGetAgentListModal);

        //Execute the method for asynchronous request
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful())
                {

                    // Only status 200 is handled inside the successful branch.
                    switch (response.code())
                    {
                        case 200:
                            try {
                                /*
                                 * Hiding Progress bar after success response, from server
                                 */
                                CustomProgressBar.hideLoader();

                                // The text returned by HelperMethods.responseYesSuccessful is
                                // parsed as a JSON object; a parse error goes to the JSONException
                                // catch below.
                                JSONObject mJsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));

                                // getString coerces its value to text, so both a JSON boolean true
                                // and the string "true" match here.
                                if (mJsonObject.getString("success").equals("true")) {
                                    //Parse list of agents data
                                    parseAgentsListData(mJsonObject.getJSONObject("agents"));



                                } else if (mJsonObject.getString("success").equals("false")) {

                                    // The server's error may be a single object or an array; for
                                    // an array only the first element's message is shown.
                                    Object mErrorObject = mJsonObject.get("error");

                                    if (mErrorObject instanceof JSONObject) {

                                        // The footer is hidden before the dialog appears;
                                        // restorePagingAfterFailedPage below also hides it, for
                                        // every error shape.
                                        loadMoreLayout.setVisibility(View.GONE);
                                        DialogConstant.showMessageFromServer(AgentListForContact.this, mJsonObject.getJSONObject("error").getString("message"));

                                    } else if (mErrorObject instanceof JSONArray) {

                                        DialogConstant.showMessageFromServer(AgentListForContact.this, mJsonObject.getJSONArray("error").getJSONObject(0).getString("message"));

                                    }
                                    // Runs whether or not a message was shown, so a rejected page
                                    // can be requested again by scrolling.
                                    restorePagingAfterFailedPage();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed body is treated like a failed page: the counters
                                // roll back and the footer is hidden.
                                restorePagingAfterFailedPage();
                            }
                            break;
                    }
                }else if (!response.isSuccessful()) {

                    /*
                     * Hiding progress bar in case of any in-successful response is come from ws
                     */
                    CustomProgressBar.hideLoader();
                    // Paging is restored before the error helper runs, so an exception thrown
                    // inside that helper cannot leave the gate closed.
                    restorePagingAfterFailedPage();

                    try {
                        //Handling webservice error if response is not successful
                        HelperMethods.responseNotSuccessful(response,AgentListForContact.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                /*
                 * Hiding progress bar in case of failure
                 */
                CustomProgressBar.hideLoader();
                restorePagingAfterFailedPage();
                // A network-level failure (no response at all) rolls paging back the same way and
                // shows a generic HTTP error dialog.
                DialogConstant.showErrorMessageHTTP(AgentListForContact.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);

            }
        });

    }


    /**
     * Hides the footer loader and, if a later page was being requested, steps back to the last
     * loaded page so scrolling can request it again.
     */
    private void restorePagingAfterFailedPage()
    {
        // The footer is hidden even for page 1, where the full-screen loader was shown and not the
        // footer.
        loadMoreLayout.setVisibility(View.GONE);
        // A false flag means a later page was in flight. For example, after page 1 has loaded,
        // scrolling sets the page to 2 and the flag to false; on failure this restores page 1 and
        // true, and the next scroll to the end asks for page 2 again. A failed first page leaves
        // the flag true, so the page stays at 1.
        if (!loadMoreDataFromServer) {
            pageNumberShowing = pageNumberShowing - 1;
            loadMoreDataFromServer = true;
        }
    }

    /**
     * This method will parse the list of all agents
     */
    private  void parseAgentsListData(JSONObject mAgentsListObject)
    {
        try {

            // The footer is hidden as soon as any page arrives, whether or not it contains data.
            loadMoreLayout.setVisibility(View.GONE);
            // This re-arms paging after a page arrives. Only a response with success "true"
            // reaches here; a failed page re-arms it through restorePagingAfterFailedPage.
            loadMoreDataFromServer = true;
            /*
             * Parsing agents list
             */
            if (mAgentsListObject.has("data")) {

                // Each element of this array becomes one bean appended to the shared list.
                JSONArray mAgentListArray =  mAgentsListObject.getJSONArray("data");


                 /*
                 * getting all the pages in the list of Agents
                 */
                if(mAgentsListObject.has("last_page") && !mAgentsListObject.getString("last_page").equalsIgnoreCase("null") && !mAgentsListObject.getString("last_page").equalsIgnoreCase("")) {
                    totalPagesInList = Integer.parseInt(mAgentsListObject.getString("last_page"));
                }
                /*
                 * loop through the list of Agents
                 */
                for(int i = 0; i < mAgentListArray.length(); i++)
                {
                    JSONObject mAgentObject =  mAgentListArray.getJSONObject(i);
                    AgentShowingAndContactBean agentShowingAndContactBean  = new AgentShowingAndContactBean();
                    /*
                     * Getting Basic Information of agents
                     */
                    if (mAgentObject.has("id")) {
                        // A JSON null reads back as the text "null", so it is stored as an empty
                        // string like a blank value. A missing key skips the setter and leaves the
                        // bean's own default; every field below follows this rule.
                        if (mAgentObject.getString("id").equals("null") || mAgentObject.getString("id").equals(""))
                            agentShowingAndContactBean.setId("");
                        else
                            agentShowingAndContactBean.setId(mAgentObject.getString("id"));
                    }
                    if (mAgentObject.has("role")) {
                        if (mAgentObject.getString("role").equals("null") || mAgentObject.getString("role").equals(""))
                            agentShowingAndContactBean.setRole("");
                        else
                            agentShowingAndContactBean.setRole(mAgentObject.getString("role"));
                    }
                    if (mAgentObject.has("first_name")) {
                        // Names are passed through HelperMethods.makeFirstLetterUpperCase before
                        // they are stored.
                        if (mAgentObject.getString("first_name").equals("null") || mAgentObject.getString("first_name").equals(""))
                            agentShowingAndContactBean.setFirst_name("");
                        else
                            agentShowingAndContactBean.setFirst_name(HelperMethods.makeFirstLetterUpperCase(mAgentObject.getString("first_name")));
                    }
                    if (mAgentObject.has("last_name")) {
                        if (mAgentObject.getString("last_name").equals("null") || mAgentObject.getString("last_name").equals(""))
                            agentShowingAndContactBean.setLast_name("");
                        else
                            agentShowingAndContactBean.setLast_name(HelperMethods.makeFirstLetterUpperCase(mAgentObject.getString("last_name")));
                    }
                    if (mAgentObject.has("profile_image")) {
                        if (mAgentObject.getString("profile_image").equals("null") || mAgentObject.getString("profile_image").equals(""))
                            agentShowingAndContactBean.setProfile_image("");
                        else
                            agentShowingAndContactBean.setProfile_image(mAgentObject.getString("profile_image"));
                    }
                    // This field, not profile_image, is the one passed to ChatActivity as
                    // profile_pic.
                    if (mAgentObject.has("profileImageUrl")) {
                        if (mAgentObject.getString("profileImageUrl").equals("null") || mAgentObject.getString("profileImageUrl").equals(""))
                            agentShowingAndContactBean.setProfileImageUrl("");
                        else
                            agentShowingAndContactBean.setProfileImageUrl(mAgentObject.getString("profileImageUrl"));
                    }


                    /*
                     * Parsing Agents Showings Information
                     */
                    if (mAgentObject.has("hasShowings")) {
                        // hasShowings is kept as raw text; the click handler below only logs it.
                        if (mAgentObject.getString("hasShowings").equals("null") || mAgentObject.getString("hasShowings").equals(""))
                            agentShowingAndContactBean.sethasShowings("");
                        else
                            agentShowingAndContactBean.sethasShowings(mAgentObject.getString("hasShowings"));
                    }


                    /*
                     * Parsing Agents Reviews Information
                     */
                    if (mAgentObject.has("rating")) {
                        if (mAgentObject.getString("rating").equals("null") || mAgentObject.getString("rating").equals(""))
                            agentShowingAndContactBean.setRating("");
                        else
                            agentShowingAndContactBean.setRating(mAgentObject.getString("rating"));
                    }



                    /*
                     * Parsing Agents Contacts Information
                     */
                    if (mAgentObject.has("email")) {
                        if (mAgentObject.getString("email").equals("null") || mAgentObject.getString("email").equals(""))
                            agentShowingAndContactBean.setEmail("");
                        else
                            agentShowingAndContactBean.setEmail(mAgentObject.getString("email"));
                    }

                    if (mAgentObject.has("mobile")) {
                        // The mobile text is used unchanged in the tel: URI when the contact
                        // layout is tapped.
                        if (mAgentObject.getString("mobile").equals("null") || mAgentObject.getString("mobile").equals(""))
                            agentShowingAndContactBean.setMobile("");
                        else
                            agentShowingAndContactBean.setMobile(mAgentObject.getString("mobile"));
                    }

                    allAgentsModelsArrayList.add(agentShowingAndContactBean);
                }
            }

            /*
             * Setting list of agents
             */
            setListOfAgents();

        } catch (JSONException e) {
            // On a JSON error setListOfAgents is skipped, but loadMoreDataFromServer has already
            // been set back to true above.
            PrintLog.e("syreza", "Some exception Renter Search Properties " + e.toString() );
            e.printStackTrace();
        }
    }


    /**
     * This method will set the list of Agents
     */
    private  void setListOfAgents()
    {

        // The empty state depends on the whole accumulated list, not just the latest page.
        if(allAgentsModelsArrayList.size() > 0)
        {
            textViewNoRecordFound.setVisibility(View.GONE);
        }
        else
        {
            textViewNoRecordFound.setVisibility(View.VISIBLE);
        }

        loadMoreLayout.setVisibility(View.GONE);
        // The whole list is redrawn; nothing tells the adapter which rows were appended.
        mAgentListForContactAdapter.notifyDataSetChanged();

        // This replaces the scroll listener each time a page is shown. Paging relies on the shared
        // fields loadMoreDataFromServer, pageNumberShowing and totalPagesInList, not on the
        // listener itself.
        recyclerViewContactAgents.clearOnScrollListeners();
        // The listener only reads the shared paging fields, so replacing it on every page keeps
        // the paging state intact.
        recyclerViewContactAgents.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                PrintLog.e("syreza", "onScrolled");
                // Only downward scrolling can trigger a request; upward scrolls and layout passes
                // with dy 0 are ignored.
                if(dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    // For example, with 10 items loaded, the first visible at position 6 and 4 on
                    // screen, 6 + 4 = 10 >= 10, so the end of the list has been reached.
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (loadMoreDataFromServer) {

                        if ( (( visibleItemCount + pastVisibleItems) >= totalItemCount)){

                            // The gate is closed and the page advanced before the range check, so
                            // scroll events that arrive before the response send nothing.
                            loadMoreDataFromServer = false;
                            pageNumberShowing = pageNumberShowing+1;
                            // When the new page is beyond the last, nothing is sent and the gate
                            // stays closed, so scrolling sends no more requests. For example, with
                            // a total of 1 the page becomes 2 and the check 2 <= 1 fails.
                            if(pageNumberShowing <= totalPagesInList){

                                try {
                                    // Later pages skip the full-screen loader and show only the
                                    // footer.
                                    showProgressBarLoading = false;
                                    if(CheckInternet.isInternetOn(AgentListForContact.this)) {
                                        /*
                                         * Show Progressbar when more data is loading from server
                                         */
                                        loadMoreLayout.setVisibility(View.VISIBLE);
                                        /*
                                         * Call api again
                                         */
                                        callGetAgentListWebService(propertyIdFromIntent);

                                    } else {
                                        // When offline, the page increment is undone and the gate
                                        // reopened, so the same page is tried on the next scroll
                                        // to the end.
                                        pageNumberShowing = pageNumberShowing - 1;
                                        loadMoreDataFromServer = true;
                                    }
                                } catch (Exception e) {

                                }


                            }


                        }
                    }
                }
            }
        });



        // The click listener is also set again on every page, and it reads the current contents of
        // the shared list.
        mAgentListForContactAdapter.setOnCardItemClickListener(new AgentListForContactAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View v, int position) {



                /*
                 * Getting values from the selected position
                 */
                AgentShowingAndContactBean mAgentModal = allAgentsModelsArrayList.get(position);
                String agentId = mAgentModal.getId();
                String agent_has = mAgentModal.gethasShowings();

                PrintLog.e("agent_id",""+agentId);
                PrintLog.e("agent_has2",""+agent_has);


                /*
                 * Call, mail or message the selected agent
                 */
                switch (v.getId()) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call; if no app handles it, the exception is only printed.
                    case R.id.layoutForContact:
                        // An empty mobile value produces the bare URI "tel:".
                        Intent call = new Intent(Intent.ACTION_DIAL);
                        call.setData(Uri.parse("tel:" + mAgentModal.getMobile()));
                        try {
                            startActivity(call);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;

                    case R.id.linearLayoutMail:

                        // Only the recipient is filled in; the subject and body are empty strings.
                        shareToGMail("" + mAgentModal.getEmail(), "", "");
                        break;
                    case R.id.messageButton:
                        /*
                         *call session token web service
                         */
                        if (CheckInternet.isInternetOn(AgentListForContact.this))
                            callSessionTokenWebService(position);
                        else
                            DialogConstant.showInternetNotWorking(AgentListForContact.this);
                        break;
                }

            }
        });


    }

    private void callSessionTokenWebService(final int position) {
        // Unlike later page loads, the chat lookup always blocks the screen with the full-screen
        // loader until a response or failure arrives.
        CustomProgressBar.showProgressOnNetworkCall(AgentListForContact.this);
        // This client has no header; the renter is identified by the id from preferences.
        WebServiceInterface mWebServiceInterface = ApiFactory.getRetrofitClientWithoutHeader().create(WebServiceInterface.class);

         /*
         * input params
         */
        Map<String, String> mGetProfileModal = new HashMap<>();
        // The renter id is the logged-in user id stored in preferences.
        mGetProfileModal.put("renter_id", (new SyreZaPreference(AgentListForContact.this)).getValue(PreferenceKeys.LOGGED_IN_USER_ID));
        // The agent id is read from the shared list at the position tapped.
        mGetProfileModal.put("agent_id", allAgentsModelsArrayList.get(position).getId());

        Call<ResponseBody> call = mWebServiceInterface.getSessionToken(mGetProfileModal);

        //Execute the method for asynchronous request
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {


                    switch (response.code()) {
                        case 200:
                            try {
                                /*
                                 * Hiding Progress bar after success response, from server
                                 */
                                CustomProgressBar.hideLoader();

                                JSONObject mJsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));


                                // The same string comparison as the list response, so a boolean
                                // true or the text "true" both match.
                                if (mJsonObject.getString("success").equals("true")) {

                                    // Both values start as empty strings, and ChatActivity
                                    // receives those when data or its keys are missing.
                                    String session_id = "", token = "";

                                    if (mJsonObject.optJSONObject("data") != null) {
                                        if (mJsonObject.optJSONObject("data").has("session_id")) {
                                            // optString coerces the value to text instead of
                                            // throwing.
                                            session_id = mJsonObject.optJSONObject("data").optString("session_id");
                                        }

                                        if (mJsonObject.optJSONObject("data").has("token")) {
                                            token = mJsonObject.optJSONObject("data").optString("token");
                                        }
                                    }


                                    // The extras are rebuilt from the list entry at the same
                                    // position, so the chat shows the agent's full name, image URL
                                    // and id.
                                    Intent mIntent = new Intent(AgentListForContact.this, ChatActivity.class);
                                    mIntent.putExtra("name", allAgentsModelsArrayList.get(position).getFirst_name() + " " + allAgentsModelsArrayList.get(position).getLast_name());
                                    mIntent.putExtra("profile_pic", allAgentsModelsArrayList.get(position).getProfileImageUrl());
                                    // receiver_id is the agent id, the same value sent as agent_id
                                    // in the request.
                                    mIntent.putExtra("receiver_id", allAgentsModelsArrayList.get(position).getId());
                                    mIntent.putExtra("session_id", session_id);
                                    mIntent.putExtra("token", token);
                                    startActivity(mIntent);
                                    // The transition helper runs right after startActivity, so it
                                    // applies to the move into the chat screen.
                                    HelperMethods.animateRightToLeft(AgentListForContact.this);


                                } else if (mJsonObject.getString("success").equals("false")) {

                                    // Same error shapes as the list request: an object's message,
                                    // or the first array element's message.
                                    Object mErrorObject = mJsonObject.get("error");

                                    if (mErrorObject instanceof JSONObject) {


                                        DialogConstant.showMessageFromServer(AgentListForContact.this, mJsonObject.getJSONObject("error").getString("message"));


                                    } else if (mErrorObject instanceof JSONArray) {

                                        DialogConstant.showMessageFromServer(AgentListForContact.this, mJsonObject.getJSONArray("error").getJSONObject(0).getString("message"));


                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                } else if (!response.isSuccessful()) {

                    /*
                     * Hiding progress bar in case of any in-successful response is come from ws
                     */
                    CustomProgressBar.hideLoader();

                    try {
                        //Handling webservice error if response is not successful
                        HelperMethods.responseNotSuccessful(response,AgentListForContact.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                /*
                 * Hiding progress bar in case of failure
                 */
                CustomProgressBar.hideLoader();

                // Unlike the list request, a failure here changes no shared state; it only hides
                // the loader and shows the generic HTTP error.
                DialogConstant.showErrorMessageHTTP(AgentListForContact.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);

            }
        });

    }


    /**
     * Builds an email intent and, when a Gmail activity can handle it, sends it straight there;
     * otherwise the system resolves the intent itself.
     */
    public void shareToGMail(final String toEmail, final String subject, final String body) {


        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{toEmail});

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject); //put the subject

        // The MIME type message/rfc822 limits the matching apps to those that handle email
        // messages.
        emailIntent.setType("message/rfc822");

        emailIntent.putExtra(Intent.EXTRA_TEXT, body); //put the body of the email


        ResolveInfo best = null;

        // Lists every activity that can handle this intent; the flag 0 applies no extra filter.
        final List<ResolveInfo> matches = getPackageManager().queryIntentActivities(emailIntent, 0);

        // Prefer the Gmail app when it is installed
        for (final ResolveInfo info : matches)

            if (info.activityInfo.packageName.endsWith(".gm") ||

                    info.activityInfo.name.toLowerCase().contains("gmail"))

                best = info;

        // The loop keeps the last matching activity, not the first; with no match the intent keeps
        // no explicit class.
        if (best != null)

            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);

        try {
            // If no activity can handle the intent, the exception is only printed and nothing is
            // shown to the user.
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }


    /**
     * This method will initiate the views
     */
    private void intiViews()
    {
        /*
         * Initialize agents list
         */
        allAgentsModelsArrayList = new ArrayList<>();

        /*
         * Gets the instance of the recyclerView
         */
        recyclerViewContactAgents = (RecyclerView)findViewById(R.id.recyclerViewContactAgents);

        /*
         *  initialize adapter with the layout view and data
         */
        mAgentListForContactAdapter = new AgentListForContactAdapter(AgentListForContact.this, allAgentsModelsArrayList);

        /*
         * setLayoutManager to recyclerViewContactAgents
         */
        layoutManager = new LinearLayoutManager((AgentListForContact.this));

        /*
         * Link recyclerViewContactAgents with the layout view and data
         */
        recyclerViewContactAgents.setAdapter(mAgentListForContactAdapter);

        /*
         * Set linear layout manager to the reycler view
         */
        recyclerViewContactAgents.setLayoutManager(layoutManager);



        /*
         * Move back button
         */
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);

        /*
         * Move back click listener
         */
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back button goes through moveBack so that it gets the custom
                // transition.
                moveBack();
            }
        });

        /*
         * No record found
         */
        textViewNoRecordFound = (TextView)findViewById(R.id.textViewNoRecordFound);

        /*
         * Progress bar when more data loads
         */
        loadMoreLayout = (RelativeLayout)findViewById(R.id.loadMoreLayout);

    }

    /**
     * This method will handle the on back press button
     */
    @Override
    public void onBackPressed() {

        // The system back key uses the default finish without the transition that moveBack
        // applies.
        super.onBackPressed();
    }

    private void moveBack() {

        // The activity finishes first and the transition helper is called afterwards.
        finish();
        HelperMethods.animateLeftToRight(AgentListForContact.this);
    }
}

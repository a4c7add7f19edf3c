/*
 * Shows a paginated list of agents for the property whose id comes in the launching intent, and
 * lets the user pick one to join a showing. onCreate reads the property id, builds the views, then
 * asks the server for page 1. Each response is parsed into beans appended to one list that the
 * adapter also holds. A scroll listener requests later pages until last_page is reached. Three
 * fields coordinate this: pageNumberShowing, loadMoreDataFromServer and showProgressBarLoading.
 * Tapping an agent opens SeeExistingShowingActivity for a result, and a success code closes this
 * screen.
 */
package com.syreza.renter.activity;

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
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.keys.IntentKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;
import com.syreza.renter.adapter.AgentListForJoinShowingAdapter;
import com.syreza.renter.modal.AgentShowingAndContactBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgentListForJoinShowing extends AppCompatActivity {

    private RecyclerView recyclerViewAgentList;
    private AgentListForJoinShowingAdapter agentListForJoinShowingAdapter;
    private RelativeLayout moveBack;
    /**
     * Backing list for the adapter: the same instance is passed to the adapter, so clearing or
     * adding here and then calling notifyDataSetChanged updates what is shown, and pages
     * accumulate in it.
     */
    private ArrayList<AgentShowingAndContactBean> allAgentsModelsArrayList;
    private TextView textViewNoRecordFound;
    /**
     * pageNumberShowing is the page most recently requested and totalPagesInList is the server's
     * last_page. totalPagesInList is 0 after a fresh reset until a response supplies last_page, so
     * no further page can be requested before then.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount, totalPagesInList, pageNumberShowing;
    /**
     * loadMoreDataFromServer is the gate that allows only one load-more request at a time.
     * showProgressBarLoading is true for a fresh load, which uses the full-screen loader, and
     * false for a load-more, which uses the bottom loader.
     */
    private boolean loadMoreDataFromServer, showProgressBarLoading = false;
    private RelativeLayout loadMoreLayout;
    LinearLayoutManager layoutManager;
    private String propertyIdFromIntent;
    /**
     * Request code passed to startActivityForResult when an agent card is tapped.
     */
    public final static int REQ_COE_FOR_JOIN_SHOWING = 4530;
    /**
     * Result code that makes this screen finish when the child screen returns it.
     */
    public final static int RES_COE_FOR_JOIN_SHOWING_SUCCESS = 4550;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy fonts are applied to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renter_agent_list);

        // Order matters: the property id must be read before callFreshAPI sends it, and initViews
        // must run first because setPaginationData clears the list created there.
        getValuesFromIntent();
        initViews();

        // When offline, only the dialog is shown and nothing is fetched; no retry is scheduled
        // from here.
        if(CheckInternet.isInternetOn(AgentListForJoinShowing.this)){
            callFreshAPI();
        }else{
            DialogConstant.showInternetNotWorking(AgentListForJoinShowing.this);
        }
    }

    private void callFreshAPI() {
        if (CheckInternet.isInternetOn(AgentListForJoinShowing.this)) {
            // The pagination state is reset before the request, so the query asks for page 1 and
            // the old list is emptied.
            setPaginationData();
            callGetAgentWebService(propertyIdFromIntent);
        } else {
            DialogConstant.showInternetNotWorking(AgentListForJoinShowing.this);
        }
    }

    private void initViews() {
        allAgentsModelsArrayList = new ArrayList<AgentShowingAndContactBean>();
        moveBack = findViewById(R.id.moveBack);
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveBack();
            }
        });
        recyclerViewAgentList = findViewById(R.id.recyclerViewAgentList);
        // The adapter receives the shared list rather than a copy of its contents, which is why
        // later notifyDataSetChanged calls reflect the additions.
        agentListForJoinShowingAdapter = new AgentListForJoinShowingAdapter(AgentListForJoinShowing.this, allAgentsModelsArrayList);
        recyclerViewAgentList.setAdapter(agentListForJoinShowingAdapter);
        layoutManager = new LinearLayoutManager(AgentListForJoinShowing.this);
        recyclerViewAgentList.setLayoutManager(layoutManager);

        textViewNoRecordFound = findViewById(R.id.textViewNoRecordFound);

        loadMoreLayout = findViewById(R.id.loadMoreLayout);

    }

    private void getValuesFromIntent() {
        if (getIntent() != null) {
            try {
                if (getIntent() != null) {
                    propertyIdFromIntent = getIntent().getStringExtra(IntentKeys.PROPERTY_ID.getKey());
                    PrintLog.d("propertyIdKey>>", propertyIdFromIntent + "");
                }
            } catch (Exception e) {

            }
        }
    }

    private void setPaginationData() {
        // Reset for a fresh load: page 1, gate open, and showProgressBarLoading true. That flag
        // makes the request show the full-screen loader and stops resetLoadMoreAfterError from
        // lowering the page number.
        allAgentsModelsArrayList.clear();
        totalPagesInList = 0;
        pageNumberShowing = 1;
        loadMoreDataFromServer = true;
        showProgressBarLoading = true;
    }

    /**
     * Hides the bottom loader and lets the next scroll request the same page again.
     */
    private void resetLoadMoreAfterError() {
        loadMoreLayout.setVisibility(View.GONE);
        // Only a load-more has already raised the page number before its request, so only then is
        // it rolled back. For example, a scroll raises the page from 2 to 3 and the request fails;
        // the page goes back to 2, so the next scroll asks for 3 again.
        if (!showProgressBarLoading)
            pageNumberShowing = pageNumberShowing - 1;
        loadMoreDataFromServer = true;
    }

    private void callGetAgentWebService(String propertyIdFromIntent) {

        // The full-screen loader is shown only for fresh loads; the scroll listener shows
        // loadMoreLayout for later pages instead.
        if (showProgressBarLoading)
            CustomProgressBar.showProgressOnNetworkCall(AgentListForJoinShowing.this);

        WebServiceInterface webServiceInterface =
                ApiFactory.getRetrofitClientWithHeader(AgentListForJoinShowing.this).create(WebServiceInterface.class);

        Map<String, String> queryParams = new HashMap<>();
        // The server receives the property id and the 1-based page number as query parameters.
        queryParams.put("property_id", String.valueOf(propertyIdFromIntent));
        queryParams.put("page", String.valueOf(pageNumberShowing));

        webServiceInterface.agentsAccordingProperty(queryParams).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            String strGetResponse = HelperMethods.responseYesSuccessful(response);
                            JSONObject jSONObjectGetResponse = new JSONObject(strGetResponse);
                            // The "success" field is compared as text. A value other than "true"
                            // or "false" leads to neither branch, so neither the list nor the gate
                            // changes.
                            if (jSONObjectGetResponse.getString("success").equals("true")) {
                                parseAgentsListData(jSONObjectGetResponse.getJSONObject("agents"));
                            } else if (jSONObjectGetResponse.getString("success").equals("false")) {
                                // The error may arrive as a single object or as an array; for an
                                // array, only the first element's message is shown.
                                if (jSONObjectGetResponse.get("error") instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(AgentListForJoinShowing.this, jSONObjectGetResponse.getJSONObject("error").getString("message"));
                                } else if (jSONObjectGetResponse.get("error") instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(AgentListForJoinShowing.this, jSONObjectGetResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                                // After a server-reported failure the bottom loader is hidden and
                                // the gate reopened, so scrolling can retry the same page.
                                resetLoadMoreAfterError();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed body is treated like any other failed request: the
                            // pagination state is rolled back and a generic HTTP error is shown.
                            resetLoadMoreAfterError();
                            DialogConstant.showErrorMessageHTTP(AgentListForJoinShowing.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
                        }
                    }
                } else if (!response.isSuccessful()) {
                    // For non-2xx replies the loader is hidden and pagination rolled back before
                    // HelperMethods reports the error. Any exception it throws is only printed.
                    CustomProgressBar.hideLoader();
                    resetLoadMoreAfterError();
                    try {
                        HelperMethods.responseNotSuccessful(response, AgentListForJoinShowing.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network-level failures such as timeouts or no connection take the same rollback
                // path and show a generic error.
                CustomProgressBar.hideLoader();
                resetLoadMoreAfterError();
                DialogConstant.showErrorMessageHTTP(AgentListForJoinShowing.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    private void parseAgentsListData(JSONObject jSONObjectData) {
        try {
            // A parsed page always reopens the gate, even when it turns out to be the last one.
            loadMoreLayout.setVisibility(View.GONE);
            loadMoreDataFromServer = true;
            if (jSONObjectData.has("data")) {
                JSONArray jSONArrayData = jSONObjectData.getJSONArray("data");

                // last_page is taken only when present and not "null" or empty. Otherwise
                // totalPagesInList keeps its previous value, which is 0 on a fresh load, so no
                // further pages are requested.
                if (jSONObjectData.has("last_page") && !jSONObjectData.getString("last_page").equalsIgnoreCase("null") && !jSONObjectData.getString("last_page").equalsIgnoreCase(""))
                    totalPagesInList = Integer.parseInt(jSONObjectData.getString("last_page"));

                // Each entry becomes one bean. A missing key leaves that field at the bean's
                // default, while a JSON null, which org.json's getString returns as the text
                // "null", or an empty string is stored as "".
                for (int i = 0; i < jSONArrayData.length(); i++) {
                    JSONObject jsonObject = jSONArrayData.getJSONObject(i);
                    AgentShowingAndContactBean agentShowingAndContactBean = new AgentShowingAndContactBean();

                    if (jsonObject.has("id")) {
                        if (jsonObject.getString("id").equals("null") || jsonObject.getString("id").equals("")) {
                            agentShowingAndContactBean.setId("");
                        } else {
                            agentShowingAndContactBean.setId(jsonObject.getString("id"));
                        }
                    }

                    if (jsonObject.has("role")) {
                        if (jsonObject.getString("role").equals("null") || jsonObject.getString("role").equals("")) {
                            agentShowingAndContactBean.setRole("");
                        } else {
                            agentShowingAndContactBean.setRole(jsonObject.getString("role"));
                        }
                    }

                    if (jsonObject.has("first_name")) {
                        if (jsonObject.getString("first_name").equals("null") || jsonObject.getString("first_name").equals("")) {
                            agentShowingAndContactBean.setFirst_name("");
                        } else {
                            // Names are stored with the first letter capitalised by HelperMethods.
                            agentShowingAndContactBean.setFirst_name(HelperMethods.makeFirstLetterUpperCase(jsonObject.getString("first_name")));
                        }
                    }

                    if (jsonObject.has("last_name")) {
                        if (jsonObject.getString("last_name").equals("null") || jsonObject.getString("last_name").equals("")) {
                            agentShowingAndContactBean.setLast_name("");
                        } else {
                            agentShowingAndContactBean.setLast_name(HelperMethods.makeFirstLetterUpperCase(jsonObject.getString("last_name")));
                        }
                    }

                    if (jsonObject.has("profile_image")) {
                        if (jsonObject.getString("profile_image").equals("null") || jsonObject.getString("profile_image").equals("")) {
                            agentShowingAndContactBean.setProfile_image("");
                        } else {
                            agentShowingAndContactBean.setProfile_image(jsonObject.getString("profile_image"));
                        }
                    }

                    if (jsonObject.has("profileImageUrl")) {
                        if (jsonObject.getString("profileImageUrl").equals("null") || jsonObject.getString("profileImageUrl").equals("")) {
                            agentShowingAndContactBean.setProfileImageUrl("");
                        } else {
                            agentShowingAndContactBean.setProfileImageUrl(jsonObject.getString("profileImageUrl"));
                        }
                    }

                    if (jsonObject.has("hasShowings")) {
                        if (jsonObject.getString("hasShowings").equals("null") || jsonObject.getString("hasShowings").equals("")) {
                            agentShowingAndContactBean.sethasShowings("");
                        } else {
                            agentShowingAndContactBean.sethasShowings(jsonObject.getString("hasShowings"));
                        }
                    }

                    if (jsonObject.has("hasShowings")) {
                        if (jsonObject.getString("hasShowings").equals("null") || jsonObject.getString("hasShowings").equals("")) {
                            agentShowingAndContactBean.sethasShowings("");
                        } else {
                            agentShowingAndContactBean.sethasShowings(jsonObject.getString("hasShowings"));
                        }
                    }

                    if (jsonObject.has("email")) {
                        if (jsonObject.getString("email").equals("null") || jsonObject.getString("email").equals("")) {
                            agentShowingAndContactBean.setEmail("");
                        } else {
                            agentShowingAndContactBean.setEmail(jsonObject.getString("email"));
                        }
                    }

                    if (jsonObject.has("mobile")) {
                        if (jsonObject.getString("mobile").equals("null") || jsonObject.getString("mobile").equals("")) {
                            agentShowingAndContactBean.setMobile("");
                        } else {
                            agentShowingAndContactBean.setMobile(jsonObject.getString("mobile"));
                        }
                    }

                    if (jsonObject.has("rating")) {
                        if (jsonObject.getString("rating").equals("null") || jsonObject.getString("rating").equals("")) {
                            // A missing or null rating becomes "0" rather than "", unlike the
                            // other fields.
                            agentShowingAndContactBean.setRating("0");
                        } else {
                            agentShowingAndContactBean.setRating(jsonObject.getString("rating"));
                        }
                    }

                    // Entries are appended, not replaced, so page 2 follows page 1 in the same
                    // list.
                    allAgentsModelsArrayList.add(agentShowingAndContactBean);
                }
            }

            // The list is refreshed even if the response had no "data" array, so an empty first
            // page shows the no-record label.
            setListOfAgents();

        } catch (JSONException e) {
            // On a JSON error only a log is written. Beans added before the failure stay in the
            // list, but setListOfAgents is skipped, so the adapter is not notified.
            PrintLog.e("syreza", "Some exception Renter Search Properties " + e.toString());
            e.printStackTrace();
        }
    }

    private void setListOfAgents() {
        // The no-record label reflects the whole accumulated list, not just the latest page.
        if (allAgentsModelsArrayList.size() > 0) {
            textViewNoRecordFound.setVisibility(View.GONE);
        } else {
            textViewNoRecordFound.setVisibility(View.VISIBLE);
        }
        loadMoreLayout.setVisibility(View.GONE);

        agentListForJoinShowingAdapter.notifyDataSetChanged();

        // Existing listeners are removed first because this method runs after every page; without
        // this, each page would add another listener and one scroll could fire several requests.
        recyclerViewAgentList.clearOnScrollListeners();
        recyclerViewAgentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                PrintLog.e("syreza", "onScrolled");

                // Only downward scrolls can trigger loading; upward scrolls and layout passes with
                // dy of 0 are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (loadMoreDataFromServer) {
                        // The end of the list counts as reached when the first visible position
                        // plus the visible count reaches the item total. For example, with 10
                        // items, first visible position 6 and 4 visible, 6 + 4 >= 10 triggers a
                        // load.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // The gate closes before the request is made and is reopened only by
                            // parseAgentsListData or resetLoadMoreAfterError.
                            loadMoreDataFromServer = false;
                            pageNumberShowing = pageNumberShowing + 1;
                            // Past the last page the gate stays closed and the raised page number
                            // is kept, so scrolling requests nothing more until a fresh load. For
                            // example, with totalPagesInList 2, the page rises from 2 to 3 and
                            // loading stops.
                            if (pageNumberShowing <= totalPagesInList) {
                                try {
                                   // Marks this as a load-more, so no full-screen loader is shown
                                   // and a failure rolls the page number back.
                                   showProgressBarLoading = false;
                                    if(CheckInternet.isInternetOn(AgentListForJoinShowing.this)) {
                                        loadMoreLayout.setVisibility(View.VISIBLE);
                                        callGetAgentWebService(propertyIdFromIntent);
                                    } else {
                                        // When offline during a scroll, the page is rolled back
                                        // and the gate reopened, so a later scroll can retry the
                                        // same page.
                                        resetLoadMoreAfterError();
                                    }
                                } catch (Exception ex) {

                                }
                            }
                        }
                    }
                }
            }
        });

        // The click listener is set again on every refresh; it always reads from the current
        // shared list.
        agentListForJoinShowingAdapter.setOnCardItemClickListener(new AgentListForJoinShowingAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View v, int position) {
               // The adapter position indexes directly into the shared list, so that list must
               // stay in step with what the adapter displays.
               AgentShowingAndContactBean agentShowingAndContactBean = allAgentsModelsArrayList.get(position);
                String agentId = agentShowingAndContactBean.getId();
                String agentHas = agentShowingAndContactBean.gethasShowings();
                PrintLog.e("agent_id", agentId+"");
                PrintLog.e("agent_has2", agentHas+"");

                try {
                    Integer.parseInt(agentShowingAndContactBean.gethasShowings());
                }catch (Exception ex){

                }

                // Opens the existing-showings screen with the agent id, the property id and a
                // coming-from marker, and expects a result back.
                Intent intent = new Intent(AgentListForJoinShowing.this, SeeExistingShowingActivity.class);
                intent.putExtra(IntentKeys.AGENT_ID.getKey(), agentShowingAndContactBean.getId());
                intent.putExtra(IntentKeys.PROPERTY_ID.getKey(), propertyIdFromIntent);
                intent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.COMING_FROM_AGENT_LIST.getKey());
                startActivityForResult(intent, REQ_COE_FOR_JOIN_SHOWING);
                HelperMethods.animateRightToLeft(AgentListForJoinShowing.this);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked, so any child that returns the success code closes this
        // list.
        if(resultCode == RES_COE_FOR_JOIN_SHOWING_SUCCESS){
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // System back uses the default finish, without the slide animation that moveBack applies.
        super.onBackPressed();
    }

    /**
     * Handles the on-screen back control: the activity finishes and then the left-to-right
     * transition is applied.
     */
    private void moveBack() {
        finish();
        HelperMethods.animateLeftToRight(AgentListForJoinShowing.this);
    }
}

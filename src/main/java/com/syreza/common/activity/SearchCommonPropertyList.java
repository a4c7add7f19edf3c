/*
 * Shows the property search results held in the shared DataHolder list as a vertical card list and
 * routes each card tap by the logged-in user type read from SyreZaPreference. Taps on a card's
 * image, title or details button open PropertyDetailActivity for a result, while favorite and
 * block taps post multipart requests and then edit the same DataHolder list by position before
 * notifying the adapter. The adapter, the result handler and the network callbacks all read and
 * write DataHolder.getData() by index, so that list is the shared state and has to stay aligned
 * with the adapter rows. On leaving, only a renter gets the current list handed back as a result.
 */
package com.syreza.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.agent.activity.ListPropertyAddImages;
import com.syreza.common.adapter.CommonSearchPropertiesListAdapter;
import com.syreza.common.constant.Constants;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.DataHolder;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.keys.IntentKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.modal.PropertyBean;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;
import com.syreza.renter.activity.AgentListForJoinShowing;
import com.syreza.renter.activity.SeeExistingShowingActivity;

import java.util.HashMap;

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
 * Acts as its own click listener for the toolbar views and as the adapter's card callback, so
 * every tap enters through onClick or onCardItemClick.
 */
public class SearchCommonPropertyList extends AppCompatActivity implements View.OnClickListener, CommonSearchPropertiesListAdapter.CustomItemClickListener {


    //recycler view stuff
    private RecyclerView recyclerViewCommonList;
    private CommonSearchPropertiesListAdapter commonSearchPropertiesListAdapter;
    private LinearLayoutManager linearLayoutManager;
    //recycler view stuff

    private RelativeLayout moveBack;
    private TextView textViewShowMap, textViewNoRecordFound;

    private SyreZaPreference syreZaPreference;

    /**
     * Result code that moveBack sends back for renters; a caller compares against it before
     * reading the list out of the "intentKey" bundle.
     */
    public static int RESULT_CODE_FOR_SEARCH_COMMON_PROPERTYLIST = 202;

    @Override
    protected void attachBaseContext(Context newBase) {

        // Wraps the base context with Calligraphy so its font handling applies to views inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search_property);
        initViews();
    }

    private void initViews() {
        syreZaPreference = new SyreZaPreference(this);
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        moveBack.setOnClickListener(this);
        textViewShowMap = (TextView) findViewById(R.id.textViewShowMap);
        textViewShowMap.setOnClickListener(this);

        textViewNoRecordFound = (TextView) findViewById(R.id.textViewNoRecordFound);
        textViewNoRecordFound.setText("No property found yet!");

        // The adapter is built from DataHolder.getData(); later handlers edit that list by
        // position and then notify this adapter, so both must refer to the same entries for
        // positions to line up.
        commonSearchPropertiesListAdapter = new CommonSearchPropertiesListAdapter(this, DataHolder.getData());
        commonSearchPropertiesListAdapter.setOnCardItemClickListener(this);
        linearLayoutManager = new LinearLayoutManager(SearchCommonPropertyList.this);
        recyclerViewCommonList = (RecyclerView) findViewById(R.id.recyclerViewCommonList);
        recyclerViewCommonList.setLayoutManager(linearLayoutManager);
        recyclerViewCommonList.setItemAnimator(new DefaultItemAnimator());
        // Fixed size tells the RecyclerView that item changes do not alter its own size, so it can
        // skip a full relayout on notify calls.
        recyclerViewCommonList.setHasFixedSize(true);
        recyclerViewCommonList.setAdapter(commonSearchPropertiesListAdapter);
        // hasData() is checked first so getData().size() is reached only when data exists; an
        // absent or empty list shows the "No property found yet!" text instead.
        if (DataHolder.hasData() && DataHolder.getData().size() > 0) {
            textViewNoRecordFound.setVisibility(View.GONE);
        } else {
            textViewNoRecordFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // If device back pressed
        moveBack();
    }

    /**
     * Finish current activity
     */
    private void moveBack() {

        // The user type decides the result: agent and guest leave without calling setResult, so
        // the caller sees Android's default RESULT_CANCELED, and only a renter gets the list back.
        // A stored type matching none of the three also sends nothing.
        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
            // agent wants to trigger search
            // dont send any result here
        } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
            // guest wants to trigger search
            // dont send any result here
        } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
            // renter wants to trigger search
            // simply send the result set here
            Intent resultFiltered = new Intent();
            Bundle bundleResultFiltered = new Bundle();
            // The list goes under "justTest" inside a bundle, and that bundle goes under
            // "intentKey", so a reader must unwrap both keys to reach it.
            bundleResultFiltered.putParcelableArrayList("justTest",DataHolder.getData());
            resultFiltered.putExtra("intentKey", bundleResultFiltered);
            // Using the custom code 202 rather than RESULT_OK lets the caller tell this screen's
            // result apart from others.
            setResult(SearchCommonPropertyList.RESULT_CODE_FOR_SEARCH_COMMON_PROPERTYLIST,resultFiltered);
        }
        // The keyboard is closed before the activity finishes, and the exit animation call follows
        // finish().
        HelperMethods.closeKeyBoard(SearchCommonPropertyList.this);
        finish();
        HelperMethods.animateTopToBottom(SearchCommonPropertyList.this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.moveBack:
                moveBack();
                break;
            // The map label does the same as back: it closes this list, returning the list to the
            // caller when the user is a renter.
            case R.id.textViewShowMap:
                moveBack();
                break;
        }
    }

    //--------------------------------------------------
//adapter Holder Click listener Callback
    //--------------------------------------------------->>>>>>>
    @Override
    public void onCardItemClick(View view, int position) {

        // view is the tapped child inside the card, so its id picks the action, while position
        // indexes both the adapter and DataHolder.getData().
        switch (view.getId()) {
            case R.id.imageOfProperty:
                // Opens the detail screen for result with request code 205; onActivityResult
                // handles what comes back by result code only. Guests and renters both get
                // RENTER_LIST as the origin, agents get AGENT_LIST, and an unmatched type sends no
                // origin extra.
                Intent intent = new Intent(SearchCommonPropertyList.this, PropertyDetailActivity.class);
                if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                    intent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.AGENT_LIST.getKey());
                } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                    intent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                    intent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                }
                intent.putExtra(IntentKeys.PROPERTY_ID.getKey(), DataHolder.getData().get(position).getId());
                startActivityForResult(intent, 205);
                HelperMethods.animateRightToLeft(SearchCommonPropertyList.this);
                break;
            case R.id.propertyTypeAndAddress1:
                // The title text behaves like the image tap: same detail screen, same origin
                // rules, same request code.
                Intent intent2 = new Intent(SearchCommonPropertyList.this, PropertyDetailActivity.class);
                if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                    intent2.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.AGENT_LIST.getKey());
                } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                    intent2.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                    intent2.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                }
                intent2.putExtra(IntentKeys.PROPERTY_ID.getKey(), DataHolder.getData().get(position).getId());
                startActivityForResult(intent2, 205);
                HelperMethods.animateRightToLeft(SearchCommonPropertyList.this);
                break;
            case R.id.imageViewFavUnfav:
                // Guests get a login prompt instead of the request; other users need connectivity
                // before the call is made.
                if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                    DialogConstant.showLoginDialogToGuestUser(SearchCommonPropertyList.this);
                } else {
                    if (CheckInternet.isInternetOn(SearchCommonPropertyList.this)) {
                        String propertyId = DataHolder.getData().get(position).getId();
                        // isFav is the requested new state, the opposite of the current one: a
                        // bean whose favorite is "yes" sends false to unfavorite, and any other
                        // value, including "no", sends true.
                        boolean isFav = !DataHolder.getData().get(position).getFavorite().equals("yes");
                        // call the service for favorite property
                        callFavoriteWebService(propertyId, isFav, position);
                        PrintLog.e("Checked_value>>>>>> " + isFav, "Array index>>>> " + DataHolder.getData().get(position).getId());
                    } else {
                        DialogConstant.showInternetNotWorking(SearchCommonPropertyList.this);
                    }
                }
                break;
            case R.id.blockProperty:
                if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                    DialogConstant.showLoginDialogToGuestUser(SearchCommonPropertyList.this);
                } else {
                    if (CheckInternet.isInternetOn(SearchCommonPropertyList.this)) {
                        String propertyId = DataHolder.getData().get(position).getId();
                        // Same inversion as favorite: a block value of "yes" sends false to
                        // unblock, and any other value sends true.
                        boolean isBlock = !DataHolder.getData().get(position).getBlock().equals("yes");
                        // call the service for blocking the property
                        callBlockWebService(propertyId, isBlock, position);
                        PrintLog.e("BLOCK___UN____BLOCK  >>>>>> " + isBlock, "Array index  >>>> " + DataHolder.getData().get(position).getId());
                    } else {
                        DialogConstant.showInternetNotWorking(SearchCommonPropertyList.this);
                    }
                }
                break;
            case R.id.joinShowing:
                if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                    //agent case
                    if (((TextView) view).getText().toString().equals("Claim Property")) {
                        // A blocked property ignores the claim tap and shows no message.
                        if (!DataHolder.getData().get(position).getBlock().equalsIgnoreCase("yes")) {
                            Intent createShowing = new Intent(SearchCommonPropertyList.this, ListPropertyAddImages.class);
                            createShowing.putExtra(IntentKeys.PROPERTY_ID.getKey(), DataHolder.getData().get(position).getId());

                            // bundle object data to pass to ListPropertyAddImages screen
                            Bundle bundleWayneList = new Bundle();
                            // The property images, the description with its first letter
                            // upper-cased and the whole bean are bundled under "list_data" for
                            // ListPropertyAddImages, which is started without a result path back
                            // here.
                            bundleWayneList.putSerializable("prop_pic_list2", DataHolder.getData().get(position).getPropertyImages());
                            bundleWayneList.putString("description", HelperMethods.makeFirstLetterUpperCase(DataHolder.getData().get(position).getPropertyDescription()));
                            bundleWayneList.putParcelable("property_model",DataHolder.getData().get(position));
                            createShowing.putExtra("list_data", bundleWayneList);
                            startActivity(createShowing);
                            HelperMethods.animateRightToLeft(SearchCommonPropertyList.this);
                        }
                    } else {
                        // join showing
                        Intent intent3 = new Intent(SearchCommonPropertyList.this, SeeExistingShowingActivity.class);
                        // Sends the logged-in user id as the agent id, together with the property
                        // id and the agent-list origin.
                        intent3.putExtra(IntentKeys.AGENT_ID.getKey(), syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_ID));
                        intent3.putExtra(IntentKeys.PROPERTY_ID.getKey(), DataHolder.getData().get(position).getId());
                        intent3.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.COMING_FROM_AGENT_LIST.getKey());
                        // This request code has no branch of its own in onActivityResult. Only the
                        // result code there is checked.
                        startActivityForResult(intent3, PropertyDetailActivity.REQ_COE_FOR_JOIN_SHOWING);
                        HelperMethods.animateRightToLeft(SearchCommonPropertyList.this);
                    }
                } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                    DialogConstant.showLoginDialogToGuestUser(SearchCommonPropertyList.this);
                } else {  // renter: open the agent list for joining a showing
                    // Any user type that is neither agent nor guest reaches this branch and opens
                    // the agent list for the property.
                    Intent agentListForJoinShowing = new Intent(SearchCommonPropertyList.this, AgentListForJoinShowing.class);
                    agentListForJoinShowing.putExtra(IntentKeys.PROPERTY_ID.getKey(), DataHolder.getData().get(position).getId());
                    startActivity(agentListForJoinShowing);
                    HelperMethods.animateRightToLeft(SearchCommonPropertyList.this);
                }
                break;
            case R.id.viewDetailsOfProperty:
                // The details button repeats the image tap: same detail screen, origin rules and
                // request code 205.
                Intent intent1 = new Intent(SearchCommonPropertyList.this, PropertyDetailActivity.class);
                if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                    intent1.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.AGENT_LIST.getKey());
                } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                    intent1.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                    intent1.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                }
                intent1.putExtra(IntentKeys.PROPERTY_ID.getKey(), DataHolder.getData().get(position).getId());
                startActivityForResult(intent1, 205);
                HelperMethods.animateRightToLeft(SearchCommonPropertyList.this);
                break;
        }
    }

    /*
   *
   *call serve for favorite property
   *
   */
    private void callFavoriteWebService(String propertyId, boolean isFav, final int position) {

        // The loader shown here is hidden again inside the response and failure callbacks.
        CustomProgressBar.showProgressOnNetworkCall(SearchCommonPropertyList.this);
        WebServiceInterface webServiceInterface = ApiFactory.getRetrofitClientWithHeader(SearchCommonPropertyList.this).create(WebServiceInterface.class);
        HashMap<String, RequestBody> temMap = new HashMap<>();
        //Id
        RequestBody id = RequestBody.create(Constants.MULTI_PART_FORM_DATA, propertyId);
        temMap.put("property_id", id);
        if (isFav) {
            RequestBody fav = RequestBody.create(Constants.MULTI_PART_FORM_DATA, "yes");
            temMap.put("favorite", fav);
        } else {
            RequestBody unFav = RequestBody.create(Constants.MULTI_PART_FORM_DATA, "no");
            temMap.put("favorite", unFav);
        }

        Call<ResponseBody> call = webServiceInterface.favoriteProperty
                (
                        temMap
                );
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so the views and adapter are touched directly inside them.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            // responseYesSuccessful turns the body into a string that is parsed as
                            // JSON; a parse failure lands in the JSONException catch after the
                            // loader is already hidden.
                            JSONObject responseJson = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (responseJson.getString("success").equals("true")) {
                                JSONObject data = responseJson.getJSONObject("data");

                                // The favorite value returned by the server, not the one
                                // requested, is written to the bean, so the row shows what the
                                // server stored; any value other than "yes" is stored as "no".
                                String favorite = data.getString("favorite");
                                // updating data in dataholder

                                PropertyBean bean = DataHolder.getData().get(position);
                                if (favorite.equals("yes")) {
                                    bean.setFavorite("yes");
                                } else {
                                    bean.setFavorite("no");
                                }
                                // The bean was edited in place and set() puts the same object
                                // back; notifyDataSetChanged then redraws every row.
                                DataHolder.getData().set(position, bean);
                                commonSearchPropertiesListAdapter.notifyDataSetChanged();
                            } else if (responseJson.getString("success").equals("false")) {
                                // The error field may be an object or an array; for an array only
                                // the first entry's message is shown, and any other type shows
                                // nothing.
                                Object checkObject = responseJson.get("error");
                                if (checkObject instanceof JSONObject) {
                                    String errorMessage = responseJson.getJSONObject("error").getString("message");
                                    DialogConstant.showMessageFromServer(SearchCommonPropertyList.this, errorMessage);
                                } else if (checkObject instanceof JSONArray) {
                                    String errorMessage = responseJson.getJSONArray("error").getJSONObject(0).getString("message");
                                    DialogConstant.showMessageFromServer(SearchCommonPropertyList.this, errorMessage);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    try {
                        // Non-2xx responses go to responseNotSuccessful, and any exception it
                        // throws is caught so a bad error body does not end the callback abruptly.
                        HelperMethods.responseNotSuccessful(response, SearchCommonPropertyList.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                // onFailure covers transport problems such as no connection or a timeout, reported
                // as a generic HTTP error.
                DialogConstant.showErrorMessageHTTP(SearchCommonPropertyList.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });


    }
    /*
   *
   *call serve for Block property
   *
   */

    private void callBlockWebService(String propertyId, boolean isblock, final int position) {

        CustomProgressBar.showProgressOnNetworkCall(SearchCommonPropertyList.this);
        WebServiceInterface webServiceInterface = ApiFactory.getRetrofitClientWithHeader(SearchCommonPropertyList.this).create(WebServiceInterface.class);
        HashMap<String, RequestBody> temMap = new HashMap<>();
        //Id
        RequestBody id = RequestBody.create(Constants.MULTI_PART_FORM_DATA, propertyId);
        temMap.put("property_id", id);
        // The block flag is sent as "yes" or "no" from isblock, in the same multipart form as the
        // favorite call.
        RequestBody fav = RequestBody.create(Constants.MULTI_PART_FORM_DATA, isblock ? "yes" : "no");
        temMap.put("block", fav);

        Call<ResponseBody> call = webServiceInterface.blockProperty
                (
                        temMap
                );
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject responseJson = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (responseJson.getString("success").equals("true")) {
                                // On success the row is removed whichever state was requested.
                                // notifyItemRemoved animates just that row out and shifts later
                                // rows up: with rows 0 to 4 and position 2, old rows 3 and 4
                                // become 2 and 3.
                                DataHolder.getData().remove(position);
                                commonSearchPropertiesListAdapter.notifyItemRemoved(position);
                            } else if (responseJson.getString("success").equals("false")) {
                                Object checkObject = responseJson.get("error");
                                if (checkObject instanceof JSONObject) {
                                    String errorMessage = responseJson.getJSONObject("error").getString("message");
                                    DialogConstant.showMessageFromServer(SearchCommonPropertyList.this, errorMessage);
                                } else if (checkObject instanceof JSONArray) {
                                    String errorMessage = responseJson.getJSONArray("error").getJSONObject(0).getString("message");
                                    DialogConstant.showMessageFromServer(SearchCommonPropertyList.this, errorMessage);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    try {
                        HelperMethods.responseNotSuccessful(response, SearchCommonPropertyList.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(SearchCommonPropertyList.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail screen's result code is acted on, whatever request code started it; the
        // changed bean arrives as "propertyModel" inside the "intentKey" bundle.
        if(resultCode==PropertyDetailActivity.RESULT_CODE_FOR_PROPERTY_DETAIL){
            Bundle bundlePropertyModel = data.getBundleExtra("intentKey");

            // Any exception in this block, such as a missing bundle or bean, is logged and
            // swallowed, leaving the list as it was.
            try{
                PropertyBean propertyUpdateModel = bundlePropertyModel.getParcelable("propertyModel");
                if(DataHolder.hasData()){
                    // Every entry whose id matches, ignoring case, is replaced by the returned
                    // bean and only that row is redrawn; no match leaves the list unchanged.
                    for (int i = 0; i < DataHolder.getData().size(); i++) { // updating if any changes made to data here
                        PropertyBean propertyModel = DataHolder.getData().get(i);
                        if (propertyUpdateModel.getId().equalsIgnoreCase(propertyModel.getId())) {
                            DataHolder.getData().set(i,propertyUpdateModel);
                            commonSearchPropertiesListAdapter.notifyItemChanged(i);
                        }
                    }
                    PrintLog.e("dummyCommonSearchPropertiesArrayList  ",DataHolder.getData().size()+"");
                }
            }catch (Exception e)
            {
                PrintLog.e("some Exception",e.toString());
            }
        }
    }
}

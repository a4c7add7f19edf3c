/*
 * Shows a paged list of existing properties that match the property type, coordinates and bedroom
 * and bathroom counts passed in the launching intent, and lets the user open one in the detail
 * screen or skip ahead to ListNewProperty. onCreate reads the intent values, then posts them with
 * a page number to the claimSimilarProperty service. Each 200 reply is parsed into PropertyBean
 * rows that are appended to a list shared with the adapter. The first page shows a full-screen
 * loader, while later pages, asked for by the adapter's load-more callback, show a null
 * placeholder row at the end of the list instead. The showProgressBarLoading flag decides which of
 * the two the callbacks undo, and pageNumberShowing holds the last page asked for.
 */
package com.syreza.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.agent.adapter.ListPropertyClaimAdapter;
import com.syreza.common.activity.PropertyDetailActivity;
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

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ListPropertyClaim extends AppCompatActivity {
    private TextView textViewNoRecordFound;
    /**
     * Address, location and type values copied from the launching intent in getValuesFromIntent
     * and passed on unchanged to ListNewProperty or PropertyDetailActivity; of these only the type
     * and the coordinates are sent to the server.
     */
    private String propertyTypeIntent = "";
    private String countryIntent = "";
    private String postalCodeIntent = "";
    private String cityIntent = "";
    private String stateOfIntent = "";
    private String addressIntent = "";
    private String addressIntentLine2 = "";
    private String latitudeIntentStr = "";
    private String longitudeIntentStr = "";
    private String unitFromIntent;
    private String propertyTypeNameIntent = "";
    private RelativeLayout moveBack;
    private TextView skipListNewProperty;
    private ListPropertyClaimAdapter listPropertyClaimAdapter;
    /**
     * Backing list for the adapter. It holds parsed beans in server order and, while a later page
     * is loading, one null entry at the end that serves as the placeholder row.
     */
    private ArrayList<PropertyBean> claimPropertiesArraylist;
    private RecyclerView recyclerViewClaimProperty;
    /**
     * Bathroom and bedroom counts from the intent, sent as the no_bathroom and no_bedroom filters
     * and forwarded to the next screens.
     */
    private String numberOfBathRoomSelected="";
    private String numberOfBedRoomSelected="";
    /**
     * Page last requested. It starts at 1 for the first call, onLoadMore adds one before each
     * further call, and onFailure takes it back so that a failed page is asked for again on the
     * next load-more.
     */
    private int pageNumberShowing = 1;
    /**
     * Selects the loading mode of the current request: true shows and later hides the full-screen
     * loader, false means a placeholder row was appended and must be removed. initViews sets it
     * true for the first page and onLoadMore sets it false; nothing sets it back, so every later
     * request uses placeholder mode.
     */
    private boolean showProgressBarLoading = false;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its custom fonts to the
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_list_property_claim);
        // initViews must run first because it creates the list and adapter the callbacks touch and
        // sets the loader flag for the first page; getValuesFromIntent must run before the
        // request, which reads the fields it fills.
        initViews();
        getValuesFromIntent();
        if (CheckInternet.isInternetOn(this)) {
            callSimilarPropertyWebService();
        } else {
            // Without a connection no request is made here and the list stays empty.
            DialogConstant.showInternetNotWorking(this);
        }
    }
    /**
     * Posts the current filters and page number to claimSimilarProperty. enqueue is asynchronous,
     * so the callbacks run later on the main thread and undo whichever loading indicator
     * showProgressBarLoading names at the time they run.
     */
    private void callSimilarPropertyWebService() {
        if (showProgressBarLoading) {
            CustomProgressBar.showProgressOnNetworkCall(this);
        }
        WebServiceInterface webServiceInterface = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);
        // Values come straight from the intent fields and may be null when an extra was missing.
        Map<String, String> map = new HashMap<>();
        map.put("property_type", propertyTypeIntent);
        map.put("lat", latitudeIntentStr);
        map.put("long", longitudeIntentStr);
        // The page is sent as text; for example, after three load-more calls following the first
        // page, this sends "4".
        map.put("page", String.valueOf(pageNumberShowing));
        map.put("no_bedroom", numberOfBedRoomSelected);
        map.put("no_bathroom", numberOfBathRoomSelected);
        webServiceInterface.claimSimilarProperty(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Only status 200 is acted on; other 2xx codes match no case in this switch.
                    switch (response.code()) {
                        case 200: {
                            try {
                                // The indicator is undone before parsing, so the placeholder is
                                // gone before new beans are appended; otherwise the null row would
                                // end up in the middle of the list.
                                if (showProgressBarLoading) {
                                    CustomProgressBar.hideLoader();
                                } else {
                                    // drop the load-more placeholder row
                                    claimPropertiesArraylist.remove(claimPropertiesArraylist.size() - 1);
                                    // Example: ten beans plus the placeholder give a size of 11;
                                    // removing index 10 leaves a size of 10, which is exactly the
                                    // removed row's position passed to notifyItemRemoved.
                                    listPropertyClaimAdapter.notifyItemRemoved(claimPropertiesArraylist.size());
                                }
                                // A reply without a success key, or with a body that is not a JSON
                                // object, throws JSONException, which is only printed; the
                                // indicator has already been removed by then.
                                JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                                if (jsonObject.getString("success").equals("true")) {
                                    // Matches are read from the data array inside the property
                                    // object of the reply.
                                    JSONObject object = jsonObject.getJSONObject("property");
                                    parseClaimSimilarPropertyData(object);
                                } else if (jsonObject.getString("success").equals("false")) {
                                    // The error field may be a single object or an array. For an
                                    // array only the first entry's message is shown, and any other
                                    // type shows no message.
                                    Object check = jsonObject.get("error");
                                    if (check instanceof JSONObject) {
                                        DialogConstant.showMessageFromServer(ListPropertyClaim.this, jsonObject.getJSONObject("error").getString("message"));
                                    } else if (check instanceof JSONArray) {
                                        DialogConstant.showMessageFromServer(ListPropertyClaim.this, jsonObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                } else if (!response.isSuccessful()) {
                    // Error replies undo the same indicator as a good reply before
                    // responseNotSuccessful handles them; pageNumberShowing keeps its advanced
                    // value here.
                    if (showProgressBarLoading) {
                        CustomProgressBar.hideLoader();
                    } else {
                        claimPropertiesArraylist.remove(claimPropertiesArraylist.size() - 1);
                        listPropertyClaimAdapter.notifyItemRemoved(claimPropertiesArraylist.size());
                    }
                    try {
                        HelperMethods.responseNotSuccessful(response, ListPropertyClaim.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // This hides the loader whichever mode started the request. A load-more
                // placeholder row is removed and its page number is given back.
                CustomProgressBar.hideLoader();
                if (!showProgressBarLoading) {
                    claimPropertiesArraylist.remove(claimPropertiesArraylist.size() - 1);
                    listPropertyClaimAdapter.notifyItemRemoved(claimPropertiesArraylist.size());
                    pageNumberShowing = pageNumberShowing - 1;
                }
                // Every transport failure, whatever its cause, ends with the same generic HTTP
                // error dialog.
                DialogConstant.showErrorMessageHTTP(ListPropertyClaim.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }
    /**
     * Appends one PropertyBean per element of data and never clears earlier rows, so successive
     * pages accumulate in request order. Each text field is set only when its key exists and its
     * string form is neither empty nor "null" in any letter case. org.json gives the text "null"
     * for JSON null, so absent and null fields both leave the setter uncalled.
     */
    private void parseClaimSimilarPropertyData(JSONObject object) {
        try {
            JSONArray dataArray = object.getJSONArray("data");
            int lengthOfArray = dataArray.length();
            // An empty data array adds nothing and skips the adapter refresh, but the empty-text
            // visibility below is still updated.
            if (lengthOfArray > 0) {
                for (int i = 0; i < lengthOfArray; i++) {
                    JSONObject dataObject = dataArray.getJSONObject(i);
                    PropertyBean propertyBean = new PropertyBean();
                    // Example: {"id":null} reads as "null" and {"id":""} reads as empty, so
                    // neither calls setId; {"id":42} calls setId("42"), because getString turns
                    // numbers into text.
                    if (dataObject.has("id") && !dataObject.getString("id").equalsIgnoreCase("null") && !dataObject.getString("id").equalsIgnoreCase("")) {
                        propertyBean.setId(dataObject.getString("id"));
                    }
                    if (dataObject.has("agent_id") && !dataObject.getString("agent_id").equalsIgnoreCase("null") && !dataObject.getString("agent_id").equalsIgnoreCase("")) {
                        propertyBean.setAgentId(dataObject.getString("agent_id"));
                    }
                    if (dataObject.has("property_name") && !dataObject.getString("property_name").equalsIgnoreCase("null") && !dataObject.getString("property_name").equalsIgnoreCase("")) {
                        propertyBean.setPropertyName(dataObject.getString("property_name"));
                    }
                    if (dataObject.has("unit") && !dataObject.getString("unit").equalsIgnoreCase("null") && !dataObject.getString("unit").equalsIgnoreCase("")) {
                        propertyBean.setUnit(dataObject.getString("unit"));
                    }
                    if (dataObject.has("monthly_rent") && !dataObject.getString("monthly_rent").equalsIgnoreCase("null") && !dataObject.getString("monthly_rent").equalsIgnoreCase("")) {
                        propertyBean.setMonthlyRent(dataObject.getString("monthly_rent"));
                    }
                    if (dataObject.has("address1") && !dataObject.getString("address1").equalsIgnoreCase("null") && !dataObject.getString("address1").equalsIgnoreCase("")) {
                        propertyBean.setAddress1(dataObject.getString("address1"));
                    }
                    if (dataObject.has("address2") && !dataObject.getString("address2").equalsIgnoreCase("null") && !dataObject.getString("address2").equalsIgnoreCase("")) {
                        propertyBean.setAddress2(dataObject.getString("address2"));
                    }
                    if (dataObject.has("city") && !dataObject.getString("city").equalsIgnoreCase("null") && !dataObject.getString("city").equalsIgnoreCase("")) {
                        propertyBean.setCity(dataObject.getString("city"));
                    }
                    if (dataObject.has("state") && !dataObject.getString("state").equalsIgnoreCase("null") && !dataObject.getString("state").equalsIgnoreCase("")) {
                        propertyBean.setState(dataObject.getString("state"));
                    }
                    if (dataObject.has("country") && !dataObject.getString("country").equalsIgnoreCase("null") && !dataObject.getString("country").equalsIgnoreCase("")) {
                        propertyBean.setCountry(dataObject.getString("country"));
                    }
                    if (dataObject.has("zip_code") && !dataObject.getString("zip_code").equalsIgnoreCase("null") && !dataObject.getString("zip_code").equalsIgnoreCase("")) {
                        propertyBean.setZipCode(dataObject.getString("zip_code"));
                    }
                    if (dataObject.has("no_bedroom") && !dataObject.getString("no_bedroom").equalsIgnoreCase("null") && !dataObject.getString("no_bedroom").equalsIgnoreCase("")) {
                        propertyBean.setNoBedroom(dataObject.getString("no_bedroom"));
                    }
                    if (dataObject.has("no_bathroom") && !dataObject.getString("no_bathroom").equalsIgnoreCase("null") && !dataObject.getString("no_bathroom").equalsIgnoreCase("")) {
                        propertyBean.setNoBathroom(dataObject.getString("no_bathroom"));
                    }
                    if (dataObject.has("available_beginning_date") && !dataObject.getString("available_beginning_date").equalsIgnoreCase("null") && !dataObject.getString("available_beginning_date").equalsIgnoreCase("")) {
                        propertyBean.setAvailableBeginningDate(dataObject.getString("available_beginning_date"));
                    }
                    if (dataObject.has("brokerage_fee") && !dataObject.getString("brokerage_fee").equalsIgnoreCase("null") && !dataObject.getString("brokerage_fee").equalsIgnoreCase("")) {
                        propertyBean.setBrokerageFee(dataObject.getString("brokerage_fee"));
                    }
                    if (dataObject.has("lat") && !dataObject.getString("lat").equalsIgnoreCase("null") && !dataObject.getString("lat").equalsIgnoreCase("")) {
                        propertyBean.setLatitude(dataObject.getString("lat"));
                    }
                    if (dataObject.has("long") && !dataObject.getString("long").equalsIgnoreCase("null") && !dataObject.getString("long").equalsIgnoreCase("")) {
                        propertyBean.setLongitude(dataObject.getString("long"));
                    }
                    if (dataObject.has("status") && !dataObject.getString("status").equalsIgnoreCase("null") && !dataObject.getString("status").equalsIgnoreCase("")) {
                        propertyBean.setStatus(dataObject.getString("status"));
                    }
                    if (dataObject.has("exclusivity_agreement") && !dataObject.getString("exclusivity_agreement").equalsIgnoreCase("null") && !dataObject.getString("exclusivity_agreement").equalsIgnoreCase("")) {
                        propertyBean.setExclusivityAgreement(dataObject.getString("exclusivity_agreement"));
                    }
                    if (dataObject.has("propertyTypeName") && !dataObject.getString("propertyTypeName").equalsIgnoreCase("null") && !dataObject.getString("propertyTypeName").equalsIgnoreCase("")) {
                        propertyBean.setPropertyTypeName(dataObject.getString("propertyTypeName"));
                    }
                    if (dataObject.has("propertyDescription") && !dataObject.getString("propertyDescription").equalsIgnoreCase("null") && !dataObject.getString("propertyDescription").equalsIgnoreCase("")) {
                        propertyBean.setPropertyDescription(dataObject.getString("propertyDescription"));
                    }
                    if (dataObject.has("hide_address") && !dataObject.getString("hide_address").equalsIgnoreCase("null") && !dataObject.getString("hide_address").equalsIgnoreCase("")) {
                        propertyBean.setHide_address(dataObject.getString("hide_address"));
                    }
                    // setPropertyImages is called in all three branches, with an empty list when
                    // propertyImages is missing or has no entries.
                    ArrayList<PropertyImagesBean> propertyImagesArrayList = new ArrayList<>();
                    if (dataObject.has("propertyImages")) {
                        JSONArray propertyImagesArray = dataObject.getJSONArray("propertyImages");
                        int lengthOfImagesArray = propertyImagesArray.length();
                        if (lengthOfImagesArray > 0) {
                            for (int im = 0; im < lengthOfImagesArray; im++) {
                                JSONObject imagesObject = propertyImagesArray.getJSONObject(im);
                                PropertyImagesBean imagesBean = new PropertyImagesBean();
                                // Image fields are copied whenever their key exists, without the
                                // empty or "null" text check used for the property fields.
                                if (imagesObject.has("id")) {
                                    imagesBean.setId(imagesObject.getString("id"));
                                }
                                if (imagesObject.has("imageUrl")) {
                                    imagesBean.setImageUrl(imagesObject.getString("imageUrl"));
                                }
                                propertyImagesArrayList.add(imagesBean);
                            }
                            propertyBean.setPropertyImages(propertyImagesArrayList);
                        } else {
                            propertyBean.setPropertyImages(propertyImagesArrayList);
                        }
                    } else {
                        propertyBean.setPropertyImages(propertyImagesArrayList);
                    }
                    claimPropertiesArraylist.add(propertyBean);
                }
                listPropertyClaimAdapter.notifyDataSetChanged();
            }
            // Visibility follows the whole list, not this page, so a page with no matches after
            // earlier pages keeps the empty text hidden.
            if(claimPropertiesArraylist.size()>0){
                textViewNoRecordFound.setVisibility(View.GONE);
            }else{
                textViewNoRecordFound.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any exception, such as data not being an array or an entry not being an object, is
            // only printed. Beans appended before it stay in the list, but the refresh and the
            // empty-text update are skipped.
            e.printStackTrace();
        }
    }
    /**
     * Copies each extra into its field. getStringExtra returns null for a missing extra, so in
     * that case the empty-string defaults are replaced by null and the logs print "null".
     */
    private void getValuesFromIntent() {
        // ******  GETTING VALUES of LAT,LON,CITY,STATE_OR_REGION,COUNTRY,ADDRESS,POSTALCODE
        propertyTypeIntent = (String) getIntent().getStringExtra(IntentKeys.AGENT_PROPERTY_TYPE.getKey());
        PrintLog.e("GETTING agentPropertyType ", "" + propertyTypeIntent);
        addressIntent = (String) getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_ADDRESS.getKey());
        PrintLog.e("GETTING address ", "" + addressIntent);
        addressIntentLine2 = (String) getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_ADDRESS_LINE2.getKey());
        PrintLog.e("GETTING address ", "" + addressIntentLine2);
        postalCodeIntent = (String) getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_POSTAL_CODE.getKey());
        PrintLog.e("GETTING postalCode ", "" + postalCodeIntent);
        cityIntent = (String) getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_CITY.getKey());
        PrintLog.e("GETTING localityOrCity ", "" + cityIntent);
        stateOfIntent = (String) getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_STATE.getKey());
        PrintLog.e("GETTING administrative_area_level_1_or_state ", "" + stateOfIntent);
        latitudeIntentStr = (String) getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_LATITUDE.getKey());
        PrintLog.e("GETTING LAT ", "" + latitudeIntentStr);
        longitudeIntentStr = (String) getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_LONGITUDE.getKey());
        PrintLog.e("GETTING LONG  ", "" + longitudeIntentStr);
        countryIntent = (String) getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_COUNTRY.getKey());
        PrintLog.e("GETTING COUNTRY  ", "" + countryIntent);
        unitFromIntent = (String) getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_UNIT.getKey());
        PrintLog.e("GETTING UNIT  ", "" + unitFromIntent);
        propertyTypeNameIntent = (String) getIntent().getStringExtra(IntentKeys.AGENT_PROPERTY_TYPE_NAME.getKey());
        // The bathroom and bedroom counts are read without logging and reach the server as the
        // room filters.
        numberOfBathRoomSelected = (String) getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_BA.getKey());
        numberOfBedRoomSelected = (String) getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_BR.getKey());
    }
    /**
     * Wires the back and skip controls, builds the list and adapter, and registers the load-more
     * and card-click listeners that drive all requests after the first.
     */
    private void initViews() {
        textViewNoRecordFound = (TextView) findViewById(R.id.textViewNoRecordFound);
        textViewNoRecordFound.setText("No property available!");
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveBack();
            }
        });
        skipListNewProperty = (TextView) findViewById(R.id.skipListNewProperty);
        skipListNewProperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping forwards every address, type and room-count value unchanged to
                // ListNewProperty. This activity is not finished, so it stays underneath.
                Intent checkListNewPropertyIntent = new Intent(ListPropertyClaim.this, ListNewProperty.class);
                checkListNewPropertyIntent.putExtra(IntentKeys.AGENT_PROPERTY_TYPE.getKey(), propertyTypeIntent);
                checkListNewPropertyIntent.putExtra(IntentKeys.AGENT_PROPERTY_TYPE_NAME.getKey(), propertyTypeNameIntent);
                checkListNewPropertyIntent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_COUNTRY.getKey(), countryIntent);
                checkListNewPropertyIntent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_ADDRESS.getKey(), addressIntent);
                checkListNewPropertyIntent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_ADDRESS_LINE2.getKey(), addressIntentLine2);
                checkListNewPropertyIntent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_STATE.getKey(), stateOfIntent);
                checkListNewPropertyIntent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_POSTAL_CODE.getKey(), postalCodeIntent);
                checkListNewPropertyIntent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_CITY.getKey(), cityIntent);
                checkListNewPropertyIntent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_LATITUDE.getKey(), latitudeIntentStr);
                checkListNewPropertyIntent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_LONGITUDE.getKey(), longitudeIntentStr);
                checkListNewPropertyIntent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_UNIT.getKey(), unitFromIntent);
                checkListNewPropertyIntent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_BA.getKey(), numberOfBathRoomSelected);
                checkListNewPropertyIntent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_BR.getKey(), numberOfBedRoomSelected);
                PrintLog.e("SENDING TO LIST ADDRESS  TO NEXT SCREEN ", "");
                PrintLog.e("SENDING TO LIST agentPropertyType ", "" + propertyTypeIntent);
                PrintLog.e("SENDING TO LIST address ", "" + addressIntent);
                PrintLog.e("SENDING TO LIST postalCode ", "" + postalCodeIntent);
                PrintLog.e("SENDING TO LIST localityOrCity ", "" + cityIntent);
                PrintLog.e("SENDING TO LIST administrative_area_level_1_or_state ", "" + stateOfIntent);
                PrintLog.e("SENDING TO LIST LAT ", "" + latitudeIntentStr);
                PrintLog.e("SENDING TO LIST LONG  ", "" + longitudeIntentStr);
                PrintLog.e("SENDING TO LIST COUNTRY  ", "" + countryIntent);
                PrintLog.e("SENDING TO LIST UNIT  ", "" + unitFromIntent);
                startActivity(checkListNewPropertyIntent);
                HelperMethods.animateRightToLeft(ListPropertyClaim.this);
            }
        });
        claimPropertiesArraylist = new ArrayList<>();
        // Set here, before the first request in onCreate, so that the first page uses the
        // full-screen loader.
        showProgressBarLoading = true;
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerViewClaimProperty = (RecyclerView)
                findViewById(R.id.recyclerViewClaimProperty);
        recyclerViewClaimProperty.setLayoutManager(mLayoutManager);
        recyclerViewClaimProperty.setItemAnimator(new DefaultItemAnimator());
        recyclerViewClaimProperty.setHasFixedSize(true);
        // The adapter receives this same list object along with the RecyclerView, and each change
        // the activity makes to the list is followed by a matching notify call.
        listPropertyClaimAdapter = new ListPropertyClaimAdapter(ListPropertyClaim.this,claimPropertiesArraylist,recyclerViewClaimProperty);
        recyclerViewClaimProperty.setAdapter(listPropertyClaimAdapter);
        listPropertyClaimAdapter.setOnLoadMoreListener(new ListPropertyClaimAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Offline, load-more does nothing: no placeholder is added and the page number
                // does not advance.
                if (CheckInternet.isInternetOn(ListPropertyClaim.this)) {
                    // Order matters here. The placeholder goes in and the page advances before the
                    // request, because the callbacks remove the last row and, on failure, step the
                    // page back. Example: after page 1 with ten beans, this adds index 10 and
                    // requests page 2.
                    claimPropertiesArraylist.add(null);
                    listPropertyClaimAdapter.notifyItemInserted(claimPropertiesArraylist.size() - 1);
                    pageNumberShowing = pageNumberShowing + 1;
                    PrintLog.d("syreza","PageNumber>>>> "+pageNumberShowing);
                    // From here on every request, including all later pages, runs in placeholder
                    // mode.
                    showProgressBarLoading = false;
                    callSimilarPropertyWebService();
                    // setLoaded runs as soon as the request is queued, not when its reply arrives,
                    // since enqueue returns at once.
                    listPropertyClaimAdapter.setLoaded();
                }
            }
        });
        listPropertyClaimAdapter.setOnCardItemClickListener(new ListPropertyClaimAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View v, int position) {
                // Only taps reported with the claimProperty view id open the detail screen; other
                // ids are ignored.
                switch (v.getId()) {
                    case R.id.claimProperty: {
                        //CALL PropertyDetailActivity ACTIVITY
                        Intent propertyDetailActivity = new Intent(ListPropertyClaim.this, PropertyDetailActivity.class);
                        // The COMING_FROM extra marks the detail screen as opened from this list,
                        // and the property id comes from the bean at the tapped position.
                        propertyDetailActivity.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.AGENT_CLAIM_PROPERTY.getKey());
                        propertyDetailActivity.putExtra(IntentKeys.PROPERTY_ID.getKey(), claimPropertiesArraylist.get(position).getId());
                        //SEND SELECTED VALUES TO NEXT SCREEN
                        propertyDetailActivity.putExtra(IntentKeys.AGENT_PROPERTY_TYPE_NAME.getKey(), propertyTypeNameIntent);
                        propertyDetailActivity.putExtra(IntentKeys.AGENT_PROPERTY_TYPE.getKey(), propertyTypeIntent);
                        propertyDetailActivity.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_COUNTRY.getKey(), countryIntent);
                        propertyDetailActivity.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_ADDRESS.getKey(), addressIntent);
                        propertyDetailActivity.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_ADDRESS_LINE2.getKey(), addressIntentLine2);
                        propertyDetailActivity.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_STATE.getKey(), stateOfIntent);
                        propertyDetailActivity.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_POSTAL_CODE.getKey(), postalCodeIntent);
                        propertyDetailActivity.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_CITY.getKey(), cityIntent);
                        propertyDetailActivity.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_LATITUDE.getKey(), latitudeIntentStr);
                        propertyDetailActivity.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_LONGITUDE.getKey(), longitudeIntentStr);
                        propertyDetailActivity.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_UNIT.getKey(), unitFromIntent);
                        propertyDetailActivity.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_BA.getKey(), numberOfBathRoomSelected);
                        propertyDetailActivity.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_BR.getKey(), numberOfBedRoomSelected);
                        startActivity(propertyDetailActivity);
                        HelperMethods.animateRightToLeft(ListPropertyClaim.this);
                    }
                    break;
                }
            }
        });
    }
    /**
     * Shared by the back control and the system back key, so both finish with the same
     * left-to-right transition.
     */
    private void moveBack() {
        finish();
        HelperMethods.animateLeftToRight(ListPropertyClaim.this);
    }
    @Override
    public void onBackPressed() {
        moveBack();
        super.onBackPressed();
    }
}

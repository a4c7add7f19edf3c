/*
 * Shows one rental property, fetched from the server by the id in the launching intent, and fits
 * its controls to the logged-in user's type and to where the screen was opened from. onCreate
 * reads the intent, which sends the detail request, and then finds and wires the views. The
 * Retrofit callback runs later on the main thread: it parses the reply into propertyModel and the
 * shared lists, binds the views and sets control visibility again. The map loads on its own, so
 * makeMarkers runs both from onMapReady and after parsing, to cover either order. A shared click
 * listener sends favorite and block changes to the server and opens the follow-up screens.
 */
package com.syreza.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.syreza.R;
import com.syreza.agent.activity.ListNewProperty;
import com.syreza.agent.activity.ListPropertyAddImages;
import com.syreza.agent.modal.AmenitiesBean;
import com.syreza.common.adapter.PropertyAmenitiesAdapter;
import com.syreza.common.adapter.PropertyDetailAgentsAdapter;
import com.syreza.common.adapter.PropertyShowImagesAdapter;
import com.syreza.common.constant.Constants;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.date.DateFormatter;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.keys.IntentKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.renter.modal.AgentShowingAndContactBean;
import com.syreza.common.modal.PropertyBean;
import com.syreza.common.modal.PropertyImagesBean;
import com.syreza.renter.modal.ExistingShowingBean;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;
import com.syreza.renter.activity.AgentListForContact;
import com.syreza.renter.activity.AgentListForJoinShowing;
import com.syreza.renter.activity.SeeExistingShowingActivity;

import java.util.ArrayList;
import java.util.HashMap;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Activity of Property Detail
 */
public class PropertyDetailActivity extends AppCompatActivity implements OnMapReadyCallback {

    /*XML views*/
    private RelativeLayout moveBack, forClaimProperty, forSkipPostNew, forOperationsOfBlockAnfFav;
    /**
     * ViewPager for the property's photos. forViewPager looks it up again and gives it a new
     * adapter each time a detail reply is parsed, and the arrow clicks in listenerForScreen move
     * it one page at a time.
     */
    private ViewPager viewPagerProperty;
    /**
     * Text views filled by parsePropertyDetailsData and setJoinLiveShowing. joinLiveShowing and
     * contactAgents are also click targets, and textViewDate shows either an availability date or
     * an active-until date, depending on role and list type.
     */
    private TextView textViewBedroom, textViewBathroom, textViewPropertyHeading, textViewPropertyType, textViewPropertyAddress,
            textViewRate, textViewDate, joinLiveShowing, contactAgents, textViewDescription, textViewMainAgentName, textViewNoBrokerage, verifiedProperty;
    private RatingBar ratingOfUser;
    private ImageView imageViewNext, imageViewPrevious, imageViewOfMainAgent, imageViewFavUnfav, blockButton, imageView_edit;
    /**
     * Control groups whose visibility is set twice: first in initViews from the user type and
     * entry point alone, then in setJoinLiveShowing once the detail and main agent are known.
     */
    private LinearLayout forAgentControlsPosting, forRenterControls, bottomLayout, layoutAmenities;
    private NestedScrollView scrollViewPropertyDetail;

    /**
     * agentListType stays "" unless the intent carries AGENT_LIST_TYPE; it picks the active or
     * inactive handling and decides whether a version agent id is chosen. isComingFrom is always
     * set by getValuesFromIntent to the AGENT_LIST key, the AGENT_CLAIM_PROPERTY key or "", so the
     * equals calls on it later never see null. propertyIdFromIntent is reused for every refetch
     * and for the ids passed to follow-up screens.
     */
    private String agentListType = "", propertyIdFromIntent, isComingFrom;
    private RecyclerView recyclerViewAgents, recyclerViewAmenities;
    /**
     * Image beans for the pager. They are replaced by a new list on every parse, and forViewPager
     * builds its adapter over whichever list is current. The same list is passed to the edit and
     * claim screens as "prop_pic_list2".
     */
    private ArrayList<PropertyImagesBean> propertyImages = new ArrayList<>();
    /**
     * Image URLs only, kept in the same order as the beans that had an imageUrl key. The list is
     * cleared and refilled in place on each parse and passed on as "prop_pic_list".
     */
    private ArrayList<String> propertyImagesStringList = new ArrayList<>();
    /**
     * Amenity list shared with listPropertyAmenitiesAdapter. forAmenities hands this instance to
     * the adapter, so the parser clears and refills it in place rather than replacing it; that way
     * notifyDataSetChanged still refers to the data on screen.
     */
    private ArrayList<AmenitiesBean> arrayListOfAmenities = new ArrayList<>();
    /**
     * Holds the parsed detail. It is created in getValuesFromIntent before the network check, so
     * the click handlers and onMapReady find an instance even before a reply arrives, and the
     * top-bar back button returns it to the caller.
     */
    private PropertyBean propertyModel;
    private PropertyAmenitiesAdapter listPropertyAmenitiesAdapter;
    private PropertyDetailAgentsAdapter propertyDetailAgentsAdapter;
    /**
     * Source of the logged-in user id and type. They are read again at each decision rather than
     * being cached in fields.
     */
    private SyreZaPreference syreZaPreference;

    /**
     * Set only in onMapReady. makeMarkers dereferences it, so a pin can be placed only after the
     * map callback has run.
     */
    private GoogleMap googleMapObject;
    private FrameLayout frame;

    /**
     * Result code that the top-bar back button sends with propertyModel, so the opening screen can
     * pick up favorite and block changes made here.
     */
    public static int RESULT_CODE_FOR_PROPERTY_DETAIL = 206;

    //used for join live showing callback purpose
    public static final int REQ_COE_FOR_JOIN_SHOWING = 4522;

    //claim property
    private String propertyTypeFromIntentStr = "", countryFromIntent = "", postalCodeIntentStr = "", cityFromIntentStr = "",
            stateFromIntent = "", addressFromIntentStr = "", addressFromIntentLine2Str = "", latitudeIntentStr = "", longitudeIntentStr = "",
            unitFromIntent = "", propertyTypeNameIntent = "", numberOfBathRoomSelected = "", numberOfBedRoomSelected = "";
    /**
     * Checkbox whose listener reacts only for guests, unticking it and prompting a login; ticks by
     * agents and renters do nothing here.
     */
    private CheckBox checkBoxFavorite;

    /**
     * Agents parsed from "allAgent". forAgents hands this instance to propertyDetailAgentsAdapter,
     * so after that it must be cleared and refilled rather than reassigned. Parsing appends to it,
     * which is why the agent card's version button clears it before refetching.
     */
    private ArrayList<AgentShowingAndContactBean> allAgentsModelsArrayList = new ArrayList<>();
    /**
     * Showings parsed from the reply, rebuilt as a new list at the start of each parse.
     */
    private ArrayList<ExistingShowingBean> showingArrayList = new ArrayList<>();

    /**
     * Agent whose version of the property is requested, sent with every detail call. It is set
     * from the intent or from the logged-in id for the active agent list. parsePropertyDetailsData
     * overwrites it with the id of the agent it selects, and the agent card's version button
     * overwrites it before a refetch.
     */
    private String agentIdForSeeingVersion = "";

    /**
     * Wraps the base context with Calligraphy so that the fonts configured for that library apply
     * to the views this activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The scroll view is looked up before getValuesFromIntent, because that call may start the
     * detail request, and the request's first step scrolls the view to the top.
     * getValuesFromIntent must also run before initViews, which reads isComingFrom. The views the
     * reply fills are found in time because Retrofit delivers the callback on the main thread,
     * after onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_property_detail);
        scrollViewPropertyDetail = (NestedScrollView) findViewById(R.id.scrollViewPropertyDetail);
        syreZaPreference = new SyreZaPreference(this);
        getValuesFromIntent();
        initViews();
    }

    /**
     * Only logs whether the static joinLiveShowingActivity reference on SeeExistingShowingActivity
     * is set; no state of this screen changes on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (SeeExistingShowingActivity.joinLiveShowingActivity != null) {
                PrintLog.v("Got the instance as not NULL", "");
            } else {
                PrintLog.v("Got the instance as NULL", "");
            }
        } catch (Exception e) {
            PrintLog.v("Exception :->  ", "" + SeeExistingShowingActivity.joinLiveShowingActivity.toString());
        }

    }

    /**
     * get values from Intent
     */
    private void getValuesFromIntent() {

        //region for claim property
        if (getIntent() != null) {
            // Each nested check falls back to "". A missing intent, a missing or empty COMING_FROM
            // extra, or an unrecognized value all leave isComingFrom as "", which later selects
            // the default branches of the role logic.
            if (getIntent().getStringExtra(IntentKeys.COMING_FROM.getKey()) != null) {
                if (!getIntent().getStringExtra(IntentKeys.COMING_FROM.getKey()).equals("")) {
                    if (getIntent().getStringExtra(IntentKeys.COMING_FROM.getKey()).equals(IntentKeys.AGENT_LIST.getKey())) {
                        isComingFrom = IntentKeys.AGENT_LIST.getKey();
                    } else if (getIntent().getStringExtra(IntentKeys.COMING_FROM.getKey()).equals(IntentKeys.AGENT_CLAIM_PROPERTY.getKey())) {
                        isComingFrom = IntentKeys.AGENT_CLAIM_PROPERTY.getKey();
                    } else {
                        isComingFrom = "";
                    }
                } else {
                    isComingFrom = "";
                }
            } else {
                isComingFrom = "";
            }
        } else {
            isComingFrom = "";
        }
        // Claim-property address, type and room values, read so that the skip button can forward
        // them to ListNewProperty unchanged. getStringExtra returns null for an absent extra, so
        // each of these fields can change from its "" default to null.
        try {
            PrintLog.e("RECEIVING ON PROPERTY DETAIL ADDRESS  COMING  ", "");
            propertyTypeFromIntentStr = getIntent().getStringExtra(IntentKeys.AGENT_PROPERTY_TYPE.getKey());
            PrintLog.e("RECEIVING ON PROPERTY DETAIL agentPropertyType ", "" + propertyTypeFromIntentStr);
            addressFromIntentStr = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_ADDRESS.getKey());
            PrintLog.e("RECEIVING ON PROPERTY DETAIL address ", "" + addressFromIntentStr);
            addressFromIntentLine2Str = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_ADDRESS_LINE2.getKey());
            PrintLog.e("RECEIVING ON PROPERTY DETAIL address ", "" + addressFromIntentLine2Str);
            countryFromIntent = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_COUNTRY.getKey());
            PrintLog.e("RECEIVING ON PROPERTY DETAIL COUNTRY  ", "" + countryFromIntent);
            postalCodeIntentStr = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_POSTAL_CODE.getKey());
            PrintLog.e("RECEIVING ON PROPERTY DETAIL postalCode ", "" + postalCodeIntentStr);
            cityFromIntentStr = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_CITY.getKey());
            PrintLog.e("RECEIVING ON PROPERTY DETAIL localityOrCity ", "" + cityFromIntentStr);
            stateFromIntent = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_STATE.getKey());
            PrintLog.e("RECEIVING ON PROPERTY DETAIL administrative_area_level_1_or_state ", "" + stateFromIntent);
            latitudeIntentStr = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_LATITUDE.getKey());
            PrintLog.e("RECEIVING ON PROPERTY DETAIL LAT ", "" + latitudeIntentStr);
            longitudeIntentStr = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_LONGITUDE.getKey());
            PrintLog.e("RECEIVING ON PROPERTY DETAIL LONG  ", "" + longitudeIntentStr);
            unitFromIntent = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_UNIT.getKey());
            PrintLog.e("RECEIVING ON PROPERTY DETAIL UNIT  ", "" + unitFromIntent);
            propertyTypeNameIntent = getIntent().getStringExtra(IntentKeys.AGENT_PROPERTY_TYPE_NAME.getKey());
            numberOfBathRoomSelected = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_BA.getKey());
            numberOfBedRoomSelected = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_BR.getKey());

        } catch (Exception e) {
            e.printStackTrace();
        }
        ///endregion

        if (getIntent() != null) {
            //region for getting agent list type of property (active or inactive)
            if (getIntent().hasExtra(IntentKeys.AGENT_LIST_TYPE.getKey())) {
                // hasExtra guards the read. Without the extra, agentListType stays "" and the
                // active-list comparison below is false.
                agentListType = getIntent().getStringExtra(IntentKeys.AGENT_LIST_TYPE.getKey());
            } else {
                agentListType = "";
            }
            //endregion
        }

        //region for getting property details
        try {
            if (getIntent() != null) {
                //get property id from intent
                propertyIdFromIntent = getIntent().getStringExtra(IntentKeys.PROPERTY_ID.getKey());
                PrintLog.d("propertyIdKey>>", propertyIdFromIntent + "");
                // A fresh bean is created whether or not the device is online, so later handlers
                // always have a model to read; the reply parser fills this same instance.
                propertyModel = new PropertyBean();
                // When offline, only the connectivity dialog is shown and no request is sent, so
                // the views keep their layout defaults and agentIdForSeeingVersion stays "".
                if (CheckInternet.isInternetOn(this)) {
                    //region call property detail webservice
                    // A version id is only chosen for the active agent list. It is the intent's
                    // agent id when present, so one agent can view another agent's version, and
                    // otherwise the logged-in user's own id. In every other case it stays "" and
                    // is sent unchanged.
                    if (agentListType.equalsIgnoreCase(IntentKeys.AGENT_LIST_ACTIVE.getKey())) {//if intent has agent id then :- case: if any agent is viewing any other agent version
                        if (getIntent().hasExtra(IntentKeys.AGENT_ID.getKey())) {
                            agentIdForSeeingVersion = getIntent().getStringExtra(IntentKeys.AGENT_ID.getKey());
                        } else {
                            agentIdForSeeingVersion = syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_ID);
                        }
                    }
                    callPropertyDetailWebService(propertyIdFromIntent);
                    //endregion
                } else {
                    //region when the device is not connected to internet
                    DialogConstant.showInternetNotWorking(PropertyDetailActivity.this);
                    //endregion
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        //endregion

    }

    /**
     * Call web-service for getting property details
     *
     * @param propertyId
     */
    private void callPropertyDetailWebService(String propertyId) {

        // Scrolls to the top first, so a refetch started from an agent card shows the new version
        // from its heading. A failure here is only logged, and the request still goes out.
        try {
            scrollViewPropertyDetail.fullScroll(View.FOCUS_UP);
        } catch (Exception e) {
            PrintLog.e("Test", "call property " + e.toString());
        }

        // The loader shown here is hidden when a 200 reply, an unsuccessful reply or a transport
        // failure arrives in the callbacks below.
        CustomProgressBar.showProgressOnNetworkCall(this);

        WebServiceInterface mWebServiceInterfaceObject = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);

        // Sends the property id with the agent id of the version to show. The reply is read as a
        // raw body and parsed by hand with org.json.
        Call<ResponseBody> mCallObject = mWebServiceInterfaceObject.propertyDetail(propertyId, agentIdForSeeingVersion);
        mCallObject.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Replies take one of three paths: a 200 whose "success" is "true" is parsed, one
                // whose "success" is "false" shows the server's message, and a non-2xx code goes
                // to HelperMethods.responseNotSuccessful.
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject mainObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            // "success" is compared as a string. A reply without that key makes
                            // getString throw, and the exception is only printed.
                            if (mainObject.getString("success").equals("true")) {
                                parsePropertyDetailsData(mainObject.getJSONObject("data"));
                            } else if (mainObject.getString("success").equals("false")) {
                                // The server's "error" may be a single object or an array; for an
                                // array, only the first element's "message" is shown. If "error"
                                // is missing, get throws JSONException and only a stack trace is
                                // printed.
                                if (mainObject.get("error") instanceof JSONObject) {
                                    DialogConstant.
                                            showMessageFromServer(PropertyDetailActivity.this,
                                                    mainObject.getJSONObject("error").getString("message"));
                                } else if (mainObject.get("error") instanceof JSONArray) {
                                    DialogConstant.
                                            showMessageFromServer(PropertyDetailActivity.this,
                                                    mainObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    try {
                        // Non-2xx replies go to the shared helper with this activity as context;
                        // anything it throws is printed.
                        HelperMethods.responseNotSuccessful(response, PropertyDetailActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures, such as an unreachable host or a timeout, get a generic HTTP
                // error dialog instead of a server message.
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(PropertyDetailActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /**
     * parse property details json
     *
     * @param jsonObject
     */
    private void parsePropertyDetailsData(JSONObject jsonObject) {

        // Copies the "data" object into propertyModel and the lists, then binds the views. Most
        // scalar keys follow one rule: they are copied only when present and neither "" nor the
        // text "null", which is what org.json's getString gives for a JSON null; otherwise the
        // bean keeps its previous value. A JSONException from any read stops the rest of the parse
        // and is logged by the outer catch. Failures while binding views are caught separately
        // further down.
        try {
            // Rebuilt as a new list each time, so showings from an earlier fetch do not carry
            // over.
            showingArrayList = new ArrayList<>();
            verifiedProperty.setText(getResources().getString(R.string.property_detail_verified));

            if (jsonObject.has("hasShowings") && !jsonObject.getString("hasShowings").equalsIgnoreCase("null") &&
                    !jsonObject.getString("hasShowings").equalsIgnoreCase("")) {
                propertyModel.setHasShowings(Integer.parseInt(jsonObject.getString("hasShowings")));
            }

            if (jsonObject.has("id") && !jsonObject.getString("id").equalsIgnoreCase("null") && !jsonObject.getString("id").equalsIgnoreCase("")) {
                propertyModel.setId(jsonObject.getString("id"));
            }

            // For block and favorite, an empty or null value becomes "no", so the equals checks on
            // these fields later find a value. When the key is absent, the bean keeps what it held
            // before.
            if (jsonObject.has("block")) {
                if (!jsonObject.getString("block").equalsIgnoreCase("null") && !jsonObject.getString("block").equalsIgnoreCase("")) {
                    propertyModel.setBlock(jsonObject.getString("block"));
                } else {
                    propertyModel.setBlock("no");
                }
            }

            if (jsonObject.has("favorite")) {
                if (!jsonObject.getString("favorite").equalsIgnoreCase("null") && !jsonObject.getString("favorite").equalsIgnoreCase("")) {
                    propertyModel.setFavorite(jsonObject.getString("favorite"));
                } else {
                    propertyModel.setFavorite("no");
                }
            }

            // Each agent field is copied when present, set to "" when it is empty or null, and
            // left unset when the key is missing. Entries are appended to the list the agents
            // adapter displays, so the list must be empty before a refetch or agents would appear
            // twice.
            if (jsonObject.has("allAgent")) {
                JSONArray allAgentJsonArray = jsonObject.getJSONArray("allAgent");
                for (int i = 0; i < allAgentJsonArray.length(); i++) {

                    JSONObject jsonObject1 = allAgentJsonArray.getJSONObject(i);
                    AgentShowingAndContactBean allAgentsBean = new AgentShowingAndContactBean();

                    if (jsonObject1.has("id")) {
                        if (!jsonObject1.getString("id").equals("null") && !jsonObject1.getString("id").equals("")) {
                            allAgentsBean.setId(jsonObject1.getString("id"));
                        } else {
                            allAgentsBean.setId("");
                        }
                    }
                    if (jsonObject1.has("role")) {
                        if (!jsonObject1.getString("role").equals("null") && !jsonObject1.getString("role").equals("")) {
                            allAgentsBean.setRole(jsonObject1.getString("role"));
                        } else {
                            allAgentsBean.setRole("");
                        }
                    }
                    if (jsonObject1.has("first_name")) {
                        if (!jsonObject1.getString("first_name").equals("null") && !jsonObject1.getString("first_name").equals("")) {
                            allAgentsBean.setFirst_name(jsonObject1.getString("first_name"));
                        } else {
                            allAgentsBean.setFirst_name("");
                        }
                    }
                    if (jsonObject1.has("last_name")) {
                        if (!jsonObject1.getString("last_name").equals("null") && !jsonObject1.getString("last_name").equals("")) {
                            allAgentsBean.setLast_name(jsonObject1.getString("last_name"));
                        } else {
                            allAgentsBean.setLast_name("");
                        }
                    }
                    if (jsonObject1.has("profile_image")) {
                        if (!jsonObject1.getString("profile_image").equals("null") && !jsonObject1.getString("profile_image").equals("")) {
                            allAgentsBean.setProfile_image((jsonObject1.getString("profile_image")));
                        } else {
                            allAgentsBean.setProfile_image("");
                        }
                    }
                    if (jsonObject1.has("profileImageUrl")) {
                        if (!jsonObject1.getString("profileImageUrl").equals("null") && !jsonObject1.getString("profileImageUrl").equals("")) {
                            allAgentsBean.setProfileImageUrl((jsonObject1.getString("profileImageUrl")));
                        } else {
                            allAgentsBean.setProfileImageUrl("");
                        }
                    }
                    if (jsonObject1.has("rating")) {
                        if (!jsonObject1.getString("rating").equals("null") && !jsonObject1.getString("rating").equals("")) {
                            allAgentsBean.setRating(jsonObject1.getString("rating"));
                        } else {
                            allAgentsBean.setRating("");
                        }
                    }
                    if (jsonObject1.has("email")) {
                        if (!jsonObject1.getString("email").equals("null") && !jsonObject1.getString("email").equals("")) {
                            allAgentsBean.setEmail(jsonObject1.getString("email"));
                        } else {
                            allAgentsBean.setEmail("");
                        }
                    }
                    if (jsonObject1.has("mobile")) {
                        if (!jsonObject1.getString("mobile").equals("null") && !jsonObject1.getString("mobile").equals("")) {
                            allAgentsBean.setMobile(jsonObject1.getString("mobile"));
                        } else {
                            allAgentsBean.setMobile("");
                        }
                    }
                    allAgentsModelsArrayList.add(allAgentsBean);
                }
                propertyModel.setAllAgentsArrayList(allAgentsModelsArrayList);
                // The adapter is notified in place because it holds this same list instance from
                // forAgents.
                propertyDetailAgentsAdapter.notifyDataSetChanged();
            }

            // Picks the main agent: the first entry whose id equals agentIdForSeeingVersion, or
            // entry 0 if none matches. Example: with ids "7", "12" and "31" and
            // agentIdForSeeingVersion "12", position is 1. With "" or "40", the loop finds
            // nothing, position stays 0 and agentIdForSeeingVersion becomes "7". The name, rating
            // and photo shown for the main agent all come from that entry.
            if (allAgentsModelsArrayList.size() > 0) {
                int position = 0;
                for (int i = 0; i < allAgentsModelsArrayList.size(); i++) {
                    if (allAgentsModelsArrayList.get(i).getId().equals(agentIdForSeeingVersion)) {
                        position = i;
                        break;
                    }
                }
                agentIdForSeeingVersion = allAgentsModelsArrayList.get(position).getId();
                propertyModel.setMainAgentId(allAgentsModelsArrayList.get(position).getId());
                propertyModel.setMainAgentFirstName(allAgentsModelsArrayList.get(position).getFirst_name());
                propertyModel.setMainAgentLastName(allAgentsModelsArrayList.get(position).getLast_name());
                propertyModel.setMainAgentRating(allAgentsModelsArrayList.get(position).getRating());
                textViewMainAgentName.setText(HelperMethods.
                        makeFirstLetterUpperCase(propertyModel.getMainAgentFirstName() + " " + propertyModel.getMainAgentLastName()));
                // A rating of "" (stored when the server sent null) makes parseFloat throw. The
                // exception is caught and the bar keeps its previous value.
                try {
                    ratingOfUser.setRating(Float.parseFloat(propertyModel.getMainAgentRating()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The photo comes from profile_image when it is non-empty and contains "http",
                // otherwise from profileImageUrl under the same test. If neither qualifies,
                // Glide's pending load for the view is cleared before the default user image is
                // set, so a late load cannot replace it.
                if (allAgentsModelsArrayList.get(position).getProfile_image().length() != 0 && allAgentsModelsArrayList.get(position).getProfile_image().contains("http")) {
                    try {
                        Glide.with(PropertyDetailActivity.this).load(allAgentsModelsArrayList.get(position).getProfile_image()).
                                apply(new RequestOptions().dontAnimate().centerCrop().
                                        placeholder(R.mipmap.default_property)).into(imageViewOfMainAgent);
                    } catch (Exception e) {

                    }
                } else if (allAgentsModelsArrayList.get(position).getProfileImageUrl().length() != 0 && allAgentsModelsArrayList.get(position).getProfileImageUrl().contains("http")) {
                    try {
                        Glide.with(PropertyDetailActivity.this).load(allAgentsModelsArrayList.get(position).getProfileImageUrl()).
                                apply(new RequestOptions().dontAnimate().centerCrop().
                                        placeholder(R.mipmap.default_property)).into(imageViewOfMainAgent);
                    } catch (Exception e) {

                    }
                } else {
                    Glide.with(PropertyDetailActivity.this).clear(imageViewOfMainAgent);
                    imageViewOfMainAgent.setImageResource(R.mipmap.default_user);
                }
            } else {

                //region for main agent
                if (jsonObject.has("mainAgentName")) {
                    // Used only when "allAgent" gave no entries. The main agent then comes from
                    // the "mainAgentName" object, with each field copied under the usual
                    // present-and-not-empty rule, and its image is loaded without the "http" test
                    // used above.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("mainAgentName");
                    if (jsonObject1.has("id") && !jsonObject1.getString("id").equalsIgnoreCase("null") && !jsonObject1.getString("id").equalsIgnoreCase("")) {
                        propertyModel.setMainAgentId(jsonObject1.getString("id"));
                    }
                    if (jsonObject1.has("first_name") && !jsonObject1.getString("first_name").equalsIgnoreCase("null") &&
                            !jsonObject1.getString("first_name").equalsIgnoreCase("")) {
                        propertyModel.setMainAgentFirstName(jsonObject1.getString("first_name"));
                    }
                    if (jsonObject1.has("last_name") && !jsonObject1.getString("last_name").equalsIgnoreCase("null") &&
                            !jsonObject1.getString("last_name").equalsIgnoreCase("")) {
                        propertyModel.setMainAgentLastName(jsonObject1.getString("last_name"));
                    }
                    if (jsonObject1.has("rating") && !jsonObject1.getString("rating").equalsIgnoreCase("null") &&
                            !jsonObject1.getString("rating").equalsIgnoreCase("")) {
                        propertyModel.setMainAgentRating(jsonObject1.getString("rating"));
                    }
                    if (jsonObject1.has("image") && !jsonObject1.getString("image").equalsIgnoreCase("null") &&
                            !jsonObject1.getString("image").equalsIgnoreCase("")) {
                        propertyModel.setMainAgentProfileImage(jsonObject1.getString("image"));
                    }
                    textViewMainAgentName.setText(HelperMethods.
                            makeFirstLetterUpperCase(propertyModel.getMainAgentFirstName() + " " + propertyModel.getMainAgentLastName()));
                    try {
                        ratingOfUser.setRating(Float.parseFloat(propertyModel.getMainAgentRating()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Glide.with(PropertyDetailActivity.this).load(propertyModel.getMainAgentProfileImage()).
                                apply(new RequestOptions().dontAnimate().centerCrop().
                                        placeholder(R.mipmap.default_property)).into(imageViewOfMainAgent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //end region

            }

            // Each showing must carry all six keys. getString throws on a missing one, which
            // abandons the rest of the parse to the outer catch.
            if (jsonObject.has("showings")) {
                if (jsonObject.getJSONArray("showings").length() > 0) {
                    for (int i = 0; i < jsonObject.getJSONArray("showings").length(); i++) {
                        ExistingShowingBean showingBean = new ExistingShowingBean();
                        showingBean.setId(jsonObject.getJSONArray("showings").getJSONObject(i).getString("id"));
                        showingBean.setProperty_id(jsonObject.getJSONArray("showings").getJSONObject(i).getString("property_id"));
                        showingBean.setAgent_id(jsonObject.getJSONArray("showings").getJSONObject(i).getString("agent_id"));
                        showingBean.setDate(jsonObject.getJSONArray("showings").getJSONObject(i).getString("date"));
                        showingBean.setTime(jsonObject.getJSONArray("showings").getJSONObject(i).getString("time"));
                        showingBean.setStatus(jsonObject.getJSONArray("showings").getJSONObject(i).getString("status"));
                        showingArrayList.add(showingBean);
                    }
                }
            }

            if (jsonObject.has("agent_id") && !jsonObject.getString("agent_id").equalsIgnoreCase("null") &&
                    !jsonObject.getString("agent_id").equalsIgnoreCase("")) {
                propertyModel.setAgentId(jsonObject.getString("agent_id"));
            }
            if (jsonObject.has("property_name") && !jsonObject.getString("property_name").equalsIgnoreCase("null") &&
                    !jsonObject.getString("property_name").equalsIgnoreCase("")) {
                propertyModel.setPropertyName(jsonObject.getString("property_name"));
            }
            if (jsonObject.has("unit") && !jsonObject.getString("unit").equalsIgnoreCase("null") &&
                    !jsonObject.getString("unit").equalsIgnoreCase("")) {
                propertyModel.setUnit(jsonObject.getString("unit"));
            }
            if (jsonObject.has("monthly_rent") && !jsonObject.getString("monthly_rent").equalsIgnoreCase("null") &&
                    !jsonObject.getString("monthly_rent").equalsIgnoreCase("")) {
                propertyModel.setMonthlyRent(jsonObject.getString("monthly_rent"));
            }

            if (jsonObject.has("address1") && !jsonObject.getString("address1").equalsIgnoreCase("null") &&
                    !jsonObject.getString("address1").equalsIgnoreCase("")) {
                propertyModel.setAddress1(jsonObject.getString("address1"));
            }
            if (jsonObject.has("address2") && !jsonObject.getString("address2").equalsIgnoreCase("null") &&
                    !jsonObject.getString("address2").equalsIgnoreCase("")) {
                propertyModel.setAddress2(jsonObject.getString("address2"));
            }
            if (jsonObject.has("city") && !jsonObject.getString("city").equalsIgnoreCase("null") &&
                    !jsonObject.getString("city").equalsIgnoreCase("")) {
                propertyModel.setCity(jsonObject.getString("city"));
            }
            if (jsonObject.has("state") && !jsonObject.getString("state").equalsIgnoreCase("null") &&
                    !jsonObject.getString("state").equalsIgnoreCase("")) {
                propertyModel.setState(jsonObject.getString("state"));
            }
            if (jsonObject.has("country") && !jsonObject.getString("country").equalsIgnoreCase("null") &&
                    !jsonObject.getString("country").equalsIgnoreCase("")) {
                propertyModel.setCountry(jsonObject.getString("country"));
            }
            if (jsonObject.has("zip_code") && !jsonObject.getString("zip_code").equalsIgnoreCase("null") &&
                    !jsonObject.getString("zip_code").equalsIgnoreCase("")) {
                propertyModel.setZipCode(jsonObject.getString("zip_code"));
            }

            // Bedroom and bathroom counts stay strings, because the binding below treats "any" and
            // "studio" as words rather than numbers.
            if (jsonObject.has("no_bedroom") && !jsonObject.getString("no_bedroom").equalsIgnoreCase("null") &&
                    !jsonObject.getString("no_bedroom").equalsIgnoreCase("")) {
                propertyModel.setNoBedroom(jsonObject.getString("no_bedroom"));
            }
            if (jsonObject.has("no_bathroom") && !jsonObject.getString("no_bathroom").equalsIgnoreCase("null") &&
                    !jsonObject.getString("no_bathroom").equalsIgnoreCase("")) {
                propertyModel.setNoBathroom(jsonObject.getString("no_bathroom"));
            }

            // Both dates are stored raw. DateFormatter formats them only when setJoinLiveShowing
            // writes them into textViewDate.
            if (jsonObject.has("available_beginning_date") && !jsonObject.getString("available_beginning_date").equalsIgnoreCase("null") &&
                    !jsonObject.getString("available_beginning_date").equalsIgnoreCase("")) {
                propertyModel.setAvailableBeginningDate(jsonObject.getString("available_beginning_date"));
            }
            if (jsonObject.has("active_until") && !jsonObject.getString("active_until").equalsIgnoreCase("null") &&
                    !jsonObject.getString("active_until").equalsIgnoreCase("")) {
                propertyModel.setActive_until(jsonObject.getString("active_until"));
            }
            // Latitude and longitude are kept as strings; makeMarkers parses them to doubles when
            // placing the pin.
            if (jsonObject.has("lat") && !jsonObject.getString("lat").equalsIgnoreCase("null") &&
                    !jsonObject.getString("lat").equalsIgnoreCase("")) {
                propertyModel.setLatitude(jsonObject.getString("lat"));
            }
            if (jsonObject.has("long") && !jsonObject.getString("long").equalsIgnoreCase("null") &&
                    !jsonObject.getString("long").equalsIgnoreCase("")) {
                propertyModel.setLongitude(jsonObject.getString("long"));
            }

            if (jsonObject.has("brokerage_fee") && !jsonObject.getString("brokerage_fee").equalsIgnoreCase("null") &&
                    !jsonObject.getString("brokerage_fee").equalsIgnoreCase("")) {
                propertyModel.setBrokerageFee(jsonObject.getString("brokerage_fee"));
            }

            if (jsonObject.has("lat") && !jsonObject.getString("lat").equalsIgnoreCase("null") &&
                    !jsonObject.getString("lat").equalsIgnoreCase("")) {
                propertyModel.setLatitude(jsonObject.getString("lat"));
            }
            if (jsonObject.has("long") && !jsonObject.getString("long").equalsIgnoreCase("null") &&
                    !jsonObject.getString("long").equalsIgnoreCase("")) {
                propertyModel.setLongitude(jsonObject.getString("long"));
            }
            if (jsonObject.has("status") && !jsonObject.getString("status").equalsIgnoreCase("null") &&
                    !jsonObject.getString("status").equalsIgnoreCase("")) {
                propertyModel.setStatus(jsonObject.getString("status"));
            }
            if (jsonObject.has("exclusivity_agreement") && !jsonObject.getString("exclusivity_agreement").equalsIgnoreCase("null") &&
                    !jsonObject.getString("exclusivity_agreement").equalsIgnoreCase("")) {
                propertyModel.setExclusivityAgreement(jsonObject.getString("exclusivity_agreement"));
            }
            if (jsonObject.has("propertyTypeName") && !jsonObject.getString("propertyTypeName").equalsIgnoreCase("null") &&
                    !jsonObject.getString("propertyTypeName").equalsIgnoreCase("")) {
                propertyModel.setPropertyTypeName(jsonObject.getString("propertyTypeName"));
            }
            if (jsonObject.has("propertyDescription") && !jsonObject.getString("propertyDescription").equalsIgnoreCase("null") &&
                    !jsonObject.getString("propertyDescription").equalsIgnoreCase("")) {
                propertyModel.setPropertyDescription(jsonObject.getString("propertyDescription"));
            }
            // hide_address decides, in the binding below, whether non-agents see the full address
            // or only the city.
            if (jsonObject.has("hide_address") && !jsonObject.getString("hide_address").equalsIgnoreCase("null") &&
                    !jsonObject.getString("hide_address").equalsIgnoreCase("")) {
                propertyModel.setHide_address(jsonObject.getString("hide_address"));
            }

            //region for fetching data of property images
            propertyImages = new ArrayList<>();
            // Images are rebuilt from scratch: the bean list is replaced with a new one and the
            // URL list is cleared in place.
            propertyImagesStringList.clear();

            if (jsonObject.has("propertyImages")) {
                JSONArray propertyImagesJsonArray = jsonObject.getJSONArray("propertyImages");
                int len = propertyImagesJsonArray.length();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        JSONObject propertyImagesJsonObject = propertyImagesJsonArray.getJSONObject(i);
                        PropertyImagesBean propertyImagesBean = new PropertyImagesBean();
                        if (propertyImagesJsonObject.has("id")) {
                            propertyImagesBean.setId(propertyImagesJsonObject.getString("id"));
                        }
                        if (propertyImagesJsonObject.has("name")) {
                            propertyImagesBean.setProperty_name(propertyImagesJsonObject.getString("name"));
                        }
                        // Only entries with imageUrl get a URL, the "IMAGE_TYPE_SERVER" type and a
                        // place in the string list. The two image lists can therefore differ in
                        // length when some entry lacks that key.
                        if (propertyImagesJsonObject.has("imageUrl")) {
                            propertyImagesBean.setImageUrl(propertyImagesJsonObject.getString("imageUrl"));
                            propertyImagesBean.setType("IMAGE_TYPE_SERVER");
                            propertyImagesStringList.add(propertyImagesJsonObject.getString("imageUrl"));
                        }
                        if (propertyImagesJsonObject.has("image_flag")) {
                            propertyImagesBean.setImage_flag(propertyImagesJsonObject.optInt("image_flag"));
                        }
                        // An image counts as selected only when its flag reads exactly 1. optInt
                        // turns a non-numeric flag into 0.
                        if (propertyImagesBean.getImage_flag() == 1) {
                            propertyImagesBean.setSelected(true);
                        } else {
                            propertyImagesBean.setSelected(false);
                        }
                        propertyImages.add(propertyImagesBean);
                    }
                    propertyModel.setPropertyImages(propertyImages);
                } else {
                    propertyModel.setPropertyImages(propertyImages);
                }
            } else {
                propertyModel.setPropertyImages(propertyImages);
            }
            // Rebuilds the pager over the new list. This runs on every parse, including when no
            // images arrived, in which case the pager is empty.
            forViewPager();
            //endregion

            if (jsonObject.has("propertyAmenity")) {

                // The amenity list is cleared in place because the adapter holds this instance. An
                // empty array hides the amenities section; a missing key leaves both the list and
                // the section as they were.
                JSONArray jsonArray = jsonObject.getJSONArray("propertyAmenity");
                arrayListOfAmenities.clear();
                int len1 = jsonArray.length();
                if (len1 > 0) {
                    for (int i = 0; i < len1; i++) {
                        JSONObject mainObject = jsonArray.getJSONObject(i);
                        AmenitiesBean amenitiesBean = new AmenitiesBean();

                        if (mainObject.has("id")) {
                            amenitiesBean.setId(mainObject.getString("id"));
                        }
                        if (mainObject.has("name")) {
                            amenitiesBean.setName(mainObject.getString("name"));
                        }

                        arrayListOfAmenities.add(amenitiesBean);
                    }
                    propertyModel.setPropertyAmenity(arrayListOfAmenities);
                } else {
                    layoutAmenities.setVisibility(View.GONE);
                }
                listPropertyAmenitiesAdapter.notifyDataSetChanged();
            }

            //region for filling views
            try {
                // View binding has its own try, so an exception while filling one view skips the
                // remaining binding steps, the map pin included, without undoing the model already
                // parsed above.
                if (propertyModel.getFavorite().equals("yes")) {
                    imageViewFavUnfav.setImageResource(R.mipmap.like_property);
                } else {
                    imageViewFavUnfav.setImageResource(R.mipmap.unlike_property);
                }
                if (propertyModel.getBlock().equals("yes")) {
                    blockButton.setImageResource(R.mipmap.block_property);
                } else {
                    blockButton.setImageResource(R.mipmap.not_blocked_property);
                }
                // The rent is shown as stored, prefixed with "$ " and with no number formatting.
                textViewRate.setText("$ " + propertyModel.getMonthlyRent());
                // "any" and "studio" are passed through makeFirstLetterUpperCase alone. Any other
                // value, "1" included, is shown followed by a space and the heading_bed_rooms
                // string, so "3" becomes "3 " plus that heading. The bathroom lines below follow
                // the same rule with heading_bath_rooms.
                if (propertyModel.getNoBedroom().equalsIgnoreCase("1")) {
                    textViewBedroom.setText(propertyModel.getNoBedroom() + " " + getResources().getString(R.string.heading_bed_rooms));
                } else if (propertyModel.getNoBedroom().equalsIgnoreCase("any")) {
                    textViewBedroom.setText(HelperMethods.makeFirstLetterUpperCase(propertyModel.getNoBedroom()));
                } else if (propertyModel.getNoBedroom().equalsIgnoreCase("studio")) {
                    textViewBedroom.setText(HelperMethods.makeFirstLetterUpperCase(propertyModel.getNoBedroom()));
                } else {
                    textViewBedroom.setText(propertyModel.getNoBedroom() + " " + getResources().getString(R.string.heading_bed_rooms));
                }
                if (propertyModel.getNoBathroom().equalsIgnoreCase("1")) {
                    textViewBathroom.setText(propertyModel.getNoBathroom() + " " + getResources().getString(R.string.heading_bath_rooms));
                } else if (propertyModel.getNoBathroom().equalsIgnoreCase("any")) {
                    textViewBathroom.setText(HelperMethods.makeFirstLetterUpperCase(propertyModel.getNoBathroom()));
                } else if (propertyModel.getNoBathroom().equalsIgnoreCase("studio")) {
                    textViewBathroom.setText(HelperMethods.makeFirstLetterUpperCase(propertyModel.getNoBathroom()));
                } else {
                    textViewBathroom.setText(propertyModel.getNoBathroom() + " " + getResources().getString(R.string.heading_bath_rooms));
                }

                textViewPropertyHeading.setText(HelperMethods.makeFirstLetterUpperCase(propertyModel.getPropertyName()));
                textViewPropertyType.setText(HelperMethods.makeFirstLetterUpperCase(propertyModel.getPropertyTypeName()));

                // Builds the address from address1, appending city, state and zip code each only
                // when address1 does not already contain it. Example: address1 "12 Main St,
                // Springfield" with city "Springfield", state "IL" and zip "62701" gives "12 Main
                // St, Springfield, IL, 62701".
                String completeAddress = propertyModel.getAddress1();

                if (!propertyModel.getAddress1().contains(propertyModel.getCity())) {
                    completeAddress = completeAddress + ", " + propertyModel.getCity();
                }
                if (!propertyModel.getAddress1().contains(propertyModel.getState())) {
                    completeAddress = completeAddress + ", " + propertyModel.getState();
                }
                if (!propertyModel.getAddress1().contains(propertyModel.getZipCode())) {
                    completeAddress = completeAddress + ", " + propertyModel.getZipCode();
                }

                syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_ID);

                // hide_address defaults to "no" when it is null, blank or "null", and only the
                // exact value "yes" hides anything. With "yes", agents still see the full address
                // while every other user type sees only the city.
                String address_visibility = "no";
                if (propertyModel.getHide_address() != null && !propertyModel.getHide_address().trim().equals("") &&
                        !propertyModel.getHide_address().trim().equals("null")) {
                    address_visibility = propertyModel.getHide_address();
                }

                if (address_visibility.equals("yes")) {
                    if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE)
                            .equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                        textViewPropertyAddress.setText(HelperMethods.makeFirstLetterUpperCase(completeAddress));
                    } else {
                        textViewPropertyAddress.setText(HelperMethods.makeFirstLetterUpperCase(propertyModel.getCity()));
                    }
                } else {
                    /*Address is not hidden*/
                    textViewPropertyAddress.setText(HelperMethods.makeFirstLetterUpperCase(completeAddress));
                }
                // The description goes through Html.fromHtml, so markup sent by the server is
                // rendered rather than shown as text.
                textViewDescription.setText(Html.fromHtml(HelperMethods.makeFirstLetterUpperCase(propertyModel.getPropertyDescription())));

                // The brokerage label shows for "yes" or "enable" and is hidden for any other
                // value.
                if (propertyModel.getBrokerageFee().equals("yes") || propertyModel.getBrokerageFee().equals("enable")) {
                    textViewNoBrokerage.setVisibility(View.VISIBLE);
                } else {
                    textViewNoBrokerage.setVisibility(View.GONE);
                }

                // Visibility is decided again now that the main agent and the dates are known,
                // replacing the first pass made in initViews.
                setJoinLiveShowing();

                //region for filling google map data
                try {
                    // Whichever of this call and onMapReady runs second places the pin. If the map
                    // is not ready yet, the exception from the null map is caught here.
                    makeMarkers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //endregion

            } catch (Exception e) {
                e.printStackTrace();
            }
            //endregion

        } catch (JSONException e) {
            PrintLog.e("syreza", "Some exception Renter Search Properties " + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Clears the map, drops a blue pin centred on the parsed coordinates and moves the camera
     * there at zoom 13 without animation. It needs googleMapObject set and both coordinates
     * parseable; a missing or non-numeric coordinate throws, and both callers catch that.
     */
    private void makeMarkers() {
        googleMapObject.clear();
        googleMapObject.resetMinMaxZoomPreference();
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latlang = new LatLng(Double.parseDouble(propertyModel.getLatitude()), Double.parseDouble(propertyModel.getLongitude()));
        googleMapObject.addMarker(markerOptions.position(latlang).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_blue)).anchor(0.5f, 0.5f));
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latlang, 13);
        googleMapObject.moveCamera(cu);
    }

    /**
     * Initialize views
     */
    private void initViews() {

        // Finds the views, then calls the setup helpers in an order that matters. moveBack reads
        // imageView_edit, found here first, and the role block at the end needs the layouts found
        // by forFavoriteAndBlock and forBottomLayouts.
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        textViewBedroom = (TextView) findViewById(R.id.textViewBedroom);
        textViewBathroom = (TextView) findViewById(R.id.textViewBathroom);
        textViewPropertyHeading = (TextView) findViewById(R.id.textViewPropertyHeading);
        textViewPropertyType = (TextView) findViewById(R.id.textViewPropertyType);
        textViewPropertyAddress = (TextView) findViewById(R.id.textViewPropertyAddress);
        textViewRate = (TextView) findViewById(R.id.textViewRate);
        textViewDate = (TextView) findViewById(R.id.textViewDate);
        textViewDescription = (TextView) findViewById(R.id.textViewDescription);
        textViewMainAgentName = (TextView) findViewById(R.id.textViewMainAgentName);
        ratingOfUser = (RatingBar) findViewById(R.id.ratingOfUser);
        imageViewOfMainAgent = (ImageView) findViewById(R.id.imageViewOfMainAgent);
        imageView_edit = (ImageView) findViewById(R.id.imageView_edit);
        // The edit icon starts hidden; setJoinLiveShowing shows it only when the logged-in user is
        // the main agent.
        imageView_edit.setVisibility(View.GONE);

        //hide
        textViewNoBrokerage = (TextView) findViewById(R.id.textViewNoBrokerage);
        // The brokerage label starts hidden and is shown after parsing only for a "yes" or
        // "enable" fee value.
        textViewNoBrokerage.setVisibility(View.GONE);
        layoutAmenities = (LinearLayout) findViewById(R.id.layoutAmenities);
        verifiedProperty = (TextView) findViewById(R.id.verifiedProperty);

        // forMap starts the asynchronous map load, so onMapReady may run before or after the
        // detail reply arrives.
        forMap();

        //region for amenities
        forAmenities();
        //endregion

        //region for agents
        forAgents();
        //endregion

        //region for views click
        moveBack();
        /*for favorite and block*/
        forFavoriteAndBlock();
        /*for bottom layouts*/
        forBottomLayouts();
        //endregion

        //region check for property see (whether is agent who has created property OR other agent)
        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE)
                .equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
            //when agent is watching
            if (isComingFrom.equals(IntentKeys.AGENT_LIST.getKey())) {
                //if coming from agent list
                bottomLayout.setVisibility(View.GONE);
                // First pass, before any data. An agent arriving from the agent list sees no
                // bottom controls and no favorite/block row, and an agent claiming a property sees
                // the agent posting controls. Any other agent sees only the favorite/block row.
                forRenterControls.setVisibility(View.GONE);
                forAgentControlsPosting.setVisibility(View.GONE);
                /*for operations of fav and block button*/
                forOperationsOfBlockAnfFav.setVisibility(View.GONE);
            } else if (isComingFrom.equals(IntentKeys.AGENT_CLAIM_PROPERTY.getKey())) {
                //if coming from agent claim property
                bottomLayout.setVisibility(View.VISIBLE);
                forRenterControls.setVisibility(View.GONE);
                forAgentControlsPosting.setVisibility(View.VISIBLE);
                /*for operations of fav and block button*/
                forOperationsOfBlockAnfFav.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.GONE);
                forRenterControls.setVisibility(View.GONE);
                forAgentControlsPosting.setVisibility(View.GONE);
                /*for operations of fav and block button*/
                forOperationsOfBlockAnfFav.setVisibility(View.VISIBLE);
            }

        } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE)
                .equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
            // The reply has not been parsed yet, so this date comes from the freshly created
            // model; setJoinLiveShowing writes it again from the parsed availability date.
            textViewDate.setText("Availability " + DateFormatter.
                    getFormattedDateForApplication(propertyModel.getAvailableBeginningDate()));
            // Renters get the renter controls and the bottom bar. The favorite/block row keeps its
            // layout default in this branch.
            forRenterControls.setVisibility(View.VISIBLE);
            forAgentControlsPosting.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE)
                .equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
            textViewDate.setText("Availability " + DateFormatter.
                    getFormattedDateForApplication(propertyModel.getAvailableBeginningDate()));
            forRenterControls.setVisibility(View.VISIBLE);
            forAgentControlsPosting.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            // An unrecognized user type leaves every control at its layout default and is only
            // logged.
            PrintLog.e("USER_TYPE", "NOT GETTING USER TYPE");
        }
        //endregion

    }

    /**
     * Second visibility pass, run after each parse. It combines the user type, isComingFrom,
     * agentListType and whether the logged-in id matches the main agent id, comparing ids without
     * regard to case.
     */
    private void setJoinLiveShowing() {

        // The edit icon appears only for the main agent; the inactive-list branch below hides it
        // again.
        String loggedInId = syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_ID);
        if (loggedInId.equalsIgnoreCase(propertyModel.getMainAgentId())) {
            imageView_edit.setVisibility(View.VISIBLE);
        } else {
            imageView_edit.setVisibility(View.GONE);
        }

        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE)
                .equalsIgnoreCase(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
            if (isComingFrom.equals(IntentKeys.AGENT_LIST.getKey())) {
                // On an inactive listing, the agent only reads: the date switches to the
                // active-until date, and the bottom controls, the contact button and the
                // favorite/block row are all hidden.
                if (agentListType.equals(IntentKeys.AGENT_LIST_INACTIVE.getKey())) {
                    //region in inactive property
                    imageView_edit.setVisibility(View.GONE);

                    textViewDate.setText("Active until " + DateFormatter.
                            getFormattedDateForApplication(propertyModel.getActive_until()));
                    bottomLayout.setVisibility(View.GONE);
                    forRenterControls.setVisibility(View.GONE);
                    contactAgents.setVisibility(View.GONE);
                    forAgentControlsPosting.setVisibility(View.GONE);
                    /*for operations of fav and block button*/
                    forOperationsOfBlockAnfFav.setVisibility(View.GONE);
                    //endregion
                } else {
                    //in active property
                    if (!loggedInId.equalsIgnoreCase(propertyModel.getMainAgentId())) {//for other agents list
                        // Another agent viewing an active listing sees the availability date and a
                        // visible bottom bar, with skip and favorite/block hidden.
                        textViewDate.setText("Availability " + DateFormatter.
                                getFormattedDateForApplication(propertyModel.getAvailableBeginningDate()));
                        bottomLayout.setVisibility(View.VISIBLE);
                        forRenterControls.setVisibility(View.GONE);
                        forSkipPostNew.setVisibility(View.GONE);/*Hide skip showing*/
                        /*for operations of fav and block button*/
                        forOperationsOfBlockAnfFav.setVisibility(View.GONE);


                        // Walks the agents. A match with the logged-in id hides the posting
                        // controls and the bottom bar and stops; each entry that does not match
                        // shows them. So both end up hidden when the user is one of the listed
                        // agents and shown otherwise. Example: agents "7" and "12" with user "12":
                        // entry 0 shows them, entry 1 hides them and breaks. With an empty list
                        // nothing runs, the bottom bar stays visible and the posting controls keep
                        // their earlier state.
                        for (int i = 0; i < propertyModel.getAllAgentsArrayList().size(); i++) {
                            if (loggedInId.equals(propertyModel.getAllAgentsArrayList().get(i).getId())) {
                                forAgentControlsPosting.setVisibility(View.GONE);
                                bottomLayout.setVisibility(View.GONE);
                                break;
                            } else {
                                forAgentControlsPosting.setVisibility(View.VISIBLE);
                                bottomLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        // The main agent on an active listing sees the active-until date and the
                        // showing button (labelled "Schedule Showing" for agents by
                        // forBottomLayouts), but not the contact button.
                        textViewDate.setText("Active until " + DateFormatter.
                                getFormattedDateForApplication(propertyModel.getActive_until()));
                        bottomLayout.setVisibility(View.VISIBLE);
                        forRenterControls.setVisibility(View.VISIBLE); // show join live show showing
                        contactAgents.setVisibility(View.GONE);
                        forAgentControlsPosting.setVisibility(View.GONE);

                        /*for operations of fav and block button*/
                        forOperationsOfBlockAnfFav.setVisibility(View.GONE);

                    }
                }
            } else if (isComingFrom.equals(IntentKeys.AGENT_CLAIM_PROPERTY.getKey())) {
                //if coming from agent claim property
                textViewDate.setText("Availability " + DateFormatter.
                        getFormattedDateForApplication(propertyModel.getAvailableBeginningDate()));
                // Claim flow: the availability date plus the agent posting controls, with
                // favorite/block hidden.
                bottomLayout.setVisibility(View.VISIBLE);
                forRenterControls.setVisibility(View.GONE);
                forAgentControlsPosting.setVisibility(View.VISIBLE);
                /*for operations of fav and block button*/
                forOperationsOfBlockAnfFav.setVisibility(View.GONE);
            } else {
                // Any other agent entry point hides every control group, including the
                // favorite/block row that initViews had shown.
                textViewDate.setText("Availability " + DateFormatter.
                        getFormattedDateForApplication(propertyModel.getAvailableBeginningDate()));
                bottomLayout.setVisibility(View.GONE);
                forRenterControls.setVisibility(View.GONE);
                forAgentControlsPosting.setVisibility(View.GONE);
                /*for operations of fav and block button*/
                forOperationsOfBlockAnfFav.setVisibility(View.GONE);
            }

        } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE)
                .equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
            // Renters and guests get the same controls as in initViews, now with the parsed
            // availability date.
            textViewDate.setText("Availability " + DateFormatter.
                    getFormattedDateForApplication(propertyModel.getAvailableBeginningDate()));
            forRenterControls.setVisibility(View.VISIBLE);
            forAgentControlsPosting.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE)
                .equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
            textViewDate.setText("Availability " + DateFormatter.
                    getFormattedDateForApplication(propertyModel.getAvailableBeginningDate()));
            forRenterControls.setVisibility(View.VISIBLE);
            forAgentControlsPosting.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            PrintLog.e("USER_TYPE", "NOT GETTING USER TYPE");
        }

    }

    /**
     * here initialize google map views
     */
    private void forMap() {
        // Registering a click listener makes the frame clickable, so it absorbs taps that land on
        // it. getMapAsync later delivers the map to onMapReady, which is why this class implements
        // OnMapReadyCallback.
        frame = (FrameLayout) findViewById(R.id.frame);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// this method is created to disable handle click
            }
        });
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().
                findFragmentById(R.id.propertyMapFragAgent);
        mapFragment.getMapAsync(this);
    }

    /**
     * Initialize views of For Favorite and Block button
     */
    private void forFavoriteAndBlock() {
        // The block and favorite icons share listenerForScreen, which dispatches on the view id.
        forOperationsOfBlockAnfFav = (RelativeLayout) findViewById(R.id.forOperationsOfBlockAnfFav);
        blockButton = (ImageView) findViewById(R.id.blockButton);
        blockButton.setOnClickListener(listenerForScreen);
        imageViewFavUnfav = (ImageView) findViewById(R.id.imageViewFavUnfav);
        imageViewFavUnfav.setOnClickListener(listenerForScreen);
        checkBoxFavorite = (CheckBox) findViewById(R.id.checkBoxFavorite);
        checkBoxFavorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PrintLog.e("syreza", " On Checked Changed============>>>  " + isChecked);
                // Agent and renter ticks are ignored. For a guest, the tick is undone and a login
                // prompt is shown.
                if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE)
                        .equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                    //for agent
                } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE)
                        .equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                    //for renter
                } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE)
                        .equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                    checkBoxFavorite.setChecked(false);
                    //for guest
                    DialogConstant.showLoginDialogToGuestUser(PropertyDetailActivity.this);
                }
            }
        });
    }

    /**
     * Initialize views of For Bottom Layouts
     */
    private void forBottomLayouts() {
        // The four tappable controls found here all route to listenerForScreen.
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        forRenterControls = (LinearLayout) findViewById(R.id.forRenterControls);
        forAgentControlsPosting = (LinearLayout) findViewById(R.id.forAgentControlsPosting);
        contactAgents = (TextView) findViewById(R.id.contactAgents);
        contactAgents.setOnClickListener(listenerForScreen);
        joinLiveShowing = (TextView) findViewById(R.id.joinLiveShowing);
        // For agents the showing button is relabelled "Schedule Showing", and listenerForScreen
        // sends them to the existing-showings screen.
        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE)
                .equalsIgnoreCase(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
            joinLiveShowing.setText("Schedule Showing");
        }
        joinLiveShowing.setOnClickListener(listenerForScreen);
        forClaimProperty = (RelativeLayout) findViewById(R.id.forClaimProperty);
        forClaimProperty.setOnClickListener(listenerForScreen);
        forSkipPostNew = (RelativeLayout) findViewById(R.id.forSkipPostNew);
        forSkipPostNew.setOnClickListener(listenerForScreen);
    }

    /**
     * Initialize views of For Agents
     */
    private void forAgents() {

        // The list is created here and handed to the adapter. From then on it must only be cleared
        // or appended to, since a new instance would not be the one the adapter shows.
        allAgentsModelsArrayList = new ArrayList<>();
        recyclerViewAgents = (RecyclerView) findViewById(R.id.recyclerViewAgents);
        propertyDetailAgentsAdapter = new PropertyDetailAgentsAdapter(this, allAgentsModelsArrayList);
        // Agent cards scroll horizontally in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(PropertyDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewAgents.setLayoutManager(layoutManager);
        recyclerViewAgents.setAdapter(propertyDetailAgentsAdapter);

        propertyDetailAgentsAdapter.setOnCardItemClickListener(new PropertyDetailAgentsAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View v, int position) {

                // Card taps are told apart by the id of the tapped child view. The profile image
                // opens ViewProfile with the agent's name, rating, photo URL, contact details and
                // id.
                switch (v.getId()) {
                    case R.id.imageOfAgent: {
                        /*Agent List case*/
                        Intent intent = new Intent(PropertyDetailActivity.this, ViewProfile.class);
                        intent.putExtra("from", "Agent Profile");
                        intent.putExtra("name", HelperMethods.makeFirstLetterUpperCase(allAgentsModelsArrayList.get(position).getFirst_name())
                                + " " + HelperMethods.makeFirstLetterUpperCase(allAgentsModelsArrayList.get(position).getLast_name()));
                        intent.putExtra("rating", allAgentsModelsArrayList.get(position).getRating());
                        // profile_pic always uses profileImageUrl, while the main-agent header may
                        // prefer profile_image.
                        intent.putExtra("profile_pic", allAgentsModelsArrayList.get(position).getProfileImageUrl());
                        intent.putExtra("mobile", allAgentsModelsArrayList.get(position).getMobile());
                        intent.putExtra("email", allAgentsModelsArrayList.get(position).getEmail());
                        intent.putExtra("agent_id", allAgentsModelsArrayList.get(position).getId());
                        startActivity(intent);
                        HelperMethods.animateRightToLeft(PropertyDetailActivity.this);
                        break;
                    }
                    case R.id.viewPropertyVersionOfAgent: {

                        /*for showing other agent version*/
                        if (CheckInternet.isInternetOn(PropertyDetailActivity.this)) {
                            // Switching versions sets the agent id to send and clears the agent
                            // list, so the parser can append the new set without duplicates, then
                            // refetches. When offline, nothing changes and the connectivity dialog
                            // appears.
                            AgentShowingAndContactBean agentBeanObject = allAgentsModelsArrayList.get(position);
                            agentIdForSeeingVersion = agentBeanObject.getId();
                            allAgentsModelsArrayList.clear();
                            callPropertyDetailWebService(propertyIdFromIntent);
                        } else {
                            DialogConstant.showInternetNotWorking(PropertyDetailActivity.this);
                        }

                        break;
                    }

                }
            }
        });

    }

    /**
     * Initialize views of For ViewPager
     */
    private void forViewPager() {

        // Runs after every parse, so it rewires the arrow listeners and replaces the pager
        // adapter, the indicator binding and the page listener each time. The next arrow is made
        // visible when there are at least two images; otherwise both arrows keep their current
        // visibility until a page is selected.
        imageViewPrevious = (ImageView) findViewById(R.id.imageViewPrevious);
        imageViewPrevious.setOnClickListener(listenerForScreen);
        imageViewNext = (ImageView) findViewById(R.id.imageViewNext);
        imageViewNext.setOnClickListener(listenerForScreen);
        if (!propertyImages.isEmpty()) {
            if (propertyImages.size() > 1) {
                imageViewNext.setVisibility(View.VISIBLE);
            }
        }
        viewPagerProperty = (ViewPager) findViewById(R.id.viewPagerProperty);
        // The new adapter is built over the current propertyImages, the list the parse just
        // created.
        PropertyShowImagesAdapter propertyImagesPagerAdapter = new PropertyShowImagesAdapter(PropertyDetailActivity.this, propertyImages);
        viewPagerProperty.setAdapter(propertyImagesPagerAdapter);

        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.flexibleIndicatorProperty);
        indicator.setViewPager(viewPagerProperty);
        propertyImagesPagerAdapter.registerDataSetObserver(indicator.
                getDataSetObserver());
        // Starts on the first image. The indicator observes the adapter, so its dots follow the
        // image count.
        viewPagerProperty.setCurrentItem(0);
        viewPagerProperty.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Arrow visibility follows the selected page: next is shown except on the last
                // image, and previous except on the first. With 3 images, page 0 shows only next,
                // page 1 shows both and page 2 shows only previous.
                if (!propertyImages.isEmpty()) {
                    if (position < (propertyImages.size() - 1)) {
                        imageViewNext.setVisibility(View.VISIBLE);
                    } else {
                        imageViewNext.setVisibility(View.GONE);
                    }
                    if (position > 0) {
                        imageViewPrevious.setVisibility(View.VISIBLE);
                    } else {
                        imageViewPrevious.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Tapping a photo opens ViewPropertyActivity with that image's URL under "property_image".
        propertyImagesPagerAdapter.setOnCardItemClickListener(new PropertyShowImagesAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View v, int position) {

                Intent intent = new Intent(PropertyDetailActivity.this, ViewPropertyActivity.class);
                intent.putExtra("property_image", propertyImages.get(position).getImageUrl());
                startActivity(intent);

            }
        });


    }

    /**
     * Initialize views of For Amenities
     */
    private void forAmenities() {
        // Two-column grid of amenities. The list created here is the one the parser later refills
        // in place.
        arrayListOfAmenities = new ArrayList<>();
        recyclerViewAmenities = (RecyclerView) findViewById(R.id.recyclerViewAmenities);
        listPropertyAmenitiesAdapter = new PropertyAmenitiesAdapter(this, arrayListOfAmenities);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerViewAmenities.setLayoutManager(mLayoutManager);
        recyclerViewAmenities.setItemAnimator(new DefaultItemAnimator());
        recyclerViewAmenities.setHasFixedSize(true);
        recyclerViewAmenities.setAdapter(listPropertyAmenitiesAdapter);

        listPropertyAmenitiesAdapter.setOnCardItemClickListener(new PropertyAmenitiesAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View v, int position) {

                switch (v.getId()) {
                    case R.id.checkBoxAmenities: {
                        // Tapping an amenity's checkbox flips its checked flag and redraws the
                        // list. The flag lives only in the bean; this screen does not send it
                        // anywhere.
                        if (arrayListOfAmenities.get(position).isChecked()) {
                            arrayListOfAmenities.get(position).setChecked(false);
                        } else if (!arrayListOfAmenities.get(position).isChecked()) {
                            arrayListOfAmenities.get(position).setChecked(true);
                        }
                        listPropertyAmenitiesAdapter.notifyDataSetChanged();
                        break;
                    }

                }
            }

        });

    }

    /*MoveBack*/
    public void moveBack() {
        // The top-bar back button returns propertyModel as a Parcelable under "propertyModel",
        // inside a bundle stored as "intentKey", with RESULT_CODE_FOR_PROPERTY_DETAIL. This lets
        // the caller refresh favorite and block states; the system back key in onBackPressed sets
        // no result.
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //region sending changed data to previous screen
                Intent returnIntent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("propertyModel", propertyModel);
                returnIntent.putExtra("intentKey", mBundle);
                setResult(RESULT_CODE_FOR_PROPERTY_DETAIL, returnIntent);
                //endregion
                finish();
                HelperMethods.animateLeftToRight(PropertyDetailActivity.this);
            }
        });

        // The edit icon opens ListPropertyAddImages in update mode ("from" set to "update"), with
        // the URL list, the image beans, the description and the model bundled under "list_data".
        imageView_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editIntent = new Intent(PropertyDetailActivity.this, ListPropertyAddImages.class);
                editIntent.putExtra(IntentKeys.PROPERTY_ID.getKey(), propertyIdFromIntent);
                editIntent.putExtra("from", "update");
                Bundle extras = new Bundle();
                extras.putSerializable("prop_pic_list", propertyImagesStringList);
                extras.putString("description", HelperMethods.
                        makeFirstLetterUpperCase(propertyModel.getPropertyDescription()));
                extras.putSerializable("prop_pic_list2", propertyImages);
                extras.putParcelable("property_model", propertyModel);
                editIntent.putExtra("list_data", extras);
                startActivity(editIntent);
                HelperMethods.animateRightToLeft(PropertyDetailActivity.this);
            }
        });

    }

    //region on back pressed
    @Override
    public void onBackPressed() {
        // Finishes with the left-to-right transition; no result is set on this path.
        super.onBackPressed();
        finish();
        HelperMethods.animateLeftToRight(PropertyDetailActivity.this);
    }
    //endregion

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map for makeMarkers and hides its toolbar, compass and zoom buttons. Anything
        // thrown here, including by makeMarkers on an unparseable coordinate, is only printed.
        try {
            googleMapObject = googleMap;
            googleMapObject.clear();

            googleMapObject.getUiSettings().setMapToolbarEnabled(false);
            googleMapObject.getUiSettings().setCompassEnabled(false);
            googleMapObject.getUiSettings().setZoomControlsEnabled(false);

            // Places the pin if the details arrived before the map was ready.
            if (propertyModel != null && !TextUtils.isEmpty(propertyModel.getLatitude())) {
                makeMarkers();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call FavoritePropertyWebService method for making favorite the property into server
     *
     * @param isFavorite
     */
    private void unFavoritePropertyWebService(String propertyId, boolean isFavorite) {
        // Sends a multipart request with property_id and favorite set to "yes" or "no". The icon
        // and propertyModel then follow the "favorite" value the server returns, not the value
        // requested, so both match the server's answer even if it refused the change.
        CustomProgressBar.showProgressOnNetworkCall(this);
        WebServiceInterface webServiceInterface = ApiFactory.getRetrofitClientWithHeader(PropertyDetailActivity.this).create(WebServiceInterface.class);
        HashMap<String, RequestBody> hashMap = new HashMap<>();
        // Each part is created with Constants.MULTI_PART_FORM_DATA as its media type.
        hashMap.put("property_id", RequestBody.create(Constants.MULTI_PART_FORM_DATA, propertyId));
        if (isFavorite) {
            hashMap.put("favorite", RequestBody.create(Constants.MULTI_PART_FORM_DATA, "yes"));
        } else {
            hashMap.put("favorite", RequestBody.create(Constants.MULTI_PART_FORM_DATA, "no"));
        }
        Call<ResponseBody> call = webServiceInterface.favoriteProperty(hashMap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject mainObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            // On "true", the reply's data object sets the new state; on "false",
                            // the error message is shown as in the detail call.
                            if (mainObject.getString("success").equals("true")) {
                                JSONObject dataObject = mainObject.getJSONObject("data");
                                // Any reply value other than "yes" counts as not favorite.
                                if (dataObject.getString("favorite").equals("yes")) {
                                    propertyModel.setFavorite("yes");
                                    imageViewFavUnfav.setImageResource(R.mipmap.like_property);
                                } else {
                                    propertyModel.setFavorite("no");
                                    imageViewFavUnfav.setImageResource(R.mipmap.unlike_property);
                                }
                            } else if (mainObject.getString("success").equals("false")) {
                                if (mainObject.get("error") instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(PropertyDetailActivity.this,
                                            mainObject.getJSONObject("error").getString("message"));
                                } else if (mainObject.get("error") instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(PropertyDetailActivity.this,
                                            mainObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else {

                    if (!response.isSuccessful()) {
                        CustomProgressBar.hideLoader();
                        try {
                            HelperMethods.responseNotSuccessful(response, PropertyDetailActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(PropertyDetailActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /**
     * Call BlockProperty method for making block the property into server
     *
     * @param checkValue
     */
    private void callBlockUnBlockWebService(String propertyId, boolean checkValue) {
        // Same pattern as the favorite call: property_id and block set to "yes" or "no" go out as
        // multipart parts, and the model and icon take the "block" value the server returns.
        CustomProgressBar.showProgressOnNetworkCall(this);
        WebServiceInterface webServiceInterface = ApiFactory.getRetrofitClientWithHeader(PropertyDetailActivity.this).create(WebServiceInterface.class);
        HashMap<String, RequestBody> hashMap = new HashMap<>();
        hashMap.put("property_id", RequestBody.create(Constants.MULTI_PART_FORM_DATA, propertyId));
        if (checkValue) {
            hashMap.put("block", RequestBody.create(Constants.MULTI_PART_FORM_DATA, "yes"));
        } else {
            hashMap.put("block", RequestBody.create(Constants.MULTI_PART_FORM_DATA, "no"));
        }
        Call<ResponseBody> call = webServiceInterface.blockProperty(hashMap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject mainObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (mainObject.getString("success").equals("true")) {

                                JSONObject jsonObject = mainObject.getJSONObject("data");
                                // Anything other than "yes" in the reply is treated as unblocked.
                                if (jsonObject.getString("block").equals("yes")) {
                                    propertyModel.setBlock("yes");
                                    blockButton.setImageResource(R.mipmap.block_property);
                                } else {
                                    propertyModel.setBlock("no");
                                    blockButton.setImageResource(R.mipmap.not_blocked_property);
                                }

                            } else if (mainObject.getString("success").equals("false")) {
                                if (mainObject.get("error") instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(PropertyDetailActivity.this,
                                            mainObject.getJSONObject("error").getString("message"));
                                } else if (mainObject.get("error") instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(PropertyDetailActivity.this,
                                            mainObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                } else {
                    if (!response.isSuccessful()) {
                        CustomProgressBar.hideLoader();
                        try {
                            HelperMethods.responseNotSuccessful(response, PropertyDetailActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(PropertyDetailActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /**
     * Shared click handler for eight views, dispatched on view id. As an instance field it is
     * assigned before onCreate runs, so it is non-null when the setup helpers register it.
     */
    View.OnClickListener listenerForScreen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Nothing happens once block is "yes". Otherwise, agents and renters who are
                // online send a block request built from propertyModel's id, and guests are asked
                // to log in.
                case R.id.blockButton: {
                    if (!propertyModel.getBlock().equalsIgnoreCase("yes")) {
                        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE)
                                .equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                            if (CheckInternet.isInternetOn(PropertyDetailActivity.this)) {
                                String propertyIdStr = propertyModel.getId();
                                boolean checkValue;
                                // Inside this branch block is not "yes", so checkValue comes out
                                // true and the request asks the server to block the property.
                                if (propertyModel.getBlock().equals("yes")) {
                                    checkValue = false;
                                } else {
                                    checkValue = true;
                                }
                                callBlockUnBlockWebService(propertyIdStr, checkValue);
                            } else {
                                /*When the device is not connected to internet */
                                DialogConstant.showInternetNotWorking(PropertyDetailActivity.this);
                            }
                        } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE)
                                .equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                            if (CheckInternet.isInternetOn(PropertyDetailActivity.this)) {
                                String propertyIdStr = propertyModel.getId();
                                boolean checkValue;
                                if (propertyModel.getBlock().equals("yes")) {
                                    checkValue = false;
                                } else {
                                    checkValue = true;
                                }
                                callBlockUnBlockWebService(propertyIdStr, checkValue);
                            } else {
                                /*When the device is not connected to internet */
                                DialogConstant.showInternetNotWorking(PropertyDetailActivity.this);
                            }
                        } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE)
                                .equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                            DialogConstant.showLoginDialogToGuestUser(PropertyDetailActivity.this);
                        }
                    }
                    break;
                }

                // Agents go to the existing-showings screen for a result under
                // REQ_COE_FOR_JOIN_SHOWING, carrying their own id, the property id and
                // COMING_FROM_AGENT_LIST. Renters open the agent list for joining, and guests get
                // a login prompt. A property whose block is "yes" gets no response for agents or
                // guests.
                case R.id.joinLiveShowing: {
                    if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE)
                            .equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                        if (!propertyModel.getBlock().equalsIgnoreCase("yes")) {
                            Intent intent = new Intent(PropertyDetailActivity.this, SeeExistingShowingActivity.class);
                            intent.putExtra(IntentKeys.AGENT_ID.getKey(), syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_ID));
                            intent.putExtra(IntentKeys.PROPERTY_ID.getKey(), propertyIdFromIntent);
                            intent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.COMING_FROM_AGENT_LIST.getKey());
                            startActivityForResult(intent, REQ_COE_FOR_JOIN_SHOWING);
                            HelperMethods.animateRightToLeft(PropertyDetailActivity.this);
                        }
                    } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE)
                            .equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                        // Renters proceed only when block is exactly "no"; any other value brings
                        // up the prompt to unblock first.
                        if (propertyModel.getBlock().equals("no")) {
                            Intent intent = new Intent(PropertyDetailActivity.this, AgentListForJoinShowing.class);
                            intent.putExtra(IntentKeys.PROPERTY_ID.getKey(), propertyIdFromIntent);
                            startActivity(intent);
                            HelperMethods.animateRightToLeft(PropertyDetailActivity.this);
                        } else {
                            DialogConstant.showDialogForValidation(PropertyDetailActivity.this,
                                    "Unblock property first to join a live showing.");
                        }
                    } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE)
                            .equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                        //for guest
                        if (!propertyModel.getBlock().equalsIgnoreCase("yes")) {
                            DialogConstant.showLoginDialogToGuestUser(PropertyDetailActivity.this);
                        }
                    }
                    break;
                }

                // Claiming opens ListPropertyAddImages with the same bundle contents as the edit
                // icon, but without a "from" extra.
                case R.id.forClaimProperty: {
                    if (!propertyModel.getBlock().equalsIgnoreCase("yes")) {
                        Intent intent = new Intent(PropertyDetailActivity.this, ListPropertyAddImages.class);
                        intent.putExtra(IntentKeys.PROPERTY_ID.getKey(), propertyIdFromIntent);
                        Bundle extras = new Bundle();
                        extras.putSerializable("prop_pic_list", propertyImagesStringList);
                        extras.putSerializable("prop_pic_list2", propertyImages);
                        extras.putString("description", HelperMethods.makeFirstLetterUpperCase(propertyModel.getPropertyDescription()));
                        extras.putParcelable("property_model", propertyModel);
                        intent.putExtra("list_data", extras);
                        startActivity(intent);
                        HelperMethods.animateRightToLeft(PropertyDetailActivity.this);
                    }
                    break;
                }

                // Skipping the claim starts ListNewProperty with the address, type and room extras
                // read in getValuesFromIntent, passed through as received, nulls included.
                case R.id.forSkipPostNew: {
                    if (!propertyModel.getBlock().equalsIgnoreCase("yes")) {
                        //agentClaimSkip
                        Intent intent = new Intent(PropertyDetailActivity.this, ListNewProperty.class);
                        intent.putExtra(IntentKeys.AGENT_PROPERTY_TYPE.getKey(), propertyTypeFromIntentStr);
                        intent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_COUNTRY.getKey(), countryFromIntent);
                        intent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_ADDRESS.getKey(), addressFromIntentStr);
                        intent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_ADDRESS_LINE2.getKey(), addressFromIntentLine2Str);
                        intent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_STATE.getKey(), stateFromIntent);
                        intent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_POSTAL_CODE.getKey(), postalCodeIntentStr);
                        intent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_CITY.getKey(), cityFromIntentStr);
                        intent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_LATITUDE.getKey(), latitudeIntentStr);
                        intent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_LONGITUDE.getKey(), longitudeIntentStr);
                        intent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_UNIT.getKey(), unitFromIntent);
                        intent.putExtra(IntentKeys.AGENT_PROPERTY_TYPE_NAME.getKey(), propertyTypeNameIntent);
                        intent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_BA.getKey(), numberOfBathRoomSelected);
                        intent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_BR.getKey(), numberOfBedRoomSelected);
                        startActivity(intent);
                        HelperMethods.animateRightToLeft(PropertyDetailActivity.this);
                        PrintLog.d("All Intent Data>>>>>>>", propertyTypeFromIntentStr + "");
                        PrintLog.d("All Intent Data>>>>>>>", countryFromIntent + "");
                        PrintLog.d("All Intent Data>>>>>>>", addressFromIntentStr + "");
                        PrintLog.d("All Intent Data>>>>>>>", stateFromIntent + "");
                        PrintLog.d("All Intent Data>>>>>>>", postalCodeIntentStr + "");
                        PrintLog.d("All Intent Data>>>>>>>", cityFromIntentStr + "");
                        PrintLog.d("All Intent Data>>>>>>>", latitudeIntentStr + "");
                        PrintLog.d("All Intent Data>>>>>>>", longitudeIntentStr + "");
                        PrintLog.d("All Intent Data>>>>>>>", unitFromIntent + "");

                    }
                    break;
                }

                // Only renters open the contact list, with the property id. Agents get no action
                // and guests get a login prompt.
                case R.id.contactAgents: {
                    if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE)
                            .equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                    } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE)
                            .equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                        Intent intent = new Intent(PropertyDetailActivity.this, AgentListForContact.class);
                        intent.putExtra(IntentKeys.PROPERTY_ID.getKey(), propertyIdFromIntent);
                        startActivity(intent);
                        HelperMethods.animateRightToLeft(PropertyDetailActivity.this);
                    } else if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE)
                            .equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                        //for guest
                        DialogConstant.showLoginDialogToGuestUser(PropertyDetailActivity.this);
                    }
                    break;
                }

                // Advances one page while the current index is below the image count. On the last
                // page, ViewPager clamps the out-of-range index to the last item.
                case R.id.imageViewNext: {
                    if (propertyImages.size() > 0) {
                        if (viewPagerProperty.getCurrentItem() < (propertyImages.size())) {
                            int value = viewPagerProperty.getCurrentItem() + 1;
                            viewPagerProperty.setCurrentItem(value);
                        }
                    }
                    break;
                }

                // Steps back one page from any page after the first.
                case R.id.imageViewPrevious: {
                    if (viewPagerProperty.getCurrentItem() > 0) {
                        if (viewPagerProperty.getCurrentItem() < (propertyImages.size())) {
                            int value = viewPagerProperty.getCurrentItem() - 1;
                            viewPagerProperty.setCurrentItem(value);
                        }
                    }
                    break;
                }

                // Taps are ignored while the property is blocked. Guests are asked to log in.
                // Other users who are online request the opposite of the current state: "yes"
                // sends false, and anything else sends true.
                case R.id.imageViewFavUnfav: {
                    if (!propertyModel.getBlock().equalsIgnoreCase("yes")) {
                        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE)
                                .equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                            DialogConstant.showLoginDialogToGuestUser(PropertyDetailActivity.this);
                        } else {
                            if (CheckInternet.isInternetOn(PropertyDetailActivity.this)) {
                                /*check the favorite is already active*/
                                boolean favoriteValue;
                                if (propertyModel.getFavorite().equals("yes")) {
                                    favoriteValue = false;
                                } else {
                                    favoriteValue = true;
                                }
                                unFavoritePropertyWebService(propertyModel.getId(), favoriteValue);
                            } else {
                                DialogConstant.showInternetNotWorking(PropertyDetailActivity.this);
                            }
                        }
                    }
                    break;
                }
            }
        }
    };

}

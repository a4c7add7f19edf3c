/*
 * Screen where an agent attaches photos and a description to a property, then submits them either
 * as a new claim or as an update of an existing listing. In add mode the description, image list
 * and property model arrive in an intent bundle. In update mode the property is fetched from the
 * server and parsed into the same model and list. The image list is shared by reference with the
 * RecyclerView adapter, so every add, remove or thumbnail change edits that one list in place and
 * then notifies the adapter. Submitting runs in two phases: a background task compresses each
 * locally picked image into the cache and adds it as a multipart file, then the main thread adds
 * the text fields, the ids of server images to keep and the thumbnail name, and sends the request.
 */
package com.syreza.agent.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.agent.adapter.ListPropertyImagesAdapter;
import com.syreza.agent.modal.AmenitiesBean;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.PreviewPropertyDetailActivity;
import com.syreza.common.constant.Constants;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.DeleteDirectory;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.customdialogs.DialogForAction;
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
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import com.iceteck.silicompressorr.SiliCompressor;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks through View.OnClickListener; onClick dispatches on the view id for back,
 * add image, preview and submit, and the adapter reports delete and thumbnail taps through its own
 * callback set in initViews.
 */
public class ListPropertyAddImages extends AppCompatActivity implements View.OnClickListener {


    /**
     * Back arrow in the toolbar; its click finishes the activity with a left-to-right transition.
     */
    private RelativeLayout moveBack;

    /**
     * Title, toolbar header and submit-button label; initViews relabels all three when the screen
     * is opened in update mode and leaves the layout text otherwise.
     */
    private TextView claimPropertyTittle, headerNameToolBar, textCreateListing;

    /**
     * Tapping this adds a picture, up to 20 in total, once camera and storage permissions are
     * granted.
     */
    private RelativeLayout relativePlusImage;

    /**
     * Description editor; its trimmed text, not the model's description, is what validation,
     * preview and upload read.
     */
    private EditText descriptionText;
    /**
     * Horizontal strip of images, backed by listPropertyAddImagesAdapter.
     */
    private RecyclerView recyclerViewImages;

    /**
     * Submit and preview buttons; both run checkValidation before doing anything else.
     */
    private RelativeLayout buttonCreateListing,buttonPreview;

    /*
    * Id of the property shown in this screen
    * */
    private String propertyIdStr = "";
    /*
    * This is for typing of activity landing here. Add or edit
    * */
    private String from = "";
    /**
     * Adapter created in initViews over propertyImageModelList itself, so it reflects in-place
     * changes to that list once notified.
     */
    private ListPropertyImagesAdapter listPropertyAddImagesAdapter;

    /*
    * Model holding the details of the property
    * */
    private PropertyBean propertyModel;
    /**
     * Description received in add mode; it stays empty in update mode, where the server's
     * description is written straight into descriptionText instead.
     */
    private String description = "";
    /*
    * ArrayList to add and delete/ remove
    * */
    private ArrayList<PropertyImagesBean> propertyImageModelList = new ArrayList<>();
    /*
    * Getting Data in form of List and later on adding it through MODEL
    * */
    private ArrayList<AmenitiesBean> arrayListOfAmenities = new ArrayList<>();
    /**
     * Agents parsed from the detail response; the preview uses this list to find the logged-in
     * agent's profile picture by id.
     */
    private ArrayList<AgentShowingAndContactBean>allAgentsModelsArrayList = new ArrayList<>();
    /*
    * This is for getting showing details
    * */
    private ArrayList<ExistingShowingBean> showingArrayList = new ArrayList<>();
    /**
     * Multipart parts for the submit request, keyed by part name; cleared at the start of each
     * submit, then filled first by the background compression step and afterwards by
     * codeForRemainingOperationForAPICall on the main thread.
     */
    HashMap<String, RequestBody> claimPropertyHashMap = new HashMap<>();
    /**
     * Ids of server-side images still present in the list at submit time; joined with commas into
     * the old_images part.
     */
    ArrayList<String> oldImagesIDToSend = new ArrayList<>();


    /**
     * Wraps the base context with Calligraphy so the custom fonts declared in the layouts are
     * applied to this screen's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Intent values are read before initViews because initViews seeds the description field and
     * builds the adapter from the fields getIntentValue fills. In update mode the detail request
     * started here completes later on the main thread, after onCreate has returned and the views
     * exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_list_add_images);
        getIntentValue();
        initViews();

    }

    /**
     * get Intent Values from the INTENT
     */
    private void getIntentValue() {
        // Any exception thrown while reading the extras is caught and printed here, leaving the
        // fields at their initial values.
        try {
            if (getIntent() != null) {
                propertyIdStr = getIntent().getStringExtra(IntentKeys.PROPERTY_ID.getKey());
                // The from extra picks the mode: a missing, empty or literal "null" value means
                // add, "update" means edit, and any other value selects neither branch.
                if (getIntent().hasExtra("from")) {
                    from = getIntent().getStringExtra("from");
                } else {
                    from = "";
                }
                // Add mode expects a list_data bundle holding the description, the image list and
                // the property model built on the earlier screens.
                if (from == null || from.trim().equals("") || from.equals("null")) {
                    /*
                    * Add
                    * */


                    Bundle extras = getIntent().getBundleExtra("list_data");
                    description = extras.getString("description");
                    // The list assigned here becomes the adapter's backing list; this works
                    // because initViews has not yet created the adapter when getIntentValue runs.
                    propertyImageModelList = (ArrayList<PropertyImagesBean>) extras.getSerializable("prop_pic_list2");
                    propertyModel = extras.getParcelable("property_model");



                } else {
                    /*
                    * Update Condition
                    * */
                    if (from.equalsIgnoreCase("update")) {
                        //              Property ID, please check and fetch data for the property Details Editing
                        if (CheckInternet.isInternetOn(ListPropertyAddImages.this)) {
                            // A fresh model is created before the request so that
                            // parsePropertyDetailsData has an object to fill when the response
                            // arrives.
                            propertyModel = new PropertyBean();
                            callPropertyDetailWebService(propertyIdStr);

                        } else {
                            // Without a connection nothing is fetched, so the screen stays with an
                            // empty description and an empty image list.
                            DialogConstant.showInternetNotWorking(ListPropertyAddImages.this);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Take Property ID and call the API, get details and set in the fields
     */
    private void callPropertyDetailWebService(String propertyID) {
        // The request sends the property id and the logged-in user id read from preferences; the
        // loader shown here is hidden in the 200 branch, the non-successful branch and onFailure.
        CustomProgressBar.showProgressOnNetworkCall(ListPropertyAddImages.this);
        final WebServiceInterface wsi;
        wsi = ApiFactory.getRetrofitClientWithHeader(ListPropertyAddImages.this).create(WebServiceInterface.class);
        final Call<ResponseBody> call1 = wsi.propertyDetail(propertyID, new SyreZaPreference(ListPropertyAddImages.this).getValue(PreferenceKeys.LOGGED_IN_USER_ID));
        call1.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> responseData) {
                // Retrofit delivers this callback on the main thread, so the dialogs and view
                // updates below run on the UI thread.
                if (responseData.isSuccessful()) {
                    if (responseData.code() == 200) {
                        JSONObject jsonObj;
                        try {
                            CustomProgressBar.hideLoader();
                            // The body is read through HelperMethods and must carry a string field
                            // success equal to true or false; on true, data holds the property
                            // object to parse.
                            jsonObj = new JSONObject(HelperMethods.responseYesSuccessful(responseData));
                            if (jsonObj.getString("success").equals("true")) {
                                parsePropertyDetailsData(jsonObj.getJSONObject("data"));
                            } else if (jsonObj.getString("success").equals("false")) {
                                // The error field may be a single object or an array; for an array
                                // only the first entry's message is shown.
                                Object check = jsonObj.get("error");
                                if (check instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(ListPropertyAddImages.this, jsonObj.getJSONObject("error").getString("message"));
                                } else if (check instanceof JSONArray) {

                                    DialogConstant.showMessageFromServer(ListPropertyAddImages.this, jsonObj.getJSONArray("error").getJSONObject(0).getString("message"));
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!responseData.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    try {
                        // Responses outside the 2xx range are handed to HelperMethods together
                        // with this activity, which handles reporting them.
                        HelperMethods.responseNotSuccessful(responseData, ListPropertyAddImages.this);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                // Transport failures such as timeouts or no route show a generic HTTP error dialog
                // after hiding the loader.
                DialogConstant.showErrorMessageHTTP(ListPropertyAddImages.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /**
     * Parses the details of the property fetched for editing and fills the MODEL and the fields
     * @param propertyJsonObject Complete json Object, parse it and set to the fields or set the MODEL and use it
     */
    private void parsePropertyDetailsData(JSONObject propertyJsonObject) {
        // Each scalar field is copied into the model only when the key is present and its text is
        // neither empty nor "null", which is what getString yields for a JSON null; absent or null
        // values leave the model's existing value untouched.
        try {


            if (propertyJsonObject.has("hasShowings") && !propertyJsonObject.getString("hasShowings").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("hasShowings").equalsIgnoreCase("")) {
                // hasShowings is stored as an integer, so a value such as "2" becomes 2 in the
                // model.
                propertyModel.setHasShowings(Integer.parseInt(propertyJsonObject.getString("hasShowings")));
            }


            if (propertyJsonObject.has("id") && !propertyJsonObject.getString("id").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("id").equalsIgnoreCase("")) {
                propertyModel.setId(propertyJsonObject.getString("id"));
            }

            // Unlike most fields, block and favorite fall back to "no" when the key is present but
            // null or empty, so "block": null stores "no"; when the key is absent the model is
            // left as it was.
            if (propertyJsonObject.has("block")) {
                if (!propertyJsonObject.getString("block").equalsIgnoreCase("null") &&
                        !propertyJsonObject.getString("block").equalsIgnoreCase("")) {
                    propertyModel.setBlock(propertyJsonObject.getString("block"));
                } else {
                    propertyModel.setBlock("no");
                }
            }

            if (propertyJsonObject.has("favorite")) {
                if (!propertyJsonObject.getString("favorite").equalsIgnoreCase("null") &&
                        !propertyJsonObject.getString("favorite").equalsIgnoreCase("")) {
                    propertyModel.setFavorite(propertyJsonObject.getString("favorite"));
                } else {
                    propertyModel.setFavorite("no");
                }
            }

            /*
                * Get All Agents INFO
                * */
            if (propertyJsonObject.has("allAgent")) {
                // Each agent entry becomes a bean whose fields are set to the empty string when
                // the server sends null or empty text, and are left unset when the key is missing
                // altogether.
                final JSONArray propertyAllAgentsJsonArray = propertyJsonObject.getJSONArray("allAgent");
                /*
                * Looping inside all obj to get the name of all AGENTS ASSOCIATED WITH PROPERTY
                * */
                for (int i = 0; i < propertyAllAgentsJsonArray.length(); i++) {
                    final JSONObject allAgentJsonOBJ = propertyAllAgentsJsonArray.getJSONObject(i);
                    AgentShowingAndContactBean allAgentsBean = new AgentShowingAndContactBean();
                    /*
                    * User id of the agent
                    * */
                    if (allAgentJsonOBJ.has("id")) {
                        if (allAgentJsonOBJ.getString("id").equals("null")
                                || allAgentJsonOBJ.getString("id").equals("")) {
                            allAgentsBean.setId("");
                        } else {
                            allAgentsBean.setId(allAgentJsonOBJ.getString("id"));
                        }
                    }



                    // Role, names and both image fields follow the same rule as the id: null or
                    // empty becomes "", any other text is copied as is.
                    if (allAgentJsonOBJ.has("role")) {
                        if (allAgentJsonOBJ.getString("role").equals("null")
                                || allAgentJsonOBJ.getString("role").equals("")) {
                            allAgentsBean.setRole("");
                        } else {
                            allAgentsBean.setRole(allAgentJsonOBJ.getString("role"));
                        }
                    }
                    if (allAgentJsonOBJ.has("first_name")) {
                        if (allAgentJsonOBJ.getString("first_name").equals("null")
                                || allAgentJsonOBJ.getString("first_name").equals("")) {
                            allAgentsBean.setFirst_name("");
                        } else {
                            allAgentsBean.setFirst_name(allAgentJsonOBJ.getString("first_name"));
                        }
                    }
                    if (allAgentJsonOBJ.has("last_name")) {
                        if (allAgentJsonOBJ.getString("last_name").equals("null")
                                || allAgentJsonOBJ.getString("last_name").equals("")) {
                            allAgentsBean.setLast_name("");
                        } else {
                            allAgentsBean.setLast_name(allAgentJsonOBJ.getString("last_name"));
                        }
                    }
                    if (allAgentJsonOBJ.has("profile_image")) {
                        if (allAgentJsonOBJ.getString("profile_image").equals("null")
                                || allAgentJsonOBJ.getString("profile_image").equals("")) {
                            allAgentsBean.setProfile_image("");
                        } else {
                            allAgentsBean.setProfile_image(allAgentJsonOBJ.getString("profile_image"));
                        }
                    }
                    if (allAgentJsonOBJ.has("profileImageUrl")) {
                        if (allAgentJsonOBJ.getString("profileImageUrl").equals("null")
                                || allAgentJsonOBJ.getString("profileImageUrl").equals("")) {
                            allAgentsBean.setProfileImageUrl("");
                        } else {
                            allAgentsBean.setProfileImageUrl(allAgentJsonOBJ.getString("profileImageUrl"));
                        }
                    }
                    // Agents are appended to the activity's list, and that whole list is then
                    // attached to the model after the loop.
                    allAgentsModelsArrayList.add(allAgentsBean);

                }
                propertyModel.setAllAgentsArrayList(allAgentsModelsArrayList);
            }
            /*
                * This is the owner Id Value and Name That THIS is the Main agent
                * */
            if (propertyJsonObject.has("mainAgentName")) {
                // mainAgentName is read as an object; only its id, first name and last name are
                // copied, each under the usual null-and-empty check.
                final JSONObject mainAgentNameObj = propertyJsonObject.getJSONObject("mainAgentName");

                if (mainAgentNameObj.has("id") && !mainAgentNameObj.getString("id").equalsIgnoreCase("null") &&
                        !mainAgentNameObj.getString("id").equalsIgnoreCase("")) {
                    propertyModel.setMainAgentId(mainAgentNameObj.getString("id"));
                }

                if (mainAgentNameObj.has("first_name") && !mainAgentNameObj.getString("first_name").equalsIgnoreCase("null") &&
                        !mainAgentNameObj.getString("first_name").equalsIgnoreCase("")) {
                    propertyModel.setMainAgentFirstName(mainAgentNameObj.getString("first_name"));
                }
                if (mainAgentNameObj.has("last_name") && !mainAgentNameObj.getString("last_name").equalsIgnoreCase("null") &&
                        !mainAgentNameObj.getString("last_name").equalsIgnoreCase("")) {
                    propertyModel.setMainAgentLastName(mainAgentNameObj.getString("last_name"));
                }
            }
            /*
            * Iterate through all show object and collect the showings
            * */
            if (propertyJsonObject.has("showings")) {
                // Every showing entry must contain all six keys, since getString throws on a
                // missing one and the resulting JSONException ends the whole parse.
                final JSONArray showingsJsonArray = propertyJsonObject.getJSONArray("showings");
                if (showingsJsonArray.length() > 0) {
                    for (int i = 0; i < propertyJsonObject.getJSONArray("showings").length(); i++) {
                        final ExistingShowingBean showingBean = new ExistingShowingBean();
                        showingBean.setId(propertyJsonObject.getJSONArray("showings").getJSONObject(i).getString("id"));
                        showingBean.setProperty_id(propertyJsonObject.getJSONArray("showings").getJSONObject(i).getString("property_id"));
                        showingBean.setAgent_id(propertyJsonObject.getJSONArray("showings").getJSONObject(i).getString("agent_id"));
                        showingBean.setDate(propertyJsonObject.getJSONArray("showings").getJSONObject(i).getString("date"));
                        showingBean.setTime(propertyJsonObject.getJSONArray("showings").getJSONObject(i).getString("time"));
                        showingBean.setStatus(propertyJsonObject.getJSONArray("showings").getJSONObject(i).getString("status"));
                        showingArrayList.add(showingBean);
                    }
                }
            }

            /*
            * AGENT ID of the property
            * */
            if (propertyJsonObject.has("agent_id") && !propertyJsonObject.getString("agent_id").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("agent_id").equalsIgnoreCase("")) {

                propertyModel.setAgentId(propertyJsonObject.getString("agent_id"));
            }

            /*
            * Get The Property name
            * */
            if (propertyJsonObject.has("property_name") && !propertyJsonObject.getString("property_name").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("property_name").equalsIgnoreCase("")) {
                propertyModel.setPropertyName(propertyJsonObject.getString("property_name"));
            }
            if (propertyJsonObject.has("unit") && !propertyJsonObject.getString("unit").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("unit").equalsIgnoreCase("")) {
                propertyModel.setUnit(propertyJsonObject.getString("unit"));
            }
            // Rent is kept as the server's string; no numeric parsing happens here.
            if (propertyJsonObject.has("monthly_rent") && !propertyJsonObject.getString("monthly_rent").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("monthly_rent").equalsIgnoreCase("")) {

                propertyModel.setMonthlyRent(propertyJsonObject.getString("monthly_rent"));

            }

            if (propertyJsonObject.has("address1") && !propertyJsonObject.getString("address1").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("address1").equalsIgnoreCase("")) {
                propertyModel.setAddress1(propertyJsonObject.getString("address1"));
            }

            if (propertyJsonObject.has("address2") && !propertyJsonObject.getString("address2").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("address2").equalsIgnoreCase("")) {
                propertyModel.setAddress2(propertyJsonObject.getString("address2"));
            }

            if (propertyJsonObject.has("city") && !propertyJsonObject.getString("city").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("city").equalsIgnoreCase("")) {
                propertyModel.setCity(propertyJsonObject.getString("city"));
            }

            if (propertyJsonObject.has("state") && !propertyJsonObject.getString("state").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("state").equalsIgnoreCase("")) {
                propertyModel.setState(propertyJsonObject.getString("state"));
            }
            if (propertyJsonObject.has("country") && !propertyJsonObject.getString("country").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("country").equalsIgnoreCase("")) {
                propertyModel.setCountry(propertyJsonObject.getString("country"));
            }
            if (propertyJsonObject.has("zip_code") && !propertyJsonObject.getString("zip_code").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("zip_code").equalsIgnoreCase("")) {
                propertyModel.setZipCode(propertyJsonObject.getString("zip_code"));
            }


            if (propertyJsonObject.has("no_bedroom") && !propertyJsonObject.getString("no_bedroom").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("no_bedroom").equalsIgnoreCase("")) {
                propertyModel.setNoBedroom(propertyJsonObject.getString("no_bedroom"));
            }
            if (propertyJsonObject.has("no_bathroom") && !propertyJsonObject.getString("no_bathroom").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("no_bathroom").equalsIgnoreCase("")) {
                propertyModel.setNoBathroom(propertyJsonObject.getString("no_bathroom"));
            }
            if (propertyJsonObject.has("available_beginning_date") && !propertyJsonObject.getString("available_beginning_date").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("available_beginning_date").equalsIgnoreCase("")) {
                propertyModel.setAvailableBeginningDate(propertyJsonObject.getString("available_beginning_date"));
            }

            if (propertyJsonObject.has("lat") && !propertyJsonObject.getString("lat").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("lat").equalsIgnoreCase("")) {
                propertyModel.setLatitude(propertyJsonObject.getString("lat"));
            }
            if (propertyJsonObject.has("long") && !propertyJsonObject.getString("long").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("long").equalsIgnoreCase("")) {
                propertyModel.setLongitude(propertyJsonObject.getString("long"));
            }
            if (propertyJsonObject.has("brokerage_fee") && !propertyJsonObject.getString("brokerage_fee").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("brokerage_fee").equalsIgnoreCase("")) {
                propertyModel.setBrokerageFee(propertyJsonObject.getString("brokerage_fee"));
            }


            if (propertyJsonObject.has("lat") && !propertyJsonObject.getString("lat").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("lat").equalsIgnoreCase("")) {
                propertyModel.setLatitude(propertyJsonObject.getString("lat"));
            }
            if (propertyJsonObject.has("long") && !propertyJsonObject.getString("long").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("long").equalsIgnoreCase("")) {
                propertyModel.setLongitude(propertyJsonObject.getString("long"));
            }

            /*
            * Get status of the Property
            * */
            if (propertyJsonObject.has("status") && !propertyJsonObject.getString("status").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("status").equalsIgnoreCase("")) {
                // Status is copied as text; nothing on this screen branches on its value.
                propertyModel.setStatus(propertyJsonObject.getString("status"));
            }


            if (propertyJsonObject.has("exclusivity_agreement") && !propertyJsonObject.getString("exclusivity_agreement").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("exclusivity_agreement").equalsIgnoreCase("")) {
                propertyModel.setExclusivityAgreement(propertyJsonObject.getString("exclusivity_agreement"));
            }

            if (propertyJsonObject.has("propertyTypeName") && !propertyJsonObject.getString("propertyTypeName").equalsIgnoreCase("null") &&
                    !propertyJsonObject.getString("propertyTypeName").equalsIgnoreCase("")) {
                propertyModel.setPropertyTypeName(propertyJsonObject.getString("propertyTypeName"));
            }
            if (propertyJsonObject.has("propertyDescription")) {
                if (!propertyJsonObject.getString("propertyDescription").equalsIgnoreCase("null") &&
                        !propertyJsonObject.getString("propertyDescription").equalsIgnoreCase("")) {
                    propertyModel.setPropertyDescription(propertyJsonObject.getString("propertyDescription"));
                }
                // The editor is filled whenever the key exists, so a null or empty server value
                // shows whatever description the model already holds; the first letter is
                // capitalised and any HTML markup is rendered through Html.fromHtml.
                descriptionText.setText(Html.fromHtml(HelperMethods.makeFirstLetterUpperCase(propertyModel.getPropertyDescription())));
            }
            if (propertyJsonObject.has("hide_address") && !propertyJsonObject.getString("hide_address").equalsIgnoreCase("null")
                    && !propertyJsonObject.getString("hide_address").equalsIgnoreCase("")) {
                propertyModel.setHide_address(propertyJsonObject.getString("hide_address"));
            }


            // Server images are appended to the adapter's list and tagged IMAGE_TYPE_SERVER, which
            // later tells the submit step to send their id instead of uploading a file.
            if (propertyJsonObject.has("propertyImages")) {
                JSONArray propertyImagesJsonArray = propertyJsonObject.getJSONArray("propertyImages");

                int len = propertyImagesJsonArray.length();
                if (len > 0) {

                    for (int i = 0; i < propertyImagesJsonArray.length(); i++) {
                        JSONObject jsonObjectImagesFromDB = propertyImagesJsonArray.getJSONObject(i);
                        PropertyImagesBean propertyImagesBean = new PropertyImagesBean();
                        if (jsonObjectImagesFromDB.has("id")) {
                            propertyImagesBean.setId(jsonObjectImagesFromDB.getString("id"));
                        }
                        if (jsonObjectImagesFromDB.has("name")) {
                            propertyImagesBean.setProperty_name(jsonObjectImagesFromDB.getString("name"));
                        }
                        // The type tag is set only when imageUrl is present, so an entry without a
                        // URL is treated as a local image at submit time.
                        if (jsonObjectImagesFromDB.has("imageUrl")) {
                            propertyImagesBean.setImageUrl(jsonObjectImagesFromDB.getString("imageUrl"));
                            propertyImagesBean.setType("IMAGE_TYPE_SERVER");
                        }
                        if (jsonObjectImagesFromDB.has("image_flag")) {
                            // optInt yields 0 for a value it cannot read as a number, so a flag of
                            // "1" selects the image as thumbnail while text such as "yes" does
                            // not.
                            propertyImagesBean.setImage_flag(jsonObjectImagesFromDB.optInt("image_flag"));
                        }
                        if (propertyImagesBean.getImage_flag() == 1) {
                            propertyImagesBean.setSelected(true);
                        } else {
                            propertyImagesBean.setSelected(false);
                        }
                        propertyImageModelList.add(propertyImagesBean);

                    }
                    // One notification after the loop is enough because the adapter already holds
                    // this list; the new rows appear together.
                    listPropertyAddImagesAdapter.notifyDataSetChanged();
                } else {
                    propertyModel.setPropertyImages(propertyImageModelList);
                }
            } else {
                propertyModel.setPropertyImages(propertyImageModelList);
            }


            // Amenities are attached to the model only when at least one is present; each keeps
            // just its id and name.
            if (propertyJsonObject.has("propertyAmenity")) {
                JSONArray propertyAmenityJsonArray = propertyJsonObject.getJSONArray("propertyAmenity");
                int len = propertyAmenityJsonArray.length();
                if (len > 0) {
                    for (int i = 0; i < propertyAmenityJsonArray.length(); i++) {
                        JSONObject jsonObjectAmen = propertyAmenityJsonArray.getJSONObject(i);
                        AmenitiesBean amenitiesBean = new AmenitiesBean();
                        if (jsonObjectAmen.has("id")) {
                            amenitiesBean.setId(jsonObjectAmen.getString("id"));
                        }
                        if (jsonObjectAmen.has("name")) {
                            amenitiesBean.setName(jsonObjectAmen.getString("name"));
                        }
                        arrayListOfAmenities.add(amenitiesBean);

                    }
                    propertyModel.setPropertyAmenity(arrayListOfAmenities);
                }

            }
        } catch (JSONException e) {
            // A JSONException stops parsing at the point it occurs; fields set before it remain in
            // the model.
            PrintLog.e("syreza", "Some exception Renter Search Properties " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Binds views and click handlers, relabels the screen for update mode, and builds the
     * horizontal image strip whose adapter callback handles delete and thumbnail selection.
     */
    private void initViews() {
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        moveBack.setOnClickListener(ListPropertyAddImages.this);
        relativePlusImage = (RelativeLayout) findViewById(R.id.relativePlusImage);
        relativePlusImage.setOnClickListener(ListPropertyAddImages.this);
        descriptionText = (EditText) findViewById(R.id.descriptionText);

        // In add mode this shows the description from the bundle; in update mode description is
        // still empty here and the server's text is set later by parsePropertyDetailsData.
        descriptionText.setText(Html.fromHtml(HelperMethods.makeFirstLetterUpperCase(description)));


        buttonCreateListing = (RelativeLayout) findViewById(R.id.buttonCreateListing);
        buttonCreateListing.setOnClickListener(ListPropertyAddImages.this);

        buttonPreview= (RelativeLayout) findViewById(R.id.buttonPreview);
        buttonPreview.setOnClickListener(ListPropertyAddImages.this);

        textCreateListing = (TextView) findViewById(R.id.textCreateListing);
        claimPropertyTittle = (TextView) findViewById(R.id.claimPropertyTittle);
        headerNameToolBar = (TextView) findViewById(R.id.headerNameToolBar);
        // Only update mode changes the labels; add mode keeps the text defined in the layout.
        if (from.equalsIgnoreCase("update")) {
            claimPropertyTittle.setText("Property Update");
            headerNameToolBar.setText("Edit Property");
            textCreateListing.setText("Edit");
        }

        /*
         *
         * Recycler view work
         * */


        recyclerViewImages = (RecyclerView) findViewById(R.id.recyclerViewImages);
        // The adapter receives the same list object used throughout this class, so code elsewhere
        // must mutate that list in place and notify rather than assign a new list to the field.
        listPropertyAddImagesAdapter = new ListPropertyImagesAdapter(ListPropertyAddImages.this, propertyImageModelList);
        // Horizontal, non-reversed layout so images scroll sideways in the order they were added.
        final LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(ListPropertyAddImages.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewImages.setLayoutManager(horizontalLayoutManager);
        recyclerViewImages.setItemAnimator(new DefaultItemAnimator());

        recyclerViewImages.setAdapter(listPropertyAddImagesAdapter);
        ((DefaultItemAnimator) recyclerViewImages.getItemAnimator()).setSupportsChangeAnimations(false);

        /*
         *
         * Getting on the callback of adapter
         * */

        listPropertyAddImagesAdapter.setOnCardItemClickListener(new ListPropertyImagesAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View v, int adapterPosition) {

                switch (v.getId()) {
                    case R.id.relativeCrossImage:
                        // Deleting the current thumbnail needs confirmation while any other image
                        // is removed at once; after a confirmed thumbnail delete no image stays
                        // selected until the user taps one.
                        if (propertyImageModelList.get(adapterPosition).isSelected()) {
                            showAlertForThumbnailImage(adapterPosition);
                        } else {
                            if (propertyImageModelList.size() != 0) {
                                propertyImageModelList.remove(adapterPosition);
                                listPropertyAddImagesAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case R.id.imageViewAddImage:
                        /*
                                 *
                                 * The tapped image becomes the thumbnail, all others are deselected
                                 * */
                        for (int j = 0; j < propertyImageModelList.size(); j++) {
                            PropertyImagesBean propertyImageBean = propertyImageModelList.get(j);
                            if (adapterPosition == j) {
                                propertyImageBean.setSelected(true);
                            } else {
                                propertyImageBean.setSelected(false);
                            }
                            propertyImageModelList.set(j, propertyImageBean);
                            listPropertyAddImagesAdapter.notifyItemChanged(j);
                        }
                        break;
                }

            }
        });
    }

    /**
     * Asks for confirmation before deleting the thumbnail image
     */
    private void showAlertForThumbnailImage(final int adapterPosition) {
        // The position is captured when the dialog opens and is removed only if the user accepts;
        // declining leaves the list unchanged.
        DialogForAction.showDialogForAskQuestion(ListPropertyAddImages.this, "" + "Are you sure you want to delete this thumbnail image?", new DialogForAction.OnAskQuestionListener() {
            @Override
            public void onAccepted() {
                if (propertyImageModelList.size() != 0) {
                    propertyImageModelList.remove(adapterPosition);
                    listPropertyAddImagesAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDeclined() {

            }
        });
    }

    /**
     * THIS CODE IS FOR THE MAKING API CALL TO CLAIM THE PROPERTY AFTER ALL THE FIELDS ARE OK
     */
    private void callPropertyClaimWebService() {
        // The loader stays up across both phases; it is hidden only in the callbacks of the upload
        // request.
        try {
            CustomProgressBar.showProgressOnNetworkCall(ListPropertyAddImages.this);
            // Clearing first drops parts left from any earlier attempt before the background task
            // adds this attempt's files.
            claimPropertyHashMap.clear();
            // Compression runs in ImageCompressOperation off the main thread; its onPostExecute
            // calls codeForRemainingOperationForAPICall to add the text parts and send the
            // request.
            new ImageCompressOperation().execute();

        } catch (Exception e) {
            PrintLog.e("syreza", "Some Exception == > " + e.toString());
        }
    }

    /**
     * Runs on the main thread after compression, adds the text parts to the map that already holds
     * the image files, and sends it to the claim or update endpoint.
     */
    private void codeForRemainingOperationForAPICall() {
        final WebServiceInterface wsi;
        wsi = ApiFactory.getRetrofitClientWithHeader(ListPropertyAddImages.this).create(WebServiceInterface.class);

        /*
                 * The id string which is part of the images which needs to be kept
                 * */
        if (oldImagesIDToSend.size() > 0) {
            // Example: kept server ids 12 and 15 are sent as the single part value "12,15"; with
            // no kept ids the part is omitted.
            claimPropertyHashMap.put("old_images", RequestBody.create(Constants.MULTI_PART_FORM_DATA, TextUtils.join(",", oldImagesIDToSend)));
        }

        claimPropertyHashMap.put("property_id", RequestBody.create(Constants.MULTI_PART_FORM_DATA, propertyIdStr));
        // The description comes from the editor and is trimmed, so edits made on this screen are
        // what is uploaded.
        claimPropertyHashMap.put("description", RequestBody.create(Constants.MULTI_PART_FORM_DATA, descriptionText.getText().toString().trim()));


        // The first selected image names the thumbnail: a server image sends its stored name, a
        // local one sends the cache file name the compression step gave it for the same index,
        // e.g. index 2 gives property_image_2.jpg. If no image is selected, no main_image_name
        // part is sent.
        for (int i = 0; i < propertyImageModelList.size(); i++) {
            if (propertyImageModelList.get(i).isSelected()) {
                if (propertyImageModelList.get(i).getProperty_name() == null
                        || propertyImageModelList.get(i).getProperty_name().trim().equals("")) {
                    claimPropertyHashMap.put("main_image_name", RequestBody.create(Constants.MULTI_PART_FORM_DATA, "property_image_" + i + ".jpg"));
                } else {
                    claimPropertyHashMap.put("main_image_name", RequestBody.create(Constants.MULTI_PART_FORM_DATA, propertyImageModelList.get(i).getProperty_name()));
                }
                break;
            }
        }
        Call<ResponseBody> calld;
        // Update mode posts the same map to the update endpoint; every other mode claims the
        // property.
        if (from.equalsIgnoreCase("update")) {
            calld = wsi.updateClaimProperty(claimPropertyHashMap);
        } else {
            calld = wsi.claimProperty(claimPropertyHashMap);
        }

        calld.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> responseData) {
                if (responseData.isSuccessful()) {
                    // The compressor's working directory is deleted on any 2xx response and also
                    // in onFailure, so compressed output does not pile up between submits.
                    DeleteDirectory.deleteDirectorySiliCompressor();
                    if (responseData.code() == 200) {
                        JSONObject jsonObj;
                        try {
                            CustomProgressBar.hideLoader();
                            jsonObj = new JSONObject(HelperMethods.responseYesSuccessful(responseData));
                            // The success dialogs differ only in their message; confirming either
                            // one leads to the landing screen.
                            if (jsonObj.getString("success").equals("true")) {
                                if (from.equalsIgnoreCase("update")) {
                                    DialogForAction.showDialogForConfirmation(ListPropertyAddImages.this, getResources().getString(R.string.list_a_property_edit_success), new DialogForAction.OnConfirmedListener() {
                                        @Override
                                        public void onConfirmed() {
                                            Intent landingScreenLandingIntent = new Intent(ListPropertyAddImages.this, LandingScreen.class);
                                            // These flags start the landing screen in a new task
                                            // and clear the old one, so pressing back cannot
                                            // return to this form.
                                            landingScreenLandingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(landingScreenLandingIntent);
                                            finish();
                                            HelperMethods.animateLeftToRight(ListPropertyAddImages.this);
                                        }
                                    });
                                } else {
                                    DialogForAction.showDialogForConfirmation(ListPropertyAddImages.this, getResources().getString(R.string.list_a_property_claimed_success), new DialogForAction.OnConfirmedListener() {
                                        @Override
                                        public void onConfirmed() {
                                            Intent landingScreenLandingIntent = new Intent(ListPropertyAddImages.this, LandingScreen.class);
                                            landingScreenLandingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(landingScreenLandingIntent);
                                            finish();
                                            HelperMethods.animateLeftToRight(ListPropertyAddImages.this);
                                        }
                                    });
                                }
                            } else if (jsonObj.getString("success").equals("false")) {
                                // On a server-side rejection the description is cleared before the
                                // server's message is shown; the error may be an object or an
                                // array, of which only the first entry is used.
                                descriptionText.setText("");
                                Object check = jsonObj.get("error");
                                if (check instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(ListPropertyAddImages.this, jsonObj.getJSONObject("error").getString("message"));
                                } else if (check instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(ListPropertyAddImages.this, jsonObj.getJSONArray("error").getJSONObject(0).getString("message"));
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!responseData.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    try {
                        // Non-2xx responses are passed to HelperMethods after the loader is
                        // hidden; any exception it throws is only printed.
                        HelperMethods.responseNotSuccessful(responseData, ListPropertyAddImages.this);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The loader is hidden before the error dialog so both are not shown together.
                CustomProgressBar.hideLoader();
                DeleteDirectory.deleteDirectorySiliCompressor();
                DialogConstant.showErrorMessageHTTP(ListPropertyAddImages.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /**
     * Runs inside doInBackground, so it reads only the list and writes only the map and id list,
     * never views; it adds one file part per local image and one id per server image, in list
     * order.
     */
    private void codeForImagesOperationForAPICall() {

        PrintLog.e("syreza", " ===== 1111");
        try {


            JSONObject json = new JSONObject();
            /*
            * Local images are compressed into the cache and attached; server images are kept by their id
            * */


            int length = propertyImageModelList.size();
            for (int i = 0; i < length; i++) {
                // Anything not tagged IMAGE_TYPE_SERVER, including a null or blank type, is
                // treated as a local picture whose imageUrl is handed to the compressor.
                if (propertyImageModelList.get(i).getType() == null || propertyImageModelList.get(i).getType().trim().equals("")
                        || !propertyImageModelList.get(i).getType().equals("IMAGE_TYPE_SERVER")) {

                    // Files are named by list index in the app cache, so each attempt overwrites
                    // the file an earlier attempt wrote for the same index.
                    File destinationFile = new File(this.getCacheDir(), "property_image_" + i + ".jpg");
                    File fileFull = new File(propertyImageModelList.get(i).getImageUrl());
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(destinationFile);
                        // SiliCompressor decodes a scaled bitmap from the image URL; that bitmap
                        // is then written to the cache file as JPEG.
                        Bitmap bitmap = SiliCompressor.with(ListPropertyAddImages.this).getCompressBitmap(propertyImageModelList.get(i).getImageUrl(), false);
                        PrintLog.e("syreza", "NEW CODE BITMAP SIZE BEFORE :  " + HelperMethods.byteSizeOf(bitmap));
                        if (bitmap == null) {
                            PrintLog.e("syreza", "BITMAP NULL PROP");
                            return;
                        }
                        if (fileFull.length() >= 1048576) {
/*
                                        File is at least 1 MB
*/
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                            PrintLog.e("syreza", "GREATER THAN 1 MB in MBS compressing it more till quality 50   ");

                        } else {
                            PrintLog.e("syreza", "LESS THAN 1 MEANS Means it is already in KBS not compressing it more till quality 70 ");
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        }
                        out.flush();
                        out.close();

                        PrintLog.e("syreza", "NEW CODE BITMAP SIZE AFTER :  " + HelperMethods.byteSizeOf(bitmap));
                    } catch (Exception e) {
                        PrintLog.e("syreza", "Some Exception in Prop INSIDE  " + e.toString());
                        return;
                    } finally {
                        // The finally block closes the stream again in case writing threw before
                        // the explicit close; errors from this second close are ignored.
                        if (out != null) {
                            try {
                                out.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    // The part body is the compressed cache file, not the original picture.
                    final RequestBody fileBody = RequestBody.create(Constants.MEDIA_TYPE_WILD_CARD, destinationFile);
                    // The key carries a closing quote and a filename so that, placed inside a
                    // form-data name header, the part reads as name image[] with that filename,
                    // e.g. index 0 gives image[]"; filename="property_image_0.jpg". Distinct
                    // filenames keep each image under its own map key.
                    final String pK1 = "image[]\"; filename=\"" + destinationFile.getName() + "\"";
                    PrintLog.e("syreza", "PART OF PROPERTY FROM FILE  " + pK1);
                    json.put(destinationFile.getName(), i);
                    claimPropertyHashMap.put(pK1, fileBody);
                } else {
                    // Server images are not re-uploaded; only their id is kept so the request can
                    // list them under old_images.
                    oldImagesIDToSend.add(propertyImageModelList.get(i).getId());
                }
            }
            PrintLog.e("syreza", "PUTTING IT ON SERVER ");
        } catch (Exception e) {
            PrintLog.e("syreza", "Some Exception in Prop " + e.toString());
        }
    }


    /**
     * Checks that the property id, the description and at least one image are present
     */
    private boolean checkValidation() {
        // Logs the current image count for tracing; it has no effect on the outcome.
        PrintLog.e("CHECK__DATA", "" + propertyImageModelList.size());

        // Checks run in order and stop at the first failure, showing its message; true is returned
        // only when the id and the trimmed description are non-empty and the list holds at least
        // one image, server or local.
        if (propertyIdStr.equals("")) {

            DialogConstant.showDialogForValidation(this, getResources().getString(R.string.val_claim_property));
        } else if (descriptionText.getText().toString().trim().equals("")) {
            DialogConstant.showDialogForValidation(this, getResources().getString(R.string.val_claim_property_description));
        } else if (propertyImageModelList.size() > 0) {
            return true;
        } else {
            DialogConstant.showDialogForValidation(this, getResources().getString(R.string.val_claim_property_image_dialog_str));

        }
        return false;
    }

    /**
     * Closes the screen with the same left-to-right slide used for the back key.
     */
    public void moveBack() {
        finish();
        HelperMethods.animateLeftToRight(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        HelperMethods.animateLeftToRight(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.moveBack:
                moveBack();
                break;
            case R.id.relativePlusImage:
                // Example: with 20 images already in the list, another tap only shows the limit
                // message and opens no picker.
                if (propertyImageModelList.size() < 20) {
                    // Runtime permissions exist from API 23; on older versions they are granted at
                    // install time, so the picker opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkCameraPermission()) {
                            getImage();
                        } else {
                            // The picker is not opened here; it opens from
                            // onRequestPermissionsResult once the user grants access.
                            callForPermissionCamera();
                        }
                    } else {
                        getImage();
                    }
                } else {
                    DialogConstant.showMessageFromServer(ListPropertyAddImages.this, getResources().getString(R.string.claim_property_image_dialog_str));
                }
                break;


            // Preview passes the model's address, pricing, room and agreement fields as separate
            // extras together with the current description and image list, so nothing is uploaded
            // at this step.
            case R.id.buttonPreview:
                // Call the preview activity
                if(checkValidation()){
                    try{
                        final Intent i = new Intent(this, PreviewPropertyDetailActivity.class);
                        i.putExtra("prop_name", propertyModel.getPropertyName());
                        i.putExtra("prop_type", propertyModel.getPropertyTypeName());
                        i.putExtra("address", propertyModel.getAddress1());
                        i.putExtra("city", propertyModel.getCity());

                        i.putExtra("state", propertyModel.getState());
                        i.putExtra("country", propertyModel.getCountry());
                        i.putExtra("postal_code", propertyModel.getZipCode());

                        i.putExtra("lat", propertyModel.getLatitude());
                        i.putExtra("long", propertyModel.getLongitude());

                        i.putExtra("broker_fees", propertyModel.getBrokerageFee());
                        i.putExtra("exclusivity_agreement", propertyModel.getExclusivityAgreement());

                        i.putExtra("bedroom", propertyModel.getNoBedroom());
                        i.putExtra("bathroom", propertyModel.getNoBathroom());

                        i.putExtra("monthly_rent", propertyModel.getMonthlyRent());
                        i.putExtra("dateInput", propertyModel.getAvailableBeginningDate());
                        i.putExtra("unitFromIntent", propertyModel.getUnit());


                        // Finds the logged-in user among the property's agents by case-insensitive
                        // id match and passes that agent's profile image; if several match, the
                        // last one wins, and if none match the extra is omitted.
                        for(int j = 0; j<propertyModel.getAllAgentsArrayList().size(); j++) {
                            if (new SyreZaPreference(ListPropertyAddImages.this).getValue(PreferenceKeys.LOGGED_IN_USER_ID).equalsIgnoreCase(propertyModel.getAllAgentsArrayList().get(j).getId())) {
                                i.putExtra("agent_profile_pic", propertyModel.getAllAgentsArrayList().get(j).getProfileImageUrl());
                            }
                        }

                        i.putExtra("description", descriptionText.getText().toString().trim());

                        // The live image list is passed as a serializable extra, so the preview
                        // sees local and server images in the order and selection shown here.
                        i.putExtra("prop_pic_list", propertyImageModelList);
                        i.putExtra("amen_list", propertyModel.getPropertyAmenity());


                        startActivity(i);
                        HelperMethods.animateRightToLeft(this);
                    }catch (Exception e){
                        // Any exception while building the intent is logged and the preview is not
                        // started.
                        PrintLog.e("syreza", "Some exception while calling the API " + e.toString());
                    }
                }
                break;
            case R.id.buttonCreateListing:
                // Submitting needs passing validation and a connection; otherwise only a dialog is
                // shown and nothing is sent.
                if (checkValidation()) {
                    if (CheckInternet.isInternetOn(ListPropertyAddImages.this)) {
                        callPropertyClaimWebService();
                    } else {
                        DialogConstant.showInternetNotWorking(ListPropertyAddImages.this);
                    }
                }
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*
        * Result of the image cropper
        * */
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                // getPickImageResultUri returns the camera capture or the gallery choice, and its
                // URI string, not a decoded bitmap, is what the bean stores.
                final Uri resultUri = CropImage.getPickImageResultUri(ListPropertyAddImages.this, data);
                try {
                    PropertyImagesBean propertyImage = new PropertyImagesBean();
                    propertyImage.setImageUrl(resultUri.toString());
                    // The first image added to an empty list becomes the thumbnail, so a new
                    // listing has a selected image after its first pick.
                    if (propertyImageModelList.size() == 0) {
                        propertyImage.setSelected(true);
                    } else {
                        propertyImage.setSelected(false);
                    }
                    propertyImageModelList.add(propertyImage);
                    // A full notification is used because the adapter's list grew by one entry at
                    // its end.
                    listPropertyAddImagesAdapter.notifyDataSetChanged();
                    PrintLog.v("syreza", "Property Size After add " + propertyImageModelList.size());
                } catch (Exception e) {
                    PrintLog.v("Other Exception From Bitmap ", "" + e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // 4445 is the request code used by callForPermissionCamera; the picker opens only when
            // the first result, which corresponds to CAMERA in the request order, is granted.
            case 4445: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        getImage();
                    } catch (Exception e) {
                        PrintLog.v("Other Exception From Bitmap ", "" + e.toString());
                        e.printStackTrace();
                    }
                } else {
                    // On denial the user sees a validation dialog and no picker is launched;
                    // tapping the add button again repeats the request.
                    DialogConstant.showDialogForValidation(ListPropertyAddImages.this, "Cancelling, required permissions are not granted");
                }
                break;
            }
        }
    }

    private boolean checkCameraPermission() {
        // True only when camera, write and read external storage are all granted; any single
        // denial leads onClick to request all three again.
        final int cameraPermission = checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        final int writeExternalPermission = checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final int readExternalPermission = checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        return cameraPermission == PackageManager.PERMISSION_GRANTED && writeExternalPermission == PackageManager.PERMISSION_GRANTED && readExternalPermission == PackageManager.PERMISSION_GRANTED;
    }

    private void getImage() {
        // Launches the library's pick-image chooser; the chosen image comes back through
        // onActivityResult.
        CropImage.startPickImageActivity(ListPropertyAddImages.this);
    }

    private void callForPermissionCamera() {
        // requestPermissions exists only from API 23, so the call is guarded here even though
        // onClick already checks the version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},

                    4445);
        }
    }


    /**
     * Moves image compression off the main thread; AsyncTask runs onPostExecute on the main thread
     * after doInBackground finishes and guarantees that writes made in the background are visible
     * there.
     */
    class ImageCompressOperation extends AsyncTask<Void, Integer, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PrintLog.e("syreza", "ImageCompressOperation ===== OnPreExecute");
        }

        @Override
        protected Void doInBackground(Void... params) {
            PrintLog.e("syreza", "ImageCompressOperation ===== doInBackground");
            // Results travel through claimPropertyHashMap and oldImagesIDToSend rather than a
            // return value, so this step returns null.
            codeForImagesOperationForAPICall();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            PrintLog.e("syreza", "ImageCompressOperation ===== onPostExecute");
            // Sending starts only once the background step has returned, so its file parts are
            // already in the map when the text parts are added.
            codeForRemainingOperationForAPICall();
        }

    }

}

/*
 * Runs the form where an agent completes a property listing; the address, type, unit and any
 * preselected room counts arrive as intent extras. On creation it reads those extras, builds the
 * bedroom and bathroom toggle rows, the image strip and the amenity grid, and fetches the amenity
 * list into a list the grid shares. Both bottom buttons first call checkValidation, which copies
 * widget state into flag strings and selection lists and then checks required inputs. Preview
 * forwards everything to a preview screen. Create compresses each picked image on a background
 * task, then posts one multipart map of file and text parts, and on success returns to the landing
 * screen with the task cleared.
 */
package com.syreza.agent.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.syreza.R;
import com.syreza.agent.adapter.ListPropertyImagesAdapter;
import com.syreza.agent.adapter.ListPropertySelectAmenitiesAdapter;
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
import com.syreza.common.helper.date.DateFormatter;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.keys.IntentKeys;
import com.syreza.common.helper.keys.RoomsSelection;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.modal.PropertyImagesBean;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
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
import android.support.v4.content.ContextCompat;

/**
 * Holds all form state in fields that listeners, the server callbacks and the upload steps read
 * and write, so each value is whatever the last tap, callback or validation pass left there.
 */
public class ListNewProperty extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * for any other code fall through that switch untouched.
     */
    private static final int PERMISSIONS_REQUEST_CODE_CAMERA = 4445;

    private EditText monthlyRentOfProperty, dateOfBeginProperty, describeProperty, propertyName;
    /**
     * These check boxes, not the switch below, decide the yes/no strings sent for exclusivity,
     * hidden address and broker fee.
     */
    private CheckBox checkBoxExclusiveAgreement, checkBoxHideAddress, checkBoxBrokerFees;


    /**
     * Only recolors itself and is hidden in forSwitch, so its state never reaches the preview or
     * the upload.
     */
    private SwitchButton switchBrokerFees;
    private RecyclerView recyclerViewImages;
    private RelativeLayout relativePlusImage;


    private ListPropertyImagesAdapter listPropertyAddImagesAdapter;
    /**
     * Picked images in display order; each entry's index becomes the number in its cached file
     * name property_image_i.jpg, and one entry at a time is meant to carry the selected flag that
     * marks the main image.
     */
    private ArrayList<PropertyImagesBean> propertyImageModelList;


    private RecyclerView recyclerViewAmenities;
    private ListPropertySelectAmenitiesAdapter listPropertySelectAmenitiesAdapter;
    /**
     * Backing list handed to the amenity adapter and filled by the GET callback; each bean's
     * checked flag is the only record of what the user picked.
     */
    private ArrayList<AmenitiesBean> arrayListOfAmenities;

    private RelativeLayout moveBack;

    /**
     * Outer section around the image strip; its visibility, not the RecyclerView's, decides
     * whether images are shown.
     */
    private RelativeLayout layoutForListOfImages;

    private RelativeLayout buttonCreateListing, buttonPreview;


    /**
     * The bedroom and bathroom rows reuse the same child ids, so every child is looked up through
     * its own row view rather than through the activity.
     */
    private View mainLayoutBedRooms;
    private LinearLayout bedSelectedOne;
    private LinearLayout bedSelectedTwo;
    private LinearLayout bedSelectedThree;
    private LinearLayout bedSelectedFour;
    private LinearLayout bedSelectedFive;
    private LinearLayout bedSelectedSix;

    private TextView selectedBedOneText;
    private TextView selectedBedTwoText;
    private TextView selectedBedThreeText;
    private TextView selectedBedFourText;
    private TextView selectedBedFiveText;
    private TextView selectedBedSixText;


    private View mainLayoutBathRooms;
    private LinearLayout bathSelectedOne;
    private LinearLayout bathSelectedTwo;
    private LinearLayout bathSelectedThree;
    private LinearLayout bathSelectedFour;

    private View bathBorderOne, bathBorderTwo, bathBorderThree;
    private TextView selectedBathOneText, selectedBathTwoText, selectedBathThreeText, selectedBathFourText;


    /**
     * An empty string means no choice and makes checkValidation fail; getValuesFromIntent replaces
     * these defaults with the caller's preselected value, or with null when the extra is absent.
     */
    private String numberOfBedRoomSelected = "";
    private String numberOfBathRoomSelected = "";

    private String propertyTypeFromIntentStr = "", cityFromIntentStr = "", postalCodeIntentStr = "", stateFromIntent = "",
            latitudeIntentStr = "", longitudeIntentStr = "", addressFromIntentStr = "", addressFromIntentLine2Str = "",
            countryFromIntent = "",
            propertyTypeNameFromIntentStr = "";

    /**
     * Filled with "yes" or "no" by checkValidation from the check boxes, so they only hold current
     * values after a validation pass.
     */
    private String unitFromIntent, brokerFeesAPIString = "",
            exclusivityAgreementAPI = "", hideAddressAPI = "";

    /**
     * Unformatted year-month-day string from the date picker, sent as-is to the server and the
     * preview while the field shows a formatted version; empty until a date is chosen.
     */
    String dateInput = "";
    /**
     * Ids of checked amenities for the upload; selectedAmenitiesForPreview holds the matching
     * beans. Both are rebuilt from arrayListOfAmenities on every checkValidation call.
     */
    ArrayList<String> selectedAmenities;
    ArrayList<AmenitiesBean> selectedAmenitiesForPreview;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so font attributes in the layouts are applied
        // when views are inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_list_new_property);
        // The lists are created before anything else because the adapters built in initViews and
        // the amenity callback all keep references to these same list objects.
        selectedAmenitiesForPreview = new ArrayList<>();
        selectedAmenities = new ArrayList<>();
        arrayListOfAmenities = new ArrayList<>();
        propertyImageModelList = new ArrayList<>();


        // The request is only enqueued here; its response arrives later and notifies the amenity
        // adapter that initViews creates a few lines below. With no connection a dialog is shown
        // and the grid stays empty for this screen's lifetime.
        if (CheckInternet.isInternetOn(ListNewProperty.this)) {
            callGETAmenitiesWebService();
        } else {
            DialogConstant.showInternetNotWorking(ListNewProperty.this);
        }
        // Must run before initViews, because forBedRooms and forBathRooms highlight the items
        // matching the room counts read here.
        getValuesFromIntent();
        initViews();
    }

    private void getValuesFromIntent() {
        // Every value comes from a string extra; getStringExtra gives null for an absent key,
        // which overwrites the empty-string default. An exception is only printed, leaving the
        // fields after the failing read unset.
        try {
            PrintLog.e("RECEIVING ON LIST NEW PROPERTY ADDRESS  COMING  ", "");
            propertyTypeFromIntentStr = getIntent().getStringExtra(IntentKeys.AGENT_PROPERTY_TYPE.getKey());
            PrintLog.e("RECEIVING ON LIST NEW PROPERTY agentPropertyType ", "" + propertyTypeFromIntentStr);
            addressFromIntentStr = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_ADDRESS.getKey());
            PrintLog.e("RECEIVING ON LIST NEW PROPERTY address ", "" + addressFromIntentStr);
            addressFromIntentLine2Str = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_ADDRESS_LINE2.getKey());
            PrintLog.e("RECEIVING ON LIST NEW PROPERTY address ", "" + addressFromIntentLine2Str);

            countryFromIntent = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_COUNTRY.getKey());
            PrintLog.e("RECEIVING ON LIST NEW PROPERTY COUNTRY  ", "" + countryFromIntent);

            postalCodeIntentStr = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_POSTAL_CODE.getKey());
            PrintLog.e("RECEIVING ON LIST NEW PROPERTY postalCode ", "" + postalCodeIntentStr);
            cityFromIntentStr = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_CITY.getKey());
            PrintLog.e("RECEIVING ON LIST NEW PROPERTY localityOrCity ", "" + cityFromIntentStr);
            stateFromIntent = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_STATE.getKey());
            PrintLog.e("RECEIVING ON LIST NEW PROPERTY administrative_area_level_1_or_state ", "" + stateFromIntent);
            latitudeIntentStr = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_LATITUDE.getKey());
            PrintLog.e("RECEIVING ON LIST NEW PROPERTY LAT ", "" + latitudeIntentStr);
            longitudeIntentStr = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_LONGITUDE.getKey());
            PrintLog.e("RECEIVING ON LIST NEW PROPERTY LONG  ", "" + longitudeIntentStr);

            unitFromIntent = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_UNIT.getKey());
            PrintLog.e("RECEIVING ON LIST NEW PROPERTY UNIT  ", "" + unitFromIntent);
            propertyTypeNameFromIntentStr = getIntent().getStringExtra(IntentKeys.AGENT_PROPERTY_TYPE_NAME.getKey());
            // Preselected room counts from the caller; forBedRooms and forBathRooms match them
            // against literal strings such as studio, 5+, 1.5 and 2.5+.
            numberOfBathRoomSelected = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_BA.getKey());
            numberOfBedRoomSelected = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_BR.getKey());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callGETAmenitiesWebService() {

        // Shows the blocking loader, then enqueues the amenity GET on the client built with
        // request headers; the handled branches of the callback hide the loader.
        CustomProgressBar.showProgressOnNetworkCall(this);


        ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class).getAmenities().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The response is successful and the status is exactly 200 before the body is
                    // parsed.
                    if (response.code() == 200) {

                        try {
                            CustomProgressBar.hideLoader();
                            // The body text is parsed as a JSON object whose success field is
                            // compared as the string true or false; any other value shows nothing.
                            JSONObject responseJsonLoginSignUp = new JSONObject(HelperMethods.responseYesSuccessful(response));

                            PrintLog.v("syreza", "responseJsonLogin" + responseJsonLoginSignUp);

                            if (responseJsonLoginSignUp.getString("success").equals("true")) {
                                // Each element of data becomes an unchecked AmenitiesBean built
                                // from its name and id; for example a data array of three objects
                                // appends three beans to the list the grid already displays.
                                if (responseJsonLoginSignUp.getJSONArray("data").length() > 0) {
                                    for (int i = 0; i < responseJsonLoginSignUp.getJSONArray("data").length(); i++) {
                                        arrayListOfAmenities.add(new AmenitiesBean(
                                                responseJsonLoginSignUp.getJSONArray("data").getJSONObject(i).getString("name"),
                                                responseJsonLoginSignUp.getJSONArray("data").getJSONObject(i).getString("id"), false));

                                    }
                                }

                                // Notified even when data is empty, so the grid always redraws
                                // from the current list after a success.
                                listPropertySelectAmenitiesAdapter.notifyDataSetChanged();


                            } else if (responseJsonLoginSignUp.getString("success").equals("false")) {
                                // The error value may be a single object or an array of objects;
                                // for an array only the first element's message is shown. Both
                                // branches of the object case show the same server message.
                                Object responseError = responseJsonLoginSignUp.get("error");

                                if (responseError instanceof JSONObject) {
                                    String message = responseJsonLoginSignUp.getJSONObject("error").getString("message");

                                    if (message.contains("Your account is not verified")) {
                                        DialogConstant.showMessageFromServer(ListNewProperty.this, responseJsonLoginSignUp.getJSONObject("error").getString("message"));

                                    } else {
                                        DialogConstant.showMessageFromServer(ListNewProperty.this, responseJsonLoginSignUp.getJSONObject("error").getString("message"));

                                    }
                                } else if (responseError instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(ListNewProperty.this, responseJsonLoginSignUp.getJSONArray("error").getJSONObject(0).getString("message"));

                                }

                            }

                        } catch (JSONException e) {
                            // ----------------------------------- JSON ERROR --------------------------------
                            e.printStackTrace();

                        }


                    }

                } else if (!response.isSuccessful()) {
                    // A non-2xx status is handed to the shared helper for reporting; any exception
                    // it throws is only printed.
                    CustomProgressBar.hideLoader();
                    try {
                        HelperMethods.responseNotSuccessful(response, ListNewProperty.this);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // ----------------------------------- ON FAILURE Exception Handler --------------------------------
                CustomProgressBar.hideLoader();
                // Reached on network failure or a failed conversion: the loader is hidden and a
                // generic HTTP error dialog shown, leaving the amenity grid as it was.
                DialogConstant.showErrorMessageHTTP(ListNewProperty.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    private void initViews() {
        // Finds the form widgets, then calls the section builders; the plus-image button and the
        // date field both route taps to this activity's own onClick.
        propertyName = (EditText) findViewById(R.id.propertyName);
        relativePlusImage = (RelativeLayout) findViewById(R.id.relativePlusImage);
        relativePlusImage.setOnClickListener(this);
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        recyclerViewImages = (RecyclerView) findViewById(R.id.recyclerViewImages);
        recyclerViewAmenities = (RecyclerView) findViewById(R.id.recyclerViewAmenities);
        // Hidden here and set visible again inside forImages, so after setup the strip itself is
        // visible and only layoutForListOfImages controls whether it shows.
        recyclerViewImages.setVisibility(View.GONE);
        monthlyRentOfProperty = (EditText) findViewById(R.id.monthlyRentOfProperty);
        dateOfBeginProperty = (EditText) findViewById(R.id.dateOfBeginProperty);
        // The date field is clickable rather than typed into; a tap opens the picker through
        // onClick.
        dateOfBeginProperty.setOnClickListener(this);

        describeProperty = (EditText) findViewById(R.id.describeProperty);

        checkBoxExclusiveAgreement = (CheckBox) findViewById(R.id.checkBoxExclusiveAgreement);
        checkBoxHideAddress = (CheckBox) findViewById(R.id.checkBoxHideAddress);
        checkBoxBrokerFees = (CheckBox) findViewById(R.id.checkBoxBrokerFees);

        // Order matters: forBedRooms gives the back view a listener that only calls moveBack(),
        // and the moveBack() call below replaces it with the listener that actually finishes, so
        // moveBack() must stay after forBedRooms.
        forBedRooms();
        forBathRooms();
        forImages();
        // Builds the adapter that the amenity callback notifies; the callback relies on this
        // having run first.
        ForAmenities();
        moveBack();
        forSwitch();
        forBottomLayouts();

    }

    private void forBottomLayouts() {
        buttonCreateListing = (RelativeLayout) findViewById(R.id.buttonCreateListing);
        buttonPreview = (RelativeLayout) findViewById(R.id.buttonPreview);

        // Create validates, checks connectivity, then starts the upload; an exception while
        // starting it is only logged and no dialog appears.
        buttonCreateListing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValidation()) {
                    if (CheckInternet.isInternetOn(ListNewProperty.this)) {
                        try {
                            callPostPropertyWebService();
                        } catch (Exception e) {
                            PrintLog.e("syreza", "Some exception while calling the API " + e.toString());
                        }

                    } else {
                        DialogConstant.showInternetNotWorking(ListNewProperty.this);
                    }


                }
            }
        });

        buttonPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview also needs checkValidation, since that call fills the yes/no strings and
                // selectedAmenitiesForPreview placed into the intent below.
                if (checkValidation()) {
                    try {
                        Intent previewListingIntent = new Intent(ListNewProperty.this, PreviewPropertyDetailActivity.class);
                        // Extras use plain string keys that the preview screen reads back; a
                        // renamed key here must be renamed there as well.
                        previewListingIntent.putExtra("prop_name", propertyName.getText().toString());
                        previewListingIntent.putExtra("prop_type", propertyTypeNameFromIntentStr);
                        previewListingIntent.putExtra("prop_type_id", propertyTypeFromIntentStr);
                        previewListingIntent.putExtra("address", addressFromIntentStr);
                        previewListingIntent.putExtra("adress2", addressFromIntentLine2Str);
                        previewListingIntent.putExtra("city", cityFromIntentStr);
                        previewListingIntent.putExtra("state", stateFromIntent);
                        previewListingIntent.putExtra("country", countryFromIntent);
                        previewListingIntent.putExtra("postal_code", postalCodeIntentStr);
                        previewListingIntent.putExtra("lat", latitudeIntentStr);
                        previewListingIntent.putExtra("long", longitudeIntentStr);

                        // These three values were set by the checkValidation call just above.
                        previewListingIntent.putExtra("broker_fees", brokerFeesAPIString);
                        previewListingIntent.putExtra("exclusivity_agreement", exclusivityAgreementAPI);
                        previewListingIntent.putExtra("hide_address", hideAddressAPI);

                        previewListingIntent.putExtra("bedroom", numberOfBedRoomSelected);
                        previewListingIntent.putExtra("bathroom", numberOfBathRoomSelected);
                        // Rent and description go in trimmed, matching what validation checked.
                        previewListingIntent.putExtra("monthly_rent", monthlyRentOfProperty.getText().toString().trim());
                        previewListingIntent.putExtra("dateInput", dateInput);
                        previewListingIntent.putExtra("unitFromIntent", unitFromIntent);
                        previewListingIntent.putExtra("description", describeProperty.getText().toString().trim());
                        // Each ArrayList goes in as a Serializable extra, so its elements must be
                        // serializable when the intent is marshalled to start the preview.
                        previewListingIntent.putExtra("amen_list", selectedAmenitiesForPreview);
                        previewListingIntent.putExtra("prop_pic_list", propertyImageModelList);
                        startActivity(previewListingIntent);
                        // Applies the right-to-left transition after the preview activity is
                        // started.
                        HelperMethods.animateRightToLeft(ListNewProperty.this);

                    } catch (Exception e) {
                        PrintLog.e("syreza", "Some exception while calling the API " + e.toString());
                    }


                }
            }
        });
    }

    /**
     * Does two jobs: it first copies widget state into brokerFeesAPIString,
     * exclusivityAgreementAPI and hideAddressAPI and rebuilds both amenity selection lists, then
     * checks required inputs in a fixed order and shows a dialog for the first one that fails. The
     * side effects happen even when it returns false.
     */
    private boolean checkValidation() {

        PrintLog.e("VALUES FOR STATE PropertyType ", "" + propertyTypeFromIntentStr);
        PrintLog.e("VALUES FOR address ", "" + addressFromIntentStr);
        PrintLog.e("VALUES FOR STATE COUNTRY  ", "" + countryFromIntent);

        PrintLog.e("VALUES FOR STATE postalCode ", "" + postalCodeIntentStr);
        PrintLog.e("VALUES FOR STATE City ", "" + cityFromIntentStr);
        PrintLog.e("VALUES FOR STATE ", "" + stateFromIntent);
        PrintLog.e("VALUES FOR LAT ", "" + latitudeIntentStr);
        PrintLog.e("VALUES FOR PROPERTY LONG  ", "" + longitudeIntentStr);


        PrintLog.e("VALUES FOR PROPERTY NAME : ", "" + propertyTypeFromIntentStr);
        PrintLog.e("VALUES FOR PROPERTY COUNTRY : ", "" + countryFromIntent);
        PrintLog.e("VALUES FOR PROPERTY CITY : ", "" + cityFromIntentStr);
        PrintLog.e("VALUES FOR PROPERTY STATE : ", "" + stateFromIntent);
        PrintLog.e("VALUES FOR PROPERTY Latitude : ", "" + latitudeIntentStr);
        PrintLog.e("VALUES FOR PROPERTY Longitude : ", "" + longitudeIntentStr);
        PrintLog.e("syreza", "VALUES FOR PROPERTY NAME ROOMS : " + propertyName.getText().toString());

        PrintLog.e("syreza", "VALUES FOR BED ROOMS : " + numberOfBedRoomSelected);
        PrintLog.e("syreza", "VALUES FOR BATH ROOMS : " + numberOfBathRoomSelected);
        // A checked box gives the literal string yes and an unchecked one no; the server and the
        // preview receive these strings rather than booleans.
        if (checkBoxBrokerFees.isChecked()) {
            brokerFeesAPIString = "yes";
            PrintLog.e("syreza", "VALUES FOR switch Broker Fees APIString  " + brokerFeesAPIString);

        } else {
            brokerFeesAPIString = "no";
            PrintLog.e("syreza", "VALUES FOR switch Broker Fees APIString  " + brokerFeesAPIString);
        }


        PrintLog.e("syreza", "VALUES FOR Availability : " + dateOfBeginProperty.getText().toString().trim());
        PrintLog.e("syreza", "VALUES FOR monthly Rent : " + monthlyRentOfProperty.getText().toString().trim());
        PrintLog.e("syreza", "VALUES FOR Description Rent : " + describeProperty.getText().toString().trim());
        PrintLog.e("syreza", "VALUES FOR Exclusivity  : " + checkBoxExclusiveAgreement.isChecked());

        if (checkBoxExclusiveAgreement.isChecked()) {
            exclusivityAgreementAPI = "yes";
            PrintLog.e("syreza", "VALUES FOR Exclusive Agreement  " + exclusivityAgreementAPI);
        } else {
            exclusivityAgreementAPI = "no";
            PrintLog.e("syreza", "VALUES FOR Exclusive Agreement  " + exclusivityAgreementAPI);

        }
        if (checkBoxHideAddress.isChecked()) {
            hideAddressAPI = "yes";
            PrintLog.e("syreza", "VALUES FOR hide Address  " + hideAddressAPI);
        } else {
            hideAddressAPI = "no";
            PrintLog.e("syreza", "VALUES FOR hide Address  " + hideAddressAPI);
        }


        // Both lists are cleared first so repeated taps on Preview or Create do not pile up
        // duplicates; with amenities 3 and 7 checked, selectedAmenities is [3, 7] after every
        // call.
        selectedAmenities.clear();
        selectedAmenitiesForPreview.clear();
        for (int i = 0; i < arrayListOfAmenities.size(); i++) {
            if (arrayListOfAmenities.get(i).isChecked()) {
                selectedAmenities.add(arrayListOfAmenities.get(i).getId());
                selectedAmenitiesForPreview.add(arrayListOfAmenities.get(i));
            }
        }


        // Order of checks: name, bedrooms, bathrooms, start date, rent, at least one image,
        // description. With a name but no bedroom chosen, the bedroom dialog shows and control
        // drops to the final return false.
        if (propertyName.getText().toString().trim().equals("")) {
            DialogConstant.showDialogForValidation(this, getResources().getString(R.string.val_list_a_property_prop_name));
            return false;
        } else if (numberOfBedRoomSelected.equals("")) {
            DialogConstant.showDialogForValidation(this, getResources().getString(R.string.val_list_a_property_bedrooms));
        } else if (numberOfBathRoomSelected.equals("")) {
            DialogConstant.showDialogForValidation(this, getResources().getString(R.string.val_list_a_property_bathrooms));
        } else if (dateOfBeginProperty.getText().toString().trim().equals("")) {
            DialogConstant.showDialogForValidation(this, getResources().getString(R.string.val_list_a_property_begin_date));
            return false;
        } else if (monthlyRentOfProperty.getText().toString().trim().equals("")) {
            DialogConstant.showDialogForValidation(this, getResources().getString(R.string.val_list_a_property_select_monthly_rent));
            return false;
        } else if (propertyImageModelList.size() == 0) {
            DialogConstant.showDialogForValidation(this, getResources().getString(R.string.val_list_a_property_select_image));
            return false;
        } else if (describeProperty.getText().toString().trim().equals("")) {
            DialogConstant.showDialogForValidation(this, getResources().getString(R.string.val_list_a_property_description));
            return false;
        } else {
            return true;
        }
        // Reached only from the bedroom and bathroom branches, which show their dialog without
        // returning inside the chain.
        return false;
    }

    private void forSwitch() {
        switchBrokerFees = (SwitchButton) findViewById(R.id.switchBrokerFees);
        // Starts unchecked on the grey track; the listener swaps to the blue track while checked
        // and back to grey when cleared.
        switchBrokerFees.setChecked(false);
        switchBrokerFees.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
        switchBrokerFees.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switchBrokerFees.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.sky_blue_color)));
                } else {
                    switchBrokerFees.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));

                }
            }
        });

        // Hidden after setup, so the recolor listener only matters if the switch is made visible
        // again.
        switchBrokerFees.setVisibility(View.GONE);

    }

    private void ForAmenities() {
        // The adapter keeps this same list, which is why the GET callback can append to
        // arrayListOfAmenities and just notify.
        listPropertySelectAmenitiesAdapter = new ListPropertySelectAmenitiesAdapter(this, arrayListOfAmenities);

        // Two cards per row; the application context is enough for the layout manager.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerViewAmenities.setLayoutManager(gridLayoutManager);
        recyclerViewAmenities.setItemAnimator(new DefaultItemAnimator());
        recyclerViewAmenities.setHasFixedSize(true);

        recyclerViewAmenities.setAdapter(listPropertySelectAmenitiesAdapter);

        listPropertySelectAmenitiesAdapter.setOnCardItemClickListener(new ListPropertySelectAmenitiesAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View v, int position) {

                // Tapping a card flips its checked flag in the shared list; nothing is sent until
                // checkValidation copies the checked ids into selectedAmenities.
                if (arrayListOfAmenities.get(position).isChecked()) {
                    arrayListOfAmenities.get(position).setChecked(false);
                } else if (!arrayListOfAmenities.get(position).isChecked()) {
                    arrayListOfAmenities.get(position).setChecked(true);
                }
                listPropertySelectAmenitiesAdapter.notifyDataSetChanged();
            }
        });


    }

    private void forImages() {
        layoutForListOfImages = (RelativeLayout) findViewById(R.id.layoutForListOfImages);
        setVisibilityOnList();

        recyclerViewImages.setVisibility(View.VISIBLE);

        // Horizontal strip over propertyImageModelList; the adapter and this activity share the
        // list, so adds and removals here only need a notify.
        listPropertyAddImagesAdapter = new ListPropertyImagesAdapter(this, propertyImageModelList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewImages.setLayoutManager(linearLayoutManager);
        recyclerViewImages.setItemAnimator(new DefaultItemAnimator());
        recyclerViewImages.setHasFixedSize(true);
        recyclerViewImages.setAdapter(listPropertyAddImagesAdapter);
        // Change animations are turned off so that the notifyItemChanged calls moving the
        // main-image mark redraw in place without a cross-fade.
        DefaultItemAnimator animator = (DefaultItemAnimator) recyclerViewImages.getItemAnimator();
        animator.setSupportsChangeAnimations(false);


        listPropertyAddImagesAdapter.setOnCardItemClickListener(new ListPropertyImagesAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View v, int position) {
                // The adapter reports which child was tapped through the view id: the remove cross
                // or the thumbnail itself.
                switch (v.getId()) {

                    case R.id.relativeCrossImage: {
                        // Removes the tapped entry, then rechecks visibility so the section hides
                        // when the last image goes. Removing the image marked as main does not
                        // mark another, so a later upload sends no main image name.
                        if (propertyImageModelList.size() != 0) {
                            propertyImageModelList.remove(position);
                            listPropertyAddImagesAdapter.notifyDataSetChanged();
                        }
                        setVisibilityOnList();

                    }
                    break;

                    case R.id.imageViewAddImage: {
                        // Mark the tapped image as the main one
                        for (int i = 0; i < propertyImageModelList.size(); i++) {
                            PropertyImagesBean propertyImagesBean = propertyImageModelList.get(i);
                            if (position == i) {
                                propertyImagesBean.setSelected(true);
                            } else {
                                propertyImagesBean.setSelected(false);
                            }
                            propertyImageModelList.set(i, propertyImagesBean);
                            listPropertyAddImagesAdapter.notifyItemChanged(i);
                        }
                    }
                    break;

                }

            }
        });

    }

    /**
     * Hides the whole image section for an empty list and shows it otherwise; called at setup and
     * after removals, while onActivityResult shows it directly on add.
     */
    private void setVisibilityOnList() {
        if (propertyImageModelList.size() == 0) {
            layoutForListOfImages.setVisibility(View.GONE);
        } else {
            layoutForListOfImages.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Six-option single-choice row. The caller's preselected value is highlighted once, then each
     * item's listener toggles: tapping the chosen item clears the choice to empty, tapping any
     * other stores its RoomsSelection key, paints it blue with white text and resets the other
     * five to transparent with black text.
     */
    private void forBedRooms() {
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        // This listener is replaced in initViews by the one moveBack() installs; see the note
        // there.
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveBack();
            }
        });
        mainLayoutBedRooms = findViewById(R.id.bedroomsLayout);
        // Children are found inside the bedroom row because the bathroom row uses the same ids.
        bedSelectedOne = (LinearLayout) mainLayoutBedRooms.findViewById(R.id.selectedOne);
        bedSelectedTwo = (LinearLayout) mainLayoutBedRooms.findViewById(R.id.selectedTwo);
        bedSelectedThree = (LinearLayout) mainLayoutBedRooms.findViewById(R.id.selectedThree);
        bedSelectedFour = (LinearLayout) mainLayoutBedRooms.findViewById(R.id.selectedFour);
        bedSelectedFive = (LinearLayout) mainLayoutBedRooms.findViewById(R.id.selectedFive);
        bedSelectedSix = (LinearLayout) mainLayoutBedRooms.findViewById(R.id.selectedSix);


        selectedBedOneText = (TextView) mainLayoutBedRooms.findViewById(R.id.selectedOneText);
        // Labels are set in code, since both rows inflate the same item layout.
        selectedBedOneText.setText(getResources().getString(R.string.bedroom_studio_selected));
        selectedBedTwoText = (TextView) mainLayoutBedRooms.findViewById(R.id.selectedTwoText);
        selectedBedTwoText.setText(getResources().getString(R.string.bedroom_1_selected));

        selectedBedThreeText = (TextView) mainLayoutBedRooms.findViewById(R.id.selectedThreeText);
        selectedBedThreeText.setText(getResources().getString(R.string.bedroom_2_selected));

        selectedBedFourText = (TextView) mainLayoutBedRooms.findViewById(R.id.selectedFourText);
        selectedBedFourText.setText(getResources().getString(R.string.bedroom_3_selected));

        selectedBedFiveText = (TextView) mainLayoutBedRooms.findViewById(R.id.selectedFiveText);
        selectedBedFiveText.setText(getResources().getString(R.string.bedroom_4_selected));

        selectedBedSixText = (TextView) mainLayoutBedRooms.findViewById(R.id.selectedSixText);
        selectedBedSixText.setText(getResources().getString(R.string.bedroom_5_plus_selected));


        // Preselection by literal value: studio and 5+ get the rounded left and right end
        // drawables, 1 to 4 a plain blue fill; any other value, including empty, highlights
        // nothing.
        switch (numberOfBedRoomSelected) {
            case "studio":


                bedSelectedOne.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.sky_blue_rounded_border_left));
                selectedBedOneText.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case "1":

                bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(this, R.color.sky_blue_color));
                selectedBedTwoText.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;

            case "2":
                bedSelectedThree.setBackgroundColor(ContextCompat.getColor(this, R.color.sky_blue_color));
                selectedBedThreeText.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;

            case "3":
                bedSelectedFour.setBackgroundColor(ContextCompat.getColor(this, R.color.sky_blue_color));
                selectedBedFourText.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;

            case "4":

                bedSelectedFive.setBackgroundColor(ContextCompat.getColor(this, R.color.sky_blue_color));
                selectedBedFiveText.setTextColor(ContextCompat.getColor(this, R.color.white));

                break;

            case "5+":

                bedSelectedSix.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.sky_blue_rounded_border_right));

                selectedBedSixText.setTextColor(ContextCompat.getColor(this, R.color.white));


                break;

            default:
                break;


        }
        bedSelectedOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares with the RoomsSelection key; after a deselect the field is empty again,
                // which checkValidation reports as no bedroom count.
                if (numberOfBedRoomSelected.equals(RoomsSelection.BED_ROOM_STUDIO.getKey())) {
                    numberOfBedRoomSelected = "";
                    // Deselect resets all six items to a transparent colour, which also replaces
                    // the rounded drawables on the end items.
                    bedSelectedOne.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedSix.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                } else {
                    // Selecting studio uses the rounded left drawable rather than a flat fill,
                    // matching the preselection switch.
                    numberOfBedRoomSelected = RoomsSelection.BED_ROOM_STUDIO.getKey();
                    bedSelectedOne.setBackgroundDrawable(ContextCompat.getDrawable(ListNewProperty.this, R.drawable.sky_blue_rounded_border_left));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.white));


                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedSix.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                }
            }
        });
        // Same toggle pattern as the studio item, for the BED_ROOM_ONE key; only the highlighted
        // item differs.
        bedSelectedTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberOfBedRoomSelected.equals(RoomsSelection.BED_ROOM_ONE.getKey())) {
                    numberOfBedRoomSelected = "";

                    bedSelectedOne.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedSix.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                } else {
                    numberOfBedRoomSelected = RoomsSelection.BED_ROOM_ONE.getKey();

                    bedSelectedOne.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.sky_blue_color));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.white));


                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedSix.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));

                }
            }
        });
        // Same toggle pattern, for the BED_ROOM_TWO key, highlighting the third item.
        bedSelectedThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberOfBedRoomSelected.equals(RoomsSelection.BED_ROOM_TWO.getKey())) {
                    numberOfBedRoomSelected = "";

                    bedSelectedOne.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                    bedSelectedSix.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                } else {
                    numberOfBedRoomSelected = RoomsSelection.BED_ROOM_TWO.getKey();
                    bedSelectedOne.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.sky_blue_color));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.white));
                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedSix.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                }
            }
        });
        // Same toggle pattern, for the BED_ROOM_THREE key, highlighting the fourth item.
        bedSelectedFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberOfBedRoomSelected.equals(RoomsSelection.BED_ROOM_THREE.getKey())) {
                    numberOfBedRoomSelected = "";
                    bedSelectedOne.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedSix.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                } else {
                    numberOfBedRoomSelected = RoomsSelection.BED_ROOM_THREE.getKey();
                    bedSelectedOne.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.sky_blue_color));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.white));
                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedSix.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));

                }

            }
        });
        // Same toggle pattern, for the BED_ROOM_Four key, highlighting the fifth item.
        bedSelectedFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberOfBedRoomSelected.equals(RoomsSelection.BED_ROOM_Four.getKey())) {
                    numberOfBedRoomSelected = "";
                    bedSelectedOne.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedSix.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                } else {
                    numberOfBedRoomSelected = RoomsSelection.BED_ROOM_Four.getKey();
                    bedSelectedOne.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.sky_blue_color));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.white));
                    bedSelectedSix.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));

                }
            }
        });
        // Same toggle pattern, for the BED_ROOM_Five_PLUS key; the last item uses the rounded
        // right drawable when chosen.
        bedSelectedSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberOfBedRoomSelected.equals(RoomsSelection.BED_ROOM_Five_PLUS.getKey())) {
                    numberOfBedRoomSelected = "";
                    bedSelectedOne.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedSix.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                } else {
                    numberOfBedRoomSelected = RoomsSelection.BED_ROOM_Five_PLUS.getKey();
                    bedSelectedOne.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));

                    bedSelectedSix.setBackgroundDrawable(ContextCompat.getDrawable(ListNewProperty.this, R.drawable.sky_blue_rounded_border_right));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.white));

                }
            }
        });
    }

    /**
     * Four-option bathroom row inside its own included layout, with three divider views between
     * the items; same single-choice toggle as the bedroom row.
     */
    private void forBathRooms() {
        mainLayoutBathRooms = findViewById(R.id.bathRoomsLayout);
        bathSelectedOne = (LinearLayout) mainLayoutBathRooms.findViewById(R.id.selectedOne);
        bathSelectedTwo = (LinearLayout) mainLayoutBathRooms.findViewById(R.id.selectedTwo);
        bathSelectedThree = (LinearLayout) mainLayoutBathRooms.findViewById(R.id.selectedThree);
        bathSelectedFour = (LinearLayout) mainLayoutBathRooms.findViewById(R.id.selectedFour);
        bathBorderOne = mainLayoutBathRooms.findViewById(R.id.borderOne);

        bathBorderTwo = mainLayoutBathRooms.findViewById(R.id.borderTwo);
        bathBorderThree = mainLayoutBathRooms.findViewById(R.id.borderThree);


        selectedBathOneText = (TextView) mainLayoutBathRooms.findViewById(R.id.selectedOneText);
        selectedBathOneText.setText(getResources().getString(R.string.bathroom_1_selected));

        selectedBathTwoText = (TextView) mainLayoutBathRooms.findViewById(R.id.selectedTwoText);
        selectedBathTwoText.setText(getResources().getString(R.string.bathroom_1_and_a_half_selected));
        selectedBathThreeText = (TextView) mainLayoutBathRooms.findViewById(R.id.selectedThreeText);
        selectedBathThreeText.setText(getResources().getString(R.string.bathroom_2_selected));
        selectedBathFourText = (TextView) mainLayoutBathRooms.findViewById(R.id.selectedFourText);
        selectedBathFourText.setText(getResources().getString(R.string.bathroom_2_and_a_half_selected));

        // Preselection mirrors forBedRooms: 1 and 2.5+ get the rounded end drawables, 1.5 and 2 a
        // plain blue fill; any other value highlights nothing.
        switch (numberOfBathRoomSelected) {
            case "1":
                bathSelectedOne.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.sky_blue_rounded_border_left));
                selectedBathOneText.setTextColor(ContextCompat.getColor(this, R.color.white));
                bathBorderOne.setBackgroundColor(ContextCompat.getColor(this, R.color.sky_blue_color));

                break;
            case "1.5":
                bathSelectedTwo.setBackgroundColor(ContextCompat.getColor(this, R.color.sky_blue_color));
                selectedBathTwoText.setTextColor(ContextCompat.getColor(this, R.color.white));
                bathBorderTwo.setBackgroundColor(ContextCompat.getColor(this, R.color.sky_blue_color));

                break;
            case "2":
                bathSelectedThree.setBackgroundColor(ContextCompat.getColor(this, R.color.sky_blue_color));
                selectedBathThreeText.setTextColor(ContextCompat.getColor(this, R.color.white));
                bathBorderThree.setBackgroundColor(ContextCompat.getColor(this, R.color.sky_blue_color));
                break;
            case "2.5+":
                bathSelectedFour.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.sky_blue_rounded_border_right));
                selectedBathFourText.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            default:
                break;
        }

        // Tapping the chosen item delegates the full reset, including emptying the field, to
        // clearBathRoomsValue.
        bathSelectedOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberOfBathRoomSelected.equals(RoomsSelection.BATH_ROOM_ONE.getKey())) {
                    clearBathRoomsValue();

                } else {
                    numberOfBathRoomSelected = RoomsSelection.BATH_ROOM_ONE.getKey();


                    bathSelectedOne.setBackgroundDrawable(ContextCompat.getDrawable(ListNewProperty.this, R.drawable.sky_blue_rounded_border_left));
                    selectedBathOneText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.white));
                    bathBorderOne.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.sky_blue_color));


                    bathSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBathTwoText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    // Dividers are painted blue in every state, so selection shows only through
                    // fill and text colour.
                    bathBorderTwo.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.sky_blue_color));

                    bathSelectedThree.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBathThreeText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bathBorderThree.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.sky_blue_color));


                    bathSelectedFour.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBathFourText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                }

            }
        });

        bathSelectedTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberOfBathRoomSelected.equals(RoomsSelection.BATH_ROOM_ONE_AND_A_HALF.getKey())) {
                    clearBathRoomsValue();
                } else {
                    // Same pattern for the BATH_ROOM_ONE_AND_A_HALF key, highlighting the second
                    // item with a flat fill.
                    numberOfBathRoomSelected = RoomsSelection.BATH_ROOM_ONE_AND_A_HALF.getKey();
                    bathSelectedOne.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBathOneText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bathBorderOne.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.sky_blue_color));


                    bathSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.sky_blue_color));
                    selectedBathTwoText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.white));
                    bathBorderTwo.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.sky_blue_color));

                    bathSelectedThree.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBathThreeText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));

                    bathBorderThree.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.sky_blue_color));


                    bathSelectedFour.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBathFourText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                }
            }
        });

        bathSelectedThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberOfBathRoomSelected.equals(RoomsSelection.BATH_ROOM_TWO.getKey())) {
                    clearBathRoomsValue();
                } else {
                    // Same pattern for the BATH_ROOM_TWO key, highlighting the third item.
                    numberOfBathRoomSelected = RoomsSelection.BATH_ROOM_TWO.getKey();

                    bathSelectedOne.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBathOneText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bathBorderOne.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.sky_blue_color));


                    bathSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBathTwoText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bathBorderTwo.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.sky_blue_color));

                    bathSelectedThree.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.sky_blue_color));
                    selectedBathThreeText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.white));
                    bathBorderThree.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.sky_blue_color));


                    bathSelectedFour.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBathFourText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));


                }
            }
        });

        bathSelectedFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for the BATH_ROOM_TWO_AND_A_HALF key; the field is emptied here and
                // again inside clearBathRoomsValue.
                if (numberOfBathRoomSelected.equals(RoomsSelection.BATH_ROOM_TWO_AND_A_HALF.getKey())) {
                    numberOfBathRoomSelected = "";
                    clearBathRoomsValue();
                } else {
                    numberOfBathRoomSelected = RoomsSelection.BATH_ROOM_TWO_AND_A_HALF.getKey();

                    bathSelectedOne.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBathOneText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bathBorderOne.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.sky_blue_color));


                    bathSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBathTwoText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bathBorderTwo.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.sky_blue_color));

                    bathSelectedThree.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.transparent));
                    selectedBathThreeText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.black_text));
                    bathBorderThree.setBackgroundColor(ContextCompat.getColor(ListNewProperty.this, R.color.sky_blue_color));


                    // The last item uses the rounded right drawable when chosen, matching the
                    // preselection switch.
                    bathSelectedFour.setBackgroundDrawable(ContextCompat.getDrawable(ListNewProperty.this, R.drawable.sky_blue_rounded_border_right));
                    selectedBathFourText.setTextColor(ContextCompat.getColor(ListNewProperty.this, R.color.white));


                }
            }
        });


    }

    /**
     * Empties the bathroom choice and sets all four items to transparent with black text; the end
     * items lose their rounded drawable because a colour background replaces it.
     */
    private void clearBathRoomsValue() {
        numberOfBathRoomSelected = "";
        bathSelectedOne.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        selectedBathOneText.setTextColor(ContextCompat.getColor(this, R.color.black_text));
        bathBorderOne.setBackgroundColor(ContextCompat.getColor(this, R.color.sky_blue_color));


        bathSelectedTwo.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        selectedBathTwoText.setTextColor(ContextCompat.getColor(this, R.color.black_text));
        bathBorderTwo.setBackgroundColor(ContextCompat.getColor(this, R.color.sky_blue_color));

        bathSelectedThree.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        selectedBathThreeText.setTextColor(ContextCompat.getColor(this, R.color.black_text));
        bathBorderThree.setBackgroundColor(ContextCompat.getColor(this, R.color.sky_blue_color));


        bathSelectedFour.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        selectedBathFourText.setTextColor(ContextCompat.getColor(this, R.color.black_text));
    }

    public void moveBack() {
        // Calling this only installs a listener; the tap then finishes the activity with a
        // left-to-right transition.
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                HelperMethods.animateLeftToRight(ListNewProperty.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The transition override is called after finishing so the exit animates left to right.
        super.onBackPressed();
        finish();
        HelperMethods.animateLeftToRight(ListNewProperty.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativePlusImage:
                // Images are capped at 20; at the cap a dialog explains the limit instead of
                // opening the picker.
                if (propertyImageModelList.size() < 20) {
                    // Runtime permission checks apply from Android M; earlier versions open the
                    // picker directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (checkCameraPermission()) {
                            getImage();
                        } else {
                            callForPermissionCamera();
                        }
                    } else {
                        getImage();
                    }
                } else {
                    DialogConstant.showMessageFromServer(ListNewProperty.this, getResources().getString(R.string.claim_property_image_dialog_str));
                }
                break;
            case R.id.dateOfBeginProperty:
                datePicker();
                break;
        }
    }

    //****************************** TAKING PICTURE FROM CAMERA STARTS HERE ***********************************

    private boolean checkCameraPermission() {
        // True only when camera, write-storage and read-storage permissions are all granted; any
        // one refused sends the user to the request for all three.
        int result = checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        int result1 = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result2 = checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    }

    private void getImage() {
        // Opens the Android Image Cropper pick chooser; the chosen image comes back through
        // onActivityResult.
        CropImage.startPickImageActivity(this);
    }

    private void callForPermissionCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // The guard repeats the version check so requestPermissions is never called below
            // Android M.
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 with RESULT_OK is handled; a cancelled pick or any other code
        // leaves the list unchanged.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            // The picked image's URI string is stored on the bean and read back later as the
            // source for compression.
            Uri resultUri = CropImage.getPickImageResultUri(this, data);
            try {
                layoutForListOfImages.setVisibility(View.VISIBLE);
                PropertyImagesBean propertyImagesBean = new PropertyImagesBean();
                propertyImagesBean.setImageUrl(resultUri.toString());
                // The first image added becomes the main image automatically; later ones start
                // unselected until tapped.
                if (propertyImageModelList.size() == 0) {
                    propertyImagesBean.setSelected(true);
                } else {
                    propertyImagesBean.setSelected(false);

                }
                propertyImageModelList.add(propertyImagesBean);
                // Full notify after the add; the section was made visible just above so the new
                // item is seen.
                listPropertyAddImagesAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                PrintLog.v("Other Exception From Bitmap ", "" + e.toString());
                e.printStackTrace();
            }


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE_CAMERA: {
                // Only the first grant result, for the camera, is checked before opening the
                // picker; a refusal shows a dialog and does not ask again.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted, open the image picker
                    try {
                        getImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    DialogConstant.showDialogForValidation(this, "Cancelling, required permissions are not granted");
                }
                return;
            }
        }
    }

    /*********************************** CODE TO TAKE PICTURE ENDS HERE ***************************************/

    /*******************************************CODE FOR DATE PICKER *****************************************/
    private void datePicker() {

        // Get Current Date
        final Calendar c = Calendar.getInstance();

        // Opens on today's date; the chosen date is kept twice, raw in dateInput for the server
        // and formatted in the field for display.
        DatePickerDialog datePickerDialog = new DatePickerDialog(ListNewProperty.this, R.style.Calendar, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // The callback's month is zero-based, hence the +1, and no padding is added:
                // monthOfYear 0 with dayOfMonth 5 gives a string ending in -1-5.
                dateInput = (year) + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                PrintLog.e("syreza", "DATE >>>>>>>>>>>>>>>>>>> " + dateInput);
                dateOfBeginProperty.setText(DateFormatter.getFormattedDateForApplication(dateInput));

            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        try {
            // The minimum is the current moment, so past days cannot be picked; a failure setting
            // it is only printed and the dialog still opens.
            datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }

        datePickerDialog.show();
    }

    /**
     * Multipart parts for the create call, filled in two steps: image parts on the background
     * thread, then text parts on the main thread in onPostExecute.
     */
    HashMap<String, RequestBody> addProperty = new HashMap<>();

    private void callPostPropertyWebService() {

        try {

            // The loader is shown here and hidden only in the Retrofit callback, so it covers both
            // compression and network time.
            CustomProgressBar.showProgressOnNetworkCall(ListNewProperty.this);

            // Cleared at the start of each submission so parts from an earlier attempt are not
            // sent again.
            addProperty.clear();

            // Compression runs off the main thread; text parts and the call itself are added in
            // onPostExecute, so they always come after the image parts.
            new ListNewProperty.ImageCompressOperation().execute();


        } catch (Exception e) {
            PrintLog.e("syreza", "Some Exception == > " + e.toString());
        }

    }

    /**
     * Non-static inner task tied to this activity: doInBackground writes the compressed files and
     * file parts, onPostExecute runs on the main thread to read the widgets and send the request.
     */
    class ImageCompressOperation extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PrintLog.e("syreza", "ImageCompressOperation ===== OnPreExecute");
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Touches only the image list, the cache directory and the map, not any view.
            codeForImagesOperationForAPICall();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            PrintLog.e("syreza", "ImageCompressOperation ===== onPostExecute");

            // Runs after doInBackground returns, including after an early return from the image
            // loop.
            codeForRemainingOperationForAPICall();
        }
    }


    /**
     * For each picked image, decodes a compressed bitmap with SiliCompressor, writes it as JPEG to
     * the cache as property_image_i.jpg and adds a file part for it. The fixed names mean each
     * submission overwrites earlier files, and the index i ties each file to the main_image_name
     * chosen later.
     */
    private void codeForImagesOperationForAPICall() {
        try {
            JSONObject jsonObjectImages = new JSONObject();

            int propertyImageListSize = propertyImageModelList.size();

            for (int i = 0; i < propertyImageListSize; i++) {

                // For index 0 the file is property_image_0.jpg inside the app's cache directory.
                File compressedImageFile = new File(getCacheDir(), "property_image_" + i + ".jpg");

                FileOutputStream fos = null;
                try {
                    //Compress the image before adding it
                    File f = new File(propertyImageModelList.get(i).getImageUrl());
                    fos = new FileOutputStream(compressedImageFile);

                    // The compressor reads from the stored image string and returns a bitmap, or
                    // null, which ends the loop.
                    Bitmap bitmap = SiliCompressor.with(this).getCompressBitmap(propertyImageModelList.get(i).getImageUrl(), false);
                    PrintLog.e("syreza", "NEW CODE BITMAP SIZE BEFORE :  " + HelperMethods.byteSizeOf(bitmap));
                    if (bitmap != null) {
                        // Both size branches write JPEG at quality 80, so the 1048576-byte check
                        // changes only the log line.
                        if (f.length() >= 1048576) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                            PrintLog.e("syreza", "GREATER THAN 1 MB in MBS compressing it more till quality 50   ");
                        } else {
                            PrintLog.e("syreza", "LESS THAN 1 MEANS Means it is already in KBS not compressing it more till quality 70 ");
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        }
                        // Flushed and closed here and closed again in finally, where the second
                        // close is wrapped so it cannot throw.
                        fos.flush();
                        fos.close();
                        PrintLog.e("syreza", "NEW CODE BITMAP SIZE AFTER :  " + HelperMethods.byteSizeOf(bitmap));

                    } else {
                        PrintLog.e("syreza", "BITMAP NULL PROP");
                        // A null bitmap or any exception returns from the whole method, not just
                        // this image: parts already added stay in the map and onPostExecute still
                        // sends the request with them.
                        return;
                    }

                } catch (Exception e) {
                    PrintLog.e("syreza", "Some Exception in Prop INSIDE  " + e.toString());
                    return;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                //Finish compressing images
                RequestBody fileReqBody = RequestBody.create(Constants.MEDIA_TYPE_WILD_CARD, compressedImageFile);
                // The key carries a filename after the field name image[]; for i = 0 it reads
                // image[]"; filename="property_image_0.jpg".
                String partKey = "image[]\"; filename=\"" + compressedImageFile.getName() + "\"";

                PrintLog.e("syreza", "PART OF PROPERTY FROM FILE  " + partKey);

                jsonObjectImages.put(compressedImageFile.getName(), i);

                // Each key is distinct because it includes the filename, so many files share the
                // field name image[] without replacing one another in the HashMap.
                addProperty.put(partKey, fileReqBody);


            }
            PrintLog.e("syreza", "PUTTING IT ON SERVER ");


        } catch (Exception e) {
            PrintLog.e("syreza", "Some Exception in Prop " + e.toString());
        }


    }

    /**
     * Runs on the main thread after compression, adding text parts from the widgets and from the
     * fields checkValidation filled, then enqueues the multipart create call.
     */
    private void codeForRemainingOperationForAPICall() {
        // Name, type and amenities are always sent; the type part is the type id from the intent,
        // not its display name.
        addProperty.put("property_name", RequestBody.create(Constants.MULTI_PART_FORM_DATA, propertyName.getText().toString().trim()));
        addProperty.put("property_type", RequestBody.create(Constants.MULTI_PART_FORM_DATA, propertyTypeFromIntentStr));
        // Checked amenity ids are comma-joined: ids 3 and 7 become 3,7, and no selection sends an
        // empty part rather than none.
        addProperty.put("aminities", RequestBody.create(Constants.MULTI_PART_FORM_DATA, TextUtils.join(",", selectedAmenities)));
        // Unit is optional: an empty string adds no unit part at all.
        if (unitFromIntent.equals("")) {
            PrintLog.e("syreza", "NOT SENDING UNIT TO SERVER ");
        } else {
            PrintLog.e("syreza", "YES YES  SENDING UNIT TO SERVER ");
            addProperty.put("unit", RequestBody.create(Constants.MULTI_PART_FORM_DATA, unitFromIntent));
        }
        addProperty.put("monthly_rent", RequestBody.create(Constants.MULTI_PART_FORM_DATA, monthlyRentOfProperty.getText().toString().trim()));
        // Room parts carry the selection strings, whether set by the row listeners or preselected
        // by the caller.
        addProperty.put("no_bedroom", RequestBody.create(Constants.MULTI_PART_FORM_DATA, numberOfBedRoomSelected));
        addProperty.put("no_bathroom", RequestBody.create(Constants.MULTI_PART_FORM_DATA, numberOfBathRoomSelected));
        addProperty.put("address1", RequestBody.create(Constants.MULTI_PART_FORM_DATA, addressFromIntentStr));
        addProperty.put("address2", RequestBody.create(Constants.MULTI_PART_FORM_DATA, addressFromIntentLine2Str));
        addProperty.put("city", RequestBody.create(Constants.MULTI_PART_FORM_DATA, cityFromIntentStr));
        addProperty.put("state", RequestBody.create(Constants.MULTI_PART_FORM_DATA, stateFromIntent));
        addProperty.put("zip_code", RequestBody.create(Constants.MULTI_PART_FORM_DATA, postalCodeIntentStr));
        // The raw picker string is sent, not the formatted text shown in the field.
        addProperty.put("available_beginning_date", RequestBody.create(Constants.MULTI_PART_FORM_DATA, dateInput));
        addProperty.put("brokerage_fee", RequestBody.create(Constants.MULTI_PART_FORM_DATA, brokerFeesAPIString));
        addProperty.put("lat", RequestBody.create(Constants.MULTI_PART_FORM_DATA, latitudeIntentStr));
        addProperty.put("long", RequestBody.create(Constants.MULTI_PART_FORM_DATA, longitudeIntentStr));
        // Description is sent untrimmed, while validation and the preview use the trimmed text.
        addProperty.put("description", RequestBody.create(Constants.MULTI_PART_FORM_DATA, describeProperty.getText().toString()));
        addProperty.put("exclusivity_agreement", RequestBody.create(Constants.MULTI_PART_FORM_DATA, exclusivityAgreementAPI));
        addProperty.put("hide_address", RequestBody.create(Constants.MULTI_PART_FORM_DATA, hideAddressAPI));

        // Finds the first image marked main and names its cached file; a main image at index 2
        // sends main_image_name property_image_2.jpg. If none is marked, neither part is added.
        for (int i = 0; i < propertyImageModelList.size(); i++) {

            if (propertyImageModelList.get(i).isSelected()) {
                // Sent with an empty value; only main_image_name carries the chosen file name.
                addProperty.put("image_flag_index", RequestBody.create(Constants.MULTI_PART_FORM_DATA, ""));
                addProperty.put("main_image_name", RequestBody.create(Constants.MULTI_PART_FORM_DATA, "property_image_" + i + ".jpg"));
                break;
            }
        }

        // The whole map goes to listProperty; both callback paths begin by deleting
        // SiliCompressor's directory.
        ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class).listProperty(addProperty).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                //******************************* DELETING INTERNAL CACHE DIRECTORY SILICOMPRESSOR *************************************
                DeleteDirectory.deleteDirectorySiliCompressor();


                // Cleanup has already run by this point, so the compressor's directory is removed
                // whether the server accepted the listing or not.
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject responseJsonLoginSignUp = new JSONObject(HelperMethods.responseYesSuccessful(response));

                            PrintLog.v("syreza", "responseJsonLogin" + responseJsonLoginSignUp);

                            if (responseJsonLoginSignUp.getString("success").equals("true")) {
                                // On success the screen waits for the user to confirm the dialog
                                // before leaving.
                                DialogForAction.showDialogForConfirmation(ListNewProperty.this, getResources().getString(R.string.list_a_property_success), new DialogForAction.OnConfirmedListener() {
                                    @Override
                                    public void onConfirmed() {
                                        Intent intent = new Intent(ListNewProperty.this, LandingScreen.class);
                                        // These flags start the landing screen in a fresh task
                                        // with the back stack cleared, so back from there cannot
                                        // return to this form.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);
                                        finish();
                                        HelperMethods.animateLeftToRight(ListNewProperty.this);
                                    }
                                });

                            } else if (responseJsonLoginSignUp.getString("success").equals("false")) {
                                // Same error shape as the amenity call: one object's message, or
                                // the first message of an array.
                                Object responseError = responseJsonLoginSignUp.get("error");

                                if (responseError instanceof JSONObject) {

                                    DialogConstant.showMessageFromServer(ListNewProperty.this, responseJsonLoginSignUp.getJSONObject("error").getString("message"));


                                } else if (responseError instanceof JSONArray) {

                                    DialogConstant.showMessageFromServer(ListNewProperty.this, responseJsonLoginSignUp.getJSONArray("error").getJSONObject(0).getString("message"));
                                }

                            }


                        } catch (JSONException e) {
                            // ----------------------------------- JSON ERROR --------------------------------
                            e.printStackTrace();

                        }


                    }
                } else if (!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    try {
                        // A non-2xx status goes to the shared helper after the loader is hidden;
                        // the form and its images stay for another attempt.
                        HelperMethods.responseNotSuccessful(response, ListNewProperty.this);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                //******************************* DELETING INTERNAL CACHE DIRECTORY SILICOMPRESSOR *************************************
                DeleteDirectory.deleteDirectorySiliCompressor();


                // ----------------------------------- ON FAILURE Exception Handler --------------------------------
                CustomProgressBar.hideLoader();
                // Transport failure: after cleanup the loader is hidden and a generic error shown;
                // the form keeps its values and images so Create can be tapped again.
                DialogConstant.showErrorMessageHTTP(ListNewProperty.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });

    }


}

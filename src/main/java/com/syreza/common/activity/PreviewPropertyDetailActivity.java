/*
 * Shows a read-only preview of a property listing built from Intent extras, then uploads it as a
 * multipart listing request when the claim/create layout is tapped. onCreate reads every extra
 * into fields, and initViews uses them to fill the texts, the map marker, the amenities grid and
 * the image pager. Tapping the claim layout clears addProperty, shows a progress loader and starts
 * ImageCompressOperation. That task compresses each image into a cache file and adds file parts on
 * a worker thread, then adds the text parts and enqueues the Retrofit call on the main thread.
 * propertyImageModelListIntent is shared by the pager and the upload, so the order forViewPager
 * gives it is also the upload order.
 */
package com.syreza.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.iceteck.silicompressorr.SiliCompressor;
import com.syreza.R;
import com.syreza.agent.modal.AmenitiesBean;
import com.syreza.common.adapter.PropertyAmenitiesAdapter;
import com.syreza.common.adapter.PropertyShowImagesAdapter;
import com.syreza.common.constant.Constants;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.DeleteDirectory;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.customdialogs.DialogForAction;
import com.syreza.common.helper.date.DateFormatter;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.modal.PropertyImagesBean;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;
import com.syreza.renter.activity.AgentListForContact;
import com.syreza.renter.activity.SeeExistingShowingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import me.relex.circleindicator.CircleIndicator;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements OnMapReadyCallback so that forMap can pass this activity to getMapAsync; the marker
 * is placed only once onMapReady delivers the map.
 */
public class PreviewPropertyDetailActivity extends AppCompatActivity implements OnMapReadyCallback {
    private RelativeLayout moveBack;
    private RecyclerView recyclerViewAmenities;
    private PropertyAmenitiesAdapter listPropertyAmenitiesAdapter;
    private ViewPager viewPagerProperty;
    private ImageView imageViewNext, imageViewPrevious, imageViewUser;
    private CircleIndicator flexibleIndicatorProperty;
    private RelativeLayout forClaimCreateListing;
    private RatingBar ratingOfAgent;
    private LinearLayout layoutAmenities;
    /**
     * Assigned only in onMapReady, and makeMarkers is only called from there, so the map is never
     * touched before it exists.
     */
    private GoogleMap googleMapObject;
    private TextView texViewBedroom, textViewBathroom, textViewPropertyName, textViewPropertyType;
    private TextView textViewAddress, textViewPriceProperty, textViewAgentName, textViewAvailibilityDate;
    private TextView textViewDescription, textViewNoBrokerage;
    /**
     * String extras default to "" so that a missing extra shows as empty text and is sent as an
     * empty multipart body, not as null.
     */
    private String numberOfBedRoomSelected = "", numberOfBathRoomSelected = "", propertyName = "";
    private String propertyTypeFromIntentStr = "", countryFromIntent = "", postalCodeIntentStr = "";
    private String cityFromIntentStr = "", stateFromIntent = "", addressFromIntentStr = "";
    private String latitudeIntentStr = "", longitudeIntentStr = "";
    private String addressLine2FromIntentStr = "", hideAddressAPI = "";
    private String exclusivityAgreementAPI = "", monthlyRentAPI = "", agent_profile_pic = "", brokerFeesAPI = "";
    /**
     * Replaced wholesale by the deserialized "amen_list" extra when present; it feeds the
     * amenities grid and the id list below.
     */
    private ArrayList<AmenitiesBean> arrayListOfAmenitiesIntent = new ArrayList<>();
    /**
     * Holds the amenity ids in list order, filled once in getValuesFromIntent and joined with
     * commas for the "aminities" part of the upload.
     */
    private final ArrayList<String> selectedAmenitiesString = new ArrayList<>();
    /**
     * The same list instance backs the pager adapter, the card click lookup and the upload loop,
     * so any reordering here changes all three.
     */
    private ArrayList<PropertyImagesBean> propertyImageModelListIntent = new ArrayList<>();
    private String dateInputAPI = "";
    private String description = "";

    private String unitFromIntent;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its fonts to the views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and getValuesFromIntent must run
        // first because initViews formats the values it reads.
        setContentView(R.layout.activity_common_preview_property_detail);
        getValuesFromIntent();
        initViews();
    }


    /**
     * Copies each extra into its field only when the key is present, so an absent key keeps the
     * field's default; everything runs inside one try, so a failure stops the reading of any
     * extras after it.
     */
    private void getValuesFromIntent() {
        try {

            if (getIntent().hasExtra("prop_name")) {
                propertyName = getIntent().getStringExtra("prop_name");
            }

            PrintLog.e("propertyName", "" + propertyName);

            if (getIntent().hasExtra("prop_type")) {
                propertyTypeFromIntentStr = getIntent().getStringExtra("prop_type");
            }

            PrintLog.e("propertyTypeFromIntentStr ", "" + propertyTypeFromIntentStr);

            if (getIntent().hasExtra("address")) {
                addressFromIntentStr = getIntent().getStringExtra("address");
            }
            PrintLog.e("addressFromIntentStr ", "" + addressFromIntentStr);

            if (getIntent().hasExtra("adress2")) {
                addressLine2FromIntentStr = getIntent().getStringExtra("adress2");
            }

            if (getIntent().hasExtra("hide_address")) {
                hideAddressAPI = getIntent().getStringExtra("hide_address");
            }


            if (getIntent().hasExtra("city")) {
                cityFromIntentStr = getIntent().getStringExtra("city");
            }

            PrintLog.e("cityFromIntentStr ", "" + cityFromIntentStr);

            if (getIntent().hasExtra("state")) {
                stateFromIntent = getIntent().getStringExtra("state");
            }

            PrintLog.e("stateFromIntent ", "" + stateFromIntent);

            if (getIntent().hasExtra("country")) {
                countryFromIntent = getIntent().getStringExtra("country");
            }
            PrintLog.e("countryFromIntent ", "" + countryFromIntent);

            if (getIntent().hasExtra("postal_code")) {
                postalCodeIntentStr = getIntent().getStringExtra("postal_code");
            }

            PrintLog.e("postalCodeIntentStr ", "" + postalCodeIntentStr);


            if (getIntent().hasExtra("lat")) {
                latitudeIntentStr = getIntent().getStringExtra("lat");
            }
            PrintLog.e("latitudeIntentStr ", "" + latitudeIntentStr);

            if (getIntent().hasExtra("long")) {
                longitudeIntentStr = getIntent().getStringExtra("long");
            }
            PrintLog.e("longitudeIntentStr ", "" + longitudeIntentStr);

            if (getIntent().hasExtra("broker_fees")) {
                brokerFeesAPI = getIntent().getStringExtra("broker_fees");
            }
            PrintLog.e("brokerFeesAPI ", "" + brokerFeesAPI);

            if (getIntent().hasExtra("exclusivity_agreement")) {
                exclusivityAgreementAPI = getIntent().getStringExtra("exclusivity_agreement");
            }
            PrintLog.e("exclusivityAgreementAPI ", "" + exclusivityAgreementAPI);


            if (getIntent().hasExtra("bedroom")) {
                numberOfBedRoomSelected = getIntent().getStringExtra("bedroom");
            }

            PrintLog.e("numberOfBedRoomSelected ", "" + numberOfBedRoomSelected);

            if (getIntent().hasExtra("bathroom")) {
                numberOfBathRoomSelected = getIntent().getStringExtra("bathroom");
            }

            PrintLog.e("numberOfBathRoomSelected ", "" + numberOfBathRoomSelected);

            if (getIntent().hasExtra("monthly_rent")) {
                monthlyRentAPI = getIntent().getStringExtra("monthly_rent");
            }

            PrintLog.e("monthlyRentAPI ", "" + monthlyRentAPI);

            if (getIntent().hasExtra("dateInput")) {
                dateInputAPI = getIntent().getStringExtra("dateInput");
            }
            PrintLog.e("dateInputAPI    ", "" + dateInputAPI);


            if (getIntent().hasExtra("description")) {
                description = getIntent().getStringExtra("description");
            }
            PrintLog.e("description ", "" + description);

            if (getIntent().hasExtra("unitFromIntent")) {
                unitFromIntent = getIntent().getStringExtra("unitFromIntent");
            }
            PrintLog.e("unitFromIntent ", "" + unitFromIntent);


            if (getIntent().hasExtra("agent_profile_pic")) {
                agent_profile_pic = getIntent().getStringExtra("agent_profile_pic");
            }

            try {
                if (getIntent().hasExtra("amen_list")) {
                    // Unchecked cast of a Serializable extra; if it is not a list, the inner catch
                    // handles the ClassCastException so that the image list below is still read.
                    ArrayList<AmenitiesBean> arrayList = (ArrayList<AmenitiesBean>) getIntent().getSerializableExtra("amen_list");
                    arrayListOfAmenitiesIntent = arrayList;
                }

                PrintLog.e("arrayListOfAmenitiesIntent  ", "" + arrayListOfAmenitiesIntent.size());


                // Collects only the ids, in the same order as the grid shows them; an empty list
                // yields no ids.
                for (int j = 0; j < arrayListOfAmenitiesIntent.size(); j++) {
                    selectedAmenitiesString.add(arrayListOfAmenitiesIntent.get(j).getId());//sending amen_id....
                }

            } catch (Exception e) {
                PrintLog.e("some Exception in Amenities ID     ", "" + e.toString());
            }

            //<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<PROPERTY IMAGES BEAN FOR VIEW PAGER AND API <<<<<<<<<<<<<<<<<<<<<<<
            if (getIntent().hasExtra("prop_pic_list")) {
                // Unchecked cast; if it fails, the outer catch logs it and the list keeps its
                // empty default, so the pager and upload see no images.
                ArrayList<PropertyImagesBean> arrayList = (ArrayList<PropertyImagesBean>) getIntent().getSerializableExtra("prop_pic_list");
                propertyImageModelListIntent = arrayList;
            }

            PrintLog.e("propertyImageURIListIntent getting Size ", "" + propertyImageModelListIntent.size());

        } catch (Exception e) {
            PrintLog.e("some Exception in any parameter ", "" + e.toString());
            e.printStackTrace();
        }
    }


    /**
     * Fills every static view from the fields read from the Intent and then wires the map,
     * amenities, pager, back button and claim layout; it must run after getValuesFromIntent.
     */
    private void initViews() {

        moveBack = this.findViewById(R.id.moveBack);
        texViewBedroom = findViewById(R.id.texViewBedroom);

        // "any" and "studio" (any case) map to fixed strings, while every other value, including
        // "1", is shown as the number plus the bedrooms heading, e.g. "3" becomes "3 " followed by
        // that heading.
        if (numberOfBedRoomSelected.equalsIgnoreCase("1")) {
            texViewBedroom.setText(numberOfBedRoomSelected + " " + getResources().getString(R.string.heading_bed_rooms));
        } else if (numberOfBedRoomSelected.equalsIgnoreCase("any")) {
            texViewBedroom.setText(getResources().getString(R.string.bedroom_any_selected));
        } else if (numberOfBedRoomSelected.equalsIgnoreCase("studio")) {
            texViewBedroom.setText(getResources().getString(R.string.bedroom_studio_selected));
        } else {
            texViewBedroom.setText(numberOfBedRoomSelected + " " + getResources().getString(R.string.heading_bed_rooms));
        }

        textViewBathroom = findViewById(R.id.textViewBathroom);

        // Same rules as the bedroom text: "any" and "studio" also use the bedroom "any"/"studio"
        // strings, and other values get the bathrooms heading.
        if (numberOfBathRoomSelected.equalsIgnoreCase("1")) {
            textViewBathroom.setText(numberOfBathRoomSelected + " " + getResources().getString(R.string.heading_bath_rooms));
        } else if (numberOfBathRoomSelected.equalsIgnoreCase("any")) {
            textViewBathroom.setText(getResources().getString(R.string.bedroom_any_selected));
        } else if (numberOfBathRoomSelected.equalsIgnoreCase("studio")) {
            textViewBathroom.setText(getResources().getString(R.string.bedroom_studio_selected));
        } else {
            textViewBathroom.setText(numberOfBathRoomSelected + " " + getResources().getString(R.string.heading_bath_rooms));
        }


        // FIRST LETTER OF PROPERTY NAME CAPITAL

        textViewPropertyName = findViewById(R.id.textViewPropertyName);
        textViewPropertyName.setText(HelperMethods.makeFirstLetterUpperCase(propertyName));
        textViewPropertyType = findViewById(R.id.textViewPropertyType);
        textViewPropertyType.setText(HelperMethods.makeFirstLetterUpperCase(propertyTypeFromIntentStr));
        textViewAddress = findViewById(R.id.textViewAddress);

        //<<<<<<<<<<<<<<<<<<ADDRESS >>>>>>>>>>>>>
        String addressCityState = addressFromIntentStr;

        // Appends each of city, state and postal code only if the address does not already contain
        // it, e.g. address "12 Oak St, Springfield" with city "Springfield", state "IL" and postal
        // "62701" gives "12 Oak St, Springfield, IL, 62701".
        if (!addressFromIntentStr.contains(cityFromIntentStr)) {
            addressCityState = addressCityState + ", " + cityFromIntentStr;
        }

        if (!addressFromIntentStr.contains(stateFromIntent)) {
            addressCityState = addressCityState + ", " + stateFromIntent;
        }


        if (!addressFromIntentStr.contains(postalCodeIntentStr)) {
            addressCityState = addressCityState + ", " + postalCodeIntentStr;
        }


        textViewAddress.setText(HelperMethods.makeFirstLetterUpperCase(addressCityState));

        //<<<<<<<<<<<<<<<<<<ADDRESS >>>>>>>>>>>>>

        textViewPriceProperty = findViewById(R.id.textViewPriceProperty);
        // The rent string is shown exactly as received after a "$ " prefix, with no number
        // formatting.
        textViewPriceProperty.setText("$ " + monthlyRentAPI);
        textViewAgentName = findViewById(R.id.textViewAgentName);
        textViewAvailibilityDate = findViewById(R.id.textViewAvailibilityDate);
        // Only the display text is reformatted; the raw dateInputAPI is what gets sent as
        // available_beginning_date.
        String date_after_api = DateFormatter.getFormattedDateForApplication(dateInputAPI);

        textViewAvailibilityDate.setText("Availability " + date_after_api);

        textViewDescription = findViewById(R.id.textViewDescription);
        // Capitalization is applied before Html.fromHtml, so any markup in the description is
        // rendered rather than shown as tags.
        textViewDescription.setText(Html.fromHtml(HelperMethods.makeFirstLetterUpperCase(description)));

        //<<<<<<<<<<<<<<<<<AGENT NAME AND RATING >>>>>>>>>>>>>>
        String agent_full_name = new SyreZaPreference(this).getValue(PreferenceKeys.LOGGED_IN_USER_FULL_NAME);
        // The agent name comes from the logged-in user's preferences, not from the Intent.
        textViewAgentName = findViewById(R.id.textViewAgentName);
        textViewAgentName.setText(HelperMethods.makeFirstLetterUpperCase(agent_full_name));

        try {
            // A stored rating that does not parse as a float throws here and is caught, leaving
            // the RatingBar at its default.
            String agent_rating = new SyreZaPreference(this).getValue(PreferenceKeys.LOGGED_IN_USER_RATING);
            ratingOfAgent = findViewById(R.id.ratingOfAgent);
            ratingOfAgent.setRating(Float.parseFloat(agent_rating));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //<<<<<<<<<<<<<<<<<AGENT NAME AND RATING >>>>>>>>>>>>>>

        layoutAmenities = findViewById(R.id.layoutAmenities);


        //for user image round
        imageViewUser = findViewById(R.id.imageViewUser);

        try {

            // Prefers the agent_profile_pic extra; when it is null or empty, it falls back to the
            // logged-in user's stored picture, and both loads use a circular crop with the default
            // user placeholder.
            if (agent_profile_pic != null && !agent_profile_pic.equalsIgnoreCase("")) {

                Glide
                        .with(this)
                        .load(agent_profile_pic)
                        .apply(new RequestOptions()
                                .centerCrop()
                                .circleCrop()
                                .placeholder(R.mipmap.default_user))
                        .into(imageViewUser);
            } else {
                String after_reg_profile_image = new SyreZaPreference(this).getValue(PreferenceKeys.LOGGED_IN_USER_PROFILE_PIC);
                Glide
                        .with(this)
                        .load(after_reg_profile_image)
                        .apply(new RequestOptions()
                                .centerCrop()
                                .circleCrop()
                                .placeholder(R.mipmap.default_user))
                        .into(imageViewUser);
            }
        } catch (Exception e) {
            PrintLog.v("Exception in GLIDE   ", "" + e.toString());
        }

        forMap();

        // layoutAmenities is looked up above before this call because forAmenities hides it when
        // there are no amenities.
        forAmenities();

        // Runs before the upload can start, so the reordering it does to the image list also sets
        // the order of the uploaded image files.
        forViewPager();

        //move back from current screen
        moveBack();

        forBottomLayouts();

        textViewNoBrokerage = findViewById(R.id.textViewNoBrokerage);

        // The case-sensitive values "yes" or "enable" show the no-brokerage label; any other
        // value, including "", hides it.
        if (brokerFeesAPI.equals("yes") || brokerFeesAPI.equals("enable")) {
            textViewNoBrokerage.setVisibility(View.VISIBLE);
        } else {
            textViewNoBrokerage.setVisibility(View.GONE);
        }
    }


    private void forMap() {
        // Looks up the map fragment declared in the layout and requests the map asynchronously,
        // with this activity as the callback.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.propertyMapFragAgent);
        mapFragment.getMapAsync(this);
    }


    private void makeMarkers() {
        // Clearing markers and resetting zoom limits means a repeat call shows just one marker.
        googleMapObject.clear();
        googleMapObject.resetMinMaxZoomPreference();
        MarkerOptions markerForListingOfProperties = new MarkerOptions();
        // Both coordinates must parse as doubles; if either does not, parseDouble throws and the
        // catch in onMapReady leaves the map without a marker.
        LatLng locationOfListingOfProperty = new LatLng(Double.parseDouble(latitudeIntentStr), Double.parseDouble(longitudeIntentStr));
        // Anchor (0.5, 0.5) centres the pin icon on the coordinate instead of placing its bottom
        // edge there.
        googleMapObject.addMarker(markerForListingOfProperties
                .position(locationOfListingOfProperty)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_blue))
                .anchor(0.5f, 0.5f));
        // Zoom level 13 frames the surrounding streets around the single marker.
        CameraUpdate cameraUpdate1 = CameraUpdateFactory.newLatLngZoom(locationOfListingOfProperty, 13);
        googleMapObject.moveCamera(cameraUpdate1);
    }


    private void forBottomLayouts() {
        forClaimCreateListing = findViewById(R.id.forClaimCreateListing);
        forClaimCreateListing.setOnClickListener(listenerForScreen);
    }


    /**
     * Moves each image flagged as selected to the front before the adapter is built, e.g. [A, B*,
     * C] becomes [B, A, C] at i = 1, and since only indices up to i shift, the loop goes on
     * correctly with C at i = 2.
     */
    private void forViewPager() {

        if (propertyImageModelListIntent != null && propertyImageModelListIntent.size() > 0) {
            for (int i = 0; i < propertyImageModelListIntent.size(); i++) {
                PropertyImagesBean propertyImagesBean = propertyImageModelListIntent.get(i);
                if (propertyImagesBean.isSelected()) {
                    //position change..
                    if (i == 0) {
                        // A selected image already at index 0 stays where it is; this set writes
                        // back the same element.
                        propertyImageModelListIntent.set(i, propertyImagesBean);
                    } else {
                        propertyImageModelListIntent.remove(i);
                        propertyImageModelListIntent.add(0, propertyImagesBean);
                    }
                }
            }
        }

        //<<<<<<<<<<<<<<<<<<<for Property Image Show >>>>>>>>>>>>>>>>
        imageViewPrevious = findViewById(R.id.imageViewPrevious);
        // Both arrows share listenerForScreen, which tells them apart by view id.
        imageViewPrevious.setOnClickListener(listenerForScreen);
        imageViewNext = findViewById(R.id.imageViewNext);
        imageViewNext.setOnClickListener(listenerForScreen);

        // The next arrow starts visible only when there are at least two images; the previous
        // arrow keeps its layout visibility until a page is selected.
        if (!propertyImageModelListIntent.isEmpty() && propertyImageModelListIntent.size() > 1) {
            imageViewNext.setVisibility(View.VISIBLE);
        }

        flexibleIndicatorProperty = findViewById(R.id.flexibleIndicatorProperty);
        // The adapter wraps the reordered list, so pager position n matches list index n for
        // clicks and uploads.
        final PropertyShowImagesAdapter propertyShowImagesAdapter = new PropertyShowImagesAdapter(this, propertyImageModelListIntent);
        viewPagerProperty = findViewById(R.id.viewPagerProperty);
        viewPagerProperty.setAdapter(propertyShowImagesAdapter);
        flexibleIndicatorProperty.setViewPager(viewPagerProperty);
        // Registering the indicator's observer keeps its dots in step if the adapter's data set
        // changes.
        propertyShowImagesAdapter.registerDataSetObserver(flexibleIndicatorProperty.getDataSetObserver());

        viewPagerProperty.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {

                if (!propertyImageModelListIntent.isEmpty()) {
                    // Shows next unless on the last page and previous unless on the first, e.g.
                    // with 3 images, page 0 shows only next and page 2 shows only previous.
                    if (position < propertyImageModelListIntent.size() - 1) {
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


        propertyShowImagesAdapter.setOnCardItemClickListener(new PropertyShowImagesAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View v, int position) {

                Intent intent = new Intent(PreviewPropertyDetailActivity.this, ViewPropertyActivity.class);
                // The click position indexes the same list the pager shows, so the opened image
                // matches the tapped card.
                intent.putExtra("property_image", propertyImageModelListIntent.get(position).getImageUrl());
                startActivity(intent);
                HelperMethods.animateRightToLeft(PreviewPropertyDetailActivity.this);
            }
        });
        //<<<<<<<<<<<<<<<<<<<for Property Image Show >>>>>>>>>>>>>>>>
    }


    /**
     * Shows the amenities in a two-column grid, or hides both the list and its surrounding layout
     * when the list is null or empty.
     */
    private void forAmenities() {
        //for Amenities
        recyclerViewAmenities = findViewById(R.id.recyclerViewAmenities);

        if (arrayListOfAmenitiesIntent != null && arrayListOfAmenitiesIntent.size() > 0) {

            listPropertyAmenitiesAdapter = new PropertyAmenitiesAdapter(this, arrayListOfAmenitiesIntent);
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
            recyclerViewAmenities.setLayoutManager(layoutManager);
            recyclerViewAmenities.setItemAnimator(new DefaultItemAnimator());
            recyclerViewAmenities.setHasFixedSize(true);
            recyclerViewAmenities.setAdapter(listPropertyAmenitiesAdapter);
        } else {
            recyclerViewAmenities.setVisibility(View.GONE);
            layoutAmenities.setVisibility(View.GONE);
        }


    }


    /**
     * One listener serves several views and dispatches on view id; the claim case starts the
     * upload only when the internet check passes.
     */
    View.OnClickListener listenerForScreen = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.forClaimCreateListing:
                    //claiming here..
                    if (CheckInternet.isInternetOn(PreviewPropertyDetailActivity.this)) {
                        try {
                            // Only the start of the upload is inside this try; failures during
                            // compression or the network call are handled in their own code.
                            callPostPropertyWebService();

                        } catch (Exception e) {
                            PrintLog.e("syreza", "Some exception while calling the API " + e.toString());
                        }
                    } else {
                        DialogConstant.showInternetNotWorking(PreviewPropertyDetailActivity.this);
                    }
                    break;

                case R.id.imageViewNext:
                    if (propertyImageModelListIntent.size() > 0) {
                        //also a check for current item of pager should not be greater then the number of elements in list...
                        if (viewPagerProperty.getCurrentItem() < propertyImageModelListIntent.size()) {
                            int count = viewPagerProperty.getCurrentItem() + 1;
                            viewPagerProperty.setCurrentItem(count);
                        }
                    }
                    break;

                case R.id.imageViewPrevious:
                    // Steps back one page only when not already on the first page.
                    if (viewPagerProperty.getCurrentItem() > 0) {
                        //check should be smaller then number of elements in list..
                        if (viewPagerProperty.getCurrentItem() < propertyImageModelListIntent.size()) {
                            int count = viewPagerProperty.getCurrentItem() - 1;
                            viewPagerProperty.setCurrentItem(count);
                        }
                    }
                    break;

                case R.id.joinLiveShowing:
                    Intent intent = new Intent(PreviewPropertyDetailActivity.this, SeeExistingShowingActivity.class);
                    startActivity(intent);
                    HelperMethods.animateRightToLeft(PreviewPropertyDetailActivity.this);
                    break;
                case R.id.contactAgents:
                    Intent intent2 = new Intent(PreviewPropertyDetailActivity.this, AgentListForContact.class);
                    startActivity(intent2);
                    HelperMethods.animateRightToLeft(PreviewPropertyDetailActivity.this);
                    break;
            }
        }
    };


    /**
     * Closing through the back layout finishes the activity and plays the left-to-right
     * transition, the same as the system back button.
     */
    public void moveBack() {
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PreviewPropertyDetailActivity.this.finish();
                HelperMethods.animateLeftToRight(PreviewPropertyDetailActivity.this);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Adds the left-to-right exit transition after the default back handling.
        super.onBackPressed();
        PreviewPropertyDetailActivity.this.finish();
        HelperMethods.animateLeftToRight(PreviewPropertyDetailActivity.this);
    }


    //listing method
    private void callPostPropertyWebService() {
        try {
            // The loader shown here is hidden only in the Retrofit callback, and clearing
            // addProperty drops parts left from an earlier attempt before the new ones are added.
            CustomProgressBar.showProgressOnNetworkCall(this);
            addProperty.clear();
            // Compression runs off the main thread; the text parts and the request follow in the
            // task's onPostExecute.
            new ImageCompressOperation().execute();

        } catch (Exception e) {
            PrintLog.e("syreza", "Some Exception == > " + e.toString());
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

        try {

            // Keeps the map so that makeMarkers can use it; the inner try lets a coordinate parse
            // failure be logged without affecting the settings already applied.
            googleMapObject = googleMap;
            googleMapObject.clear();
            // Turns off the toolbar, compass and zoom buttons so the map acts as a static location
            // preview.
            googleMapObject.getUiSettings().setMapToolbarEnabled(false);
            googleMapObject.getUiSettings().setCompassEnabled(false);
            googleMapObject.getUiSettings().setZoomControlsEnabled(false);
            try {
                makeMarkers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Multipart parts keyed by part name, filled in two phases: image files on the worker thread,
     * then text fields on the main thread.
     */
    HashMap<String, RequestBody> addProperty = new HashMap<>();
    //creating the actual file..and passing the file it name and its object to the below code...


    private void codeForImagesOperationForAPICall() {

        // Runs on the AsyncTask worker thread, writing each image as a JPEG into the cache
        // directory and adding one file part for it to addProperty.
        try {

            int arraySizeProp = propertyImageModelListIntent.size();

            for (int index = 0; index < arraySizeProp; index++) {
                // Names depend only on the index, so each run overwrites the cache files left by
                // the previous one.
                File file = new File(getCacheDir(), "property_image_" + index + ".jpg");
                File propSizeFile = new File(propertyImageModelListIntent.get(index).getImageUrl());// filePathFromWhichUriChosenByUser
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(file);
                    // SiliCompressor decodes and scales the image at the stored path into a
                    // bitmap, which is then re-encoded into the cache file.
                    Bitmap bitmap = SiliCompressor.with(this).getCompressBitmap(propertyImageModelListIntent.get(index).getImageUrl(), false);
                    PrintLog.e("syreza", "NEW CODE BITMAP SIZE BEFORE :  " + HelperMethods.byteSizeOf(bitmap));
                    if (bitmap != null) {
                        // 1048576 bytes is 1024 × 1024, i.e. 1 MB, measured on the source file;
                        // both branches currently encode at JPEG quality 80.
                        if (propSizeFile.length() >= 1048576) // if the image is greater than or equal to 1MB
                        {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                            PrintLog.e("syreza", "GREATER THAN 1 MB in MBS compressing it more till quality 50   ");
                        } else
                        {
                            PrintLog.e("syreza", "LESS THAN 1 MEANS Means it is already in KBS " + "not compressing it more till quality 70 ");
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                        }
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        PrintLog.e("syreza", "NEW CODE BITMAP SIZE AFTER :  " + HelperMethods.byteSizeOf(bitmap));
                    } else {
                        //DO NOT ADD TOAST OR SHOW ANY MESSAGE ON UI FROM THE NON-UI THREAD
                        PrintLog.e("syreza", "BITMAP NULL PROP");
                        // Returning here ends the whole loop, so no later images get parts;
                        // onPostExecute still runs and sends the request with whatever parts were
                        // added.
                        return;
                    }

                } catch (Exception e) {
                    PrintLog.e("syreza", "Some Exception in Prop INSIDE  " + e.toString());
                    // Any exception while writing one image also ends the loop, with the same
                    // effect on the remaining images as a null bitmap.
                    return;
                } finally {
                    // Ensures the stream is closed even when compression throws partway through.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                }

                // The body streams the written cache file, so the file must stay on disk until the
                // request has been sent.
                RequestBody propertyImage = RequestBody.create(Constants.MEDIA_TYPE_WILD_CARD, file);
                // The key closes the part name's quote and adds a filename, so for index 0 it
                // becomes image[]"; filename="property_image_0.jpg" and each image is a separate
                // image[] file field.
                String partJPG = "image[]\"; filename=\"" + file.getName() + "\"";
                PrintLog.e("syreza", "PART OF PROPERTY FROM FILE  " + partJPG);
                addProperty.put(partJPG, propertyImage);
            }

            PrintLog.e("syreza", "PUTTING IT ON SERVER ");

        } catch (Exception e) {
            PrintLog.e("syreza", "Some Exception in Prop " + e.toString());
        }
    }


    /**
     * Runs on the main thread after every image part is in addProperty, adds one text part per
     * listing field and enqueues the upload.
     */
    private void codeForRemainingOperationForAPICall() {

        RequestBody propertyName = RequestBody.create(Constants.MULTI_PART_FORM_DATA, this.propertyName);
        addProperty.put("property_name", propertyName);

        // The type id comes in its own extra; "prop_type" holds the name shown on the screen.
        RequestBody property_type = RequestBody.create(Constants.MULTI_PART_FORM_DATA, getIntent().hasExtra("prop_type_id") ? getIntent().getStringExtra("prop_type_id") : propertyTypeFromIntentStr);
        addProperty.put("property_type", property_type);

        // Ids are joined with commas, e.g. ids 3 and 7 give "3,7", and an empty list gives an
        // empty body.
        RequestBody bracket_open = RequestBody.create(Constants.MULTI_PART_FORM_DATA, TextUtils.join(",", selectedAmenitiesString));
        addProperty.put("aminities", bracket_open);

        // The unit part is added only for a non-empty unit.
        if (unitFromIntent.equals("")) {
            PrintLog.e("syreza", "NOT SENDING UNIT TO SERVER ");
        } else {
            PrintLog.e("syreza", "YES YES  SENDING UNIT TO SERVER ");
            RequestBody unit = RequestBody.create(Constants.MULTI_PART_FORM_DATA, unitFromIntent);
            addProperty.put("unit", unit);
        }

        RequestBody monthly_rent = RequestBody.create(Constants.MULTI_PART_FORM_DATA, monthlyRentAPI);
        addProperty.put("monthly_rent", monthly_rent);

        RequestBody no_bedroom = RequestBody.create(Constants.MULTI_PART_FORM_DATA, numberOfBedRoomSelected);
        addProperty.put("no_bedroom", no_bedroom);

        RequestBody prop_bathroom = RequestBody.create(Constants.MULTI_PART_FORM_DATA, numberOfBathRoomSelected);
        addProperty.put("no_bathroom", prop_bathroom);

        RequestBody address1 = RequestBody.create(Constants.MULTI_PART_FORM_DATA, addressFromIntentStr);
        addProperty.put("address1", address1);
        addProperty.put("address2", RequestBody.create(Constants.MULTI_PART_FORM_DATA, addressLine2FromIntentStr));

        RequestBody prop_city = RequestBody.create(Constants.MULTI_PART_FORM_DATA, cityFromIntentStr);
        addProperty.put("city", prop_city);

        RequestBody prop_state = RequestBody.create(Constants.MULTI_PART_FORM_DATA, stateFromIntent);
        addProperty.put("state", prop_state);

        RequestBody prop_zip = RequestBody.create(Constants.MULTI_PART_FORM_DATA, postalCodeIntentStr);
        addProperty.put("zip_code", prop_zip);

        RequestBody prop_available_beginning_date = RequestBody.create(Constants.MULTI_PART_FORM_DATA, dateInputAPI);
        addProperty.put("available_beginning_date", prop_available_beginning_date);

        RequestBody prop_brokerage_fee = RequestBody.create(Constants.MULTI_PART_FORM_DATA, brokerFeesAPI);
        addProperty.put("brokerage_fee", prop_brokerage_fee);

        RequestBody prop_lat = RequestBody.create(Constants.MULTI_PART_FORM_DATA, latitudeIntentStr);
        addProperty.put("lat", prop_lat);

        RequestBody prop_lang = RequestBody.create(Constants.MULTI_PART_FORM_DATA, longitudeIntentStr);
        addProperty.put("long", prop_lang);

        RequestBody prop_description = RequestBody.create(Constants.MULTI_PART_FORM_DATA, description);
        addProperty.put("description", prop_description);

        RequestBody exclusivity_agreement = RequestBody.create(Constants.MULTI_PART_FORM_DATA, exclusivityAgreementAPI);
        addProperty.put("exclusivity_agreement", exclusivity_agreement);
        addProperty.put("hide_address", RequestBody.create(Constants.MULTI_PART_FORM_DATA, hideAddressAPI));


        // Builds the Retrofit client through ApiFactory's header-adding variant and sends
        // addProperty as the listProperty request.
        WebServiceInterface apiService = ApiFactory.getRetrofitClientWithHeader(PreviewPropertyDetailActivity.this).create(WebServiceInterface.class);
        Call<ResponseBody> call = apiService.listProperty(addProperty);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The compressor's working directory is removed on success and failure alike, once
                // the request has finished.
                DeleteDirectory.deleteDirectorySiliCompressor();

                if (response.isSuccessful()) {
                    // The loader is hidden inside this branch, so the response body is parsed only
                    // for a 200 reply.
                    if (response.code() == 200) {
                        try {

                            CustomProgressBar.hideLoader();
                            JSONObject responseJsonLogin = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            PrintLog.v("syreza", "responseJsonLogin" + responseJsonLogin);

                            // The server reports the outcome as the string "true" or "false" in
                            // "success"; any other value shows nothing further.
                            if (responseJsonLogin.getString("success").equals("true")) {
                                DialogForAction.showDialogForConfirmation(PreviewPropertyDetailActivity.this, getResources().getString(R.string.list_a_property_success), new DialogForAction.OnConfirmedListener() {
                                    @Override
                                    public void onConfirmed() {
                                        Intent intent = new Intent(PreviewPropertyDetailActivity.this, LandingScreen.class);
                                        // These flags clear the whole task, so after a successful
                                        // listing, back from LandingScreen cannot return to this
                                        // preview or the screens before it.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        PreviewPropertyDetailActivity.this.finish();
                                        HelperMethods.animateLeftToRight(PreviewPropertyDetailActivity.this);
                                    }
                                });

                            } else if (responseJsonLogin.getString("success").equals("false")) {

                                // The error may be a single object or an array; for an array, only
                                // the first entry's message is shown.
                                Object errorObject = responseJsonLogin.get("error");

                                if (errorObject instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(PreviewPropertyDetailActivity.this, responseJsonLogin.getJSONObject("error").getString("message"));
                                } else if (errorObject instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(PreviewPropertyDetailActivity.this, responseJsonLogin.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    // Non-2xx replies hide the loader and pass the response to the shared error
                    // handler.
                    CustomProgressBar.hideLoader();
                    try {
                        HelperMethods.responseNotSuccessful(response, PreviewPropertyDetailActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures clean up, hide the loader and show a generic HTTP
                // error dialog.
                DeleteDirectory.deleteDirectorySiliCompressor();
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(PreviewPropertyDetailActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });

    }


    //converting all the property images in background thread. so that UI should not get stuck..
    class ImageCompressOperation extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PrintLog.e("syreza", "ImageCompressOperation ===== OnPreExecute");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Keeps the file compression and disk writes off the main thread.
            codeForImagesOperationForAPICall();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            PrintLog.e("syreza", "ImageCompressOperation ===== onPostExecute");

            // AsyncTask calls this on the main thread after doInBackground returns, so all image
            // parts are already in the map when the text parts are added and the request is sent.
            codeForRemainingOperationForAPICall();
        }
    }
}

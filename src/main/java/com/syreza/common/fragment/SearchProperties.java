/*
 * Shows rental listings as clustered pins on a Google map and lets the user narrow them by the
 * visible map area, a four-point drawn polygon, an address search or saved filter preferences.
 * Location setup runs through LocationService, a Play services GoogleApiClient and runtime
 * permission checks, and the first location fix asks for the map again so onMapReady can centre
 * the camera on it. Every area change goes through callFreshListingAPI, which chooses polygon or
 * viewport coordinates, posts them with any saved filters through Retrofit and passes the JSON to
 * parseCommonSearchPropertiesListData. That parser refills the static DataHolder list and the
 * ClusterManager together. Tapping a pin fills the bottom info panel, whose buttons favourite,
 * block, open details or start a showing flow, and onActivityResult folds back results from the
 * search, filter, list and detail screens.
 */
package com.syreza.common.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.syreza.R;
import com.syreza.common.activity.FilterActivity;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.Notifications;
import com.syreza.common.activity.PropertyDetailActivity;
import com.syreza.common.activity.SearchByAddress;
import com.syreza.common.activity.SearchCommonPropertyList;
import com.syreza.common.constant.Constants;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.CustomClusterRenderer;
import com.syreza.common.helper.DataHolder;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.date.DateFormatter;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.keys.IntentKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.listener.UpdateNotificationStatus;
import com.syreza.renter.modal.AgentShowingAndContactBean;
import com.syreza.common.modal.PropertyBean;
import com.syreza.common.modal.PropertyImagesBean;
import com.syreza.common.service.LocationService;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;
import com.syreza.fcm.MyAndroidFireBaseMsgService;
import com.syreza.renter.activity.AgentListForJoinShowing;
import com.syreza.renter.activity.SeeExistingShowingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import android.support.v4.content.PermissionChecker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Shows the search properties on a map.
 */

public class SearchProperties extends BaseContainerFragment implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnMapClickListener, OnMapReadyCallback
        , com.syreza.common.listener.LocationListener, UpdateNotificationStatus {
    /**
     * Root layout inflated in onCreateView; initViews looks every widget up from it, so it must be
     * set before initViews runs.
     */
    private View view;
    /**
     * Stays null until onMapReady delivers the map. Camera handlers, polygon drawing, the map
     * buttons and the parse path all dereference it, so they rely on the map having arrived first.
     */
    private GoogleMap googleMapObject;
    private RelativeLayout relativeLayoutAddressInfo;
    private ImageView blockProperty, imageViewList, imageViewMyLocation, imageViewEarthView, imageViewStreetView,
            imageOfProperty, imageViewFavUnfav, imageViewDrawPolygon;
    private TextView viewDetailsOfProperty, propertyTypeAndAddress1, propertyTypeAndAddress, propertyCount, textViewAmnt, noBrokerage,
            joinShowing, textViewDate, textViewBathroom, textViewBedroom;
    /**
     * Polygon corners in tap order, holding zero to four points. Exactly four switches the search
     * request from viewport bounds to coordinates_1 to coordinates_4; getFourCornerLatLng empties
     * it for viewport searches, and the list button hands it to the list screen.
     */
    private ArrayList<LatLng> arrayPoints = new ArrayList<>();
    /**
     * Latest polygon overlay added by countPolygonPoints. Callers remove it before a new one is
     * drawn so only one shaded shape is on the map.
     */
    private Polygon polygon = null;
    private SupportMapFragment commonMapFrag;
    /**
     * Renderer built in onMapReady; it maps a PropertyBean to its drawn Marker so pins can be
     * recoloured blue or pink.
     */
    private CustomClusterRenderer mCustomClusterRenderer;
    private LocationService locationService;
    /**
     * commonSearchPropertiesListModel is a scratch bean replaced for each JSON row during parsing.
     * previous_modal is the property whose pin is currently pink, so the next selection, a map tap
     * or a menu action can turn it back to blue.
     */
    private PropertyBean commonSearchPropertiesListModel, previous_modal;
    /**
     * Holds one PropertyBean per unblocked listing; created anew in every onMapReady run and
     * refilled by each parse.
     */
    private ClusterManager<PropertyBean> mClusterManager;
    /**
     * currentProperty and totalProperty come from the last parsed row that carries them and feed
     * the "X of Y shown" label. property_id is the id of the selected pin, with "-1" meaning
     * nothing is selected; it keeps selection across refreshes and decides pink versus blue after
     * a favourite change.
     */
    private String currentProperty = "-1", totalProperty = "-1", property_id = "-1";
    /**
     * Request codes that let onActivityResult tell an address-search result from a filter result.
     */
    private int REQ_COE_FOR_SEARCH_BY_ADDRESS = 301, REQ_COE_FOR_FILTER = 500;
    /**
     * Set by checkLocationPermission so onStart does not raise the permission request again on
     * every restart.
     */
    private boolean first_time = false;
    private SyreZaPreference syreZaPreference;
    /**
     * Filter values reread from preferences on every search request; an empty string means that
     * filter is left out of the request.
     */
    private String minPriceStr = "", maxPriceStr = "", propertyTypeIDStr = "", bedroomStr = "";
    private String bathroomStr = "", propertyAmenitiesStr = "", availabilityStr = "", agreementStr = "", agentFeeStr = "";
    /**
     * Last camera target seen by onCameraIdle, seeded with the last fix in onMapReady. Both start
     * at 0.0, so the first idle at any real target triggers a search.
     */
    private double lat = 0.0, lon = 0.0;
    private boolean not_first_time = false;
    /**
     * Most recent fix, written both by the fused provider callback and by the LocationService
     * callback.
     */
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Request code passed to requestPermissions for the fine-location prompt.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * isLocationEnabled mirrors locationService.canGetLocation. isPolygonDraw turns true once four
     * corners are accepted and blocks further corner taps until a "remove_polygon" parse resets
     * it.
     */
    private boolean isLocationEnabled = false, isClusterClicked = false, isPolygonDraw = false;
    /**
     * Visible-region corners filled by getFourCornerLatLng and sent as bound parameters whenever
     * arrayPoints does not hold four points.
     */
    Double northeast_lat, northeast_lon, southwest_lat, southwest_lon;
    /**
     * Once true, makeMarkers no longer moves the camera; an address-search parse sets it back to
     * false so that result is zoomed to.
     */
    boolean bound_flag = false;
    /**
     * isPolygonDrawOn is true from entering draw mode until leaving it, and makes refreshes keep
     * the polygon points instead of the viewport. firstTimeLocation lets only the first fix
     * re-request the map.
     */
    private boolean isPolygonDrawOn = false, firstTimeLocation = false;
    /**
     * Kept so onStart and the LocationService callback can dismiss whichever dialog is currently
     * held in the field.
     */
    private Dialog mLocationMissingDialog, mPermissionMissingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_common_search_properties_map_view, container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        syreZaPreference = new SyreZaPreference(getActivity());
        try {
            // Reuses an existing service when the view is recreated, so one LocationService
            // instance serves this fragment.
            if (locationService == null) {
                locationService = new LocationService(getActivity());
            }
            isLocationEnabled = locationService.canGetLocation();
            if (!isLocationEnabled) {
                showLocationMissingDialog();
            } else {
                // Runtime location permission exists only from API 23 (M), which is why older
                // versions skip straight to the client.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkLocationPermission();
                } else if (mGoogleApiClient == null) {
                    buildGoogleApiClient();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The map lives as a child fragment of this layout; getMapAsync later calls onMapReady
            // on the main thread, so nothing here can touch googleMapObject yet.
            commonMapFrag = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.commonMapFrag);
            commonMapFrag.getMapAsync(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Widgets are bound before setUpMenu because the menu handlers hide
        // relativeLayoutAddressInfo.
        initViews();
        setUpMenu();
        return view;
    }

    /**
     * Builds a title-less dialog that cannot be dismissed by back or outside taps, so only its
     * button and onStart can move past it. Each call creates a new dialog and overwrites the
     * field, and onStart dismisses whichever one the field holds when location becomes available.
     */
    private void showLocationMissingDialog() {
        mLocationMissingDialog = new Dialog(getActivity());
        mLocationMissingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLocationMissingDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        mLocationMissingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mLocationMissingDialog.setCanceledOnTouchOutside(false);
        mLocationMissingDialog.setCancelable(false);
        mLocationMissingDialog.setContentView(R.layout.dialog_location);

        TextView button_cancel = (TextView) mLocationMissingDialog.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button hands off to LocationService and does not dismiss the dialog;
                // dismissal waits for onStart to see location enabled on return.
                locationService.startLocationService();
            }
        });
        mLocationMissingDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        LocationService.locationListener = this;
        if (locationService == null) {
            locationService = new LocationService(getActivity());
        }
        isLocationEnabled = locationService.canGetLocation();
        if (isLocationEnabled) {
            if (mLocationMissingDialog != null) {
                mLocationMissingDialog.dismiss();
            }

            // PermissionChecker reports the current grant state without prompting; only
            // PERMISSION_GRANTED enables the location layer here.
            if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (mGoogleApiClient == null) {
                    buildGoogleApiClient();
                }

                // The map may not have arrived yet; in that case onMapReady enables the location
                // layer itself.
                if (googleMapObject != null) {
                    googleMapObject.setMyLocationEnabled(true);
                }
                locationService.getLocation();

                if (mPermissionMissingDialog != null) {
                    mPermissionMissingDialog.dismiss();
                }
            } else {
                // first_time is set inside checkLocationPermission, so a refused prompt is not
                // repeated on each restart.
                if (!first_time) {
                    checkLocationPermission();
                }
            }

        }
    }

    /**
     * Binds panel and button widgets from the inflated view. The map buttons route to this
     * fragment's onClick, while the panel buttons get their own listeners each time a pin is
     * opened.
     */
    private void initViews() {
        viewDetailsOfProperty = (TextView) view.findViewById(R.id.viewDetailsOfProperty);
        propertyTypeAndAddress = (TextView) view.findViewById(R.id.propertyTypeAndAddress);

        joinShowing = (TextView) view.findViewById(R.id.joinShowing);
        // Agents see the showing button labelled "Schedule Showing"; every other role keeps the
        // text from the layout. The user type is compared ignoring case.
        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equalsIgnoreCase(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
            joinShowing.setText("Schedule Showing");
        }
        blockProperty = (ImageView) view.findViewById(R.id.blockProperty);
        propertyTypeAndAddress1 = (TextView) view.findViewById(R.id.propertyTypeAndAddress1);
        textViewBathroom = (TextView) view.findViewById(R.id.textViewBathroom);
        textViewAmnt = (TextView) view.findViewById(R.id.textView_amnt);
        textViewBedroom = (TextView) view.findViewById(R.id.textViewBedroom);
        textViewDate = (TextView) view.findViewById(R.id.textViewDate);
        noBrokerage = (TextView) view.findViewById(R.id.noBrokerage);
        imageViewFavUnfav = (ImageView) view.findViewById(R.id.imageViewFavUnfav);
        relativeLayoutAddressInfo = (RelativeLayout) view.findViewById(R.id.relativeLayoutAddressInfo);
        // The info panel stays hidden until showAddressOFMarker fills it for a tapped pin.
        relativeLayoutAddressInfo.setVisibility(View.GONE);
        propertyCount = (TextView) view.findViewById(R.id.propertyCount);
        imageViewList = (ImageView) view.findViewById(R.id.imageViewList);
        imageViewList.setOnClickListener(this);

        imageViewEarthView = (ImageView) view.findViewById(R.id.imageViewEarthView);
        imageViewEarthView.setOnClickListener(this);
        imageViewDrawPolygon = (ImageView) view.findViewById(R.id.imageViewDrawPolygon);
        imageViewDrawPolygon.setOnClickListener(this);

        imageViewStreetView = (ImageView) view.findViewById(R.id.imageViewStreetView);
        imageViewStreetView.setOnClickListener(this);
        imageViewMyLocation = (ImageView) view.findViewById(R.id.imageViewMyLocation);
        imageViewMyLocation.setOnClickListener(this);
        imageOfProperty = (ImageView) view.findViewById(R.id.imageOfProperty);
        // onClick has no case for this id, so taps do nothing until showAddressOFMarker installs
        // its own listener that opens the detail screen.
        imageOfProperty.setOnClickListener(this);
    }

    /**
     * Replaces the shared LandingScreen toolbar menu with this screen's items, picks the
     * notification icon from the stored flag and wires search, filter and notification taps.
     * Search and filter both first turn the selected pin back to blue, forget the selection and
     * close the panel, so a stale panel is never left over the result of another screen.
     */
    private void setUpMenu() {
        LandingScreen.toolBarLandingScreen.getMenu().clear();
        // Static hook through which the messaging service calls updateNotificationStatus on this
        // fragment.
        MyAndroidFireBaseMsgService.mUpdateNotificationStatus = this;
        LandingScreen.toolBarLandingScreen.inflateMenu(R.menu.common_search_properties);
        SyreZaPreference syreZaPreference = new SyreZaPreference(getActivity());
        // The flag is stored as a string; only "true" in any letter case shows the active icon.
        if (syreZaPreference.getValue(PreferenceKeys.NOTIFICATION_FLAG).equalsIgnoreCase("true")) {
            LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification_active);
        } else {
            LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification);
        }
        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.searchToolBar).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                try {
                    if (previous_modal != null) {
                        // The null check covers a bean that has no marker of its own at that
                        // moment; the try block keeps a renderer failure from stopping the search
                        // launch.
                        Marker mMarker = mCustomClusterRenderer.getMarker(previous_modal);
                        if (mMarker != null) {
                            mMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_blue));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // "-1" matches no property id, so the next parse marks nothing as clicked.
                property_id = "-1";
                relativeLayoutAddressInfo.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), SearchByAddress.class);
                startActivityForResult(intent, REQ_COE_FOR_SEARCH_BY_ADDRESS);
                HelperMethods.animateBottomToTop(getActivity());
                // Returning false leaves the menu framework's default handling in place after the
                // activity launch.
                return false;
            }
        });

        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.filterToolBar).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                try {
                    if (previous_modal != null) {
                        Marker mMarker = mCustomClusterRenderer.getMarker(previous_modal);
                        if (mMarker != null) {
                            mMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_blue));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                property_id = "-1";
                relativeLayoutAddressInfo.setVisibility(View.GONE);
                // The filter screen opens only while the current result list has at least one
                // property; with an empty list the tap only clears the selection.
                if (DataHolder.getData().size() > 0) {
                    Intent intent = new Intent(getActivity(), FilterActivity.class);
                    startActivityForResult(intent, REQ_COE_FOR_FILTER);
                    HelperMethods.animateRightToLeft(getActivity());
                }
                return false;
            }
        });

        LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                SyreZaPreference pad = new SyreZaPreference(getActivity());
                // Guests get a login prompt instead of the notification list.
                if (pad.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                    DialogConstant.showLoginDialogToGuestUser(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), Notifications.class);
                    startActivity(intent);
                    HelperMethods.animateRightToLeft(getActivity());
                }
                return false;
            }
        });
    }

    /**
     * Switches the next search to viewport mode: it empties the polygon points and copies the
     * visible region's corners. For a view spanning latitudes 40.70 to 40.80 and longitudes -74.02
     * to -73.90, southwest becomes (40.70, -74.02) and northeast (40.80, -73.90), later sent as
     * the four bound parameters.
     */
    private void getFourCornerLatLng() {
        // Emptying the list is what makes the size-four polygon test fail, so the request falls
        // back to the corner fields.
        if (arrayPoints != null) {
            arrayPoints.clear();
        }
        northeast_lat = googleMapObject.getProjection().getVisibleRegion().latLngBounds.northeast.latitude;
        northeast_lon = googleMapObject.getProjection().getVisibleRegion().latLngBounds.northeast.longitude;
        southwest_lat = googleMapObject.getProjection().getVisibleRegion().latLngBounds.southwest.latitude;
        southwest_lon = googleMapObject.getProjection().getVisibleRegion().latLngBounds.southwest.longitude;
    }

    /**
     * calling_for tags the trigger: "camera_movement", "filter_by_polygon", "remove_polygon",
     * "filter_by_custom" or "filter_clear". Polygon requests and any request during draw mode keep
     * arrayPoints; the rest switch to viewport corners. In draw mode with, say, two corners
     * tapped, a zoom still reaches here and, because arrayPoints is not four long, the request
     * sends the corner fields stored by the last viewport search.
     */
    private void callFreshListingAPI(String calling_for) {
        if (calling_for.equals("filter_by_polygon") || isPolygonDrawOn) {
            // Keep the polygon points as the search area
        } else {
            getFourCornerLatLng();
        }

        // The request is only sent when CheckInternet reports a connection; otherwise a
        // no-internet dialog is shown and the map keeps its current pins.
        if (CheckInternet.isInternetOn(getActivity())) {
            callCommonSearchPropertiesWebService(calling_for);
        } else {
            DialogConstant.showInternetNotWorking(getActivity());
        }
    }

    /**
     * Builds the search parameter map: four polygon corners when exactly four points exist, else
     * the stored viewport corners. Filter keys are added only when a filter is flagged as applied
     * and each value is non-empty. The asynchronous reply goes to
     * parseCommonSearchPropertiesListData on success or to a server-message or error dialog
     * otherwise.
     */
    private void callCommonSearchPropertiesWebService(final String calling_for) {
        WebServiceInterface webserviceInterface = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);
        propertyCount.setText("Loading...");
        Map<String, String> params = new HashMap<>();
        // Each corner is sent as "lat,lng"; a tapped point at (40.71, -74.0) becomes "40.71,-74.0"
        // under coordinates_1.
        if (arrayPoints.size() == 4) {
            params.put("coordinates_1", arrayPoints.get(0).latitude + "," + arrayPoints.get(0).longitude);
            params.put("coordinates_2", arrayPoints.get(1).latitude + "," + arrayPoints.get(1).longitude);
            params.put("coordinates_3", arrayPoints.get(2).latitude + "," + arrayPoints.get(2).longitude);
            params.put("coordinates_4", arrayPoints.get(3).latitude + "," + arrayPoints.get(3).longitude);
        } else {
            params.put("south_west_from_lat", "" + southwest_lat);
            params.put("south_west_from_lng", "" + southwest_lon);
            params.put("north_east_to_lat", "" + northeast_lat);
            params.put("north_east_to_lng", "" + northeast_lon);
        }

        // Any non-empty value of IS_FILTER_APPLIED counts as applied, and every filter value is
        // then reread from preferences rather than kept from an earlier request.
        if (!syreZaPreference.getValue(PreferenceKeys.IS_FILTER_APPLIED).equals("")) {// Filter Applied
            minPriceStr = syreZaPreference.getValue(PreferenceKeys.FILTER_MIN_PRICE);
            maxPriceStr = syreZaPreference.getValue(PreferenceKeys.FILTER_MAX_PRICE);
            // List filters are joined with commas: bedrooms ["1", "2"] become "1,2", while an
            // empty list yields "" and is left out below.
            bedroomStr = TextUtils.join(",", syreZaPreference.getList(PreferenceKeys.FILTER_BEDROOMS));
            bathroomStr = syreZaPreference.getValue(PreferenceKeys.FILTER_BATHROOMS);
            availabilityStr = syreZaPreference.getValue(PreferenceKeys.FILTER_AVAILABILITY);
            agreementStr = syreZaPreference.getValue(PreferenceKeys.FILTER_AGREEMENT);
            agentFeeStr = syreZaPreference.getValue(PreferenceKeys.FILTER_AGENT_FEE);
            propertyAmenitiesStr = TextUtils.join(",", syreZaPreference.getList(PreferenceKeys.FILTER_AMENITIES_LIST));
            propertyTypeIDStr = TextUtils.join(",", syreZaPreference.getList(PreferenceKeys.FILTER_PROPERTY_TYPE_LIST));

            // Example: min "1000" and max "" send min_price=1000 and no max_price key at all.
            if (!minPriceStr.equals("")) {
                params.put("min_price", minPriceStr);
            }
            if (!maxPriceStr.equals("")) {
                params.put("max_price", maxPriceStr);
            }
            if (!bedroomStr.equals("")) {
                params.put("bedroom", bedroomStr);
            }
            if (!bathroomStr.equals("")) {
                params.put("bathroom", bathroomStr);
            }
            if (!availabilityStr.equals("")) {
                params.put("available_beginning_date", availabilityStr);
            }
            // "no" is treated like an unset value for agreement and agent fee, so only other
            // values reach the server.
            if (!agreementStr.equals("") && !agreementStr.equals("no")) {
                params.put("exclusivity_agreement", agreementStr);
            }
            if (!agentFeeStr.equals("") && !agentFeeStr.equals("no")) {
                params.put("brokerage_fee", agentFeeStr);
            }

            if (!propertyAmenitiesStr.equals("")) {
                params.put("property_amenities", propertyAmenitiesStr);
            }
            if (!propertyTypeIDStr.equals("")) {
                params.put("property_type", propertyTypeIDStr);
            }
        }
        Call<ResponseBody> call = webserviceInterface.searchProperty(params);
        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // update views directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Only status 200 is parsed; another 2xx code falls through with no action.
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject responseObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            // org.json's getString turns a JSON boolean into its text, so both
                            // true and "true" pass this test.
                            if (responseObject.getString("success").equals("true")) {
                                parseCommonSearchPropertiesListData(calling_for, responseObject, "");
                            } else {
                                if (responseObject.getString("success").equals("false")) {
                                    // The server may send error as an object or an array; for an
                                    // array the first entry's message is shown.
                                    Object errorObject = responseObject.get("error");
                                    if (errorObject instanceof JSONObject) {
                                        DialogConstant.showMessageFromServer(getActivity(), responseObject.getJSONObject("error").getString("message"));
                                    } else if (errorObject instanceof JSONArray) {
                                        DialogConstant.showMessageFromServer(getActivity(), responseObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                    }
                                }
                            }
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }
                } else {
                    // Non-2xx replies go to the shared helper, and the try block keeps any
                    // exception it throws from escaping the callback.
                    if (!response.isSuccessful()) {
                        CustomProgressBar.hideLoader();
                        try {
                            HelperMethods.responseNotSuccessful(response, getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(getActivity(), HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /**
     * Replaces the current results: removes old markers and items, empties DataHolder, wipes the
     * map for "remove_polygon", reads the property array, builds a PropertyBean per row, adds
     * unblocked ones to DataHolder and the cluster manager, reclusters, updates the count label
     * and lets makeMarkers move the camera. zipCode carries the typed address for address searches
     * and is "" otherwise.
     */
    private void parseCommonSearchPropertiesListData(String calling_for, JSONObject commonSearchPropertiesListObject, String zipCode) {
        try {
            if (mClusterManager != null) {
                // Each old bean's marker is dropped from the marker collection before the items
                // are cleared, so pins from the previous response do not stay on the map.
                for (int j = 0; j < DataHolder.getData().size(); j++) {
                    mClusterManager.getMarkerCollection().remove(mCustomClusterRenderer.getMarker(DataHolder.getData().get(j)));
                }
                mClusterManager.clearItems();
                mClusterManager.cluster();
            }

            // DataHolder is a static list also read by the filter menu handler, the block callback
            // and onActivityResult, so it is emptied here before refilling.
            if (DataHolder.hasData()) {
                DataHolder.getData().clear();
            }
            // Leaving draw mode clears the whole map, which removes the polygon overlay and its
            // red corner markers, and resets isPolygonDraw so a new shape can be drawn later.
            if (calling_for.equalsIgnoreCase("remove_polygon")) {
                googleMapObject.clear();
                isPolygonDraw = false;
            }

            JSONArray propertyListArray = null;
            // Address results come from SearchByAddress through DataHolder.mAddress with the list
            // nested one level deeper under data.data. They also reset bound_flag so makeMarkers
            // zooms to the new result.
            if (calling_for.equalsIgnoreCase("address")) {
                try {
                    propertyListArray = commonSearchPropertiesListObject.getJSONObject("data").optJSONArray("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bound_flag = false;
                not_first_time = false;
            } else {
                try {
                    propertyListArray = commonSearchPropertiesListObject.getJSONArray("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // If neither path yields an array, this loop throws and the outer catch ends the parse
            // with the previous count label still shown.
            for (int i = 0; i < propertyListArray.length(); i++) {
                try {
                    JSONObject obj = propertyListArray.getJSONObject(i);
                    // A fresh bean per row; the field only holds the row currently being built.
                    commonSearchPropertiesListModel = new PropertyBean();

                    // Each text field is copied only when present, not the literal "null" (what
                    // getString returns for JSON null) and not empty, so such values leave the
                    // bean's field untouched.
                    if (obj.has("id") && !obj.getString("id").equalsIgnoreCase("null") && !obj.getString("id").equalsIgnoreCase("")) {
                        commonSearchPropertiesListModel.setId(obj.getString("id"));
                        // A row whose id equals the selected property_id is marked clicked, so the
                        // selection survives a refresh.
                        if (obj.getString("id").equals(property_id)) {
                            commonSearchPropertiesListModel.setClicked(true);
                        } else {
                            commonSearchPropertiesListModel.setClicked(false);
                        }
                    }
                    if (obj.has("hasShowings") && !obj.getString("hasShowings").equalsIgnoreCase("null") && !obj.getString("id").equalsIgnoreCase("")) {
                        commonSearchPropertiesListModel.setHasShowings(obj.optInt("hasShowings"));
                    }
                    // Block and favourite fall back to "no" when the value is null or empty, which
                    // keeps the row on the map and shows the unliked icon.
                    if (obj.has("block")) {
                        if (!obj.getString("block").equalsIgnoreCase("null") && !obj.getString("block").equalsIgnoreCase("")) {
                            commonSearchPropertiesListModel.setBlock(obj.getString("block"));
                        } else {
                            commonSearchPropertiesListModel.setBlock("no");
                        }
                    }
                    if (obj.has("favorite")) {
                        if (!obj.getString("favorite").equalsIgnoreCase("null") && !obj.getString("favorite").equalsIgnoreCase("")) {
                            commonSearchPropertiesListModel.setFavorite(obj.getString("favorite"));
                        } else {
                            commonSearchPropertiesListModel.setFavorite("no");
                        }
                    }
                    if (obj.has("agent_id") && !obj.getString("agent_id").equalsIgnoreCase("null") && !obj.getString("agent_id").equalsIgnoreCase("")) {
                        commonSearchPropertiesListModel.setAgentId(obj.getString("agent_id"));
                    }

                    if (obj.has("property_name") && !obj.getString("property_name").equalsIgnoreCase("null") && !obj.getString("property_name").equalsIgnoreCase("")) {
                        commonSearchPropertiesListModel.setPropertyName(obj.getString("property_name"));
                    }
                    if (obj.has("unit") && !obj.getString("unit").equalsIgnoreCase("null") && !obj.getString("unit").equalsIgnoreCase("")) {
                        commonSearchPropertiesListModel.setUnit(obj.getString("unit"));
                    }
                    if (obj.has("monthly_rent") && !obj.getString("monthly_rent").equalsIgnoreCase("null") && !obj.getString("monthly_rent").equalsIgnoreCase("")) {
                        commonSearchPropertiesListModel.setMonthlyRent(obj.getString("monthly_rent"));
                    }

                    if (obj.has("address1") && !obj.getString("address1").equalsIgnoreCase("null") && !obj.getString("address1").equalsIgnoreCase("")) {
                        commonSearchPropertiesListModel.setAddress1(obj.getString("address1"));
                    }
                    if (obj.has("address2") && !obj.getString("address2").equalsIgnoreCase("null") && !obj.getString("address2").equalsIgnoreCase("")) {
                        commonSearchPropertiesListModel.setAddress2(obj.getString("address2"));
                    }
                    if (obj.has("city") && !obj.getString("city").equalsIgnoreCase("null") && !obj.getString("city").equalsIgnoreCase("")) {
                        commonSearchPropertiesListModel.setCity(obj.getString("city"));
                    }
                    if (obj.has("state") && !obj.getString("state").equalsIgnoreCase("null") && !obj.getString("state").equalsIgnoreCase("")) {
                        commonSearchPropertiesListModel.setState(obj.getString("state"));
                    }
                    if (obj.has("country") && !obj.getString("country").equalsIgnoreCase("null") && !obj.getString("country").equalsIgnoreCase("")) {
                        commonSearchPropertiesListModel.setCountry(obj.getString("country"));
                    }
                    if (obj.has("zip_code") && !obj.getString("zip_code").equalsIgnoreCase("null") && !obj.getString("zip_code").equalsIgnoreCase("")) {
                        commonSearchPropertiesListModel.setZipCode(obj.getString("zip_code"));
                    }

                    if (obj.has("no_bedroom") && !obj.getString("no_bedroom").equalsIgnoreCase("null") && !obj.getString("no_bedroom").equalsIgnoreCase("")) {
                        commonSearchPropertiesListModel.setNoBedroom(obj.getString("no_bedroom"));
                    }
                    if (obj.has("no_bathroom") && !obj.getString("no_bathroom").equalsIgnoreCase("null") && !obj.getString("no_bathroom").equalsIgnoreCase("")) {
                        commonSearchPropertiesListModel.setNoBathroom(obj.getString("no_bathroom"));
                    }

                    if (obj.has("available_beginning_date") && !obj.getString("available_beginning_date").equalsIgnoreCase("null") && !obj.getString("available_beginning_date").equalsIgnoreCase("")) {
                        commonSearchPropertiesListModel.setAvailableBeginningDate(obj.getString("available_beginning_date"));
                    }
                    if (obj.has("active_until") && !obj.getString("active_until").equalsIgnoreCase("null") && !obj.getString("active_until").equalsIgnoreCase("")) {
                        commonSearchPropertiesListModel.setActive_until(obj.getString("active_until"));
                    }

                    if (obj.has("brokerage_fee") && !obj.getString("brokerage_fee").equalsIgnoreCase("null") && !obj.getString("brokerage_fee").equalsIgnoreCase("")) {
                        commonSearchPropertiesListModel.setBrokerageFee(obj.getString("brokerage_fee"));
                    }
                    // Missing or null coordinates become "", and the parseDouble calls below then
                    // throw NumberFormatException, so that row is skipped by the per-row catch
                    // rather than placed at a default spot.
                    if (obj.has("lat")) {
                        if (!obj.getString("lat").equalsIgnoreCase("null") && !obj.getString("lat").equalsIgnoreCase("")) {
                            commonSearchPropertiesListModel.setLatitude(obj.getString("lat"));
                        } else {
                            commonSearchPropertiesListModel.setLatitude("");
                        }
                    }
                    if (obj.has("long")) {
                        if (!obj.getString("long").equalsIgnoreCase("null") && !obj.getString("long").equalsIgnoreCase("")) {
                            commonSearchPropertiesListModel.setLongitude(obj.getString("long"));
                        } else {
                            commonSearchPropertiesListModel.setLongitude("");
                        }
                    }
                    if (obj.has("status") && !obj.getString("status").equalsIgnoreCase("null") && !obj.getString("status").equalsIgnoreCase("")) {
                        commonSearchPropertiesListModel.setStatus(obj.getString("status"));
                    }

                    if (obj.has("exclusivity_agreement") && !obj.getString("exclusivity_agreement").equalsIgnoreCase("null") && !obj.getString("exclusivity_agreement").equalsIgnoreCase("")) {
                        commonSearchPropertiesListModel.setExclusivityAgreement(obj.getString("exclusivity_agreement"));
                    }

                    if (obj.has("propertyTypeName") && !obj.getString("propertyTypeName").equalsIgnoreCase("null") && !obj.getString("propertyTypeName").equalsIgnoreCase("")) {
                        commonSearchPropertiesListModel.setPropertyTypeName(obj.getString("propertyTypeName"));
                    }

                    if (obj.has("propertyDescription") && !obj.getString("propertyDescription").equalsIgnoreCase("null") && !obj.getString("propertyDescription").equalsIgnoreCase("")) {
                        commonSearchPropertiesListModel.setPropertyDescription(obj.getString("propertyDescription"));
                    }

                    if (obj.has("hide_address") && !obj.getString("hide_address").equalsIgnoreCase("null") && !obj.getString("hide_address").equalsIgnoreCase("")) {
                        commonSearchPropertiesListModel.setHide_address(obj.getString("hide_address"));
                    }


                    // These counters are not per property: whichever parsed row carries them last
                    // sets the label values, and rows without them keep the previous values.
                    if (obj.has("currentProperty") && !obj.getString("currentProperty").equalsIgnoreCase("null") && !obj.getString("currentProperty").equalsIgnoreCase("")) {
                        currentProperty = obj.getString("currentProperty");
                    }
                    if (obj.has("totalProperty") && !obj.getString("totalProperty").equalsIgnoreCase("null") && !obj.getString("totalProperty").equalsIgnoreCase("")) {
                        totalProperty = obj.getString("totalProperty");
                    }


                    // Every branch below sets this list, possibly empty, so showAddressOFMarker
                    // can always ask for its size.
                    ArrayList<PropertyImagesBean> arrayImages = new ArrayList<>();
                    if (obj.has("propertyImages")) {
                        JSONArray propertyImagesArray = obj.getJSONArray("propertyImages");
                        int propertyImagesSize = propertyImagesArray.length();
                        if (propertyImagesSize > 0) {
                            PrintLog.e("syreza", "Number Of Items In Response is greater than 0 Index  " + i);
                            for (int j = 0; j < propertyImagesSize; j++) {
                                PrintLog.e("syreza", "Iterating Number Of Items In Response is greater than FOR MAIN Index  " + i + " FOr Inside Index " + j);
                                JSONObject imageObject = propertyImagesArray.getJSONObject(j);
                                PropertyImagesBean imagesModel = new PropertyImagesBean();
                                if (imageObject.has("id")) {
                                    imagesModel.setId(imageObject.getString("id"));
                                }
                                if (imageObject.has("imageUrl")) {
                                    // Marks the entry as a server image so its URL is loaded
                                    // remotely.
                                    imagesModel.setType("IMAGE_TYPE_SERVER");
                                    imagesModel.setImageUrl(imageObject.getString("imageUrl"));
                                }
                                if (imageObject.has("name")) {
                                    imagesModel.setProperty_name(imageObject.getString("name"));
                                }

                                /*
                                 * Make Image Selected TAG Start
                                 */
                                if (imageObject.has("image_flag")) {
                                    // image_flag 1 marks the selected image; any other value, or a
                                    // missing key with the bean's default, leaves it unselected.
                                    imagesModel.setImage_flag(imageObject.optInt("image_flag"));
                                }
                                if (imagesModel.getImage_flag() == 1) {
                                    imagesModel.setSelected(true);
                                } else {
                                    imagesModel.setSelected(false);
                                }
                                /*
                                 * Make Image Selected TAG End
                                 */
                                arrayImages.add(imagesModel);
                            }
                            commonSearchPropertiesListModel.setPropertyImages(arrayImages);
                        } else {
                            PrintLog.e("syreza", "Number Of Items In Response is less than 0 Index  " + i);
                            commonSearchPropertiesListModel.setPropertyImages(arrayImages);
                        }
                        PrintLog.e("syreza", "==================================================================================================================================================================================================================================================================================");
                    } else {
                        PrintLog.e("syreza", "No property Images TAG for Index  " + i);
                        commonSearchPropertiesListModel.setPropertyImages(arrayImages);
                    }

                    // The agent list is set only when the "allAgent" key exists;
                    // showAddressOFMarker checks it to decide whether an agent may schedule a
                    // showing. Null or empty agent fields become "" here, compared
                    // case-sensitively.
                    if (obj.has("allAgent")) {
                        JSONArray allAgentsArray = obj.getJSONArray("allAgent");
                        ArrayList<AgentShowingAndContactBean> arrayAgents = new ArrayList<>();
                        for (int A = 0; A < allAgentsArray.length(); A++) {
                            JSONObject agentObject = allAgentsArray.getJSONObject(A);
                            AgentShowingAndContactBean allAgentList = new AgentShowingAndContactBean();
                            if (agentObject.has("id")) {
                                if (!agentObject.getString("id").equals("null") && !agentObject.getString("id").equals("")) {
                                    allAgentList.setId(agentObject.getString("id"));
                                } else {
                                    allAgentList.setId("");
                                }
                            }
                            if (agentObject.has("role")) {
                                if (!agentObject.getString("role").equals("null") && !agentObject.getString("role").equals("")) {
                                    allAgentList.setRole(agentObject.getString("role"));
                                } else {
                                    allAgentList.setRole("");
                                }
                            }
                            if (agentObject.has("first_name")) {
                                if (!agentObject.getString("first_name").equals("null") && !agentObject.getString("first_name").equals("")) {
                                    allAgentList.setFirst_name(agentObject.getString("first_name"));
                                } else {
                                    allAgentList.setFirst_name("");
                                }
                            }
                            if (agentObject.has("last_name")) {
                                if (!agentObject.getString("last_name").equals("null") && !agentObject.getString("last_name").equals("")) {
                                    allAgentList.setLast_name(agentObject.getString("last_name"));
                                } else {
                                    allAgentList.setLast_name("");
                                }
                            }
                            if (agentObject.has("profile_image")) {
                                if (!agentObject.getString("profile_image").equals("null") && !agentObject.getString("profile_image").equals("")) {
                                    allAgentList.setProfile_image(agentObject.getString("profile_image"));
                                } else {
                                    allAgentList.setProfile_image("");
                                }
                            }
                            if (agentObject.has("profileImageUrl")) {
                                if (!agentObject.getString("profileImageUrl").equals("null") && !agentObject.getString("profileImageUrl").equals("")) {
                                    allAgentList.setProfileImageUrl(agentObject.getString("profileImageUrl"));
                                } else {
                                    allAgentList.setProfileImageUrl("");
                                }
                            }
                            arrayAgents.add(allAgentList);
                        }
                        commonSearchPropertiesListModel.setAllAgentsArrayList(arrayAgents);
                    }

                    // The cluster manager places items by this LatLng; strings "40.71" and
                    // "-74.00" give LatLng(40.71, -74.0).
                    commonSearchPropertiesListModel.setPosition(new LatLng(Double.parseDouble(commonSearchPropertiesListModel.getLatitude()), Double.parseDouble(commonSearchPropertiesListModel.getLongitude())));
                    // Only beans whose block is "no" reach DataHolder and the cluster manager;
                    // blocked rows are parsed and then dropped.
                    if (commonSearchPropertiesListModel.getBlock().equals("no")) {
                        DataHolder.getData().add(commonSearchPropertiesListModel);
                        mClusterManager.addItem(commonSearchPropertiesListModel);
                    }

                } catch (JSONException | NumberFormatException je) {
                    PrintLog.e("syreza", "Some exception Renter Search Properties " + je.toString());
                    je.printStackTrace();
                }
            }
            // Clustering once after all adds renders the new set in a single pass.
            mClusterManager.cluster();
            if (DataHolder.getData().size() > 0) {
                // With currentProperty "25" and totalProperty "120" the label reads "25 of 120
                // shown".
                propertyCount.setText(currentProperty + " of " + totalProperty + " shown");
                // If the typed address text equals the first result's zip code ignoring case, say
                // "10001" against "10001", the camera mode is "zipcode"; otherwise the original
                // trigger is passed on.
                if (zipCode.equalsIgnoreCase(DataHolder.getData().get(0).getZipCode())) {
                    makeMarkers("zipcode");
                } else {
                    makeMarkers(calling_for);
                }
            } else {
                propertyCount.setText("No property found");
                makeMarkers(calling_for);
            }
            // Only address searches warn about an empty result; panning to an empty area just
            // shows "No property found".
            if (calling_for.equalsIgnoreCase("address")) {
                if (DataHolder.getData().size() <= 0) {
                    DialogConstant.showDialogForValidation(getActivity(), "Sorry! No properties available within your search criteria.");
                }
            }
        } catch (Exception e) {
            PrintLog.e("syreza", "Some exception Renter OUTER" + e.toString());
            e.printStackTrace();
        }

    }

    @Override
    public void onCameraIdle() {
        if (lat != googleMapObject.getCameraPosition().target.latitude || lon != googleMapObject.getCameraPosition().target.longitude) {
            lat = googleMapObject.getCameraPosition().target.latitude;
            lon = googleMapObject.getCameraPosition().target.longitude;
            callFreshListingAPI("camera_movement");
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMapObject = googleMap;
        googleMapObject.clear();
        googleMapObject.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

        mClusterManager = new ClusterManager<>(getActivity(), googleMapObject);
        mCustomClusterRenderer = new CustomClusterRenderer(getActivity(), googleMapObject, mClusterManager);
        mCustomClusterRenderer.setMinClusterSize(1);
        mClusterManager.setRenderer(mCustomClusterRenderer);

        // Routing marker taps through the cluster manager is what makes the item and cluster
        // listeners below fire.
        googleMapObject.setOnMarkerClickListener(mClusterManager);
        googleMapObject.setOnMapClickListener(this);

        googleMapObject.setOnCameraIdleListener(this);
        // Keeps the camera from zooming out below level 3.
        googleMapObject.setMinZoomPreference(3f);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (mGoogleApiClient == null) {
                    buildGoogleApiClient();
                }
                googleMapObject.setMyLocationEnabled(true);
                // Built-in zoom controls are hidden; the screen's own buttons sit over the map.
                googleMapObject.getUiSettings().setZoomControlsEnabled(false);
            }
        } else {
            if (mGoogleApiClient == null) {
                buildGoogleApiClient();
            }
            googleMapObject.setMyLocationEnabled(true);
            googleMapObject.getUiSettings().setZoomControlsEnabled(false);
        }

        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<PropertyBean>() {
            @Override
            public boolean onClusterItemClick(PropertyBean item) {
                // A pin tap records the selection and opens the panel; returning true stops the
                // map's default marker handling such as its info window.
                item.setClicked(true);
                property_id = item.getId();
                showAddressOFMarker(item, mCustomClusterRenderer);
                return true;
            }
        });

        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<PropertyBean>() {
            @Override
            public boolean onClusterClick(Cluster<PropertyBean> cluster) {
                // A cluster tap fits the camera around all its members with 100 px padding,
                // instantly rather than animated. newLatLngBounds can throw before the map has
                // been laid out, hence the catch. The camera move then reaches onCameraIdle, which
                // searches the new area.
                isClusterClicked = true;
                LatLngBounds.Builder builder = LatLngBounds.builder();
                for (ClusterItem item : cluster.getItems()) {
                    builder.include(item.getPosition());
                }
                final LatLngBounds bounds = builder.build();
                try {
                    googleMapObject.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mClusterManager != null) {
                    mClusterManager.cluster();
                }
                return true;
            }
        });

        // Centres on the known fix at zoom 14 over 3000 ms and stores that target for the
        // onCameraIdle comparison.
        if (mLastLocation != null) {
            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()), 14);
            googleMapObject.animateCamera(center, 3000, null);
            lat = mLastLocation.getLatitude();
            lon = mLastLocation.getLongitude();
        }
    }

    @Override
    public void onMapClick(LatLng point) {

        if (!isPolygonDraw) {
            // Points are collected only while scrolling is disabled (polygon drawing mode)
            if (!googleMapObject.getUiSettings().isScrollGesturesEnabled()) {
                if (arrayPoints.size() < 4) {
                    // The marker is tagged with its index before the point is added, so corners
                    // are tagged 0 to 3 in tap order.
                    googleMapObject.addMarker(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.mipmap.red_marker))).setTag(arrayPoints.size());
                    // The old overlay goes away before the new point is stored so
                    // countPolygonPoints draws a single updated shape.
                    if (polygon != null) {
                        polygon.remove();
                    }
                    arrayPoints.add(point);
                }
                countPolygonPoints();
                // Exactly four corners start the polygon search and lock the shape via
                // isPolygonDraw.
                if (arrayPoints.size() == 4) {
                    callFreshListingAPI("filter_by_polygon");
                    isPolygonDraw = true;
                }

            }
        }

        // Any map tap turns the previously selected pin back to blue and forgets the selection.
        try {
            if (previous_modal != null) {
                Marker mMarker = mCustomClusterRenderer.getMarker(previous_modal);
                if (mMarker != null) {
                    mMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_blue));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        property_id = "-1";
        relativeLayoutAddressInfo.setVisibility(View.GONE);
    }

    /**
     * Adds no markers itself; it re-attaches the cluster manager as the marker click listener and,
     * once per bound_flag cycle, may zoom to the first result. Only "zipcode" and "address" modes
     * move the camera (zoom 14, 300 ms); other modes just set bound_flag, so after the first
     * non-empty result only an address search, which resets the flag, recentres.
     */
    private void makeMarkers(String calling_for) {

        googleMapObject.setOnMarkerClickListener(mClusterManager);
        if (DataHolder.getData().size() > 0) {
            if (!bound_flag) {
                if (calling_for.equalsIgnoreCase("zipcode")) {
                    CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(DataHolder.getData().get(0).getLatitude()), Double.parseDouble(DataHolder.getData().get(0).getLongitude())), 14);
                    googleMapObject.animateCamera(center, 300, null);


                } else {
                    if (calling_for.equalsIgnoreCase("address")) {
                        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(DataHolder.getData().get(0).getLatitude()), Double.parseDouble(DataHolder.getData().get(0).getLongitude())), 14);
                        googleMapObject.animateCamera(center, 300, null);

                    }
                }
                bound_flag = true;
            }
        }
    }

    /**
     * Draws a polygon from the one to four stored points with a thin outline and a fill; the
     * eight-digit fill string carries an alpha component, so the shaded area stays see-through
     * over the map. Each call adds a new overlay, which is why callers remove the previous one
     * first.
     */
    public void countPolygonPoints() {
        if (arrayPoints.size() > 0 && arrayPoints.size() <= 4) {
            PolygonOptions options = new PolygonOptions();
            options.addAll(arrayPoints);
            options.strokeColor(Color.parseColor("#59C5D7"));
            options.strokeWidth(3);
            options.fillColor(Color.parseColor("#7859C5D7"));
            polygon = googleMapObject.addPolygon(options);
        }
    }

    /**
     * Fills and opens the info panel for one property: recolours the previous pin blue and this
     * one pink, writes address, date, rent and room text, loads the first image, sets block and
     * favourite icons, sets button visibility by user role and rewires each panel button for this
     * property.
     */
    private void showAddressOFMarker(final PropertyBean model, CustomClusterRenderer mCustomClusterRenderer) {
        final String propertyIdStr = model.getId();

        /* Change the marker icon when it is selected (show pink color marker on click and others show blue color marker) Start */
        try {
            if (previous_modal != null) {
                Marker mMarker = mCustomClusterRenderer.getMarker(previous_modal);
                if (mMarker != null) {
                    mMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_blue));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // previous_modal only moves when this property has a drawn marker; otherwise the
            // earlier pin stays recorded as selected.
            Marker mMarker = mCustomClusterRenderer.getMarker(model);
            if (mMarker != null) {
                mMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_pink));
                previous_modal = model;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        /*Change the marker icon when it is selected (show pink color marker on click and others show blue color marker) End */



        /*
         * Generate INFO DIALOG ////////////////////// Start
         */
        propertyTypeAndAddress1.setText(HelperMethods.makeFirstLetterUpperCase(model.getPropertyName()));

        // The logged-in user's id is compared with the property's agent ids below to decide
        // whether an agent may schedule a showing.
        String user_id = syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_ID);
        String hide_address = "no";
        // hide_address "yes" limits the line to the city for renters and guests, while agents
        // still see address1; missing, blank or "null" values count as "no".
        if (model.getHide_address() != null && !model.getHide_address().trim().equals("") && !model.getHide_address().trim().equals("null")) {
            hide_address = model.getHide_address();
        }
        if (hide_address.equals("yes")) {

            if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                propertyTypeAndAddress.setText(HelperMethods.makeFirstLetterUpperCase(model.getAddress1()));
            } else {
                propertyTypeAndAddress.setText(HelperMethods.makeFirstLetterUpperCase(model.getCity()));
            }

        } else {
            propertyTypeAndAddress.setText(HelperMethods.makeFirstLetterUpperCase(model.getAddress1()));
        }
        // DateFormatter converts the stored date for display; the label reads "Availability "
        // followed by that text.
        textViewDate.setText("Availability " + DateFormatter.getFormattedDateForApplication(model.getAvailableBeginningDate()));
        // Rent is shown as stored, so "2500" appears as "$ 2500".
        textViewAmnt.setText("$ " + model.getMonthlyRent());

        // Numeric counts get a prefix, "2" becoming "x 2", while "any" and "studio" are shown as
        // words. The bedroom and bathroom values must be non-null here.
        if (!model.getNoBedroom().equalsIgnoreCase("any") && !model.getNoBedroom().equalsIgnoreCase("studio")) {
            textViewBedroom.setText("x " + model.getNoBedroom());
        } else {
            textViewBedroom.setText(model.getNoBedroom());
        }

        if (!model.getNoBathroom().equalsIgnoreCase("any") && !model.getNoBathroom().equalsIgnoreCase("studio")) {
            textViewBathroom.setText("x " + model.getNoBathroom());
        } else {
            textViewBathroom.setText(model.getNoBathroom());
        }

        /*
         * Brokerage flag for NoBrokerage
         */
        if (model.getBrokerageFee().equals("yes") || model.getBrokerageFee().equals("enable")) {
            noBrokerage.setVisibility(View.VISIBLE);
        } else {
            noBrokerage.setVisibility(View.GONE);
        }


        /*
         * Show the property's first image
         */
        Glide.with(getActivity()).clear(imageOfProperty);
        imageOfProperty.setImageResource(R.mipmap.default_property);
        // Only the first image is used; an empty URL or empty list keeps the default picture.
        if (model.getPropertyImages().size() != 0) {
            if (!model.getPropertyImages().get(0).getImageUrl().equals("")) {
                PrintLog.e("get Images is not blank", "");
                try {
                    // Glide fetches asynchronously, keeps the default as placeholder and
                    // centre-crops; any exception is swallowed so the default stays.
                    Glide.with(getActivity()).load(model.getPropertyImages().get(0).getImageUrl())
                            .apply(new RequestOptions().dontAnimate().centerCrop().placeholder(R.mipmap.default_property))
                            .into(imageOfProperty);
                } catch (Exception ignored) {
                }
            } else {
                PrintLog.e("get Images is  blank", "");
                Glide.with(getActivity()).clear(imageOfProperty);
                imageOfProperty.setImageResource(R.mipmap.default_property);
            }
        } else {
            PrintLog.e("Getting  Images array list SIZE ==  0", "==Property ID===" + model.getId());
            Glide.with(getActivity()).clear(imageOfProperty);
            imageOfProperty.setImageResource(R.mipmap.default_property);
        }

        /*
         * Block property start
         */
        if (model.getBlock().equals("no")) {
            blockProperty.setImageResource(R.mipmap.not_blocked_property);
        } else {
            blockProperty.setImageResource(R.mipmap.block_property);
        }
        /*
         * Block property end
         */

        /*
         * Favorite and unfavorite property start
         */
        if (model.getFavorite().equals("no")) {
            imageViewFavUnfav.setImageResource(R.mipmap.unlike_property);
        } else {
            imageViewFavUnfav.setImageResource(R.mipmap.like_property);
        }
        /*
         * Favorite and unfavorite property end
         */


        /*
         * Join Showing code start
         */
        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
            for (int i = 0; i < model.getAllAgentsArrayList().size(); i++) {
                if (model.getAllAgentsArrayList().get(i).getId().equalsIgnoreCase(user_id)) {
                    joinShowing.setVisibility(View.VISIBLE);
                    blockProperty.setVisibility(View.GONE);
                    imageViewFavUnfav.setVisibility(View.GONE);
                    break;
                } else {
                    joinShowing.setVisibility(View.GONE);
                    blockProperty.setVisibility(View.GONE);
                    imageViewFavUnfav.setVisibility(View.GONE);
                }
            }
        } else {
            // Renters see all three buttons; guests fall through with visibility unchanged from
            // the layout or the previously opened pin.
            if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                joinShowing.setVisibility(View.VISIBLE);
                blockProperty.setVisibility(View.VISIBLE);
                imageViewFavUnfav.setVisibility(View.VISIBLE);
            }
        }

        blockProperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                } else {
                    if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                        Intent intent = new Intent(getActivity(), AgentListForJoinShowing.class);
                        startActivity(intent);
                        HelperMethods.animateRightToLeft(getActivity());
                    } else {
                        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                            DialogConstant.showLoginDialogToGuestUser(getActivity());
                        }
                    }
                }
            }
        });
        // The panel becomes visible only after every field above has been filled.
        relativeLayoutAddressInfo.setVisibility(View.VISIBLE);
        /* Block property start BB */
        blockProperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                    DialogConstant.showLoginDialogToGuestUser(getActivity());
                } else {
                    if (CheckInternet.isInternetOn(getActivity())) {
                        callBlockWebService(propertyIdStr, model);
                    } else {
                        DialogConstant.showInternetNotWorking(getActivity());
                    }
                }
            }
        });
        /* Block property start End */

        /* Favorite and unfavorite property Start */
        imageViewFavUnfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                    DialogConstant.showLoginDialogToGuestUser(getActivity());
                } else {
                    if (CheckInternet.isInternetOn(getActivity())) {
                        callFavoriteWebService(propertyIdStr, model);
                    }
                }
            }
        });
        /* Favorite and unfavorite property end BB */


        viewDetailsOfProperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PropertyDetailActivity.class);
                if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                    intent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.AGENT_LIST.getKey());
                } else {
                    if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                        intent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                    } else {
                        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                            intent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                        }
                    }
                }
                intent.putExtra(IntentKeys.PROPERTY_ID.getKey(), propertyIdStr);
                startActivityForResult(intent, 205);
                HelperMethods.animateRightToLeft(getActivity());
            }
        });

        // The property image opens the same detail screen with the same role-based extras.
        imageOfProperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PropertyDetailActivity.class);
                if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                    intent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.AGENT_LIST.getKey());
                } else {
                    if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                        intent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                    } else {
                        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                            intent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.RENTER_LIST.getKey());
                        }
                    }
                }
                intent.putExtra(IntentKeys.PROPERTY_ID.getKey(), propertyIdStr);
                startActivityForResult(intent, 205);
                HelperMethods.animateRightToLeft(getActivity());
            }
        });
        /*
         * SCHEDULE SHOWING OPEN FLOW
         */
        joinShowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                    Intent intent = new Intent(getActivity(), SeeExistingShowingActivity.class);
                    intent.putExtra(IntentKeys.AGENT_ID.getKey(), syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_ID));
                    intent.putExtra(IntentKeys.PROPERTY_ID.getKey(), propertyIdStr);
                    intent.putExtra(IntentKeys.COMING_FROM.getKey(), IntentKeys.COMING_FROM_AGENT_LIST.getKey());
                    startActivityForResult(intent, PropertyDetailActivity.REQ_COE_FOR_JOIN_SHOWING);
                    HelperMethods.animateRightToLeft(getActivity());
                } else {
                    if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_GUEST.getKey())) {
                        DialogConstant.showLoginDialogToGuestUser(getActivity());
                    } else {
                        if (syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE).equals(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                            Intent intent = new Intent(getActivity(), AgentListForJoinShowing.class);
                            intent.putExtra(IntentKeys.PROPERTY_ID.getKey(), propertyIdStr);
                            startActivity(intent);
                            HelperMethods.animateRightToLeft(getActivity());
                        }
                    }
                }
            }
        });

        /*
         * Generate INFO DIALOG  ///////// END
         */
    }

    /**
     * Sends the opposite of the bean's current favourite: "yes" becomes "no", and "no" or any
     * other value becomes "yes". On success the bean takes the value the server returns, the heart
     * icon is updated and the pin icon is reset, staying pink only while this property is still
     * the selected one.
     */
    private void callFavoriteWebService(final String propertyId, final PropertyBean propertyObject) {
        CustomProgressBar.showProgressOnNetworkCall(getActivity());
        WebServiceInterface webserviceInterface = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("property_id", RequestBody.create(Constants.MULTI_PART_FORM_DATA, propertyId));

        // Example: a bean with favorite "no" sends favorite=yes.
        if (propertyObject.getFavorite().equalsIgnoreCase("yes")) {
            params.put("favorite", RequestBody.create(Constants.MULTI_PART_FORM_DATA, "no"));
        } else {
            params.put("favorite", RequestBody.create(Constants.MULTI_PART_FORM_DATA, "yes"));
        }

        Call<ResponseBody> call = webserviceInterface.favoriteProperty(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject responseObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (responseObject.getString("success").equals("true")) {
                                JSONObject dataObject = responseObject.getJSONObject("data");
                                String favorite = dataObject.getString("favorite");

                                // The server's value, not the requested one, is stored, so the
                                // icon always matches what the server confirmed.
                                propertyObject.setFavorite(favorite);
                                if (propertyObject.getFavorite().equals("no")) {
                                    imageViewFavUnfav.setImageResource(R.mipmap.unlike_property);
                                } else {
                                    imageViewFavUnfav.setImageResource(R.mipmap.like_property);
                                }

                                Marker mMarker = mCustomClusterRenderer.getMarker(propertyObject);
                                if (mMarker != null) {
                                    // Keeps the pink-for-selected, blue-otherwise rule tied to
                                    // property_id after the icon refresh.
                                    mMarker.setIcon(BitmapDescriptorFactory.fromResource(propertyObject.getId().equals(property_id) ? R.mipmap.map_pin_pink : R.mipmap.map_pin_blue));
                                }

                            } else {
                                if (responseObject.getString("success").equals("false")) {
                                    Object errorObject = responseObject.get("error");
                                    if (errorObject instanceof JSONObject) {
                                        DialogConstant.showMessageFromServer(getActivity(), responseObject.getJSONObject("error").getString("message"));
                                    } else if (errorObject instanceof JSONArray) {
                                        DialogConstant.showMessageFromServer(getActivity(), responseObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                    }
                                }
                            }
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }
                } else {
                    if (!response.isSuccessful()) {
                        CustomProgressBar.hideLoader();
                        try {
                            HelperMethods.responseNotSuccessful(response, getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(getActivity(), HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /**
     * Always sends block=yes; this screen has no unblock path. On success the property leaves the
     * map, the cluster manager and DataHolder, and the panel closes.
     */
    private void callBlockWebService(final String propertyId, final PropertyBean propertyObject) {
        CustomProgressBar.showProgressOnNetworkCall(getActivity());
        WebServiceInterface webserviceInterface = ApiFactory.getRetrofitClientWithHeader(getActivity()).create(WebServiceInterface.class);
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("property_id", RequestBody.create(Constants.MULTI_PART_FORM_DATA, propertyId));
        params.put("block", RequestBody.create(Constants.MULTI_PART_FORM_DATA, "yes"));

        Call<ResponseBody> call = webserviceInterface.blockProperty(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject responseObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (responseObject.getString("success").equals("true")) {
                                JSONObject dataObject = responseObject.getJSONObject("data");
                                dataObject.getString("block");
                                // The blocked property leaves the marker collection, the cluster
                                // manager and DataHolder, and the panel closes. Re-clustering runs only when
                                // properties remain.
                                mClusterManager.getMarkerCollection().remove(mCustomClusterRenderer.getMarker(propertyObject));
                                mClusterManager.removeItem(propertyObject);
                                DataHolder.getData().remove(propertyObject);
                                relativeLayoutAddressInfo.setVisibility(View.GONE);
                                if (DataHolder.getData().size() > 0) {
                                    // An empty mode makes makeMarkers leave the camera where it
                                    // is.
                                    makeMarkers("");
                                    mClusterManager.cluster();
                                }
                                PrintLog.e("syreza", "AFTER MARKER REMOVE>>>>>>>>>" + DataHolder.getData().size());

                            } else {
                                if (responseObject.getString("success").equals("false")) {
                                    Object errorObject = responseObject.get("error");
                                    if (errorObject instanceof JSONObject) {
                                        DialogConstant.showMessageFromServer(getActivity(), responseObject.getJSONObject("error").getString("message"));
                                    } else if (errorObject instanceof JSONArray) {
                                        DialogConstant.showMessageFromServer(getActivity(), responseObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                    }
                                }
                            }
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }
                } else {
                    if (!response.isSuccessful()) {
                        CustomProgressBar.hideLoader();
                        try {
                            HelperMethods.responseNotSuccessful(response, getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(getActivity(), HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewDrawPolygon:
                // Scroll gestures double as the draw-mode flag: enabled means not drawing.
                // Entering draw mode empties the points, removes any overlay and disables
                // scrolling so single taps become corners in onMapClick. isPolygonDraw is not
                // reset here, so after a finished shape the user must leave draw mode before
                // drawing again.
                if (googleMapObject.getUiSettings().isScrollGesturesEnabled()) {
                    if (arrayPoints != null) {
                        arrayPoints.clear();
                    }
                    if (polygon != null) {
                        polygon.remove();
                    }
                    isPolygonDrawOn = true;
                    imageViewDrawPolygon.setImageResource(R.mipmap.remove_polygon);
                    googleMapObject.getUiSettings().setScrollGesturesEnabled(false);
                } else {
                    // Leaving draw mode restores scrolling, removes the shape and its points, and
                    // sends a "remove_polygon" search, which uses the viewport and makes the parse
                    // wipe the map.
                    imageViewDrawPolygon.setImageResource(R.mipmap.polygon);
                    googleMapObject.getUiSettings().setScrollGesturesEnabled(true);
                    if (polygon != null) {
                        polygon.remove();
                    }
                    if (arrayPoints != null) {
                        arrayPoints.clear();
                    }
                    isPolygonDrawOn = false;
                    callFreshListingAPI("remove_polygon");
                }
                break;
            case R.id.imageViewEarthView:
                // Toggles terrain and satellite; the button icon shows the type the next tap
                // switches to.
                if (googleMapObject.getMapType() == GoogleMap.MAP_TYPE_TERRAIN) {
                    imageViewEarthView.setImageResource(R.mipmap.map);
                    googleMapObject.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                } else {
                    imageViewEarthView.setImageResource(R.mipmap.street);
                    googleMapObject.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                }
                break;
            case R.id.imageViewList:
                // The list screen receives the current polygon points, possibly an empty list; its
                // result is recognised by result code in onActivityResult.
                Intent intent = new Intent(getActivity(), SearchCommonPropertyList.class);
                Bundle mBundle = new Bundle();
                mBundle.putParcelableArrayList("corner_lat_lng", arrayPoints);
                intent.putExtra(IntentKeys.COMMON_LIST_DATA.getKey(), mBundle);
                startActivityForResult(intent, 202);
                HelperMethods.animateBottomToTop(getActivity());
                break;

            case R.id.imageViewMyLocation:
                // getLocation() returns whether a location provider is available. With permission
                // granted the camera goes to the last fix at zoom 14 over 3000 ms; without a fix
                // one is requested and the user taps again once it arrives. A missing permission
                // opens the settings dialog.
                if (getLocation()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            if (mLastLocation != null) {
                                CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()), 14);
                                googleMapObject.animateCamera(center, 3000, null);
                            } else {
                                locationService.getLocation();
                            }
                        } else {
                            showLocationPermissionMissingDialog();
                        }
                    } else if (mGoogleApiClient == null) {
                        buildGoogleApiClient();
                    }
                } else {
                    showLocationMissingDialog();
                }
                break;
            case R.id.imageViewStreetView:
                // Forces terrain and swaps which of the two map-type buttons is visible.
                googleMapObject.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                imageViewEarthView.setVisibility(View.VISIBLE);
                imageViewStreetView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Same uncancellable dialog layout as the location one, but its button opens this app's
     * details page in system settings so the user can grant location there. onStart or the
     * LocationService callback dismisses it once location works.
     */
    private void showLocationPermissionMissingDialog() {
        mPermissionMissingDialog = new Dialog(getActivity());
        mPermissionMissingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPermissionMissingDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mPermissionMissingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mPermissionMissingDialog.setCanceledOnTouchOutside(false);
        mPermissionMissingDialog.setCancelable(false);
        mPermissionMissingDialog.setContentView(R.layout.dialog_location);

        TextView button_cancel = (TextView) mPermissionMissingDialog.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The "package:" URI points the settings page at this app's own package name.
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NEW_TASK starts settings in its own task, while NO_HISTORY and
                // EXCLUDE_FROM_RECENTS keep that page out of the back stack and the recent apps
                // list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        mPermissionMissingDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        /* For common properties start */
        if (resultCode == SearchCommonPropertyList.RESULT_CODE_FOR_SEARCH_COMMON_PROPERTYLIST) {
            Bundle mBundle = intent.getBundleExtra("intentKey");
            try {
                mClusterManager.clearItems();
                DataHolder.setData(mBundle.getParcelableArrayList("justTest"));

                for (int i = 0; i < DataHolder.getData().size(); i++) {
                    PropertyBean mProperty = DataHolder.getData().get(i);
                    mProperty.setPosition(new LatLng(Double.parseDouble(DataHolder.getData().get(i).getLatitude()), Double.parseDouble(DataHolder.getData().get(i).getLongitude())));
                    mClusterManager.addItem(mProperty);
                    if (property_id.equalsIgnoreCase(mProperty.getId())) {
                        showAddressOFMarker(mProperty, mCustomClusterRenderer);
                    }
                }
                makeMarkers("");
                mClusterManager.cluster();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (resultCode == PropertyDetailActivity.RESULT_CODE_FOR_PROPERTY_DETAIL) {
            Bundle mBundle = intent.getBundleExtra("intentKey");
            try {
                PropertyBean commonSearchProperties = mBundle.getParcelable("propertyModel");
                for (int i = 0; i < DataHolder.getData().size(); i++) {
                    PropertyBean mProperty = DataHolder.getData().get(i);
                    if (commonSearchProperties.getId().equalsIgnoreCase(mProperty.getId())) {
                        showAddressOFMarker(commonSearchProperties, mCustomClusterRenderer);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /* For common properties end*/

        /* Address search start */
        if (requestCode == REQ_COE_FOR_SEARCH_BY_ADDRESS) {
            if (resultCode == SearchByAddress.RESULT_CODE_FOR_SEARCH_PROPERTIES_LAT_LONG) {
                String address = intent.getStringExtra("address");
                String lat = intent.getStringExtra("lat");
                String lon = intent.getStringExtra("lon");
                String blank_status = intent.getStringExtra("blank_status");
                if (blank_status.equals("no")) {
                    JSONObject commonSearchPropertiesListObject;
                    try {
                        commonSearchPropertiesListObject = new JSONObject(DataHolder.mAddress);
                        parseCommonSearchPropertiesListData("address", commonSearchPropertiesListObject, address);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Double lat1 = Double.parseDouble(lat);
                    Double lon1 = Double.parseDouble(lon);
                    CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(lat1, lon1), 14);
                    googleMapObject.animateCamera(center, 300, null);
                }
            }
        }
        /* Address search end */

        /* Filter start */
        if (requestCode == REQ_COE_FOR_FILTER) {
            // Applying a filter re-runs the search; callCommonSearchPropertiesWebService reads the
            // new filter values from preferences.
            if (resultCode == FilterActivity.RESULT_CODE_FOR_FILTER_DATA) {
                callFreshListingAPI("filter_by_custom");

            }
        }
        // Checked regardless of request code; the refresh sends whatever filter state the
        // preferences now hold.
        if (resultCode == FilterActivity.RESULT_CODE_FOR_FILTER_DATA_CLEAR) {
            callFreshListingAPI("filter_clear");
        }
        /* Filter end */

    }

    /*
     * Current location handling
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Marks that permission was requested, then either raises the system prompt, answered in
     * onRequestPermissionsResult, or, when already granted, ensures the client, enables the
     * location layer and asks for a fix. The granted branch calls into googleMapObject, so it
     * relies on the map having been delivered.
     */
    public void checkLocationPermission() {
        first_time = true;
        int permissionLocation = PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

        boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);

        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            if (showRationale) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
        } else {
            if (mGoogleApiClient == null) {
                buildGoogleApiClient();
            }
            googleMapObject.setMyLocationEnabled(true);
            getLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int grantSum = 0;
        for (int grantResult : grantResults) {
            grantSum += grantResult;
        }
        if (grantResults.length > 0 && grantSum == PackageManager.PERMISSION_GRANTED) {
            if (mGoogleApiClient == null) {
                buildGoogleApiClient();
            }
            if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                googleMapObject.setMyLocationEnabled(true);
            } else {
                getLocation();
            }
        } else {
            showLocationPermissionMissingDialog();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(1000);
            mLocationRequest.setFastestInterval(1000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        PrintLog.e("syreza  on Connection Suspended ", " on Connection Suspended ");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        PrintLog.e("syreza  on Connection Failed ", " on Connection Failed ");
    }

    /**
     * Registers this fragment as the LocationService listener, refreshes isLocationEnabled and
     * requests a fix when a provider is available. It returns that flag; if an exception occurs
     * before the flag is refreshed, the previous value is returned.
     */
    private boolean getLocation() {
        try {
            LocationService.locationListener = this;
            if (locationService == null) {
                locationService = new LocationService(getActivity());
            }
            isLocationEnabled = locationService.canGetLocation();
            if (isLocationEnabled) {
                locationService.getLocation();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLocationEnabled;
    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        if (!firstTimeLocation) {
            commonMapFrag.getMapAsync(this);
        }
        firstTimeLocation = true;

    }

    /**
     * May be called by the messaging service off the main thread, so the icon change is posted to
     * the UI thread; a detached fragment has no activity and returns early. The icon follows the
     * stored preference flag.
     */
    @Override
    public void updateNotificationStatus(boolean status) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SyreZaPreference syreZaPreference = new SyreZaPreference(activity);
                if (syreZaPreference.getValue(PreferenceKeys.NOTIFICATION_FLAG).equalsIgnoreCase("true")) {
                    LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification_active);
                } else {
                    LandingScreen.toolBarLandingScreen.getMenu().findItem(R.id.menuNotification).setIcon(R.mipmap.notification);
                }

            }
        });

    }

    @Override
    public void getLocation(Location mLastLocation) {
        this.mLastLocation = mLastLocation;
        if (mPermissionMissingDialog != null) {
            mPermissionMissingDialog.dismiss();
        }


        if (!firstTimeLocation) {
            commonMapFrag.getMapAsync(this);
            firstTimeLocation = true;
        }
    }
}

/*
 * Lets the user pick a suggested address or type one, then posts it to the backend property search
 * and returns the outcome to the calling screen. If the backend's nested data array is non-empty,
 * the screen finishes at once with empty coordinates and blank_status "no". If it is empty,
 * coordinates come from Google instead. A chosen suggestion is resolved through place details
 * using its place id. Typed text that matched no suggestion first goes through Google
 * autocomplete, and its first prediction is then resolved through place details. Those paths
 * finish with blank_status "yes", while the backend JSON is handed over through
 * DataHolder.mAddress. The adapter's listOfAddress is shared state: click handlers index into it
 * and the autocomplete fallback replaces it.
 */
package com.syreza.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.adapter.AddressAutoCompleteAdapter;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.DataHolder;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.modal.SearchByAddressBean;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.GoogleApiFactory;
import com.syreza.common.webservice.WebServiceInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

public class SearchByAddress extends AppCompatActivity {

    /**
     * Result code passed to setResult in moveBack instead of RESULT_OK, so the calling screen must
     * compare against this value in its result handling.
     */
    public static int RESULT_CODE_FOR_SEARCH_PROPERTIES_LAT_LONG = 401;
    /**
     * Google key read from string resources in onCreate and sent as the "key" parameter on every
     * Google request made here.
     */
    private String API_KEY;
    /**
     * Its listOfAddress is the list that suggestion positions index into; the fallback lookups
     * read place ids from it and fetchAddressesGoogle replaces it.
     */
    private AddressAutoCompleteAdapter addressAutoCompleteAdapter;
    private AutoCompleteTextView editTextKeysToSearch;
    private RelativeLayout moveBack;
    private RelativeLayout searchByText;
    /**
     * Limits the "Please enter valid address" dialog to one per Google lookup; each lookup method
     * resets it to false before sending its request.
     */
    private boolean isDialogOpened = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets the font settings that library manages
        // apply to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search_by_address);

        // Loaded before initViews, so the key is set before any listener can start a Google
        // request.
        API_KEY = getResources().getString(R.string.auto_complete_key_codiant);
        initViews();
    }


    /**
     * Wires three entry points: choosing a suggestion, tapping the search button, and the keyboard
     * action. Each validates the address and checks connectivity before calling the backend.
     */
    private void initViews() {
        searchByText = (RelativeLayout) findViewById(R.id.searchByText);

        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keyboard is closed before finishing, and the top-to-bottom transition is applied
                // after finish so it animates this screen's exit.
                HelperMethods.closeKeyBoard(SearchByAddress.this);
                finish();
                HelperMethods.animateTopToBottom(SearchByAddress.this);
            }
        });

        addressAutoCompleteAdapter = new AddressAutoCompleteAdapter(SearchByAddress.this, R.layout.row_item_agent_property_add_address);
        editTextKeysToSearch = (AutoCompleteTextView) findViewById(R.id.editTextKeysToSearch);
        editTextKeysToSearch.setAdapter(addressAutoCompleteAdapter);
        editTextKeysToSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                HelperMethods.closeKeyBoard(SearchByAddress.this);
                try {
                    // Position i indexes the adapter's listOfAddress, so the chosen row supplies
                    // the address, its lat/lon and later its place id.
                    String address = addressAutoCompleteAdapter.listOfAddress.get(i).getAddress().trim();
                    if (address == null || address.equalsIgnoreCase("")) {
                        DialogConstant.showDialogForValidation(SearchByAddress.this, "Please enter address");
                    } else {

                        if (CheckInternet.isInternetOn(SearchByAddress.this)) {
                            // Passing i rather than -1 makes an empty backend result resolve this
                            // exact suggestion through place details instead of running a new
                            // autocomplete search.
                            callCommonSearchPropertiesWebService(address, addressAutoCompleteAdapter.listOfAddress.get(i).getLat(), addressAutoCompleteAdapter.listOfAddress.get(i).getLon(), i);
                        } else {
                            DialogConstant.showInternetNotWorking(SearchByAddress.this);
                        }
                    }
                } catch (Exception e) {
                    // Any exception here is only printed; no request is made and no dialog is
                    // shown.
                    e.printStackTrace();
                }
            }
        });

        searchByText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    String address = editTextKeysToSearch.getText().toString().trim();
                    if (address == null || address.equalsIgnoreCase("")) {
                        DialogConstant.showDialogForValidation(SearchByAddress.this, "Please enter address");
                    } else {
                        // Empty lat/lon mean no coordinates are known, which makes the request
                        // omit lat_long; position -1 marks that no suggestion matched.
                        String lat = "";
                        String lon = "";
                        int position = -1;
                        if (addressAutoCompleteAdapter.listOfAddress.size() > 0) {
                            for (int i = 0; i < addressAutoCompleteAdapter.listOfAddress.size(); i++) {
                                // Takes the first suggestion whose address contains the typed text
                                // as a case-sensitive substring. For example, "Main St" matches
                                // "12 Main St, Austin, TX, USA", so that row's non-blank lat/lon
                                // and index are used; "main st" would not match.
                                if (addressAutoCompleteAdapter.listOfAddress.get(i).getAddress().contains(address)) {
                                    if (addressAutoCompleteAdapter.listOfAddress.get(i).getLat() != null && !addressAutoCompleteAdapter.listOfAddress.get(i).getLat().trim().equals("")) {
                                        lat = addressAutoCompleteAdapter.listOfAddress.get(i).getLat();
                                    }
                                    if (addressAutoCompleteAdapter.listOfAddress.get(i).getLon() != null && !addressAutoCompleteAdapter.listOfAddress.get(i).getLon().trim().equals("")) {
                                        lon = addressAutoCompleteAdapter.listOfAddress.get(i).getLon();
                                    }
                                    position = i;
                                    // Stopping here makes the earliest matching suggestion win,
                                    // even if later rows also contain the text.
                                    break;
                                }
                            }
                        }
                        if (CheckInternet.isInternetOn(SearchByAddress.this)) {
                            callCommonSearchPropertiesWebService(address, lat, lon, position);
                        } else {
                            DialogConstant.showInternetNotWorking(SearchByAddress.this);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        editTextKeysToSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                try {
                    // Triggers on a hardware Enter key event (event is non-null) or on the IME
                    // Done or Search action. Other actions fall through unchanged.
                    if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE) || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        try {

                            // Same matching and request logic as the search button, so typing and
                            // pressing Search behaves like tapping the button.
                            String address = editTextKeysToSearch.getText().toString().trim();
                            if (address == null || address.equalsIgnoreCase("")) {
                                DialogConstant.showDialogForValidation(SearchByAddress.this, "Please enter address");
                            } else {
                                String lat = "";
                                String lon = "";
                                int position = -1;
                                if (addressAutoCompleteAdapter.listOfAddress.size() > 0) {
                                    for (int i = 0; i < addressAutoCompleteAdapter.listOfAddress.size(); i++) {
                                        if (addressAutoCompleteAdapter.listOfAddress.get(i).getAddress().contains(address)) {
                                            if (addressAutoCompleteAdapter.listOfAddress.get(i).getLat() != null && !addressAutoCompleteAdapter.listOfAddress.get(i).getLat().trim().equals("")) {
                                                lat = addressAutoCompleteAdapter.listOfAddress.get(i).getLat();
                                            }
                                            if (addressAutoCompleteAdapter.listOfAddress.get(i).getLon() != null && !addressAutoCompleteAdapter.listOfAddress.get(i).getLon().trim().equals("")) {
                                                lon = addressAutoCompleteAdapter.listOfAddress.get(i).getLon();
                                            }
                                            position = i;
                                            break;
                                        }
                                    }
                                }
                                if (CheckInternet.isInternetOn(SearchByAddress.this)) {
                                    callCommonSearchPropertiesWebService(address, lat, lon, position);
                                } else {
                                    DialogConstant.showInternetNotWorking(SearchByAddress.this);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false reports the action as not consumed, so the TextView's default
                // editor-action handling still runs.
                return false;
            }
        });

    }


    /**
     * Call Common Search Properties Webservice
     */
    private void callCommonSearchPropertiesWebService(final String address, String lat, String lon, final int position) {

        // Loader is shown here and hidden inside the response and failure callbacks of this
        // request or the Google requests chained from it.
        CustomProgressBar.showProgressOnNetworkCall(SearchByAddress.this);
        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);

        // Request body always carries "address"; "lat_long" is added only when both coordinates
        // are non-empty, for example lat "30.26" and lon "-97.74" give "30.26,-97.74".
        Map<String, String> map = new HashMap<>();
        map.put("address", address);

        try {
            // A null lat or lon throws here and is caught, so the request is still sent, just
            // without lat_long.
            if (!lat.equals("") && !lon.equals(""))
                map.put("lat_long", lat + "," + lon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs asynchronously; everything after a successful backend reply continues inside this
        // callback.
        wsi.searchPropertyByAddress(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();

                            // Body text comes from the helper; a missing "success" key or
                            // malformed JSON lands in the JSONException catch below.
                            JSONObject mJsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));

                            // getString returns a boolean value as its text, so both a JSON true
                            // and the string "true" match here.
                            if (mJsonObject.getString("success").equals("true")) {

                                if (mJsonObject.has("data")) {
                                    // Results sit at data.data. When that array has entries, the
                                    // screen finishes with them, and the caller receives empty
                                    // coordinates plus "no".
                                    if (mJsonObject.getJSONObject("data").has("data")) {
                                        if (mJsonObject.getJSONObject("data").getJSONArray("data").length() > 0) {
                                            // Move back with result
                                            moveBack(mJsonObject, address, "", "", "no");
                                        } else {

                                            // Empty backend results trigger the Google fallback;
                                            // connectivity is checked again because the first
                                            // request took time.
                                            if (CheckInternet.isInternetOn(SearchByAddress.this)) {
                                                // getResults From Google :-
                                                try {

                                                    // -1 means the typed text matched no suggestion, so
                                                    // autocomplete is run on the raw text. Otherwise the
                                                    // suggestion's place id goes straight to place
                                                    // details.
                                                    if (position == -1) {
                                                        fetchAddressesGoogle(mJsonObject, address);
                                                    } else {
                                                        callGetPlaceDetailsWebService(addressAutoCompleteAdapter.listOfAddress.get(position).getPlaceID(), mJsonObject, address);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                DialogConstant.showInternetNotWorking(SearchByAddress.this);
                                            }
                                        }
                                    }
                                }
                            } else if (mJsonObject.getString("success").equals("false")) {
                                // The error field may be an object or an array; for an array only
                                // the first element's message is shown.
                                Object mObj = mJsonObject.get("error");
                                if (mObj instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(SearchByAddress.this, mJsonObject.getJSONObject("error").getString("message"));
                                } else if (mObj instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(SearchByAddress.this, mJsonObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed; the loader was already hidden above,
                            // so the screen stays open with no message.
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    try {

                        // Non-2xx replies are handed to the shared helper after the loader is
                        // hidden.
                        HelperMethods.responseNotSuccessful(response, SearchByAddress.this);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures such as no connection or timeout get a generic HTTP error
                // dialog.
                CustomProgressBar.hideLoader();
                // Handle Failure
                DialogConstant.showErrorMessageHTTP(SearchByAddress.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }


    /**
     * Get the place details from Google
     */
    private void callGetPlaceDetailsWebService(String PlaceId, final JSONObject mJsonObject, final String address) {

        // Uses the Google client, which carries no app header. The request sends the key, a US
        // country component and the place id.
        WebServiceInterface wsi = GoogleApiFactory.getGoogleRetrofitClient().create(WebServiceInterface.class);
        Map<String, String> map = new HashMap<>();
        map.put("key", API_KEY);
        map.put("components", "country:US");
        map.put("placeid", PlaceId);
        wsi.getPlaceDetails(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            // Hides the loader still shown from the backend search, since this
                            // request did not show a new one.
                            CustomProgressBar.hideLoader();

                            // Only the "result" object is used; if it is absent, getJSONObject
                            // throws and the JSONException catch prints it.
                            JSONObject result = new JSONObject(HelperMethods.responseYesSuccessful(response)).getJSONObject("result");

                            if (result.has("address_components")) {
                                // Coordinates are read only when address_components is non-empty
                                // and geometry.location exists; otherwise nothing is returned and
                                // the screen stays open.
                                if (result.getJSONArray("address_components").length() > 0) {

                                    if (result.has("geometry")) {
                                        if (result.getJSONObject("geometry").has("location")) {
                                            try {
                                                String current_lat = "";
                                                String current_long = "";

                                                // getString turns the numeric lat/lng into decimal
                                                // text, so the caller receives strings such as
                                                // "40.7484".
                                                current_lat = result.getJSONObject("geometry").getJSONObject("location").getString("lat");
                                                current_long = result.getJSONObject("geometry").getJSONObject("location").getString("lng");

                                                // "yes" tells the caller these coordinates came from
                                                // Google because the backend returned no properties.
                                                moveBack(mJsonObject, address, current_lat, current_long, "yes");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    // Empty address_components is only logged; the user sees no
                                    // dialog.
                                    PrintLog.e("syreza", "ELSE  CASE 1 :-->");
                                }
                            } else {
                                // A missing address_components key is likewise only logged.
                                PrintLog.e("syreza", "ELSE CASE  2 :-->");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    try {

                        HelperMethods.responseNotSuccessful(response, SearchByAddress.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                // Handle Failure
                DialogConstant.showErrorMessageHTTP(SearchByAddress.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });

    }

    /**
     * Use to fetch addresses from google
     *
     * @throws UnsupportedEncodingException
     */
    private ArrayList<SearchByAddressBean> fetchAddressesGoogle(final JSONObject mJsonObject, String address) throws UnsupportedEncodingException {

        // Reset so this lookup can show its own validation dialog once.
        isDialogOpened = false;

        WebServiceInterface wsi = GoogleApiFactory.getGoogleRetrofitClient().create(WebServiceInterface.class);
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", API_KEY);
        // Input is URL-encoded as UTF-8 before it is placed in the map, so "5th Ave" becomes
        // "5th+Ave".
        map.put("input", URLEncoder.encode(address, "utf8"));
        map.put("components", "country:US");
        wsi.getPlaceAddressByAutoComplete(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();

                            JSONArray mArr = new JSONObject(HelperMethods.responseYesSuccessful(response)).getJSONArray("predictions");

                            if (mArr.length() > 0) {
                                // Replaces the adapter's list with the predictions (description
                                // plus place_id), so later position lookups and clicks see these
                                // rows instead of the earlier suggestions.
                                addressAutoCompleteAdapter.listOfAddress = new ArrayList<SearchByAddressBean>(mArr.length());
                                for (int i = 0; i < mArr.length(); i++) {
                                    SearchByAddressBean searchByAddressBean = new SearchByAddressBean(mArr.optJSONObject(i).optString("description"), mArr.optJSONObject(i).optString("place_id"));
                                    addressAutoCompleteAdapter.listOfAddress.add(searchByAddressBean);
                                }
                                // The first prediction is taken as the best match, and its place
                                // id is resolved to coordinates by place details.
                                if(addressAutoCompleteAdapter.listOfAddress.size() > 0)
                                    callGetPlaceDetailsWebService(addressAutoCompleteAdapter.listOfAddress.get(0).getPlaceID(), mJsonObject, address);
                            } else {
                                // No predictions means Google could not recognise the text, so one
                                // validation dialog is shown and the screen stays open.
                                if (!isDialogOpened) {
                                    DialogConstant.showDialogForValidation(SearchByAddress.this, "Please enter valid address");
                                    isDialogOpened = true;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    try {

                        HelperMethods.responseNotSuccessful(response, SearchByAddress.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                // Handle Failure
                DialogConstant.showErrorMessageHTTP(SearchByAddress.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });

        // Returns the list field as it stands when the request is queued; the predictions are
        // stored later, when the callback runs.
        return addressAutoCompleteAdapter.listOfAddress;
    }

    /**
     * Get the latitude and longitude of address
     */
    private void callGetGeoCodeAddressWebService1(final JSONObject mJsonObject, String address) {

        // Geocodes the address text directly and finishes with the first result's coordinates,
        // using the same one-dialog guard as the autocomplete lookup.
        isDialogOpened = false;

        WebServiceInterface wsi = GoogleApiFactory.getGoogleRetrofitClient().create(WebServiceInterface.class);
        Map<String, String> map = new HashMap<>();

        map.put("key", API_KEY);
        // Parameters are key, sensor, a US country component and the raw address text.
        map.put("sensor", "true");
        map.put("components", "country:US");
        map.put("address", address);
        wsi.getLatLongFromAddress(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject geoCodeResponse = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            String lon = null;
                            String lat = null;

                            // Only the first geocoding result is used; an empty results array
                            // shows the validation dialog once.
                            if (geoCodeResponse.getJSONArray("results").length() > 0) {
                                JSONObject mObject = geoCodeResponse.getJSONArray("results").optJSONObject(0);
                                if (mObject.has("geometry")) {
                                    if (mObject.getJSONObject("geometry").has("location")) {
                                        try {
                                            lat = mObject.getJSONObject("geometry").getJSONObject("location").getString("lat");
                                            lon = mObject.getJSONObject("geometry").getJSONObject("location").getString("lng");

                                            // As with place details, "yes" marks Google-sourced
                                            // coordinates.
                                            moveBack(mJsonObject, address, lat, lon, "yes");

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                if (!isDialogOpened) {
                                    DialogConstant.showDialogForValidation(SearchByAddress.this, "Please enter valid address");
                                    isDialogOpened = true;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    try {

                        HelperMethods.responseNotSuccessful(response, SearchByAddress.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                // Handle Failure
                DialogConstant.showErrorMessageHTTP(SearchByAddress.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // After the default back handling, the keyboard is closed and the same top-to-bottom exit
        // transition as the back button is applied.
        super.onBackPressed();

        HelperMethods.closeKeyBoard(SearchByAddress.this);
        finish();
        HelperMethods.animateTopToBottom(SearchByAddress.this);
    }

    /**
     * Use to move back to previous screen with latitude longitude result
     */
    private void moveBack(final JSONObject mJsonObject, String address, String lat, String long1, String blank_status) {
        // Intent extras carry address, lat, lon and blank_status. With "no", lat and lon are empty
        // and the backend had properties. With "yes", they come from Google and the backend had
        // none.
        try {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("address", address);
            resultIntent.putExtra("lat", lat);
            resultIntent.putExtra("lon", long1);
            resultIntent.putExtra("blank_status", blank_status);
                // The full backend JSON goes through the static DataHolder.mAddress as a string
                // rather than as an intent extra; the caller reads it from there.
                DataHolder.mAddress = mJsonObject.toString();
            // Uses the custom result code, so a caller checking only RESULT_OK will not recognise
            // this result.
            setResult(RESULT_CODE_FOR_SEARCH_PROPERTIES_LAT_LONG, resultIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if building the result failed, so the screen always closes, possibly without a
        // result set.
        HelperMethods.closeKeyBoard(SearchByAddress.this);
        finish();
        HelperMethods.animateTopToBottom(SearchByAddress.this);
    }
}

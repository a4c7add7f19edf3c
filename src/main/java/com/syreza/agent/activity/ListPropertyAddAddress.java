/*
 * Lets the agent search for a place in an autocomplete box, fetches details for the picked
 * suggestion, shows its parts and forwards them with the property type to ListPropertyAddress.
 * Picking a suggestion resets the stored address fields and sends a place-details request built by
 * GoogleApiFactory. Its response fills country, city, state, postal code, formatted address and
 * coordinates, which are the shared state the Done button reads. placeDetailsRequestNo tags each
 * request so that only the newest response is applied, and clearing the box raises it to drop any
 * pending reply. Done moves on only when the box has text and both coordinates are set.
 */
package com.syreza.agent.activity;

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
import com.syreza.agent.adapter.PlacesAutoCompleteAdapter;
import com.syreza.common.modal.SearchByAddressBean;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.keys.IntentKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.webservice.GoogleApiFactory;
import com.syreza.common.webservice.WebServiceInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import okhttp3.ResponseBody;

public class ListPropertyAddAddress extends AppCompatActivity {
    private RelativeLayout moveBack;

    private TextView clearAutoComplete;
    private AutoCompleteTextView autoCompleteTextView;
    private PlacesAutoCompleteAdapter placesAutoCompleteAdapter;
    private TextView doneButton;

    /**
     * Labels filled from a lookup: zero shows the address, one the locality, two the admin level 1
     * area, three the postal code, four the country, five the latitude and six the longitude.
     */
    private TextView zero, one, two, three, four, five, six;

    /**
     * Holds the AGENT_PROPERTY_TYPE extra, which is the type id sent by ListProperty, and passes
     * it on under the same key.
     */
    private String nameOfPropertyTypeIntent;
    private String agentPropertyTypeAddress = "";
    private String latitudeStr = "";
    private String longitudeStr = "";
    private String propertyTypeName = "";

    private String API_KEY;

    /**
     * Raised on every lookup and on every clear. A response is applied only if the number captured
     * at request time still equals this value.
     */
    private int placeDetailsRequestNo = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_list_add_address);
        // Read from a string resource and sent as the "key" parameter of each place-details
        // request.
        API_KEY = getResources().getString(R.string.auto_complete_key_codiant);
        intiViews();
        getValuesFromIntent();
    }

    /**
     * One listener serves the back, clear and Done views and chooses the action by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.moveBack:
                    moveBack();
                    break;

                case R.id.clearAutoComplete:
                    // The address parts, coordinates and address are reset so the next lookup can
                    // fill them, because the parser writes only into empty fields, and Done waits
                    // for a new pick. A lookup still on its way is dropped.
                    placeDetailsRequestNo++;
                    // The locality, admin level, postal code and country labels are not reset here
                    // and keep their old text until the next lookup.
                    five.setText("LAT : ");
                    six.setText("LNG : ");
                    zero.setText("ADDRESS : ");
                    country = "";
                    postalCode = "";
                    localityOrCity = "";
                    administrative_area_level_1_or_state = "";
                    latitudeStr = "";
                    longitudeStr = "";
                    agentPropertyTypeAddress = "";
                    autoCompleteTextView.setText("");
                    autoCompleteTextView.clearFocus();
                    break;


                case R.id.doneButton:
                    // Text in the box alone is not enough. Coordinates come only from a finished
                    // lookup, so text typed without picking a suggestion leads to the validation
                    // dialog.
                    if (autoCompleteTextView.getText().toString() != null && !autoCompleteTextView.getText().toString().equalsIgnoreCase("")) {
                        if (!latitudeStr.equals("") && !longitudeStr.equals("")) {
                            intentToListPropertyAddress();
                        } else {
                            DialogConstant.showDialogForValidation(ListPropertyAddAddress.this, getResources().getString(R.string.val_for_address_lat_long));

                        }
                    } else {
                        // An empty box shows the same validation message as missing coordinates.
                        DialogConstant.showDialogForValidation(ListPropertyAddAddress.this, getResources().getString(R.string.val_for_address_lat_long));
                    }

                    break;

            }
        }
    };


    /**
     * The parser fills each of these four fields only while it is "", so each must be reset before
     * a new lookup.
     */
    private String country = "";
    private String postalCode = "";
    private String localityOrCity = "";
    private String administrative_area_level_1_or_state = "";

    private void intiViews() {
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        moveBack.setOnClickListener(listener);
        clearAutoComplete = (TextView) findViewById(R.id.clearAutoComplete);
        clearAutoComplete.setOnClickListener(listener);


        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        placesAutoCompleteAdapter = new PlacesAutoCompleteAdapter(ListPropertyAddAddress.this, R.layout.row_item_agent_property_add_address);
        autoCompleteTextView.setAdapter(placesAutoCompleteAdapter);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> adapterView, View view, int position, long id) {

                // Resetting before the request lets the parser's empty-only checks accept the new
                // place's values. It also blocks Done until the reply sets the coordinates again.
                latitudeStr = "";
                longitudeStr = "";
                country = "";
                postalCode = "";
                localityOrCity = "";
                administrative_area_level_1_or_state = "";
                agentPropertyTypeAddress = "";
                // The position indexes the adapter's getListOfAddress list, whose entries are cast
                // to SearchByAddressBean to read the place id.
                callGetPlaceDetailsWebService(((SearchByAddressBean) placesAutoCompleteAdapter.getListOfAddress().get(position)).getPlaceID());

                HelperMethods.closeKeyBoard(ListPropertyAddAddress.this);
            }
        });

        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Evaluates as (event not null and key is ENTER) or action is DONE. Returning
                // false lets the default editor handling run as well.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    HelperMethods.closeKeyBoard(ListPropertyAddAddress.this);

                }
                return false;
            }
        });

        doneButton = (TextView) findViewById(R.id.doneButton);
        doneButton.setOnClickListener(listener);

        zero = (TextView) findViewById(R.id.zero);
        one = (TextView) findViewById(R.id.one);
        two = (TextView) findViewById(R.id.two);
        three = (TextView) findViewById(R.id.three);
        four = (TextView) findViewById(R.id.four);
        five = (TextView) findViewById(R.id.five);
        six = (TextView) findViewById(R.id.six);
    }

    private void getValuesFromIntent() {
        if (getIntent() != null) {
            // Both fields become null if their extras are absent; they are forwarded unchanged.
            nameOfPropertyTypeIntent = getIntent().getStringExtra(IntentKeys.AGENT_PROPERTY_TYPE.getKey());
            propertyTypeName = getIntent().getStringExtra(IntentKeys.AGENT_PROPERTY_TYPE_NAME.getKey());
        }
    }

    private void intentToListPropertyAddress() {
        Intent intent = new Intent(ListPropertyAddAddress.this, ListPropertyAddress.class);
        intent.putExtra(IntentKeys.AGENT_PROPERTY_TYPE.getKey(), nameOfPropertyTypeIntent);
        intent.putExtra(IntentKeys.AGENT_PROPERTY_TYPE_NAME.getKey(), propertyTypeName);
        intent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_COUNTRY.getKey(), country);
        intent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_ADDRESS.getKey(), agentPropertyTypeAddress);
        intent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_POSTAL_CODE.getKey(), postalCode);
        intent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_CITY.getKey(), localityOrCity);
        intent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_STATE.getKey(), administrative_area_level_1_or_state);

        intent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_LATITUDE.getKey(), latitudeStr);
        intent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_LONGITUDE.getKey(), longitudeStr);

        // Copies the incoming IS_SELECTED value: NO is passed as NO and YES as YES. Any other
        // value adds no IS_SELECTED extra.
        if (getIntent().getStringExtra(IntentKeys.IS_SELECTED.getKey()).equals(IntentKeys.NO.getKey()))
            intent.putExtra(IntentKeys.IS_SELECTED.getKey(), IntentKeys.NO.getKey());
        else if (getIntent().getStringExtra(IntentKeys.IS_SELECTED.getKey()).equals(IntentKeys.YES.getKey()))
            intent.putExtra(IntentKeys.IS_SELECTED.getKey(), IntentKeys.YES.getKey());
        startActivity(intent);
        HelperMethods.animateRightToLeft(ListPropertyAddAddress.this);

    }

    /**
     * Only finishes this screen. ListProperty is not finished when it opens this one, so it shows
     * again.
     */
    private void moveBack() {
        this.finish();
        HelperMethods.animateLeftToRight(ListPropertyAddAddress.this);
    }

    @Override
    public void onBackPressed() {
        ListPropertyAddAddress.this.finish();
        HelperMethods.animateLeftToRight(ListPropertyAddAddress.this);
    }

    private void callGetPlaceDetailsWebService(String placesID) {
        // Example: picking A sets 1 and picking B sets 2. When A's reply arrives it sees 1 != 2
        // and is ignored. A clear after B raises the counter to 3, so B's reply is dropped too.
        final int requestNo = ++placeDetailsRequestNo;
        WebServiceInterface wsi = GoogleApiFactory.getGoogleRetrofitClient().create(WebServiceInterface.class);

        Map<String, String> params = new HashMap<>();
        // The request sends the key and the place id as the "key" and "placeid" parameters.
        params.put("key", API_KEY);
        params.put("placeid", placesID);

        Call<ResponseBody> call = wsi.getPlaceDetails(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A reply from an older pick or one sent before a clear returns here without
                // touching any field or label.
                if (requestNo != placeDetailsRequestNo) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        JSONObject responseJsonLogin;
                        try {
                            CustomProgressBar.hideLoader();
                            responseJsonLogin = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            // All later reads are taken from the "result" object.
                            responseJsonLogin = responseJsonLogin.getJSONObject("result");
                            if (responseJsonLogin.has("address_components")) {
                                if (responseJsonLogin.getJSONArray("address_components").length() > 0) {

                                    JSONArray jsonArray = responseJsonLogin.getJSONArray("address_components");
                                    int sizeArray = jsonArray.length();

                                    // keep the first matching component for each field
                                    for (int i = 0; i < sizeArray; i++) {
                                        // For each component, its types are scanned in order. The
                                        // inner break stops at the first type that fills a field,
                                        // so one component fills at most one field. Example: types
                                        // ["locality", "political"] set localityOrCity if it is
                                        // still empty.
                                        if (jsonArray.getJSONObject(i).getJSONArray("types").length() > 0) {
                                            for (int j = 0; j < jsonArray.getJSONObject(i).getJSONArray("types").length(); j++) {
                                                // The empty check keeps the first component of each
                                                // type; a later component with the same type does
                                                // not overwrite it.
                                                if (country.equals("") && jsonArray.getJSONObject(i).getJSONArray("types").get(j).equals("country")) {
                                                    country = jsonArray.getJSONObject(i).getString("long_name");
                                                    break;
                                                } else if (localityOrCity.equals("") && jsonArray.getJSONObject(i).getJSONArray("types").get(j).equals("locality")) {
                                                    localityOrCity = jsonArray.getJSONObject(i).getString("long_name");
                                                    break;
                                                } else if (administrative_area_level_1_or_state.equals("") && jsonArray.getJSONObject(i).getJSONArray("types").get(j).equals("administrative_area_level_1")) {
                                                    administrative_area_level_1_or_state = jsonArray.getJSONObject(i).getString("long_name");
                                                    break;
                                                } else if (postalCode.equals("") && jsonArray.getJSONObject(i).getJSONArray("types").get(j).equals("postal_code")) {
                                                    postalCode = jsonArray.getJSONObject(i).getString("long_name");
                                                    break;
                                                }
                                            }
                                        }

                                    }
                                    PrintLog.e("syreza", "LOCALITY OR CITY :-->" + localityOrCity);
                                    PrintLog.e("syreza", "ADMIN LEVEL 1  OR STATE :-->" + administrative_area_level_1_or_state);
                                    PrintLog.e("syreza", "POSTAL CODE :-->" + postalCode);
                                    PrintLog.e("syreza", "COUNTRY :-->   " + country);
                                    if (responseJsonLogin.has("formatted_address")) {
                                        zero.setText("ADDRESS : " + responseJsonLogin.getString("formatted_address"));
                                        // This holds this lookup's formatted_address. It is reset
                                        // to "" on each pick and on clear, and is forwarded to the
                                        // next screen as the address.
                                        agentPropertyTypeAddress = responseJsonLogin.getString("formatted_address");
                                    } else
                                        zero.setText("ADDRESS : ");

                                    one.setText("LOCALITY : " + localityOrCity);
                                    two.setText("ADMIN  LEVEL 1 : " + administrative_area_level_1_or_state);
                                    three.setText("POSTAL CODE : " + postalCode);
                                    four.setText("COUNTRY : " + country);

                                    // Coordinates are set only when geometry.location is present;
                                    // getString returns a numeric lat or lng as text. Otherwise
                                    // both stay "" from the reset, and Done shows the validation
                                    // dialog.
                                    if (responseJsonLogin.has("geometry")) {

                                        if (responseJsonLogin.getJSONObject("geometry").has("location")) {
                                            try {
                                                five.setText("LAT : " + responseJsonLogin.getJSONObject("geometry").getJSONObject("location").getString("lat"));
                                                six.setText("LNG : " + responseJsonLogin.getJSONObject("geometry").getJSONObject("location").getString("lng"));
                                                latitudeStr = responseJsonLogin.getJSONObject("geometry").getJSONObject("location").getString("lat");
                                                longitudeStr = responseJsonLogin.getJSONObject("geometry").getJSONObject("location").getString("lng");

                                            } catch (Exception e) {

                                            }
                                        } else {
                                            five.setText("LAT : ");
                                            six.setText("LNG : ");
                                        }
                                    } else {
                                        five.setText("LAT : ");
                                        six.setText("LNG : ");
                                    }

                                } else {
                                    // An empty components array updates no label and sets no
                                    // coordinates, so Done stays blocked for this pick.
                                    PrintLog.e("syreza", "ELSE  CASE 1 :-->");
                                }
                            } else {
                                PrintLog.e("syreza", "ELSE CASE  2 :-->");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    // For a non-2xx status, handling is passed to
                    // HelperMethods.responseNotSuccessful, and any exception it throws is only
                    // printed.
                    CustomProgressBar.hideLoader();
                    try {
                        HelperMethods.responseNotSuccessful(response, ListPropertyAddAddress.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                // A network or conversion failure shows the generic HTTP error dialog, and the
                // stored fields stay as they were reset.
                DialogConstant.showErrorMessageHTTP(ListPropertyAddAddress.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);

            }
        });

    }
}

/*
 * Shows property types fetched from the server in a two-column grid and passes the chosen type on
 * to an address step. onCreate builds the views and an adapter over the shared propertyList, then
 * requests the types only if the device is online. parsePropertyTypeData appends each returned
 * type to that list and refreshes the grid. Tapping a card marks only that card as checked, stores
 * its name and id, and opens ListPropertyAddAddress at once. The continue button instead opens
 * ListPropertyAddress with whatever was last stored. Back and the reactivate row both go to
 * LandingScreen and finish this screen.
 */
package com.syreza.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.agent.adapter.ListPropertyTypeAdapter;
import com.syreza.agent.modal.PropertyTypeBean;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.keys.IntentKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import okhttp3.ResponseBody;

public class ListProperty extends AppCompatActivity {

    private RecyclerView recyclerViewAddProperty;
    /**
     * The adapter is given this same list object. The list must therefore be changed in place with
     * add or set, followed by a notify call; assigning a new list here would leave the grid
     * showing the old one.
     */
    private ArrayList<PropertyTypeBean> propertyList = new ArrayList<>();
    private ListPropertyTypeAdapter listPropertyAdapter;
    private TextView continueButton;
    private RelativeLayout reactivateInActiveListing;
    private RelativeLayout moveBack;

    /**
     * These three fields stay empty until a card is tapped. Pressing continue before any tap sends
     * an empty name, an empty id and the NO apartment flag.
     */
    private String nameOfPropertyTypeClicked = "";
    private String idOfPropertyTypeClicked = "";
    /**
     * Acts as a flag: it holds the clicked name only when that name equals "apartment" ignoring
     * case, and is "" otherwise.
     */
    private String specialApartmentCaseClicked = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_list_aproperty);
        // initFields must run before the request, because parsePropertyTypeData calls
        // notifyDataSetChanged on the adapter created there.
        initFields();
        if (CheckInternet.isInternetOn(this))
            callPropertyTypeWebService();
        else {
            // With no connection no request is made, so the grid stays empty.
            DialogConstant.showInternetNotWorking(this);
        }
    }

    private void initFields() {
        reactivateInActiveListing = (RelativeLayout) findViewById(R.id.reactivateInActiveListing);
        reactivateInActiveListing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(ListProperty.this, LandingScreen.class);
                    intent.putExtra("from", "list_property");
                    ListProperty.this.startActivity(intent);
                    HelperMethods.animateLeftToRight(ListProperty.this);
                    ListProperty.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        continueButton = (TextView) findViewById(R.id.continueButton);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ListProperty.this, ListPropertyAddress.class);
                // Examples: a stored name of "Apartment" sends YES and "Villa" sends NO. If
                // nothing was tapped, the flag is "", which sends NO.
                intent.putExtra(IntentKeys.IS_SELECTED.getKey(), specialApartmentCaseClicked.equalsIgnoreCase("apartment") ? IntentKeys.YES.getKey() : IntentKeys.NO.getKey());
                intent.putExtra(IntentKeys.AGENT_PROPERTY_TYPE_NAME.getKey(), nameOfPropertyTypeClicked);
                intent.putExtra(IntentKeys.AGENT_PROPERTY_TYPE.getKey(), idOfPropertyTypeClicked);
                ListProperty.this.startActivity(intent);
                HelperMethods.animateRightToLeft(ListProperty.this);
            }
        });

        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveBack();
            }
        });

        // Two columns, so the property types are laid out two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        listPropertyAdapter = new ListPropertyTypeAdapter(getApplicationContext(), propertyList);
        recyclerViewAddProperty = (RecyclerView) findViewById(R.id.recyclerViewAddProperty);
        recyclerViewAddProperty.setHasFixedSize(true);
        recyclerViewAddProperty.setLayoutManager(layoutManager);
        recyclerViewAddProperty.setAdapter(listPropertyAdapter);
        listPropertyAdapter.setOnCardItemClickListener(new ListPropertyTypeAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View view, int position) {
                // Every item is visited so that only the tapped position carries "true" and all
                // others "false". Each item is redrawn through notifyItemChanged. The checked
                // state is stored as a string, not a boolean.
                for (int i = 0; i < propertyList.size(); i++) {
                    PropertyTypeBean p = propertyList.get(i);
                    if (i == position) {
                        nameOfPropertyTypeClicked = propertyList.get(position).getName();
                        if (nameOfPropertyTypeClicked.equalsIgnoreCase("apartment")) {
                            specialApartmentCaseClicked = nameOfPropertyTypeClicked;
                        } else {
                            specialApartmentCaseClicked = "";
                        }
                        idOfPropertyTypeClicked = propertyList.get(position).getId();
                        p.setChecked("true");
                    } else
                        p.setChecked("false");

                    // p is already the element at i, so this set puts back the same object that
                    // was just changed.
                    propertyList.set(i, p);
                    listPropertyAdapter.notifyItemChanged(i);
                }
                // A card tap goes straight to ListPropertyAddAddress, while the continue button
                // goes to ListPropertyAddress. The two routes lead to different screens.
                Intent intent = new Intent(ListProperty.this, ListPropertyAddAddress.class);
                if (specialApartmentCaseClicked.equalsIgnoreCase("apartment"))
                    intent.putExtra(IntentKeys.IS_SELECTED.getKey(), IntentKeys.YES.getKey());
                else
                    intent.putExtra(IntentKeys.IS_SELECTED.getKey(), IntentKeys.NO.getKey());
                // The name is read from the list at the tapped position, which is the same value
                // just stored in nameOfPropertyTypeClicked.
                intent.putExtra(IntentKeys.AGENT_PROPERTY_TYPE_NAME.getKey(), propertyList.get(position).getName());
                intent.putExtra(IntentKeys.AGENT_PROPERTY_TYPE.getKey(), idOfPropertyTypeClicked);
                ListProperty.this.startActivity(intent);
                HelperMethods.animateRightToLeft(ListProperty.this);
            }
        });

    }

    /**
     * Starts LandingScreen first, then finishes this screen, so the landing screen takes its
     * place.
     */
    public void moveBack() {
        Intent intent = new Intent(this, LandingScreen.class);
        startActivity(intent);
        this.finish();
        HelperMethods.animateLeftToRight(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; moveBack then starts LandingScreen
        // and calls finish a second time.
        super.onBackPressed();
        moveBack();
    }

    private void callPropertyTypeWebService() {
        // The loader is hidden after a 200 response, after a non-successful response and on
        // failure.
        CustomProgressBar.showProgressOnNetworkCall(this);
        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);
        Call<ResponseBody> call = wsi.propertyTypes();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        JSONObject responseJsonLogin;
                        try {
                            CustomProgressBar.hideLoader();
                            // The body is read through HelperMethods.responseYesSuccessful and
                            // parsed as an object whose "success" field is compared as a string.
                            responseJsonLogin = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            PrintLog.v("syreza", "responseJsonLogin" + responseJsonLogin);
                            // Only the exact strings "true" and "false" are handled; any other
                            // value shows nothing and leaves the grid empty.
                            if (responseJsonLogin.getString("success").equals("true")) {
                                parsePropertyTypeData(responseJsonLogin.getJSONArray("data"));
                            } else if (responseJsonLogin.getString("success").equals("false")) {
                                // the server sends "error" either as an object or as an array of objects
                                Object intervention = responseJsonLogin.get("error");
                                if (intervention instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(ListProperty.this, responseJsonLogin.getJSONObject("error").getString("message"));
                                } else if (intervention instanceof JSONArray) {
                                    // When "error" is an array, only the message of its first
                                    // element is shown.
                                    DialogConstant.showMessageFromServer(ListProperty.this, responseJsonLogin.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    try {
                        HelperMethods.responseNotSuccessful(response, ListProperty.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                // Network or conversion failures end here and show a generic HTTP error dialog.
                DialogConstant.showErrorMessageHTTP(ListProperty.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);

            }
        });
    }

    /**
     * Each item must have property_type, imageUrl and id. A missing key throws JSONException and
     * ends the loop: items already added stay in the list, but notifyDataSetChanged is skipped.
     * New beans start unchecked with "false". Each call appends to the list, and onCreate makes
     * one call.
     */
    private void parsePropertyTypeData(JSONArray arrResponse) {
        try {
            for (int i = 0; i < arrResponse.length(); i++) {
                JSONObject itemObject = arrResponse.getJSONObject(i);
                String propertyTypeStr = itemObject.getString("property_type");
                String imageUrl = itemObject.getString("imageUrl");
                String id = itemObject.getString("id");
                propertyList.add(new PropertyTypeBean(id, propertyTypeStr, imageUrl, "false"));
            }
            listPropertyAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

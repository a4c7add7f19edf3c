/*
 * Supplies address suggestions to an autocomplete text field. Typing runs the Filter, which starts
 * an asynchronous request through the Google Retrofit client with the text, the key and a US
 * country restriction. The response callback parses "predictions" into a new listOfAddress and
 * refreshes the adapter. getCount and getItem read that list, not the ArrayAdapter's own storage.
 * latestRequest numbers each request, so only the newest response replaces the list.
 * getListOfAddress exposes the same list so a caller can read the place id of a chosen row.
 */
package com.syreza.agent.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.syreza.R;
import com.syreza.common.modal.SearchByAddressBean;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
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

import retrofit2.Callback;
import retrofit2.Call;
import okhttp3.ResponseBody;
import retrofit2.Response;

public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

    /**
     * Null until the first successful response. Each response builds a new list rather than
     * changing the old one.
     */
    private ArrayList<SearchByAddressBean> listOfAddress;
    /**
     * Volatile because performFiltering increments it on the filter's worker thread, while the
     * Retrofit callback reads it on the main thread.
     */
    private volatile int latestRequest;
    private Context context;
    private String API_KEY = "";

    public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.context = context;
        API_KEY = this.context.getResources().getString(R.string.auto_complete_key_codiant);
    }

    @Override
    public int getCount() {
        // Zero until a response has filled the list.
        return listOfAddress == null ? 0 : listOfAddress.size();
    }

    @Override
    public String getItem(int position) {
        String address="";
        // Returns "" when the list is still null or the position is out of range, because the
        // exception is swallowed.
        try {
             address = listOfAddress.get (position).getAddress();
        } catch (Exception e) {

        }

        return address;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint sends no request and returns empty results with count 0.
                if (constraint != null) {
                    try {
                        fetchAddresses(constraint.toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // Assign the data to the FilterResults
                    filterResults.values = listOfAddress;
                    filterResults.count = getCount();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // A count of 0 invalidates the data set, which closes the suggestion popup.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }


    public ArrayList<SearchByAddressBean> getListOfAddress() {
        return listOfAddress;
    }

    private ArrayList<SearchByAddressBean> fetchAddresses(String place) throws UnsupportedEncodingException {
        WebServiceInterface wsi = GoogleApiFactory.getGoogleRetrofitClient().create(WebServiceInterface.class);
        Map<String, String> map = new HashMap<String, String>();
        map.put("key",API_KEY);
        // The typed text is URL-encoded as UTF-8 before it goes into the query map.
        map.put("input", URLEncoder.encode(place, "utf8"));
        map.put("components","country:US");
        // Pre-increment, so the first request is numbered 1; the final local keeps this request's
        // number for the callback.
        final int request = ++latestRequest;


        Call<ResponseBody> stringCall = wsi.getPlaceAddressByAutoComplete(map);
        stringCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            // The loader is hidden before the staleness check, so it is hidden for
                            // stale responses too.
                            CustomProgressBar.hideLoader();
                            final String strResponse = HelperMethods.responseYesSuccessful(response);
                            JSONObject jsonResponse = new JSONObject(strResponse);
                            // Drops the response if a newer request started after this one. Typing
                            // "ma" then "mai" sends requests 1 and 2; if the reply to 1 arrives
                            // after 2 was sent, latestRequest is 2 and that reply is dropped.
                            if (request != latestRequest) {
                                return;
                            }
                            JSONArray jsonArray = jsonResponse.getJSONArray("predictions");
                            // A new list replaces the old one; FilterResults built earlier still
                            // point to the old list.
                            listOfAddress = new ArrayList<SearchByAddressBean>(jsonArray.length());
                            SearchByAddressBean customBean;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // optString returns "" for a missing description or place_id, so
                                // every prediction still becomes a row.
                                customBean = new SearchByAddressBean(jsonArray.optJSONObject(i).optString("description"), jsonArray.optJSONObject(i).optString("place_id"));
                                listOfAddress.add(customBean);
                            }
                            notifyDataSetChanged();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else if(!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    try {
                        HelperMethods.responseNotSuccessful(response, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                // Runs on network failure or when the call could not complete; it hides the loader
                // and shows a generic HTTP error dialog.
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(context, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
        // Returns the field as it is at enqueue time; the callback has not run yet.
        return listOfAddress;
    }
}

/*
 * Shows address suggestions for an autocomplete text field, with the rows backed by
 * SearchByAddressBean objects held in listOfAddress. When the view filters, the request goes to
 * the app's own address endpoint first. If that endpoint returns an empty "data" array, the same
 * text is sent to Google Place Autocomplete, limited to the US. Both requests run asynchronously.
 * Their callbacks replace listOfAddress and call notifyDataSetChanged, so the displayed rows
 * change when a response arrives, not when filtering returns. The shared volatile counter
 * latestRequest lets either callback drop a response once newer input has started a request.
 */
package com.syreza.common.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.syreza.R;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.modal.SearchByAddressBean;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.GoogleApiFactory;
import com.syreza.common.webservice.WebServiceInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;

public class AddressAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

    /**
     * Kept for the Google callbacks, which pass it to the error helpers.
     */
    private Context context;
    /**
     * Never cleared in place: each accepted response assigns a new list, so getCount and getItem
     * always read one whole response.
     */
    public ArrayList<SearchByAddressBean> listOfAddress = new ArrayList<SearchByAddressBean>();
    /**
     * Raised once per own-endpoint request; a callback only applies its result while its captured
     * number still equals this value.
     */
    private volatile int latestRequest;
    /**
     * Read once from a string resource in the constructor and sent as the "key" parameter to
     * Google.
     */
    private String API_KEY = "";

    public AddressAutoCompleteAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.context = context;
        API_KEY = context.getResources().getString(R.string.auto_complete_key_codiant);
    }

    @Override
    public int getCount() {
        // Counts the current list, so a new response only shows up after a notifyDataSetChanged
        // call.
        return listOfAddress.size();
    }

    @Override
    public String getItem(int position) {
        // Falls back to an empty string when the lookup throws, such as for a position past the
        // end after the list was swapped.
        String item = "";
        try {
            item = listOfAddress.get(position).getAddress();
        } catch (Exception e) {
        }
        return item;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                // A null constraint starts no request and returns empty results.
                if (constraint != null) {
                    try {
                        // Retrieve the autocomplete results

                        fetchAddresses(constraint.toString());
                        filterResults.values = listOfAddress;
                        filterResults.count = listOfAddress.size();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    if (results != null && results.count > 0) {
                        // Both branches refresh the view; the rows themselves come from
                        // listOfAddress, which the network callbacks replace.
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        return filter;
    }

    private ArrayList<SearchByAddressBean> fetchAddresses(String address) {
        WebServiceInterface webClient = ApiFactory.getRetrofitClientWithoutHeader().create(WebServiceInterface.class);
        Map<String, String> params = new HashMap<>();
        params.put("address", address);
        // Example: typing "ma" then "mai" captures 1 and then 2; if the answer for "ma" comes
        // last, 1 != 2 and it is dropped.
        final int request = ++latestRequest;

        Call<ResponseBody> call = webClient.getPropertyAddressAutoComplete(params);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    StringBuilder sb = new StringBuilder();
                    try {
                        // A null body throws here and is caught just below, leaving sb empty; the
                        // JSON parse of "" then throws and is caught by the outer handler.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                        String line = null;
                        try {
                            while ((line = reader.readLine()) != null) {
                                sb.append(line);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Checked after the body is read and before the list is touched, so a stale
                    // reply never replaces a newer one.
                    if (request != latestRequest) {
                        return;
                    }
                    JSONObject jsonObj = new JSONObject(sb.toString());
                    // A reply without "data" leaves the current list and view as they are.
                    if (jsonObj.has("data")) {
                        JSONArray predsJsonArray = jsonObj.optJSONArray("data");

                        int lengthJsonArr = predsJsonArray.length();

                        // Sized to the array; each entry sets only the fields it actually has,
                        // from the keys "address", "lat" and "long".
                        listOfAddress = new ArrayList<SearchByAddressBean>(lengthJsonArr);

                        if (lengthJsonArr > 0) {
                            for (int i = 0; i < lengthJsonArr; i++) {
                                SearchByAddressBean searchByAddressBean = new SearchByAddressBean();
                                if (predsJsonArray.optJSONObject(i).has("address")) {
                                    searchByAddressBean.setAddress(predsJsonArray.optJSONObject(i).optString("address"));
                                }
                                if (predsJsonArray.optJSONObject(i).has("lat")) {
                                    searchByAddressBean.setLat(predsJsonArray.optJSONObject(i).optString("lat"));
                                }
                                if (predsJsonArray.optJSONObject(i).has("long")) {
                                    searchByAddressBean.setLon(predsJsonArray.optJSONObject(i).optString("long"));
                                }
                                listOfAddress.add(searchByAddressBean);
                            }
                            notifyDataSetChanged();
                        } else {
                            // Shows the emptied list first, then asks Google with the same text;
                            // that result, if accepted, replaces the list again.
                            notifyDataSetChanged();
                            fetchAddressesGoogle(address);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
        // Returns the field as it is now, before the callback has run.
        return listOfAddress;
    }

    /**
     * Called only from the own-endpoint callback, after a reply with an empty "data" array.
     */
    private ArrayList<SearchByAddressBean> fetchAddressesGoogle(String address) throws UnsupportedEncodingException {
        WebServiceInterface webClient = GoogleApiFactory.getGoogleRetrofitClient().create(WebServiceInterface.class);
        Map<String, String> params = new HashMap<>();
        params.put("key", API_KEY);
        // Takes the current number without raising it, so the Google reply is kept unless new
        // typing has started another own-endpoint request.
        final int request = latestRequest;
        // The text is URL-encoded as UTF-8 before it goes into the parameter map.
        params.put("input", URLEncoder.encode(address, "utf8"));
        params.put("components", "country:US");

        Call<ResponseBody> call = webClient.getPlaceAddressByAutoComplete(params);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    // Only a 200 reply is parsed; other successful codes change nothing.
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();

                            JSONObject jsonObj = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            // The stale check comes after parsing, so a parse failure is logged
                            // even for a reply that is no longer wanted.
                            if (request != latestRequest) {
                                return;
                            }
                            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

                            listOfAddress = new ArrayList<SearchByAddressBean>(predsJsonArray.length());

                            for (int i = 0; i < predsJsonArray.length(); i++) {
                                // Google rows carry only description and place_id through the
                                // two-argument constructor; lat and lon are not set.
                                SearchByAddressBean searchByAddressBean = new SearchByAddressBean(predsJsonArray.optJSONObject(i).optString("description"), predsJsonArray.optJSONObject(i).optString("place_id"));
                                listOfAddress.add(searchByAddressBean);
                            }

                            notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {

                    // Hides the loader and passes the failed response to the shared helper with
                    // this adapter's context.
                    CustomProgressBar.hideLoader();
                    try {
                        HelperMethods.responseNotSuccessful(response, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // A transport failure hides the loader and shows the generic HTTP error dialog.
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(context, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
        return listOfAddress;
    }

}

package com.syreza.common.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check run before every web service call. Needs the ACCESS_NETWORK_STATE permission.
 */
public class CheckInternet {

    /**
     * Returns true when the active network is connected. A missing active network counts as
     * offline.
     */
    public static boolean isInternetOn(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}

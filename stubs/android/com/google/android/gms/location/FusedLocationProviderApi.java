// Stand-in for Google Play services' FusedLocationProviderApi: passes on the device's own fixes from
// android.location.LocationManager (the network provider, and GPS when the network provider is off).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    /**
     * The caller must hold a location permission, as LocationManager demands.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        boolean useGps = !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        for (String provider : manager.getProviders(true)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)
                    || (LocationManager.GPS_PROVIDER.equals(provider) && !useGps)) {
                continue;
            }
            manager.requestLocationUpdates(provider, request.fastestInterval, 0f, forward, Looper.getMainLooper());
        }
    }
}

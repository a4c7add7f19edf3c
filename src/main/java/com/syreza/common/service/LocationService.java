package com.syreza.common.service;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.syreza.common.helper.PrintLog;
import com.syreza.common.listener.LocationListener;

/**
 * Reads the device location with LocationManager, from GPS or the network provider. Fixes are
 * delivered to the static locationListener, so whoever set it last receives them.
 */
public class LocationService {

    public static LocationListener locationListener;

    private Context context;
    private LocationManager locationManager;

    public LocationService(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns true when GPS or the network provider is enabled.
     */
    public boolean canGetLocation() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Delivers the last known fix of an enabled provider at once. Without one, a single update
     * is requested and delivered when it arrives. Needs the location permission; without it
     * nothing is delivered.
     */
    public void getLocation() {
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                deliver(location);
            } else {
                locationManager.requestSingleUpdate(provider, new android.location.LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        deliver(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                }, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            PrintLog.e("LocationService", "Location permission missing: " + e.toString());
        }
    }

    /**
     * Opens the system location settings, so the user can turn location on.
     */
    public void startLocationService() {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private void deliver(Location location) {
        if (locationListener != null) {
            locationListener.getLocation(location);
        }
    }
}

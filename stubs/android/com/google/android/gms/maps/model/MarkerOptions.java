// Stand-in for Google Play services' MarkerOptions: what a new marker starts with (its position; nothing is drawn).
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor descriptor) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions title(String text) {
        return this;
    }

    public MarkerOptions snippet(String text) {
        return this;
    }
}

// Stand-in for Google Play services' BitmapDescriptor: a marker image, which nothing here draws.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}

// Stand-in for Google Play services' Marker: a pin kept in its map's marker list (position, tag);
// nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> mapMarkers;
    private LatLng position;
    private Object tag;

    /**
     * Made by GoogleMap.addMarker; mapMarkers is the map's list the marker leaves on remove().
     */
    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        this.mapMarkers = mapMarkers;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }

    public void setIcon(BitmapDescriptor descriptor) {
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void remove() {
        mapMarkers.remove(this);
    }
}

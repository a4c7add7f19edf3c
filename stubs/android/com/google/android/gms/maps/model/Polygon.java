// Stand-in for Google Play services' Polygon: a shape kept in its map's polygon list; nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

    private final List<Polygon> mapPolygons;
    private final List<LatLng> points;

    /**
     * Made by GoogleMap.addPolygon; mapPolygons is the map's list the polygon leaves on remove().
     */
    public Polygon(PolygonOptions options, List<Polygon> mapPolygons) {
        this.mapPolygons = mapPolygons;
        this.points = new ArrayList<>(options.points);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void remove() {
        mapPolygons.remove(this);
    }
}

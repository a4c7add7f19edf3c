// Stand-in for Google Play services' GoogleMap: keeps real map state (markers, polygons, camera, map type,
// zoom limits, UI settings, listeners) with no rendering. The visible region comes from the camera target and
// zoom on a Web-Mercator world for the map view's size (a nominal 360x640 dp while the view has no size);
// camera moves apply at once and the idle listener runs afterwards on the main looper.
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;

    private static final int MAP_TYPE_NORMAL = 1;
    private static final float LOWEST_ZOOM = 2f, HIGHEST_ZOOM = 21f;
    private static final int NOMINAL_WIDTH_DP = 360, NOMINAL_HEIGHT_DP = 640;
    private static final double TILE_DP = 256;

    private final SupportMapFragment fragment;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), LOWEST_ZOOM);
    private float minZoom = LOWEST_ZOOM, maxZoom = HIGHEST_ZOOM;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnCameraIdleListener onCameraIdleListener;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public final Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    /**
     * Removes every marker and polygon from the map.
     */
    public final void clear() {
        markers.clear();
        polygons.clear();
    }

    public final void moveCamera(CameraUpdate update) {
        moveTo(positionFor(update), null);
    }

    /**
     * Nothing is drawn, so the camera is at the end position at once; callback and idle listener follow on the
     * main looper.
     */
    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveTo(positionFor(update), callback);
    }

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public final Projection getProjection() {
        return new Projection(visibleRegion());
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setMapType(int type) {
        mapType = type;
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMinZoomPreference(float zoom) {
        minZoom = Math.max(LOWEST_ZOOM, Math.min(zoom, maxZoom));
        cameraPosition = clamp(cameraPosition);
    }

    public final void resetMinMaxZoomPreference() {
        minZoom = LOWEST_ZOOM;
        maxZoom = HIGHEST_ZOOM;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    /**
     * Test seam (stand-in only): the markers now on the map, oldest first.
     */
    public final List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * Test seam (stand-in only): the polygons now on the map, oldest first.
     */
    public final List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    /**
     * Test seam (stand-in only): a tap on a marker. An unconsumed tap centres the camera on the marker.
     */
    public final boolean clickMarker(Marker marker) {
        boolean consumed = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
        if (!consumed) {
            moveTo(new CameraPosition(marker.getPosition(), cameraPosition.zoom), null);
        }
        return consumed;
    }

    /**
     * Test seam (stand-in only): a tap on the map at the given point.
     */
    public final void clickMap(LatLng point) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }

    private void moveTo(CameraPosition position, final CancelableCallback callback) {
        cameraPosition = clamp(position);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFinish();
                }
                if (onCameraIdleListener != null) {
                    onCameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    private CameraPosition clamp(CameraPosition position) {
        float zoom = Math.max(minZoom, Math.min(maxZoom, position.zoom));
        return zoom == position.zoom ? position : new CameraPosition(position.target, zoom);
    }

    private CameraPosition positionFor(CameraUpdate update) {
        if (update.bounds == null) {
            return new CameraPosition(update.target, update.zoom);
        }
        LatLng sw = update.bounds.southwest, ne = update.bounds.northeast;
        double spanX = x(ne.longitude) - x(sw.longitude);
        if (spanX < 0) {
            spanX += 1;
        }
        double yNorth = y(ne.latitude), ySouth = y(sw.latitude);
        double spanY = ySouth - yNorth;
        int[] size = viewSize();
        double tile = TILE_DP * density();
        double zoom = maxZoom;
        if (spanX > 0) {
            zoom = Math.min(zoom, log2(Math.max(1, size[0] - 2 * update.padding) / (tile * spanX)));
        }
        if (spanY > 0) {
            zoom = Math.min(zoom, log2(Math.max(1, size[1] - 2 * update.padding) / (tile * spanY)));
        }
        LatLng center = new LatLng(latitude((yNorth + ySouth) / 2), longitude(x(sw.longitude) + spanX / 2));
        return new CameraPosition(center, (float) zoom);
    }

    private VisibleRegion visibleRegion() {
        int[] size = viewSize();
        double world = TILE_DP * density() * Math.pow(2, cameraPosition.zoom);
        double centerX = x(cameraPosition.target.longitude), centerY = y(cameraPosition.target.latitude);
        double halfWidth = size[0] / 2.0 / world, halfHeight = size[1] / 2.0 / world;
        double north = latitude(Math.max(0, centerY - halfHeight));
        double south = latitude(Math.min(1, centerY + halfHeight));
        double west = -180, east = 179.999999;
        if (halfWidth < 0.5) {
            west = longitude(centerX - halfWidth);
            east = longitude(centerX + halfWidth);
        }
        return new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }

    /**
     * Width and height in pixels of the map view, or of the nominal view while it has no size.
     */
    private int[] viewSize() {
        View view = fragment.getView();
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            return new int[]{view.getWidth(), view.getHeight()};
        }
        float density = density();
        return new int[]{Math.round(NOMINAL_WIDTH_DP * density), Math.round(NOMINAL_HEIGHT_DP * density)};
    }

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** Longitude to world fraction 0..1 (west to east). */
    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude to world fraction 0..1 (north to south) on Web Mercator. */
    private static double y(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double longitude(double x) {
        return x * 360 - 180;
    }

    private static double latitude(double y) {
        return 90 - Math.toDegrees(2 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}

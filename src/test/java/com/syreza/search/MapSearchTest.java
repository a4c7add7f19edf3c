/*
 * Checks the landing screen's map search: panning the map and comparing the results in DataHolder
 * with the visible bounds, the count label, the pins and the info panel; the location permission
 * flow and the map type button; and draw mode, where map taps place polygon corners that limit the
 * results. A second tap on the draw button leaves that mode and searches the whole view again.
 */
package com.syreza.search;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.SearchCommonPropertyList;
import com.syreza.common.helper.DataHolder;
import com.syreza.common.modal.PropertyBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SRCH-1 to SRCH-3: the map search of the visible area, my location and map type, a drawn polygon. */
public class MapSearchTest extends SearchCase {

    @Test
    public void mapShowsThePropertiesOfTheVisibleArea() {
        LandingScreen landing = openSearch("renter", RENTER, RENTER_PASSWORD);
        GoogleMap map = map(landing);
        // At zoom 14 downtown every result must lie inside the visible bounds, and the label
        // starts with the result count, e.g. three results give "3 of N shown".
        pan(landing, map, 41.89, -87.63, 14);
        LatLngBounds box = map.getProjection().getVisibleRegion().latLngBounds;
        assertTrue(((android.widget.TextView) landing.findViewById(R.id.propertyCount)).getText().toString()
                .matches(DataHolder.getData().size() + " of \\d+ shown"));
        for (PropertyBean property : DataHolder.getData()) {
            assertTrue(box.contains(property.getPosition()));
        }
        assertTrue(names().containsAll(Arrays.asList("Sunny loft", "Loop condo")));
        assertFalse(names().contains("Lakeview studio"));
        // A pin tap fills the info panel with the name, "$ 2500" and "x 2"; a tap on bare map then
        // hides it.
        map.clickMarker(pin(map, "Sunny loft"));
        View panel = landing.findViewById(R.id.relativeLayoutAddressInfo);
        assertTrue(texts(panel).containsAll(Arrays.asList("Sunny loft", "$ 2500", "x 2")));
        map.clickMap(new LatLng(41.9, -87.62));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void myLocationAndMapType() {
        // Turning this off before opening lets the landing screen request location, so the request
        // can be answered by hand.
        grantLocation = false;
        LandingScreen landing = openSearch("renter", RENTER, RENTER_PASSWORD);
        ShadowActivity.PermissionsRequest asked = shadowOf(landing).getLastRequestedPermission();
        // A denial makes the landing screen show a dialog explaining why location is needed.
        landing.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(landing.getString(R.string.location_needed_message)));
        // The cancel button of that dialog opens the app's system settings page.
        dialog.findViewById(R.id.button_cancel).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(landing).getNextStartedActivity().getAction());
        // Granting afterwards, as a user would in settings, lets the my-location button work.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GoogleMap map = map(landing);
        pan(landing, map, 41.95, -87.7, 12);
        landing.findViewById(R.id.imageViewMyLocation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The my-location tap moves the camera to LOFT at zoom 14 and turns on the map's own
        // location layer.
        assertEquals(new CameraPosition(LOFT, 14).toString(), map.getCameraPosition().toString());
        assertFalse(dialog.isShowing());
        assertTrue(map.isMyLocationEnabled());
        assertEquals(View.VISIBLE, landing.findViewById(R.id.imageViewEarthView).getVisibility());
        // Each tap on the earth button changes the map type, first to satellite and then to
        // terrain.
        landing.findViewById(R.id.imageViewEarthView).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        landing.findViewById(R.id.imageViewEarthView).performClick();
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
    }

    @Test
    public void searchInsideADrawnPolygon() {
        LandingScreen landing = openSearch("renter", RENTER, RENTER_PASSWORD);
        GoogleMap map = map(landing);
        pan(landing, map, 41.89, -87.63, 14);
        // Draw mode turns off scroll gestures, so map taps place corners instead of panning.
        landing.findViewById(R.id.imageViewDrawPolygon).performClick();
        assertFalse(map.getUiSettings().isScrollGesturesEnabled());
        // These four corners box latitudes 41.885 to 41.90 and longitudes -87.645 to -87.625,
        // which hold Sunny loft but not Loop condo.
        for (LatLng corner : Arrays.asList(new LatLng(41.90, -87.645), new LatLng(41.90, -87.625),
                new LatLng(41.885, -87.625), new LatLng(41.885, -87.645))) {
            map.clickMap(corner);
        }
        awaitResults(landing);
        assertEquals(Collections.singletonList("Sunny loft"), names());
        // The newest polygon has one point per tap, four in all.
        assertEquals(4, map.getPolygons().get(map.getPolygons().size() - 1).getPoints().size());
        landing.findViewById(R.id.imageViewList).performClick();
        SearchCommonPropertyList list = follow(landing);
        assertTrue(texts(list.getWindow().getDecorView()).contains("Sunny loft"));
        assertFalse(texts(list.getWindow().getDecorView()).contains("Loop condo"));
        // A fifth tap once the search has run adds no corner pin.
        map.clickMap(new LatLng(41.895, -87.64));
        assertEquals(4, cornerPins(map));
        // Leaving draw mode removes the polygon and its corner pins, restores scrolling and
        // searches the full view, so Loop condo is back.
        landing.findViewById(R.id.imageViewDrawPolygon).performClick();
        awaitResults(landing);
        assertTrue(map.getUiSettings().isScrollGesturesEnabled());
        assertEquals(0, map.getPolygons().size() + cornerPins(map));
        assertTrue(names().contains("Loop condo"));
    }

    /**
     * Corner pins are told from property pins by an Integer tag, so only markers tagged that way
     * are counted.
     */
    private static int cornerPins(GoogleMap map) {
        int count = 0;
        for (Marker marker : map.getMarkers()) {
            count += marker.getTag() instanceof Integer ? 1 : 0;
        }
        return count;
    }
}

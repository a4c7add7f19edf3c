package com.syreza.search;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.syreza.AppTestCase;
import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.PropertyDetailActivity;
import com.syreza.common.fragment.SearchProperties;
import com.syreza.common.helper.DataHolder;
import com.syreza.common.modal.PropertyBean;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the search tests: the search tab with a device fix, the map, pans, pins and screen results. */
abstract class SearchCase extends AppTestCase {

    /** The device fix: the seeded "Sunny loft". */
    static final LatLng LOFT = new LatLng(41.8924, -87.6353);

    /** Whether the location permission is granted before the search tab opens. */
    protected boolean grantLocation = true;

    /** Logs in ("renter", "agent", or "guest" through Welcome's skip) with a device fix and shows the search tab. */
    protected LandingScreen openSearch(String role, String email, String password) {
        if (grantLocation) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LOFT.latitude);
        fix.setLongitude(LOFT.longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        LandingScreen landing;
        if (role.equals("guest")) {
            Activity welcome = openWelcome();
            welcome.findViewById(R.id.textView_skip).performClick();
            landing = follow(welcome);
        } else {
            landing = logIn(role, email, password);
        }
        landing.getFragmentTabHost().setCurrentTab(role.equals("agent") ? 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        return landing;
    }

    protected static SearchProperties search(LandingScreen landing) {
        return (SearchProperties) landing.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    protected GoogleMap map(LandingScreen landing) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) search(landing).getChildFragmentManager().findFragmentById(R.id.commonMapFrag))
                .getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /** Pans the map (as a drag would) and waits for the search the camera's rest sets off. */
    protected void pan(LandingScreen landing, GoogleMap map, double lat, double lng, float zoom) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
        awaitResults(landing);
    }

    /** Waits until the running search has filled the count label. */
    protected void awaitResults(LandingScreen landing) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView count = landing.findViewById(R.id.propertyCount);
        waitFor(() -> !count.getText().toString().equals("Loading..."));
    }

    /** Names of the properties of the current search result. */
    protected static List<String> names() {
        List<String> names = new ArrayList<>();
        for (PropertyBean property : DataHolder.getData()) {
            names.add(property.getPropertyName());
        }
        return names;
    }

    /** The pin of the named property, once drawn. */
    protected Marker pin(GoogleMap map, String name) {
        Marker[] found = new Marker[1];
        waitFor(() -> {
            for (PropertyBean property : DataHolder.getData()) {
                for (Marker marker : map.getMarkers()) {
                    if (property.getPropertyName().equals(name) && marker.getPosition().equals(property.getPosition())) {
                        found[0] = marker;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The search result's bean of the named property. */
    protected static PropertyBean bean(String name) {
        return DataHolder.getData().get(names().indexOf(name));
    }

    /** The resource an image view shows. */
    protected static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** The row view of a list position, scrolled into view and laid out. */
    protected View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pans to a property, taps its pin and its panel's "View details", and waits for the detail screen. */
    protected PropertyDetailActivity openDetail(LandingScreen landing, double lat, double lng, String name) {
        GoogleMap map = map(landing);
        pan(landing, map, lat + 0.001, lng, 14);
        map.clickMarker(pin(map, name));
        landing.findViewById(R.id.viewDetailsOfProperty).performClick();
        PropertyDetailActivity detail = follow(landing);
        waitFor(() -> ((TextView) detail.findViewById(R.id.textViewPropertyHeading)).getText().toString().equals(name));
        return detail;
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    protected static void returnResult(Activity to, Activity finished) {
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.syreza.search;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.syreza.AppTestCase;
import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.helper.DataHolder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

public class ProbeSearch extends AppTestCase {

    @Test
    public void probe() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location loc = new Location("gps");
        loc.setLatitude(41.8924);
        loc.setLongitude(-87.6353);
        loc.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(loc);
        LandingScreen landing = logIn("renter", RENTER, RENTER_PASSWORD);
        System.out.println("last " + lm.getLastKnownLocation("gps"));
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        final GoogleMap[] map = new GoogleMap[1];
        Fragment f = landing.getSupportFragmentManager().findFragmentByTag("search");
        SupportMapFragment mf = (SupportMapFragment) f.getChildFragmentManager().findFragmentById(R.id.commonMapFrag);
        mf.getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        System.out.println("dialog " + ShadowDialog.getLatestDialog());
        map[0].moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(41.89, -87.63), 14));
        waitFor(() -> DataHolder.getData().size() > 0);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("cam " + map[0].getCameraPosition() + " " + map[0].getProjection().getVisibleRegion().latLngBounds);
        for (Marker m : map[0].getMarkers()) System.out.println("marker " + m.getPosition() + " " + m.getTag() + " " + m.getTitle());
        System.out.println("texts " + texts(landing.getWindow().getDecorView()));
        System.out.println("data " + DataHolder.getData().size());
        map[0].clickMarker(map[0].getMarkers().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("texts " + texts(landing.getWindow().getDecorView()));
    }
}

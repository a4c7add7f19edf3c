package com.syreza.search;

import android.location.LocationManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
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
        System.out.println("gps " + lm.isProviderEnabled("gps") + " net " + lm.isProviderEnabled("network"));
        LandingScreen landing = logIn("renter", RENTER, RENTER_PASSWORD);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = landing.getSupportFragmentManager().findFragmentByTag("search");
        System.out.println("frag " + landing.getSupportFragmentManager().getFragments());
        System.out.println("dialog " + ShadowDialog.getLatestDialog());
        System.out.println("perm req " + shadowOf(landing).getLastRequestedPermission());
        System.out.println("texts " + texts(landing.getWindow().getDecorView()));
        System.out.println("data " + DataHolder.getData().size());
    }
}

package com.syreza.renter;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.syreza.AppTestCase;
import com.syreza.common.activity.LandingScreen;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

public class ProbeRenterTest extends AppTestCase {

    @Test
    public void probe() throws Exception {
        LandingScreen landing = logIn("renter", RENTER, RENTER_PASSWORD);
        for (int t = 1; t <= 4; t++) {
            if (t == 3) continue;
            landing.getFragmentTabHost().setCurrentTab(t);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== tab " + t + " " + texts(landing.getWindow().getDecorView()));
        }
    }
}

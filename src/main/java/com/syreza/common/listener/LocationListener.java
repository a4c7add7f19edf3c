/*
 * Callback contract through which an implementer receives one android Location object.
 */
package com.syreza.common.listener;

import android.location.Location;

public interface LocationListener {
    void getLocation(Location location);
}

package com.syreza.common.helper;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.syreza.R;
import com.syreza.common.modal.PropertyBean;

/**
 * Draws the property pins of the search map: pink for the property tapped last, blue for the
 * others.
 */
public class CustomClusterRenderer extends DefaultClusterRenderer<PropertyBean> {

    public CustomClusterRenderer(Context context, GoogleMap map, ClusterManager<PropertyBean> clusterManager) {
        super(context, map, clusterManager);
    }

    /**
     * Picks the pin from the bean's clicked flag before its marker is added.
     */
    @Override
    protected void onBeforeClusterItemRendered(PropertyBean item, MarkerOptions markerOptions) {
        markerOptions.icon(BitmapDescriptorFactory.fromResource(item.isClicked() ? R.mipmap.map_pin_pink : R.mipmap.map_pin_blue));
    }
}

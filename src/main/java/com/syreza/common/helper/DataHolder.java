package com.syreza.common.helper;

import com.syreza.common.modal.PropertyBean;

import java.util.ArrayList;

/**
 * Holds the current search result, shared by the map and the list screens. mAddress carries the
 * raw JSON response of an address search to the map screen.
 */
public class DataHolder {

    private static ArrayList<PropertyBean> data = new ArrayList<>();
    public static String mAddress;

    /**
     * Never null: a null list set earlier is replaced by an empty one.
     */
    public static ArrayList<PropertyBean> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public static void setData(ArrayList<PropertyBean> data) {
        DataHolder.data = data;
    }

    public static boolean hasData() {
        return data != null;
    }
}

/*
 * Holds one address suggestion as plain strings; every field starts as "" rather than null, so a
 * getter returns an empty string until a setter or the two-argument constructor fills it. placeID
 * has no setter, so it can only be given at construction.
 */
package com.syreza.common.modal;

/**
 * One address suggestion, either from the backend (with lat/lon) or from Google places (with a
 * place id).
 */
public class SearchByAddressBean {

    private String address = "";
    private String lat = "";
    private String lon = "";
    private String placeID = "";

    public SearchByAddressBean() {
    }

    /**
     * Leaves lat and lon at "", so a bean built this way has a place id but no coordinates until
     * setLat and setLon run.
     */
    public SearchByAddressBean(String address, String placeID) {
        this.address = address;
        this.placeID = placeID;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getPlaceID() {
        return placeID;
    }
}

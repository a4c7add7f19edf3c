/*
 * Pairs a state's id and display name, plus the id of its country, as text fields filled through
 * setters.
 */
package com.syreza.common.modal;

/**
 * One state offered in the profile state picker.
 */
public class AllStateBean {

    private String state_id = "";
    private String state_name = "";
    private String country_id = "";

    public AllStateBean() {
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    /**
     * The country id is stored here, but this class has no getter for it.
     */
    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }
}

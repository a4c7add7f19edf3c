/*
 * Carries a user's profile as sixteen string fields, each filled through its setter and read
 * through a getter or toString. Every field starts as "", so a value never set reads as empty, not
 * null. As a Serializable with no declared serialVersionUID, its stream identity is computed from
 * the class shape, so adding, removing or retyping a field makes instances serialized before the
 * change unreadable.
 */
package com.syreza.common.modal;

import java.io.Serializable;

/**
 * Profile values of a user who still has to complete the profile after login or sign-up.
 * Serializable because it is handed to the profile edit screen in an intent.
 */
public class UserProfileBean implements Serializable {

    /**
     * The "" defaults hold only until a setter runs: passing null replaces them, and the getters
     * then return null, so callers that concatenate or compare must handle both.
     */
    private String id = "";
    private String role = "";
    private String type = "";
    private String first_name = "";
    private String last_name = "";
    private String email = "";
    private String dob = "";
    private String profile_image = "";
    private String mobile = "";
    private String telephone = "";
    private String agency = "";
    private String licence_id = "";
    private String address = "";
    private String state = "";
    private String zip_code = "";
    private String city = "";

    public UserProfileBean() {
    }

    /**
     * id, role, type, dob and address have setters but no getters; toString is the only member
     * that reads them back.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public String getLicence_id() {
        return licence_id;
    }

    public void setLicence_id(String licence_id) {
        this.licence_id = licence_id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Lists all sixteen fields in declaration order as name='value' pairs: a fresh bean prints
     * UserProfileBean{id='', role='', ... city=''}, and a field set to null prints as 'null',
     * because string concatenation renders null that way.
     */
    @Override
    public String toString() {
        return "UserProfileBean{" +
                "id='" + id + '\'' +
                ", role='" + role + '\'' +
                ", type='" + type + '\'' +
                ", first_name='" + first_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", email='" + email + '\'' +
                ", dob='" + dob + '\'' +
                ", profile_image='" + profile_image + '\'' +
                ", mobile='" + mobile + '\'' +
                ", telephone='" + telephone + '\'' +
                ", agency='" + agency + '\'' +
                ", licence_id='" + licence_id + '\'' +
                ", address='" + address + '\'' +
                ", state='" + state + '\'' +
                ", zip_code='" + zip_code + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}

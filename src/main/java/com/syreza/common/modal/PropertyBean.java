/*
 * Holds one property listing: its details, main and showing agents, showing state, image, amenity
 * and agent lists, and a map position. It is both a Parcelable, so it can move between Android
 * components, and a ClusterItem, so it can be placed as a map marker. Almost every value is a
 * String, including counts, coordinates and flags. writeToParcel emits the fields in a fixed order
 * and the Parcel constructor, reached through CREATOR, reads them back in exactly that order, so
 * the two must always be edited together. For clustering, getPosition supplies the LatLng stored
 * by setPosition.
 */
package com.syreza.common.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.syreza.agent.modal.AmenitiesBean;
import com.syreza.renter.modal.AgentShowingAndContactBean;

import java.util.ArrayList;

public class PropertyBean implements Parcelable, ClusterItem {
    /**
     * String fields start as "" so a bean built with the no-arg constructor returns empty strings
     * rather than null; a setter given null, or a parcel that carried null, leaves null instead.
     */
    private String similarProperty = "", propertyViews = "", id = "", agentId = "", propertyName = "", unit = "", monthlyRent = "";
    private String address1 = "", address2 = "", city = "", state = "", country = "", zipCode = "", noBedroom = "", noBathroom = "";
    private String availableBeginningDate = "", brokerageFee = "", latitude = "", longitude = "", status = "", exclusivityAgreement = "";
    private String propertyTypeName = "", propertyDescription = "", mainAgentId = "", mainAgentFirstName = "", mainAgentLastName = "";
    private String block = "", favorite = "", extend_status= "", showing_date = "", showing_time = "", showing_session_id = "", showing_token_id = "", showing_agent_id = "";
    /**
     * The three lists have no initial value and stay null until a setter or the Parcel constructor
     * assigns them.
     */
    private ArrayList<PropertyImagesBean> agentPropertyImages;
    private ArrayList<AmenitiesBean> propertyAmenity;
    private ArrayList<AgentShowingAndContactBean> allAgentsArrayList;
    /**
     * An int rather than a String, so it defaults to 0 and travels through writeInt/readInt.
     */
    private int hasShowings;
    private String joinCount = "";
    private String showing_status = "";
    private String showing_id = "";
    private String mainAgentRating = "";
    private String active_until = "";
    private String mainAgentProfileImage = "";
    private String ShowingLiveJoinCount = "";
    private String ShowingTotalJoinCount = "";
    private String showingDuration = "";
    private String total_showing_count = "";
    private String deactive_status = "";
    private String showingAgentName = "";
    private String showingAgentProfileImage = "";
    /**
     * Parceled as the text "true" or "false" rather than as a primitive, like clicked.
     */
    private boolean showingOnList = false;
    private String hide_address = "";

    /**
     * Kept separately from the latitude and longitude strings; nothing in this class derives one
     * from the other, so both must be set if both are used.
     */
    private LatLng mPosition;
    /**
     * UI selection flag with no effect on any other field.
     */
    private boolean clicked = false;

    /**
     * Leaves every field at its declared default; callers fill it through setters.
     */
    public PropertyBean() {
    }

    /**
     * Each read consumes the next value in the stream, so this sequence must match writeToParcel
     * one-for-one; moving or dropping a single read shifts every later value into the wrong field
     * or mismatches types.
     */
    protected PropertyBean(Parcel in) {
        similarProperty = in.readString();
        propertyViews = in.readString();
        id = in.readString();
        agentId = in.readString();
        propertyName = in.readString();
        unit = in.readString();
        monthlyRent = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        city = in.readString();
        state = in.readString();
        country = in.readString();
        zipCode = in.readString();
        noBedroom = in.readString();
        noBathroom = in.readString();
        availableBeginningDate = in.readString();
        brokerageFee = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        status = in.readString();
        exclusivityAgreement = in.readString();
        propertyTypeName = in.readString();
        propertyDescription = in.readString();
        mainAgentId = in.readString();
        mainAgentFirstName = in.readString();
        mainAgentLastName = in.readString();
        block = in.readString();
        favorite = in.readString();
        extend_status = in.readString();
        showing_date = in.readString();
        showing_time = in.readString();
        showing_session_id = in.readString();
        showing_token_id = in.readString();
        showing_agent_id = in.readString();
        hasShowings = in.readInt();
        // Boolean.parseBoolean returns true only for "true" in any letter case; "false" or null
        // both give false.
        clicked =  Boolean.parseBoolean(in.readString());
        // Uses LatLng's class loader to rebuild the position; if null was written, null comes
        // back.
        mPosition = in.readParcelable(LatLng.class.getClassLoader());

        // readArrayList returns null when a null list was written; otherwise it builds a new list,
        // loading elements with the given class loader, so each element type must be readable by
        // that loader.
        agentPropertyImages = in.readArrayList(PropertyImagesBean.class.getClassLoader());
        propertyAmenity = in.readArrayList(AmenitiesBean.class.getClassLoader());
        allAgentsArrayList = in.readArrayList(AgentShowingAndContactBean.class.getClassLoader());
        // These fields were written after the three lists, and are read in that same place.
        joinCount = in.readString();
        showing_status = in.readString();
        showing_id = in.readString();
        mainAgentRating = in.readString();
        active_until = in.readString();
        mainAgentProfileImage = in.readString();
        ShowingLiveJoinCount = in.readString();
        ShowingTotalJoinCount = in.readString();
        showingDuration = in.readString();
        total_showing_count = in.readString();
        deactive_status = in.readString();
        showingAgentName = in.readString();
        showingAgentProfileImage = in.readString();
        showingOnList =  Boolean.parseBoolean(in.readString());
        hide_address = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR; the framework calls createFromParcel to
     * rebuild a bean and newArray for typed arrays.
     */
    public static final Creator<PropertyBean> CREATOR = new Creator<PropertyBean>() {
        @Override
        public PropertyBean createFromParcel(Parcel in) {
            return new PropertyBean(in);
        }

        @Override
        public PropertyBean[] newArray(int size) {
            return new PropertyBean[size];
        }
    };

    public String getSimilarProperty() {
        return similarProperty;
    }

    public void setSimilarProperty(String similarProperty) {
        this.similarProperty = similarProperty;
    }

    public String getPropertyViews() {
        return propertyViews;
    }

    public void setPropertyViews(String propertyViews) {
        this.propertyViews = propertyViews;
    }

    /**
     * Shares the agentPropertyImages field with getPropertyImages/setPropertyImages, so either
     * pair reads or replaces the same list.
     */
    public ArrayList<PropertyImagesBean> getAgentPropertyImages() {
        return agentPropertyImages;
    }

    public void setAgentPropertyImages(ArrayList<PropertyImagesBean> agentPropertyImages) {
        this.agentPropertyImages = agentPropertyImages;
    }

    public ArrayList<AgentShowingAndContactBean> getAllAgentsArrayList() {
        return allAgentsArrayList;
    }

    public void setAllAgentsArrayList(ArrayList<AgentShowingAndContactBean> allAgentsArrayList) {
        this.allAgentsArrayList = allAgentsArrayList;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getMainAgentId() {
        return mainAgentId;
    }

    public void setMainAgentId(String mainAgentId) {
        this.mainAgentId = mainAgentId;
    }

    public String getMainAgentFirstName() {
        return mainAgentFirstName;
    }

    public void setMainAgentFirstName(String mainAgentFirstName) {
        this.mainAgentFirstName = mainAgentFirstName;
    }

    public String getMainAgentLastName() {
        return mainAgentLastName;
    }

    public void setMainAgentLastName(String mainAgentLastName) {
        this.mainAgentLastName = mainAgentLastName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMonthlyRent() {
        return monthlyRent;
    }

    public void setMonthlyRent(String monthlyRent) {
        this.monthlyRent = monthlyRent;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getNoBedroom() {
        return noBedroom;
    }

    public void setNoBedroom(String noBedroom) {
        this.noBedroom = noBedroom;
    }

    public String getNoBathroom() {
        return noBathroom;
    }

    public void setNoBathroom(String noBathroom) {
        this.noBathroom = noBathroom;
    }

    public String getAvailableBeginningDate() {
        return availableBeginningDate;
    }

    public void setAvailableBeginningDate(String availableBeginningDate) {
        this.availableBeginningDate = availableBeginningDate;
    }

    public String getBrokerageFee() {
        return brokerageFee;
    }

    public void setBrokerageFee(String brokerageFee) {
        this.brokerageFee = brokerageFee;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExclusivityAgreement() {
        return exclusivityAgreement;
    }

    public void setExclusivityAgreement(String exclusivityAgreement) {
        this.exclusivityAgreement = exclusivityAgreement;
    }

    public String getPropertyTypeName() {
        return propertyTypeName;
    }

    public void setPropertyTypeName(String propertyTypeName) {
        this.propertyTypeName = propertyTypeName;
    }

    public String getPropertyDescription() {
        return propertyDescription;
    }

    public void setPropertyDescription(String propertyDescription) {
        this.propertyDescription = propertyDescription;
    }

    /**
     * Alias for getAgentPropertyImages; both return the same list reference.
     */
    public ArrayList<PropertyImagesBean> getPropertyImages() {
        return agentPropertyImages;
    }

    /**
     * Replaces the same list that setAgentPropertyImages sets.
     */
    public void setPropertyImages(ArrayList<PropertyImagesBean> agentPropertyImages) {
        this.agentPropertyImages = agentPropertyImages;
    }

    public ArrayList<AmenitiesBean> getPropertyAmenity() {
        return propertyAmenity;
    }

    public void setPropertyAmenity(ArrayList<AmenitiesBean> propertyAmenity) {
        this.propertyAmenity = propertyAmenity;
    }

    /**
     * 0 unless set; the meaning of other values is left to callers.
     */
    public int getHasShowings() {
        return hasShowings;
    }

    public void setHasShowings(int hasShowings) {
        this.hasShowings = hasShowings;
    }

    /**
     * Called by the clustering library to place the marker; returns null until setPosition runs or
     * a parcel supplies a position.
     */
    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * Markers get their icon from CustomClusterRenderer, so clustering needs no title or snippet.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    /**
     * 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public String getExtend_status() {
        return extend_status;
    }

    public void setExtend_status(String extend_status) {
        this.extend_status = extend_status;
    }

    public String getShowing_date() {
        return showing_date;
    }

    public void setShowing_date(String showing_date) {
        this.showing_date = showing_date;
    }

    public String getShowing_time() {
        return showing_time;
    }

    public void setShowing_time(String showing_time) {
        this.showing_time = showing_time;
    }

    public String getShowing_session_id() {
        return showing_session_id;
    }

    public void setShowing_session_id(String showing_session_id) {
        this.showing_session_id = showing_session_id;
    }

    public String getShowing_token_id() {
        return showing_token_id;
    }

    public void setShowing_token_id(String showing_token_id) {
        this.showing_token_id = showing_token_id;
    }

    public String getShowing_agent_id() {
        return showing_agent_id;
    }

    public void setShowing_agent_id(String showing_agent_id) {
        this.showing_agent_id = showing_agent_id;
    }

    /**
     * Order here is the wire format read by the Parcel constructor: 34 strings, the int, clicked,
     * the position, three lists, then the remaining strings ending with hide_address.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(similarProperty);
        parcel.writeString(propertyViews);
        parcel.writeString(id);
        parcel.writeString(agentId);
        parcel.writeString(propertyName);
        parcel.writeString(unit);
        parcel.writeString(monthlyRent);
        parcel.writeString(address1);
        parcel.writeString(address2);
        parcel.writeString(city);
        parcel.writeString(state);
        parcel.writeString(country);
        parcel.writeString(zipCode);
        parcel.writeString(noBedroom);
        parcel.writeString(noBathroom);
        parcel.writeString(availableBeginningDate);
        parcel.writeString(brokerageFee);
        parcel.writeString(latitude);
        parcel.writeString(longitude);
        parcel.writeString(status);
        parcel.writeString(exclusivityAgreement);
        parcel.writeString(propertyTypeName);
        parcel.writeString(propertyDescription);
        parcel.writeString(mainAgentId);
        parcel.writeString(mainAgentFirstName);
        parcel.writeString(mainAgentLastName);
        parcel.writeString(block);
        parcel.writeString(favorite);
        parcel.writeString(extend_status);
        parcel.writeString(showing_date);
        parcel.writeString(showing_time);
        parcel.writeString(showing_session_id);
        parcel.writeString(showing_token_id);
        parcel.writeString(showing_agent_id);
        parcel.writeInt(hasShowings);
        // Concatenating with "" gives "true" or "false", which the constructor turns back with
        // parseBoolean.
        parcel.writeString(clicked+"");
        // The incoming flags are passed on so the LatLng is written with the same write flags.
        parcel.writeParcelable(mPosition, i);

        // writeList writes a length, or -1 for a null list, then each element through writeValue,
        // so elements must be types Parcel can write, such as Parcelable.
        parcel.writeList(agentPropertyImages);
        parcel.writeList(propertyAmenity);
        parcel.writeList(allAgentsArrayList);

        // Must stay after the lists, where the constructor reads joinCount.
        parcel.writeString(joinCount);
        parcel.writeString(showing_status);
        parcel.writeString(showing_id);

        parcel.writeString(mainAgentRating);
        parcel.writeString(active_until);
        parcel.writeString(mainAgentProfileImage);
        parcel.writeString(ShowingLiveJoinCount);
        parcel.writeString(ShowingTotalJoinCount);
        parcel.writeString(showingDuration);
        parcel.writeString(total_showing_count);
        parcel.writeString(deactive_status);
        parcel.writeString(showingAgentName);
        parcel.writeString(showingAgentProfileImage);
        // Same string encoding as clicked; the constructor parses it back into the boolean.
        parcel.writeString(showingOnList+"");
        // Last value in the parcel; a new field appended here must also be read after hide_address
        // in the constructor.
        parcel.writeString(hide_address);
    }

    public String getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(String joinCount) {
        this.joinCount = joinCount;
    }


    public String getShowing_status() {
        return showing_status;
    }

    public void setShowing_status(String showing_status) {
        this.showing_status = showing_status;
    }

    public String getShowing_id() {
        return showing_id;
    }

    public void setShowing_id(String showing_id) {
        this.showing_id = showing_id;
    }

    public String getMainAgentRating() {
        return mainAgentRating;
    }

    public void setMainAgentRating(String mainAgentRating) {
        this.mainAgentRating = mainAgentRating;
    }

    public String getActive_until() {
        return active_until;
    }

    public void setActive_until(String active_until) {
        this.active_until = active_until;
    }

    public String getMainAgentProfileImage() {
        return mainAgentProfileImage;
    }

    public void setMainAgentProfileImage(String mainAgentProfileImage) {
        this.mainAgentProfileImage = mainAgentProfileImage;
    }

    public String getShowingLiveJoinCount() {
        return ShowingLiveJoinCount;
    }

    /**
     * Assigns the capitalized field directly; the parameter name differs only in case, so no this
     * qualifier is needed.
     */
    public void setShowingLiveJoinCount(String showingLiveJoinCount) {
        ShowingLiveJoinCount = showingLiveJoinCount;
    }

    public String getShowingTotalJoinCount() {
        return ShowingTotalJoinCount;
    }

    /**
     * Same pattern as setShowingLiveJoinCount: the capitalized field takes the lower-case
     * parameter.
     */
    public void setShowingTotalJoinCount(String showingTotalJoinCount) {
        ShowingTotalJoinCount = showingTotalJoinCount;
    }

    public String getShowingDuration() {
        return showingDuration;
    }

    public void setShowingDuration(String showingDuration) {
        this.showingDuration = showingDuration;
    }

    public String getTotal_showing_count() {
        return total_showing_count;
    }

    public void setTotal_showing_count(String total_showing_count) {
        this.total_showing_count = total_showing_count;
    }

    public String getDeactive_status() {
        return deactive_status;
    }

    public void setDeactive_status(String deactive_status) {
        this.deactive_status = deactive_status;
    }

    public String getShowingAgentName() {
        return showingAgentName;
    }

    public void setShowingAgentName(String showingAgentName) {
        this.showingAgentName = showingAgentName;
    }

    public String getShowingAgentProfileImage() {
        return showingAgentProfileImage;
    }

    public void setShowingAgentProfileImage(String showingAgentProfileImage) {
        this.showingAgentProfileImage = showingAgentProfileImage;
    }

    /**
     * Defaults to false for new beans and after a parcel carried "false".
     */
    public boolean isShowingOnList() {
        return showingOnList;
    }

    public void setShowingOnList(boolean showingOnList) {
        this.showingOnList = showingOnList;
    }

    /**
     * Empty string by default; travels last in the parcel.
     */
    public String getHide_address() {
        return hide_address;
    }

    public void setHide_address(String hide_address) {
        this.hide_address = hide_address;
    }
}

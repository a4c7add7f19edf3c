package com.syreza.common.webservice;

import java.util.Map;

import unnamed.ajj;
import unnamed.ajl;
import unnamed.ana;
import unnamed.anr;
import unnamed.ans;
import unnamed.anw;
import unnamed.aob;
import unnamed.aoe;
import unnamed.aoh;
import unnamed.aoi;
import unnamed.aoj;
import unnamed.aok;

public interface WebServiceInterface {

    @anw(a = "get-state/{id}")
    ana<ajl> getState(@aoi(a = "id") String id);

    @anw(a = "get-session-token")
    ana<ajl> getSessionToken(@aok Map<String, String> params);

    @anw(a = "place/autocomplete/json")
    ana<ajl> getPlaceAddressByAutoComplete(@aok Map<String, String> params);

    @anw(a = "place/details/json")
    ana<ajl> getPlaceDetails(@aok Map<String, String> params);

    @anw(a = "geocode/json")
    ana<ajl> getLatLongFromAddress(@aok Map<String, String> params);

    @aob//Multipart
    @aoe(a = "signup")
    ana<ajl> signUpForApplication(@aoh Map<String, ajj> parts);

    @aoe(a = "social-login")
    ana<ajl> socialLoginForApplication(@anr Map params);

    @aoe(a = "login")
    ana<ajl> normalLoginForApplication(@anr Map params);

    @aoe(a = "forgot-password")
    ana<ajl> forgotPassword(@anr Map params);

    @aoe(a = "contact-us")
    ana<ajl> contactUs(@anr Map<String, String> params);

    @aoe(a = "login")
    ana<ajl> login(@anr Map<String, String> params);

    @anw(a = "get-property-agents")
    ana<ajl> agentsAccordingProperty(@aok Map<String, String> params);

    @aoe(a = "send-message")
    ana<ajl> sendMessage(@anr Map<String, String> params);

    @anw(a = "get-message")
    ana<ajl> getMessages(@aok Map<String, String> params);

    @anw(a = "get-threads")
    ana<ajl> getInbox();

    @anw(a = "showing-list")
    ana<ajl> getShowingsOnProperty(@aok Map<String, String> params);

    @aoe(a = "agree-disagree-property")
    ana<ajl> propertyAgreeDisagree(@anr Map<String, String> params);

    @anw(a = "property")
    ana<ajl> searchProperty(@aok Map<String, String> params);

    @anw(a = "search-property")
    ana<ajl> searchPropertyByAddress(@aok Map<String, String> params);

    @aoe(a = "change-password")
    ana<ajl> changePassword(@anr Map<String, String> params);

    @anw(a = "get-amenities")
    ana<ajl> getAmenities();

    @aoe(a = "reset-password")
    ana<ajl> resetPassword(@anr Map params);

    @aoe(a = "logout")
    ana<ajl> logoutOfTheApplication();

    @aoe(a = "showing-report")
    ana<ajl> reportShowing(@anr Map<String, String> params);

    @anw(a = "get-inactive-condition")
    ana<ajl> getDeactivateConditions();

    @aoe(a = "begin-showing")
    ana<ajl> beginShowing(@anr Map<String, String> params);

    @aoe(a = "end-showing")
    ana<ajl> endShowing(@anr Map<String, String> params);

    @aoe(a = "join-live-showing")
    ana<ajl> joinLiveShowing(@anr Map<String, String> params);


    @anw(a = "agent-profile")
    ana<ajl> userAgentProfileData();

    @anw(a = "renter-profile")
    ana<ajl> userRenterProfileData();


    @anw(a = "get-property-type")
    ana<ajl> propertyTypes();


    @anw(a = "property/{id}")
    ana<ajl> propertyDetail(@aoi(a = "id") String id, @aoj(a = "agent_id") String agent_id);


    @ans(a = "delete-property")
    ana<ajl> deleteProperty(@aok Map<String, String> params);

    @aob
    @aoe(a = "showing-property")
    ana<ajl> proposeShowing(@aoh Map<String, ajj> parts);

    @aoe(a = "update-property-status")
    ana<ajl> updatePropertyStatus(@anr Map<String, String> params);

    @aob//Multipart
    @aoe(a = "update-agent-profile")
    ana<ajl> agentProfileUpdate(@aoh Map<String, ajj> parts);

    @aob//Multipart
    @aoe(a = "update-renter-profile")
    ana<ajl> renterProfileUpdate(@aoh Map<String, ajj> parts);

    @aob//Multipart
    @aoe(a = "users-settings")
    ana<ajl> userUpdateSettingData(@aoh Map<String, ajj> parts);

    @aob//Multipart
    @aoe(a = "list-property")
    ana<ajl> listProperty(@aoh Map<String, ajj> parts);

    @aoe(a = "active-expired-property")
    ana<ajl> activeExpiredProperty(@anr Map<String, String> params);

    @anw(a = "get-property-address")
    ana<ajl> getPropertyAddressAutoComplete(@aok Map<String, String> params);

    @aob
    @aoe(a = "showing-join")
    ana<ajl> joinExistingShowing(@aoh Map<String, ajj> parts);

    @aob
    @aoe(a = "favorite-property")
    ana<ajl> favoriteProperty(@aoh Map<String, ajj> parts);

    @aob
    @aoe(a = "block-property")
    ana<ajl> blockProperty(@aoh Map<String, ajj> parts);

    @aoe(a = "add-rating")
    ana<ajl> addRating(@anr Map<String, String> params);

    @anw(a = "get-favorite-property")
    ana<ajl> getFavoriteProperties(@aok Map<String, String> params);

    @anw(a = "get-block-property")
    ana<ajl> getBlockedProperties(@aok Map<String, String> params);

    @anw(a = "get-user-settings")
    ana<ajl> userSettingsSelectedValues();

    @aob
    @aoe(a = "claim-property")
    ana<ajl> claimProperty(@aoh Map<String, ajj> parts);

    @aob
    @aoe(a = "update-claim-property")
    ana<ajl> updateClaimProperty(@aoh Map<String, ajj> parts);

    @anw(a = "get-time-slots")
    ana<ajl> getTimeSlots();

    @anw(a = "my-property")
    ana<ajl> getActiveProperties(@aok Map<String, String> params);

    @anw(a = "showing-availability")
    ana<ajl> showingAvailability(@aok Map<String, String> params);

    @anw(a = "similar-property")
    ana<ajl> claimSimilarProperty(@aok Map<String, String> params);

    @anw(a = "metrics")
    ana<ajl> metricsProperties(@aok Map<String, String> params);

    @anw(a = "notification-list")
    ana<ajl> getNotificationList(@aok Map<String, String> params);

    @aoe(a = "get-online-user-status")
    ana<ajl> setOnlineUserStatus(@anr Map<String, String> params);

    @aob
    @aoe(a = "notification-accept-reject")
    ana<ajl> notificationAcceptReject(@aoh Map<String, ajj> parts);

    @anw(a = "get-has-showing")
    ana<ajl> getHasShowing(@aok Map<String, String> params);

    @aoe(a = "showing-cancel")
    ana<ajl> setShowingCancel(@anr Map<String, String> params);

    @anw(a = "confirm-showing-rating")
    ana<ajl> confirmShowingRating();
}

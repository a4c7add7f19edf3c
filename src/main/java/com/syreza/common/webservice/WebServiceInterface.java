package com.syreza.common.webservice;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface WebServiceInterface {

    @GET("get-state/{id}")
    Call<ResponseBody> getState(@Path("id") String id);

    @GET("get-session-token")
    Call<ResponseBody> getSessionToken(@QueryMap Map<String, String> params);

    @GET("place/autocomplete/json")
    Call<ResponseBody> getPlaceAddressByAutoComplete(@QueryMap Map<String, String> params);

    @GET("place/details/json")
    Call<ResponseBody> getPlaceDetails(@QueryMap Map<String, String> params);

    @GET("geocode/json")
    Call<ResponseBody> getLatLongFromAddress(@QueryMap Map<String, String> params);

    @Multipart//Multipart
    @POST("signup")
    Call<ResponseBody> signUpForApplication(@PartMap Map<String, RequestBody> parts);

    @POST("social-login")
    Call<ResponseBody> socialLoginForApplication(@Body Map params);

    @POST("login")
    Call<ResponseBody> normalLoginForApplication(@Body Map params);

    @POST("forgot-password")
    Call<ResponseBody> forgotPassword(@Body Map params);

    @POST("contact-us")
    Call<ResponseBody> contactUs(@Body Map<String, String> params);

    @POST("login")
    Call<ResponseBody> login(@Body Map<String, String> params);

    @GET("get-property-agents")
    Call<ResponseBody> agentsAccordingProperty(@QueryMap Map<String, String> params);

    @POST("send-message")
    Call<ResponseBody> sendMessage(@Body Map<String, String> params);

    @GET("get-message")
    Call<ResponseBody> getMessages(@QueryMap Map<String, String> params);

    @GET("get-threads")
    Call<ResponseBody> getInbox(@QueryMap Map<String, String> map);

    @GET("showing-list")
    Call<ResponseBody> getShowingsOnProperty(@QueryMap Map<String, String> params);

    @POST("agree-disagree-property")
    Call<ResponseBody> propertyAgreeDisagree(@Body Map<String, String> params);

    @GET("property")
    Call<ResponseBody> searchProperty(@QueryMap Map<String, String> params);

    @GET("search-property")
    Call<ResponseBody> searchPropertyByAddress(@QueryMap Map<String, String> params);

    @POST("change-password")
    Call<ResponseBody> changePassword(@Body Map<String, String> params);

    @GET("get-amenities")
    Call<ResponseBody> getAmenities();

    @POST("reset-password")
    Call<ResponseBody> resetPassword(@Body Map params);

    @POST("logout")
    Call<ResponseBody> logoutOfTheApplication();

    @POST("showing-report")
    Call<ResponseBody> reportShowing(@Body Map<String, String> params);

    @GET("get-inactive-condition")
    Call<ResponseBody> getDeactivateConditions();

    @POST("begin-showing")
    Call<ResponseBody> beginShowing(@Body Map<String, String> params);

    @POST("end-showing")
    Call<ResponseBody> endShowing(@Body Map<String, String> params);

    @POST("join-live-showing")
    Call<ResponseBody> joinLiveShowing(@Body Map<String, String> params);


    @GET("agent-profile")
    Call<ResponseBody> userAgentProfileData();

    @GET("renter-profile")
    Call<ResponseBody> userRenterProfileData();


    @GET("get-property-type")
    Call<ResponseBody> propertyTypes();


    @GET("property/{id}")
    Call<ResponseBody> propertyDetail(@Path("id") String id, @Query("agent_id") String agent_id);


    @DELETE("delete-property")
    Call<ResponseBody> deleteProperty(@QueryMap Map<String, String> params);

    @Multipart
    @POST("showing-property")
    Call<ResponseBody> proposeShowing(@PartMap Map<String, RequestBody> parts);

    @POST("update-property-status")
    Call<ResponseBody> updatePropertyStatus(@Body Map<String, String> params);

    @Multipart//Multipart
    @POST("update-agent-profile")
    Call<ResponseBody> agentProfileUpdate(@PartMap Map<String, RequestBody> parts);

    @Multipart//Multipart
    @POST("update-renter-profile")
    Call<ResponseBody> renterProfileUpdate(@PartMap Map<String, RequestBody> parts);

    @Multipart//Multipart
    @POST("users-settings")
    Call<ResponseBody> userUpdateSettingData(@PartMap Map<String, RequestBody> parts);

    @Multipart//Multipart
    @POST("list-property")
    Call<ResponseBody> listProperty(@PartMap Map<String, RequestBody> parts);

    @POST("active-expired-property")
    Call<ResponseBody> activeExpiredProperty(@Body Map<String, String> params);

    @Multipart
    @POST("extend-property")
    Call<ResponseBody> extendProperty(@PartMap Map<String, RequestBody> parts);

    @GET("get-property-address")
    Call<ResponseBody> getPropertyAddressAutoComplete(@QueryMap Map<String, String> params);

    @Multipart
    @POST("showing-join")
    Call<ResponseBody> joinExistingShowing(@PartMap Map<String, RequestBody> parts);

    @Multipart
    @POST("favorite-property")
    Call<ResponseBody> favoriteProperty(@PartMap Map<String, RequestBody> parts);

    @Multipart
    @POST("block-property")
    Call<ResponseBody> blockProperty(@PartMap Map<String, RequestBody> parts);

    @POST("add-rating")
    Call<ResponseBody> addRating(@Body Map<String, String> params);

    @GET("get-favorite-property")
    Call<ResponseBody> getFavoriteProperties(@QueryMap Map<String, String> params);

    @GET("get-block-property")
    Call<ResponseBody> getBlockedProperties(@QueryMap Map<String, String> params);

    @GET("get-user-settings")
    Call<ResponseBody> userSettingsSelectedValues();

    @Multipart
    @POST("claim-property")
    Call<ResponseBody> claimProperty(@PartMap Map<String, RequestBody> parts);

    @Multipart
    @POST("update-claim-property")
    Call<ResponseBody> updateClaimProperty(@PartMap Map<String, RequestBody> parts);

    @GET("get-time-slots")
    Call<ResponseBody> getTimeSlots();

    @GET("my-property")
    Call<ResponseBody> getActiveProperties(@QueryMap Map<String, String> params);

    @GET("showing-availability")
    Call<ResponseBody> showingAvailability(@QueryMap Map<String, String> params);

    @GET("similar-property")
    Call<ResponseBody> claimSimilarProperty(@QueryMap Map<String, String> params);

    @GET("metrics")
    Call<ResponseBody> metricsProperties(@QueryMap Map<String, String> params);

    @GET("notification-list")
    Call<ResponseBody> getNotificationList(@QueryMap Map<String, String> params);

    @POST("get-online-user-status")
    Call<ResponseBody> setOnlineUserStatus(@Body Map<String, String> params);

    @Multipart
    @POST("notification-accept-reject")
    Call<ResponseBody> notificationAcceptReject(@PartMap Map<String, RequestBody> parts);

    @GET("get-has-showing")
    Call<ResponseBody> getHasShowing(@QueryMap Map<String, String> params);

    @POST("showing-cancel")
    Call<ResponseBody> setShowingCancel(@Body Map<String, String> params);

    @GET("confirm-showing-rating")
    Call<ResponseBody> confirmShowingRating();
}

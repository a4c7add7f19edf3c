package com.syreza.common.constant;

public enum  Urls {

    GOOGLE_API_BASE_URL("https://maps.googleapis.com/maps/api/"),
    API_BASE_URL_OF_LIVE_SERVER("https://rental-live.example/api/"),
    API_BASE_URL_OF_TESTING_SERVER("http://rental-testing.example/api/"),
    ABOUT_US_URL_OF_LIVE_SERVER("https://rental-live.example/about-us"),
    FAQ_URL_OF_LIVE_SERVER("https://rental-live.example/faq"),
    TERMS_AND_CONDITION_OF_LIVE_SERVER("https://rental-live.example/Terms-of-Agreement"),
    PRIVACY_POLICY_OF_LIVE_SERVER("https://rental-live.example/privacy-policy");


    private String url;

    Urls(String s) {
        this.url = s;
    }

    /**
     * The setting "syreza.server" (a system property such as http://127.0.0.1:8080/) points every URL at that
     * server instead; unset, the URLs above stay.
     */
    public String getUrl() {
        String server = System.getProperty("syreza.server");
        return server == null ? url : url.replaceFirst("^https?://[^/]+/", server);
    }

    /**
     * Returning the URL lets a constant be concatenated directly. Base URLs end in "/", so
     * GOOGLE_API_BASE_URL + "geocode/json" gives a full path.
     */
    @Override
    public String toString() {
        return getUrl();
    }
}

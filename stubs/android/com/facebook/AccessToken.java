// Stand-in for the Facebook SDK's AccessToken: a login's token, holding the profile of the user it belongs to.
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    final JSONObject profile;

    public AccessToken(JSONObject profile) {
        this.profile = profile;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}

// Stand-in for the Facebook SDK's GraphRequest: answers the "me" request from the profile of the logged-in
// token, with only the fields asked for ("id" always, "id,name" when no fields are given), on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Nothing goes over the network: unlike the SDK, which queries the Graph API, this stub builds
     * the answer from the token's stored profile, and it throws a FacebookException on a JSON
     * error instead of reporting the error in the response.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = new JSONObject();
                String fields = parameters.getString("fields", "id,name");
                try {
                    me.put("id", accessToken.profile.opt("id"));
                    for (String field : fields.split(",")) {
                        String name = field.trim();
                        if (accessToken.profile.has(name)) {
                            me.put(name, accessToken.profile.get(name));
                        }
                    }
                } catch (JSONException e) {
                    throw new FacebookException(e.getMessage());
                }
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }
}

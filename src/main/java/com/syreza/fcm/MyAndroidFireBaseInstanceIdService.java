package com.syreza.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.syreza.common.helper.PrintLog;

public class MyAndroidFireBaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = "MyAndroidFCMIIDService";

    @Override
    public void onTokenRefresh() {
        // Get token
        String token = FirebaseInstanceId.getInstance().getToken();

        // Log
        PrintLog.e("TEST", "MyAndroidFireBaseInstanceIdService :-> Refreshed token: " + token);
    }

    private void sendRegistrationToServer(String token) {
    }
}

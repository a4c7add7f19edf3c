// Stand-in for the Facebook SDK's FacebookSdk (a sign-in service that cannot run here): starting it needs nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
    }
}

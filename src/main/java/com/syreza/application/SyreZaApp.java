/*
 * Application subclass that prepares process-wide libraries before any activity runs.
 * attachBaseContext installs MultiDex so classes beyond the first dex file can load. onCreate
 * initializes Firebase and the Facebook SDK only when no Firebase app exists yet. It then sets a
 * default Calligraphy font that activities pick up when they wrap their context.
 */
package com.syreza.application;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.syreza.R;
import com.syreza.common.helper.PrintLog;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import com.google.firebase.FirebaseApp;
import com.facebook.FacebookSdk;
import android.support.multidex.MultiDex;

public class SyreZaApp extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if(FirebaseApp.getApps(this).isEmpty()) {
            PrintLog.v("","FIRE BASE IS EMPTY INITIALIZE IT  ");
            FirebaseApp.initializeApp(this);
            FacebookSdk.sdkInitialize(this);
        }else{
            PrintLog.v("APP CONTROLLER","FIRE BASE IS not empty  ");
        }

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/ProximaNova-Regular_1.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }
}

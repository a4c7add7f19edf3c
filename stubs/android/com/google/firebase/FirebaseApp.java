// Stand-in for Firebase's FirebaseApp (push service host that cannot run here): the app's Firebase instance,
// one per application object (one process), holding its context.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FirebaseApp {

    private static final List<FirebaseApp> apps = new ArrayList<>();

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Filters by application context; Firebase returns every app in the process.
     */
    public static List<FirebaseApp> getApps(Context context) {
        List<FirebaseApp> ofThisProcess = new ArrayList<>();
        synchronized (apps) {
            for (FirebaseApp app : apps) {
                if (app.applicationContext == context.getApplicationContext()) {
                    ofThisProcess.add(app);
                }
            }
        }
        return ofThisProcess;
    }

    public static FirebaseApp initializeApp(Context context) {
        List<FirebaseApp> existing = getApps(context);
        if (!existing.isEmpty()) {
            return existing.get(0);
        }
        // Never null here; Firebase returns null when the resources lack its options.
        FirebaseApp app = new FirebaseApp(context.getApplicationContext());
        synchronized (apps) {
            apps.add(app);
        }
        return app;
    }

    /**
     * The most recently initialised app.
     */
    public static FirebaseApp getInstance() {
        synchronized (apps) {
            if (apps.isEmpty()) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
            }
            return apps.get(apps.size() - 1);
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}

// Stand-in for com.google.firebase.FirebaseApp: holds the application context that AuthUI builds
// its sign-in intent with. The real library starts it from a content provider, which Robolectric
// does not run, so the host calls initializeApp(context).
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        // A second call replaces the instance here; Firebase's initializeApp(context) returns the
        // existing default app instead.
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized: call FirebaseApp.initializeApp(context)");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}

/*
 * Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (firebase-crashlytics). The real
 * artifact is served, but its component only exists once its registrar is declared, and then,
 * with collection enabled as the app does, it fetches settings and sends reports to Google's
 * crash-reporting servers. Plain: needs the default FirebaseApp as the SDK does, keeps the
 * collection switch where the SDK keeps it, and reports nothing.
 */
package com.google.firebase.crashlytics;

import android.content.Context;

import com.google.firebase.FirebaseApp;

public class FirebaseCrashlytics {
    private static final String PREFERENCES = "com.google.firebase.crashlytics";
    private static final String KEY_COLLECTION_ENABLED = "firebase_crashlytics_collection_enabled";

    private final Context context;

    private FirebaseCrashlytics(Context context) {
        this.context = context;
    }

    /** Throws IllegalStateException while the default FirebaseApp is not initialized. */
    public static FirebaseCrashlytics getInstance() {
        return new FirebaseCrashlytics(FirebaseApp.getInstance().getApplicationContext());
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_COLLECTION_ENABLED, enabled).apply();
    }
}

// Stand-in for Firebase Crashlytics (the real library is not available here): it keeps the
// collection flag, has no unsent reports, and writes each logged line to the log under the tag
// "FirebaseCrashlytics", as the line itself.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    public static final String TAG = "FirebaseCrashlytics";

    private static FirebaseCrashlytics sInstance;

    private volatile boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseCrashlytics();
        }
        return sInstance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        // Kept only in this field and never read, while the real setting persists across app
        // launches.
        collectionEnabled = enabled;
    }

    /** No crash reports are ever stored here, so there is nothing to check. */
    public void checkForUnsentReports() {
    }

    public void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}

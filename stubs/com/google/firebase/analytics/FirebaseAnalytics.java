// Stand-in for Firebase Analytics (the real library is not available here, and there is no
// analytics server): each event and each consent setting is written to the log under the tag
// "FirebaseAnalytics", as "event <name> {key=value, ...}" (keys sorted) and
// "consent {AD_STORAGE=GRANTED, ...}" (consent types in the order of b_2).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;
import java.util.TreeMap;

public final class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics sInstance;

    /** The consent status. */
    public enum a_2 {
        GRANTED,
        DENIED
    }

    /** The consent type. */
    public enum b_2 {
        AD_STORAGE,
        ANALYTICS_STORAGE,
        AD_USER_DATA,
        AD_PERSONALIZATION
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /** Logs the event name with its parameters. */
    @SuppressWarnings("deprecation") // Bundle.get(String): the values are of any type
    public void a(String name, Bundle params) {
        Map<String, Object> sorted = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                sorted.put(key, params.get(key));
            }
        }
        Log.i(TAG, "event " + name + " " + sorted);
    }

    /** Sets the consent for the given types. */
    public void b(Map<b_2, a_2> consent) {
        Map<b_2, a_2> ordered = new EnumMap<>(b_2.class);
        if (consent != null) {
            ordered.putAll(consent);
        }
        Log.i(TAG, "consent " + ordered);
    }
}

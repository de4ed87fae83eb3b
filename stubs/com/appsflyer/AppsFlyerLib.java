// Stand-in for the AppsFlyer SDK (the real library is not available here, and there is no
// attribution server): it keeps the dev key and conversion listener, and writes to the log under
// the tag "AppsFlyer" "start <devKey>" when the tracker starts and "event <name> {key=value, ...}"
// (keys sorted, "{}" for no values) for each logged event.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    public static final String TAG = "AppsFlyer";

    private static AppsFlyerLib sInstance;

    private volatile String devKey;
    private volatile AppsFlyerConversionListener conversionListener;
    private volatile boolean started;

    private AppsFlyerLib() {
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (sInstance == null) {
            sInstance = new AppsFlyerLib();
        }
        return sInstance;
    }

    /** Keeps the dev key and the conversion listener. */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        // The listener is kept but never called in this stub, whereas the AppsFlyer SDK reports
        // conversion data to it after start.
        this.conversionListener = listener;
        return this;
    }

    /** Starts the tracker. */
    public void start(Context context) {
        started = true;
        Log.i(TAG, "start " + devKey);
    }

    /** Logs an in-app event with its values (which may be null). */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> sorted = new TreeMap<>();
        if (eventValues != null) {
            sorted.putAll(eventValues);
        }
        Log.i(TAG, "event " + eventName + " " + sorted);
    }
}

/*
 * Starts the AppsFlyer SDK once per process and logs named events to it, with or without a revenue
 * value. initialize registers a conversion listener with empty callbacks, initializes the SDK with
 * the dev key and the app Activity, then starts it with the Application. Both logging methods call
 * initialize first if it has not run.
 */
package org.cocos2dx.javascript;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class LDAppsFlyerHelper {
    private static final String m_pAppsFlyerKey = "YOUR_APPSFLYER_DEV_KEY";
    private static boolean m_bDidInited = false;

    public static void initialize() {
        if (m_bDidInited) {
            return;
        }
        // The flag is set before the try, so if initialization throws, later calls do not retry
        // it.
        m_bDidInited = true;
        try {
            AppsFlyerConversionListener conversionDataListener =
                    new AppsFlyerConversionListener() {
                        @Override
                        public void onConversionDataSuccess(Map<String, Object> conversionData) {
                        }

                        @Override
                        public void onConversionDataFail(String s) {
                        }

                        @Override
                        public void onAppOpenAttribution(Map<String, String> map) {

                        }

                        @Override
                        public void onAttributionFailure(String s) {

                        }
                    };
            // init must run before start; both use the same AppActivity instance.
            AppsFlyerLib.getInstance().init(m_pAppsFlyerKey, conversionDataListener, AppActivity.sharedInstance());
            AppsFlyerLib.getInstance().start(AppActivity.sharedInstance().getApplication());
        } catch (Exception e) {
        }
    }

    /**
     * Logs an event named by eventName with no event values. The SDK is initialized first, even
     * when the id is null.
     */
    public static void normalTrackPayEvent(String eventName) {
        if (m_bDidInited == false) {
            initialize();
        }
        if (eventName == null) {
            return;
        }
        AppsFlyerLib.getInstance().logEvent(AppActivity.sharedInstance().getApplication(), eventName, null);
    }

    /**
     * Logs an event named by eventName with the revenue under AppsFlyer's "af_revenue", with the
     * same initialization and null check as normalTrackPayEvent.
     */
    public static void trackPayEvent(String eventName, float revenue) {
        if (m_bDidInited == false) {
            initialize();
        }
        if (eventName == null) {
            return;
        }
        Map<String, Object> eventValues = new HashMap<String, Object>();
        // Revenue is boxed as a Float, for example 4.99f.
        eventValues.put("af_revenue", revenue);
        AppsFlyerLib.getInstance().logEvent(AppActivity.sharedInstance().getApplication(), eventName, eventValues);
    }
}

/*
 * Bridges game calls to Firebase Analytics and Remote Config through static methods.
 * initRemoteConfig must run first: it creates both SDK handles, and every event method and getter
 * checks them for null, so calls made before it drop their events or return defaults. Most event
 * methods build a Bundle and hand it to the analytics handle on the UI thread through AppActivity,
 * swallowing exceptions; onRenvenueSend instead runs on the caller's thread. Remote Config getters
 * read synchronously with null, 0 or false fallbacks. m_bIsDidRecfiveResult turns true when the
 * fetch completes or one second after init, whichever comes first.
 */
package org.cocos2dx.javascript;

import Q1.m_2;

import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.a_2;

import java.util.EnumMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LDFirebaseHelper {
    public static boolean m_bIsGDPR;
    /**
     * Set true either by the fetch completion listener or by the one-second timer in
     * initRemoteConfig, whichever runs first; nothing here resets it.
     */
    public static boolean m_bIsDidRecfiveResult;
    public static boolean m_bNativeInterstitialAvaible = true;
    public static boolean m_bNativeRVAvaible = true;
    /**
     * Guard so initRemoteConfig runs once; it is set before the try, so an init that throws midway
     * is not retried by later calls.
     */
    private static boolean __DidInitRemoteConfig = false;
    /**
     * Both handles stay null until initRemoteConfig runs; while null, every method below does
     * nothing or returns its default.
     */
    private static a_2 mFirebaseRemoteConfig;
    private static FirebaseAnalytics mFirebaseAnalytics;
    public static String kNative_Interstitial_TimeLength = "Native_Interstitial_TimeLength";
    public static String kNative_Interstitial_ID = "Native_Interstitial_ID";
    public static String kNative_Interstitial_Avaible = "Native_Interstitial_Avaible";
    public static String kNative_RV_TimeLength = "Native_RV_TimeLength";
    public static String kNative_RV_ID = "Native_RV_ID";
    public static String kNative_RV_Avaible = "Native_RV_Avaible";
    public static String kNative_CloseSize_Int = "Native_CloseSize_Int";
    public static String kNative_CloseSize = "Native_CloseSize";
    public static String kRUBannerRefreshTime = "RUBannerRefreshTime";
    public static String kCollapsibleBanner = "LDCollapsibleBanner";

    public static int m_YandexBannerRefreshTime = 5;
    public static String m_currencyCode = "USD"; // Currency of the total ads revenue event
    /**
     * Codes matched by onPaidEventUserLTV to pick the content_type label; any other value leaves
     * content_type out of the bundle.
     */
    public static int kLDFirebaseAdType_Banner = 1;
    public static int kLDFirebaseAdType_Interstitial = 2;
    public static int kLDFirebaseAdType_RewardVideo = 3;

    /**
     * Posts to the UI thread, so the call returns at once; itemName fills both item_name and
     * virtual_currency_name, and the int price is widened to a double, e.g. 50 becomes 50.0.
     */
    public static void spendVirtualCurrency(String itemName, int price) {
        // itemName is the currency name, price is the amount spent
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mFirebaseAnalytics != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", itemName);
                        bundle.putDouble("value", price);
                        bundle.putString("virtual_currency_name", itemName);
                        mFirebaseAnalytics.a("spend_virtual_currency", bundle);
                    }

                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Same bundle shape as spendVirtualCurrency under the earn event name; any exception inside
     * the runnable is swallowed.
     */
    public static void earnVirtualCurrency(String itemName, int price) {
        // itemName is the currency name, price is the amount earned
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mFirebaseAnalytics != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", itemName);
                        bundle.putDouble("value", price);
                        bundle.putString("virtual_currency_name", itemName);
                        mFirebaseAnalytics.a("earn_virtual_currency", bundle);
                    }

                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Posts level_name under level_start on the UI thread; a null analytics handle drops the event
     * silently.
     */
    public static void levelStart(String levelName) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (mFirebaseAnalytics != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("level_name", levelName);
                        mFirebaseAnalytics.a("level_start", bundle);
                    }

                } catch (Exception ex) {
                }
            }
        });
    }

    public static void levelEnd(String levelName, int success) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (mFirebaseAnalytics != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("level_name", levelName);
                        // success 0 adds Level_Failed; any other value, e.g. 2, adds
                        // Level_Success, and the raw number is still stored as a long under
                        // success.
                        if (success == 0) {
                            bundle.putString("Level_Failed", levelName);
                        } else {
                            bundle.putString("Level_Success", levelName);
                        }
                        bundle.putLong("success", success);
                        mFirebaseAnalytics.a("level_end", bundle);
                    }

                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Creates both handles, so it must run before any event or getter has an effect; the analytics
     * handle is bound to the AppActivity instance.
     */
    public static void initRemoteConfig() {
        if (__DidInitRemoteConfig) {
            return;
        }

        __DidInitRemoteConfig = true;

        try {
            mFirebaseRemoteConfig = a_2.k();
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppActivity.sharedInstance());

            // The builder is given 3600 through d and built by c; the result goes to u before the
            // first fetch starts.
            m_2 configSettings = new m_2.b_2()
                    .d(3600)
                    .c();
            mFirebaseRemoteConfig.u(configSettings);
            // Starts the fetch asynchronously; the readiness flag is set later by its listener.
            remoteConfigFetchAndActivate();

            // Timer
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    m_bIsDidRecfiveResult = true;
                }
            }, 1000);

        } catch (Exception ex) {
        }
    }

    /**
     * Returns early if init has not run; the listener is tied to the AppActivity instance, so the
     * Tasks API drops it if that activity stops before the task completes.
     */
    public static void remoteConfigFetchAndActivate() {
        if (mFirebaseRemoteConfig == null) {
            return;
        }
        mFirebaseRemoteConfig.h()
                .addOnCompleteListener(AppActivity.sharedInstance(), new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        // The flag is set on completion whether or not the task succeeded.
                        m_bIsDidRecfiveResult = true;
                    }
                });
    }

    /**
     * Returns 0f for a null key, before init, or on any exception; otherwise the value from j is
     * narrowed to float.
     */
    public static float getFloatFirebaseRemoteConfig(String key) {
        if (key == null) {
            return 0f;
        }
        try {
            if (mFirebaseRemoteConfig != null) {
                return (float) mFirebaseRemoteConfig.j(key);
            }
        } catch (Exception ex) {
        }
        return 0f;
    }

    /**
     * Returns false for a missing handle, a null key or an exception, so a false result does not
     * show which of these occurred.
     */
    public static boolean getBooleanFirebaseRemoteConfig(String key) {
        try {
            if (mFirebaseRemoteConfig == null) {
                return false;
            }

            if (key == null) {
                return false;
            }
            return mFirebaseRemoteConfig.i(key);

        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns null for a null key, a missing handle or an exception; otherwise returns n(key), the
     * same path getStringRemoteConfig takes.
     */
    public static String getFireBaseRemoteConfig(String key) {
        if (key == null) {
            return null;
        }
        try {
            if (mFirebaseRemoteConfig != null) {
                return mFirebaseRemoteConfig.n(key);
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Reads a long and casts it to int, so values outside int range wrap, e.g. 4294967297 becomes
     * 1; a null handle, null key or exception gives 0.
     */
    public static int getIntFirebaseRemoteConfig(String key) {
        try {
            if (mFirebaseRemoteConfig == null) {
                return 0;
            }

            if (key == null) {
                return 0;
            }

            long value = mFirebaseRemoteConfig.m(key);
            return (int) value;

        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Same steps and fallbacks as getFireBaseRemoteConfig, also calling n(key).
     */
    public static String getStringRemoteConfig(String key) {
        if (key == null) {
            return null;
        }
        try {
            if (mFirebaseRemoteConfig != null) {
                return mFirebaseRemoteConfig.n(key);
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * key is the event name; value travels as the only parameter, EventContent.
     */
    public static void multipleEvents(String key, String value) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mFirebaseAnalytics != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("EventContent", value);
                        mFirebaseAnalytics.a(key, bundle);
                    }

                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * key serves as both event name and levelId parameter, e.g. events("L3") sends event L3 with
     * levelId L3.
     */
    public static void events(String key) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    if (mFirebaseAnalytics != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("levelId", key);
                        mFirebaseAnalytics.a(key, bundle);
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * key is the event name and the five strings go under fixed parameter names; note value_s is
     * stored as score.
     */
    public static void analytics(String key, String value, String value_s, String param3, String param4, String end_date) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    if (mFirebaseAnalytics != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("value", value);
                        bundle.putString("score", value_s);
                        bundle.putString("param3", param3);
                        bundle.putString("param4", param4);
                        bundle.putString("end_date", end_date);
                        mFirebaseAnalytics.a(key, bundle);
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * currency is the literal USD here regardless of m_currencyCode; the float value is widened to
     * double.
     */
    public static void postUserTotalRevenue(String key, float value) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFirebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("value", value);
                    bundle.putString("currency", "USD");
                    mFirebaseAnalytics.a(key, bundle);
                }
            }
        });
    }

    /**
     * Builds achievement_id by prefixing Level, e.g. 12 becomes Level12, sent under
     * unlock_achievement.
     */
    public static void firebasePurchasedLevel(int value) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    if (mFirebaseAnalytics != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("achievement_id", "Level" + value);
                        mFirebaseAnalytics.a("unlock_achievement", bundle);
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * win == 1 puts the level label in level and -1 in score; any other win swaps them. Example:
     * level 7, win 1 gives level Level7 and score -1; win 0 gives level -1 and score Level7.
     * character is Level7 either way.
     */
    public static void firebasePostScore(int level, int win) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mFirebaseAnalytics != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("character", "Level" + level);
                        bundle.putString("level", win == 1 ? "Level" + level : "-1");
                        bundle.putString("score", win == 1 ? "-1" : "Level" + level);
                        mFirebaseAnalytics.a("post_score", bundle);
                    }

                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Sends key with an empty Bundle, so the event carries no parameters.
     */
    public static void firebasePostEvents(String key) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFirebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    mFirebaseAnalytics.a(key, bundle);
                }
            }
        });
    }

    /**
     * Pairs the two attribution strings under one fixed event name.
     */
    public static void firebaseAppsFlyerEvents(String mediaSource, String compaign) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    if (mFirebaseAnalytics != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("media_source", mediaSource);
                        bundle.putString("campaign", compaign);
                        mFirebaseAnalytics.a("AppsFlyer_MediaSource_Android", bundle);
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Each flag maps to GRANTED when true and DENIED when false; all four entries are passed to b
     * together in one map.
     */
    public static void sendContentGoogleAnalytics(boolean analytics_storage, boolean ad_storage, boolean ad_user_data, boolean ad_personalization) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    if (mFirebaseAnalytics != null) {
                        Map<FirebaseAnalytics.b_2, FirebaseAnalytics.a_2> consentMap =
                                new EnumMap<>(FirebaseAnalytics.b_2.class);
                        consentMap.put(FirebaseAnalytics.b_2.ANALYTICS_STORAGE, analytics_storage ? FirebaseAnalytics.a_2.GRANTED : FirebaseAnalytics.a_2.DENIED);
                        consentMap.put(FirebaseAnalytics.b_2.AD_STORAGE, ad_storage ? FirebaseAnalytics.a_2.GRANTED : FirebaseAnalytics.a_2.DENIED);
                        consentMap.put(FirebaseAnalytics.b_2.AD_USER_DATA, ad_user_data ? FirebaseAnalytics.a_2.GRANTED : FirebaseAnalytics.a_2.DENIED);
                        consentMap.put(FirebaseAnalytics.b_2.AD_PERSONALIZATION, ad_personalization ? FirebaseAnalytics.a_2.GRANTED : FirebaseAnalytics.a_2.DENIED);
                        mFirebaseAnalytics.b(consentMap);
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    public static void selectContent(String content_type, String item_id) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mFirebaseAnalytics != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_id", item_id);
                        bundle.putString("content_type", content_type);
                        mFirebaseAnalytics.a("select_content", bundle);
                    }
                } catch (Exception ex) {
                }

            }
        });
    }

    /**
     * Runs on the calling thread with no try, so a null or non-numeric string throws to the
     * caller. The parsed number is sent as value without scaling, e.g. "0.25" becomes 0.25, with
     * m_currencyCode as currency.
     */
    public static void onRenvenueSend(String valueMicros) {
        if (mFirebaseAnalytics == null) {
            return;
        }

        Bundle bundle = new Bundle();
        double revenue = Double.parseDouble(valueMicros);
        bundle.putDouble("value", revenue);
        bundle.putString("currency", m_currencyCode);
        mFirebaseAnalytics.a("Total_Ads_Revenue_001", bundle);
    }

    /**
     * Tags the ad type, converts micros to currency units, logs the impression, then hands the
     * same revenue to native code.
     */
    public static void onPaidEventUserLTV(long valueMicros, final String currencyCode, final int ad_type) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mFirebaseAnalytics != null) {
                        Bundle bundle = new Bundle();
                        if (ad_type == kLDFirebaseAdType_Banner) {
                            bundle.putString("content_type", "Banner");
                        } else if (ad_type == kLDFirebaseAdType_RewardVideo) {
                            bundle.putString("content_type", "RewardVideo");
                        } else if (ad_type == kLDFirebaseAdType_Interstitial) {
                            bundle.putString("content_type", "Interstitial");
                        }

                        // Micros to units: 1500000 becomes 1.5; dividing by a double literal keeps
                        // the fraction that long division would drop.
                        double revenue = valueMicros / 1000000.0;
                        bundle.putDouble("value", revenue);
                        bundle.putString("currency", currencyCode);
                        mFirebaseAnalytics.a("Ad_Impression_Revenue", bundle);
                        // The revenue reaches the GL thread only after the analytics call, and
                        // only when the analytics handle exists; an exception before this line
                        // skips it.
                        AppActivity.sharedInstance().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                LDJniHelper.TaichiUserRevenue(revenue);
                            }
                        });
                    }
                } catch (Exception ex) {
                }
            }
        });
    }
}

/*
 * Connects a Cocos2d-x JavaScript game to Android services: Google Mobile Ads (banner,
 * interstitial and rewarded ads), Play Billing (listing products, buying and consuming them),
 * Firebase analytics, consent handling, and a few share and mail intents. Almost all state lives
 * in static fields, so the JS side can call static methods and later poll small string codes such
 * as videoResult() or hadRewardedVideoAd(). onCreate sets the activity references and starts the
 * consent request on a background thread. Once ads may be requested, a 20-second timer initialises
 * the ads SDK, and its callback then loads the banner and the first rewarded ad. Billing outcomes
 * and ad revenue go back to JS through toLuaFunCStatic, which evaluates root.billFanhui on the GL
 * thread.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.f_2;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.q2_2;

import g1.b_2;
import g1.c_2;
import g1.d_2;
import g1.g_2;
import g1.i_2;
import g1.j_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Members are static so the JS bridge can reach them without an instance. onCreate points
 * mActivity, mainActive, instance and their twins at the live activity, and destroyAllRes nulls
 * most of them again.
 */
public class AppActivity extends Cocos2dxActivity {

    public static String TAG = "AppActivity:";
    public static Activity mActivity = null;
    public static Context mainActive = null;
    public static Context mainActive2 = null;
    public static AppActivity instance = null;
    public static AppActivity instance2 = null;

    //广告
    public static InterstitialAd mTempInterstitialAd = null;
    /**
     * Only gates the 996 notification for purchases found and consumed from history in
     * queryAndConsumePurchase. The shown code reads it but never changes it.
     */
    public static boolean isOpenResumeAd = true;

    public static int m_nIsGetProduct = 0;
    public static boolean m_bIsPUrchased = false;
    public static String TAG2 = "rewardVideo:";
    /**
     * These show/dismiss flags are written by the full-screen callbacks. The show flag is true
     * while an ad is on screen, and the dismissed flag becomes true once it closes or fails to
     * show.
     */
    public static boolean m_bIsShowRewardVideo = false;
    public static boolean m_bIsDismissedRewardVideo = false;
    public static boolean m_bIsShowInterstitialAd = false;
    public static boolean m_bIsDismissedInterstitialAd = false;
    public static boolean m_bUMPLoading = false;
    public static String g_NativeGlobalFunc = "g_NativeGlobalFunc";
    public static boolean m_bIsInstallFB = false;
    public static String g_NativeGlobalShareFunc = "g_NativeGlobalShareFunc";
    /**
     * Set true only in the MobileAds initialization callback inside delayAdInit. isCanRequesetAd
     * reports it, and the timer task checks it so initialize is not requested twice.
     */
    public static boolean m_bInitializationComplete = false;
    /**
     * When false, removeInterAd drops the interstitial callbacks, interstitial loading and showing
     * return at once, and loadBannerAd removes the banner instead of building it.
     */
    public static boolean m_bIsHasAd = true;
    /**
     * Set once by the banner layout listener. loadBannerAd1 and showBannerAd do nothing until
     * then, because mAdView gets its size and unit id only in readyLoadBannerAd.
     */
    public static boolean initialLayoutComplete = false;
    /**
     * Written by isCanShowBanner. While it is true, hideBannerAd returns without hiding anything,
     * so readyLoadBannerAd leaves the freshly loaded banner visible.
     */
    public static boolean m_bIsCanShowBanner = false;
    /**
     * Assigned on the background thread started in onCreate, and again by consentInformation().
     * isPrivacyOptionsRequired treats null as "not required".
     */
    private static ConsentInformation consentInformation = null;
    /**
     * Becomes "1" once the consent form step in createConsentRequest has finished, whether or not
     * a form was actually shown.
     */
    public static String isPrivacyOptHasShow = "0";
    private static AppActivity mFbSdk = null;

    public int m_APILEVEL = android.os.Build.VERSION.SDK_INT;
    /**
     * A Handler built without a Looper binds to the looper of the thread that runs this class's
     * static initialiser. handler carries the delayed consume and retry work, and getInfoHandler
     * carries the product-list reload.
     */
    public static Handler addBannerAdd = new Handler();
    public static Handler appIsInstallHadler = new Handler();
    public static FirebaseAnalytics mFirebaseAnalytics = null;
    public static AdView mAdView = null;
    public static Handler handler = new Handler();
    public static Handler getInfoHandler = new Handler();
    /**
     * Filled in onCreate according to isRelease. destroyAllRes nulls them, and each loader checks
     * for null before requesting, so after teardown no ad requests are issued.
     */
    public static String AD_BANNER_UNIT_ID = "";
    public static String AD_VIDEO_ID = "";
    public static String AD_CHAYESHI_ID = "";

    //广告比例
    public static int m_adWidth = 0;
    public static int m_adHeight = 0;


    // Strings to hold app ids
    public static String APP_ID = "";


    //其他

    private static b_2 mBillingUpdatesListener;
    /**
     * Built by initBillingClient. Most billing methods return early when it is null or when its
     * c() does not return true.
     */
    public static com.android.billingclient.api.a_2 billingClient;
    /**
     * Stage tags passed to consumePuchase. Only consumeDelay allows the server-error retry, so a
     * consume started from the history query (stage 0) never schedules another history query,
     * which prevents a retry loop.
     */
    public static int consumeImmediately = 0;
    public static int consumeDelay = 1;
    /**
     * JS callback ids. toLuaFunCStatic ignores -1, and the code resets these to -1 after each
     * notification.
     */
    public static int m_nThirdPayCallFunC = -1;//支付
    public static int m_nWareListCallFunC = -1;//获取商品
    /**
     * payWares outcome codes: "0" means the flow launched, "1" the launch returned non-zero, "2"
     * no product details came back, and "3" the details query failed. "-1" means no attempt has
     * been made yet.
     */
    public static String m_nStartGooglePayCode = "-1";
    public static int m_nStartGoogleFunc = -1;
    public static int m_nBuDanCallFunC = -1;//补单的js回调
    public static int m_nStartZTCallFunC = -1; //启动隐私协议。1,用户已同意 0,不同意
    /**
     * Index of the next product to query in getProductInfo. m_nProductTotalNum must equal the
     * length of the productInfo array there (14); a larger value would index past the array, and a
     * smaller one would end the list early.
     */
    public static int m_nAddProductCount = 0;
    public static int m_nProductTotalNum = 14;
    /**
     * Accumulates "id:price;" entries across the chained product queries until the whole list is
     * sent to JS with code 998.
     */
    public static String m_sProductInfo = "";
    public static int m_nGetProductState = 0; //获取商品状态
    /**
     * Timer and task that delay MobileAds initialisation. Both are cleared in the initialisation
     * callback.
     */
    private Timer m_pDelayAdTimer = null;
    private TimerTask m_pDelayAdTimerTask = null;
    public static LinearLayout bannerLayout = null;
    /**
     * Makes createConsentRequest run only once per activity instance.
     */
    private boolean m_isLoadingUMP = false;
    /**
     * Atomic because initializeMobileAdsSdk can be reached from the background thread started in
     * onCreate and from the consent form callback. getAndSet lets only the first caller through.
     */
    private AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    //广告设备id
    public static String android_id = "123";

    //video 广告
    public static RewardedAdLoadCallback rewardedVideoAdLoadCallback = null;
    /**
     * Non-null only between a successful load and the moment the ad is shown or fails. Its
     * presence is what hadRewardedVideoAd reports and what blocks another load.
     */
    public static RewardedAd rewardedVideoAd = null;
    public static OnUserEarnedRewardListener rewardedVideoAdOuListener = null;
    public static FullScreenContentCallback rewardedVideoAdFullScCallback = null;
    /**
     * videoAdState: "1" show requested, "2" no ad or failed to show, "3" reward earned, "4" closed
     * without reward. videoRewardLoad: "1" loading, "2" loaded, "3" failed.
     */
    public static String videoAdState = "0";
    public static String videoIsFinish = "0";
    public static String videoRewardLoad = "0";


    // Inter 广告
    public static InterstitialAdLoadCallback mInterstitialAd1CallBack = null;
    public static InterstitialAdLoadCallback mInterstitialAd2CallBack = null;
    public static InterstitialAdLoadCallback mInterstitialAd3CallBack = null;
    public static FullScreenContentCallback mTempInterstitialAdFullScCallback = null;
    /**
     * Only mInterstitialAd1 is ever loaded or shown. The other two slots are only cleared by
     * destroyAllRes and destoryInter.
     */
    public static InterstitialAd mInterstitialAd1 = null;
    public static InterstitialAd mInterstitialAd2 = null;
    public static InterstitialAd mInterstitialAd3 = null;
    /**
     * videoAdChayeState: "2" nothing shown or show failed, "3" dismissed. videoAdChayeIsFnh is "1"
     * once either outcome is final. videoAdChayeLoad1 follows the same "1"/"2"/"3" codes as
     * videoRewardLoad.
     */
    public static String videoAdChayeState = "0";
    public static String videoAdChayeIsFnh = "0";
    public static String videoAdChayeLoad1 = "0";
    /**
     * The last currency reported by an ad paid event. onRenvenueSend reuses it, with "USD" until
     * the first event arrives.
     */
    public static String m_currencyCode = "USD";

    public static PackageManager mPackMgr;

    /**
     * Chooses which set of ad ids onCreate installs.
     */
    public boolean isRelease = true;

    /**
     * Only mirrors m_bInitializationComplete. It is false until the delayed MobileAds
     * initialisation has completed.
     */
    public static boolean isCanRequesetAd() {
        try {
            if (m_bInitializationComplete) {
                Log.e(TAG, " isCanRequesetAd true");
                return true;
            }
            Log.e(TAG, " isCanRequesetAd false1");
            return false;
        } catch (Exception e) {
            Log.e(TAG, " isCanRequesetAd false2");
            return false;
        }
    }

    /**
     * Drops the interstitial callbacks and the pending show reference only when ads are switched
     * off. It leaves mInterstitialAd1 itself untouched.
     */
    public static void removeInterAd() {
        Log.i(TAG, " removeInterAd  111** m_bIsHasAd = " + m_bIsHasAd);
        if (m_bIsHasAd == false) {
            Log.i(TAG, " removeInterAd  222");
            mTempInterstitialAdFullScCallback = null;

            mInterstitialAd1CallBack = null;
            mInterstitialAd2CallBack = null;
            mInterstitialAd3CallBack = null;

            mTempInterstitialAd = null;
        }
    }

    /**
     * Gives JS an int: 1 when the consent SDK reports that a privacy options entry point is
     * required, 0 otherwise, including before consentInformation exists.
     */
    public static int isPrivacyOptionsRequired() {
        if (consentInformation == null) {
            return 0;
        }
        if (consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            return 1;
        }
        return 0;
    }

    /**
     * Requests a consent info update, and when that succeeds opens the privacy options form on
     * instance2. Errors from the form or the request are only logged.
     */
    public static void consentInformation() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation = UserMessagingPlatform.getConsentInformation(instance2);
        consentInformation.requestConsentInfoUpdate(instance2, params,
                () -> UserMessagingPlatform.showPrivacyOptionsForm(instance2,
                        formError -> Log.w("ConsentInformation", "cg2")),
                formError -> Log.w("ConsentInformation",
                        String.format("%s: %s", formError.getErrorCode(), formError.getMessage())));
    }

    /**
     * Returns nearly every static to its starting value so a later onCreate starts fresh. Some
     * strings end up null instead of their initial values, so code reading them afterwards must
     * allow for null.
     */
    public void destroyAllRes() {
        Log.e(TAG, " destroyAdmobRes ");

        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }


        rewardedVideoAdOuListener = null;
        rewardedVideoAdLoadCallback = null;
        rewardedVideoAdFullScCallback = null;
        mTempInterstitialAdFullScCallback = null;


        mInterstitialAd1CallBack = null;
        mInterstitialAd2CallBack = null;
        mInterstitialAd3CallBack = null;

        rewardedVideoAd = null;

        mInterstitialAd1 = null;
        mInterstitialAd2 = null;
        mInterstitialAd3 = null;
        mTempInterstitialAd = null;

        m_adWidth = 0;
        m_adHeight = 0;

        Log.e("TAG", " destroyGooglePay ");
        // billingClient.b() is called only when c() returns true. Either way the reference is
        // dropped below, and with it the connection listener.
        if (billingClient != null) {
            if (billingClient.c()) {
                billingClient.b();
            } else {
                Log.e("!!!", "billingClient is not ready!");
            }
        }

        billingClient = null;
        mBillingUpdatesListener = null;
        m_nThirdPayCallFunC = -1;
        m_nWareListCallFunC = -1;
        // Unlike its initial "-1", this is left null, as are m_sProductInfo and the native
        // function names below.
        m_nStartGooglePayCode = null;
        m_nStartGoogleFunc = -1;
        m_nBuDanCallFunC = -1;
        m_nStartZTCallFunC = -1;
        m_nAddProductCount = 0;
        m_nProductTotalNum = 14;
        m_sProductInfo = null;
        m_nGetProductState = 0;

        m_nIsGetProduct = 0;
        m_bIsPUrchased = false;

        Log.e("TAG", " destroyAllInstance ");

        Log.e("TAG", " destroyOtherResource");

        mFirebaseAnalytics = null;


        consumeImmediately = 0;
        consumeDelay = 1;


        m_bIsShowRewardVideo = false;
        m_bIsDismissedRewardVideo = false;
        m_bIsShowInterstitialAd = false;
        m_bIsDismissedInterstitialAd = false;
        g_NativeGlobalFunc = null;

        m_bIsInstallFB = false;
        g_NativeGlobalShareFunc = null;


        initialLayoutComplete = false;
        m_bIsCanShowBanner = false;


        consentInformation = null;

        isPrivacyOptHasShow = null;

        mActivity = null;
        mainActive = null;
        instance = null;
        mFbSdk = null;

        AD_BANNER_UNIT_ID = null;
        AD_VIDEO_ID = null;
        AD_CHAYESHI_ID = null;
    }


    public static String isLoadBannerAd() {
        if (bannerIsLoadSuccess != null) {
            return bannerIsLoadSuccess;
        } else {
            return "0";
        }
    }

    /**
     * Requests a fresh banner ad once layout is done. It is a no-op while a request is already in
     * flight.
     */
    public static void loadBannerAd1() {
        if (!initialLayoutComplete) {
            return;
        }

        if (mActivity != null && mAdView != null) {
            // "4" marks a request in flight, so repeated calls during loading do not stack
            // requests. After "1" (loaded) or "2" (failed), a reload is allowed.
            if (bannerIsLoadSuccess.equals("4")) {
                return;
            }
            mActivity.runOnUiThread(() -> {
                bannerIsLoadSuccess = "4";
                // Checked again inside the UI runnable because removeBannerAd may have cleared
                // mAdView before the runnable runs.
                if (mAdView != null) {
                    mAdView.loadAd(new AdRequest.Builder().build());
                }
            });
        }
    }

    /**
     * Clears stale callbacks first when ads are off, then loads on the UI thread, which is where
     * the ads SDK expects load calls to be made.
     */
    public static void loadInterstitialAdByType() {
        removeInterAd();
        if (m_bIsHasAd == false) {
            Log.i(TAG, "  loadInterstitialAdByType  has not ad");
            return;
        }

        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(() -> {
            loadInterstitialAd1();
        });
    }

    public static void loadInterstitialAd1() {
        // The guards run in this order: SDK ready, no ad already held, context present, no load in
        // flight. Any failure returns without changing videoAdChayeLoad1.
        if (isCanRequesetAd() == false) {
            Log.e(TAG, "111loadInterstitialAd1 cannot request inter ad1!");
            return;
        }
        if (mInterstitialAd1 != null) {
            return;
        }

        if (mainActive == null) {
            return;
        }

        if (videoAdChayeLoad1.equals("1")) {
            return;
        }

        // Marked before the asynchronous load so that a second call made while it is pending
        // returns at the guard above. A failed load sets "3", which allows a retry.
        videoAdChayeLoad1 = "1";

        mInterstitialAd1CallBack = null;
        mInterstitialAd1CallBack = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // On success the ad is kept for InterstitialAdShow, and a paid-event listener
                // reports its revenue as type 2 (Interstitial).
                mInterstitialAd1 = interstitialAd;
                videoAdChayeLoad1 = "2";

                mInterstitialAd1CallBack = null;

                if (mInterstitialAd1 != null) {
                    mInterstitialAd1.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(@NonNull AdValue adValue) {
                            if (adValue != null) {
                                onPaidEventUser(adValue.getValueMicros(), adValue.getCurrencyCode(), 2);
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd1 = null;
                videoAdChayeLoad1 = "3";
            }
        };

        // With a null id no request is made.
        if (AD_CHAYESHI_ID != null) {
            InterstitialAd.load(mainActive, AD_CHAYESHI_ID, new AdRequest.Builder().build(), mInterstitialAd1CallBack);
        }
    }

    /**
     * Shows the held interstitial and reports the outcome through videoAdChayeState and
     * videoAdChayeIsFnh, which are reset to "0" first so JS can poll for a new result.
     */
    public static void InterstitialAdShow() {
        removeInterAd();
        if (m_bIsHasAd == false) {
            Log.i(TAG, "  InterstitialAdShow  has not ad");
            return;
        }


        videoAdChayeState = "0";
        videoAdChayeIsFnh = "0";

        // With no activity the outcome is immediately final as "2"/"1", so a poller is not left
        // waiting.
        if (mActivity == null) {
            videoAdChayeState = "2";
            videoAdChayeIsFnh = "1";
            return;
        }

        // Snapshots the current ad before posting, because the runnable runs later on the UI
        // thread.
        mTempInterstitialAd = mInterstitialAd1;

        mActivity.runOnUiThread(() -> {
            if (mTempInterstitialAd != null) {
                mTempInterstitialAdFullScCallback = null;

                mTempInterstitialAdFullScCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        videoAdChayeState = "3";
                        videoAdChayeIsFnh = "1";
                        m_bIsShowInterstitialAd = false;
                        m_bIsDismissedInterstitialAd = true;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NotNull AdError adError) {
                        videoAdChayeState = "2";
                        videoAdChayeIsFnh = "1";
                        m_bIsShowInterstitialAd = false;
                        m_bIsDismissedInterstitialAd = true;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the held ad once it is on screen lets the next
                        // loadInterstitialAd1 fetch a new one, since that method returns early
                        // while mInterstitialAd1 is non-null.
                        mInterstitialAd1 = null;
                        mTempInterstitialAd = null;
                        m_bIsShowInterstitialAd = true;
                        m_bIsDismissedInterstitialAd = false;
                    }
                };
                mTempInterstitialAd.setFullScreenContentCallback(mTempInterstitialAdFullScCallback);

                mTempInterstitialAd.show(mActivity);
            } else {
                videoAdChayeState = "2";
                videoAdChayeIsFnh = "1";
            }
        });
    }

    /**
     * "3" when an interstitial is loaded and waiting, "4" otherwise.
     */
    public static String hadInterstitialAd() {
        if (mInterstitialAd1 != null) {
            Log.i("lyp", "hadInterstitialAd3");
            return "3";
        }

        Log.i("lyp", "hadInterstitialAd4");
        return "4";
    }

    /**
     * Loads one rewarded ad if none is held or loading. The guard order means a call made before
     * SDK initialisation leaves videoRewardLoad unchanged, so it can be retried later.
     */
    public static void loadRewardedVideoAdNew() {
        if (videoRewardLoad.equals("1")) {
            return;
        }

        if (mActivity == null) {
            return;
        }

        if (isCanRequesetAd() == false) {
            Log.e(TAG, "loadRewardedVideoAdNew cannot request reward!");
            return;
        }
        if (rewardedVideoAd != null) {
            return;
        }
        Log.i("loadRewardedVideoAdNew1", "" + videoRewardLoad + "/" + isCanRequesetAd());
        videoRewardLoad = "1";
        mActivity.runOnUiThread(() -> {
            rewardedVideoAdLoadCallback = null;
            rewardedVideoAdLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(@NotNull RewardedAd ad) {
                    // The callback reference is dropped once loaded. The paid listener reports
                    // revenue as type 3 (RewardVideo).
                    rewardedVideoAd = ad;
                    videoRewardLoad = "2";

                    rewardedVideoAdLoadCallback = null;

                    if (rewardedVideoAd != null) {
                        rewardedVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                if (adValue != null) {
                                    onPaidEventUser(adValue.getValueMicros(), adValue.getCurrencyCode(), 3);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
                    // On failure any held ad loses its callback and is released, and "3" lets the
                    // next call try again.
                    destoryReward();
                    rewardedVideoAd = null;
                    videoRewardLoad = "3";
                }
            };
            videoRewardLoad = "1";
            if (AD_VIDEO_ID != null) {
                if (mainActive != null) {
                    RewardedAd.load(mainActive, AD_VIDEO_ID, new AdRequest.Builder().build(), rewardedVideoAdLoadCallback);
                }
            }
        });
    }


    /**
     * Detaches the full-screen callback before dropping the ad so a late callback cannot change
     * state. Exceptions are swallowed.
     */
    public static void destoryReward() {
        try {
            if (rewardedVideoAd != null) {
                rewardedVideoAd.setFullScreenContentCallback(null);
                rewardedVideoAd = null;
            }
        } catch (Exception e) {
        }
    }

    public static void setVideoResult() {
        videoIsFinish = "0";
        videoAdState = "0";
        resetShowRewardListener();
    }

    public static void resetShowRewardListener() {
        rewardedVideoAdOuListener = null;
        rewardedVideoAdFullScCallback = null;
    }

    /**
     * Sets "1"/"0" at once, then on the UI thread either shows the held ad or reports "2"/"1" when
     * none is available.
     */
    public static void showRewardedVideo() {
        videoAdState = "1";
        videoIsFinish = "0";
        mActivity.runOnUiThread(() -> {
            if (rewardedVideoAd != null) {
                rewardedVideoAdOuListener = null;
                rewardedVideoAdOuListener = new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        Log.e(TAG, "The user earned the reward.");
                        videoIsFinish = "1";
                        videoAdState = "3";
                    }
                };

                rewardedVideoAdFullScCallback = null;
                rewardedVideoAdFullScCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        rewardedVideoAd = null;
                        if (videoAdState.equals("3") == false) {
                            videoAdState = "4";
                        }
                        videoIsFinish = "1";

                        m_bIsShowRewardVideo = false;
                        m_bIsDismissedRewardVideo = true;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NotNull AdError adError) {
                        videoIsFinish = "1";
                        videoAdState = "2";

                        m_bIsShowRewardVideo = false;
                        m_bIsDismissedRewardVideo = true;
                        rewardedVideoAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Releasing the ad as soon as it is shown lets loadRewardedVideoAdNew
                        // request the next one. videoRewardLoad stays "2", which does not block
                        // that load.
                        rewardedVideoAd = null;
                        m_bIsShowRewardVideo = true;
                        m_bIsDismissedRewardVideo = false;
                    }
                };
                rewardedVideoAd.setFullScreenContentCallback(rewardedVideoAdFullScCallback);
                rewardedVideoAd.show(mActivity, rewardedVideoAdOuListener);
            } else {
                videoAdState = "2";
                videoIsFinish = "1";
            }
        });
    }

    public static String videoResult() {
        if (videoIsFinish == null || videoAdState == null) {
            return "0@@0";
        }
        return videoIsFinish + "@@" + videoAdState;
    }

    /**
     * "3" when a rewarded ad is ready to show, "4" otherwise.
     */
    public static String hadRewardedVideoAd() {
        if (rewardedVideoAd != null) {
            return "3";
        }
        return "4";
    }

    //谷歌支付

    //google pay
    public static void getProductInfo() {
        // Builds the product list one id per query. Each successful callback appends an entry and
        // calls this method again for the next index, until the last index sends the whole string
        // to JS with code 998.
        Log.i(TAG, "getProductInfo,is Entering ");
        if (m_nIsGetProduct > 0) {
            Log.i(TAG, " getProductInfo,already get productInfo!!!");
            return;
        }

        if (instance == null) {
            Log.i(TAG, " getProductInfo,instance is null!!!");
            return;
        }

        // The client must exist and its c() must return true. Otherwise the chain stops here and
        // resumes from the same index on a later call.
        if (billingClient == null) {
            Log.i(TAG, " getProductInfo,billingClient is null!!!");
            return;
        }

        if (!billingClient.c()) {
            Log.i(TAG, " getProductInfo,billingClient is not ready !!!");
            return;
        }
        // The order here fixes the order of entries in m_sProductInfo. The array length must stay
        // equal to m_nProductTotalNum.
        String[] productInfo = {
                "pack1",
                "pack2",
                "pack3",
                "pack4",
                "pack5",
                "noad",
                "coin1",
                "coin2",
                "coin3",
                "coin4",
                "coin5",
                "coin6",
                "pack101",
                "pack202",
        };
        // Once every product is gathered, a further call just resends the cached string with code
        // 998 instead of querying again.
        if (m_nAddProductCount >= m_nProductTotalNum) {
            toLuaFunCStatic(998, m_sProductInfo + "");
            Log.i(TAG, " getProductInfo,billingClient is not ready !!!" + m_sProductInfo);
            return;
        }


        final String productIdStr = productInfo[m_nAddProductCount];
        Log.i(TAG, "productIdStr = " + productIdStr);
        List<com.android.billingclient.api.g_2.b_2> skuList = new ArrayList<>();

        // A single-product query of type "inapp" for the current index.
        skuList.add(com.android.billingclient.api.g_2.b_2.a()
                .b(productIdStr)
                .c("inapp")
                .a());
        com.android.billingclient.api.g_2 queryProductDetailsParams =
                com.android.billingclient.api.g_2.a()
                        .b(skuList)
                        .a();

        g1.f_2 productDetailsResponseListener =
                new g1.f_2() {
                    @Override
                    public void a(com.android.billingclient.api.d_2 billingResult,
                                  List<f_2> productDetailsList) {
                        // check billingResult
                        // process returned productDetailsList
                        if (billingResult.b() == 0 && productDetailsList != null) {
                            // Example: after pack1 and pack2 succeed, m_sProductInfo reads
                            // "pack1:P1;pack2:P2;", where P1 and P2 are the strings from
                            // skuDetail.a().a(). A non-zero result or a null list stops the chain
                            // without sending 998.
                            for (f_2 skuDetail : productDetailsList) {
                                String priceStr = skuDetail.a().a();
                                boolean bIsContinueAdd = true;
                                if (m_nAddProductCount <= m_nProductTotalNum) {
                                    m_sProductInfo = m_sProductInfo + productIdStr + ":" + priceStr + ";";
                                }
                                // With 14 products the final entry is index 13. It triggers the
                                // 998 callback and suppresses the recursive call; the count still
                                // advances to 14.
                                if (m_nAddProductCount == (m_nProductTotalNum - 1)) {
                                    toLuaFunCStatic(998, m_sProductInfo);
                                    bIsContinueAdd = false;
                                    m_nWareListCallFunC = -1;
                                }
                                m_nAddProductCount = m_nAddProductCount + 1;
                                if (bIsContinueAdd) {
                                    getProductInfo();
                                }


                            }

                        }
                    }
                };
        billingClient.f(
                queryProductDetailsParams,
                productDetailsResponseListener);
    }

    /**
     * Queries the details for one product, then launches the purchase flow for each detail
     * returned. The outcome is recorded in m_nStartGooglePayCode and reported to JS with codes 801
     * to 804.
     */
    private static void payWares(String productId) {
        List<com.android.billingclient.api.g_2.b_2> skuList = new ArrayList<>();
        skuList.add(com.android.billingclient.api.g_2.b_2.a()
                .b(productId)
                .c("inapp")
                .a());
        com.android.billingclient.api.g_2 params =
                com.android.billingclient.api.g_2.a().b(skuList)
                        .a();

        g1.f_2 skuDetailsResponseListener = new g1.f_2() {
            @Override
            public void a(com.android.billingclient.api.d_2 billingResult, List<f_2> productDetailsList) {

                if (productDetailsList != null) {
                    Log.i(TAG, "querySkuDetailsAsync getResponseCode==" + billingResult.b() + ",productDetailsList.size=" + productDetailsList.size());
                } else {
                    Log.i(TAG, "querySkuDetailsAsync getResponseCode==" + billingResult.b() + ",productDetailsList is null ");
                }
                int responseCode = billingResult.b();
                if (responseCode == 0) {
                    if (productDetailsList.size() > 0) {
                        Log.i(TAG, "querySkuDetailsAsync 11111111111111111");
                        for (f_2 skuDetail : productDetailsList) {
                            List<com.android.billingclient.api.c_2.b_2> productDetailsParamsList =
                                    new ArrayList<>();
                            productDetailsParamsList.add(com.android.billingclient.api.c_2.b_2.a().b(skuDetail).a());

                            com.android.billingclient.api.c_2 flowParams = com.android.billingclient.api.c_2.a().b(productDetailsParamsList
                            ).a();
                            // Launches the flow against instance. A b() of 0 on the returned
                            // result counts as started (801); any other value counts as a launch
                            // failure (802).
                            com.android.billingclient.api.d_2 mBillingResult = billingClient.d(instance, flowParams);
                            int launchBillingCode = mBillingResult.b();
                            if (launchBillingCode == 0) {
                                m_nStartGooglePayCode = "0";
                                toLuaFunCStatic(801, "801");
                                m_nStartGoogleFunc = -1;
                                Log.i(TAG, "querySkuDetailsAsync 成功启动google支付");
                            } else {
                                m_nStartGooglePayCode = "1";
                                toLuaFunCStatic(802, "802");
                                m_nStartGoogleFunc = -1;
                            }
                        }
                    } else {
                        m_nStartGooglePayCode = "2";
                        toLuaFunCStatic(803, "803");
                        m_nStartGoogleFunc = -1;
                    }
                } else {
                    m_nStartGooglePayCode = "3";
                    toLuaFunCStatic(804, "804");
                    m_nStartGoogleFunc = -1;
                }
            }
        };

        billingClient.f(params, skuDetailsResponseListener);
    }

    /**
     * Calls root.billFanhui(code, "text") in the JS engine. For example, toLuaFunCStatic(805,
     * "805") evaluates root.billFanhui(805,"805");. A code of -1 or a missing instance sends
     * nothing.
     */
    public static void toLuaFunCStatic(final int funcCode, final String str) {
        Log.i(TAG, "toJS" + funcCode + " " + str);
        if (-1 != funcCode && instance != null) {
            // Escape the value so it stays inside the JS string literal
            final String safeStr = String.valueOf(str).replace("\\", "\\\\").replace("\"", "\\\"");
            // Script evaluation must happen on the GL thread, which is where the Cocos JS engine
            // runs.
            instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("root.billFanhui(" + funcCode + ",\"" + safeStr + "\");");
                }
            });
        }
    }

    /**
     * Looks through the "inapp" purchase history and consumes every record whose rebuilt Purchase
     * has d() equal to 1, telling JS the first product id with code 996.
     */
    private static void queryAndConsumePurchase() {
        if (billingClient == null) {
            return;
        }
        if (!billingClient.c()) {
            return;
        }
        j_2 params = j_2.a().b("inapp").a();
        g_2 callback = new g_2() {
            @Override
            public void a(com.android.billingclient.api.d_2 billingResult, List<PurchaseHistoryRecord> list) {
                if (billingResult.b() == 0 && list != null) {
                    for (PurchaseHistoryRecord record : list) {
                        List<String> pids = record.b();
                        // The try is per record, so a record whose data cannot be parsed into a
                        // Purchase is skipped and the rest are still processed.
                        try {
                            Purchase p = new Purchase(record.a(), record.d());
                            if (p.d() == 1) {
                                consumePuchase(p, consumeImmediately);
                                Log.i(TAG, "queryAndConsumePurchase history");
                                if (isOpenResumeAd) {
                                    toLuaFunCStatic(996, pids.get(0).toString());
                                    m_nBuDanCallFunC = -1;
                                    Log.i(TAG, "queryAndConsumePurchase history");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        billingClient.g(params, callback);
    }

    /**
     * Consumes a purchase by its p.e() value. On failure the stage decides whether a retry is
     * scheduled.
     */
    private static void consumePuchase(final Purchase p, final int purchaseStage) {
        if (billingClient == null) {
            return;
        }

        if (!billingClient.c()) {
            return;
        }
        c_2 consumeParams = c_2.b().b(p.e()).a();

        d_2 listener = new d_2() {
            @Override
            public void a(com.android.billingclient.api.d_2 billingResult, String purchaseToken) {
                if (billingResult.b() == 0) {
                    // consumed, nothing more to do
                } else {
                    String billingErrMsg = billingResult.a();
                    // Only a message containing this exact text, and only for the delayed stage,
                    // schedules a history query 5 seconds later. That query then consumes with
                    // consumeImmediately, which never retries again.
                    if (billingErrMsg.contains("Server error, please try again")) {
                        if (purchaseStage == consumeDelay) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    queryAndConsumePurchase();
                                }
                            }, 5 * 1000);
                        }
                    }
                }
            }
        };
        billingClient.a(consumeParams, listener);
    }

    /**
     * Builds the listener given to the billing client builder. It sends JS 805 for d() equal to 1,
     * 806 for d() equal to 2, 807 when the result's b() is 1, and 808 for any other non-zero
     * result.
     */
    private static i_2 initConsumePurchase() {
        i_2 listerener = new i_2() {
            @Override
            public void a(com.android.billingclient.api.d_2 billingResult, @Nullable List<Purchase> purchases) {
                Log.i("onPurchasesUpdated2", "" + billingResult + purchases);
                if (billingResult.b() == 0 && purchases != null) {
                    for (final Purchase purchase : purchases) {
                        if (purchase.d() == 1) {
                            Log.i("onPurchasesUpdated", "onPurchasesUpdated listener Purchase success");
                            // Consumption waits 2 seconds and is tagged consumeDelay, which makes
                            // it eligible for the single server-error retry. JS hears 805
                            // immediately, without waiting for the consume.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    consumePuchase(purchase, consumeDelay);
                                }
                            }, 2 * 1000);
                            toLuaFunCStatic(805, "805");// 支付成功的
                            m_nThirdPayCallFunC = -1;
                        } else if (purchase.d() == 2) {
                            Log.i(TAG, "onPurchasesUpdated Purchase pending,need to check");
                            toLuaFunCStatic(806, "806");// google冻结了 需要重新检查
                            m_nThirdPayCallFunC = -1;
                        }
                    }
                } else if (billingResult.b() == 1) {
                    Log.i(TAG, "onPurchasesUpdated Purchase cancel");
                    toLuaFunCStatic(807, "807");//取消支付
                    m_nThirdPayCallFunC = -1;
                } else {
                    Log.i(TAG, "onPurchasesUpdated Pay result error,code=" + billingResult.b() + "\n" + "errorMsg=" + billingResult.a());
                    toLuaFunCStatic(808, "808");//错误
                    m_nThirdPayCallFunC = -1;

                }
            }
        };
        return listerener;
    }

    /**
     * Replaces any previous client with a new one built on instance and wired to the purchase
     * listener. Nothing is built while instance is null.
     */
    public static void initBillingClient() {

        if (instance == null) {
            Log.i("instance111", "null");
            return;
        }
        billingClient = null;
        billingClient = com.android.billingclient.api.a_2.e(instance)
                .b()
                .c(initConsumePurchase())
                .a();
    }

    /**
     * The client must exist before startConnectGooglePlay, which returns early on a null client.
     */
    public static void initBillingData() {
        Log.i("initBillingData", "initBillingData1");
        initBillingClient();
        startConnectGooglePlay(true);
    }

    /**
     * Starts the connection with a fresh listener. On a b() of 0 it reloads the product list and
     * consumes any completed purchases from history. On failure or disconnect it only logs.
     */
    public static void startConnectGooglePlay(final boolean isFirstInit) {
        if (billingClient == null) {
            Log.i(TAG, "startConnection billingClient is null!!!");
            return;
        }

        mBillingUpdatesListener = null;
        mBillingUpdatesListener = new b_2() {
            @Override
            public void a(com.android.billingclient.api.d_2 billingResult) {
                Log.i(TAG, "startConnection listerener,billingResult Code=" + billingResult.b());

                if (billingResult.b() == 0) {
                    // Counters persist across reconnects, so they are reset before the list is
                    // rebuilt from index 0. The 120 ms delay runs this on getInfoHandler's looper.
                    getInfoHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetProductData();
                            getProductInfo();
                        }
                    }, 120);
                    queryAndConsumePurchase();
                } else {
                    Log.i(TAG, "startConnection listerener,Init failed,The BillingClient is not ready,code=" + billingResult.b() +
                            "\n" + "Msg=" + billingResult.a());
                }

            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i(TAG, "onBillingServiceDisconnected,Init failed,Billing Service Disconnected,The BillingClient is not ready");
            }
        };

        billingClient.h(mBillingUpdatesListener);
        Log.i(TAG, "ZA");
    }

    /**
     * Copies the five parameters into fixed bundle keys and hands them to mFirebaseAnalytics.a. It
     * does nothing until onCreate has set mFirebaseAnalytics.
     */
    public static void analytics(final String eventName, final String param1, final String param2, final String param3, final String param4, final String param5) {
        if (mFirebaseAnalytics == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("value", param1);

        params.putString("score", param2);
        params.putString("param3", param3);
        params.putString("param4", param4);
        params.putString("end_date", param5);
        mFirebaseAnalytics.a(eventName, params);
    }

    /**
     * Puts the product chain back at index 0 with an empty result string, and restores the total
     * of 14.
     */
    public static void resetProductData() {
        m_nAddProductCount = 0;
        m_nProductTotalNum = 14;
        m_sProductInfo = "";
        m_nGetProductState = 0;
    }

    /**
     * Used as the text of the share intent and as the target of the view intent below.
     */
    public static final String STORE_PAGE_URL = "https://play.google.com/store/apps/details?id=hexa.connect.puzzle2048.game";

    //分享
    public static void Share() {
        // Posts to the UI thread and re-checks mActivity there, since it may have been cleared by
        // then. Both outcomes of the flow are ignored.
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(() -> {
            if (GooglePlayCore.getInstance() == null) {
                return;
            }
            if (mActivity == null) {
                return;
            }

            GooglePlayCore.launchGooglePlay(mActivity, new GooglePlayCore.GooglePlayFlowListener() {
                @Override
                public void OnCompleteListener() {

                }

                @Override
                public void OnErrorListener() {

                }
            });
        });
    }

    public static void shareCallBack(String gameName) {
        //没啥用的
    }

    /**
     * Casts the context returned by getContext(), so the cast holds only while that context is
     * this activity.
     */
    public static AppActivity getInstance() {
        return (AppActivity) getContext();
    }

    public static AppActivity sharedInstance() {
        return getInstance();
    }

    public void openRateUrl() {
        Share();
    }


    /**
     * Logs an ad impression's revenue to Firebase, remembers its currency, and forwards the amount
     * to JS with code 1000. nMode picks the content_type: 1 Banner, 2 Interstitial, 3 RewardVideo.
     */
    public static void onPaidEventUser(final long valueMicros, final String currencyCode, final int nMode) {
        mActivity.runOnUiThread(() -> {
            try {
                if (mFirebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    if (nMode == 1) {
                        bundle.putString("content_type", "Banner");  //banner
                    } else if (nMode == 2) {
                        bundle.putString("content_type", "Interstitial");  //Interstitial
                    } else if (nMode == 3) {
                        bundle.putString("content_type", "RewardVideo");  //RewardVideo
                    }

                    // Amounts arrive in micros. For example, 2500 micros becomes 0.0025.
                    double revenue = valueMicros / 1000000.0;
                    bundle.putDouble("value", revenue);
                    bundle.putString("currency", currencyCode);

                    m_currencyCode = currencyCode;

                    mFirebaseAnalytics.a("Ad_Impression_Revenue", bundle);
                    Log.i(TAG, "onPaidEventUser  valueMicros " + valueMicros + " revenue = " + revenue + " currencyCode = "
                            + currencyCode + "  adType = " + nMode);

                    // The JSON built here is only logged.
                    Map<String, Object> param = new HashMap<String, Object>();
                    param.put("value", revenue);

                    JSONObject jsonObject = new JSONObject(param);
                    String strJson = jsonObject.toString();
                    Log.d(TAG, "onPaidEventUser  strJson: " + strJson);

                    toLuaFunCStatic(1000, revenue + "");
                }
            } catch (Exception e) {
                Log.i(TAG, " onPaidEventUser  exceptioen string " + e);
            }
        });
    }

    /**
     * Sends an accumulated revenue figure from JS in the currency seen last. A non-numeric string
     * makes Double.parseDouble throw, and that exception is not caught here.
     */
    public static void onRenvenueSend(String revenue) {
        if (mFirebaseAnalytics == null) {
            return;
        }
        Log.i(TAG, " revenue valueMicros = " + revenue);
        Bundle bundle = new Bundle();

        double revenueDouble = Double.parseDouble(revenue);
        bundle.putDouble("value", revenueDouble);
        bundle.putString("currency", m_currencyCode);

        mFirebaseAnalytics.a("Total_Ads_Revenue_001", bundle);
        Log.i(TAG, " revenue = " + revenueDouble);
    }


    /**
     * Opens a chooser for a plain-text share whose text is the store page link.
     */
    public static void phoneShare(String body) {
        if (mainActive == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, STORE_PAGE_URL);
        mainActive.startActivity(Intent.createChooser(intent, "share"));
    }

    /**
     * Opens the store page with a view intent on mainActive.
     */
    public static void facebookShare() {
        if (mainActive == null) {
            return;
        }
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE_URL));
        mainActive.startActivity(webIntent);
    }


    /**
     * Example result: "BRAND:MODEL\nAndroid System:RELEASE\nSDK_INT:N\n", then the two ABI strings
     * on their own lines.
     */
    public static String getDeviceInfo() {

        String phoneInfo = android.os.Build.BRAND;
        Log.i("--获取手机厂商--:", phoneInfo);

        phoneInfo = phoneInfo + ":" + android.os.Build.MODEL + "\n";
        phoneInfo = phoneInfo + "Android System:" + android.os.Build.VERSION.RELEASE + "\n";
        phoneInfo = phoneInfo + "SDK_INT:" + android.os.Build.VERSION.SDK_INT + "\n";
        phoneInfo = phoneInfo + android.os.Build.CPU_ABI + "\n";
        phoneInfo = phoneInfo + android.os.Build.CPU_ABI2;

        Log.i("--获取手机厂商2--:", phoneInfo);

        return phoneInfo;
    }

    /**
     * Opens an email compose screen. The subject and body come from the JSON argument, and the
     * device info is appended to the body.
     */
    public static void openMail(String content) {
        Log.i("openMail", "123" + content);
        String mailTitle = "";
        String maileTo = "";
        String mailContent = "";
        try {
            JSONObject mobileObj = new JSONObject(content);
            // getString throws when a key is missing. The catch below then abandons the mail, so
            // all three keys must be present.
            mailTitle = mobileObj.getString("mailTitle");
            maileTo = mobileObj.getString("maileTo");
            mailContent = mobileObj.getString("mailContent") + "\n\n" + getDeviceInfo();


            // The mailto: selector limits the chooser to email apps, while the ACTION_SEND intent
            // carries the subject, body and fixed recipient.
            Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
            selectorIntent.setData(Uri.parse("mailto:"));
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, mailTitle);
            emailIntent.putExtra(Intent.EXTRA_TEXT, mailContent);
            emailIntent.setSelector(selectorIntent);
            mActivity.startActivity(emailIntent);
        } catch (Exception e) {
            Log.i(TAG, " openMail3 send mail err!");
        }
    }

    /**
     * Lifecycle callbacks are forwarded to SDKWrapper, which keeps its own list of listeners.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An instance that is not the task root returns before any setup, so the statics keep
        // pointing at the earlier activity.
        if (isTaskRoot() == false) {
            return;
        }

        SDKWrapper.getInstance().init(this);
        // Hides the status bar and lays the content out underneath it.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // From Android P on, content is kept out of the display cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
        getWindow().setAttributes(lp);


        if (isRelease == false) {
            APP_ID = "ca-app-pub-3940256099942544~3347511713";
            AD_BANNER_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
            AD_VIDEO_ID = "ca-app-pub-3940256099942544/5224354917";
            AD_CHAYESHI_ID = "ca-app-pub-3940256099942544/1033173712";
        } else {
            APP_ID = "YOUR_ADMOB_APP_ID";
            AD_BANNER_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
            AD_VIDEO_ID = "YOUR_REWARDED_AD_UNIT_ID";
            AD_CHAYESHI_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        }
        // The statics must be set before setMidPrivacy, which passes mainActive and instance to
        // the ad networks.
        mActivity = this;
        mainActive = this;
        mainActive2 = this;
        instance = this;
        instance2 = this;
        mFbSdk = this;

        //隐私协议，个性化广告
        setMidPrivacy();

        // The consent request runs off the UI thread. It may end in initializeMobileAdsSdk, which
        // is why that method is guarded atomically.
        new Thread(new Runnable() {
            @Override
            public void run() {
                consentInformation = UserMessagingPlatform.getConsentInformation(mainActive);
                createConsentRequest();
            }
        }).start();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true); // 我们启用数据收集
        FirebaseCrashlytics.getInstance().checkForUnsentReports();  // 我们检查以前的崩溃日志
        FirebaseCrashlytics.getInstance().log("Crash");

        getRemoteConfig();

        // Cached once for vibrator(). Calls made before onCreate would find it null.
        myVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

    }

    public static Vibrator myVibrator;

    /**
     * Vibrates for the given number of milliseconds.
     */
    public static void vibrator(int time) {
        Log.i("vibrator", "time:" + time);
        myVibrator.vibrate(time);
    }


    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

        return glSurfaceView;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }


    /**
     * Does not call super, so Back never finishes the activity on its own. JS decides what to do
     * through root.fanhui().
     */
    @Override
    public void onBackPressed() {
        Log.i("141414", "141414");
        this.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("root.fanhui();");
            }
        });
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    /**
     * The banner is paused before super. Any exception, including one from super or SDKWrapper, is
     * swallowed.
     */
    @Override
    protected void onPause() {
        try {
            if (mAdView != null) {
                mAdView.pause();
            }
            super.onPause();
            SDKWrapper.getInstance().onPause();
        } catch (Exception e) {
        }
    }


    /**
     * Resumes the banner before super, with the same exception swallowing as onPause.
     */
    @Override
    protected void onResume() {
        try {
            Log.i(TAG, " AppActivity onResume ");
            if (mAdView != null) {
                mAdView.resume();
            }
            super.onResume();
            SDKWrapper.getInstance().onResume();
        } catch (Exception e) {
        }
    }


    /**
     * Ad objects are released before super.onDestroy. An exception in any of these steps skips the
     * remaining ones.
     */
    @Override
    protected void onDestroy() {
        try {
            Log.e(TAG, " AppActivity onDestroy");
            destoryBanner();
            destoryInter();
            destoryReward();
            super.onDestroy();
            SDKWrapper.getInstance().onDestroy();
        } catch (Exception e) {

        }

    }


    /**
     * Destroys the banner view but leaves bannerLayout in the view tree. removeBannerAd also
     * detaches the layout.
     */
    public void destoryBanner() {
        try {
            if (mAdView != null) {
                mAdView.setAdListener(null);
                mAdView.destroy();
                mAdView = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each slot has its own try so that a failure on one still releases the others.
     */
    public void destoryInter() {
        try {
            if (mInterstitialAd1 != null) {
                mInterstitialAd1.setFullScreenContentCallback(null);
                mInterstitialAd1 = null;
            }
        } catch (Exception e) {
        }

        try {
            if (mInterstitialAd2 != null) {
                mInterstitialAd2.setFullScreenContentCallback(null);
                mInterstitialAd2 = null;
            }
        } catch (Exception e) {
        }

        try {
            if (mInterstitialAd3 != null) {
                mInterstitialAd3.setFullScreenContentCallback(null);
                mInterstitialAd3 = null;
            }
        } catch (Exception e) {
        }

        try {
            if (mTempInterstitialAd != null) {
                mTempInterstitialAd.setFullScreenContentCallback(null);
                mTempInterstitialAd = null;
            }
        } catch (Exception e) {
        }
    }

    private boolean DEV_MODE = false;

    /**
     * 3 before startConnectGooglePlay has installed a connection listener, 4 after. destroyAllRes
     * sets it back to 3.
     */
    public static int hadWang() {
        if (mBillingUpdatesListener == null) {
            return 3;
        } else
            return 4;
    }

    /**
     * True when the package is installed with a positive versionCode. An unknown package is
     * reported as false.
     */
    public boolean appInstalledOrNot(String uri) {
        mPackMgr = getPackageManager();
        boolean bIsAppInstalled = false;

        try {
            bIsAppInstalled = mPackMgr.getPackageInfo(uri, PackageManager.GET_CONFIGURATIONS).versionCode > 0;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }
        return bIsAppInstalled;
    }


    /**
     * finish() is asynchronous, so the isDestroyed() check right after it normally logs false.
     */
    public static void testExit() {
        Log.e("1111111", " testExit is called");
        getInstance().finish();
        if (getInstance().isDestroyed()) {
            Log.e("1111111", " testExit isDestroyed == true");
        } else {
            Log.e("222222", " testExit isDestroyed == false");
        }
    }

    /**
     * Hides the banner unless JS has allowed it to show. Both the layout and the view are hidden
     * because either may be visible.
     */
    public static void hideBannerAd() {
        if (m_bIsCanShowBanner) {
            return;
        }

        if (mActivity != null && bannerLayout != null) {
            mActivity.runOnUiThread(() -> {
                if (bannerLayout != null) {
                    bannerLayout.setVisibility(View.INVISIBLE);
                }
                if (mAdView != null) {
                    mAdView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * 1 allows the banner to stay visible. Any other value clears the permission.
     */
    public static void isCanShowBanner(int nIsCanShow) {
        if (nIsCanShow == 1) {
            m_bIsCanShowBanner = true;
        } else {
            m_bIsCanShowBanner = false;
        }
    }

    /**
     * Shows the banner only once its first layout has completed. It does not consult
     * m_bIsCanShowBanner.
     */
    public static void showBannerAd() {
        if (initialLayoutComplete == false) {
            return;
        }


        if (mActivity != null && bannerLayout != null) {

            mActivity.runOnUiThread(() -> {
                if (mAdView != null) {
                    mAdView.setVisibility(View.VISIBLE);
                }
                if (bannerLayout != null) {
                    bannerLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Guards delayAdInit so the timer is scheduled only once per activity.
     */
    public boolean m_isLoadBanner = false;

    /**
     * Creates a vertical container holding a new AdView and adds it over the content at the
     * bottom. Loading waits for the first layout pass.
     */
    public void loadBannerAd() {
        try {
            if (!m_bIsHasAd) {
                Log.i(TAG, "loadBannerAd  m_bIsHasAd is false!!!");
                removeBannerAd();
                return;
            }

            bannerLayout = new LinearLayout(mainActive);
            bannerLayout.setOrientation(LinearLayout.VERTICAL);
            mAdView = new AdView(mainActive);
            bannerLayout.addView(mAdView);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            mActivity.addContentView(bannerLayout, params);

            if (mAdView != null) {
                // The first layout pass sets initialLayoutComplete and calls readyLoadBannerAd.
                // Later passes do nothing, so only one initial request is made.
                bannerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Ensure we only call loadAd once
                                if (!initialLayoutComplete) {
                                    initialLayoutComplete = true;
                                    readyLoadBannerAd();
                                }
                            }
                        });
            }

        } catch (Exception e) {
            if (e.getMessage() != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Destroys the AdView and detaches its container on the UI thread. If the container has no
     * parent, bannerLayout stays set.
     */
    public static void removeBannerAd() {
        if (mActivity == null || bannerLayout == null) {
            Log.i(TAG, " removeBannerAd  111");
            return;
        }

        Log.i(TAG, " removeBannerAd  222");


        mActivity.runOnUiThread(() -> {
            if (mAdView != null) {
                mAdView.setAdListener(null);
                mAdView.destroy();
                mAdView = null;
            }

            if (bannerLayout != null) {
                ViewGroup vg = (ViewGroup) bannerLayout.getParent();
                if (vg != null) {
                    Log.i(TAG, " removeBannerAd  333");
                    vg.removeView(bannerLayout);
                    if (bannerLayout != null) {
                        bannerLayout.destroyDrawingCache();
                    }
                    bannerLayout = null;
                }
            }
        });
    }

    public void readyLoadBannerAd() {
        // Sizes the banner to the current width, records its dp size, sets the unit id, and
        // attaches a listener that tracks the load state in bannerIsLoadSuccess.
        AdSize adSize = getAdSize();
        mAdView.setAdSize(adSize);

        //获取广告宽高
        m_adHeight = adSize.getHeight();
        m_adWidth = adSize.getWidth();
        if (AD_BANNER_UNIT_ID != null) {
            mAdView.setAdUnitId(AD_BANNER_UNIT_ID);
        }
        // Blocking descendant focus keeps the ad from taking focus away from the game view.
        mAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerIsLoadSuccess = "1";// 加载成功
                // The paid listener is attached once the ad has loaded. It reports revenue as type
                // 1 (Banner).
                mAdView.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        if (adValue != null) {
                            onPaidEventUser(adValue.getValueMicros(), adValue.getCurrencyCode(), 1);
                        }

                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                bannerIsLoadSuccess = "2";//加载失败
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });

        // "4" is set before the request, so loadBannerAd1 will not start a second one until this
        // one succeeds ("1") or fails ("2").
        bannerIsLoadSuccess = "4";
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);
        // Keeps the banner hidden unless JS has already allowed it through isCanShowBanner.
        hideBannerAd();
    }

    /**
     * "0" means no request yet, "4" loading, "1" loaded, "2" failed. isLoadBannerAd returns it to
     * JS.
     */
    public static String bannerIsLoadSuccess = "0"; //banner广告


    /**
     * Converts the screen width to dp for an anchored adaptive banner. For example, 1080 px at
     * density 2.75 gives 392 dp, since the int cast drops the fraction.
     */
    public AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Return the AdSize object.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public void getRemoteConfig() {
        LDFirebaseHelper.initRemoteConfig();
    }

    /**
     * Schedules MobileAds initialisation 20 seconds later on the timer's own thread. The
     * completion callback then loads the banner and a rewarded ad, and releases the timer.
     */
    public void delayAdInit() {
        if (m_isLoadBanner) {
            return;
        }

        m_isLoadBanner = true;

        m_pDelayAdTimer = new Timer();
        m_pDelayAdTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Skips initialisation when a previous task has already completed it.
                if (m_bInitializationComplete) {
                    Log.e(TAG, " has called initialize callfunc !!!");
                    return;
                }

                Log.e(TAG, " began called initialize !!!");

                MobileAds.initialize(mainActive, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        m_bInitializationComplete = true;
                        loadBannerAd();
                        loadRewardedVideoAdNew();
                        m_pDelayAdTimer.cancel();
                        m_pDelayAdTimer = null;
                        m_pDelayAdTimerTask.scheduledExecutionTime();
                        m_pDelayAdTimerTask = null;
                    }
                });
            }
        };

        m_pDelayAdTimer.schedule(m_pDelayAdTimerTask, 20000);  //延迟20秒后初始化
    }

    /**
     * Refreshes the consent state, then shows the consent form if required. Ads are initialised
     * when the form step ends and consent allows requests, or at once if consent from an earlier
     * session already allows them.
     */
    public void createConsentRequest() {
        if (m_isLoadingUMP) {
            return;
        }

        m_isLoadingUMP = true;
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .build();
        consentInformation.requestConsentInfoUpdate(this, params,
                () -> {

                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this,
                            formError -> {
                                // Reached whether the form was shown, skipped or failed. JS is
                                // told "1" only if m_nStartZTCallFunC was set before this point.
                                isPrivacyOptHasShow = "1";
                                toLuaFunCStatic(m_nStartZTCallFunC, "1");// 同意或者弹出过隐私协议
                                m_nStartZTCallFunC = -1;

                                if (consentInformation.canRequestAds()) {
                                    initializeMobileAdsSdk();
                                }

                            });

                },
                formError -> {
                });


        // The check right after the request uses the state saved from an earlier session, so
        // returning users do not wait for the update.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    /**
     * Ensures delayAdInit is scheduled at most once, however many consent paths reach here.
     */
    private void initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        delayAdInit();
    }

    //隐私协议：个性化广告是否允许，按用户上次对目的 1 的选择
    private void setMidPrivacy() {
        // A stored purpose string whose purpose 1 is '0' is the user's refusal; with none stored
        // yet, personalized ads are allowed.
        boolean bConsent = !PreferenceManager.getDefaultSharedPreferences(this).getString("IABTCF_PurposeConsents", "").startsWith("0");
        //Vungle 隐私协议
        q2_2.setGDPRStatus(bConsent, "1.0.0");
        //Applovin 隐私协议
        AppLovinPrivacySettings.setHasUserConsent(bConsent, mainActive);

        //Unity Ads 隐私协议
        MetaData gdprMetaData = new MetaData(instance);
        // For example, a stored purpose string beginning "0" gives false, which every network
        // receives. commit() makes the Unity metadata take effect.
        gdprMetaData.set("gdpr.consent", bConsent);
        gdprMetaData.commit();

        //Mobvista 隐私协议
        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(mainActive, bConsent ? 1 : 0);
    }
}

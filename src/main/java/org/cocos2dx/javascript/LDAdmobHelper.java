/*
 * Shows interstitial, rewarded and banner ads through the Google Mobile Ads SDK once user consent
 * allows ad requests, and reports rewarded-video results to the game side through LDJniHelper.
 * initialize gathers consent on a background thread; when requests are allowed, checkDefaultInitAd
 * starts the SDK five seconds later, and its completion flag unlocks the prepare and show calls.
 * Each full-screen kind follows one cycle: prepare sets a loading flag, arms a 70-second timeout
 * and loads; the load callback caches the ad or schedules a delayed retry; show consumes the
 * cached ad, and its dismiss callback prepares the next one. Timer tasks post back to the UI
 * thread, game callbacks are posted to the GL thread, and paid-event values go to
 * LDFirebaseHelper.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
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
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.D0_2;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Used as one shared instance. Timer tasks and SDK callbacks reach it through sharedInstance, so
 * per-slot load state lives in its fields, while consent and SDK start flags are static.
 */
public class LDAdmobHelper {
    private static final String kLDAdmobHelperTag = "LDAdmobHelper";
    private static LDAdmobHelper __sharedLDAdmobHelperInstance = null;

    /**
     * Created on the first call and returned on every later one. Timers and callbacks call through
     * it, so they all act on this one instance.
     */
    public static LDAdmobHelper sharedInstance() {
        if (__sharedLDAdmobHelperInstance == null) {
            __sharedLDAdmobHelperInstance = new LDAdmobHelper();
        }
        return __sharedLDAdmobHelperInstance;
    }

    /**
     * Set only by the SDK's initialization callback. Until it is true, the interstitial prepare
     * and show methods, prepareVideoAd and the banner return early without loading anything.
     */
    private static boolean m_bInitializationComplete = false;
    /**
     * Set before MobileAds.initialize runs, so a second initializeAD call returns at once. It
     * stays true even if that call throws. prepareVideoAd treats false as meaning the consent flow
     * has not started and calls initialize.
     */
    private static boolean m_isAdmobInited = false;

    private static String m_admobAppID = null;

    /**
     * Unit IDs are fetched lazily from LDJniHelper by their getters and kept for the rest of the
     * process.
     */
    private static String m_admobLevelBeginlInterstitialID = null;
    private static String m_admobNormalInterstitialID = null;

    private static String m_admobNativeInterstitialID = null;
    private static String m_admobRewardInterstitialID = null;
    private static String m_admobVideoID = null;
    private static String m_admobNativeVideoID = null;

    private static String m_admobLevelBeginlInterBackupsID = null;
    // The retries' backup IDs are the default unit IDs.
    private static String m_admobNormalInterBackupsID = LDJniHelper.getDefaultAdmobInterstitialID();
    private static String m_admobVideoBackupsID = LDJniHelper.getDefaultAdmobVideoID();

    /**
     * Master switch read at the top of the prepare and show methods; when it is false, they return
     * without loading or showing.
     */
    private static boolean m_bAdEnable = true;
    private static boolean m_bBannerEnabe = true;
    /**
     * Platform codes passed to LDJniHelper. The rewarded-video callbacks report
     * kLDAdPlatformAdmobMediation, whose value is 0.
     */
    public static int kLDAdPlatformAdmob = 1;
    public static int kLDAdPlatformAdmobMediation = 0;
    public static int kLDAdPlatformMytarget = 2;
    public static int kLDAdPlatformUnity = 3;

    private InterstitialAd m_interstitialAd = null;
    private InterstitialAd m_interstitialLevelBeginAd = null;

    /**
     * Cached means a loaded ad waits in m_interstitialAd; loading means a request is in flight.
     * Both false means idle, and prepare only starts a request from that state.
     */
    private boolean m_interstitialCached = false;
    private boolean m_interstitialLoading = false;

    /**
     * Counts consecutive normal-interstitial load failures since the last success or show. At 1 it
     * equals kInterSingleRetryMaxNum, so getAdmobNormalInterstitialID switches to the backup ID
     * for the retry.
     */
    private int m_interRetryAttempt = 0;
    /**
     * Retry delay in seconds per attempt. Attempt n waits n times this value, so the first retry
     * fires after 10 seconds.
     */
    private int kInterRetryDelayTime = 10;

    private int kInterSingleRetryMaxNum = 1;
    private Timer m_pInterTimer = null;
    private TimerTask m_pInterTimerTask = null;

    private Timer m_pInterRequestTimer = null;
    private TimerTask m_pInterRequestTask = null;
    /**
     * Shared timeout for all three request timers; 70 seconds becomes 70000 ms when scheduled.
     */
    private int kInterRequestTimeOutSeconds = 70;

    private int m_interLevelBeginRetryAttempt = 0;
    private Timer m_pInterLevelBeginTimer = null;
    private TimerTask m_pInterLevelBeginTimerTask = null;

    private Timer m_pInterLevelBeginRequestTimer = null;
    private TimerTask m_pInterLevelBeginRequestTask = null;
    private boolean m_interstitialLevelBeginCached = false;
    private boolean m_interstitialLevelBeginLoading = false;

    /**
     * Error-code states: -2 means no request is pending or the last load succeeded; -1 means a
     * request is in flight; any other value is the SDK's LoadAdError code from the last failure.
     */
    int kInterstitialDefaultCode = -2;
    private int m_interstitialErrorCode = kInterstitialDefaultCode;
    private int m_interstitialLevelBeginErrorCode = kInterstitialDefaultCode;

    private boolean m_interstitialNativeCached = false;
    private boolean m_interstitialNativeLoading = false;

    private RewardedAd m_videoAd = null;
    private boolean m_isLoadingVideoAd = false;
    private boolean m_isVideoAdCached = false;
    /**
     * The reward and the dismissal can arrive in either order. These two flags let whichever comes
     * second send the completed callback.
     */
    private boolean m_isVideoRewarded = false;
    private boolean m_isVideoClosed = false;

    private boolean m_isLoadingVideoAdNative = false;
    private boolean m_isVideoAdCachedNative = false;
    private boolean m_isVideoRewardedNative = false;
    private boolean m_isVideoClosedNative = false;

    private int m_RVErrorCode = kInterstitialDefaultCode;
    private int m_RVNativeErrorCode = kInterstitialDefaultCode;

    private Timer m_pRVRequestTimer = null;
    private TimerTask m_pRVRequestTask = null;

    /**
     * Counts consecutive request timeouts for rewarded video. The first timeout triggers an
     * immediate new request; the second resets the count to 0 without one.
     */
    private int m_RVTORetryAttempt = 0;
    private int kRVTORetryAttemptMaxNum = 1;

    private Timer m_pRVTimer = null;
    private TimerTask m_pRVTimerTask = null;

    /**
     * Counts consecutive rewarded-video failures; at 1, getAdmobVideoID returns the backup ID.
     */
    private int m_RVRetryAttempt = 0;
    private int kRVRetryAttemptMaxNum = 1;

    private Timer m_pRVNativeRequestTimer = null;
    private TimerTask m_pRVNativeRequestTask = null;

    private boolean m_bIsLoadingRewardInterstitialAd = false;
    private boolean m_bIsRewardInterstitalAdCached = false;
    private boolean m_bIsRewardInterstitalRewarded = false;
    private boolean m_bIsRewardInterstitialClosed = false;

    /**
     * Set on the first initialize call and not cleared by this class, so later calls return
     * without starting another consent thread.
     */
    private static boolean m_bUMPLoading = false;
    private static boolean m_bUMPPrivacyOptionsShowing = false;
    private static LDAdHelperGoogleUMP.CheckGatherConsentCompleteListener m_UMPGatherConsentCompleteListener = null;
    /**
     * Guards checkDefaultInitAd. Both the consent callback and the direct check after the gather
     * may call it, and this flag makes sure the SDK start is scheduled only once.
     */
    private static boolean m_bDefaultInitAd = false;

    /**
     * Schedules initializeAD on a fresh Timer thread 5000 ms after the first call. Later calls
     * return at once because of m_bDefaultInitAd.
     */
    private void checkDefaultInitAd() {
        if (m_bDefaultInitAd) {
            return;
        }
        m_bDefaultInitAd = true;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                LDAdmobHelper.sharedInstance().initializeAD();
            }
        };

        Timer pTimer = new Timer();
        pTimer.schedule(task, 5000);
    }

    /**
     * Starts the consent flow on a background thread. Ads are initialized when consent gathering
     * finishes, with or without an error, if the consent SDK then allows requests, or at once if it
     * already allows them from an earlier session.
     */
    public static void initialize() {

        if (m_bUMPLoading) {
            return;
        }

        m_bUMPLoading = true;

        // The consent calls below run on this new thread, not on the caller's thread, so
        // initialize returns immediately.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Built on the first run only; the listener is stored in a static field and reused
                // for later gathers.
                if (m_UMPGatherConsentCompleteListener == null) {
                    m_UMPGatherConsentCompleteListener = new LDAdHelperGoogleUMP.CheckGatherConsentCompleteListener() {
                        @Override
                        public void consentGatheringComplete(FormError error) {
                            // After a consent error, as after a finished gather, ads start only
                            // where the consent SDK allows requests.
                            if (error != null) {
                                if (LDAdHelperGoogleUMP.sharedInstance().canRequestAds()) {
                                    LDAdmobHelper.sharedInstance().checkDefaultInitAd();
                                }
                            } else {
                                boolean bCanShowRuntimeAds = LDAdHelperGoogleUMP.sharedInstance().canRequestAds();
                                if (bCanShowRuntimeAds) {
                                    // Passing true skips the update when the consent status equals
                                    // the last stored one, so partner flags are pushed only when
                                    // the choice changed.
                                    LDAdmobHelper.sendGDPRResult(true);
                                    LDAdmobHelper.sendUSCCAResult();
                                    LDAdmobHelper.sharedInstance().checkDefaultInitAd();
                                }
                            }
                        }
                    };
                }
                LDAdHelperGoogleUMP.sharedInstance().checkGatherConsent(m_UMPGatherConsentCompleteListener);
                // When this check and the later listener both find that requests are allowed,
                // m_bDefaultInitAd lets only the first of them schedule the SDK start.
                boolean bCanShowRuntimeAds = LDAdHelperGoogleUMP.sharedInstance().canRequestAds();
                if (bCanShowRuntimeAds) {
                    LDAdmobHelper.sharedInstance().checkDefaultInitAd();
                }
            }
        }).start();
    }

    /**
     * Runs on the timer thread from checkDefaultInitAd and passes AppActivity as the context. Any
     * exception is swallowed and m_isAdmobInited stays true, so initialization is not tried again.
     */
    private void initializeAD() {
        if (m_isAdmobInited) {
            return;
        }
        m_isAdmobInited = true;
        try {
            MobileAds.initialize(AppActivity.sharedInstance(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                    // Nothing is preloaded here; the first load waits for the game's next prepare
                    // call after this flag turns true.
                    m_bInitializationComplete = true;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Cancels any pending retry first, so a direct call replaces a scheduled one even when the
     * guards below then return. A request starts only when ads are enabled, the SDK is ready, and
     * the level-begin slot is neither cached nor loading.
     */
    public void prepareLevelBeignInterstitial() {
        try {
            cancleInterLevelBeginTimer();

            if (!m_bAdEnable) {
                return;
            }
            if (!m_bInitializationComplete) {
                return;
            }
            if (m_interstitialLevelBeginCached) {
                return;
            }
            if (m_interstitialLevelBeginLoading) {
                return;
            }

            // Armed before loading, so a request that never calls back still frees the loading
            // flag after 70 seconds. It does nothing when a timeout is already pending.
            interLevelBeginRequestTimer();

            m_interstitialLevelBeginLoading = true;
            // -1 tells readers of interstitialLevelbeginErrorCode that a request is in flight.
            m_interstitialLevelBeginErrorCode = -1;
            InterstitialAd.load(AppActivity.sharedInstance(), getAdmobLevelBeginInterstitialID(), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // Stopping the timeout keeps it from firing on an ad that has already arrived.
                    // Success also resets the retry count and the error code.
                    cancleInterLevelBeginRequestTimer();
                    m_interLevelBeginRetryAttempt = 0;
                    m_interstitialLevelBeginAd = interstitialAd;
                    m_interstitialLevelBeginCached = true;
                    m_interstitialLevelBeginLoading = false;
                    m_interstitialLevelBeginErrorCode = kInterstitialDefaultCode;
                    m_interstitialLevelBeginAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(@NonNull AdValue adValue) {
                            if (adValue == null) {
                                return;
                            }
                            // The value is in micros of the currency, so 1500000 means 1.5 units.
                            // It is stored as the latest level-begin price and forwarded to
                            // LDFirebaseHelper for lifetime value.
                            m_dInterLevelBeginPrice = adValue.getValueMicros();
                            LDFirebaseHelper.onPaidEventUserLTV(adValue.getValueMicros(), adValue.getCurrencyCode(), LDFirebaseHelper.kLDFirebaseAdType_Interstitial);
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    cancleInterLevelBeginRequestTimer();
                    m_interstitialLevelBeginAd = null;
                    m_interstitialLevelBeginCached = false;
                    m_interstitialLevelBeginLoading = false;
                    if (loadAdError != null) {
                        m_interstitialLevelBeginErrorCode = loadAdError.getCode();
                    }
                    // Uses the retry count to choose between a delayed retry and giving up.
                    interLevelBeginRetryAttempt();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Unlike the level-begin path, a pending retry is cancelled only after the enable and init
     * checks. A retry scheduled earlier therefore survives calls made before the SDK is ready.
     */
    public void prepareNormalInterstitial() {
        try {
            if (!m_bAdEnable) {
                return;
            }
            if (!m_bInitializationComplete) {
                return;
            }

            cancleInterTimer();

            if (m_interstitialCached) {
                return;
            }
            if (m_interstitialLoading) {
                return;
            }
            interRequestTimer();

            m_interstitialLoading = true;
            m_interstitialErrorCode = -1;
            // The ID depends on m_interRetryAttempt: 0 gives the primary ID, and 1 (one failure)
            // gives the backup.
            InterstitialAd.load(AppActivity.sharedInstance(), getAdmobNormalInterstitialID(), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    cancleInterRequestTimer();
                    m_interRetryAttempt = 0;
                    m_interstitialAd = interstitialAd;
                    m_interstitialCached = true;
                    m_interstitialLoading = false;
                    m_interstitialErrorCode = kInterstitialDefaultCode;
                    m_interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(@NonNull AdValue adValue) {
                            if (adValue == null) {
                                return;
                            }

                            m_dInterNormalPrice = adValue.getValueMicros();
                            LDFirebaseHelper.onPaidEventUserLTV(adValue.getValueMicros(), adValue.getCurrencyCode(), LDFirebaseHelper.kLDFirebaseAdType_Interstitial);
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    cancleInterRequestTimer();
                    m_interstitialAd = null;
                    m_interstitialCached = false;
                    m_interstitialLoading = false;
                    if (loadAdError != null) {
                        m_interstitialErrorCode = loadAdError.getCode();
                    }
                    // After a first failure, this schedules a retry 10 seconds later; after a
                    // second consecutive failure, it resets the count and stops.
                    interstitialRetryAttempt();
                }
            });
        } catch (Exception e) {

        }
    }

    public void prepareNativeInterstitial() {
        try {
            if (!m_bAdEnable) {
                return;
            }
            if (!m_bInitializationComplete) {
                return;
            }
            if (m_interstitialNativeCached) {
                return;
            }
            if (m_interstitialNativeLoading) {
                return;
            }

            m_interstitialNativeLoading = true;
        } catch (Exception e) {

        }
    }

    /**
     * Returns true only when a cached ad was handed to show. Otherwise it starts a load and
     * returns false, so a later call may succeed.
     */
    public boolean showLevelBeginInterstitial() {
        try {
            if (!m_bAdEnable) {
                return false;
            }
            if (!m_bInitializationComplete) {
                return false;
            }
            if (m_interstitialLevelBeginAd != null && m_interstitialLevelBeginCached) {
                m_interLevelBeginRetryAttempt = 0;
                // Cleared before show, so a second call while the ad is on screen finds nothing
                // cached and does not show it twice.
                m_interstitialLevelBeginCached = false;
                m_interstitialLevelBeginAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when fullscreen content failed to show.
                        interLevelBeginAdDestory();
                        m_interstitialLevelBeginCached = false;
                        m_interstitialLevelBeginLoading = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        m_interstitialLevelBeginAd = null;
                        m_interstitialLevelBeginCached = false;
                        m_interstitialLevelBeginLoading = false;

                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        interLevelBeginAdDestory();
                        m_interstitialLevelBeginCached = false;
                        m_interstitialLevelBeginLoading = false;
                        // Dismissal starts loading the next level-begin ad straight away.
                        prepareLevelBeignInterstitial();
                    }
                });
                m_interstitialLevelBeginAd.show(AppActivity.sharedInstance());
                return true;
            } else {
                prepareLevelBeignInterstitial();
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Same contract as showLevelBeginInterstitial, but for the normal slot: true only when a
     * cached ad was shown.
     */
    public boolean showNormalInterstitial() {
        try {
            if (!m_bAdEnable) {
                return false;
            }
            if (!m_bInitializationComplete) {
                return false;
            }
            if (m_interstitialAd != null && m_interstitialCached) {
                m_interstitialCached = false;
                // Showing counts as a fresh start, so the next load uses the primary ID.
                m_interRetryAttempt = 0;

                m_interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when fullscreen content failed to show.
                        interNormalDestory();
                        m_interstitialCached = false;
                        m_interstitialLoading = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        m_interstitialAd = null;

                        m_interstitialCached = false;
                        m_interstitialLoading = false;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        interNormalDestory();
                        m_interstitialCached = false;
                        m_interstitialLoading = false;
                        // Preloads the next interstitial as soon as this one closes.
                        prepareNormalInterstitial();
                    }
                });
                m_interstitialAd.show(AppActivity.sharedInstance());
                return true;
            } else {
                prepareNormalInterstitial();
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void prepareInterstitialAd() {
        prepareNormalInterstitial();
    }

    /**
     * Reads the cache flag only. After a timeout, a failure or a show, it stays false until a load
     * succeeds.
     */
    public boolean isVideoAdAvailable() {
        return m_isVideoAdCached;
    }

    /**
     * True only between a reward and the close that reports it; both orders of those events end
     * with the flag cleared.
     */
    public boolean isVideoAdResult() {
        return m_isVideoRewarded;
    }

    public boolean isLoadingVideo() {
        return m_isLoadingVideoAd;
    }

    public boolean isLoadingVideoNative() {
        return m_isLoadingVideoAdNative;
    }

    /**
     * Schedules prepareVideoNativeAd 10 seconds later on a timer thread, not the UI thread.
     * Returns if one is already pending; prepareVideoNativeAd cancels it when called directly.
     */
    public void loadVideoNativeTimer() {
        if (m_pRVNativeRequestTimer != null) {
            return;
        }
        m_pRVNativeRequestTimer = new Timer();

        m_pRVNativeRequestTask = new TimerTask() {
            @Override
            public void run() {
                LDAdmobHelper.sharedInstance().prepareVideoNativeAd();
            }
        };
        m_pRVNativeRequestTimer.schedule(m_pRVNativeRequestTask, 10000);
    }

    /**
     * When the SDK was never started, this starts the consent flow through initialize and returns
     * false. A later call can pass once initialization completes.
     */
    public boolean prepareVideoNativeAd() {
        try {
            cancleLoadVideoNativeTimer();
            if (!m_bAdEnable) {
                return false;
            }
            if (!m_isAdmobInited) {
                initialize();
                return false;
            }
            if (!m_bInitializationComplete) {
                return false;
            }
            if (!LDFirebaseHelper.m_bNativeRVAvaible) {
                return false;
            }
            if (m_isVideoAdCachedNative) {
                return false;
            }
            m_isLoadingVideoAdNative = true;

            return true;
        } catch (Exception e) {
            m_isLoadingVideoAdNative = false;
        }
        return false;
    }

    /**
     * Timer.cancel discards the scheduled task and ends the timer thread. Nulling both fields lets
     * loadVideoNativeTimer arm a new one.
     */
    private void cancleLoadVideoNativeTimer() {
        if (m_pRVNativeRequestTask != null) {
            m_pRVNativeRequestTask.scheduledExecutionTime();
            m_pRVNativeRequestTask = null;
        }

        if (m_pRVNativeRequestTimer != null) {
            m_pRVNativeRequestTimer.cancel();
            m_pRVNativeRequestTimer = null;
        }
    }

    /**
     * Returns true when an ad is already cached. A new request's result arrives later through the
     * load callback.
     */
    public boolean prepareVideoAd() {
        try {

            if (!m_bAdEnable) {
                return false;
            }
            if (!m_isAdmobInited) {
                initialize();
                return false;
            }
            if (!m_bInitializationComplete) {
                return false;
            }
            // A pending retry is cancelled only after the guards, so a retry scheduled before the
            // SDK was ready still runs.
            cancleRewardVideoTimer();

            if (m_isVideoAdCached) {
                return true;
            }
            if (m_isLoadingVideoAd) {
                return false;
            }

            // Arms the 70-second timeout handled by rvRequestTimeOut, which may re-request once.
            rvRequestTimer();

            m_isLoadingVideoAd = true;
            m_RVErrorCode = -1;
            // getAdmobVideoID returns the backup ID when m_RVRetryAttempt is 1, which happens
            // after one failure or one timeout.
            RewardedAd.load(AppActivity.sharedInstance(), getAdmobVideoID(), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {

                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    cancleRVRequestTimer();
                    m_videoAd = rewardedAd;
                    // Success clears both the failure and timeout counters, so the next load uses
                    // the primary ID.
                    m_RVRetryAttempt = 0;
                    m_RVTORetryAttempt = 0;
                    m_isLoadingVideoAd = false;
                    m_isVideoAdCached = true;
                    m_RVErrorCode = kInterstitialDefaultCode;
                    m_videoAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(@NonNull AdValue adValue) {
                            if (adValue == null) {
                                return;
                            }
                            m_dVideoNormalPrice = adValue.getValueMicros();
                            LDFirebaseHelper.onPaidEventUserLTV(adValue.getValueMicros(), adValue.getCurrencyCode(), LDFirebaseHelper.kLDFirebaseAdType_RewardVideo);
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    cancleRVRequestTimer();
                    // Only the timeout counter resets here; rewardVideoRetryAttempt counts the
                    // failure and decides on the retry.
                    m_RVTORetryAttempt = 0;
                    m_videoAd = null;
                    m_isLoadingVideoAd = false;
                    m_isVideoAdCached = false;
                    if (loadAdError != null) {
                        m_RVErrorCode = loadAdError.getCode();
                    }
                    rewardVideoRetryAttempt();
                }
            });

            if (m_videoAd == null) {
                return false;
            }
            return m_isVideoAdCached;
        } catch (Exception e) {
            m_isLoadingVideoAd = false;
        }
        return false;
    }

    public boolean isVideoNativeAdAvailable() {
        return m_isVideoAdCachedNative;
    }

    /**
     * Returns false on every path, including when the ad is shown. The game learns the outcome
     * from the LDJniHelper show, completed and dismiss callbacks posted to the GL thread.
     */
    public boolean showVideoAd() {
        try {
            if (!m_bAdEnable) {
                return false;
            }
            if (m_videoAd != null && m_isVideoAdCached) {
                // Showing resets the error code and both retry counters, so the next load starts
                // from the primary ID.
                m_RVErrorCode = kInterstitialDefaultCode;
                m_RVRetryAttempt = 0;
                m_RVTORetryAttempt = 0;
                m_isVideoClosed = false;

                m_videoAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when fullscreen content failed to show.
                        m_isLoadingVideoAd = false;
                        m_isVideoRewarded = false;
                        m_isVideoAdCached = false;
                        m_videoAd = null;

                        // The game side hears a failed show as a dismissal, with no completed
                        // callback.
                        AppActivity.sharedInstance().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                LDJniHelper.videoAdsDidDismiss(kLDAdPlatformAdmobMediation);
                            }
                        });
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        AppActivity.sharedInstance().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                LDJniHelper.videoAdsDidShow(kLDAdPlatformAdmobMediation);
                            }
                        });
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        try {
                            // Called when fullscreen content is dismissed.
                            m_isVideoClosed = true;
                            m_isVideoAdCached = false;
                            m_videoAd = null;

                            // If the reward has already arrived, completed is sent before dismiss
                            // in the same runnable, so completed reaches the game first.
                            if (m_isVideoRewarded) {
                                m_isVideoRewarded = false;
                                m_isVideoClosed = false;
                                AppActivity.sharedInstance().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LDJniHelper.videoAdsCompleted(kLDAdPlatformAdmobMediation);

                                        LDJniHelper.videoAdsDidDismiss(kLDAdPlatformAdmobMediation);
                                    }
                                });
                            } else {
                                // If no reward has arrived yet, only dismiss goes out.
                                // m_isVideoClosed stays true, so a reward that arrives afterwards
                                // sends completed on its own.
                                AppActivity.sharedInstance().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LDJniHelper.videoAdsDidDismiss(kLDAdPlatformAdmobMediation);
                                    }
                                });
                            }

                        } catch (Exception e) {
                        }
                    }
                });
                m_videoAd.show(AppActivity.sharedInstance(), new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        m_isVideoRewarded = true;
                        // Trace: if dismiss comes first, it sets the closed flag, and then this
                        // handler sends completed and resets the flags. If the reward comes first,
                        // the closed flag stays false, and the dismiss handler sends completed
                        // together with dismiss.
                        if (m_isVideoClosed) {
                            AppActivity.sharedInstance().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    LDJniHelper.videoAdsCompleted(kLDAdPlatformAdmobMediation);
                                }
                            });
                            m_isVideoAdCached = false;
                            m_isVideoRewarded = false;
                            m_isVideoClosed = false;
                        }
                    }
                });
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    public boolean showVideoNativeAd() {
        return false;
    }

    public static void setAdmobSoundEnable() {
    }

    /**
     * With bFirst true, the update is skipped when the consent status has not changed since the
     * last stored one. The privacy form passes false, so its result is always applied. Nothing
     * happens unless the consent SDK reports that privacy options are required.
     */
    public static void sendGDPRResult(boolean bFirst) {
        if (LDAdHelperGoogleUMP.sharedInstance().getLastConsentStatus() == LDAdHelperGoogleUMP.sharedInstance().getConsentStatus() && bFirst) {
            return;
        }

        boolean bGDRPPrivacyOptions = LDAdHelperGoogleUMP.sharedInstance().isPrivacyOptionsRequired();

        if (!bGDRPPrivacyOptions) {
            return;
        }

        // Partner consent flags follow the user's choice for purpose 1, the first character of the
        // stored purpose string below, which also drives the analytics flags and event.
        boolean bConsent = PreferenceManager.getDefaultSharedPreferences(AppActivity.sharedInstance()).getString("IABTCF_PurposeConsents", "").startsWith("1");
        AppLovinPrivacySettings.setHasUserConsent(bConsent, AppActivity.sharedInstance());
        // Every partner SDK below receives this same boolean; the next one takes it as 1 for
        // consent and 0 otherwise.
        D0_2.setGDPRStatus(bConsent, null);

        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        if (sdk != null) {
            sdk.setConsentStatus(AppActivity.sharedInstance(), bConsent ? 1 : 0);
        }

        // The flag is also written to the MetaData store under gdpr.consent and committed.
        MetaData gdprConsentData = new MetaData(AppActivity.sharedInstance());
        gdprConsentData.set("gdpr.consent", bConsent);
        gdprConsentData.commit();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppActivity.sharedInstance());
        if (sharedPreferences == null) {
            return;
        }
        String result = sharedPreferences.getString("IABTCF_PurposeConsents", "");

        // An empty purpose string stops here. The partner flags above were already set to false,
        // and no analytics consent or event is sent.
        if (result.isEmpty()) {
            return;
        }

        // Consent for purpose 1 (the first character) decides all consent flags
        boolean bAdStorage = false;
        boolean bAdPersonalization = false;
        boolean bAnalyticsStorage = false;
        boolean bAdUserData = false;
        // The loop reads only index 0 and then breaks: "1011" makes all four flags true, while
        // "0111" leaves them all false.
        for (int nCount = 0; nCount < result.length(); nCount++) {
            if (nCount == 0) {
                char valueSrc = result.charAt(0);
                if (valueSrc == '1') {
                    bAdStorage = true;
                    bAnalyticsStorage = true;
                    bAdPersonalization = true;
                    bAdUserData = true;
                }
                break;
            }
        }
        LDFirebaseHelper.sendContentGoogleAnalytics(bAdStorage, bAnalyticsStorage, bAdUserData, bAdPersonalization);
        // The event is GDPR_GRANTED only when the personalization and user-data flags are both
        // true, which here means the first purpose character was '1'.
        String tag = "GDPR_DENIED";
        if (bAdPersonalization && bAdUserData) {
            tag = "GDPR_GRANTED";
        }
        LDFirebaseHelper.firebasePostEvents(tag);
    }

    public static void sendUSCCAResult() {

    }

    /**
     * A rewarded timeout resets this to -2, so a timed-out request reads like an idle one.
     */
    public int getRewardVideoErrorCode() {
        return m_RVErrorCode;
    }

    public int getRewardVideoNativeErrorCode() {
        return m_RVNativeErrorCode;
    }

    public int interstitialLevelbeginErrorCode() {
        return m_interstitialLevelBeginErrorCode;
    }

    public int interstitialErrorCode() {
        return m_interstitialErrorCode;
    }

    /**
     * True while a normal interstitial is loaded and not yet shown.
     */
    public boolean canShowInterstitialImmediately() {
        return m_interstitialCached;
    }

    public boolean interstitialLevelBeginAvailable() {
        return m_interstitialLevelBeginCached;
    }

    public boolean isInterstitialNativeAvailable() {
        return m_interstitialNativeCached;
    }

    public String getAdmobAppID() {
        return m_admobAppID;
    }

    /**
     * Fetched from LDJniHelper on first use; a null answer is fetched again on the next call.
     */
    public String getAdmobLevelBeginInterstitialID() {
        if (m_admobLevelBeginlInterstitialID == null) {
            m_admobLevelBeginlInterstitialID = LDJniHelper.getAdmobLevelBeginInterstitialID();
        }
        return m_admobLevelBeginlInterstitialID;
    }

    /**
     * Trace: a load fails with the count at 0, and interstitialRetryAttempt raises it to 1, so the
     * retry 10 seconds later asks for the backup ID. A success or a show resets the count to 0,
     * and the primary ID is used again.
     */
    public String getAdmobNormalInterstitialID() {
        if (m_interRetryAttempt == kInterSingleRetryMaxNum) {
            return m_admobNormalInterBackupsID;
        }
        if (m_admobNormalInterstitialID == null) {
            m_admobNormalInterstitialID = LDJniHelper.getDefaultAdmobInterstitialID();
        }
        return m_admobNormalInterstitialID;
    }

    public String getAdmobDefaultNativeIntID() {
        return m_admobNativeInterstitialID;
    }

    public String getAdmobRewardInterstitialID() {
        return m_admobRewardInterstitialID;
    }

    /**
     * Same switch for rewarded video: after one failure or timeout, m_RVRetryAttempt is 1 and the
     * backup ID is used for the next request.
     */
    public String getAdmobVideoID() {
        if (m_RVRetryAttempt == kRVRetryAttemptMaxNum) {
            return m_admobVideoBackupsID;
        }
        if (m_admobVideoID == null) {
            m_admobVideoID = LDJniHelper.getDefaultAdmobVideoID();
        }
        return m_admobVideoID;
    }

    public String getAdmobVideoNativeID() {
        return m_admobNativeVideoID;
    }

    /**
     * Passes 0 as x and the given value as y.
     */
    public void showBannerAd(float height) {
        showBannerAd(0, height);
    }

    /**
     * Besides the enable, banner and SDK checks, this waits until
     * LDFirebaseHelper.m_bIsDidRecfiveResult is true. Before that, the call does nothing and is
     * not queued.
     */
    public void showBannerAd(float x, float y) {
        if (!m_bAdEnable) {
            return;
        }
        if (!m_bBannerEnabe) {
            return;
        }
        if (!m_bInitializationComplete) {
            return;
        }
        if (!LDFirebaseHelper.m_bIsDidRecfiveResult) {
            return;
        }
        LDAdmobBannerHelper.sharedInstance().showBannerAd(x, y);
    }

    /**
     * y is the screen height minus the banner height, both in pixels: a 1920-pixel screen and a
     * 150-pixel banner give 1770.
     */
    public void showBannerAd() {
        try {
            LDAdmobBannerHelper helper = LDAdmobBannerHelper.sharedInstance();
            AdSize adSize = helper.getBannerAdSize();
            float bannerAdHeight = adSize.getHeightInPixels(AppActivity.sharedInstance());

            float nScreenHeight = LDDeviceHelper.getScreenHeightInPixel();
            showBannerAd(nScreenHeight - bannerAdHeight);
        } catch (Exception e) {
        }
    }

    /**
     * Same placement as showBannerAd(), but it returns before any size lookup when ads are
     * disabled.
     */
    public void showBannerAdOnBottom() {
        try {
            if (!m_bAdEnable) {
                return;
            }
            LDAdmobBannerHelper helper = LDAdmobBannerHelper.sharedInstance();
            AdSize adSize = helper.getBannerAdSize();
            float bannerAdHeight = adSize.getHeightInPixels(AppActivity.sharedInstance());

            float nScreenHeight = LDDeviceHelper.getScreenHeightInPixel();
            showBannerAd(nScreenHeight - bannerAdHeight);
        } catch (Exception e) {
        }
    }

    public void dismissBannerAd() {
        LDAdmobBannerHelper.sharedInstance().dismissBannerAd();
    }

    public boolean isDisplayingBannerAd() {
        return LDAdmobBannerHelper.sharedInstance().isDisplayingBannerAd();
    }

    /**
     * Trace: a first failure makes the count 1, and a retry runs after 10 × 1 = 10 seconds. A
     * second consecutive failure makes it 2, so no retry is scheduled and the count returns to 0
     * for the next prepare.
     */
    private void interstitialRetryAttempt() {
        cancleInterTimer();
        ++m_interRetryAttempt;
        int nTimer = kInterRetryDelayTime * m_interRetryAttempt;
        long delayMillis = nTimer * 1000;
        if (m_interRetryAttempt < 2) {
            m_pInterTimer = new Timer();

            m_pInterTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on the timer's own thread, so the retry is posted to the UI
                    // thread first.
                    AppActivity.sharedInstance().runOnUiThread(() -> LDAdmobHelper.sharedInstance().prepareNormalInterstitial());
                }
            };
            m_pInterTimer.schedule(m_pInterTimerTask, delayMillis);
        } else {
            m_interRetryAttempt = 0;
        }
    }

    /**
     * The test is <= kRVRetryAttemptMaxNum (1), which gives the same single 10-second retry as the
     * interstitial paths.
     */
    private void rewardVideoRetryAttempt() {
        cancleRewardVideoTimer();
        ++m_RVRetryAttempt;
        int nTimer = kInterRetryDelayTime * m_RVRetryAttempt;
        long delayMillis = nTimer * 1000;

        if (m_RVRetryAttempt <= kRVRetryAttemptMaxNum) {
            m_pRVTimer = new Timer();

            m_pRVTimerTask = new TimerTask() {
                @Override
                public void run() {
                    AppActivity.sharedInstance().runOnUiThread(() -> LDAdmobHelper.sharedInstance().prepareVideoAd());
                }
            };
            m_pRVTimer.schedule(m_pRVTimerTask, delayMillis);
        } else {
            m_RVRetryAttempt = 0;
        }
    }

    /**
     * Same single retry after 10 seconds as the normal slot; the level-begin ID does not change
     * between tries.
     */
    private void interLevelBeginRetryAttempt() {
        cancleInterLevelBeginTimer();
        ++m_interLevelBeginRetryAttempt;
        int nTimer = kInterRetryDelayTime * m_interLevelBeginRetryAttempt;
        long delayMillis = nTimer * 1000;
        if (m_interLevelBeginRetryAttempt < 2) {
            m_pInterLevelBeginTimer = new Timer();

            m_pInterLevelBeginTimerTask = new TimerTask() {
                @Override
                public void run() {
                    AppActivity.sharedInstance().runOnUiThread(() -> LDAdmobHelper.sharedInstance().prepareLevelBeignInterstitial());
                }
            };
            m_pInterLevelBeginTimer.schedule(m_pInterLevelBeginTimerTask, delayMillis);

        } else {
            m_interLevelBeginRetryAttempt = 0;
        }
    }

    public boolean isRewardInterstitialAdAvailble() {
        return m_bIsRewardInterstitalAdCached;
    }

    public boolean isLoadingRewardInterstitialAd() {
        return m_bIsLoadingRewardInterstitialAd;
    }

    public void prepareRewardedInterstitialAd() {

    }

    public boolean showRewardedInterstitialAd() {
        return false;
    }

    public void rewardedInterstitialAdCallBack() {

    }

    public boolean showNativeInterstitial() {
        return false;
    }

    /**
     * Detaching the callback before dropping the reference keeps later events from this ad from
     * changing the slot's flags.
     */
    private void interNormalDestory() {
        if (m_interstitialAd != null) {
            m_interstitialAd.setFullScreenContentCallback(null);
            m_interstitialAd = null;
        }
    }

    private void interLevelBeginAdDestory() {

        if (m_interstitialLevelBeginAd != null) {
            m_interstitialLevelBeginAd.setFullScreenContentCallback(null);
            m_interstitialLevelBeginAd = null;
        }
    }

    /**
     * Used by the rewarded timeout. Besides dropping the ad, it clears both the cached and loading
     * flags.
     */
    private void rewardVideoDestory() {
        if (m_videoAd != null) {
            m_videoAd.setFullScreenContentCallback(null);

            m_videoAd = null;
            m_isVideoAdCached = false;
            m_isLoadingVideoAd = false;
        }
    }

    /**
     * Stops every retry and timeout timer before dropping ad references, so no scheduled task
     * reloads after this call. Each part has its own try block, so an exception in the
     * interstitial part does not skip the rewarded cleanup.
     */
    public void onDestroy(Context context) {
        //banner
        LDAdmobBannerHelper.sharedInstance().onDestroy();
        //inter normal
        try {
            cancleInterTimer();
            cancleInterRequestTimer();

            if (m_interstitialAd != null) {
                m_interstitialAd.setFullScreenContentCallback(null);
                m_interstitialAd = null;
            }
            //inter levelbegin
            cancleInterLevelBeginTimer();
            cancleInterLevelBeginRequestTimer();

            if (m_interstitialLevelBeginAd != null) {
                m_interstitialLevelBeginAd.setFullScreenContentCallback(null);
                m_interstitialLevelBeginAd = null;
            }
        } catch (Exception e) {
        }

        //rewardvideo
        try {
            cancleRVRequestTimer();
            cancleRewardVideoTimer();

            if (m_videoAd != null) {
                m_videoAd.setFullScreenContentCallback(null);

                m_videoAd = null;
                m_isVideoAdCached = false;
                m_isLoadingVideoAd = false;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Forwards to the banner only; full-screen ads keep their state across a pause.
     */
    public void onPause(Context context) {
        LDAdmobBannerHelper.sharedInstance().onPause();
    }

    public void onResume(Context context) {
        LDAdmobBannerHelper.sharedInstance().onResume();
    }

    private void cancleInterTimer() {
        if (m_pInterTimerTask != null) {
            m_pInterTimerTask.scheduledExecutionTime();
            m_pInterTimerTask = null;
        }

        if (m_pInterTimer != null) {
            m_pInterTimer.cancel();
            m_pInterTimer = null;
        }
    }

    private void cancleRewardVideoTimer() {
        if (m_pRVTimerTask != null) {
            m_pRVTimerTask.scheduledExecutionTime();
            m_pRVTimerTask = null;
        }

        if (m_pRVTimer != null) {
            m_pRVTimer.cancel();
            m_pRVTimer = null;
        }
    }

    private void cancleInterLevelBeginTimer() {
        if (m_pInterLevelBeginTimerTask != null) {
            m_pInterLevelBeginTimerTask.scheduledExecutionTime();
            m_pInterLevelBeginTimerTask = null;
        }

        if (m_pInterLevelBeginTimer != null) {
            m_pInterLevelBeginTimer.cancel();
            m_pInterLevelBeginTimer = null;
        }
    }

    /**
     * Created only when no timeout is pending, so repeated prepare calls share one 70000 ms
     * timeout instead of stacking them.
     */
    private void interRequestTimer() {
        if (m_pInterRequestTimer != null) {
            return;
        }

        // The product is computed in int and then widened to long; 70 × 1000 = 70000.
        long nTimeOutMillis = kInterRequestTimeOutSeconds * 1000;
        m_pInterRequestTimer = new Timer();

        m_pInterRequestTask = new TimerTask() {
            @Override
            public void run() {
                AppActivity.sharedInstance().runOnUiThread(() -> LDAdmobHelper.sharedInstance().interRequestTimeOut());
            }
        };
        m_pInterRequestTimer.schedule(m_pInterRequestTask, nTimeOutMillis);
    }

    private void interLevelBeginRequestTimer() {
        if (m_pInterLevelBeginRequestTimer != null) {
            return;
        }

        long nTimeOutMillis = kInterRequestTimeOutSeconds * 1000;
        m_pInterLevelBeginRequestTimer = new Timer();

        m_pInterLevelBeginRequestTask = new TimerTask() {
            @Override
            public void run() {
                AppActivity.sharedInstance().runOnUiThread(() -> LDAdmobHelper.sharedInstance().interLevelBeginRequestTimeOut());
            }
        };
        m_pInterLevelBeginRequestTimer.schedule(m_pInterLevelBeginRequestTask, nTimeOutMillis);
    }

    private void rvRequestTimer() {
        if (m_pRVRequestTimer != null) {
            return;
        }

        long nTimeOutMillis = kInterRequestTimeOutSeconds * 1000;
        m_pRVRequestTimer = new Timer();

        m_pRVRequestTask = new TimerTask() {
            @Override
            public void run() {
                AppActivity.sharedInstance().runOnUiThread(() -> LDAdmobHelper.sharedInstance().rvRequestTimeOut());
            }
        };
        m_pRVRequestTimer.schedule(m_pRVRequestTask, nTimeOutMillis);
    }

    /**
     * Runs on the main thread, where the timeout timer posts it. It clears the loading flag so the
     * next prepare call can request again, but does not re-request itself. A load that completes
     * later still stores the ad through onAdLoaded.
     */
    private void interRequestTimeOut() {
        if (m_interstitialLoading) {
            LDAdmobHelper.sharedInstance().interNormalDestory();

            m_interstitialCached = false;
            m_interstitialLoading = false;
        }
        // A count above kInterSingleRetryMaxNum returns to 0, so the next prepare uses the primary
        // ID; a count of 1 keeps the backup.
        if (m_interRetryAttempt > kInterSingleRetryMaxNum) {
            m_interRetryAttempt = 0;
        }
        LDAdmobHelper.sharedInstance().cancleInterRequestTimer();
    }

    /**
     * Clears the level-begin slot if it is still loading and always resets its retry count, so the
     * next prepare starts with a fresh retry. It does not request again.
     */
    private void interLevelBeginRequestTimeOut() {
        if (m_interstitialLevelBeginLoading) {
            LDAdmobHelper.sharedInstance().interLevelBeginAdDestory();

            m_interstitialLevelBeginCached = false;
            m_interstitialLevelBeginLoading = false;
        }
        m_interLevelBeginRetryAttempt = 0;
        LDAdmobHelper.sharedInstance().cancleInterLevelBeginRequestTimer();
    }

    /**
     * Trace: a first timeout raises m_RVRetryAttempt to 1 (backup ID) and m_RVTORetryAttempt to 1,
     * so prepareVideoAd runs at once. If that request also times out, both counts pass 1 and reset
     * to 0, and no request follows until the game prepares again.
     */
    private void rvRequestTimeOut() {
        if (m_isLoadingVideoAd) {
            LDAdmobHelper.sharedInstance().rewardVideoDestory();

            m_isVideoAdCached = false;
            m_isLoadingVideoAd = false;
        }
        // Reset to -2 so a timed-out request does not read as still in flight.
        m_RVErrorCode = kInterstitialDefaultCode;
        LDAdmobHelper.sharedInstance().cancleRVRequestTimer();
        // Also drops any pending failure retry, so only the re-request below can run.
        LDAdmobHelper.sharedInstance().cancleRewardVideoTimer();
        ++m_RVRetryAttempt;
        if (m_RVRetryAttempt > kRVRetryAttemptMaxNum) {
            m_RVRetryAttempt = 0;
        }

        ++m_RVTORetryAttempt;
        if (m_RVTORetryAttempt > kRVTORetryAttemptMaxNum) {
            m_RVTORetryAttempt = 0;
        } else {
            LDAdmobHelper.sharedInstance().prepareVideoAd();
        }
    }

    private void cancleInterRequestTimer() {
        if (m_pInterRequestTask != null) {
            m_pInterRequestTask.scheduledExecutionTime();
            m_pInterRequestTask = null;
        }

        if (m_pInterRequestTimer != null) {
            m_pInterRequestTimer.cancel();
            m_pInterRequestTimer = null;
        }
    }

    private void cancleInterLevelBeginRequestTimer() {
        if (m_pInterLevelBeginRequestTask != null) {
            m_pInterLevelBeginRequestTask.scheduledExecutionTime();
            m_pInterLevelBeginRequestTask = null;
        }

        if (m_pInterLevelBeginRequestTimer != null) {
            m_pInterLevelBeginRequestTimer.cancel();
            m_pInterLevelBeginRequestTimer = null;
        }
    }

    private void cancleRVRequestTimer() {
        if (m_pRVRequestTask != null) {
            m_pRVRequestTask.scheduledExecutionTime();
            m_pRVRequestTask = null;
        }

        if (m_pRVRequestTimer != null) {
            m_pRVRequestTimer.cancel();
            m_pRVRequestTimer = null;
        }
    }

    public double getInterstitalNormalPrice() {
        return m_dInterNormalPrice;
    }

    public double getInterstitalNativePrice() {
        return m_dInterNativePrice;
    }

    public double getVideoNormalPrice() {
        return m_dVideoNormalPrice;
    }

    public double getVideoNativePrice() {
        return m_dVideoNativePrice;
    }

    /**
     * Latest paid-event values in micros, written by the paid-event listeners and read by the
     * getters; each is 0.0 until an event arrives.
     */
    private double m_dInterNormalPrice = 0.0;
    private double m_dInterLevelBeginPrice = 0.0;
    private double m_dInterNativePrice = 0.0;
    private double m_dVideoNormalPrice = 0.0;
    private double m_dVideoNativePrice = 0.0;

    /**
     * Opens the consent form only when the consent SDK requires privacy options.
     * m_bUMPPrivacyOptionsShowing blocks a second form until the dismiss listener clears it.
     */
    public void showPrivacyOptionsForm() {
        if (!LDAdHelperGoogleUMP.sharedInstance().isPrivacyOptionsRequired()) {
            return;
        }
        if (m_bUMPPrivacyOptionsShowing) {
            return;
        }
        m_bUMPPrivacyOptionsShowing = true;
        LDAdHelperGoogleUMP.sharedInstance().showPrivacyOptionsForm(AppActivity.sharedInstance(),
                new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(@Nullable FormError formError) {
                        m_bUMPPrivacyOptionsShowing = false;
                        // A failed form shows a localized toast and changes nothing. A successful
                        // one calls sendGDPRResult(false), so partner and analytics flags are
                        // resent even when the status looks unchanged.
                        if (null != formError) {
                            Toast.makeText(AppActivity.sharedInstance(), LDJniHelper.getLocalizedString("PrivacySettings_Failed", "Text/GameText.plist"), Toast.LENGTH_SHORT).show();
                        } else {
                            sendGDPRResult(false);
                        }
                    }
                });
    }
}

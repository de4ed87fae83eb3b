/*
 * Shows and hides an AdMob anchored adaptive banner over the app's Activity through one shared
 * instance, using either a self-refreshing AdView or a BannerAdView that the helper reloads
 * itself. showBannerAd is the entry point: it waits for a flag set in LDFirebaseHelper, creates
 * the default LDBannerConfig once, and then picks a path by banner type. Both paths put the banner
 * in a full-screen vertical LinearLayout with id kLayoutTag, and the layout's top padding sets the
 * banner's vertical position. Shared flags track whether an ad has filled, whether it is
 * displayed, whether it was dismissed, and whether the next show must request a new ad.
 * dismissBannerAd and onDestroy reset these flags, and onPause, onResume and onDestroy pass
 * Activity lifecycle calls on to whichever banner view exists.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import org.cocos2dx.javascript.BannerPlugin.BannerAdView;

public class LDAdmobBannerHelper {
    /**
     * Created on the first sharedInstance call and reused after that.
     */
    private static LDAdmobBannerHelper __sharedLDAdmobBannerHelperInstance = null;
    private BannerAdView m_adBannerView = null;
    private AdView m_adBannerAutoView = null;
    private boolean m_bBannerEnabe = true;
    /**
     * Starts true and is cleared when a show begins; load callbacks mark the banner displayed only
     * while this is false, so an ad that arrives after a dismiss is not counted as shown.
     */
    private boolean m_adBannerDidDismiss = true;
    private boolean m_adBannerDidDisplay = false;
    private boolean m_adBannerDidFill = false;
    /**
     * Starts true so the first show requests an ad; dismissBannerAd sets it again, so each show
     * after a dismiss requests a fresh ad even when one has already filled.
     */
    private boolean m_adBannerShouldRequest = true;
    private Point m_adBannerPosition = new Point(0, 0);
    private Point m_adBannerOriginPosition = new Point(0, 0);
    private LDBannerConfig m_bannerRemoteConfig = null;
    /**
     * View id of the container layout, used with findViewById to find it again in later shows and
     * in dismissBannerAd.
     */
    int kLayoutTag = 1000;
    private String kLDadmobBannerHelper = "LDadmobBannerHelper";
    /**
     * Only AdaptiveAutoRefresh selects the AdView path; every other value goes to BannerAdView.
     */
    public static enum LDBannerType {
        Adaptive,
        AdaptiveAutoRefresh,
        CollapsibleBottom
    }
    public static class LDBannerConfig {
        public String m_defaultAdUnitId;
        public LDBannerType m_defaultBannerType;
        public String m_configKey;
        public Integer m_defaultRefreshRateSec;
        public int m_defaultCBFetchIntervalSec;
        public boolean m_loadAdAfterInit;

        public LDBannerConfig() {
            m_defaultAdUnitId = LDJniHelper.getDefaultAdmobBannerID();
            m_defaultBannerType = LDBannerType.AdaptiveAutoRefresh;
            m_configKey = LDFirebaseHelper.kCollapsibleBanner;
            // Refresh rate and the 5 * 60 = 300 second interval are passed only to the
            // BannerAdView constructor.
            m_defaultRefreshRateSec = 20;
            m_defaultCBFetchIntervalSec = 5 * 60;
            m_loadAdAfterInit = true;
        }
    }

    public static class LDBannerConfigGson {
    }

    public static LDBannerConfigGson getLDBannerConfigGson(String json) {
        return getLDBannerConfigGson(json, LDBannerConfigGson.class);
    }

    private static <T> T getLDBannerConfigGson(String json, Class<T> classOfT) {
        return null;
    }

    /**
     * Builds the default config on the first call only, so later calls keep the same object.
     */
    private void fetchAndActivateBannerConfig() {
        if (this.m_bannerRemoteConfig != null) {
            return;
        }
        this.m_bannerRemoteConfig = new LDBannerConfig();
    }


    private static String m_admobBannerID;

    public static LDAdmobBannerHelper sharedInstance() {
        if (__sharedLDAdmobBannerHelperInstance == null) {
            __sharedLDAdmobBannerHelperInstance = new LDAdmobBannerHelper();
        }
        return __sharedLDAdmobBannerHelperInstance;
    }

    /**
     * The JNI lookup runs once, and its result is cached in a static field for all later calls.
     */
    public String getAdmobBannerID() {
        if (m_admobBannerID == null) {
            m_admobBannerID = LDJniHelper.getDefaultAdmobBannerID();
        }
        return m_admobBannerID;
    }

    public boolean isDisplayingBannerAd() {
        return m_adBannerDidDisplay;
    }

    /**
     * Divides the screen width in pixels by density to get dp, truncated; for example 1080 px at
     * density 2.625 gives 411.43, so 411 dp is used for the anchored adaptive size in the current
     * orientation.
     */
    public AdSize getBannerAdSize() {
        Display display = AppActivity.sharedInstance().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(AppActivity.sharedInstance(), adWidth);
    }


    public void showBannerAd(final float x, final float y) {
        // Until the Firebase result flag is set, the call does nothing and is not queued, so the
        // caller must show again later.
        if (!LDFirebaseHelper.m_bIsDidRecfiveResult) {
            return;
        }

        LDAdmobBannerHelper.sharedInstance().fetchAndActivateBannerConfig();

        // When m_loadAdAfterInit is false, neither banner path ever runs.
        if (m_bannerRemoteConfig == null || m_bannerRemoteConfig.m_loadAdAfterInit == false) {
            return;
        }

        if (m_bannerRemoteConfig.m_defaultBannerType == LDBannerType.AdaptiveAutoRefresh) {
            showBannerAdAutoRefresh(x, y);
        } else {
            showBannerAdForceRefresh(x, y);
        }
    }

    public void showBannerAdAutoRefresh(float x, float y) {
        Activity currentActivity = AppActivity.sharedInstance();
        try {
            m_adBannerDidDismiss = false;
            // The first call builds the container and the AdView; later calls only move the
            // existing container by resetting its padding.
            if (m_adBannerAutoView == null) {
                LinearLayout layout = new LinearLayout(currentActivity);
                layout.setId(kLayoutTag);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                layout.setOrientation(LinearLayout.VERTICAL);
                // y becomes the top padding in pixels; for example y = 1500 puts the banner 1500
                // px below the top of the content area.
                layout.setPadding(0, (int) y, 0, 0);
                currentActivity.addContentView(layout, params);

                //Create adView
                m_adBannerAutoView = new AdView(currentActivity);
                m_adBannerAutoView.setAdUnitId(getAdmobBannerID());
                m_adBannerAutoView.setAdSize(getBannerAdSize());
                // Keeps the ad's child views from taking focus.
                m_adBannerAutoView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                m_adBannerAutoView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Runs on every successful load, including automatic refreshes.
                        m_adBannerDidFill = true;
                        try {
                            LDAdmobBannerHelper.sharedInstance().getBannerAdSize().getHeightInPixels(AppActivity.sharedInstance());
                            if (m_adBannerDidDismiss == false) {
                                m_adBannerDidDisplay = true;
                            }
                            if (m_adBannerAutoView != null) {
                                // Registered again on each load, replacing the previous listener;
                                // it passes the revenue in micros and the currency to the Firebase
                                // lifetime-value report.
                                m_adBannerAutoView.setOnPaidEventListener(new OnPaidEventListener() {
                                    @Override
                                    public void onPaidEvent(AdValue adValue) {
                                        if (adValue != null) {
                                            long valueMicros = adValue.getValueMicros();
                                            String currencyCode = adValue.getCurrencyCode();
                                            LDFirebaseHelper.onPaidEventUserLTV(valueMicros, currencyCode, LDFirebaseHelper.kLDFirebaseAdType_Banner);
                                        }
                                    }
                                });
                            }
                        } catch (Exception exception) {
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                    }
                });
                m_adBannerAutoView.setBackgroundColor(Color.TRANSPARENT);
                // Software layers are used only on API 23 and below.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    m_adBannerAutoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                layout.addView(m_adBannerAutoView);
            } else {
                LinearLayout layout = currentActivity.findViewById(kLayoutTag);
                if (layout != null) {
                    layout.setPadding(0, (int) y, 0, 0);
                }
            }
            // Makes the banner visible again after dismissBannerAd set it INVISIBLE.
            m_adBannerAutoView.setVisibility(View.VISIBLE);
        } catch (Exception exception) {
        }

        // An ad that has already filled gets no new load callback, so it is marked displayed here
        // right away.
        if (m_adBannerDidFill) {
            m_adBannerDidDisplay = true;
            if (m_adBannerPosition.y != y) {
                getBannerAdSize().getHeightInPixels(AppActivity.sharedInstance());
            }
        }

        try {
            m_adBannerPosition = new Point((int)x, (int)y);
            m_adBannerOriginPosition = new Point((int)x, (int)y);

            // Repeated shows with no dismiss in between reuse the loaded ad: show, show issues one
            // request, while show, dismiss, show issues two.
            if (m_adBannerDidFill == false || m_adBannerShouldRequest) {
                m_adBannerShouldRequest = false;
                AdRequest adRequest = new AdRequest.Builder().build();
                m_adBannerAutoView.loadAd(adRequest);
            }
        } catch (Exception exception) {

        }
    }

    /**
     * Reuses the container by id if one exists, including one made by the AdView path, and creates
     * it otherwise.
     */
    public void showBannerAdForceRefresh(float x, float y) {
        Activity currentActivity = AppActivity.sharedInstance();
        try {
            LinearLayout layout = currentActivity.findViewById(kLayoutTag);
            if (layout == null) {
                layout = new LinearLayout(currentActivity);
                layout.setId(kLayoutTag);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(0, (int) y, 0, 0);
                currentActivity.addContentView(layout, params);
            } else {
                layout.setPadding(0, (int) y, 0, 0);
            }

            if (m_adBannerView == null) {
                // Reads m_bannerRemoteConfig, which showBannerAd sets first; if it is null, the
                // exception is caught and no banner is created.
                m_adBannerView = new BannerAdView(currentActivity, layout, m_bannerRemoteConfig.m_defaultAdUnitId, m_bannerRemoteConfig.m_defaultBannerType, m_bannerRemoteConfig.m_defaultRefreshRateSec, m_bannerRemoteConfig.m_defaultCBFetchIntervalSec);
                m_adBannerView.setBaseAdViewListener(new org.cocos2dx.javascript.BannerPlugin.BaseAdView.BaseAdViewListener() {
                    @Override
                    public void onBannerAdLoaded(long valueMicros, String currencyCode) {
                        m_adBannerDidFill = true;
                        try {
                            LDAdmobBannerHelper.sharedInstance().getBannerAdSize().getHeightInPixels(AppActivity.sharedInstance());
                            if (m_adBannerDidDismiss == false) {
                                m_adBannerDidDisplay = true;
                            }
                            LDFirebaseHelper.onPaidEventUserLTV(valueMicros, currencyCode, LDFirebaseHelper.kLDFirebaseAdType_Banner);
                        } catch (Exception exception) {
                        }
                    }

                    @Override
                    public void onBannerClicked() {
                    }
                });
                m_adBannerView.setBackgroundColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    m_adBannerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }
            m_adBannerView.showBanner();
        } catch (Exception exception) {
        }

        // Cleared after setup, so a failed setup still marks the banner as not dismissed.
        m_adBannerDidDismiss = false;
        if (m_adBannerDidFill) {
            m_adBannerDidDisplay = true;
            if (m_adBannerPosition.y != y) {
                LDAdmobBannerHelper.sharedInstance().getBannerAdSize().getHeightInPixels(AppActivity.sharedInstance());
            }
        }

        try {
            m_adBannerPosition = new Point((int)x, (int)y);
            m_adBannerOriginPosition = new Point((int)x, (int)y);

            // Same request rule as the AdView path: load only when unfilled or after a dismiss.
            if (m_adBannerDidFill == false || m_adBannerShouldRequest) {
                m_adBannerShouldRequest = false;
                m_adBannerView.loadAd();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Resets the display and dismiss flags and forces a new request on the next show. When the
     * banner is disabled, the container's padding is pushed to the full screen height so the
     * banner sits off-screen; otherwise the AdView is only made INVISIBLE.
     */
    public void dismissBannerAd() {
        try {
            m_adBannerDidDisplay = false;
            m_adBannerDidDismiss = true;
            m_adBannerShouldRequest = true;
            if (m_adBannerView != null) {
                if (m_bBannerEnabe == false) {
                    LinearLayout layout = AppActivity.sharedInstance().findViewById(kLayoutTag);
                    if (layout != null) {
                        layout.setPadding(0, LDDeviceHelper.getScreenHeightInPixel(), 0, 0);
                    }
                }
                m_adBannerView.dismissBanner();
            }

            if (m_adBannerAutoView != null) {
                if (m_bBannerEnabe == false) {
                    LinearLayout layout = AppActivity.sharedInstance().findViewById(kLayoutTag);
                    if (layout != null) {
                        layout.setPadding(0, LDDeviceHelper.getScreenHeightInPixel(), 0, 0);
                    }
                } else {
                    m_adBannerAutoView.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception exception) {
        }
    }

    public void onPause() {
        if (m_adBannerView != null) {
            m_adBannerView.onPauseBanner();
        }
        if (m_adBannerAutoView != null) {
            m_adBannerAutoView.pause();
        }
    }

    public void onResume() {
        if (m_adBannerView != null) {
            m_adBannerView.onResumeBanner();
        }
        if (m_adBannerAutoView != null) {
            m_adBannerAutoView.resume();
        }
    }

    /**
     * Releases both views and detaches their listeners; clearing m_adBannerDidFill makes the next
     * show build a new view and request an ad.
     */
    public void onDestroy() {
        if (m_adBannerView != null) {
            m_adBannerView.onDestroyBanner();
            m_adBannerView.setBaseAdViewListener(null);
            m_adBannerView.removeAllViews();
            m_adBannerView = null;
        }

        if (m_adBannerAutoView != null) {
            m_adBannerAutoView.setAdListener(null);
            m_adBannerAutoView.destroy();
            m_adBannerAutoView = null;
        }
        m_adBannerDidFill = false;
        m_adBannerDidDisplay = false;
    }

    /**
     * Read only by dismissBannerAd, where it chooses between moving the container off-screen and
     * hiding the view.
     */
    public void setBannerEnabe(boolean bansnerEnabe) {
        m_bBannerEnabe = bansnerEnabe;
    }
}

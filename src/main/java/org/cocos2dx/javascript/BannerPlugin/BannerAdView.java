/*
 * Holds one banner view inside a given linear layout and runs its load cycle for the base class. A
 * load waits for the view's first layout pass, sizes the banner from the helper's shared banner
 * size, and then sends a request. For the collapsible-bottom type, the collapsible extra is added
 * at most once per fetch interval. The load callbacks clear the loading flag, hook up paid-event
 * reporting on success, swap in an empty listener and run the caller's completion runnable. Show,
 * dismiss, pause, resume and destroy call the base class first and then the view.
 */
package org.cocos2dx.javascript.BannerPlugin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import org.cocos2dx.javascript.LDAdmobBannerHelper;

public class BannerAdView extends BaseAdView {
    public BannerAdView(Activity context,
                        LinearLayout rootView,
                        String admobID,
                        LDAdmobBannerHelper.LDBannerType bannerType,
                        Integer refreshRateSec,
                        int cbFetchIntervalSec
    ) {
        super(context, refreshRateSec);

        activity = context;
        this.bannerType = bannerType;
        adView = new AdView(activity);
        adView.setAdUnitId(admobID);
        // Stops the ad's child views from taking input focus.
        adView.setDescendantFocusability(AdView.FOCUS_BLOCK_DESCENDANTS);
        // The view is added with no size yet; the size is set later in the first layout callback
        // of loadAdInternal.
        rootView.addView(adView);
        this.cbFetchIntervalSec = cbFetchIntervalSec;
    }

    private AdSize getAdSize() {
        return LDAdmobBannerHelper.sharedInstance().getBannerAdSize();
    }

    /**
     * Starting at zero means the first collapsible-bottom load asks for the collapsible extra,
     * because the elapsed time then exceeds any interval.
     */
    private long lastCBRequestTime = 0;
    private boolean shouldRequestCollapsible() {
        long now = System.currentTimeMillis();
        // Math.abs also lets a clock moved backwards pass the check. With a 60 s interval, a
        // request 30 s after the last one gives 30000 < 60000, so it goes out as a normal banner.
        return (Math.abs(now - this.lastCBRequestTime) >= this.cbFetchIntervalSec * 1000L);
    }

    private final Activity activity;
    private final AdView adView;
    private final LDAdmobBannerHelper.LDBannerType bannerType;
    private boolean hasSetAdSize = false;
    /**
     * Blocks overlapping loads. Only the load callbacks or onDestroyBanner clear it.
     */
    private boolean m_isLoading = false;
    private final int cbFetchIntervalSec;

    @Override
    public void dismissBanner() {
        super.dismissBanner();
        if (null != adView) {
            adView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void loadAdInternal(final Runnable onDone) {
        if (null == adView) {
            return;
        }

        // A call made while a load is pending returns without running its onDone, so each started
        // load completes exactly once.
        if (m_isLoading) {
            return;
        }

        m_isLoading = true;

        if (!hasSetAdSize) {
            // Size the banner once the view has been laid out
            adView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    AdSize adSize = getAdSize();
                    adView.setAdSize(adSize);
                    ViewGroup.LayoutParams lParams = adView.getLayoutParams();
                    // Layout params are in pixels, so the ad size is converted for this activity's
                    // display density.
                    lParams.width = adSize.getWidthInPixels(activity);
                    lParams.height = adSize.getHeightInPixels(activity);
                    adView.setLayoutParams(lParams);
                    // Set before loading so that later calls skip the layout wait and load at
                    // once.
                    hasSetAdSize = true;
                    doLoadAd(onDone);
                    // Removing the listener after its first run keeps later layout changes from
                    // resizing the view and starting extra loads.
                    v.removeOnLayoutChangeListener(this);
                }
            });
        } else {
            doLoadAd(onDone);
        }
    }
    /**
     * Expects the caller to have set m_isLoading already, because only the callbacks below clear
     * it.
     */
    public void doLoadAd(final Runnable onDone) {
        if (null == adView) {
            return;
        }

        AdRequest.Builder builder = new AdRequest.Builder();
        switch (bannerType) {
            case CollapsibleBottom: {
                if (shouldRequestCollapsible()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("collapsible", "bottom");
                    builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                    // The time is stamped when the request is sent, not when it loads, so a failed
                    // collapsible request still starts the interval.
                    this.lastCBRequestTime = System.currentTimeMillis();
                }
                break;
            }
            default:
                break;
        }

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                m_isLoading = false;

                // Replacing the listener keeps later events from this view from running onDone
                // again.
                adView.setAdListener(new AdListener() {});
                onDone.run();
            }

            @Override
            public void onAdLoaded() {
                m_isLoading = false;

                adView.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        // Each paid event passes its value in micros and its currency code to the
                        // base class.
                        notifyBaseAdViewAdLoaded(adValue.getValueMicros(), adValue.getCurrencyCode());
                    }
                });
                adView.setAdListener(new AdListener() {});

                onDone.run();
            }
        });
        adView.loadAd(builder.build());
    }

    @Override
    public void onDestroyBanner() {
        super.onDestroyBanner();
        if (null != adView) {
            // The listener is cleared before destroy so no callback runs onDone on a torn-down
            // view.
            adView.setAdListener(null);
            adView.destroy();
        }

        // Reset so a state left mid-load does not block a later load call.
        m_isLoading = false;
    }

    @Override
    public void onPauseBanner() {
        super.onPauseBanner();
        if (null != adView) {
            adView.pause();
        }
    }

    @Override
    public void onResumeBanner() {
        super.onResumeBanner();
        if (null != adView) {
            adView.resume();
        }
    }

    @Override
    public void showBanner() {
        super.showBanner();
        if (null != adView) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    private String kBannerAdView = "BannerAdView";
}

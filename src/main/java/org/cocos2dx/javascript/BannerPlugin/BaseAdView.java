package org.cocos2dx.javascript.BannerPlugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Base of the banner views. loadAd() runs the subclass's loadAdInternal, and once that load is
 * done, while the banner is shown and not destroyed, loads again after the refresh interval.
 */
public abstract class BaseAdView extends FrameLayout {
    public interface BaseAdViewListener {
        void onBannerAdLoaded(long valueMicros, String currencyCode);

        void onBannerClicked();
    }

    private final long refreshMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::loadAd;
    private BaseAdViewListener listener = null;
    private boolean isShown = false;
    private boolean isDestroyed = false;

    public BaseAdView(Activity context, Integer refreshRateSec) {
        super(context);
        refreshMillis = refreshRateSec * 1000L;
    }

    public abstract void loadAdInternal(Runnable onDone);

    public void loadAd() {
        handler.removeCallbacks(refresh);
        loadAdInternal(this::scheduleRefresh);
    }

    private void scheduleRefresh() {
        handler.removeCallbacks(refresh);
        if (isShown && !isDestroyed) {
            handler.postDelayed(refresh, refreshMillis);
        }
    }

    public void setBaseAdViewListener(BaseAdViewListener listener) {
        this.listener = listener;
    }

    protected void notifyBaseAdViewAdLoaded(long valueMicros, String currencyCode) {
        if (listener != null) {
            listener.onBannerAdLoaded(valueMicros, currencyCode);
        }
    }

    public void showBanner() {
        isShown = true;
    }

    public void dismissBanner() {
        isShown = false;
        handler.removeCallbacks(refresh);
    }

    public void onPauseBanner() {
        handler.removeCallbacks(refresh);
    }

    public void onResumeBanner() {
        scheduleRefresh();
    }

    public void onDestroyBanner() {
        isDestroyed = true;
        handler.removeCallbacks(refresh);
    }
}

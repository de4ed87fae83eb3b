// Stand-in for Google Mobile Ads: AdView, the banner view. A load answers on the main thread: a set
// ad unit id fills (onAdLoaded, then onAdImpression and a paid event), a null or empty one fails
// with code 1, and with the system property ads.noFill=true every load fails with code 3.
// The paid event is valued at the system property ads.paidMicros (USD); unset, none is reported.
// A destroyed AdView answers no more loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Neither adSize nor adRequest is checked here, while the real AdView throws IllegalStateException
 * when the size or ad unit id is unset.
 */
public class AdView extends FrameLayout {
    private volatile String adUnitId;
    private volatile AdSize adSize;
    private volatile AdListener adListener;
    private volatile OnPaidEventListener onPaidEventListener;
    private volatile boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        if (destroyed) {
            return;
        }
        // Neither adSize nor adRequest is checked here, while the real AdView throws
        // IllegalStateException when the size or ad unit id is unset.
        final LoadAdError error = LoadAdError.forLoad(adUnitId);
        final AdValue paid = AdValue.chosen();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (error != null) {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdFailedToLoad(error);
                }
                return;
            }
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdLoaded();
            }
            if (destroyed) {
                return;
            }
            listener = adListener;
            if (listener != null) {
                listener.onAdImpression();
            }
            OnPaidEventListener paidListener = onPaidEventListener;
            if (paidListener != null && paid != null) {
                paidListener.onPaidEvent(paid);
            }
        });
    }

    /**
     * Does nothing here, while the real AdView pauses its processing until resume.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}

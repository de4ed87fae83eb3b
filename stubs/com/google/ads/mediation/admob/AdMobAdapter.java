// Stand-in for Google Mobile Ads: AdMobAdapter, the AdMob mediation adapter. Callers only use it
// as the key for AdRequest.Builder.addNetworkExtrasBundle.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}

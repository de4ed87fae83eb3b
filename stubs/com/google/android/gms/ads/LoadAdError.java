// Stand-in for Google Mobile Ads: LoadAdError, the error given when an ad fails to load
// (code 1: invalid request, code 3: no fill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** How a load of this ad unit answers: null when it fills, else code 1 or 3 (ads.noFill=true). */
    public static LoadAdError forLoad(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new LoadAdError(1, "Invalid request: no ad unit id");
        }
        if (Boolean.parseBoolean(System.getProperty("ads.noFill"))) {
            return new LoadAdError(3, "No fill");
        }
        return null;
    }
}

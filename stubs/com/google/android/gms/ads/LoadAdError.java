// Stand-in for Google Mobile Ads: LoadAdError, the error given when an ad fails to load
// (code 1: invalid request, code 3: no fill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}

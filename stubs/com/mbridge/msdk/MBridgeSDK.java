// Stand-in for the Mintegral (MBridge) SDK: MBridgeSDK, the SDK object where the app passes the
// user's consent status. It only keeps the status it is given.
package com.mbridge.msdk;

import android.content.Context;

public class MBridgeSDK {
    private volatile int consentStatus;

    public MBridgeSDK() {
    }

    /**
     * Only stores the status and ignores the context; the Mintegral SDK applies consent to its
     * ads.
     */
    public void setConsentStatus(Context context, int consentStatus) {
        this.consentStatus = consentStatus;
    }
}

// Stand-in for the Vungle (Liftoff) SDK: D0_2, the obfuscated privacy class where the app passes the
// user's GDPR consent and consent message version. It only keeps what it is given.
package com.vungle.ads;

public final class D0_2 {
    private static volatile boolean gdprConsent;
    private static volatile String consentMessageVersion;

    private D0_2() {
    }

    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {
        D0_2.gdprConsent = optIn;
        D0_2.consentMessageVersion = consentMessageVersion;
    }
}

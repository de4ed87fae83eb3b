// Stand-in for the Vungle (Liftoff) SDK: q2_2, the obfuscated privacy class where the app passes the
// user's GDPR consent and consent message version. It only keeps what it is given.
package com.vungle.ads;

public class q2_2 {
    private static volatile boolean gdprConsent;
    private static volatile String consentMessageVersion;

    q2_2() {
    }

    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {
        q2_2.gdprConsent = optIn;
        q2_2.consentMessageVersion = consentMessageVersion;
    }
}

// Stand-in for the Vungle (Liftoff) SDK: D0_2, the same privacy class as q2_2 under the other
// obfuscated name that the code calls; setGDPRStatus keeps the consent in one place for both.
package com.vungle.ads;

public final class D0_2 extends q2_2 {
    private D0_2() {
    }
}

// Stand-in for Google Play Billing: the consume params (the purchase token to consume).
package g1;

import n0.Params;

public class c_2 extends Params {
    private c_2(String purchaseToken) {
        super(purchaseToken);
    }

    public static Params.Builder<c_2> b() {
        return new Params.Builder<>(c_2::new);
    }
}

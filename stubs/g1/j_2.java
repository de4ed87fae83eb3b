// Stand-in for Google Play Billing: the purchase-history params (the product type).
package g1;

import n0.Params;

public class j_2 extends Params {
    private j_2(String productType) {
        super(productType);
    }

    public static Params.Builder<j_2> a() {
        return new Params.Builder<>(j_2::new);
    }
}

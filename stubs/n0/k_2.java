// Stand-in for Google Play Billing: the purchase-history params (the product type).
package n0;

public class k_2 extends Params {
    private k_2(String productType) {
        super(productType);
    }

    public static Params.Builder<k_2> a() {
        return new Params.Builder<>(k_2::new);
    }
}

// Stand-in for Google Play Billing: the purchases-query params (the product type).
package n0;

public class l_2 extends Params {
    private l_2(String productType) {
        super(productType);
    }

    public static Params.Builder<l_2> a() {
        return new Params.Builder<>(l_2::new);
    }
}

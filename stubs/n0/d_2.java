// Stand-in for Google Play Billing: the consume params (the purchase token to consume).
package n0;

public class d_2 extends Params {
    private d_2(String purchaseToken) {
        super(purchaseToken);
    }

    public static Params.Builder<d_2> b() {
        return new Params.Builder<>(d_2::new);
    }
}

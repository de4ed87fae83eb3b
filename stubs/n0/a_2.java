// Stand-in for Google Play Billing: the acknowledge params (the purchase token to acknowledge).
package n0;

public class a_2 extends Params {
    private a_2(String purchaseToken) {
        super(purchaseToken);
    }

    public static Params.Builder<a_2> b() {
        return new Params.Builder<>(a_2::new);
    }
}

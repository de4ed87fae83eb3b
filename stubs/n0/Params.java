// Stand-in for Google Play Billing: what the one-value params share (a purchase token or a product
// type), with their builder: b(value) sets it, a() builds.
package n0;

import java.util.function.Function;

public class Params {
    /** Read by the stand-in client. */
    public final String value;

    protected Params(String value) {
        this.value = value;
    }

    public static class Builder<P extends Params> {
        private final Function<String, P> make;
        private String value;

        public Builder(Function<String, P> make) {
            this.make = make;
        }

        public Builder<P> b(String value) {
            this.value = value;
            return this;
        }

        /**
         * Builds with a null value if none was set, where Play Billing's builders throw instead.
         */
        public P a() {
            return make.apply(value);
        }
    }
}

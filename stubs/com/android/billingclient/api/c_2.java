// Stand-in for Google Play Billing: the purchase-flow params (the products to buy).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    final List<b_2> products;

    private c_2(List<b_2> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<b_2> products = new ArrayList<>();

        public Builder b(List<b_2> products) {
            this.products = new ArrayList<>(products);
            return this;
        }

        public c_2 a() {
            // An empty product list builds here in this stub. Google Play Billing's flow-params
            // builder throws IllegalArgumentException for it, and a_2.e would fail at
            // products.get(0).
            return new c_2(products);
        }
    }

    /** One product to buy: its details and, for a subscription, the chosen offer's token. */
    public static class b_2 {
        final f_2 productDetails;
        final String offerToken;

        private b_2(f_2 productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private f_2 productDetails;
            private String offerToken;

            public Builder c(f_2 productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            /** Same as c(productDetails). */
            public Builder b(f_2 productDetails) {
                return c(productDetails);
            }

            public Builder b(String offerToken) {
                this.offerToken = offerToken;
                return this;
            }

            public b_2 a() {
                return new b_2(productDetails, offerToken);
            }
        }
    }
}

// Stand-in for Google Play Billing: the product details of one catalogue entry.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class f_2 {
    private final String productId;
    private final String productType;
    private final String formattedPrice;

    f_2(String productId, String productType, String formattedPrice) {
        this.productId = productId;
        this.productType = productType;
        this.formattedPrice = formattedPrice;
    }

    /** The one-time offer of an "inapp" product; null for other types. */
    public OneTimeOffer a() {
        return "inapp".equals(productType) ? new OneTimeOffer(formattedPrice) : null;
    }

    /** The product id. */
    public String b() {
        return productId;
    }

    /** The offers of a "subs" product (one, at the catalogue price); null for other types. */
    public List<e_2> d() {
        if (!"subs".equals(productType)) {
            return null;
        }
        // Each subs product gets exactly one offer, whose token is "offer-" plus the product id,
        // with a single pricing phase at the catalogue price. Google Play can return several
        // offers and phases.
        return Collections.singletonList(new e_2("offer-" + productId, formattedPrice));
    }

    String productType() {
        return productType;
    }

    public static class OneTimeOffer {
        private final String formattedPrice;

        OneTimeOffer(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        /** The formatted price, e.g. "$0.99". */
        public String a() {
            return formattedPrice;
        }
    }

    /** A subscription offer. */
    public static class e_2 {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        e_2(String offerToken, String formattedPrice) {
            this.offerToken = offerToken;
            this.pricingPhases = new PricingPhases(
                    Collections.singletonList(new PricingPhase(formattedPrice)));
        }

        /** The offer token, passed back in the flow params. */
        public String a() {
            return offerToken;
        }

        public PricingPhases b() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {
        private final List<PricingPhase> phases;

        PricingPhases(List<PricingPhase> phases) {
            this.phases = phases;
        }

        public List<PricingPhase> a() {
            return phases;
        }
    }

    public static class PricingPhase {
        private final String formattedPrice;

        PricingPhase(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        /** The formatted price of this phase. */
        public String a() {
            return formattedPrice;
        }
    }
}

// Stand-in for Google Mobile Ads: AdValue, the money an impression earned, in micros of a currency.
package com.google.android.gms.ads;

public final class AdValue {
    private final long valueMicros;
    private final String currencyCode;

    public AdValue(long valueMicros, String currencyCode) {
        this.valueMicros = valueMicros;
        this.currencyCode = currencyCode;
    }

    /** The value a run or a test chose for each impression (ads.paidMicros, USD), or null: none. */
    public static AdValue chosen() {
        try {
            return new AdValue(Long.parseLong(System.getProperty("ads.paidMicros", "").trim()), "USD");
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}

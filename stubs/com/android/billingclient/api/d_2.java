// Stand-in for Google Play Billing: the billing result (a response code and a debug message).
package com.android.billingclient.api;

public class d_2 {
    private final int responseCode;
    private final String debugMessage;

    d_2(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage == null ? "" : debugMessage;
    }

    /** The response code: 0 OK, 1 user canceled, 7 item already owned, 8 item not owned... */
    public int b() {
        return responseCode;
    }

    /** The debug message; never null. */
    public String a() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return "BillingResult{" + responseCode + ", " + debugMessage + "}";
    }
}

// Stand-in for Google Play Billing: a purchase, read from the JSON the stand-in store writes.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final String originalJson;
    private final List<String> productIds = new ArrayList<>();
    private final String purchaseToken;
    private final int purchaseState;
    private final boolean acknowledged;

    /** Reads originalJson: {"productIds":[...],"purchaseToken":..,"purchaseState":1|2,"acknowledged":..}. */
    public Purchase(String originalJson, String signature) throws JSONException {
        // The signature argument is dropped in this stub, unlike Google Play Billing's Purchase,
        // which keeps it and returns it from getSignature.
        this.originalJson = originalJson;
        JSONObject o = new JSONObject(originalJson);
        JSONArray ids = o.getJSONArray("productIds");
        for (int i = 0; i < ids.length(); i++) {
            productIds.add(ids.getString(i));
        }
        purchaseToken = o.getString("purchaseToken");
        purchaseState = o.getInt("purchaseState");
        acknowledged = o.getBoolean("acknowledged");
    }

    /** The original JSON (the receipt). */
    public String a() {
        return originalJson;
    }

    /** The product ids. */
    public List<String> c() {
        return productIds;
    }

    /** The purchase state: 1 PURCHASED, 2 PENDING. */
    public int d() {
        return purchaseState;
    }

    /** The purchase token. */
    public String e() {
        return purchaseToken;
    }

    /** Whether the purchase is acknowledged. */
    public boolean g() {
        return acknowledged;
    }
}

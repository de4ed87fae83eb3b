// Stand-in for Google Play Billing: a purchase-history record (a sale the store made).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PurchaseHistoryRecord {
    private final String originalJson;
    private final String signature;
    private final List<String> productIds = new ArrayList<>();

    public PurchaseHistoryRecord(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        JSONArray ids = new JSONObject(originalJson).getJSONArray("productIds");
        for (int i = 0; i < ids.length(); i++) {
            productIds.add(ids.getString(i));
        }
    }

    /** The original JSON. */
    public String a() {
        return originalJson;
    }

    /** The product ids. */
    public List<String> b() {
        return productIds;
    }

    /** The signature. */
    public String d() {
        return signature;
    }
}

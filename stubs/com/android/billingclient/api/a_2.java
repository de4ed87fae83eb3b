// Stand-in for Google Play Billing: the billing client. Every client talks to one in-process store
// (static, one per process) whose products come from catalogue.properties beside this class.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

public class a_2 {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int FEATURE_NOT_SUPPORTED = -2;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;
    private static final int PURCHASED = 1;

    // The store. Everything below is guarded by STORE.
    private static final Object STORE = new Object();
    private static Properties catalogue;
    private static final List<Sale> sales = new ArrayList<>();
    private static boolean nextFlowPaid;

    private final n0.j_2 purchasesUpdatedListener;
    private volatile boolean ready;

    private a_2(n0.j_2 purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder e(Context context) {
        return new Builder();
    }

    public static Builder f(Context context) {
        return new Builder();
    }

    /**
     * For tests only: whether the next purchase flow (of any client) is paid. A paid flow sells the
     * product; otherwise the flow answers USER_CANCELED. Each flow uses the switch up and resets it.
     */
    public static void setNextFlowPaid(boolean paid) {
        synchronized (STORE) {
            nextFlowPaid = paid;
        }
    }

    public static class Builder {
        private n0.j_2 purchasesUpdatedListener;

        /** Enables pending purchases (the stand-in store never makes any). */
        public Builder b() {
            return this;
        }

        public Builder c(g1.i_2 listener) {
            purchasesUpdatedListener = listener::a;
            return this;
        }

        public Builder d(n0.j_2 listener) {
            purchasesUpdatedListener = listener;
            return this;
        }

        public a_2 a() {
            // Builds even without a purchases-updated listener or a call to b(). Google Play
            // Billing's client builder throws IllegalArgumentException in both cases.
            return new a_2(purchasesUpdatedListener);
        }
    }

    // Connection

    /** Starts the connection: the listener hears OK on the main thread, from then on the client is ready. */
    public void j(n0.c_2 listener) {
        // The connection always succeeds in this stub, whereas Google Play Billing can report an
        // error code such as BILLING_UNAVAILABLE to this listener.
        post(() -> {
            ready = true;
            listener.a(new d_2(OK, ""));
        });
    }

    public void h(g1.b_2 listener) {
        j(listener);
    }

    /** Whether the client is ready. */
    public boolean d() {
        return ready;
    }

    public boolean c() {
        return d();
    }

    /** Ends the connection. */
    public void b() {
        ready = false;
    }

    /** Whether a feature is supported: subscriptions are. */
    public d_2 c(String feature) {
        if ("subscriptions".equals(feature)) {
            return new d_2(OK, "");
        }
        return new d_2(FEATURE_NOT_SUPPORTED, "Feature not supported: " + feature);
    }

    // Products

    /** Answers, on the main thread, the catalogue's entries among those asked, of the asked type. */
    public void g(g_2 query, n0.g_2 listener) {
        // Neither this query nor the purchase flow checks ready. Google Play Billing's client
        // answers SERVICE_DISCONNECTED to calls made before the connection is set up or after it
        // ends.
        List<f_2> found = new ArrayList<>();
        for (g_2.b_2 asked : query.products) {
            f_2 product = product(asked.productId);
            if (product != null && product.productType().equals(asked.productType)) {
                found.add(product);
            }
        }
        post(() -> listener.a(new d_2(OK, ""), found));
    }

    public void f(g_2 query, g1.f_2 listener) {
        g(query, listener);
    }

    /**
     * Launches the purchase flow: answers OK, then the purchases-updated listener hears, on the main
     * thread, ITEM_ALREADY_OWNED if the store owns one of the products, else OK with the new purchase
     * if the flow is paid (see setNextFlowPaid), else USER_CANCELED.
     */
    public d_2 e(Activity activity, c_2 params) {
        List<String> productIds = new ArrayList<>();
        for (c_2.b_2 p : params.products) {
            productIds.add(p.productDetails.b());
        }
        String productType = params.products.get(0).productDetails.productType();

        d_2 answer;
        List<Purchase> purchases = null;
        synchronized (STORE) {
            boolean paid = nextFlowPaid;
            nextFlowPaid = false;
            if (ownsAny(productIds)) {
                answer = new d_2(ITEM_ALREADY_OWNED, "Item already owned: " + productIds);
            } else if (paid) {
                Sale sale = new Sale(productIds, productType, UUID.randomUUID().toString());
                sales.add(sale);
                answer = new d_2(OK, "");
                purchases = new ArrayList<>();
                purchases.add(sale.purchase());
            } else {
                answer = new d_2(USER_CANCELED, "User canceled");
            }
        }
        List<Purchase> heard = purchases;
        post(() -> purchasesUpdatedListener.onPurchasesUpdated(answer, heard));
        return new d_2(OK, "");
    }

    public d_2 d(Activity activity, c_2 params) {
        return e(activity, params);
    }

    // Purchases

    /** Consumes an owned purchase, which the store then no longer owns; the listener hears the token back. */
    public void b(n0.d_2 params, n0.e_2 listener) {
        String token = params.value;
        d_2 answer;
        synchronized (STORE) {
            Sale sale = owned(token);
            if (sale != null) {
                sale.owned = false;
                answer = new d_2(OK, "");
            } else {
                answer = new d_2(ITEM_NOT_OWNED, "Item not owned: no owned purchase has token " + token);
            }
        }
        post(() -> listener.a(answer, token));
    }

    public void a(g1.c_2 params, g1.d_2 listener) {
        b(n0.d_2.b().b(params.value).a(), listener);
    }

    /** Marks an owned purchase acknowledged. */
    public void a(n0.a_2 params, n0.b_2 listener) {
        String token = params.value;
        d_2 answer;
        synchronized (STORE) {
            Sale sale = owned(token);
            if (sale != null) {
                sale.acknowledged = true;
                answer = new d_2(OK, "");
            } else {
                answer = new d_2(ITEM_NOT_OWNED, "Item not owned: no owned purchase has token " + token);
            }
        }
        post(() -> listener.a(answer));
    }

    /** Answers the purchases the store owns, of the asked type. */
    public void i(n0.l_2 params, n0.i_2 listener) {
        List<Purchase> purchases = new ArrayList<>();
        synchronized (STORE) {
            for (Sale sale : sales) {
                if (sale.owned && sale.productType.equals(params.value)) {
                    purchases.add(sale.purchase());
                }
            }
        }
        post(() -> listener.a(new d_2(OK, ""), purchases));
    }

    /** Answers every purchase the store has sold, of the asked type. */
    public void h(n0.k_2 params, n0.h_2 listener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        synchronized (STORE) {
            for (Sale sale : sales) {
                if (sale.productType.equals(params.value)) {
                    records.add(sale.record());
                }
            }
        }
        post(() -> listener.a(new d_2(OK, ""), records));
    }

    public void g(g1.j_2 params, g1.g_2 listener) {
        h(n0.k_2.a().b(params.value).a(), listener);
    }

    // The store

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** The catalogue entry, "productId=productType,formattedPrice", or null if there is none. */
    private static f_2 product(String productId) {
        String entry;
        synchronized (STORE) {
            if (catalogue == null) {
                catalogue = loadCatalogue();
            }
            entry = productId == null ? null : catalogue.getProperty(productId);
        }
        if (entry == null) {
            return null;
        }
        String[] typeAndPrice = entry.split(",", 2);
        return new f_2(productId, typeAndPrice[0].trim(), typeAndPrice[1].trim());
    }

    private static Properties loadCatalogue() {
        try (InputStream in = a_2.class.getResourceAsStream("catalogue.properties")) {
            if (in == null) {
                throw new IllegalStateException("catalogue.properties is not on the class path");
            }
            Properties p = new Properties();
            p.load(in);
            return p;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read catalogue.properties", e);
        }
    }

    private static boolean ownsAny(List<String> productIds) {
        for (Sale sale : sales) {
            if (sale.owned) {
                for (String id : productIds) {
                    if (sale.productIds.contains(id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static Sale owned(String token) {
        for (Sale sale : sales) {
            if (sale.owned && sale.token.equals(token)) {
                return sale;
            }
        }
        return null;
    }

    /** A purchase the store has sold; owned until consumed. */
    private static class Sale {
        final List<String> productIds;
        final String productType;
        final String token;
        boolean owned = true;
        boolean acknowledged;

        Sale(List<String> productIds, String productType, String token) {
            this.productIds = productIds;
            this.productType = productType;
            this.token = token;
        }

        String json() {
            try {
                JSONObject o = new JSONObject();
                o.put("productIds", new JSONArray(productIds));
                o.put("purchaseToken", token);
                o.put("purchaseState", PURCHASED);
                o.put("acknowledged", acknowledged);
                return o.toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        Purchase purchase() {
            try {
                return new Purchase(json(), "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        PurchaseHistoryRecord record() {
            try {
                return new PurchaseHistoryRecord(json(), "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

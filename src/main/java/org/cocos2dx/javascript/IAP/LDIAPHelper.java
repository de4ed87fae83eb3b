/*
 * Connects the game to a billing client from com.android.billingclient, looks up product details
 * and localized prices, starts purchase flows, consumes or acknowledges the purchases that come
 * back, and reports each outcome to LDJniHelper on the GL thread. Every billing action goes
 * through connectToGpAndExecuteCallback. It runs the action at once when connected, queues it
 * while a connection is pending, or starts a new connection. The detail maps filled by the price
 * requests are what initiatePurchaseFlow reads, so prices must be requested before a product can
 * be bought. m_purchasingProductID tracks the one purchase the game started, and the token set
 * keeps consumeAsync from consuming the same token twice at once; onPurchasesUpdated, the j_2
 * override, is fed both by the client and by checkAndProcUnRewardOrders.
 */
package org.cocos2dx.javascript.IAP;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import n0.b_2;
import n0.c_2;
import n0.e_2;
import n0.h_2;
import n0.i_2;
import n0.j_2;
import n0.k_2;
import n0.l_2;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LDJniHelper;
import org.json.JSONException;

import s1.n_2;

/**
 * Implements j_2 so the instance itself can be handed to the client builder in initIAP; all state
 * is per instance, and every internal call goes through the shared instance.
 */
public class LDIAPHelper implements j_2 {
    /**
     * Created by the static initializer below, so sharedInstance only builds a new one if this
     * field has been set to null.
     */
    static LDIAPHelper __sharedIAPHelperInstance;

    /**
     * Set to true before the client is built, so later initIAP calls never rebuild the client even
     * if building threw.
     */
    private boolean hasInit = false;

    /**
     * Null until initIAP runs; getPurchaseHistory checks for null, while the other users depend on
     * initIAP having run first.
     */
    private a_2 mBillingClient;
    /**
     * True after a connection result with b() equal to 0 and false again on disconnect; while it
     * is true, connectToGpAndExecuteCallback runs actions immediately.
     */
    private boolean mIsServiceConnected;
    /**
     * True from the moment a connection is started until its result callback finishes; during that
     * window new actions are queued instead of opening a second connection.
     */
    private boolean mIsServiceConnecting = false;
    /**
     * In-app product details keyed by each detail's b() value, which is the key
     * initiatePurchaseFlow looks up by product id; rebuilt from scratch by every in-app price
     * query.
     */
    Map<String, f_2> mProductDetailsMap = new HashMap<String, f_2>();
    /**
     * Subscription counterpart filled by requestLocalizedSubsPrice; it is cleared only when that
     * query returns a non-null list.
     */
    Map<String, f_2> mSubProductDetailsMap = new HashMap<String, f_2>();

    // 是否是有效订阅
    private boolean mSubscriptionIsEffective = false;

    static {
        // Create static IAP Helper
        __sharedIAPHelperInstance = new LDIAPHelper();
    }


    /**
     * Actions registered while a connection is pending; the connection callback runs either their
     * success or their failure halves, then clears the list.
     */
    private List<LDBillingRunnable> mWaitingExecuteQueue = new ArrayList<LDBillingRunnable>();
    /**
     * Guards mWaitingExecuteQueue between the enqueue path and the connection callback that drains
     * it.
     */
    private Object mWaitingExecuteLock = new Object();

    /**
     * Purchases waiting to be consumed, added in onPurchasesUpdated_ before consumeAsync is called
     * and removed by the consume listener when its token matches e(), so the listener can recover
     * the product id and a() value to report.
     */
    private ArrayList<Purchase> m_consumePurchases = new ArrayList<Purchase>();
    private Object m_consumePurchaseLock = new Object();
    /**
     * Product id of the purchase the game started, or null when none is pending; failures are only
     * reported to the game while it is set, and it is cleared once an outcome for that product is
     * reported. A new purchase overwrites it.
     */
    private String m_purchasingProductID = null;
    /**
     * Tokens with a consume in flight; a second consumeAsync for the same token returns early
     * until the listener or the failure callback removes it.
     */
    private Set<String> mTokensToBeConsumed = new HashSet<String>();
    private Object mTokensConsumedLock = new Object();

    private String mSignatureBase64 = null;


    /**
     * Returns the instance made by the static initializer; the null branch only matters if the
     * field was cleared.
     */
    public static LDIAPHelper sharedInstance() {
        //
        // Check if we have loaded the module
        if (__sharedIAPHelperInstance == null) {
            //
            // Create instance
            __sharedIAPHelperInstance =  new LDIAPHelper();
        }

        //
        // Return instance
        return __sharedIAPHelperInstance;
    }

    /**
     * Asks the client about "subscriptions" and treats a b() value of 0 as supported; any
     * exception, including a null client before initIAP, yields false.
     */
    public boolean areSubscriptionsSupported() {
        try {
            d_2 responseCode = mBillingClient.c("subscriptions");
            boolean ret = false;
            if (responseCode.b() == 0) {
                ret = true;
            }
            return ret;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Re-queries the purchases the client still holds, for both "inapp" and "subs", and pushes
     * each list through onPurchasesUpdated, so purchased items that were never consumed or
     * acknowledged get processed again. It runs only once connected; with no failure callback, a
     * failed connection drops the request without a report.
     */
    public void checkAndProcUnRewardOrders() {
        try {
            Runnable successCallback = new Runnable() {
                @Override
                public void run() {
                    try {
                        l_2 params = l_2.a()
                                .b("inapp")
                                .a();
                        mBillingClient.i(params, new i_2() {
                            @Override
                            public void a(d_2 billingResult, List<Purchase> list) {
                                try {
                                    String log = "___Iap: UnRewardOrder Size:" + list.size();
                                    // A null list throws at size() on the line above and the
                                    // exception is swallowed, so onPurchasesUpdated never receives
                                    // null from here.
                                    onPurchasesUpdated(billingResult, list);
                                } catch (Exception e) {

                                }
                            }
                        });
                        // Both result lists go to the same handler, which picks consume or
                        // acknowledge by product id rather than by which query found the purchase.
                        l_2 subsParams = l_2.a()
                                .b("subs")
                                .a();
                        mBillingClient.i(subsParams, new i_2() {
                            @Override
                            public void a(d_2 billingResult, List<Purchase> list) {
                                try {
                                    String log = "___Iap: UnRewardOrder Size:" + list.size();
                                    onPurchasesUpdated(billingResult, list);
                                } catch (Exception e) {

                                }
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            };
            connectToGpAndExecuteCallback(successCallback, null);
        } catch (Exception e) {

        }
    }

    /**
     * Runs executeOnSuccess when connected, queues both callbacks when a connection is pending, or
     * starts a connection otherwise. When the result comes in, the direct callback runs first and
     * the queued ones follow in insertion order. Every caller here passes a non-null success
     * callback, and the connected branch runs it without checking.
     */
    public void connectToGpAndExecuteCallback(final Runnable executeOnSuccess, final Runnable executeOnFailure) {
        try {
            if (mIsServiceConnected == true) {
                executeOnSuccess.run();
                return;
            } else if (mIsServiceConnecting == true) {
                // A pair of null callbacks would do nothing when the connection finishes, so
                // nothing is queued for it.
                if (executeOnSuccess == null && executeOnFailure == null) {
                    // do nothing
                } else {
                    // Run these once the pending connection attempt completes
                    synchronized (mWaitingExecuteLock) {
                        LDBillingRunnable waitingExecuteRunnable = new LDBillingRunnable();
                        waitingExecuteRunnable.executeOnSuccess = executeOnSuccess;
                        waitingExecuteRunnable.executeOnFailure = executeOnFailure;
                        mWaitingExecuteQueue.add(waitingExecuteRunnable);
                    }
                }
            } else {
                // Set before the connection starts so calls arriving before the result land in the
                // queue rather than opening another connection.
                mIsServiceConnecting = true;
                mBillingClient.j(new c_2() {
                    @Override
                    public void onBillingServiceDisconnected() {
                        // Only the connected flag is reset; the next call to
                        // connectToGpAndExecuteCallback starts a fresh connection unless one is
                        // still marked as connecting.
                        mIsServiceConnected = false;
                    }

                    @Override
                    public void a(d_2 billingResult) {
                        try {
                            if (billingResult.b() == 0) {
                                mIsServiceConnected = true;

                                // The caller that started the connection runs before any queued
                                // caller.
                                if (executeOnSuccess != null) executeOnSuccess.run();
                                synchronized (mWaitingExecuteLock) {
                                    if (mWaitingExecuteQueue.size() > 0) {
                                        for (LDBillingRunnable waitingExecuteRunnable : mWaitingExecuteQueue) {
                                            if (waitingExecuteRunnable.executeOnSuccess != null) {
                                                waitingExecuteRunnable.executeOnSuccess.run();
                                            }
                                        }

                                        // Cleared after running so each queued action runs once.
                                        // Because mIsServiceConnected is already true, any action
                                        // started from inside these callbacks runs immediately
                                        // instead of being added to the list being iterated.
                                        mWaitingExecuteQueue.clear();
                                    }
                                }
                            } else {
                                if (executeOnFailure != null) executeOnFailure.run();
                                synchronized (mWaitingExecuteLock) {
                                    if (mWaitingExecuteQueue.size() > 0) {
                                        for (LDBillingRunnable waitingExecuteRunnable : mWaitingExecuteQueue) {
                                            if (waitingExecuteRunnable.executeOnFailure != null) {
                                                waitingExecuteRunnable.executeOnFailure.run();
                                            }
                                        }

                                        mWaitingExecuteQueue.clear();
                                    }
                                }
                            }

                            // Cleared only after both branches have run their callbacks, so calls
                            // made while those callbacks run still see a connection in progress.
                            mIsServiceConnecting = false;
                        } catch (Exception e) {

                        }

                    }
                });
            }

        } catch (Exception e) {

        }

    }

    // 消耗购买
    public void consumeAsync(final String purchaseToken) {
        // Consumes the purchase with this token at most once at a time: the token is reserved
        // under mTokensConsumedLock before any connection work and released by the consume
        // listener or by the failure callback.
        try {
            // If we've already scheduled to consume this token - no action is needed
            synchronized (mTokensConsumedLock) {
                // The check and the add happen under one lock, so two callers with the same token
                // cannot both go on.
                if (mTokensToBeConsumed.contains(purchaseToken)) {
                    return;
                }
                mTokensToBeConsumed.add(purchaseToken);
            }

            final e_2 consumeListener = new e_2() {
                @Override
                public void a(d_2 billingResult, String purchaseToken) {
                    try {
                        // The token is released first, so a retry from the alert can start a new
                        // consume even if the rest of this handling throws.
                        synchronized (mTokensConsumedLock) {
                            mTokensToBeConsumed.remove(purchaseToken);
                        }

                        // Finds the queued purchase whose e() equals the token and removes it
                        // whatever the outcome; if none matches it stays null, and a successful
                        // consume then reports nothing to the game.
                        Purchase consumePurchase = null;
                        synchronized (m_consumePurchaseLock) {
                            for (Purchase p : m_consumePurchases) {
                                if (TextUtils.equals(purchaseToken, p.e())) {
                                    consumePurchase = p;
                                    // Removing from the list inside the for-each loop only avoids
                                    // a ConcurrentModificationException because the loop breaks
                                    // right after.
                                    m_consumePurchases.remove(p);
                                    break;
                                }
                            }
                        }

                        if (billingResult.b() == 0) {
                            // 结束回调
                            if (consumePurchase != null) {
                                // The first entry of c() is taken as the product id; an empty list
                                // leaves the id as an empty string.
                                String purchaseProductId = "";
                                List<String> productIds = consumePurchase.c();
                                if (productIds.size() > 0) {
                                    purchaseProductId = productIds.get(0);
                                }

                                // Clears the pending purchase only when this consume belongs to
                                // it; consumes of older orders found by checkAndProcUnRewardOrders
                                // leave it set.
                                if (m_purchasingProductID != null) {
                                    if (TextUtils.equals(m_purchasingProductID, purchaseProductId)) {
                                        // This is consume for purchasing product, need invoke cocos method.
                                        m_purchasingProductID = null;
                                    }
                                }

                                // Success is reported for every matched purchase, pending or
                                // recovered, with the purchase's a() value passed as the receipt.
                                jniCallbackPurchaseSuccess(purchaseProductId, consumePurchase.a());
                            }
                        } else {
                            // On a failed consume only the pending product gets a retry alert;
                            // failures for recovered orders are dropped, and since the token was
                            // already released they can be consumed on a later sweep.
                            if (m_purchasingProductID != null && consumePurchase != null) {
                                // This is consume for purchasing product, need invoke cocos method.
                                String purchaseProductId = "";
                                List<String> productIds = consumePurchase.c();
                                if (productIds.size() > 0) {
                                    purchaseProductId = productIds.get(0);
                                }

                                if (TextUtils.equals(m_purchasingProductID, purchaseProductId)) {
                                    // Show alert for re-consume again
                                    showTryAgainConsumeAlert(purchaseToken);
                                }
                            }
                        }

                    } catch (Exception e) {

                    }

                }
            };

            // Builds the consume parameters from the token only once connected, then hands them to
            // the client together with the listener above.
            final Runnable successCallback = new Runnable() {
                @Override
                public void run() {
                    try {
                        n0.d_2 consumeParams = n0.d_2.b()
                                .b(purchaseToken)
                                .a();
                        mBillingClient.b(consumeParams, consumeListener);
                    } catch (Exception e) {

                    }

                }
            };
            // Connection failure: releases the token so a retry is possible and offers the retry
            // alert whenever any purchase is pending. Unlike the listener, it does not check that
            // the pending product matches this token.
            final Runnable failCallback = new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (mTokensConsumedLock) {
                            mTokensToBeConsumed.remove(purchaseToken);
                            if (m_purchasingProductID != null) {
                                // This is consume for purchasing product, need invoke cocos method.
                                // Show alert for re-consume again
                                showTryAgainConsumeAlert(purchaseToken);
                            } else {
                                // do nothing
                            }
                        }
                    } catch (Exception e) {

                    }

                }
            };
            // Either callback may run later from the connection callback if a connection is
            // already pending.
            connectToGpAndExecuteCallback(successCallback, failCallback);
        } catch (Exception e) {

        }

    }

    /**
     * Walks the in-app purchase history and, for each record whose first product id is "noad" and
     * whose rebuilt purchase has d() equal to 1, calls LDJniHelper.hfgmNoad on the GL thread. It
     * returns at once unless the client exists and its d() returns true.
     */
    public void getPurchaseHistory() {
        // 尝试补单
        if (mBillingClient == null) {
            return;
        }
        if (mBillingClient.d() == false) {
            return;
        }
        mBillingClient.h(k_2.a()
                .b("inapp")
                .a(), new h_2() {
            @Override
            public void a(d_2 billingResult, List<PurchaseHistoryRecord> records) {
                // A non-zero result or a null record list skips everything, and no failure is
                // reported.
                if (billingResult.b() == 0 && records != null) {
                    for (PurchaseHistoryRecord record : records) {
                        List<String> productIds = record.b();

                        try {
                            // Builds a Purchase from record.a() and record.d(); the constructor
                            // can throw JSONException, which skips just that record.
                            Purchase purchase = new Purchase(record.a(), record.d());
                            // d() equal to 1 is the same test handlePurchase uses for a handleable
                            // purchase.
                            if ((purchase.d() == 1) && productIds.get(0).equals("noad")) {
                                // Runs once per matching record, so hfgmNoad can be called more
                                // than once for one history query.
                                AppActivity.sharedInstance().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LDJniHelper.hfgmNoad();
                                    }
                                });
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Set to true when any non-consumable purchase is processed and never set back to false in
     * this class.
     */
    public boolean getSubscriptionIsEffective() {
        return mSubscriptionIsEffective;
    }

    /**
     * Builds the client only once, passing this instance to the builder's d(), then connects and
     * sweeps unfinished orders through checkAndProcUnRewardOrders. Several entry points call it
     * when hasInit is still false.
     */
    public void initIAP() {
        try {
            if (hasInit == false) {
                hasInit = true;
                mBillingClient = a_2.f(AppActivity.sharedInstance()).
                        d(this).b().a();


                Runnable successCallback = new Runnable() {
                    @Override
                    public void run() {
                        checkAndProcUnRewardOrders();
                    }
                };
                // No failure callback: if the first connection fails, nothing retries until
                // another call goes through connectToGpAndExecuteCallback.
                connectToGpAndExecuteCallback(successCallback, null);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Once connected, starts the purchase flow for a product whose details were cached by an
     * earlier price query. Early failures go to onPurchaseStartFailed with a code: -2 when
     * subscriptions are unsupported, 6 when no details are cached, 2 when the connection fails, or
     * the client's own non-zero b() value.
     */
    public void initiatePurchaseFlow(String productId, final String productType) {
        try {
            Runnable successCallback = new Runnable() {
                @Override
                public void run() {
                    try {
                        // productType is compared by reference, which holds for the "subs" and
                        // "inapp" literals passed by purchaseProduct and purchaseSubsProduct;
                        // callers must pass those same literals.
                        if (productType == "subs" && areSubscriptionsSupported() == false) {
                            LDIAPHelper.sharedInstance().onPurchaseStartFailed(productId, -2);
                        } else {
                            f_2 productDetails = null;
                            // The type picks the map to search; a type other than the two literals
                            // leaves productDetails null and gives code 6.
                            if (productType == "inapp") {
                                productDetails = mProductDetailsMap.get(productId);
                            } else if (productType == "subs") {
                                productDetails = mSubProductDetailsMap.get(productId);
                            }
                            // 检查当前商品是否存在
                            if (productDetails != null) {
                                com.android.billingclient.api.c_2 flowParams = null;
                                String offerToken1;
                                if (productType == "inapp") {
                                    flowParams = com.android.billingclient.api.c_2.a()
                                            .b(n_2.o(
                                                    com.android.billingclient.api.c_2.b_2.a()
                                                            .c(productDetails)
                                                            .a()))
                                            .a();
                                } else if (productType == "subs") {
                                    // Subscription flows pass the a() value of the first d() entry
                                    // of the details as an extra b() parameter, which the in-app
                                    // flow leaves out.
                                    offerToken1 = productDetails.d().get(0).a();

                                    flowParams = com.android.billingclient.api.c_2.a()
                                            .b(n_2.o(
                                                    com.android.billingclient.api.c_2.b_2.a()
                                                            .c(productDetails)
                                                            .b(offerToken1)
                                                            .a()))
                                            .a();
                                }
                                // A non-zero b() means the flow did not start; on zero nothing
                                // more happens here, and the outcome is handled when
                                // onPurchasesUpdated is called.
                                d_2 responseCode = mBillingClient.e(AppActivity.sharedInstance(), flowParams);

                                if (responseCode.b() != 0) {

                                    LDIAPHelper.sharedInstance().onPurchaseStartFailed(productId, responseCode.b());
                                }
                            } else {
                                LDIAPHelper.sharedInstance().onPurchaseStartFailed(productId, 6);
                            }
                        }
                    } catch (Exception e) {

                    }

                }
            };
            Runnable failCallback = new Runnable() {
                @Override
                public void run() {
                    try {
                        LDIAPHelper.sharedInstance().onPurchaseStartFailed(productId, 2);

                    } catch (Exception e) {

                    }

                }
            };
            connectToGpAndExecuteCallback(successCallback, failCallback);
        } catch (Exception e) {

        }
    }

    /**
     * Reports a purchase that never reached the purchase flow and clears the pending id if it
     * matches, so a later purchase starts clean. Titles and messages come from
     * Text/InAppPurchase.plist; code 7 gets its own message.
     */
    public void onPurchaseStartFailed(String productId, int responseCode) {
        if (responseCode == 7) {
            // Item already owned: report it, then process the unfinished orders.
            jniCallbackPurchaseFailed(productId,
                    LDJniHelper.getLocalizedString("PurchaseFailed", "Text/InAppPurchase.plist"),
                    LDJniHelper.getLocalizedString("AlreadyHaveItem", "Text/InAppPurchase.plist"));
            checkAndProcUnRewardOrders();
        } else {
            jniCallbackPurchaseFailed(productId,
                    LDJniHelper.getLocalizedString("PurchaseFailed", "Text/InAppPurchase.plist"),
                    LDJniHelper.getLocalizedString("PleaseTryLater", "Text/InAppPurchase.plist"));
        }

        // TextUtils.equals treats two nulls as equal, so a null productId with no pending purchase
        // just assigns null again.
        if (TextUtils.equals(m_purchasingProductID, productId)) {
            m_purchasingProductID = null;

        }
    }

    /**
     * Splits a successful batch with handlePurchase and passes the handled purchases to
     * onPurchasesUpdated_ with the flag true. A non-zero result is forwarded whole with the flag
     * false, so a pending purchase is reported as failed. Example: one purchase whose d() is 1 and
     * one whose d() is not 1 give a call with the first and true, then a call with false that
     * reaches the branch reporting a verify failure for any still-pending product.
     */
    @Override
    public void onPurchasesUpdated(d_2 billingResult, final List<Purchase> purchases) {
        try {
            if (billingResult.b() == 0) {
                List<Purchase> purchasesThatCantBeHandled = new ArrayList<Purchase>();
                List<Purchase> purchasesThatCanBeHandled = new ArrayList<Purchase>();
                // A null list with a zero result throws here and the exception is swallowed, so
                // nothing is reported.
                for (Purchase purchase : purchases) {
                    if (handlePurchase(purchase)) {
                        purchasesThatCanBeHandled.add(purchase);
                    } else {
                        purchasesThatCantBeHandled.add(purchase);
                    }
                }
                if (purchasesThatCanBeHandled.size() > 0) {
                    onPurchasesUpdated_(billingResult, purchasesThatCanBeHandled, true);
                }

                if (purchasesThatCantBeHandled.size() > 0) {
                    onPurchasesUpdated_(billingResult, purchasesThatCanBeHandled, false);
                }
            } else {
                onPurchasesUpdated_(billingResult, purchases, false);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Any exception while reading the state counts as not handleable.
     */
    private boolean handlePurchase(Purchase purchase) {
        try {
            // Only purchases in the purchased state (1) can be handled
            return (purchase.d() == 1);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A zero result with the flag set processes each purchase, any non-zero result reports a
     * failure for the pending product, and a zero result with the flag clear reports a verify
     * failure for it. Failures are only reported while m_purchasingProductID is set, and it is
     * cleared afterwards, so each pending purchase is reported once.
     */
    public void onPurchasesUpdated_(d_2 billingResult, List<Purchase> purchases, boolean onlyProcessSuccessPurchase) {
        // Ensures mBillingClient exists for the consume and acknowledge calls made below.
        if (hasInit == false) {
            initIAP();
        }
        int responseCode = billingResult.b();

        if (responseCode == 0 && onlyProcessSuccessPurchase) {
            for (Purchase purchase : purchases) {
                // Purchases with no product id are skipped entirely: they are neither consumed nor
                // acknowledged.
                String purchaseProductId = "";
                List<String> productIds = purchase.c();
                if (productIds.size() > 0) {
                    purchaseProductId = productIds.get(0);
                }
                if (purchaseProductId != null && purchaseProductId.length() > 0) {
                    // LDJniHelper.isConsumableProduct picks the path: consumables are reported
                    // from the consume listener after consumption, everything else is acknowledged
                    // and reported here.
                    if (LDJniHelper.isConsumableProduct(purchaseProductId)) {
                        synchronized (m_consumePurchaseLock) {
                            // The contains check keeps an equal Purchase from being queued twice
                            // when the same batch is delivered again, and consumeAsync separately
                            // drops a token already in flight.
                            if (m_consumePurchases.contains(purchase) == false) {
                                m_consumePurchases.add(purchase);
                            }
                        }
                        // This is a consumable product, consume it.
                        consumeAsync(purchase.e());
                    } else {
                        // Any non-consumable processed here, including a one-time product, sets
                        // the subscription flag.
                        mSubscriptionIsEffective = true;
                        jniCallbackQuerySubscription(true);
                        // This is not a consumable product.

                        if (!purchase.g()) {
                            // Acknowledgement and the success report only happen when g() is
                            // false; a purchase whose g() is true only sets the subscription flag.
                            n0.a_2 acknowledgePurchaseParams = n0.a_2.b()
                                    .b(purchase.e())
                                    .a();
                            b_2 acknowledgePurchaseListener =  new b_2() {
                                        @Override
                                        public void a(d_2 billingResult) {
                                            if (billingResult.b() != 0) {
                                                // Handle token acknowledgement failure
                                            }
                                        }
                                    };
                            // The success report below is sent right after this request, without
                            // waiting for the listener's result.
                            mBillingClient.a(acknowledgePurchaseParams, acknowledgePurchaseListener);


                            if (TextUtils.equals(m_purchasingProductID, purchaseProductId)) {
                                // This is the purchasing product, clear it.
                                m_purchasingProductID = null;
                            }
                            jniCallbackPurchaseSuccess(purchaseProductId, purchase.a());
                        }
                    }
                }
            }
        } else if (responseCode != 0) {
            // For a non-zero result the purchase list is ignored and only the pending product is
            // reported. Codes 1 and 4 pass null title and message, so the game receives a null
            // message.
            if (m_purchasingProductID != null) {
                if (responseCode == 7) {
                    // Item already owned: report it, then process the unfinished orders.
                    jniCallbackPurchaseFailed(m_purchasingProductID,
                            LDJniHelper.getLocalizedString("PurchaseFailed", "Text/InAppPurchase.plist"),
                            LDJniHelper.getLocalizedString("AlreadyHaveItem", "Text/InAppPurchase.plist"));
                    checkAndProcUnRewardOrders();
                } else if (responseCode == 1 || responseCode == 4) {
                    // User canceled or item unavailable: report without a message
                    jniCallbackPurchaseFailed(m_purchasingProductID, null, null);
                } else {
                    jniCallbackPurchaseFailed(m_purchasingProductID,
                            LDJniHelper.getLocalizedString("PurchaseFailed", "Text/InAppPurchase.plist"),
                            LDJniHelper.getLocalizedString("PleaseTryLater", "Text/InAppPurchase.plist"));
                }

                // Cleared after any of the three reports, so a repeated failure result does not
                // report the same purchase twice.
                m_purchasingProductID = null;
            }
        } else {
            if (m_purchasingProductID != null) {
                // 验证失败购买失败
                String errorTitle = LDJniHelper.getLocalizedString("VerifyPurchaseFailed", "Text/InAppPurchase.plist");
                jniCallbackPurchaseFailed(m_purchasingProductID,
                        errorTitle, LDJniHelper.getLocalizedString("Retry", "Text/InAppPurchase.plist"));

                m_purchasingProductID = null;
            }
        }
    }

    /**
     * The product is recorded as pending before initiatePurchaseFlow so the results of the flow
     * can be matched to it. A new call overwrites any earlier pending id, so only one purchase is
     * tracked at a time.
     */
    public void purchaseProduct(String productId, boolean isSubscription) {
        if (hasInit == false) {
            initIAP();
        }
        try {
            m_purchasingProductID = productId;

            initiatePurchaseFlow(productId, isSubscription ? "subs" : "inapp");
        } catch (Exception e) {
            // 向cocos传递购买失败事件
            jniCallbackPurchaseFailed(productId,
                    LDJniHelper.getLocalizedString("PurchaseFailed", "Text/InAppPurchase.plist"),
                    LDJniHelper.getLocalizedString("PleaseTryLater", "Text/InAppPurchase.plist"));
            m_purchasingProductID = null;
        }
    }

    /**
     * Same as purchaseProduct with isSubscription true.
     */
    public void purchaseSubsProduct(String productId) {
        if (hasInit == false) {
            initIAP();
        }
        try {
            m_purchasingProductID = productId;

            initiatePurchaseFlow(productId, "subs");
        } catch (Exception e) {
            // 向cocos传递购买失败事件
            jniCallbackPurchaseFailed(productId,
                    LDJniHelper.getLocalizedString("PurchaseFailed", "Text/InAppPurchase.plist"),
                    LDJniHelper.getLocalizedString("PleaseTryLater", "Text/InAppPurchase.plist"));
            m_purchasingProductID = null;
        }
    }

    private void jniCallbackQuerySubscription(boolean ret) {

    }

    /**
     * Requests localized prices for in-app products and, through requestLocalizedSubsPrice, for
     * subscriptions. Each query reports its own arrays through jniCallbackRequestPriceSuccess, so
     * the game can get two separate updates. A null or empty in-app list returns before the
     * subscription query is sent.
     */
    public void requestLocalizedPrice(String[] productIds, String[] subsproductIds) {
        if (hasInit == false) {
            initIAP();
        }

        if (productIds == null || productIds.length == 0) {
            jniCallbackRequestPriceFailed();
            return;
        }

        // Started before the in-app query; both go through connectToGpAndExecuteCallback, so while
        // a connection is pending they run in that queue order.
        sharedInstance().requestLocalizedSubsPrice(subsproductIds);
        try {

            Runnable successCallback = new Runnable() {
                @Override
                public void run() {
                    try {
                        // One query entry per requested id, all typed "inapp".
                        n_2.a_2 paramsBuilder = n_2.h();


                        for (int i = 0; i < productIds.length; ++i) {
                            paramsBuilder.f(g_2.b_2.a()
                                    .b(productIds[i])
                                    .c("inapp")
                                    .a());
                        }

                        n_2 params = paramsBuilder.h();
                        g_2 queryParams = g_2.a()
                                .b(params)
                                .a();
                        mBillingClient.g(queryParams, new n0.g_2() {
                            @Override
                            public void a(d_2 billingResult, List<f_2> list) {
                                try {
                                    //  handle the query product details result
                                    mProductDetailsMap.clear();

                                    if (list != null) {
                                        for (int i = 0; i < list.size(); ++i) {
                                            mProductDetailsMap.put(list.get(i).b(), list.get(i));
                                        }
                                    }

                                    if (billingResult.b() == 0 &&
                                            list != null && list.size() > 0) {

                                        List<String> skuIds = new ArrayList<String>();
                                        List<String> priceStrings = new ArrayList<String>();

                                        // Only details with both a b() id and a price string are
                                        // reported, which keeps the two arrays aligned by index.
                                        // Example: three details, one of which has a null a(),
                                        // give two-element arrays.
                                        for (f_2 skuDetail : list) {
                                            String sku = skuDetail.b();

                                            String price = null;
                                            if (skuDetail.a() != null) {
                                                price = skuDetail.a().a();
                                            }

                                            if (sku != null && price != null) {
                                                skuIds.add(sku);
                                                priceStrings.add(price);
                                            }
                                        }

                                        // Sized from the filtered lists, so the arrays can be
                                        // shorter than the requested ids.
                                        String[] productIds = new String[skuIds.size()];
                                        String[] prices = new String[priceStrings.size()];
                                        skuIds.toArray(productIds);
                                        priceStrings.toArray(prices);

                                        jniCallbackRequestPriceSuccess(productIds, prices);
                                    } else {
                                        jniCallbackRequestPriceFailed();
                                    }


                                } catch (Exception e) {
                                    jniCallbackRequestPriceFailed();
                                }

                            }
                        });

                    } catch (Exception e) {
                        jniCallbackRequestPriceFailed();
                    }
                }
            };
            Runnable failCallback = new Runnable() {
                @Override
                public void run() {
                    try {
                        jniCallbackRequestPriceFailed();
                    } catch (Exception e) {

                    }

                }
            };
            connectToGpAndExecuteCallback(successCallback, failCallback);
        } catch (Exception e) {
            jniCallbackRequestPriceFailed();
        }
    }

    /**
     * Subscription variant of the price query: the price comes from the first pricing entry of the
     * first offer, and the cached map is only replaced when a list comes back.
     */
    private void requestLocalizedSubsPrice(String[] productIds) {
        if (hasInit == false) {
            initIAP();
        }

        if (productIds == null || productIds.length == 0) {
            jniCallbackRequestPriceFailed();
            return;
        }

        try {

            Runnable successCallback = new Runnable() {
                @Override
                public void run() {
                    try {
                        n_2.a_2 paramsBuilder = n_2.h();


                        for (int i = 0; i < productIds.length; ++i) {
                            paramsBuilder.f(g_2.b_2.a()
                                    .b(productIds[i])
                                    .c("subs")
                                    .a());
                        }

                        n_2 params = paramsBuilder.h();
                        g_2 queryParams = g_2.a()
                                .b(params)
                                .a();
                        mBillingClient.g(queryParams, new n0.g_2() {
                            @Override
                            public void a(d_2 billingResult, List<f_2> list) {
                                try {
                                    //  handle the query product details result
                                    if (list != null) {
                                        // Unlike the in-app map, a null list keeps the previously
                                        // cached subscription details.
                                        mSubProductDetailsMap.clear();
                                        for (int i = 0; i < list.size(); ++i) {
                                            f_2 skuDetails = list.get(i);
                                            if (skuDetails != null) {
                                                mSubProductDetailsMap.put(skuDetails.b(), skuDetails);
                                            }
                                        }

                                    }
                                    if (billingResult.b() == 0 &&
                                            list != null && list.size() > 0) {

                                        List<String> skuIds = new ArrayList<String>();
                                        List<String> priceStrings = new ArrayList<String>();

                                        for (f_2 skuDetail : list) {
                                            String sku = skuDetail.b();
                                            String price = null;

                                            List<f_2.e_2> offerDetails = skuDetail.d();
                                            // Each step of the chain is checked, so a product with
                                            // no offers or no pricing entries is left out instead
                                            // of throwing.
                                            if (offerDetails != null && offerDetails.size() > 0 && offerDetails.get(0).b() != null && offerDetails.get(0).b().a().size() > 0) {
                                                price = offerDetails.get(0).b().a().get(0).a();
                                            }

                                            if (sku != null && price != null) {
                                                skuIds.add(sku);
                                                priceStrings.add(price);
                                            }

                                        }

                                        String[] productIds = new String[skuIds.size()];
                                        String[] prices = new String[priceStrings.size()];
                                        skuIds.toArray(productIds);
                                        priceStrings.toArray(prices);

                                        jniCallbackRequestPriceSuccess(productIds, prices);
                                    } else {
                                        jniCallbackRequestPriceFailed();
                                    }


                                } catch (Exception e) {
                                    jniCallbackRequestPriceFailed();
                                }

                            }
                        });

                    } catch (Exception e) {
                        jniCallbackRequestPriceFailed();
                    }
                }
            };
            Runnable failCallback = new Runnable() {
                @Override
                public void run() {
                    try {
                        jniCallbackRequestPriceFailed();
                    } catch (Exception e) {

                    }

                }
            };
            connectToGpAndExecuteCallback(successCallback, failCallback);
        } catch (Exception e) {
            jniCallbackRequestPriceFailed();
        }
    }

    /**
     * Passes the arrays to LDJniHelper.didUpdateAllLocalizedPrice on the GL thread; the arrays are
     * captured as they are, so callers must not change them afterwards.
     */
    private void jniCallbackRequestPriceSuccess(final String[] productIds, final String[] prices) {
        AppActivity.sharedInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {

                LDJniHelper.didUpdateAllLocalizedPrice(productIds, prices);
            }
        });
    }

    private void jniCallbackRequestPriceFailed() {

    }

    /**
     * A null receipt is sent as an empty string, so the engine side always receives a string.
     */
    private void jniCallbackPurchaseSuccess(final String productId, final String receipt) {
        AppActivity.sharedInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {

                if (receipt == null) {
                    LDJniHelper.didPurchaseProduct(productId, "");
                } else {
                    LDJniHelper.didPurchaseProduct(productId, receipt);
                }
            }
        });
    }

    /**
     * Only productId and msg reach LDJniHelper.purchaseProductFailed, with 0 as the last argument;
     * a null productId sends empty strings for both.
     */
    private void jniCallbackPurchaseFailed(final String productId, final String title, final String msg) {
        AppActivity.sharedInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (productId == null) {
                    LDJniHelper.purchaseProductFailed("", "", 0);
                } else {
                    LDJniHelper.purchaseProductFailed(productId, msg, 0);
                }
            }
        });
    }

    /**
     * Builds the retry dialog on the UI thread, as AlertDialog requires. Later reports the pending
     * purchase as failed with no message and clears it. Retry calls consumeAsync with the same
     * token, which is accepted because the token was released before this alert was shown.
     */
    public void showTryAgainConsumeAlert(final String purchaseToken) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String failedTitle = LDJniHelper.getLocalizedString("PurchaseFailed", "Text/InAppPurchase.plist");
                String failedMsg = LDJniHelper.getLocalizedString("VerifyPurchaseFailedRetry", "Text/InAppPurchase.plist");

                String retryLabel = LDJniHelper.getLocalizedString("Retry", "Text/InAppPurchase.plist");
                String laterLabel = LDJniHelper.getLocalizedString("Later", "Text/InAppPurchase.plist");

                AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.sharedInstance());
                builder.setTitle(failedTitle)
                        .setMessage(failedMsg)
                        .setNegativeButton(laterLabel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (m_purchasingProductID != null) {
                                    jniCallbackPurchaseFailed(m_purchasingProductID, null, null);
                                    m_purchasingProductID = null;
                                }
                            }
                        })
                        .setPositiveButton(retryLabel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Retry does nothing if initIAP never ran.
                                if (hasInit) {
                                    LDIAPHelper.sharedInstance().consumeAsync(purchaseToken);
                                }
                            }
                        });
                // Create the AlertDialog object and show it
                builder.create().show();
            }
        });


    }
}

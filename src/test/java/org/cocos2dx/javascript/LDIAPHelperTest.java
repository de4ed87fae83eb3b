/*
 * Drives purchases that the script starts through LDJniHelper and checks the script lines
 * LDIAPHelper sends back. start() launches and requests prices, which fills the helper's products.
 * From then on added() returns only the scripts since its previous call, so each check sees just
 * its own step. Some tests feed answers straight into onPurchasesUpdated while a purchase started
 * on the UI thread still waits for its flow's answer.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.d_2;

import org.cocos2dx.javascript.IAP.LDIAPHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.List;

/**
 * LDJniHelper's purchases through LDIAPHelper. The helper and the store live for the whole class:
 * each test buys its own product and reads only the scripts its own calls add.
 */
@RunWith(RobolectricTestRunner.class)
public class LDIAPHelperTest {
    private static final String PRICES =
            "root.didUpdateAllLocalizedPrice(\"" + AppActivityBillingStartTest.PRICES + "\");";
    /**
     * Index into GameHost.scripts() where the next added() slice begins; start() sets it and every
     * added() moves it.
     */
    private int from;

    /** Launches, then the script asks for the prices, which also fills the helper's products. */
    private void start() throws Exception {
        GameHost.launch();
        GameHost.call("LDJniHelper", "requestLocalizedPrice");
        from = GameHost.scripts().size();
    }

    /** The scripts since the last call of this. */
    private List<String> added() {
        List<String> scripts = GameHost.scripts();
        List<String> added = scripts.subList(from, scripts.size());
        // Moving the mark makes successive calls return disjoint slices.
        from = scripts.size();
        return added;
    }

    /** A billing result with a code the stand-in store never answers (its constructor is package-private). */
    private static d_2 result(int code) throws Exception {
        // Looked up by its (int, String) signature and opened with setAccessible, so a result with
        // any response code can be built.
        Constructor<d_2> constructor = d_2.class.getDeclaredConstructor(int.class, String.class);
        constructor.setAccessible(true);
        return constructor.newInstance(code, "");
    }

    /** The script hears of a failure without one of the error messages (a cancel). */
    private static void assertSilentFailure(List<String> scripts) {
        // The list's text is the failure message, so a failing run shows what was actually sent.
        assertEquals(scripts.toString(), 1, scripts.size());
        String script = scripts.get(0);
        assertTrue(script, script.startsWith("root.purchaseProductFailed(")
                && !script.contains("PleaseTryLater") && !script.contains("AlreadyHaveItem"));
    }

    /** A purchase the store no longer owns, as the library may deliver it again. */
    private static Purchase consumed(String productId) throws Exception {
        // Built from purchase JSON with a token that no store holds, so it cannot be consumed.
        return new Purchase("{\"productIds\":[\"" + productId + "\"],\"purchaseToken\":\"gone-" + productId
                + "\",\"purchaseState\":1,\"acknowledged\":false}", "");
    }

    @Test
    public void requestLocalizedPriceReportsThePriceList() throws Exception {
        GameHost.launch();
        GameHost.call("LDJniHelper", "requestLocalizedPrice");
        assertEquals(PRICES, GameHost.scripts().get(GameHost.scripts().size() - 1));
    }

    @Test
    public void purchaseProductBuysInAppWhateverIsConsumableSays() throws Exception {
        start();
        a_2.setNextFlowPaid(true);
        // setNextFlowPaid makes the next purchase flow pay; the consumable flag is true here, and
        // the product is still bought as an in-app item and consumed.
        GameHost.call("LDJniHelper", "purchaseProduct", "pack1", true);
        assertEquals(Arrays.asList("root.didPurchaseProduct(\"pack1\");"), added());

        // consumed, so it can be bought again; this time the player cancels, and so with either value
        GameHost.call("LDJniHelper", "purchaseProduct", "pack1", true);
        List<String> canceled = added();
        assertSilentFailure(canceled);
        // No paid flow was set, so this purchase is canceled too; false gives the same single
        // silent failure as true.
        GameHost.call("LDJniHelper", "purchaseProduct", "pack1", false);
        assertEquals(canceled, added());
    }

    @Test
    public void purchaseProductFailuresSayWhy() throws Exception {
        start();
        // owned (7): pack3 paid through AppActivity's client, which never connected to consume it
        GameHost.call("AppActivity", "initBillingClient");
        a_2.setNextFlowPaid(true);
        GameHost.call("AppActivity", "payWares", "pack3");
        added();
        // pack3 is still owned, so the script first hears AlreadyHaveItem, and then the pending
        // order is processed and rewarded.
        GameHost.call("LDJniHelper", "purchaseProduct", "pack3", false);
        assertEquals(Arrays.asList("root.purchaseProductFailed(\"AlreadyHaveItem\");",
                "root.didPurchaseProduct(\"pack3\");"), added()); // then the unrewarded order is processed

        // a product the price list did not bring
        GameHost.call("LDJniHelper", "purchaseProduct", "nosuchpack", false);
        // nosuchpack is not among the products the price request loaded, so the script is told
        // PleaseTryLater at once.
        assertEquals(Arrays.asList("root.purchaseProductFailed(\"PleaseTryLater\");"), added());

        // answers the stand-in never gives: 4 (item unavailable) is told like a cancel, other errors are not
        LDJniHelper.purchaseProduct("pack2", false); // on the UI thread: the flow's answer waits
        // Code 4 arrives ahead of the flow's own answer and ends the purchase as a cancel would.
        LDIAPHelper.sharedInstance().onPurchasesUpdated(result(4), null);
        GameHost.idle();
        assertSilentFailure(added());
        LDJniHelper.purchaseProduct("pack2", false);
        // Any other failing code, such as 6, is reported as PleaseTryLater.
        LDIAPHelper.sharedInstance().onPurchasesUpdated(result(6), null);
        GameHost.idle();
        assertEquals(Arrays.asList("root.purchaseProductFailed(\"PleaseTryLater\");"), added());
    }

    @Test
    public void failedConsumeOfTheProductBeingBoughtShowsTheRetryAlert() throws Exception {
        start();
        a_2.setNextFlowPaid(true);
        LDJniHelper.purchaseProduct("pack4", false); // on the UI thread: the paid flow's answer waits
        // meanwhile the library delivers earlier purchases that cannot be consumed: only the one of
        // the product being bought asks to retry
        LDIAPHelper.sharedInstance().onPurchasesUpdated(result(0), Arrays.asList(consumed("pack5"), consumed("pack4")));
        GameHost.idle();

        // Exactly one dialog shows that the pack5 failure stayed silent.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("PurchaseFailed", shadowOf(alert).getTitle().toString());
        assertEquals("VerifyPurchaseFailedRetry", shadowOf(alert).getMessage().toString());
    }

    @Test
    public void getPurchaseHistoryRestoresNoad() throws Exception {
        start();
        for (String productId : new String[] {"noad", "pack5"}) {
            a_2.setNextFlowPaid(true);
            GameHost.call("LDJniHelper", "purchaseProduct", productId, false);
        }
        // Discards the purchase scripts, so only the history's answer is compared.
        added();

        GameHost.call("LDJniHelper", "getPurchaseHistory");
        // Of the owned products only noad is restored, as hfgmNoadRet.
        assertEquals(Arrays.asList("root.hfgmNoadRet();"), added()); // and nothing for the other products
    }
}

/*
 * Checks that LDIAPHelper's first connection, made by initIAP, processes an order that was paid
 * but never rewarded, and then runs the price requests that arrived before the connection
 * answered. The unrewarded order is made beforehand through AppActivity's separate billing client.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Its own class (JVM): LDIAPHelper connects once per process, so only a fresh one shows initIAP and its queue. */
@RunWith(RobolectricTestRunner.class)
public class LDIAPHelperInitTest {
    @Test
    public void initIAPConnectsThenProcessesUnrewardedOrdersAndRunsCallsThatWaited() throws Exception {
        GameHost.launch();
        // an unrewarded order: coin1 paid through AppActivity's client, which never connected to consume it
        GameHost.call("AppActivity", "initBillingClient");
        a_2.setNextFlowPaid(true);
        GameHost.call("AppActivity", "payWares", "coin1");
        int from = GameHost.scripts().size();

        // the script's calls reach the UI thread before the connection answers: the two price
        // requests wait for it
        LDJniHelper.initIAP();
        // Called directly, both requests wait behind the connection; GameHost.idle() then runs
        // them, and each answers with its own price script.
        LDJniHelper.requestLocalizedPrice();
        LDJniHelper.requestLocalizedPrice();
        GameHost.idle();

        String prices = "root.didUpdateAllLocalizedPrice(\"" + AppActivityBillingStartTest.PRICES + "\");";
        List<String> added = new ArrayList<>(GameHost.scripts().subList(from, GameHost.scripts().size()));
        // Sorted because only the set of scripts is checked, not their order; "didPurchaseProduct"
        // sorts before "didUpdateAllLocalizedPrice".
        Collections.sort(added);
        assertEquals(Arrays.asList("root.didPurchaseProduct(\"coin1\");", prices, prices), added);
    }
}

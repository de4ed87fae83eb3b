package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Its own class (JVM): hadWang answers 3 only before any billing set-up. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityBillingStartTest {
    static final String PRICES = "pack1:$0.99;pack2:$1.99;pack3:$4.99;pack4:$9.99;pack5:$19.99;noad:$2.99;"
            + "coin1:$0.49;coin2:$1.49;coin3:$2.49;coin4:$4.49;coin5:$7.99;coin6:$14.99;pack101:$3.99;pack202:$5.99;";

    @Test
    public void initBillingDataConnectsListsPricesAndConsumesOwnedPurchases() throws Exception {
        GameHost.launch();
        assertEquals(3, GameHost.call("AppActivity", "hadWang"));
        // an unfinished order: pack2 paid on a client that never connected, so never consumed
        GameHost.call("AppActivity", "initBillingClient");
        a_2.setNextFlowPaid(true);
        GameHost.call("AppActivity", "payWares", "pack2");
        int from = GameHost.scripts().size();

        GameHost.call("AppActivity", "initBillingData");
        GameHost.pass(200); // the price list starts 120 ms after the connection

        assertEquals(4, GameHost.call("AppActivity", "hadWang"));
        assertEquals(Arrays.asList("root.billFanhui(996,\"pack2\");", "root.billFanhui(998,\"" + PRICES + "\");"),
                GameHost.scripts().subList(from, GameHost.scripts().size()));
        // consumed: pack2 sells again instead of answering "already owned" (808)
        a_2.setNextFlowPaid(true);
        GameHost.call("AppActivity", "payWares", "pack2");
        assertEquals("root.billFanhui(805,\"805\");", GameHost.scripts().get(GameHost.scripts().size() - 1));
    }
}

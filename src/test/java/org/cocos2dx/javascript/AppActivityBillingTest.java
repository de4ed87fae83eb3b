package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** AppActivity's own billing: payWares and how a purchase flow ends (each test buys its own product). */
@RunWith(RobolectricTestRunner.class)
public class AppActivityBillingTest {
    private int from;

    private void connect() throws Exception {
        GameHost.launch();
        GameHost.call("AppActivity", "initBillingData");
        from = GameHost.scripts().size();
    }

    /** The payment codes (80x) that reached the script since the last call of this. */
    private List<String> codes() {
        List<String> codes = new ArrayList<>();
        List<String> scripts = GameHost.scripts();
        for (String script : scripts.subList(from, scripts.size())) {
            if (script.startsWith("root.billFanhui(80")) {
                codes.add(script.substring("root.billFanhui(".length(), "root.billFanhui(".length() + 3));
            }
        }
        from = scripts.size();
        return codes;
    }

    @Test
    public void payWaresStartsTheFlowOrReportsAnUnknownProduct() throws Exception {
        connect();

        GameHost.call("AppActivity", "payWares", "pack1");
        assertEquals(Arrays.asList("801", "807"), codes()); // started, then canceled by the player

        GameHost.call("AppActivity", "payWares", "nosuchpack");
        assertEquals(Arrays.asList("803"), codes());
    }

    @Test
    public void paidPurchaseIsReportedAndConsumedTwoSecondsLater() throws Exception {
        connect();

        a_2.setNextFlowPaid(true);
        GameHost.call("AppActivity", "payWares", "pack3");
        assertEquals(Arrays.asList("801", "805"), codes());

        // not yet consumed: buying it again answers "already owned" (7), an error
        GameHost.call("AppActivity", "payWares", "pack3");
        assertEquals(Arrays.asList("801", "808"), codes());

        GameHost.pass(2100);
        a_2.setNextFlowPaid(true);
        GameHost.call("AppActivity", "payWares", "pack3");
        assertEquals(Arrays.asList("801", "805"), codes());
    }
}

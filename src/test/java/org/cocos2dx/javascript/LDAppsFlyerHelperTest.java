package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LDAppsFlyerHelperTest {
    private static final String START = "start YOUR_APPSFLYER_DEV_KEY";

    @Before
    public void launchWithTheTrackerNotYetInitialized() throws Exception {
        // Each tracking method's first call initializes; no public path resets the once-a-JVM flag.
        Field inited = LDAppsFlyerHelper.class.getDeclaredField("m_bDidInited");
        inited.setAccessible(true);
        inited.setBoolean(null, false);
        GameHost.launch();
        GameHost.idle();
    }

    @Test
    public void initializeStartsTheTrackerOnce() throws Exception {
        GameHost.call("LDAppsFlyerHelper", "initialize");
        GameHost.call("LDAppsFlyerHelper", "initialize");
        assertEquals(Collections.singletonList(START), GameHost.logs("AppsFlyer"));
    }

    @Test
    public void normalTrackPayEventInitializesThenLogsTheEventAndNullLogsNone() throws Exception {
        GameHost.call("LDAppsFlyerHelper", "normalTrackPayEvent", "af_purchase");
        GameHost.call("LDAppsFlyerHelper", "normalTrackPayEvent", (Object) null);
        assertEquals(Arrays.asList(START, "event af_purchase {}"), GameHost.logs("AppsFlyer"));
    }

    @Test
    public void trackPayEventInitializesThenLogsTheEventWithItsRevenueAndNullLogsNone() throws Exception {
        GameHost.call("LDAppsFlyerHelper", "trackPayEvent", "af_purchase", 4.99f);
        GameHost.call("LDAppsFlyerHelper", "trackPayEvent", null, 1.5f);
        assertEquals(Arrays.asList(START, "event af_purchase {af_revenue=4.99}"), GameHost.logs("AppsFlyer"));
    }
}

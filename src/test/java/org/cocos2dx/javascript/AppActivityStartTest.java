package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityStartTest {
    @Test
    public void launcherStartsAppActivityWithItsServices() throws Exception {
        Activity activity = GameHost.launch();
        GameHost.pass(500); // the consent request starts on a thread of its own

        assertTrue(activity instanceof AppActivity);
        assertSame(activity, AppActivity.sharedInstance());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertEquals("YOUR_BANNER_AD_UNIT_ID", AppActivity.AD_BANNER_UNIT_ID);
        assertEquals(1, AppActivity.isPrivacyOptionsRequired());
        assertNotNull(AppActivity.mFirebaseAnalytics);
        assertEquals("[Crash]", GameHost.logs("FirebaseCrashlytics").toString());
        assertTrue(LDFirebaseHelper.m_bIsDidRecfiveResult);
        assertNotNull(AppActivity.myVibrator);
    }

    @Test
    public void backButtonReachesTheScript() throws Exception {
        Activity activity = GameHost.launch();

        activity.onBackPressed();
        GameHost.idle();
        assertEquals("root.fanhui();", GameHost.scripts().get(GameHost.scripts().size() - 1));
    }

    @Test
    public void destroyReachesTheBannerThroughSDKWrapper() throws Exception {
        ActivityController<? extends Activity> controller = GameHost.start();
        GameHost.call("LDJniHelper", "initializeAds");
        GameHost.pass(6000); // MobileAds starts 5 s after consent
        GameHost.call("LDJniHelper", "showBannerAd");
        assertTrue((Boolean) GameHost.call("LDJniHelper", "isDisplayingBannerAd"));

        controller.pause().stop().destroy();
        assertFalse((Boolean) GameHost.call("LDJniHelper", "isDisplayingBannerAd"));
    }
}

/*
 * Checks when LDJniHelper's ad calls switch from AdMob to LDAdHelper's custom ads.
 * LDAdHelper.initialize on a model without ads leaves AdMob answering, while a later call on an
 * allowed model hands the answers to LDAdHelper for good.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** LDAdHelper's custom-ads path: once switched on it stays on, hence its own class. */
@RunWith(RobolectricTestRunner.class)
public class LDJniHelperCustomAdsTest {
    @Test
    public void customAdsAnswerOnceLDAdHelperIsInitializedOnAModelThatMayShowAds() throws Exception {
        GameHost.launch();
        GameHost.call("LDJniHelper", "initializeAds");
        // 6000 ms passes the 5 s MobileAds start delay, so the AdMob banner can load.
        GameHost.pass(6000);
        GameHost.call("LDJniHelper", "showBannerAd");
        assertTrue((Boolean) GameHost.call("LDJniHelper", "isDisplayingBannerAd"));

        // A model without ads: AdMob keeps answering.
        String model = Build.MODEL;
        // The current model is kept so it can be restored below.
        ShadowBuild.setModel("X55");
        GameHost.call("LDAdHelper", "initialize");
        assertTrue((Boolean) GameHost.call("LDJniHelper", "isDisplayingBannerAd"));
        assertFalse((Boolean) GameHost.call("LDJniHelper", "isLevelBeginInterstitialAdAvailable"));

        // A later call on a model that may show ads switches to LDAdHelper.
        ShadowBuild.setModel(model);
        GameHost.call("LDAdHelper", "initialize");
        // LDAdHelper now answers, and it reports no banner even though AdMob's was showing.
        assertFalse((Boolean) GameHost.call("LDJniHelper", "isDisplayingBannerAd"));
        GameHost.call("LDJniHelper", "dismissBannerAd");
        assertFalse((Boolean) GameHost.call("LDJniHelper", "isDisplayingBannerAd"));
        GameHost.call("LDJniHelper", "prepareInsterstitialLevelBeginAd");
        assertFalse(LDAdmobHelper.sharedInstance().interstitialLevelBeginAvailable());
        // The level-begin request went to LDAdHelper: AdMob has nothing loaded, while LDJniHelper
        // reports an ad available.
        assertTrue((Boolean) GameHost.call("LDJniHelper", "isLevelBeginInterstitialAdAvailable"));
        assertTrue((Boolean) GameHost.call("LDJniHelper", "showInterstitialAd"));
    }
}

package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AppActivity's own ads, which start 20 s after launch (one test: the start needs fresh state). */
@RunWith(RobolectricTestRunner.class)
public class AppActivityAdsTest {
    @After
    public void clearStandInSettings() {
        System.clearProperty("ads.paidMicros");
        System.clearProperty("ads.noFill");
    }

    @Test
    public void adsStartTwentySecondsAfterLaunchThenInterstitialRewardedBannerRevenueAndPrivacyWork() throws Exception {
        System.setProperty("ads.paidMicros", "25000");
        GameHost.launch();

        // Start: nothing before 20 s; then the banner is laid out, loaded and kept hidden, and the
        // first rewarded video is loaded.
        GameHost.pass(15000);
        assertEquals("0", AppActivity.isLoadBannerAd());
        assertEquals("4", AppActivity.hadRewardedVideoAd());
        GameHost.pass(6000);
        assertEquals("1", AppActivity.isLoadBannerAd());
        assertEquals("3", AppActivity.hadRewardedVideoAd());
        LinearLayout banner = AppActivity.bannerLayout;
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertTrue(GameHost.logs("FirebaseAnalytics").contains(
                "event Ad_Impression_Revenue {content_type=Banner, currency=USD, value=0.025}"));
        assertTrue(GameHost.scripts().contains("root.billFanhui(1000,\"0.025\");"));

        // Interstitial.
        assertEquals("4", GameHost.call("AppActivity", "hadInterstitialAd"));
        GameHost.call("AppActivity", "loadInterstitialAdByType");
        assertEquals("3", GameHost.call("AppActivity", "hadInterstitialAd"));
        GameHost.call("AppActivity", "InterstitialAdShow");
        assertEquals("3", AppActivity.videoAdChayeState);
        assertEquals("1", AppActivity.videoAdChayeIsFnh);
        assertEquals("4", GameHost.call("AppActivity", "hadInterstitialAd"));

        // Rewarded video.
        GameHost.call("AppActivity", "showRewardedVideo");
        assertEquals("1@@3", GameHost.call("AppActivity", "videoResult"));
        assertEquals("4", GameHost.call("AppActivity", "hadRewardedVideoAd"));
        GameHost.call("AppActivity", "setVideoResult");
        assertEquals("0@@0", GameHost.call("AppActivity", "videoResult"));
        GameHost.call("AppActivity", "loadRewardedVideoAdNew");
        assertEquals("3", GameHost.call("AppActivity", "hadRewardedVideoAd"));

        // Revenue of each ad type.
        assertTrue(GameHost.logs("FirebaseAnalytics").contains(
                "event Ad_Impression_Revenue {content_type=Interstitial, currency=USD, value=0.025}"));
        assertTrue(GameHost.logs("FirebaseAnalytics").contains(
                "event Ad_Impression_Revenue {content_type=RewardVideo, currency=USD, value=0.025}"));

        // Banner: shown; hiding is refused while the script allows the banner; reload; removal.
        GameHost.call("AppActivity", "showBannerAd");
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, AppActivity.mAdView.getVisibility());
        GameHost.call("AppActivity", "isCanShowBanner", 1);
        GameHost.call("AppActivity", "hideBannerAd");
        assertEquals(View.VISIBLE, banner.getVisibility());
        GameHost.call("AppActivity", "isCanShowBanner", 0);
        GameHost.call("AppActivity", "hideBannerAd");
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(View.INVISIBLE, AppActivity.mAdView.getVisibility());
        System.setProperty("ads.noFill", "true");
        GameHost.call("AppActivity", "loadBannerAd1");
        assertEquals("2", GameHost.call("AppActivity", "isLoadBannerAd"));
        GameHost.call("AppActivity", "removeBannerAd");
        assertNull(banner.getParent());
        assertNull(AppActivity.mAdView);

        // Privacy: options are required where consent is asked, and the form can be opened again.
        assertEquals(1, GameHost.call("AppActivity", "isPrivacyOptionsRequired"));
        GameHost.call("AppActivity", "consentInformation");
        assertTrue(GameHost.logs("ConsentInformation").contains("cg2"));
    }
}

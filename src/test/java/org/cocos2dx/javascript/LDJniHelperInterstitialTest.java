/*
 * Checks AdMob edge cases through LDJniHelper once MobileAds has started: the no-fill retry, the
 * level-begin timeout, a reward that arrives after dismissal, and a banner dismissed while
 * loading. The ads.noFill property makes requests find no fill and is cleared after each test.
 * field() reads private state of LDAdmobHelper and of the SDK's ad objects.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * LDJniHelper's ads once MobileAds has started, custom ads off. Each test uses its own ad slot
 * (normal interstitial, level-begin interstitial, rewarded video, banner), so any order works.
 */
@RunWith(RobolectricTestRunner.class)
public class LDJniHelperInterstitialTest {
    /**
     * Static, so only the first test that runs waits 6000 ms past the 5 s start; later tests rely
     * on MobileAds having already started.
     */
    private static boolean adsStarted = false;

    @After
    public void clearStandInSettings() {
        System.clearProperty("ads.noFill");
    }

    private static void launchWithAdsStarted() throws Exception {
        GameHost.launch();
        GameHost.call("LDJniHelper", "initializeAds");
        if (!adsStarted) {
            GameHost.pass(6000);
            adsStarted = true;
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void showInterstitialAdAnswersAvailabilityAndANoFillIsRetriedOnceWithTheBackupId() throws Exception {
        launchWithAdsStarted();
        LDAdmobHelper admob = LDAdmobHelper.sharedInstance();

        // Nothing loaded: false. The show asks for one, which finds no fill.
        System.setProperty("ads.noFill", "true");
        assertFalse((Boolean) GameHost.call("LDJniHelper", "showInterstitialAd"));
        // 3 is the error code the no-fill load leaves.
        assertEquals(3, admob.interstitialErrorCode());
        // 10 s later the retry asks, on the main thread, with the backup id: no fill again (3), and
        // no more retries.
        GameHost.pass(11000);
        assertEquals(3, admob.interstitialErrorCode());
        // After the single backup retry the attempt count is back at 0 and no timer is left, so
        // nothing more is scheduled.
        assertEquals(0, field(admob, "m_interRetryAttempt"));
        assertNull(field(admob, "m_pInterTimer"));

        // One loaded: true.
        System.clearProperty("ads.noFill");
        GameHost.call("LDJniHelper", "prepareInterstitialAd");
        assertTrue((Boolean) GameHost.call("LDJniHelper", "showInterstitialAd"));
    }

    @Test
    public void levelBeginTimeoutFreesTheSlotForANewRequest() throws Exception {
        launchWithAdsStarted();

        // A request that will find no fill is still in flight when the 70 s timeout runs.
        System.setProperty("ads.noFill", "true");
        assertEquals("YOUR_ADMOB_LEVELBEGIN_INTERSTITIAL_ID", LDJniHelper.getAdmobLevelBeginInterstitialID()); // release
        // Called directly, the no-fill request is still in flight when the no-argument
        // interLevelBeginRequestTimeOut is invoked through reflection.
        LDJniHelper.prepareInsterstitialLevelBeginAd();
        GameHost.method("LDAdmobHelper", "interLevelBeginRequestTimeOut", 0).invoke(LDAdmobHelper.sharedInstance());
        System.clearProperty("ads.noFill");
        // With fill restored, this request is accepted only because the timeout freed the slot.
        GameHost.call("LDJniHelper", "prepareInsterstitialLevelBeginAd");

        assertTrue((Boolean) GameHost.call("LDJniHelper", "isLevelBeginInterstitialAdAvailable"));
    }

    @Test
    public void rewardArrivingAfterTheDismissStillCompletesTheVideo() throws Exception {
        launchWithAdsStarted();
        GameHost.call("LDJniHelper", "prepareVideoAds");
        RewardedAd ad = (RewardedAd) field(LDAdmobHelper.sharedInstance(), "m_videoAd");

        // The show is queued; the user closes the video before the SDK grants the reward.
        assertTrue(LDJniHelper.showVideoAd());
        FullScreenContentCallback content = (FullScreenContentCallback) field(ad, "fullScreenContentCallback");
        // Taking the callback and clearing it on the ad lets the test fire the dismissal itself,
        // before any reward.
        ad.setFullScreenContentCallback(null);
        int from = GameHost.scripts().size();
        content.onAdDismissedFullScreenContent();
        GameHost.idle();

        // Dismissal is reported first and completion still follows; the result flag is cleared
        // afterwards.
        assertEquals(Arrays.asList("root.videoAdsDidDismiss();", "root.videoAdsCompleted();"),
                GameHost.scripts().subList(from, GameHost.scripts().size()));
        assertFalse((Boolean) GameHost.call("LDJniHelper", "isVideoAdResult"));
    }

    @Test
    public void bannerDismissedWhileLoadingStaysHiddenAndTheFillIsShownAtTheNextShow() throws Exception {
        launchWithAdsStarted();

        LDJniHelper.showBannerAd();
        // The banner is dismissed before idle() lets its load finish, so the fill that arrives
        // must stay hidden.
        LDJniHelper.dismissBannerAd();
        GameHost.idle();
        assertFalse((Boolean) GameHost.call("LDJniHelper", "isDisplayingBannerAd"));

        LDJniHelper.showBannerAdOnBottom();
        // The fill loaded earlier is shown at once, without waiting for idle().
        assertTrue(LDJniHelper.isDisplayingBannerAd());
    }
}

/*
 * Covers the ad calls the script makes through LDJniHelper, from consent and the MobileAds start
 * to interstitials, rewarded video, banner, the privacy form and ad revenue. System properties
 * steer the behavior: ads.paidMicros sets the amount each paid ad reports, and ump.purposes sets
 * the purposes the privacy form returns; @After clears both. Results are read from the
 * FirebaseAnalytics log and from the scripts sent to the game, and appLovinConsent reads the
 * consent last handed to AppLovin.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * LDJniHelper's ads through LDAdmobHelper. Only the first test starts MobileAds (it must see the
 * 5 s delay); the others leave it alone, so any order works.
 */
@RunWith(RobolectricTestRunner.class)
public class LDJniHelperAdsTest {
    /**
     * The consent line logged when every type is granted; DENIED below is the all-denied line.
     */
    private static final String GRANTED =
            "consent {AD_STORAGE=GRANTED, ANALYTICS_STORAGE=GRANTED, AD_USER_DATA=GRANTED, AD_PERSONALIZATION=GRANTED}";
    private static final String DENIED =
            "consent {AD_STORAGE=DENIED, ANALYTICS_STORAGE=DENIED, AD_USER_DATA=DENIED, AD_PERSONALIZATION=DENIED}";

    @After
    public void clearStandInSettings() {
        System.clearProperty("ads.paidMicros");
        System.clearProperty("ump.purposes");
    }

    /** Launches and waits for the consent that AppActivity asks for at launch. */
    private static Activity launchWithConsent() throws Exception {
        Activity activity = GameHost.launch();
        // Polls in 50 ms steps, at most 100 times, so up to 5000 ms of host time pass; if ads are
        // still not allowed, the caller goes on anyway.
        for (int i = 0; i < 100 && !UserMessagingPlatform.getConsentInformation(activity).canRequestAds(); i++) {
            GameHost.pass(50);
        }
        return activity;
    }

    private static List<String> analytics() {
        return GameHost.logs("FirebaseAnalytics");
    }

    @Test
    public void initializeAdsThenInterstitialsRewardedVideoBannerPrivacyAndRevenue() throws Exception {
        // 12500 micros makes every paid ad report 0.0125 USD, as the revenue checks below expect.
        System.setProperty("ads.paidMicros", "12500");
        launchWithConsent();

        // Consent is gathered; it was already obtained at launch, so no GDPR result is resent.
        GameHost.call("LDJniHelper", "initializeAds");
        // 4000 ms is short of the 5 s delay, so the interstitial request right after still finds
        // nothing loaded.
        GameHost.pass(4000);
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, LDAdHelperGoogleUMP.sharedInstance().getLastConsentStatus());
        assertFalse(analytics().toString().contains("GDPR"));
        // MobileAds starts 5 s after initializeAds: nothing loads before.
        GameHost.call("LDJniHelper", "prepareInterstitialAd");
        assertFalse((Boolean) GameHost.call("LDJniHelper", "isInterstitialAdAvailable"));
        // Another 2000 ms brings the total to 6000 ms, past the delay, so the requests below can
        // load.
        GameHost.pass(2000);

        // Normal and level-begin interstitials.
        GameHost.call("LDJniHelper", "prepareInterstitialAd");
        GameHost.call("LDJniHelper", "prepareInsterstitialLevelBeginAd");
        assertTrue((Boolean) GameHost.call("LDJniHelper", "isInterstitialAdAvailable"));
        assertTrue((Boolean) GameHost.call("LDJniHelper", "isLevelBeginInterstitialAdAvailable"));
        assertTrue((Boolean) GameHost.call("LDJniHelper", "showInterstitialAd"));
        assertTrue((Boolean) GameHost.call("LDJniHelper", "showInterstitialLevelBeginAd"));
        assertTrue(analytics().contains("event Ad_Impression_Revenue {content_type=Interstitial, currency=USD, value=0.0125}"));
        // Each dismissal loads the next one.
        assertTrue((Boolean) GameHost.call("LDJniHelper", "isInterstitialAdAvailable"));
        assertTrue((Boolean) GameHost.call("LDJniHelper", "isLevelBeginInterstitialAdAvailable"));

        // Rewarded video, watched to the end.
        assertFalse((Boolean) GameHost.call("LDJniHelper", "isVideoAdAvailable"));
        GameHost.call("LDJniHelper", "prepareVideoAds");
        assertTrue((Boolean) GameHost.call("LDJniHelper", "isVideoAdAvailable"));
        int from = GameHost.scripts().size();
        assertTrue((Boolean) GameHost.call("LDJniHelper", "showVideoAd"));
        // The rewarded show runs from start to end within one call: show, then revenue 0.0125 sent
        // to the script, completion and dismissal.
        assertEquals(Arrays.asList("root.videoAdsShow();", "root.TaichiUserRevenue(0.0125);",
                "root.videoAdsCompleted();", "root.videoAdsDidDismiss();"),
                GameHost.scripts().subList(from, GameHost.scripts().size()));
        assertTrue(analytics().contains("event Ad_Impression_Revenue {content_type=RewardVideo, currency=USD, value=0.0125}"));
        // After the show the video is used up and the result flag is cleared.
        assertFalse((Boolean) GameHost.call("LDJniHelper", "isVideoAdAvailable"));
        assertFalse((Boolean) GameHost.call("LDJniHelper", "isVideoAdResult"));

        // Banner (remote config answered at launch).
        GameHost.call("LDJniHelper", "showBannerAd");
        assertTrue((Boolean) GameHost.call("LDJniHelper", "isDisplayingBannerAd"));
        assertTrue(analytics().contains("event Ad_Impression_Revenue {content_type=Banner, currency=USD, value=0.0125}"));
        GameHost.call("LDJniHelper", "dismissBannerAd");
        assertFalse((Boolean) GameHost.call("LDJniHelper", "isDisplayingBannerAd"));
        GameHost.call("LDJniHelper", "showBannerAdOnBottom");
        assertTrue((Boolean) GameHost.call("LDJniHelper", "isDisplayingBannerAd"));

        // Privacy options: the form's answer goes to analytics.
        assertTrue((Boolean) GameHost.call("LDJniHelper", "isPrivacyOptionsRequired"));
        GameHost.call("LDJniHelper", "showPrivacyOptionsForm");
        // The form's answer is logged as a consent update followed by the matching GDPR event, so
        // the last two entries are checked.
        assertEquals(Arrays.asList(GRANTED, "event GDPR_GRANTED {}"),
                analytics().subList(analytics().size() - 2, analytics().size()));
    }

    /** The GDPR consent last passed to the AppLovin SDK. */
    static boolean appLovinConsent() throws Exception {
        // hasUserConsent is a private static field, hence reflection and getBoolean(null) with no
        // instance.
        Field consent = AppLovinPrivacySettings.class.getDeclaredField("hasUserConsent");
        consent.setAccessible(true);
        return consent.getBoolean(null);
    }

    @Test
    public void privacyFormResultFollowsPurposeOneAlone() throws Exception {
        launchWithConsent();

        System.setProperty("ump.purposes", "0111111111");
        GameHost.call("LDJniHelper", "showPrivacyOptionsForm");
        // Purpose 1 refused while all others are given: every consent type is denied and AppLovin
        // gets false.
        assertEquals(Arrays.asList(DENIED, "event GDPR_DENIED {}"),
                analytics().subList(analytics().size() - 2, analytics().size()));
        assertFalse(appLovinConsent());

        System.setProperty("ump.purposes", "1000000000");
        GameHost.call("LDJniHelper", "showPrivacyOptionsForm");
        // Only purpose 1 given: everything is granted and AppLovin gets true, so the form's result
        // depends on purpose 1 alone, unlike getIsUserPurposeConsents below.
        assertEquals(Arrays.asList(GRANTED, "event GDPR_GRANTED {}"),
                analytics().subList(analytics().size() - 2, analytics().size()));
        assertTrue(appLovinConsent());
    }

    @Test
    public void purposeConsentsNeedPurposes1To4And7And9And10WhenPresent() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GameHost.launch());
        // Each case pairs a stored purpose string with the expected answer; character n stands for
        // purpose n, so "1110111" refuses purpose 4.
        String[][] cases = {
                {"", "true"},            // none stored yet
                {"111111", "false"},     // shorter than 7
                {"1111111", "true"},
                {"0111111", "false"},    // purpose 1
                {"1110111", "false"},    // purpose 4
                {"1111001", "true"},     // purposes 5 and 6 are not needed
                {"1111110", "false"},    // purpose 7
                {"11111111", "true"},    // 9 and 10 absent
                {"111111110", "false"},  // purpose 9
                {"1111111110", "false"}, // purpose 10
        };
        for (String[] c : cases) {
            // commit() writes synchronously, so the getter reads this case's string; that string
            // doubles as the assertion message.
            prefs.edit().putString("IABTCF_PurposeConsents", c[0]).commit();
            assertEquals(c[0], Boolean.parseBoolean(c[1]), LDAdHelperGoogleUMP.sharedInstance().getIsUserPurposeConsents());
        }
    }
}

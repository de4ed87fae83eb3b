/*
 * Checks LDFirebaseHelper's remote-config getters and its analytics calls against what the game
 * host records. Each test starts from a freshly launched, idle host. GameHost.call reaches a
 * helper method by class and method name, as the script would. Every analytics event or consent
 * update lands in the "FirebaseAnalytics" log that assertLogged reads, and the revenue test also
 * reads GameHost.scripts(), the script lines sent back to the game.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LDFirebaseHelperTest {
    /**
     * Runs before every test, so each one sees a launched activity whose launch-time work idle()
     * has already run.
     */
    @Before
    public void launch() throws Exception {
        GameHost.launch();
        GameHost.idle();
    }

    /**
     * Compares the whole log, not its tail, so a test expects exactly the lines its own calls
     * produce, in call order; a missing or extra event fails it.
     */
    private static void assertLogged(String... lines) {
        assertEquals(Arrays.asList(lines), GameHost.logs("FirebaseAnalytics"));
    }

    @Test
    public void remoteConfigGettersAnswerThePublishedValues() {
        assertEquals(0.75f, LDFirebaseHelper.getFloatFirebaseRemoteConfig("Native_CloseSize"), 0f);
        assertTrue(LDFirebaseHelper.getBooleanFirebaseRemoteConfig("Native_Interstitial_Avaible"));
        assertEquals(45, LDFirebaseHelper.getIntFirebaseRemoteConfig("Native_RV_TimeLength"));
        assertEquals("native-rewarded-001", LDFirebaseHelper.getStringRemoteConfig("Native_RV_ID"));
        assertEquals("native-interstitial-001", LDFirebaseHelper.getFireBaseRemoteConfig("Native_Interstitial_ID"));
    }

    @Test
    public void fetchCompletionFlagsTheResult() throws Exception {
        GameHost.pass(1500); // the 1 s Timer of the launch has had its turn
        // The flag is cleared first, so the assertion can only pass if
        // remoteConfigFetchAndActivate sets it again during the call.
        LDFirebaseHelper.m_bIsDidRecfiveResult = false;
        GameHost.call("LDFirebaseHelper", "remoteConfigFetchAndActivate");
        assertTrue(LDFirebaseHelper.m_bIsDidRecfiveResult);
    }

    @Test
    public void remoteConfigGettersDefaultForNullAndUnknownKeys() {
        // A null key yields the type's default: 0, false, or null for both string getters.
        assertEquals(0f, LDFirebaseHelper.getFloatFirebaseRemoteConfig(null), 0f);
        assertFalse(LDFirebaseHelper.getBooleanFirebaseRemoteConfig(null));
        assertEquals(0, LDFirebaseHelper.getIntFirebaseRemoteConfig(null));
        assertNull(LDFirebaseHelper.getStringRemoteConfig(null));
        assertNull(LDFirebaseHelper.getFireBaseRemoteConfig(null));

        // An unknown key differs from null only for the string getters, which answer an empty
        // string instead of null.
        assertEquals(0f, LDFirebaseHelper.getFloatFirebaseRemoteConfig("Unknown"), 0f);
        assertFalse(LDFirebaseHelper.getBooleanFirebaseRemoteConfig("Unknown"));
        assertEquals(0, LDFirebaseHelper.getIntFirebaseRemoteConfig("Unknown"));
        assertEquals("", LDFirebaseHelper.getStringRemoteConfig("Unknown"));
        assertEquals("", LDFirebaseHelper.getFireBaseRemoteConfig("Unknown"));
    }

    @Test
    public void levelEventsAreLogged() throws Exception {
        GameHost.call("LDFirebaseHelper", "events", "tutorial_done");
        GameHost.call("LDFirebaseHelper", "levelStart", "Level3");
        GameHost.call("LDFirebaseHelper", "levelEnd", "Level3", 1);
        // events uses its argument both as the event name and as levelId; levelEnd with 1 logs
        // Level_Success beside level_name and the raw success value.
        assertLogged("event tutorial_done {levelId=tutorial_done}",
                "event level_start {level_name=Level3}",
                "event level_end {Level_Success=Level3, level_name=Level3, success=1}");
    }

    @Test
    public void levelEndFailsOnlyOnZero() throws Exception {
        // Only 0 counts as a failure: 0 logs Level_Failed, while -1, like 1, logs Level_Success,
        // and success keeps the number as given.
        GameHost.call("LDFirebaseHelper", "levelEnd", "Level4", 0);
        GameHost.call("LDFirebaseHelper", "levelEnd", "Level5", -1);
        assertLogged("event level_end {Level_Failed=Level4, level_name=Level4, success=0}",
                "event level_end {Level_Success=Level5, level_name=Level5, success=-1}");
    }

    @Test
    public void virtualCurrencyEventsAreLogged() throws Exception {
        GameHost.call("LDFirebaseHelper", "earnVirtualCurrency", "coins", 50);
        GameHost.call("LDFirebaseHelper", "spendVirtualCurrency", "gems", 7);
        assertLogged("event earn_virtual_currency {item_name=coins, value=50.0, virtual_currency_name=coins}",
                "event spend_virtual_currency {item_name=gems, value=7.0, virtual_currency_name=gems}");
    }

    @Test
    public void achievementAndScoreEventsAreLogged() throws Exception {
        // firebasePurchasedLevel(12) prefixes the level, giving achievement_id=Level12;
        // firebasePostScore(7, 1) puts Level7 in character and level and -1 in score.
        GameHost.call("LDFirebaseHelper", "firebasePurchasedLevel", 12);
        GameHost.call("LDFirebaseHelper", "firebasePostScore", 7, 1);
        assertLogged("event unlock_achievement {achievement_id=Level12}",
                "event post_score {character=Level7, level=Level7, score=-1}");
    }

    @Test
    public void postScoreOfALossSwapsLevelAndScore() throws Exception {
        // With 0 as the second argument, level and score trade places: level becomes -1 and score
        // becomes Level8, while character stays Level8.
        GameHost.call("LDFirebaseHelper", "firebasePostScore", 8, 0);
        assertLogged("event post_score {character=Level8, level=-1, score=Level8}");
    }

    @Test
    public void namedEventsAreLogged() throws Exception {
        // analytics maps its five values, in argument order, to value, score, param3, param4 and
        // end_date; multipleEvents puts its second argument under EventContent; firebasePostEvents
        // logs an event with no parameters.
        GameHost.call("LDFirebaseHelper", "analytics", "game_over", "12", "340", "p3", "p4", "2024-01-31");
        GameHost.call("LDFirebaseHelper", "multipleEvents", "shop_open", "daily");
        GameHost.call("LDFirebaseHelper", "firebasePostEvents", "GDPR_GRANTED");
        // firebaseAppsFlyerEvents always logs under AppsFlyer_MediaSource_Android, with its two
        // arguments as media_source and campaign.
        GameHost.call("LDFirebaseHelper", "firebaseAppsFlyerEvents", "googleadwords_int", "spring");
        GameHost.call("LDFirebaseHelper", "selectContent", "skin", "red_hat");
        assertLogged("event game_over {end_date=2024-01-31, param3=p3, param4=p4, score=340, value=12}",
                "event shop_open {EventContent=daily}",
                "event GDPR_GRANTED {}",
                "event AppsFlyer_MediaSource_Android {campaign=spring, media_source=googleadwords_int}",
                "event select_content {content_type=skin, item_id=red_hat}");
    }

    @Test
    public void consentIsSentPerType() throws Exception {
        // (analytics_storage, ad_storage, ad_user_data, ad_personalization)
        GameHost.call("LDFirebaseHelper", "sendContentGoogleAnalytics", true, false, true, false);
        // Each flag maps to one consent type, true to GRANTED and false to DENIED.
        assertLogged("consent {AD_STORAGE=DENIED, ANALYTICS_STORAGE=GRANTED, AD_USER_DATA=GRANTED, AD_PERSONALIZATION=DENIED}");
    }

    @Test
    public void revenueEventsAreLoggedAndAdRevenueReachesTheScriptInCurrencyUnits() throws Exception {
        // The count is taken first, so the check below sees only the scripts these three calls
        // add.
        int scripts = GameHost.scripts().size();
        GameHost.call("LDFirebaseHelper", "postUserTotalRevenue", "Total_Revenue", 0.5f);
        GameHost.call("LDFirebaseHelper", "onRenvenueSend", "2.5");
        // The micros amount is divided by a million, so 1500000 becomes 1.5, logged in the given
        // currency EUR, and type 3 is named RewardVideo. Only this call sends a script,
        // TaichiUserRevenue(1.5); the two calls before it log in USD and send none.
        GameHost.call("LDFirebaseHelper", "onPaidEventUserLTV", 1500000L, "EUR", 3);
        assertLogged("event Total_Revenue {currency=USD, value=0.5}",
                "event Total_Ads_Revenue_001 {currency=USD, value=2.5}",
                "event Ad_Impression_Revenue {content_type=RewardVideo, currency=EUR, value=1.5}");
        assertEquals(Collections.singletonList("root.TaichiUserRevenue(1.5);"),
                GameHost.scripts().subList(scripts, GameHost.scripts().size()));
    }

    @Test
    public void adRevenueNamesTheAdType() throws Exception {
        // 2000 micros gives 0.002 each time; type 1 is Banner, type 2 is Interstitial, and type 9
        // matches no name, so content_type is left out.
        GameHost.call("LDFirebaseHelper", "onPaidEventUserLTV", 2000L, "USD", 1);
        GameHost.call("LDFirebaseHelper", "onPaidEventUserLTV", 2000L, "USD", 2);
        GameHost.call("LDFirebaseHelper", "onPaidEventUserLTV", 2000L, "USD", 9);
        assertLogged("event Ad_Impression_Revenue {content_type=Banner, currency=USD, value=0.002}",
                "event Ad_Impression_Revenue {content_type=Interstitial, currency=USD, value=0.002}",
                "event Ad_Impression_Revenue {currency=USD, value=0.002}");
    }

    @Test
    public void appActivityAnalyticsAndRevenueEventsAreLogged() throws Exception {
        // AppActivity's own analytics and onRenvenueSend log the same events as
        // LDFirebaseHelper's.
        GameHost.call("AppActivity", "analytics", "game_win", "3", "900", "a", "b", "2024-02-01");
        GameHost.call("AppActivity", "onRenvenueSend", "0.25");
        assertLogged("event game_win {end_date=2024-02-01, param3=a, param4=b, score=900, value=3}",
                "event Total_Ads_Revenue_001 {currency=USD, value=0.25}");
    }
}

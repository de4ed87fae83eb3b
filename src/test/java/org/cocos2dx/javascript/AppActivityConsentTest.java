package org.cocos2dx.javascript;

import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launch without consent (one test: it needs the consent record fresh, as at a first install). */
@RunWith(RobolectricTestRunner.class)
public class AppActivityConsentTest {
    @After
    public void clearStandInSettings() {
        System.clearProperty("ump.updateError");
    }

    @Test
    public void aStoredRefusalAndAFailedConsentUpdateStartNoAdsAndGrantPartnersNothing() throws Exception {
        // Purpose 1 refused in an earlier run; this run's consent update fails.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("IABTCF_PurposeConsents", "0111111111").commit();
        System.setProperty("ump.updateError", "offline");
        AppActivity activity = (AppActivity) GameHost.launch();
        GameHost.pass(500); // the consent request runs on a thread of its own
        assertFalse(LDJniHelperAdsTest.appLovinConsent());
        assertFalse(activity.m_isLoadBanner);

        GameHost.call("LDJniHelper", "initializeAds");
        GameHost.pass(6000); // MobileAds would start 5 s after consent
        GameHost.call("LDJniHelper", "prepareInterstitialAd");
        assertFalse((Boolean) GameHost.call("LDJniHelper", "isInterstitialAdAvailable"));
    }
}

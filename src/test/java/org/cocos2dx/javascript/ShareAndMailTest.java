/*
 * Drives AppActivity and LDJniHelper under Robolectric and checks the intents they start. Share
 * and facebookShare open the store page, phoneShare wraps a text share in a chooser, and openMail
 * and openSupportMail send a mail. Each test first starts the activity with GameHost.launch. It
 * then passes a class name, a method name and any arguments to GameHost.call, and reads the
 * started intents back from the activity's shadow in the order they were started. Other tests
 * check getDeviceInfo's text, the vibrator, testExit finishing the activity, and GooglePlayCore's
 * listener callbacks with and without an app to show the store page.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareAndMailTest {
    /**
     * The key is spelled maileTo as it stands. assertMailOpened expects EXTRA_EMAIL to hold only
     * the fixed support address, not this value.
     */
    private static final String MAIL = "{\"mailTitle\":\"Help\",\"maileTo\":\"me@x.example\",\"mailContent\":\"Stuck\"}";

    /**
     * getNextStartedActivity pops the oldest intent not yet read, so each helper call consumes
     * exactly one intent. If nothing was started, the helper fails with a NullPointerException at
     * getAction.
     */
    private static void assertStorePageOpened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(AppActivity.STORE_PAGE_URL, intent.getDataString());
    }

    private static void assertMailOpened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("Help", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the mail content, a blank line, then getDeviceInfo's text, e.g. "Stuck\n\n"
        // followed by the brand:model line.
        assertEquals("Stuck\n\n" + AppActivity.getDeviceInfo(), intent.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(new String[]{"support@company.example"}, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The selector carries the mailto: data that decides which apps can resolve the send,
        // while the outer intent carries the subject, text and recipient extras.
        assertEquals("mailto:", intent.getSelector().getDataString());
    }

    @Test
    public void shareAndFacebookShareOpenTheStorePage() throws Exception {
        Activity activity = GameHost.launch();
        GameHost.call("AppActivity", "Share");
        assertStorePageOpened(activity);
        // The first intent has already been popped, so this check sees facebookShare's own intent,
        // not Share's again.
        GameHost.call("AppActivity", "facebookShare");
        assertStorePageOpened(activity);
    }

    @Test
    public void phoneShareOffersATextShareChooser() throws Exception {
        Activity activity = GameHost.launch();
        GameHost.call("AppActivity", "phoneShare", "my score");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser nests the real share intent as its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is expected to be the store page URL; the "my score" argument does not
        // appear in it.
        assertEquals(AppActivity.STORE_PAGE_URL, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void openMailSendsTitleAndBodyWithDeviceInfoAndIgnoresIncompleteJson() throws Exception {
        Activity activity = GameHost.launch();
        GameHost.call("AppActivity", "openMail", MAIL);
        assertMailOpened(activity);

        // Neither call gives a complete mail: the first JSON has only mailTitle and the second is
        // not JSON, so neither starts an activity.
        GameHost.call("AppActivity", "openMail", "{\"mailTitle\":\"Help\"}");
        GameHost.call("AppActivity", "openMail", "not json");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The copy is taken so that retainAll can filter the logs without changing the list
        // GameHost holds.
        List<String> errors = new ArrayList<>(GameHost.logs(AppActivity.TAG));
        // retainAll keeps every matching entry, duplicates included, so a count of 2 means exactly
        // one error line per rejected call.
        errors.retainAll(List.of(" openMail3 send mail err!"));
        assertEquals(2, errors.size());
    }

    @Test
    public void getDeviceInfoNamesBrandModelAndSystem() throws Exception {
        GameHost.launch();
        // Brand and model are set after launch and still appear in the result, so getDeviceInfo
        // reads them when called.
        ShadowBuild.setBrand("google");
        ShadowBuild.setModel("Pixel 9");
        // The result is brand:model, then "Android System:" with the release, then SDK_INT, then
        // the two CPU ABIs, one per line. Because SDK_INT is expected to be 35, the test holds
        // only when Robolectric runs at API level 35.
        assertEquals("google:Pixel 9\nAndroid System:" + Build.VERSION.RELEASE + "\nSDK_INT:35\n"
                + Build.CPU_ABI + "\n" + Build.CPU_ABI2, GameHost.call("AppActivity", "getDeviceInfo"));
    }

    @Test
    public void vibratorVibratesForTheGivenTime() throws Exception {
        GameHost.launch();
        GameHost.call("AppActivity", "vibrator", 300);
        // myVibrator is a static field of AppActivity. The shadow records the duration passed (300
        // ms) and reports that the vibration is still running.
        assertEquals(300, shadowOf(AppActivity.myVibrator).getMilliseconds());
        assertTrue(shadowOf(AppActivity.myVibrator).isVibrating());
    }

    @Test
    public void testExitFinishesTheActivity() throws Exception {
        Activity activity = GameHost.launch();
        GameHost.call("AppActivity", "testExit");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchGooglePlayReportsCompleteOrNoAppToOpenThePage() throws Exception {
        Activity activity = GameHost.launch();
        List<String> heard = new ArrayList<>();
        // The listener records each callback in order, so the final list shows exactly which
        // outcome each launch produced.
        GooglePlayCore.GooglePlayFlowListener listener = new GooglePlayCore.GooglePlayFlowListener() {
            @Override
            public void OnCompleteListener() {
                heard.add("complete");
            }

            @Override
            public void OnErrorListener() {
                heard.add("error");
            }
        };
        // Activities are not checked yet, so the store intent starts and the listener hears
        // complete.
        GooglePlayCore.launchGooglePlay(activity, listener);
        assertStorePageOpened(activity);

        // With checkActivities(true), starting an intent that no app resolves throws instead of
        // being recorded. That is why this launch starts nothing and the listener hears error.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GooglePlayCore.launchGooglePlay(activity, listener);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(List.of("complete", "error"), heard);
        GameHost.call("AppActivity", "Share"); // no app for the page: nothing thrown
    }

    @Test
    public void jniOpenSupportMailOpensTheMail() throws Exception {
        Activity activity = GameHost.launch();
        // The JNI entry point is expected to produce the same mail as AppActivity.openMail, so the
        // same helper checks it.
        GameHost.call("LDJniHelper", "openSupportMail", MAIL);
        assertMailOpened(activity);
    }

    @Test
    public void jniOpenRateUrlOpensTheStorePage() throws Exception {
        Activity activity = GameHost.launch();
        GameHost.call("LDJniHelper", "openRateUrl");
        assertStorePageOpened(activity);
    }
}

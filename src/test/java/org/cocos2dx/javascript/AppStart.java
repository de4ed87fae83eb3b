package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * The start command (not a test): Robolectric launches the manifest's launcher activity and takes
 * it to resumed, then this plays the game script's part. Each call is a JSON object
 * {"class": "LDJniHelper", "method": "showVideoAd", "args": [], "wait": 1000}, made on a static
 * method of org.cocos2dx.javascript as jsb.reflection.callStaticMethod makes it; during "wait" the
 * Timers run in real time and the main looper's clock moves on; a step {"key": "back"} presses the
 * back key. Prints each call's return value, each script that reaches the bridge, each line that
 * the Firebase and AppsFlyer stand-ins log, each activity that the app asks Android to start, the
 * vibration asked for, and that the activity is finishing.
 */
public class AppStart {
    public static void main(String[] args) {
        System.setProperty("start.calls", args.length > 0 ? args[0] : "[]");
        Result result = new JUnitCore().run(Run.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        private static final List<String> TAGS = Arrays.asList(Cocos2dxJavascriptJavaBridge.TAG,
                FirebaseAnalytics.TAG, FirebaseCrashlytics.TAG, AppsFlyerLib.TAG);
        private int printedLogs = 0;
        private boolean printedFinishing = false;
        private Activity activity;

        @Test
        public void start() throws Exception {
            activity = GameHost.launch();
            System.out.println("started " + activity.getLocalClassName() + ", resumed");
            printOutput();

            JSONArray calls = new JSONArray(System.getProperty("start.calls"));
            for (int i = 0; i < calls.length(); i++) {
                JSONObject call = calls.getJSONObject(i);
                if (call.has("method")) {
                    JSONArray args = call.optJSONArray("args") == null ? new JSONArray() : call.getJSONArray("args");
                    Method method = GameHost.method(call.getString("class"), call.getString("method"), args.length());
                    Object[] values = new Object[args.length()];
                    for (int a = 0; a < values.length; a++) {
                        values[a] = convert(method.getParameterTypes()[a], args.get(a));
                    }
                    Object value = method.invoke(null, values);
                    GameHost.idle();
                    System.out.println("call " + call.getString("class") + "." + method.getName() + " -> " + value);
                }
                if ("back".equals(call.optString("key"))) {
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    GameHost.idle();
                    System.out.println("key back");
                }
                GameHost.pass(call.optLong("wait", 0));
                printOutput();
            }
        }

        private static Object convert(Class<?> type, Object value) {
            if (value == JSONObject.NULL) {
                return null;
            }
            if (type == int.class || type == Integer.class) {
                return ((Number) value).intValue();
            }
            if (type == long.class || type == Long.class) {
                return ((Number) value).longValue();
            }
            if (type == float.class || type == Float.class) {
                return ((Number) value).floatValue();
            }
            if (type == double.class || type == Double.class) {
                return ((Number) value).doubleValue();
            }
            return type == String.class ? value.toString() : value;
        }

        private void printOutput() {
            List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
            for (; printedLogs < logs.size(); printedLogs++) {
                ShadowLog.LogItem item = logs.get(printedLogs);
                if (TAGS.contains(item.tag)) {
                    System.out.println((item.tag.equals(Cocos2dxJavascriptJavaBridge.TAG) ? "script" : item.tag)
                            + " " + item.msg);
                }
            }
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                System.out.println("activity " + describe(started));
            }
            if (AppActivity.myVibrator != null && shadowOf(AppActivity.myVibrator).getMilliseconds() > 0) {
                System.out.println("vibrate " + shadowOf(AppActivity.myVibrator).getMilliseconds() + " ms");
                ShadowVibrator.reset();
            }
            if (activity.isFinishing() && !printedFinishing) {
                printedFinishing = true;
                System.out.println("activity finishing");
            }
        }

        /** Action, data, type and extras; an intent inside (a chooser's) is described in brackets. */
        private static String describe(Intent intent) {
            StringBuilder text = new StringBuilder(intent.getAction() + " data=" + intent.getDataString()
                    + " type=" + intent.getType());
            Bundle extras = intent.getExtras();
            for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
                Object value = extras.get(key);
                text.append(' ').append(key).append('=').append(value instanceof Intent ? "[" + describe((Intent) value) + "]"
                        : value instanceof Object[] ? Arrays.toString((Object[]) value)
                        : String.valueOf(value).replace("\n", "\\n"));
            }
            return text.toString();
        }
    }
}

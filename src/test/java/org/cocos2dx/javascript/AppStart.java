package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start command: Robolectric launches the manifest's launcher activity and takes it to
 * resumed, then this plays the game script's part. Each call is a JSON object
 * {"class": "LDJniHelper", "method": "showVideoAd", "args": [], "wait": 1000}, made by
 * reflection on a static method of org.cocos2dx.javascript as jsb.reflection.callStaticMethod
 * does; "wait" lets Timers run in real time while the main looper's clock moves on. Prints each
 * call's return value and each script that reaches the bridge.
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
        private int printedScripts = 0;

        @Test
        public void start() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            System.out.println("started " + launcher.getSimpleName() + ", resumed: " + !activity.isFinishing());
            printScripts();

            JSONArray calls = new JSONArray(System.getProperty("start.calls"));
            for (int i = 0; i < calls.length(); i++) {
                JSONObject call = calls.getJSONObject(i);
                if (call.has("method")) {
                    String name = call.getString("class") + "." + call.getString("method");
                    Object value = invoke(call.getString("class"), call.getString("method"),
                            call.optJSONArray("args") == null ? new JSONArray() : call.getJSONArray("args"));
                    shadowOf(Looper.getMainLooper()).idle();
                    System.out.println("call " + name + " -> " + value);
                }
                pass(call.optLong("wait", 0));
                printScripts();
            }
        }

        private static Object invoke(String className, String methodName, JSONArray args) throws Exception {
            Class<?> cls = Class.forName("org.cocos2dx.javascript." + className);
            for (Method method : cls.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == args.length()) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] values = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        values[i] = convert(types[i], args.get(i));
                    }
                    method.setAccessible(true);
                    return method.invoke(null, values);
                }
            }
            throw new NoSuchMethodException(className + "." + methodName + " with " + args.length() + " arguments");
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

        /** Timers run in real time; the main looper's clock follows in steps. */
        private static void pass(long millis) throws InterruptedException {
            long step = 50;
            for (long waited = 0; waited < millis; waited += step) {
                Thread.sleep(step);
                shadowOf(Looper.getMainLooper()).idleFor(step, TimeUnit.MILLISECONDS);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }

        private void printScripts() {
            List<ShadowLog.LogItem> scripts = ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG);
            for (; printedScripts < scripts.size(); printedScripts++) {
                System.out.println("script " + scripts.get(printedScripts).msg);
            }
        }
    }
}

package org.cocos2dx.javascript;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The start command (not a test): Robolectric launches the manifest's launcher activity and takes
 * it to resumed, then this plays the game script's part. Each call is a JSON object
 * {"class": "LDJniHelper", "method": "showVideoAd", "args": [], "wait": 1000}, made on a static
 * method of org.cocos2dx.javascript as jsb.reflection.callStaticMethod makes it; during "wait" the
 * Timers run in real time and the main looper's clock moves on. Prints each call's return value
 * and each script that reaches the bridge.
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
            System.out.println("started " + GameHost.launch().getLocalClassName() + ", resumed");
            printScripts();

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
                GameHost.pass(call.optLong("wait", 0));
                printScripts();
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

        private void printScripts() {
            List<String> scripts = GameHost.scripts();
            for (; printedScripts < scripts.size(); printedScripts++) {
                System.out.println("script " + scripts.get(printedScripts));
            }
        }
    }
}

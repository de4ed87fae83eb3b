package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * What the start command and the tests share, inside Robolectric: the launch as Android makes it,
 * the game script's calls as jsb.reflection.callStaticMethod makes them, time passing, and what
 * reaches the script.
 */
public final class GameHost {
    private GameHost() {
    }

    /** Launches the manifest's launcher activity and takes it to resumed. */
    public static Activity launch() throws ClassNotFoundException {
        return start().get();
    }

    /** The same launch, keeping the activity's controller for later lifecycle steps. */
    public static ActivityController<? extends Activity> start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup();
    }

    /** A static method of org.cocos2dx.javascript by name and argument count, private ones included. */
    public static Method method(String className, String methodName, int argumentCount) throws Exception {
        for (Method method : Class.forName("org.cocos2dx.javascript." + className).getDeclaredMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == argumentCount) {
                method.setAccessible(true);
                return method;
            }
        }
        throw new NoSuchMethodException(className + "." + methodName + " with " + argumentCount + " arguments");
    }

    /** Makes the call, then idles the main looper. */
    public static Object call(String className, String methodName, Object... args) throws Exception {
        Object value = method(className, methodName, args.length).invoke(null, args);
        idle();
        return value;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Timers run in real time; the main looper's clock follows in steps. */
    public static void pass(long millis) throws InterruptedException {
        long step = 50;
        for (long waited = 0; waited < millis; waited += step) {
            Thread.sleep(step);
            shadowOf(Looper.getMainLooper()).idleFor(step, TimeUnit.MILLISECONDS);
        }
        idle();
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The scripts that reached the game's script through the bridge. */
    public static List<String> scripts() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }
}

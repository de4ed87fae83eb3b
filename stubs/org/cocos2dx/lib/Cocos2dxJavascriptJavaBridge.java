// Stand-in for the Cocos2d-x JavaScript bridge: there is no JS engine here, so each script that
// would run in the game is written to the log under TAG, where a run or a test reads it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "JSBridge";

    /**
     * Only logs the script, where Cocos2d-x runs it in its JavaScript engine.
     */
    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}

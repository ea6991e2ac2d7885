/*
 * Stand-in for the Cocos2d-x Java-to-script bridge (the engine is not rebuilt here): there is no
 * script engine, so the script text that would run in the game is written to the log.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJsBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}

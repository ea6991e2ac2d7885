/*
 * Calls game script functions from Java.
 */
package com.mellenor.snakemerge.bridge;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Java 调用游戏脚本
 */
public class JSBridgeHandler {

    /**
     * 开屏打点，point 取 ADContacts.TrackSplash*
     */
    public static void trackSplash(int point) {
        // For point 3 this evaluates the script text JSBridge.trackSplash(3).
        Cocos2dxJavascriptJavaBridge.evalString("JSBridge.trackSplash(" + point + ")");
    }
}

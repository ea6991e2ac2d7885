/*
 * Integer codes for ad kinds and for video and splash tracking steps, plus two tag strings. Video
 * and splash codes overlap in value.
 */
package com.mellenor.snakemerge.advertise;

public interface ADContacts {
    int AD_TYPE_VIDEO = 1;
    int AD_TYPE_INTERTITIAL = 2;
    int AD_TYPE_NATIVE = 3;
    int AD_TYPE_SPLASH = 4;

    int TrackVideoCheck = 1;
    int TrackVideoShow = 2;
    int TrackVideoClick = 3;
    int TrackVideoStart = 4;
    int TrackVideoComplete = 5;

    int TrackSplashCheck = 1;
    int TrackSplashShow = 2;
    int TrackSplashClick = 3;
    int TrackSplashSkip = 4;

    String UnifiedTag = "unified";
    String NativeTag = "native";
}

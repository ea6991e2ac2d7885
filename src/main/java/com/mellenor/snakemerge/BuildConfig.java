package com.mellenor.snakemerge;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mellenor.snakemerge.googleplay";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleplay";
  public static final int VERSION_CODE = 93;
  public static final String VERSION_NAME = "1.6.35";
  public static final boolean isThirdVerify = false;
  public static final boolean isVerifyOpen = true;
  public static final boolean needInters = true;
  public static final boolean needVideo = true;
  public static final boolean useAF = true;
  public static final boolean useTD = false;
}

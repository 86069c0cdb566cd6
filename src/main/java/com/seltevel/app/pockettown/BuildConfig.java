package com.seltevel.app.pockettown;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.seltevel.app.pockettown";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1000114;
  public static final String VERSION_NAME = "1.0.114";
}

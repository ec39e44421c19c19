package com.lanronor.archery;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanronor.archery";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 359;
  public static final String VERSION_NAME = "3.59";
}

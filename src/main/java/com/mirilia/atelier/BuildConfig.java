package com.mirilia.atelier;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.mirilia.atelier";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 26;
  public static final String VERSION_NAME = "0.24.0";
}

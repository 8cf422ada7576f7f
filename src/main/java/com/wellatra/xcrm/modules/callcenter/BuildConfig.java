package com.wellatra.xcrm.modules.callcenter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.wellatra.xcrm.modules.callcenter";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from build type: release
  public static final String BASE_URL = "https://api.crm.example";
  public static final boolean DEBUG_MODE = false;
  public static final boolean OPENLOG_MODE = false;
  public static final String STATISTICS_BASE_URL = "https://statistics.crm.example/post";
  public static final boolean THOR_MODE = true;
}

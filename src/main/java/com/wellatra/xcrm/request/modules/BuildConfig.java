package com.wellatra.xcrm.request.modules;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.wellatra.xcrm.request.modules";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BASE_URL = "https://api.crm-service.example";
  public static final String STATISTICS_BASE_URL = "https://statistic.analytics-service.example/wm/post";
  public static final boolean DEBUG_MODE = false;
  public static final boolean OPENLOG_MODE = false;
  public static final boolean THOR_MODE = true;
}

package com.quadanix.KawaiiCraftMod;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quadanix.KawaiiCraftMod";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1353;
  public static final String VERSION_NAME = "v.1.3.53";
}

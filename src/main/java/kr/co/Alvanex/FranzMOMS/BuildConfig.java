package kr.co.Alvanex.FranzMOMS;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "kr.co.Alvanex.FranzMOMS";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final int VERSION_CODE = 50;
  public static final String VERSION_NAME = "3.86";
}

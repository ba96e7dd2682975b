package com.bradero.dc2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bradero.dc2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleplayUniversalEtc1";
  public static final int VERSION_CODE = 474901;
  public static final String VERSION_NAME = "1.29";
  public static final boolean GHSDK_IAP = true;
  public static final String FLAVOR_gputc = "etc1";
  public static final String FLAVOR_storeType = "googleplay";
  public static final Boolean IS_DEVELOPMENT = false;
  public static final String FLAVOR_abi = "universal";
  public static final boolean GHSDK_CP = true;
}

package com.welterio.twsb;

/**
 * 自动生成  修改build.gradle可以修改属性
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.welterio.twsb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "twsb";
  public static final int VERSION_CODE = 16;
  public static final String VERSION_NAME = "1.0.3";
}

package com.fenrivel.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenrivel.bgbelot";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bgbelot";
  public static final int VERSION_CODE = 42;
  public static final String VERSION_NAME = "1.2.31";
}

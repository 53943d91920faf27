package com.zaltano;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.zaltano.tronbikes";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tronbikes";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.5";
}

package com.telrator;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.telrator";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 30;
    public static final String VERSION_NAME = "4.7";
}

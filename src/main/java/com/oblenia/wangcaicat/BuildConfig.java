package com.oblenia.wangcaicat;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final boolean LOG_DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.oblenia.wangcaicat";
    public static final String BUILD_TYPE = "wangcaicatweb";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "1.1.4";
}

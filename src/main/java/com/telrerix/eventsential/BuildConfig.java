package com.telrerix.eventsential;

/**
 * Fields from the variant that was assembled by this APK.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telrerix.engagefully.express";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 7200022;
  public static final String VERSION_NAME = "2025.v2.1";
  public static final String FLAVOR = "engagefully";
  public static final boolean USE_ENGAGEFULLY_BRANDING = true;
  public static final boolean REQUIRES_THRIVE_LOGIN = false;
  public static final boolean IS_EXPRESS = true;
  public static final boolean IS_DEBRANDED = false;
  public static final boolean SKIP_WIDGET_ONBOARDING = false;
  public static final String THRIVE_SCHEME = "engagefully-thrive-express";
}

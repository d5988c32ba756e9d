package jaltezo.facebook.lite;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.qh.facebook.lite";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "android5";
  public static final int VERSION_CODE = 20010;
  public static final String VERSION_NAME = "1.2.0";
  public static final boolean VER_5 = true;
  public static final boolean is_pro = false;
}

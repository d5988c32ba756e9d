/*
 * Exposes the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package jaltezo.facebook.lite;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.qh.facebook.lite.permission.C2D_MESSAGE";
  }
}

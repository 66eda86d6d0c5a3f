/*
 * Exposes the app's cloud-to-device messaging permission name as a constant.
 */
package com.dalnonix;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.dalnonix.permission.C2D_MESSAGE";
  }
}

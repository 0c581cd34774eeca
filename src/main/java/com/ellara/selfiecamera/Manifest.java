package com.ellara.selfiecamera;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.ellara.selfiecamera.permission.C2D_MESSAGE";
    /** Allows the application to control the flashlight. */
    public static final String FLASHLIGHT="android.permission.FLASHLIGHT";
  }
}

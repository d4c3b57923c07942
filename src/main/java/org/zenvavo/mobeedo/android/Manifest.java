package org.zenvavo.mobeedo.android;

/**
 * Constant holder for the permission name guarding access to the service API.
 */
public final class Manifest {

  /** Permission text */
  public static final class permission {

    /** String to identify permission for the API */
    public static final String ACCESS_SERVICE = "org.zenvavo.mobeedo.android.permission.ACCESS_SERVICE";
  }
}

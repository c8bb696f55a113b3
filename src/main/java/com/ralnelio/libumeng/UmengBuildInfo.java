/*
 * Fixed build constants for the libumeng library: a release, non-debug build with no flavor,
 * version code -1 and an empty version name.
 */
package com.ralnelio.libumeng;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class UmengBuildInfo {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE = "com.ralnelio.libumeng";
  /** @deprecated Use {@link #LIBRARY_PACKAGE} */
  @Deprecated
  public static final String DEPRECATED_PACKAGE = "com.ralnelio.libumeng";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}

/*
 * Compile-time constants giving a package name, a release build type and a false debug flag.
 */
package app.resource;

public final class EasyFloatConfig {
  public static final String PACKAGE_NAME = "com.lzf.easyfloat";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;
}

/*
 * Exposes a single permission name string as a nested static constant.
 */
package com.fenrivel.base;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.fenrivel.bgbelot.permission.C2D_MESSAGE";
  }
}

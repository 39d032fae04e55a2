/*
 * Holds permission name strings as compile-time constants inside a nested permission class, so
 * other code can refer to each name without repeating its literal text.
 */
package com.telvinor.android;

public final class Manifest {

  public static final class permission {

    public static final java.lang.String C2D_MESSAGE = "ch.foodarena.android.permission.C2D_MESSAGE";

    public static final java.lang.String A4S_READ_DATABASE = "ch.foodarena.android.provider.A4S_READ_DATABASE";

    public static final java.lang.String A4S_WRITE_DATABASE = "ch.foodarena.android.provider.A4S_WRITE_DATABASE";

    public static final java.lang.String A4S_SEND = "ch.foodarena.android.permission.A4S_SEND";

  }
}

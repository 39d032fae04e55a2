/*
 * Supplies SystemClock to Dagger: create() returns one shared factory, and each get() builds a new
 * SystemClock.
 */
package com.telvinor.android.util;

import dagger.internal.Factory;

public final class SystemClock_Factory implements Factory<SystemClock> {
  private static final SystemClock_Factory INSTANCE = new SystemClock_Factory();

  @Override
  public SystemClock get() {
    return new SystemClock();
  }

  public static SystemClock_Factory create() {
    return INSTANCE;
  }
}

/*
 * Stateless Dagger factory: create() returns one shared INSTANCE, and every get() returns a new
 * Tipping.
 */
package com.telvinor.android.repositories.tipping;

import dagger.internal.Factory;

public final class Tipping_Factory implements Factory<Tipping> {
  private static final Tipping_Factory INSTANCE = new Tipping_Factory();

  @Override
  public Tipping get() {
    return new Tipping();
  }

  public static Tipping_Factory create() {
    return INSTANCE;
  }
}

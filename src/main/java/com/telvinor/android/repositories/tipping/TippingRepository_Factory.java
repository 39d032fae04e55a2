/*
 * Stateless Dagger factory for TippingRepository: create() returns one shared INSTANCE, while
 * get() builds a new repository on each call.
 */
package com.telvinor.android.repositories.tipping;

import dagger.internal.Factory;

public final class TippingRepository_Factory implements Factory<TippingRepository> {
  private static final TippingRepository_Factory INSTANCE = new TippingRepository_Factory();

  @Override
  public TippingRepository get() {
    return new TippingRepository();
  }

  public static TippingRepository_Factory create() {
    return INSTANCE;
  }
}

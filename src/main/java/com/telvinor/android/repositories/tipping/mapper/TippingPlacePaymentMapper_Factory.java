/*
 * Dagger factory for TippingPlacePaymentMapper. It has no dependencies, so it keeps one static
 * INSTANCE for create() to return, while get() makes a new mapper each time.
 */
package com.telvinor.android.repositories.tipping.mapper;

import dagger.internal.Factory;

public final class TippingPlacePaymentMapper_Factory implements Factory<TippingPlacePaymentMapper> {
  private static final TippingPlacePaymentMapper_Factory INSTANCE = new TippingPlacePaymentMapper_Factory();

  @Override
  public TippingPlacePaymentMapper get() {
    return new TippingPlacePaymentMapper();
  }

  public static TippingPlacePaymentMapper_Factory create() {
    return INSTANCE;
  }
}

/*
 * Supplies TippingPaymentMethodMapper for Dagger; with no dependencies, one shared factory serves
 * every caller, while get() still builds a fresh mapper each time.
 */
package com.telvinor.android.core.tipping.mapper;

import dagger.internal.Factory;

public final class TippingPaymentMethodMapper_Factory implements Factory<TippingPaymentMethodMapper> {
  private static final TippingPaymentMethodMapper_Factory INSTANCE = new TippingPaymentMethodMapper_Factory();

  @Override
  public TippingPaymentMethodMapper get() {
    return new TippingPaymentMethodMapper();
  }

  public static TippingPaymentMethodMapper_Factory create() {
    return INSTANCE;
  }
}

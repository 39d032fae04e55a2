package com.telvinor.android.repositories.tipping.paymentstatus.mapper;

import dagger.internal.Factory;

public final class TippingPaymentStatusMapper_Factory implements Factory<TippingPaymentStatusMapper> {
  /**
   * One stateless factory is shared, but each get() still creates a separate mapper.
   */
  private static final TippingPaymentStatusMapper_Factory INSTANCE = new TippingPaymentStatusMapper_Factory();

  @Override
  public TippingPaymentStatusMapper get() {
    return new TippingPaymentStatusMapper();
  }

  public static TippingPaymentStatusMapper_Factory create() {
    return INSTANCE;
  }
}

/*
 * Dagger factory for a mapper with no dependencies: create returns one shared factory, and each
 * get builds a new ReadableTippingPaymentsMapper.
 */
package com.telvinor.android.core.tipping.mapper;

import dagger.internal.Factory;

public final class ReadableTippingPaymentsMapper_Factory implements Factory<ReadableTippingPaymentsMapper> {
  private static final ReadableTippingPaymentsMapper_Factory INSTANCE = new ReadableTippingPaymentsMapper_Factory();

  @Override
  public ReadableTippingPaymentsMapper get() {
    return new ReadableTippingPaymentsMapper();
  }

  public static ReadableTippingPaymentsMapper_Factory create() {
    return INSTANCE;
  }
}

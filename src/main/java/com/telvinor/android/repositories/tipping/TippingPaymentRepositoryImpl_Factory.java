/*
 * Dagger factory for TippingPaymentRepositoryImpl: get() takes a RemoteTippingPaymentDataSource
 * from its provider and wraps it in a new repository on every call. The provider's binding decides
 * whether repositories share one data source.
 */
package com.telvinor.android.repositories.tipping;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TippingPaymentRepositoryImpl_Factory implements Factory<TippingPaymentRepositoryImpl> {
  private final Provider<RemoteTippingPaymentDataSource> dataSourceProvider;

  public TippingPaymentRepositoryImpl_Factory(
      Provider<RemoteTippingPaymentDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public TippingPaymentRepositoryImpl get() {
    return new TippingPaymentRepositoryImpl(dataSourceProvider.get());
  }

  public static TippingPaymentRepositoryImpl_Factory create(
      Provider<RemoteTippingPaymentDataSource> dataSourceProvider) {
    return new TippingPaymentRepositoryImpl_Factory(dataSourceProvider);
  }
}

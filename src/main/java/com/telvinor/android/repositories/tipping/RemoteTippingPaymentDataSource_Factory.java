/*
 * Dagger factory that builds a RemoteTippingPaymentDataSource from a FastlyRequestHelper. Each
 * get() builds a new data source and asks the provider for the helper again, so whether helpers
 * are shared depends on the provider's binding, not on this class.
 */
package com.telvinor.android.repositories.tipping;

import com.telvinor.android.repositories.service.fastly.FastlyRequestHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteTippingPaymentDataSource_Factory implements Factory<RemoteTippingPaymentDataSource> {
  private final Provider<FastlyRequestHelper> requestHelperProvider;

  public RemoteTippingPaymentDataSource_Factory(
      Provider<FastlyRequestHelper> requestHelperProvider) {
    this.requestHelperProvider = requestHelperProvider;
  }

  @Override
  public RemoteTippingPaymentDataSource get() {
    return new RemoteTippingPaymentDataSource(requestHelperProvider.get());
  }

  public static RemoteTippingPaymentDataSource_Factory create(
      Provider<FastlyRequestHelper> requestHelperProvider) {
    return new RemoteTippingPaymentDataSource_Factory(requestHelperProvider);
  }
}

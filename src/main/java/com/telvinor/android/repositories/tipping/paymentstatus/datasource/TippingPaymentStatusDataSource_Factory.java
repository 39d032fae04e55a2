/*
 * Dagger factory that builds a TippingPaymentStatusDataSource around a RequestHelper taken from
 * the injected provider.
 */
package com.telvinor.android.repositories.tipping.paymentstatus.datasource;

import com.telvinor.android.repositories.shared.request.RequestHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TippingPaymentStatusDataSource_Factory implements Factory<TippingPaymentStatusDataSource> {
  /**
   * Stored without being invoked, so no RequestHelper is looked up until get() runs.
   */
  private final Provider<RequestHelper> requestHelperProvider;

  public TippingPaymentStatusDataSource_Factory(Provider<RequestHelper> requestHelperProvider) {
    this.requestHelperProvider = requestHelperProvider;
  }

  @Override
  public TippingPaymentStatusDataSource get() {
    // This RequestHelper comes from repositories.shared.request, not the abstract class in
    // com.telvinor.android.requests; each call builds a new data source.
    return new TippingPaymentStatusDataSource(requestHelperProvider.get());
  }

  /**
   * Returns a new factory on each call, unlike the stateless factories, which share a single
   * instance.
   */
  public static TippingPaymentStatusDataSource_Factory create(
      Provider<RequestHelper> requestHelperProvider) {
    return new TippingPaymentStatusDataSource_Factory(requestHelperProvider);
  }
}

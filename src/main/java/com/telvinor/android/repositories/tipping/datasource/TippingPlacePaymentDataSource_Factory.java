package com.telvinor.android.repositories.tipping.datasource;

import com.telvinor.android.repositories.shared.request.RequestHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TippingPlacePaymentDataSource_Factory implements Factory<TippingPlacePaymentDataSource> {
  private final Provider<RequestHelper> requestHelperProvider;

  public TippingPlacePaymentDataSource_Factory(Provider<RequestHelper> requestHelperProvider) {
    this.requestHelperProvider = requestHelperProvider;
  }

  @Override
  public TippingPlacePaymentDataSource get() {
    // This RequestHelper comes from the shared request package, not com.telvinor.android.requests,
    // and is fetched anew for each data source built.
    return new TippingPlacePaymentDataSource(requestHelperProvider.get());
  }

  public static TippingPlacePaymentDataSource_Factory create(
      Provider<RequestHelper> requestHelperProvider) {
    return new TippingPlacePaymentDataSource_Factory(requestHelperProvider);
  }
}

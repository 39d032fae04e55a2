/*
 * Lets Dagger build PlaceTippingPaymentRemoteRepository: the factory keeps only the provider and
 * asks it for the data source each time get() runs, not when the factory is made.
 */
package com.telvinor.android.repositories.tipping;

import com.telvinor.android.repositories.tipping.datasource.TippingPlacePaymentDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaceTippingPaymentRemoteRepository_Factory implements Factory<PlaceTippingPaymentRemoteRepository> {
  private final Provider<TippingPlacePaymentDataSource> dataSourceProvider;

  public PlaceTippingPaymentRemoteRepository_Factory(
      Provider<TippingPlacePaymentDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public PlaceTippingPaymentRemoteRepository get() {
    // Each call builds a new repository and asks the provider again.
    return new PlaceTippingPaymentRemoteRepository(dataSourceProvider.get());
  }

  public static PlaceTippingPaymentRemoteRepository_Factory create(
      Provider<TippingPlacePaymentDataSource> dataSourceProvider) {
    return new PlaceTippingPaymentRemoteRepository_Factory(dataSourceProvider);
  }
}

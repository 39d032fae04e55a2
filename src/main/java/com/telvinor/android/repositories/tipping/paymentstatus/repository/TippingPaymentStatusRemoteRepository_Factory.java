/*
 * Lets Dagger build TippingPaymentStatusRemoteRepository. The provider is stored, not resolved, so
 * the data source is looked up only inside get().
 */
package com.telvinor.android.repositories.tipping.paymentstatus.repository;

import com.telvinor.android.repositories.tipping.paymentstatus.datasource.TippingPaymentStatusDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TippingPaymentStatusRemoteRepository_Factory implements Factory<TippingPaymentStatusRemoteRepository> {
  private final Provider<TippingPaymentStatusDataSource> dataSourceProvider;

  public TippingPaymentStatusRemoteRepository_Factory(
      Provider<TippingPaymentStatusDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public TippingPaymentStatusRemoteRepository get() {
    // A new repository per call, each built with whatever the provider returns at that moment.
    return new TippingPaymentStatusRemoteRepository(dataSourceProvider.get());
  }

  /**
   * Does the same as the constructor and runs no lookup of its own.
   */
  public static TippingPaymentStatusRemoteRepository_Factory create(
      Provider<TippingPaymentStatusDataSource> dataSourceProvider) {
    return new TippingPaymentStatusRemoteRepository_Factory(dataSourceProvider);
  }
}

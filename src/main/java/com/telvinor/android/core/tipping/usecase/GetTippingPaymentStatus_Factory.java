/*
 * Supplies GetTippingPaymentStatus for Dagger by pairing a payment-status repository with a mapper
 * from the same repository package. get() resolves both providers on each call and passes them to
 * a new use case, repository first.
 */
package com.telvinor.android.core.tipping.usecase;

import com.telvinor.android.repositories.tipping.paymentstatus.mapper.TippingPaymentStatusMapper;
import com.telvinor.android.repositories.tipping.paymentstatus.repository.TippingPaymentStatusRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetTippingPaymentStatus_Factory implements Factory<GetTippingPaymentStatus> {
  private final Provider<TippingPaymentStatusRepository> tippingPaymentStatusRepositoryProvider;

  /**
   * Only the provider is kept, and a mapper is requested from it on every get(), so whether
   * mappers are shared depends on how that provider is bound.
   */
  private final Provider<TippingPaymentStatusMapper> mapperProvider;

  public GetTippingPaymentStatus_Factory(
      Provider<TippingPaymentStatusRepository> tippingPaymentStatusRepositoryProvider,
      Provider<TippingPaymentStatusMapper> mapperProvider) {
    this.tippingPaymentStatusRepositoryProvider = tippingPaymentStatusRepositoryProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public GetTippingPaymentStatus get() {
    return new GetTippingPaymentStatus(tippingPaymentStatusRepositoryProvider.get(), mapperProvider.get());
  }

  public static GetTippingPaymentStatus_Factory create(
      Provider<TippingPaymentStatusRepository> tippingPaymentStatusRepositoryProvider,
      Provider<TippingPaymentStatusMapper> mapperProvider) {
    // Plain static wrapper around the constructor, with no caching.
    return new GetTippingPaymentStatus_Factory(tippingPaymentStatusRepositoryProvider, mapperProvider);
  }
}

/*
 * Dagger factory for GetTippingPercentages that keeps one TippingRepository provider; each get()
 * resolves it and wraps the result in a new use case, and create() simply calls the constructor.
 */
package com.telvinor.android.core.tipping.usecase;

import com.telvinor.android.repositories.tipping.TippingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetTippingPercentages_Factory implements Factory<GetTippingPercentages> {
  private final Provider<TippingRepository> tippingRepositoryProvider;

  public GetTippingPercentages_Factory(Provider<TippingRepository> tippingRepositoryProvider) {
    this.tippingRepositoryProvider = tippingRepositoryProvider;
  }

  @Override
  public GetTippingPercentages get() {
    // No result is cached, so two get() calls give two distinct use case objects.
    return new GetTippingPercentages(tippingRepositoryProvider.get());
  }

  public static GetTippingPercentages_Factory create(
      Provider<TippingRepository> tippingRepositoryProvider) {
    return new GetTippingPercentages_Factory(tippingRepositoryProvider);
  }
}

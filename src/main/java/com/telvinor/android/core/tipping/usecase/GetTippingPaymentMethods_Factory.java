/*
 * Builds GetTippingPaymentMethods for Dagger from a country repository, a tipping payment
 * repository and a TippingPaymentMethodMapper; each is held as a Provider and resolved anew on
 * every get().
 */
package com.telvinor.android.core.tipping.usecase;

import com.telvinor.android.core.tipping.mapper.TippingPaymentMethodMapper;
import com.telvinor.android.repositories.config.country.CountryRepository;
import com.telvinor.android.repositories.tipping.TippingPaymentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetTippingPaymentMethods_Factory implements Factory<GetTippingPaymentMethods> {
  private final Provider<CountryRepository> countryRepositoryProvider;

  private final Provider<TippingPaymentRepository> tippingPaymentRepositoryProvider;

  /**
   * When this provider is TippingPaymentMethodMapper_Factory, each get() here also creates a new
   * mapper, because that factory's get() constructs one per call.
   */
  private final Provider<TippingPaymentMethodMapper> mapperProvider;

  public GetTippingPaymentMethods_Factory(Provider<CountryRepository> countryRepositoryProvider,
      Provider<TippingPaymentRepository> tippingPaymentRepositoryProvider,
      Provider<TippingPaymentMethodMapper> mapperProvider) {
    this.countryRepositoryProvider = countryRepositoryProvider;
    this.tippingPaymentRepositoryProvider = tippingPaymentRepositoryProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public GetTippingPaymentMethods get() {
    // Providers are called left to right before construction, so a failing country lookup prevents
    // the other two from being resolved.
    return new GetTippingPaymentMethods(countryRepositoryProvider.get(), tippingPaymentRepositoryProvider.get(), mapperProvider.get());
  }

  public static GetTippingPaymentMethods_Factory create(
      Provider<CountryRepository> countryRepositoryProvider,
      Provider<TippingPaymentRepository> tippingPaymentRepositoryProvider,
      Provider<TippingPaymentMethodMapper> mapperProvider) {
    return new GetTippingPaymentMethods_Factory(countryRepositoryProvider, tippingPaymentRepositoryProvider, mapperProvider);
  }
}

/*
 * Builds PlaceTipPayment instances from five providers: the tipping payment repository, user
 * repository, client ids repository, country repository and a payment mapper. The providers are
 * fixed at construction, through the constructor or the static create method, and each get()
 * resolves all five once, in that order, before passing them to a new PlaceTipPayment. No results
 * are cached here, so every call yields a separate use case.
 */
package com.telvinor.android.usecase;

import com.telvinor.android.repositories.config.country.CountryRepository;
import com.telvinor.android.repositories.tipping.PlaceTippingPaymentRepository;
import com.telvinor.android.repositories.tipping.mapper.TippingPlacePaymentMapper;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaceTipPayment_Factory implements Factory<PlaceTipPayment> {
  /**
   * All five provider fields are final and are only read inside get().
   */
  private final Provider<PlaceTippingPaymentRepository> placeTippingPaymentRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<CountryRepository> countryRepositoryProvider;

  private final Provider<TippingPlacePaymentMapper> mapperProvider;

  /**
   * Assigns the providers without resolving or checking them, so a null provider only fails when
   * get() reaches it.
   */
  public PlaceTipPayment_Factory(
      Provider<PlaceTippingPaymentRepository> placeTippingPaymentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<CountryRepository> countryRepositoryProvider,
      Provider<TippingPlacePaymentMapper> mapperProvider) {
    this.placeTippingPaymentRepositoryProvider = placeTippingPaymentRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.countryRepositoryProvider = countryRepositoryProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public PlaceTipPayment get() {
    // If any provider throws, the ones after it are not called and no PlaceTipPayment is returned;
    // for example a failing country repository provider leaves the mapper provider untouched.
    return new PlaceTipPayment(placeTippingPaymentRepositoryProvider.get(), userRepositoryProvider.get(), clientIdsRepositoryProvider.get(), countryRepositoryProvider.get(), mapperProvider.get());
  }

  /**
   * Mirrors the constructor's parameter list exactly; the five parameter types all differ, so
   * passing arguments in the wrong order fails to compile.
   */
  public static PlaceTipPayment_Factory create(
      Provider<PlaceTippingPaymentRepository> placeTippingPaymentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<CountryRepository> countryRepositoryProvider,
      Provider<TippingPlacePaymentMapper> mapperProvider) {
    return new PlaceTipPayment_Factory(placeTippingPaymentRepositoryProvider, userRepositoryProvider, clientIdsRepositoryProvider, countryRepositoryProvider, mapperProvider);
  }
}

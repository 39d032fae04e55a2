/*
 * Supplies GetTippingAvailability for Dagger by combining five repository providers with a Tipping
 * provider. Construction only records the providers, and get() resolves all six in declared order
 * on every call, passing them straight into a new use case. SuccessPageViewModel_Factory requests
 * this same use case type through a provider of its own.
 */
package com.telvinor.android.core.tipping.usecase;

import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.orderdetails.OrderDetailsRepository;
import com.telvinor.android.repositories.restaurant.RestaurantRepository;
import com.telvinor.android.repositories.tipping.Tipping;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetTippingAvailability_Factory implements Factory<GetTippingAvailability> {
  /**
   * Held as providers so each get() pulls fresh values; the factory keeps no resolved state
   * between calls.
   */
  private final Provider<OrderDetailsRepository> orderDetailsRepositoryProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<RestaurantRepository> restaurantRepositoryProvider;

  private final Provider<Tipping> tippingProvider;

  public GetTippingAvailability_Factory(
      Provider<OrderDetailsRepository> orderDetailsRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<Tipping> tippingProvider) {
    this.orderDetailsRepositoryProvider = orderDetailsRepositoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.restaurantRepositoryProvider = restaurantRepositoryProvider;
    this.tippingProvider = tippingProvider;
  }

  @Override
  public GetTippingAvailability get() {
    // This use case takes ConfigRepository and Tipping but not LanguageRepository or
    // CountryRepository, unlike the distribution-policy factory; the argument order follows this
    // use case's own constructor.
    return new GetTippingAvailability(orderDetailsRepositoryProvider.get(), configRepositoryProvider.get(), clientIdsRepositoryProvider.get(), userRepositoryProvider.get(), restaurantRepositoryProvider.get(), tippingProvider.get());
  }

  /**
   * Returns a new, independent factory on every call; there is no shared instance as in
   * TippingPaymentMethodMapper_Factory, because this factory carries providers.
   */
  public static GetTippingAvailability_Factory create(
      Provider<OrderDetailsRepository> orderDetailsRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<Tipping> tippingProvider) {
    return new GetTippingAvailability_Factory(orderDetailsRepositoryProvider, configRepositoryProvider, clientIdsRepositoryProvider, userRepositoryProvider, restaurantRepositoryProvider, tippingProvider);
  }
}

/*
 * Dagger factory that builds a new RestaurantsViewModel on every get call. It passes one value
 * from each of its three providers, in constructor order: config repository, restaurant list
 * repository and coroutine context provider. Whether those values are shared depends on how the
 * providers are scoped. create is a static shorthand for the constructor.
 */
package com.telvinor.android.core.restaurants;

import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.restaurant.RestaurantListRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestaurantsViewModel_Factory implements Factory<RestaurantsViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<RestaurantListRepository> restaurantListRepositoryProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  public RestaurantsViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<RestaurantListRepository> restaurantListRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.restaurantListRepositoryProvider = restaurantListRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public RestaurantsViewModel get() {
    // The providers are queried only here, not in the constructor, so each get call asks all three
    // again.
    return new RestaurantsViewModel(configRepositoryProvider.get(), restaurantListRepositoryProvider.get(), dispatchersProvider.get());
  }

  public static RestaurantsViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<RestaurantListRepository> restaurantListRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    return new RestaurantsViewModel_Factory(configRepositoryProvider, restaurantListRepositoryProvider, dispatchersProvider);
  }
}

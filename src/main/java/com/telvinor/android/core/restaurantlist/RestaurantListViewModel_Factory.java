/*
 * Creates RestaurantListViewModel objects on demand for Dagger from the config, restaurant list,
 * location history and favorite repositories plus a coroutine context provider. The constructor
 * and create only store the five providers, and get() resolves them once per requested view model.
 */
package com.telvinor.android.core.restaurantlist;

import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.favorite.FavoriteRepository;
import com.telvinor.android.repositories.locationhistory.LocationHistoryRepository;
import com.telvinor.android.repositories.restaurant.RestaurantListRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestaurantListViewModel_Factory implements Factory<RestaurantListViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<RestaurantListRepository> restaurantsRepositoryProvider;

  private final Provider<LocationHistoryRepository> historyRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  public RestaurantListViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<RestaurantListRepository> restaurantsRepositoryProvider,
      Provider<LocationHistoryRepository> historyRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.restaurantsRepositoryProvider = restaurantsRepositoryProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public RestaurantListViewModel get() {
    // Resolves all five providers, each time the method is called, in the order the view model
    // constructor expects. The returned object is not cached here, so any reuse of a view model is
    // left to the caller. If a provider throws, the exception passes straight out and no view
    // model is returned.
    return new RestaurantListViewModel(configRepositoryProvider.get(), restaurantsRepositoryProvider.get(), historyRepositoryProvider.get(), favoriteRepositoryProvider.get(), dispatchersProvider.get());
  }

  public static RestaurantListViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<RestaurantListRepository> restaurantsRepositoryProvider,
      Provider<LocationHistoryRepository> historyRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    // No provider is invoked here, so building the factory resolves nothing.
    return new RestaurantListViewModel_Factory(configRepositoryProvider, restaurantsRepositoryProvider, historyRepositoryProvider, favoriteRepositoryProvider, dispatchersProvider);
  }
}

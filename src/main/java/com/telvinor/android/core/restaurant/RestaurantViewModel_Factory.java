/*
 * Supplies RestaurantViewModel instances through Dagger's Factory interface. It stores providers
 * for the config, restaurant and menu repositories and the coroutine context, and pulls a value
 * from each only when get() runs.
 */
package com.telvinor.android.core.restaurant;

import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.menu.MenuRepository;
import com.telvinor.android.repositories.restaurant.RestaurantRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestaurantViewModel_Factory implements Factory<RestaurantViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<RestaurantRepository> restaurantRepositoryProvider;

  private final Provider<MenuRepository> menuRepositoryProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  public RestaurantViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<MenuRepository> menuRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.restaurantRepositoryProvider = restaurantRepositoryProvider;
    this.menuRepositoryProvider = menuRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public RestaurantViewModel get() {
    // A new view model is built on every call, with the providers read in constructor order:
    // config, restaurant, menu, dispatchers. Swapping two providers of different types would not
    // compile, but this order still has to follow any change to the constructor.
    return new RestaurantViewModel(configRepositoryProvider.get(), restaurantRepositoryProvider.get(), menuRepositoryProvider.get(), dispatchersProvider.get());
  }

  public static RestaurantViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<MenuRepository> menuRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    // Only stores the providers without calling them, so no dependency is resolved until get().
    return new RestaurantViewModel_Factory(configRepositoryProvider, restaurantRepositoryProvider, menuRepositoryProvider, dispatchersProvider);
  }
}

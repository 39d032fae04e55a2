/*
 * Dagger factory that builds a BasketViewModel from six providers. The providers are stored as
 * given and only asked for values inside get. Each get call therefore constructs a new view model
 * from whatever instances the providers return at that moment.
 */
package com.telvinor.android.activity.basket;

import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.menu.MenuRepository;
import com.telvinor.android.repositories.restaurant.RestaurantListRepository;
import com.telvinor.android.repositories.time.ServerTimeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BasketViewModel_Factory implements Factory<BasketViewModel> {
  /**
   * Each provider feeds one constructor argument, and get passes them in this field order.
   */
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<MenuRepository> menuRepositoryProvider;

  private final Provider<RestaurantListRepository> restaurantListRepositoryProvider;

  private final Provider<ServerTimeRepository> serverTimeRepositoryProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public BasketViewModel_Factory(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<MenuRepository> menuRepositoryProvider,
      Provider<RestaurantListRepository> restaurantListRepositoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.menuRepositoryProvider = menuRepositoryProvider;
    this.restaurantListRepositoryProvider = restaurantListRepositoryProvider;
    this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public BasketViewModel get() {
    // Argument order must match BasketViewModel's constructor: config, menu, restaurant list,
    // server time, dispatchers, tracking.
    return new BasketViewModel(configRepositoryProvider.get(), menuRepositoryProvider.get(), restaurantListRepositoryProvider.get(), serverTimeRepositoryProvider.get(), dispatchersProvider.get(), trackingManagerProvider.get());
  }

  /**
   * Static factory with the same parameter order as the constructor.
   */
  public static BasketViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<MenuRepository> menuRepositoryProvider,
      Provider<RestaurantListRepository> restaurantListRepositoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new BasketViewModel_Factory(configRepositoryProvider, menuRepositoryProvider, restaurantListRepositoryProvider, serverTimeRepositoryProvider, dispatchersProvider, trackingManagerProvider);
  }
}

/*
 * Creates GetMenuAndRestaurant instances from a menu, restaurant, server time and config
 * repository, each taken from a provider captured at construction. Each get() resolves the four
 * providers left to right and hands the results to a new use case object, so two calls never
 * return the same instance, though they may share repositories if the providers return shared
 * objects.
 */
package com.telvinor.android.usecase;

import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.menu.MenuRepository;
import com.telvinor.android.repositories.restaurant.RestaurantRepository;
import com.telvinor.android.repositories.time.ServerTimeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetMenuAndRestaurant_Factory implements Factory<GetMenuAndRestaurant> {
  private final Provider<MenuRepository> menuRepositoryProvider;

  private final Provider<RestaurantRepository> restaurantRepositoryProvider;

  private final Provider<ServerTimeRepository> serverTimeRepositoryProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  /**
   * Keeps the providers unresolved; lookups wait until get(), so the repositories need not exist
   * when this factory is built.
   */
  public GetMenuAndRestaurant_Factory(Provider<MenuRepository> menuRepositoryProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    this.menuRepositoryProvider = menuRepositoryProvider;
    this.restaurantRepositoryProvider = restaurantRepositoryProvider;
    this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public GetMenuAndRestaurant get() {
    // If the server time provider throws, the config provider is never called and no use case is
    // returned.
    return new GetMenuAndRestaurant(menuRepositoryProvider.get(), restaurantRepositoryProvider.get(), serverTimeRepositoryProvider.get(), configRepositoryProvider.get());
  }

  /**
   * Static counterpart to the constructor taking the same four providers in the same order.
   */
  public static GetMenuAndRestaurant_Factory create(
      Provider<MenuRepository> menuRepositoryProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    return new GetMenuAndRestaurant_Factory(menuRepositoryProvider, restaurantRepositoryProvider, serverTimeRepositoryProvider, configRepositoryProvider);
  }
}

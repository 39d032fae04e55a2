/*
 * Produces MenuViewModel for Dagger from six Providers: configuration, the GetImpressum and
 * GetMenuAndRestaurant use cases, the restaurant and server-time repositories, and coroutine
 * dispatchers. The constructor and create() only store the providers. get() resolves them
 * together, once per view model built.
 */
package com.telvinor.android.core.menu;

import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.restaurant.RestaurantRepository;
import com.telvinor.android.repositories.time.ServerTimeRepository;
import com.telvinor.android.usecase.GetImpressum;
import com.telvinor.android.usecase.GetMenuAndRestaurant;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MenuViewModel_Factory implements Factory<MenuViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<GetImpressum> getImpressumProvider;

  private final Provider<GetMenuAndRestaurant> getMenuAndRestaurantProvider;

  private final Provider<RestaurantRepository> restaurantRepositoryProvider;

  private final Provider<ServerTimeRepository> serverTimeRepositoryProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  /**
   * Performs no lookups, so creating the factory does not trigger creation of any repository, use
   * case or dispatcher.
   */
  public MenuViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GetImpressum> getImpressumProvider,
      Provider<GetMenuAndRestaurant> getMenuAndRestaurantProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.getImpressumProvider = getImpressumProvider;
    this.getMenuAndRestaurantProvider = getMenuAndRestaurantProvider;
    this.restaurantRepositoryProvider = restaurantRepositoryProvider;
    this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public MenuViewModel get() {
    // All six arguments are resolved at this point in constructor order. A failing provider aborts
    // the build before MenuViewModel exists. Unlike AddressSearchViewModel, no field injection
    // follows, so the constructor alone supplies every dependency.
    return new MenuViewModel(configRepositoryProvider.get(), getImpressumProvider.get(), getMenuAndRestaurantProvider.get(), restaurantRepositoryProvider.get(), serverTimeRepositoryProvider.get(), dispatchersProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor. Its parameter order must stay aligned with
   * the fields, with get(), and with MenuViewModel's constructor.
   */
  public static MenuViewModel_Factory create(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GetImpressum> getImpressumProvider,
      Provider<GetMenuAndRestaurant> getMenuAndRestaurantProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    return new MenuViewModel_Factory(configRepositoryProvider, getImpressumProvider, getMenuAndRestaurantProvider, restaurantRepositoryProvider, serverTimeRepositoryProvider, dispatchersProvider);
  }
}

/*
 * Gives Dagger a way to build RestaurantsSearchViewModel from just two dependencies, the config
 * repository and the coroutine context provider, read from their providers on each get() call.
 */
package com.telvinor.android.core.restaurants;

import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestaurantsSearchViewModel_Factory implements Factory<RestaurantsSearchViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  public RestaurantsSearchViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public RestaurantsSearchViewModel get() {
    // Every call yields a fresh view model, with the config repository first and the dispatchers
    // second to match the constructor.
    return new RestaurantsSearchViewModel(configRepositoryProvider.get(), dispatchersProvider.get());
  }

  public static RestaurantsSearchViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    return new RestaurantsSearchViewModel_Factory(configRepositoryProvider, dispatchersProvider);
  }
}

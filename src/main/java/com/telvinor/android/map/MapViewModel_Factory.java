/*
 * Creates a MapViewModel from a ConfigRepository and a CoroutineContextProvider, holding one
 * provider for each. Each get asks both providers for a value and calls the MapViewModel
 * constructor directly, so every call yields a new view model. create is the static way to build
 * the factory.
 */
package com.telvinor.android.map;

import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MapViewModel_Factory implements Factory<MapViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  public MapViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public MapViewModel get() {
    return new MapViewModel(configRepositoryProvider.get(), dispatchersProvider.get());
  }

  public static MapViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    return new MapViewModel_Factory(configRepositoryProvider, dispatchersProvider);
  }
}

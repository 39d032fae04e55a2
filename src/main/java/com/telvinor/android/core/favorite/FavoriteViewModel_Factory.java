/*
 * Builds FavoriteViewModel instances for the Dagger object graph. One javax.inject Provider is
 * held per constructor argument, and all three are resolved only when get() runs. Nothing is
 * resolved at construction, so a failing provider surfaces from get(), not from create().
 */
package com.telvinor.android.core.favorite;

import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.favorite.FavoriteRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoriteViewModel_Factory implements Factory<FavoriteViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  public FavoriteViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  @Override
  public FavoriteViewModel get() {
    // Providers are asked in constructor-parameter order: config, dispatchers, favorites. Each
    // call builds a new view model; whether the dependencies are shared depends on each provider's
    // binding.
    return new FavoriteViewModel(configRepositoryProvider.get(), dispatchersProvider.get(), favoriteRepositoryProvider.get());
  }

  public static FavoriteViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    return new FavoriteViewModel_Factory(configRepositoryProvider, dispatchersProvider, favoriteRepositoryProvider);
  }
}

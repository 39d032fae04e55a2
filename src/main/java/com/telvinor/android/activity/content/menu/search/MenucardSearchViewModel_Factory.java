/*
 * Supplies MenucardSearchViewModel instances for Dagger. Each get() call builds a new view model
 * from the current config repository and coroutine-context provider. Because get() always returns
 * a fresh object, the view model's lifetime is decided by whatever code calls this factory, not by
 * the factory.
 */
package com.telvinor.android.activity.content.menu.search;

import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MenucardSearchViewModel_Factory implements Factory<MenucardSearchViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  public MenucardSearchViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public MenucardSearchViewModel get() {
    // The constructor takes the config repository first and the dispatcher source second; if the
    // view model's constructor changes, this call and the two providers must change with it.
    return new MenucardSearchViewModel(configRepositoryProvider.get(), dispatchersProvider.get());
  }

  public static MenucardSearchViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    return new MenucardSearchViewModel_Factory(configRepositoryProvider, dispatchersProvider);
  }
}

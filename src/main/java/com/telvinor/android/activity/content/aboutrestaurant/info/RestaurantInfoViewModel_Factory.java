/*
 * Builds a new RestaurantInfoViewModel on each get() call. It passes the constructor the config
 * repository, the coroutine context provider and the GetImpressum use case, in that order, each
 * pulled fresh from its Provider.
 */
package com.telvinor.android.activity.content.aboutrestaurant.info;

import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.usecase.GetImpressum;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestaurantInfoViewModel_Factory implements Factory<RestaurantInfoViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  private final Provider<GetImpressum> getImpressumProvider;

  public RestaurantInfoViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<GetImpressum> getImpressumProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.getImpressumProvider = getImpressumProvider;
  }

  @Override
  public RestaurantInfoViewModel get() {
    return new RestaurantInfoViewModel(configRepositoryProvider.get(), dispatchersProvider.get(), getImpressumProvider.get());
  }

  /**
   * Wraps the three providers without calling them; they are first used when get() runs.
   */
  public static RestaurantInfoViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<GetImpressum> getImpressumProvider) {
    return new RestaurantInfoViewModel_Factory(configRepositoryProvider, dispatchersProvider, getImpressumProvider);
  }
}

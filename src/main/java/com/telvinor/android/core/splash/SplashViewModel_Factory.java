/*
 * Builds SplashViewModel in two stages: four dependencies go through its constructor, then the
 * client IDs and user repositories are written into its fields through
 * SplashViewModel_MembersInjector. get() runs both stages on each call, and newSplashViewModel
 * exposes the constructor stage alone so it can be called without providers. The constructor and
 * create only store the six providers.
 */
package com.telvinor.android.core.splash;

import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.locationhistory.LocationHistoryRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<LocationHistoryRepository> locationHistoryRepositoryProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<ClientIdsRepository> clientRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public SplashViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<LocationHistoryRepository> locationHistoryRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ClientIdsRepository> clientRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.locationHistoryRepositoryProvider = locationHistoryRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    // Stage one: the constructor receives config, location history, dispatchers and tracking
    // manager. The client and user repositories are not passed in here, so code in the
    // SplashViewModel constructor cannot rely on them having been injected yet.
    SplashViewModel instance = newSplashViewModel(configRepositoryProvider.get(), locationHistoryRepositoryProvider.get(), dispatchersProvider.get(), trackingManagerProvider.get());
    // Field injection has to follow construction because it needs the instance. The client
    // repository is set before the user repository, and both providers are read only after the
    // constructor has returned.
    SplashViewModel_MembersInjector.injectClientRepository(instance, clientRepositoryProvider.get());
    SplashViewModel_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    // The instance is returned only after both fields are set. If either provider throws, the
    // half-injected view model is dropped.
    return instance;
  }

  public static SplashViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<LocationHistoryRepository> locationHistoryRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ClientIdsRepository> clientRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new SplashViewModel_Factory(configRepositoryProvider, locationHistoryRepositoryProvider, dispatchersProvider, trackingManagerProvider, clientRepositoryProvider, userRepositoryProvider);
  }

  public static SplashViewModel newSplashViewModel(ConfigRepository configRepository,
      LocationHistoryRepository locationHistoryRepository, CoroutineContextProvider dispatchers,
      TrackingManager trackingManager) {
    return new SplashViewModel(configRepository, locationHistoryRepository, dispatchers, trackingManager);
  }
}

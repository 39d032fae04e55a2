/*
 * Builds LoginVerificationViewModel instances for Dagger. The constructor and create only keep six
 * providers. Each get call then asks every provider once and passes the six results to the view
 * model's constructor in a fixed order. No instance is cached, so two get calls return two
 * separate view models. Whether their dependencies are shared depends on the providers, not on
 * this class.
 */
package com.telvinor.android.activity.sidebar;

import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.user.UserRepository;
import com.telvinor.android.usecase.AuthenticateUser;
import com.telvinor.android.util.SystemClock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginVerificationViewModel_Factory implements Factory<LoginVerificationViewModel> {
  private final Provider<SystemClock> systemClockProvider;

  private final Provider<AuthenticateUser> authenticateUserProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  public LoginVerificationViewModel_Factory(Provider<SystemClock> systemClockProvider,
      Provider<AuthenticateUser> authenticateUserProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    this.systemClockProvider = systemClockProvider;
    this.authenticateUserProvider = authenticateUserProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  /**
   * The arguments are passed in this order: clock, authenticate use case, user repository,
   * tracking manager, config repository, dispatchers. This order must match the view model's
   * constructor. A provider that throws stops construction, and no view model is returned.
   */
  @Override
  public LoginVerificationViewModel get() {
    return new LoginVerificationViewModel(systemClockProvider.get(), authenticateUserProvider.get(), userRepositoryProvider.get(), trackingManagerProvider.get(), configRepositoryProvider.get(), dispatchersProvider.get());
  }

  /**
   * Returns a new factory that wraps the given providers. No provider is called here, so any
   * failure inside a provider shows up only on the first get.
   */
  public static LoginVerificationViewModel_Factory create(
      Provider<SystemClock> systemClockProvider,
      Provider<AuthenticateUser> authenticateUserProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    return new LoginVerificationViewModel_Factory(systemClockProvider, authenticateUserProvider, userRepositoryProvider, trackingManagerProvider, configRepositoryProvider, dispatchersProvider);
  }
}

/*
 * Supplies LoginViewModel instances to Dagger by holding one Provider per constructor dependency
 * and resolving all seven only when get is called. The constructor and create just store the
 * providers and fetch nothing while the graph is wired, so building the factory does not create
 * the authentication use case, repositories or tracking objects. Each get call builds a new view
 * model.
 */
package com.telvinor.android.activity.sidebar.login;

import com.telvinor.android.activity.content.AnalyticsReferralConverter;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.user.UserRepository;
import com.telvinor.android.usecase.AuthenticateUser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AuthenticateUser> authenticateUserProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  private final Provider<AnalyticsReferralConverter> analyticsReferralConverterProvider;

  /**
   * Keeps each provider as given, with no null check, so a null provider only shows up as an
   * exception when get runs.
   */
  public LoginViewModel_Factory(Provider<AuthenticateUser> authenticateUserProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<AnalyticsReferralConverter> analyticsReferralConverterProvider) {
    this.authenticateUserProvider = authenticateUserProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.loginTypeMapperProvider = loginTypeMapperProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.analyticsReferralConverterProvider = analyticsReferralConverterProvider;
  }

  @Override
  public LoginViewModel get() {
    // Calls each provider's get in argument order, from the authentication use case to the
    // referral converter, and passes the results straight into the constructor. This argument
    // order must match LoginViewModel's parameter order.
    return new LoginViewModel(authenticateUserProvider.get(), trackingManagerProvider.get(), userRepositoryProvider.get(), loginTypeMapperProvider.get(), configRepositoryProvider.get(), dispatchersProvider.get(), analyticsReferralConverterProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AuthenticateUser> authenticateUserProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<AnalyticsReferralConverter> analyticsReferralConverterProvider) {
    // Static entry point with the same effect as the constructor. It makes a new factory on every
    // call, unlike the shared instance returned by the mapper factory.
    return new LoginViewModel_Factory(authenticateUserProvider, trackingManagerProvider, userRepositoryProvider, loginTypeMapperProvider, configRepositoryProvider, dispatchersProvider, analyticsReferralConverterProvider);
  }
}

/*
 * Produces the TrackingManager by passing six collaborators to
 * TrackingManagerModule.provideTrackingManager. They are the AnalyticsProxy, a FacebookTracker,
 * the TakeawayConfiguration and the country, user and client-id repositories. Each collaborator
 * sits behind its own provider, so building this factory resolves nothing and all the work happens
 * in get(). proxyProvideTrackingManager runs the same module call on instances the caller
 * supplies, and both paths reject a null result.
 */
package com.telvinor.android.di.modules.analytics;

import com.telvinor.android.analytics.AnalyticsProxy;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.analytics.facebook.FacebookTracker;
import com.telvinor.android.repositories.config.country.CountryRepository;
import com.telvinor.android.repositories.shared.model.TakeawayConfiguration;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingManagerModule_ProvideTrackingManagerFactory implements Factory<TrackingManager> {
  private final TrackingManagerModule module;

  /**
   * Typed AnalyticsProxy, the same type TrackingManagerModule_ProvideProcessAnalyticalDataFactory
   * produces. Which provider is actually passed in is decided by whoever calls the constructor.
   */
  private final Provider<AnalyticsProxy> analyticsProxyProvider;

  private final Provider<FacebookTracker> facebookTrackerProvider;

  /**
   * Named appConfig but typed TakeawayConfiguration, the type
   * ApplicationModule_ProvideTakeawayConfigurationFactory supplies.
   */
  private final Provider<TakeawayConfiguration> appConfigProvider;

  private final Provider<CountryRepository> countryRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  public TrackingManagerModule_ProvideTrackingManagerFactory(TrackingManagerModule module,
      Provider<AnalyticsProxy> analyticsProxyProvider,
      Provider<FacebookTracker> facebookTrackerProvider,
      Provider<TakeawayConfiguration> appConfigProvider,
      Provider<CountryRepository> countryRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider) {
    this.module = module;
    this.analyticsProxyProvider = analyticsProxyProvider;
    this.facebookTrackerProvider = facebookTrackerProvider;
    this.appConfigProvider = appConfigProvider;
    this.countryRepositoryProvider = countryRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
  }

  @Override
  public TrackingManager get() {
    // All six providers are resolved left to right before the module runs. For example, if the
    // country repository provider throws, the user and client-id providers are never asked. The
    // module method is invoked again on every get().
    return Preconditions.checkNotNull(module.provideTrackingManager(analyticsProxyProvider.get(), facebookTrackerProvider.get(), appConfigProvider.get(), countryRepositoryProvider.get(), userRepositoryProvider.get(), clientIdsRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TrackingManagerModule_ProvideTrackingManagerFactory create(
      TrackingManagerModule module, Provider<AnalyticsProxy> analyticsProxyProvider,
      Provider<FacebookTracker> facebookTrackerProvider,
      Provider<TakeawayConfiguration> appConfigProvider,
      Provider<CountryRepository> countryRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider) {
    return new TrackingManagerModule_ProvideTrackingManagerFactory(module, analyticsProxyProvider, facebookTrackerProvider, appConfigProvider, countryRepositoryProvider, userRepositoryProvider, clientIdsRepositoryProvider);
  }

  /**
   * Takes the six dependencies as plain values, in the same order as the constructor's providers,
   * so a caller can skip the providers entirely.
   */
  public static TrackingManager proxyProvideTrackingManager(TrackingManagerModule instance,
      AnalyticsProxy analyticsProxy, FacebookTracker facebookTracker,
      TakeawayConfiguration appConfig, CountryRepository countryRepository,
      UserRepository userRepository, ClientIdsRepository clientIdsRepository) {
    return Preconditions.checkNotNull(instance.provideTrackingManager(analyticsProxy, facebookTracker, appConfig, countryRepository, userRepository, clientIdsRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}

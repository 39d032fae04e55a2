/*
 * Fills the application object's four dependency fields under Dagger's MembersInjector contract.
 * The constructor or create stores one javax.inject Provider per field. Later, injectMembers pulls
 * a value from each provider and hands it to a matching static setter. The setters write the
 * fields directly, so the target fields must be visible from this package. Each setter can also be
 * called on its own to set a single field.
 */
package com.telvinor.android;

import com.telvinor.android.analytics.optimizely.OptimizelyHelper;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TakeawayApplication_MembersInjector implements MembersInjector<TakeawayApplication> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<OptimizelyHelper> optimizelyHelperProvider;

  // Only stores the providers; no get() happens here, so nothing is resolved until injectMembers
  // runs.
  public TakeawayApplication_MembersInjector(Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<OptimizelyHelper> optimizelyHelperProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.optimizelyHelperProvider = optimizelyHelperProvider;
  }

  public static MembersInjector<TakeawayApplication> create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<OptimizelyHelper> optimizelyHelperProvider) {
    return new TakeawayApplication_MembersInjector(configRepositoryProvider, userRepositoryProvider, clientIdsRepositoryProvider, optimizelyHelperProvider);
  }

  // Calls get() once per provider for each injection. If one provider throws, injection stops
  // partway and the fields after it stay unset.
  @Override
  public void injectMembers(TakeawayApplication instance) {
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectClientIdsRepository(instance, clientIdsRepositoryProvider.get());
    injectOptimizelyHelper(instance, optimizelyHelperProvider.get());
  }

  // Plain field write with no null check, so a null argument is stored as given.
  public static void injectConfigRepository(TakeawayApplication instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectUserRepository(TakeawayApplication instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectClientIdsRepository(TakeawayApplication instance,
      ClientIdsRepository clientIdsRepository) {
    instance.clientIdsRepository = clientIdsRepository;
  }

  public static void injectOptimizelyHelper(TakeawayApplication instance,
      OptimizelyHelper optimizelyHelper) {
    instance.optimizelyHelper = optimizelyHelper;
  }
}

/*
 * Fills the four dependency fields of a CountrySelectDialog that already exists, such as one
 * created with new. Dagger stores one provider per dependency and asks each provider for a value
 * during injectMembers. Each value is then passed to a static setter that assigns the dialog's
 * field directly. A caller can also use the setters alone to replace a single dependency.
 */
package com.telvinor.android.activity.dialog;

import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Providers are kept instead of resolved values, so each injection asks for values again and gets
 * new ones or shared ones depending on each provider's binding.
 */
public final class CountrySelectDialog_MembersInjector implements MembersInjector<CountrySelectDialog> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  /**
   * The parameters follow the same order as create() and the four fields; swapping two providers
   * of different types fails to compile, but the order has to be kept consistent by hand.
   */
  public CountrySelectDialog_MembersInjector(Provider<ConfigRepository> configRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  public static MembersInjector<CountrySelectDialog> create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new CountrySelectDialog_MembersInjector(configRepositoryProvider, clientIdsRepositoryProvider, userRepositoryProvider, trackingManagerProvider);
  }

  /**
   * Must be called before the dialog uses any of these fields, for example before it is shown;
   * until then the fields keep their previous values, typically null.
   */
  @Override
  public void injectMembers(CountrySelectDialog instance) {
    // The providers are queried in this fixed order; if one throws, the fields after it stay
    // unassigned while the earlier ones are already set.
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectClientIdsRepository(instance, clientIdsRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
  }

  /**
   * Direct field assignment requires the dialog's field to be visible from this package; making it
   * private breaks this setter and its three siblings.
   */
  public static void injectConfigRepository(CountrySelectDialog instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectClientIdsRepository(CountrySelectDialog instance,
      ClientIdsRepository clientIdsRepository) {
    instance.clientIdsRepository = clientIdsRepository;
  }

  public static void injectUserRepository(CountrySelectDialog instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectTrackingManager(CountrySelectDialog instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }
}

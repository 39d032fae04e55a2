/*
 * Fills the four @Inject fields of LegacyTools from providers. injectMembers calls get() once per
 * provider on each call, in a fixed order: language, user, client ids, tracking. It then assigns
 * each value through a static setter that writes the package-private field directly. LegacyTools
 * is injected from its constructor, so this runs before any LegacyTools method uses those fields.
 */
package com.telvinor.android;

import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.repositories.config.language.LanguageRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LegacyTools_MembersInjector implements MembersInjector<LegacyTools> {
  /**
   * Each provider is asked for a value only inside injectMembers, never at construction.
   */
  private final Provider<LanguageRepository> languageRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public LegacyTools_MembersInjector(Provider<LanguageRepository> languageRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    this.languageRepositoryProvider = languageRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  /**
   * Does the same as the constructor, as a static factory returning the MembersInjector interface.
   */
  public static MembersInjector<LegacyTools> create(
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new LegacyTools_MembersInjector(languageRepositoryProvider, userRepositoryProvider,
        clientIdsRepositoryProvider, trackingManagerProvider);
  }

  @Override
  public void injectMembers(LegacyTools instance) {
    injectLanguageRepository(instance, languageRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectClientIdsRepository(instance, clientIdsRepositoryProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
  }

  /**
   * The setters are static, so the fields can be set without an injector instance; each one writes
   * a single field and does no null check.
   */
  public static void injectLanguageRepository(LegacyTools instance,
      LanguageRepository languageRepository) {
    instance.languageRepository = languageRepository;
  }

  public static void injectUserRepository(LegacyTools instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectClientIdsRepository(LegacyTools instance,
      ClientIdsRepository clientIdsRepository) {
    instance.clientIdsRepository = clientIdsRepository;
  }

  public static void injectTrackingManager(LegacyTools instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }
}

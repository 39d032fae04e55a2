/*
 * Sets the nine inherited dependency fields of a ReservePaymentActivity from eight providers. The
 * activity declares no injected fields of its own here, so there are no local setters. Every write
 * goes through the static methods of the BaseActivity and TakeawayActivity injectors: the base
 * fields first, then the TakeawayActivity fields. The providers are kept from construction and
 * queried only inside injectMembers, with one get() per field. configRepository, set here, is the
 * field the activity's onResume and showCloseWarning read.
 */
package com.telvinor.android.activity;

import com.telvinor.android.activity.content.inbox.repository.IInboxRepository;
import com.telvinor.android.activity.sidebar.login.AnalyticsLoginTypeMapper;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.notification.NotificationHelper;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.favorite.FavoriteRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps no reference to any activity, so one injector can fill many instances, and each call
 * fetches values again.
 */
public final class ReservePaymentActivity_MembersInjector implements MembersInjector<ReservePaymentActivity> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  /**
   * Feeds both the base userRepository and TakeawayActivity's userRepositoryRef.
   */
  private final Provider<UserRepository> userRepositoryAndUserRepositoryRefProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<NotificationHelper> notificationHelperProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<IInboxRepository> inboxRepositoryProvider;

  private final Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider;

  public ReservePaymentActivity_MembersInjector(Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryAndUserRepositoryRefProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<IInboxRepository> inboxRepositoryProvider,
      Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.userRepositoryAndUserRepositoryRefProvider = userRepositoryAndUserRepositoryRefProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.notificationHelperProvider = notificationHelperProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.inboxRepositoryProvider = inboxRepositoryProvider;
    this.loginTypeMapperProvider = loginTypeMapperProvider;
  }

  /**
   * Takes the same arguments in the same order as the constructor, and hands back the injector
   * typed only as a MembersInjector.
   */
  public static MembersInjector<ReservePaymentActivity> create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryAndUserRepositoryRefProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<IInboxRepository> inboxRepositoryProvider,
      Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider) {
    return new ReservePaymentActivity_MembersInjector(configRepositoryProvider, userRepositoryAndUserRepositoryRefProvider, clientIdsRepositoryProvider, notificationHelperProvider, trackingManagerProvider, favoriteRepositoryProvider, inboxRepositoryProvider, loginTypeMapperProvider);
  }

  @Override
  public void injectMembers(ReservePaymentActivity instance) {
    // The instance must not be null. If a provider throws, injection stops there, leaving the
    // fields before it set and the rest untouched.
    BaseActivity_MembersInjector.injectConfigRepository(instance, configRepositoryProvider.get());
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryAndUserRepositoryRefProvider.get());
    BaseActivity_MembersInjector.injectClientIdsRepository(instance, clientIdsRepositoryProvider.get());
    BaseActivity_MembersInjector.injectNotificationHelper(instance, notificationHelperProvider.get());
    TakeawayActivity_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    // A second get() on the user provider. The two fields share one object only if that provider
    // returns the same instance each time.
    TakeawayActivity_MembersInjector.injectUserRepositoryRef(instance, userRepositoryAndUserRepositoryRefProvider.get());
    TakeawayActivity_MembersInjector.injectFavoriteRepository(instance, favoriteRepositoryProvider.get());
    TakeawayActivity_MembersInjector.injectInboxRepository(instance, inboxRepositoryProvider.get());
    TakeawayActivity_MembersInjector.injectLoginTypeMapper(instance, loginTypeMapperProvider.get());
  }
}

/*
 * Fills the injected fields of a TakeawayActivity, for any content type, from eight providers
 * given at construction. The ContentType parameter only carries the activity's type argument
 * through, so create can return a MembersInjector matching TakeawayActivity of that same type.
 * injectMembers calls the providers and writes nine fields: the four base-activity ones through
 * BaseActivity_MembersInjector, then five TakeawayActivity ones through the static setters here.
 * One provider serves two fields, the base user repository and userRepositoryRef, which is why
 * there are nine writes for eight providers.
 */
package com.telvinor.android.activity;

import com.telvinor.android.activity.content.TakeawayContent;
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

public final class TakeawayActivity_MembersInjector<ContentType extends TakeawayContent> implements MembersInjector<TakeawayActivity<ContentType>> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  /**
   * Shared source for two fields, the base activity's user repository and TakeawayActivity's
   * userRepositoryRef. The combined name reflects both uses.
   */
  private final Provider<UserRepository> userRepositoryAndUserRepositoryRefProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<NotificationHelper> notificationHelperProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<IInboxRepository> inboxRepositoryProvider;

  private final Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider;

  /**
   * Only stores the eight providers. Nothing is fetched until injectMembers runs.
   */
  public TakeawayActivity_MembersInjector(
      Provider<ConfigRepository> configRepositoryProvider,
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
   * Generic static factory. The caller's ContentType is fixed at the call site, and the returned
   * injector accepts only activities with that type argument.
   */
  public static <ContentType extends TakeawayContent> MembersInjector<TakeawayActivity<ContentType>> create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryAndUserRepositoryRefProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<IInboxRepository> inboxRepositoryProvider,
      Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider) {
    return new TakeawayActivity_MembersInjector<ContentType>(configRepositoryProvider, userRepositoryAndUserRepositoryRefProvider, clientIdsRepositoryProvider, notificationHelperProvider, trackingManagerProvider, favoriteRepositoryProvider, inboxRepositoryProvider, loginTypeMapperProvider);
  }

  @Override
  public void injectMembers(TakeawayActivity<ContentType> instance) {
    BaseActivity_MembersInjector.injectConfigRepository(instance, configRepositoryProvider.get());
    // get is called on this provider here and again for userRepositoryRef below. The two fields
    // point at one object only if the provider's binding returns the same instance each time.
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryAndUserRepositoryRefProvider.get());
    BaseActivity_MembersInjector.injectClientIdsRepository(instance, clientIdsRepositoryProvider.get());
    BaseActivity_MembersInjector.injectNotificationHelper(instance, notificationHelperProvider.get());
    // After the base fields, the five TakeawayActivity fields are written. None of these setters
    // reads a field, so their relative order carries no data dependency.
    injectTrackingManager(instance, trackingManagerProvider.get());
    injectUserRepositoryRef(instance, userRepositoryAndUserRepositoryRefProvider.get());
    injectFavoriteRepository(instance, favoriteRepositoryProvider.get());
    injectInboxRepository(instance, inboxRepositoryProvider.get());
    injectLoginTypeMapper(instance, loginTypeMapperProvider.get());
  }

  /**
   * Each static setter assigns one field on the instance with no null check. Those fields must
   * stay reachable from this package for this code to compile.
   */
  public static <ContentType extends TakeawayContent> void injectTrackingManager(
      TakeawayActivity<ContentType> instance, TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  public static <ContentType extends TakeawayContent> void injectUserRepositoryRef(
      TakeawayActivity<ContentType> instance, UserRepository userRepositoryRef) {
    instance.userRepositoryRef = userRepositoryRef;
  }

  public static <ContentType extends TakeawayContent> void injectFavoriteRepository(
      TakeawayActivity<ContentType> instance, FavoriteRepository favoriteRepository) {
    instance.favoriteRepository = favoriteRepository;
  }

  public static <ContentType extends TakeawayContent> void injectInboxRepository(
      TakeawayActivity<ContentType> instance, IInboxRepository inboxRepository) {
    instance.inboxRepository = inboxRepository;
  }

  /**
   * Last write of injectMembers. After it returns, every field this injector covers holds whatever
   * its provider supplied.
   */
  public static <ContentType extends TakeawayContent> void injectLoginTypeMapper(
      TakeawayActivity<ContentType> instance, AnalyticsLoginTypeMapper loginTypeMapper) {
    instance.loginTypeMapper = loginTypeMapper;
  }
}

/*
 * Fills fourteen dependency fields of a RestaurantListActivity from twelve providers. Two of the
 * providers feed two fields each. The config provider serves the base configRepository and the
 * activity's configRepositoryRef. The user provider serves the base userRepository and
 * TakeawayActivity's userRepositoryRef. Fields are set in class order: BaseActivity's four, then
 * TakeawayActivity's five, then the activity's own five through the static setters below. Each
 * injectMembers call asks every provider again.
 */
package com.telvinor.android.activity;

import com.telvinor.android.activity.content.inbox.repository.IInboxRepository;
import com.telvinor.android.activity.sidebar.login.AnalyticsLoginTypeMapper;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.common.testing.LockableIdlingResource;
import com.telvinor.android.database.MigrationFavoriteDeliveryArea;
import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.notification.NotificationHelper;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.favorite.FavoriteRepository;
import com.telvinor.android.repositories.time.ServerTimeRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Only writes fields of an activity that already exists; it never creates one.
 */
public final class RestaurantListActivity_MembersInjector implements MembersInjector<RestaurantListActivity> {
  /**
   * The joined name reflects its two targets, BaseActivity's configRepository and the activity's
   * own configRepositoryRef.
   */
  private final Provider<ConfigRepository> configRepositoryAndConfigRepositoryRefProvider;

  private final Provider<UserRepository> userRepositoryAndUserRepositoryRefProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<NotificationHelper> notificationHelperProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<IInboxRepository> inboxRepositoryProvider;

  private final Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider;

  private final Provider<ViewModelInjectionFactory> factoryProvider;

  private final Provider<ServerTimeRepository> serverTimeRepositoryProvider;

  private final Provider<MigrationFavoriteDeliveryArea> migrationFavoriteDeliveryAreaProvider;

  /**
   * Held and passed on like every other dependency; this class only sets it on the activity.
   */
  private final Provider<LockableIdlingResource> restartIdlingResourceProvider;

  public RestaurantListActivity_MembersInjector(
      Provider<ConfigRepository> configRepositoryAndConfigRepositoryRefProvider,
      Provider<UserRepository> userRepositoryAndUserRepositoryRefProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<IInboxRepository> inboxRepositoryProvider,
      Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider,
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider,
      Provider<MigrationFavoriteDeliveryArea> migrationFavoriteDeliveryAreaProvider,
      Provider<LockableIdlingResource> restartIdlingResourceProvider) {
    this.configRepositoryAndConfigRepositoryRefProvider = configRepositoryAndConfigRepositoryRefProvider;
    this.userRepositoryAndUserRepositoryRefProvider = userRepositoryAndUserRepositoryRefProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.notificationHelperProvider = notificationHelperProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.inboxRepositoryProvider = inboxRepositoryProvider;
    this.loginTypeMapperProvider = loginTypeMapperProvider;
    this.factoryProvider = factoryProvider;
    this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
    this.migrationFavoriteDeliveryAreaProvider = migrationFavoriteDeliveryAreaProvider;
    this.restartIdlingResourceProvider = restartIdlingResourceProvider;
  }

  /**
   * Takes the same twelve arguments in the constructor's order and hands back the injector typed
   * as a MembersInjector.
   */
  public static MembersInjector<RestaurantListActivity> create(
      Provider<ConfigRepository> configRepositoryAndConfigRepositoryRefProvider,
      Provider<UserRepository> userRepositoryAndUserRepositoryRefProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<IInboxRepository> inboxRepositoryProvider,
      Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider,
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider,
      Provider<MigrationFavoriteDeliveryArea> migrationFavoriteDeliveryAreaProvider,
      Provider<LockableIdlingResource> restartIdlingResourceProvider) {
    return new RestaurantListActivity_MembersInjector(configRepositoryAndConfigRepositoryRefProvider, userRepositoryAndUserRepositoryRefProvider, clientIdsRepositoryProvider, notificationHelperProvider, trackingManagerProvider, favoriteRepositoryProvider, inboxRepositoryProvider, loginTypeMapperProvider, factoryProvider, serverTimeRepositoryProvider, migrationFavoriteDeliveryAreaProvider, restartIdlingResourceProvider);
  }

  @Override
  public void injectMembers(RestaurantListActivity instance) {
    // The instance must not be null. A provider that throws stops injection at that field, leaving
    // the fields already set in place and the later ones untouched.
    BaseActivity_MembersInjector.injectConfigRepository(instance, configRepositoryAndConfigRepositoryRefProvider.get());
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryAndUserRepositoryRefProvider.get());
    BaseActivity_MembersInjector.injectClientIdsRepository(instance, clientIdsRepositoryProvider.get());
    BaseActivity_MembersInjector.injectNotificationHelper(instance, notificationHelperProvider.get());
    TakeawayActivity_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    // A second get() on the user provider. userRepository and userRepositoryRef hold one object
    // only if the provider returns the same instance each time.
    TakeawayActivity_MembersInjector.injectUserRepositoryRef(instance, userRepositoryAndUserRepositoryRefProvider.get());
    TakeawayActivity_MembersInjector.injectFavoriteRepository(instance, favoriteRepositoryProvider.get());
    TakeawayActivity_MembersInjector.injectInboxRepository(instance, inboxRepositoryProvider.get());
    TakeawayActivity_MembersInjector.injectLoginTypeMapper(instance, loginTypeMapperProvider.get());
    // From here on, the fields are declared by RestaurantListActivity itself and set through this
    // class's setters.
    injectFactory(instance, factoryProvider.get());
    // A second get() on the config provider, this time for the activity's own configRepositoryRef.
    // It matches the base configRepository only if the provider returns the same instance each
    // time.
    injectConfigRepositoryRef(instance, configRepositoryAndConfigRepositoryRefProvider.get());
    injectServerTimeRepository(instance, serverTimeRepositoryProvider.get());
    injectMigrationFavoriteDeliveryArea(instance, migrationFavoriteDeliveryAreaProvider.get());
    injectRestartIdlingResource(instance, restartIdlingResourceProvider.get());
  }

  /**
   * Public and static, so a single field can be set without the whole injector. Because it assigns
   * the field directly, RestaurantListActivity.factory cannot be private.
   */
  public static void injectFactory(RestaurantListActivity instance,
      ViewModelInjectionFactory factory) {
    instance.factory = factory;
  }

  /**
   * Sets the activity's own configRepositoryRef, which is separate from the configRepository field
   * set through BaseActivity's injector.
   */
  public static void injectConfigRepositoryRef(RestaurantListActivity instance,
      ConfigRepository configRepositoryRef) {
    instance.configRepositoryRef = configRepositoryRef;
  }

  /**
   * A direct write to the activity's serverTimeRepository field.
   */
  public static void injectServerTimeRepository(RestaurantListActivity instance,
      ServerTimeRepository serverTimeRepository) {
    instance.serverTimeRepository = serverTimeRepository;
  }

  /**
   * A direct write to the activity's migrationFavoriteDeliveryArea field.
   */
  public static void injectMigrationFavoriteDeliveryArea(RestaurantListActivity instance,
      MigrationFavoriteDeliveryArea migrationFavoriteDeliveryArea) {
    instance.migrationFavoriteDeliveryArea = migrationFavoriteDeliveryArea;
  }

  /**
   * A direct write to the activity's restartIdlingResource field; the injector calls this setter
   * last.
   */
  public static void injectRestartIdlingResource(RestaurantListActivity instance,
      LockableIdlingResource restartIdlingResource) {
    instance.restartIdlingResource = restartIdlingResource;
  }
}

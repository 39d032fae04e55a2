/*
 * Fills the dependency fields of a MenuCardActivity from eleven providers that this injector
 * holds. The providers are stored when the injector is built, either directly or through create,
 * and none of them is asked for a value until injectMembers runs. Each run calls get() again for
 * every field. Injection moves up the class chain in order: first the fields BaseActivity
 * declares, then those of TakeawayActivity, both through those classes' static injector methods.
 * Last come the three fields MenuCardActivity declares itself, set through the static setters at
 * the bottom.
 */
package com.telvinor.android.activity;

import com.telvinor.android.activity.content.inbox.repository.IInboxRepository;
import com.telvinor.android.activity.sidebar.login.AnalyticsLoginTypeMapper;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.notification.NotificationHelper;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.favorite.FavoriteRepository;
import com.telvinor.android.repositories.restaurant.RestaurantListRepository;
import com.telvinor.android.repositories.time.ServerTimeRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Works on an activity that already exists and only writes its fields, so one injector can fill
 * any number of instances.
 */
public final class MenuCardActivity_MembersInjector implements MembersInjector<MenuCardActivity> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  /**
   * One provider feeds two fields, the base userRepository and TakeawayActivity's
   * userRepositoryRef, which is why its name joins both.
   */
  private final Provider<UserRepository> userRepositoryAndUserRepositoryRefProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<NotificationHelper> notificationHelperProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<IInboxRepository> inboxRepositoryProvider;

  private final Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider;

  private final Provider<ViewModelInjectionFactory> factoryProvider;

  private final Provider<ServerTimeRepository> serverTimeRepositoryProvider;

  private final Provider<RestaurantListRepository> restaurantListRepositoryProvider;

  public MenuCardActivity_MembersInjector(Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryAndUserRepositoryRefProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<IInboxRepository> inboxRepositoryProvider,
      Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider,
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider,
      Provider<RestaurantListRepository> restaurantListRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.userRepositoryAndUserRepositoryRefProvider = userRepositoryAndUserRepositoryRefProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.notificationHelperProvider = notificationHelperProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.inboxRepositoryProvider = inboxRepositoryProvider;
    this.loginTypeMapperProvider = loginTypeMapperProvider;
    this.factoryProvider = factoryProvider;
    this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
    this.restaurantListRepositoryProvider = restaurantListRepositoryProvider;
  }

  /**
   * Takes the same arguments in the same order as the constructor and returns the injector typed
   * only as a MembersInjector.
   */
  public static MembersInjector<MenuCardActivity> create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryAndUserRepositoryRefProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<IInboxRepository> inboxRepositoryProvider,
      Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider,
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider,
      Provider<RestaurantListRepository> restaurantListRepositoryProvider) {
    return new MenuCardActivity_MembersInjector(configRepositoryProvider, userRepositoryAndUserRepositoryRefProvider,
        clientIdsRepositoryProvider, notificationHelperProvider, trackingManagerProvider, favoriteRepositoryProvider, inboxRepositoryProvider, loginTypeMapperProvider, factoryProvider, serverTimeRepositoryProvider, restaurantListRepositoryProvider);
  }

  @Override
  public void injectMembers(MenuCardActivity instance) {
    BaseActivity_MembersInjector.injectConfigRepository(instance, configRepositoryProvider.get());
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryAndUserRepositoryRefProvider.get());
    BaseActivity_MembersInjector.injectClientIdsRepository(instance, clientIdsRepositoryProvider.get());
    BaseActivity_MembersInjector.injectNotificationHelper(instance, notificationHelperProvider.get());
    TakeawayActivity_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    // This is the second get() on the same provider. userRepository and userRepositoryRef hold the
    // same object only if that provider returns the same instance each time.
    TakeawayActivity_MembersInjector.injectUserRepositoryRef(instance, userRepositoryAndUserRepositoryRefProvider.get());
    TakeawayActivity_MembersInjector.injectFavoriteRepository(instance, favoriteRepositoryProvider.get());
    TakeawayActivity_MembersInjector.injectInboxRepository(instance, inboxRepositoryProvider.get());
    TakeawayActivity_MembersInjector.injectLoginTypeMapper(instance, loginTypeMapperProvider.get());
    // The remaining three fields belong to MenuCardActivity itself and go through this class's own
    // static setters.
    injectFactory(instance, factoryProvider.get());
    injectServerTimeRepository(instance, serverTimeRepositoryProvider.get());
    injectRestaurantListRepository(instance, restaurantListRepositoryProvider.get());
  }

  /**
   * Public and static, so a single field can be set without building the whole injector. It writes
   * the field directly, so MenuCardActivity.factory cannot be private.
   */
  public static void injectFactory(MenuCardActivity instance,
      ViewModelInjectionFactory factory) {
    instance.factory = factory;
  }

  /**
   * Same pattern as injectFactory: a direct write to the activity's serverTimeRepository field.
   */
  public static void injectServerTimeRepository(MenuCardActivity instance,
      ServerTimeRepository serverTimeRepository) {
    instance.serverTimeRepository = serverTimeRepository;
  }

  /**
   * Same pattern again, for the activity's restaurantListRepository field.
   */
  public static void injectRestaurantListRepository(MenuCardActivity instance,
      RestaurantListRepository restaurantListRepository) {
    instance.restaurantListRepository = restaurantListRepository;
  }
}

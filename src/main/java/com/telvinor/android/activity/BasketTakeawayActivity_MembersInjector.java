/*
 * A Dagger members injector that fills the injected fields of BasketTakeawayActivity and of its
 * superclasses. It keeps one Provider per dependency, passed in through the constructor or create.
 * injectMembers pulls a value from each provider and assigns it. Superclass fields are set first,
 * through the BaseActivity and TakeawayActivity injectors, and then this class's own two fields.
 * The static inject methods assign the protected fields directly, which works because they share
 * the activity's package.
 */
package com.telvinor.android.activity;

import com.telvinor.android.activity.content.TakeawayContent;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.notification.NotificationHelper;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.restaurant.RestaurantListRepository;
import com.telvinor.android.repositories.time.ServerTime;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasketTakeawayActivity_MembersInjector<ContentType extends TakeawayContent> implements MembersInjector<BasketTakeawayActivity<ContentType>> {
  /**
   * Each provider is asked for a value on every injectMembers call, so each instance receives
   * whatever its provider returns at that moment.
   */
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<NotificationHelper> notificationHelperProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<RestaurantListRepository> restaurantListRepositoryProvider;

  private final Provider<ServerTime> serverTimeProvider;

  public BasketTakeawayActivity_MembersInjector(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<RestaurantListRepository> restaurantListRepositoryProvider,
      Provider<ServerTime> serverTimeProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.notificationHelperProvider = notificationHelperProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.restaurantListRepositoryProvider = restaurantListRepositoryProvider;
    this.serverTimeProvider = serverTimeProvider;
  }

  /**
   * Static factory equivalent to the constructor; it keeps ContentType generic for the caller.
   */
  public static <ContentType extends TakeawayContent> MembersInjector<BasketTakeawayActivity<ContentType>> create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<RestaurantListRepository> restaurantListRepositoryProvider,
      Provider<ServerTime> serverTimeProvider) {
    return new BasketTakeawayActivity_MembersInjector<ContentType>(configRepositoryProvider, userRepositoryProvider, clientIdsRepositoryProvider, notificationHelperProvider, trackingManagerProvider, restaurantListRepositoryProvider, serverTimeProvider);
  }

  @Override
  public void injectMembers(BasketTakeawayActivity<ContentType> instance) {
    BaseActivity_MembersInjector.injectConfigRepository(instance, configRepositoryProvider.get());
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    BaseActivity_MembersInjector.injectClientIdsRepository(instance, clientIdsRepositoryProvider.get());
    BaseActivity_MembersInjector.injectNotificationHelper(instance, notificationHelperProvider.get());
    TakeawayActivity_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    // userRepositoryProvider is read a second time because TakeawayActivity has its own
    // userRepository field alongside BaseActivity's. Each field gets a separate get() result.
    TakeawayActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    injectRestaurantListRepository(instance, restaurantListRepositoryProvider.get());
    injectServerTime(instance, serverTimeProvider.get());
  }

  /**
   * Public and static, like the superclass injector methods called above, so a field can be set on
   * any instance without building an injector.
   */
  public static <ContentType extends TakeawayContent> void injectRestaurantListRepository(
      BasketTakeawayActivity<ContentType> instance, RestaurantListRepository restaurantListRepository) {
    instance.restaurantListRepository = restaurantListRepository;
  }

  public static <ContentType extends TakeawayContent> void injectServerTime(
      BasketTakeawayActivity<ContentType> instance, ServerTime serverTime) {
    instance.serverTime = serverTime;
  }
}

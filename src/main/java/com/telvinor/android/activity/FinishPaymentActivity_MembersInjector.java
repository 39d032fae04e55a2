/*
 * A Dagger MembersInjector that fills every @Inject field of FinishPaymentActivity, including the
 * fields declared on BaseActivity and TakeawayActivity. It keeps one Provider per dependency, and
 * injectMembers calls get() on each provider and writes the value through the superclasses'
 * injectors or through its own static methods. Superclass fields are set first, then the three
 * fields that FinishPaymentActivity declares itself. In onCreate the activity asks the order-flow
 * component to inject it, so these fields are only usable after that call.
 */
package com.telvinor.android.activity;

import com.telvinor.android.activity.content.AnalyticsPaymentMethodConverter;
import com.telvinor.android.activity.content.inbox.repository.IInboxRepository;
import com.telvinor.android.activity.sidebar.login.AnalyticsLoginTypeMapper;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.notification.NotificationHelper;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.favorite.FavoriteRepository;
import com.telvinor.android.repositories.restaurant.RestaurantRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FinishPaymentActivity_MembersInjector implements MembersInjector<FinishPaymentActivity> {
  /**
   * get() is called on every injection, so whether two activities share an instance depends on the
   * provider's scope, not on this class.
   */
  private final Provider<ConfigRepository> configRepositoryProvider;

  /**
   * One provider feeds two fields, BaseActivity's userRepository and TakeawayActivity's
   * userRepositoryRef, with a separate get() call for each.
   */
  private final Provider<UserRepository> userRepositoryAndUserRepositoryRefProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<NotificationHelper> notificationHelperProvider;

  /**
   * Also used for two fields: TakeawayActivity's trackingManager and the trackingManager field
   * that FinishPaymentActivity declares itself, each from its own get() call.
   */
  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<IInboxRepository> inboxRepositoryProvider;

  private final Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider;

  private final Provider<RestaurantRepository> restaurantRepositoryProvider;

  private final Provider<AnalyticsPaymentMethodConverter> analyticsPaymentMethodConverterProvider;

  /**
   * Arguments are stored in the order they arrive, and create passes them in that same order.
   */
  public FinishPaymentActivity_MembersInjector(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryAndUserRepositoryRefProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<IInboxRepository> inboxRepositoryProvider,
      Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<AnalyticsPaymentMethodConverter> analyticsPaymentMethodConverterProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.userRepositoryAndUserRepositoryRefProvider = userRepositoryAndUserRepositoryRefProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.notificationHelperProvider = notificationHelperProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.inboxRepositoryProvider = inboxRepositoryProvider;
    this.loginTypeMapperProvider = loginTypeMapperProvider;
    this.restaurantRepositoryProvider = restaurantRepositoryProvider;
    this.analyticsPaymentMethodConverterProvider = analyticsPaymentMethodConverterProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor, which it forwards to
   * unchanged.
   */
  public static MembersInjector<FinishPaymentActivity> create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryAndUserRepositoryRefProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<IInboxRepository> inboxRepositoryProvider,
      Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<AnalyticsPaymentMethodConverter> analyticsPaymentMethodConverterProvider) {
    return new FinishPaymentActivity_MembersInjector(configRepositoryProvider, userRepositoryAndUserRepositoryRefProvider, clientIdsRepositoryProvider, notificationHelperProvider, trackingManagerProvider, favoriteRepositoryProvider, inboxRepositoryProvider, loginTypeMapperProvider, restaurantRepositoryProvider, analyticsPaymentMethodConverterProvider);
  }

  /**
   * Each call below writes a different field, so the order only matters in that superclass fields
   * are filled before the subclass's own.
   */
  @Override
  public void injectMembers(FinishPaymentActivity instance) {
    BaseActivity_MembersInjector.injectConfigRepository(instance, configRepositoryProvider.get());
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryAndUserRepositoryRefProvider.get());
    BaseActivity_MembersInjector.injectClientIdsRepository(instance, clientIdsRepositoryProvider.get());
    BaseActivity_MembersInjector.injectNotificationHelper(instance, notificationHelperProvider.get());
    TakeawayActivity_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    TakeawayActivity_MembersInjector.injectUserRepositoryRef(instance, userRepositoryAndUserRepositoryRefProvider.get());
    TakeawayActivity_MembersInjector.injectFavoriteRepository(instance, favoriteRepositoryProvider.get());
    TakeawayActivity_MembersInjector.injectInboxRepository(instance, inboxRepositoryProvider.get());
    TakeawayActivity_MembersInjector.injectLoginTypeMapper(instance, loginTypeMapperProvider.get());
    injectRestaurantRepository(instance, restaurantRepositoryProvider.get());
    injectAnalyticsPaymentMethodConverter(instance, analyticsPaymentMethodConverterProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
  }

  /**
   * Writes the protected field directly, which Java allows because this class is in the activity's
   * package. Each static method can also be called alone to set a single field.
   */
  public static void injectRestaurantRepository(FinishPaymentActivity instance,
      RestaurantRepository restaurantRepository) {
    instance.restaurantRepository = restaurantRepository;
  }

  public static void injectAnalyticsPaymentMethodConverter(FinishPaymentActivity instance,
      AnalyticsPaymentMethodConverter analyticsPaymentMethodConverter) {
    instance.analyticsPaymentMethodConverter = analyticsPaymentMethodConverter;
  }

  public static void injectTrackingManager(FinishPaymentActivity instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }
}

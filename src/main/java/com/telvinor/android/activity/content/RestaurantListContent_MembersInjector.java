/*
 * Fills a RestaurantListContent's seven injected fields from seven providers. injectMembers first
 * sets the three TakeawayContent base fields through TakeawayContent_MembersInjector's static
 * setters. It then sets the ViewModelInjectionFactory, TrackingManager, AnalyticsSearchQueryMapper
 * and UserRepository that this class declares. Every value is read from its provider during the
 * call, so one injector can fill many instances. The static setters let a caller assign a single
 * field with a value it already holds.
 */
package com.telvinor.android.activity.content;

import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.restaurant.RestaurantListRepository;
import com.telvinor.android.repositories.restaurant.RestaurantRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RestaurantListContent_MembersInjector implements MembersInjector<RestaurantListContent> {
  // Used only for the base-class config field; unlike the contact form injector, no second config
  // field is filled from it.
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<RestaurantRepository> restaurantRepositoryProvider;

  private final Provider<RestaurantListRepository> restaurantListRepositoryProvider;

  private final Provider<ViewModelInjectionFactory> factoryProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<AnalyticsSearchQueryMapper> analyticsSearchQueryMapperProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  // All seven providers are stored as given, and none is called until injectMembers runs, so
  // building the injector creates no dependency objects.
  public RestaurantListContent_MembersInjector(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<RestaurantListRepository> restaurantListRepositoryProvider,
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<AnalyticsSearchQueryMapper> analyticsSearchQueryMapperProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.restaurantRepositoryProvider = restaurantRepositoryProvider;
    this.restaurantListRepositoryProvider = restaurantListRepositoryProvider;
    this.factoryProvider = factoryProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.analyticsSearchQueryMapperProvider = analyticsSearchQueryMapperProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<RestaurantListContent> create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<RestaurantListRepository> restaurantListRepositoryProvider,
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<AnalyticsSearchQueryMapper> analyticsSearchQueryMapperProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new RestaurantListContent_MembersInjector(configRepositoryProvider, restaurantRepositoryProvider, restaurantListRepositoryProvider, factoryProvider, trackingManagerProvider, analyticsSearchQueryMapperProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(RestaurantListContent instance) {
    // Base fields are set through the base injector shared with the other content injectors in
    // this package, so that assignment code is written only once.
    TakeawayContent_MembersInjector.injectConfigRepository(instance, configRepositoryProvider.get());
    TakeawayContent_MembersInjector.injectRestaurantRepository(instance, restaurantRepositoryProvider.get());
    TakeawayContent_MembersInjector.injectRestaurantListRepository(instance, restaurantListRepositoryProvider.get());
    // Subclass fields follow in provider order; if any get call throws, the fields set before it
    // keep their values and the rest stay unset.
    injectFactory(instance, factoryProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
    injectAnalyticsSearchQueryMapper(instance, analyticsSearchQueryMapperProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  // Each static setter writes exactly one field, with no null check and no copy, and can be called
  // without building an injector.
  public static void injectFactory(RestaurantListContent instance,
      ViewModelInjectionFactory factory) {
    instance.factory = factory;
  }

  public static void injectTrackingManager(RestaurantListContent instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  // This is the same mapper type that the cuisine popup fragment's injector receives.
  public static void injectAnalyticsSearchQueryMapper(RestaurantListContent instance,
      AnalyticsSearchQueryMapper analyticsSearchQueryMapper) {
    instance.analyticsSearchQueryMapper = analyticsSearchQueryMapper;
  }

  public static void injectUserRepository(RestaurantListContent instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}

/*
 * Fills the three repository fields of a TakeawayContent after the object already exists. The
 * constructor or create stores one Provider per field. injectMembers then pulls a value from each
 * provider and hands it to the matching static setter, in the order config, restaurant, restaurant
 * list. Each setter writes just one field, so it can also be called alone.
 */
package com.telvinor.android.activity.content;

import com.telvinor.android.activity.TakeawayActivity;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.restaurant.RestaurantListRepository;
import com.telvinor.android.repositories.restaurant.RestaurantRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * ActivityType only carries through to the TakeawayContent type being filled; no code here reads
 * it.
 */
public final class TakeawayContent_MembersInjector<ActivityType extends TakeawayActivity> implements MembersInjector<TakeawayContent<ActivityType>> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<RestaurantRepository> restaurantRepositoryProvider;

  private final Provider<RestaurantListRepository> restaurantListRepositoryProvider;

  public TakeawayContent_MembersInjector(Provider<ConfigRepository> configRepositoryProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<RestaurantListRepository> restaurantListRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.restaurantRepositoryProvider = restaurantRepositoryProvider;
    this.restaurantListRepositoryProvider = restaurantListRepositoryProvider;
  }

  /**
   * Static factory with the same effect as the constructor; the type parameter is inferred from
   * the caller's target type.
   */
  public static <ActivityType extends TakeawayActivity> MembersInjector<TakeawayContent<ActivityType>> create(Provider<ConfigRepository> configRepositoryProvider, Provider<RestaurantRepository> restaurantRepositoryProvider, Provider<RestaurantListRepository> restaurantListRepositoryProvider) {
    return new TakeawayContent_MembersInjector<ActivityType>(configRepositoryProvider, restaurantRepositoryProvider, restaurantListRepositoryProvider);
  }

  @Override
  public void injectMembers(TakeawayContent<ActivityType> instance) {
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectRestaurantRepository(instance, restaurantRepositoryProvider.get());
    injectRestaurantListRepository(instance, restaurantListRepositoryProvider.get());
  }

  public static <ActivityType extends TakeawayActivity> void injectConfigRepository(
      TakeawayContent<ActivityType> instance, ConfigRepository configRepository) {
    // Assigns the field directly with no null check, so the field must be reachable from this
    // package, and a null from the provider is stored as is.
    instance.configRepository = configRepository;
  }

  public static <ActivityType extends TakeawayActivity> void injectRestaurantRepository(
      TakeawayContent<ActivityType> instance, RestaurantRepository restaurantRepository) {
    instance.restaurantRepository = restaurantRepository;
  }

  public static <ActivityType extends TakeawayActivity> void injectRestaurantListRepository(
      TakeawayContent<ActivityType> instance, RestaurantListRepository restaurantListRepository) {
    instance.restaurantListRepository = restaurantListRepository;
  }
}

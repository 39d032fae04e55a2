/*
 * Fills a MenuCardContent's six injected fields from six providers. injectMembers first sets the
 * three fields declared on the TakeawayContent base, using TakeawayContent_MembersInjector's
 * static setters. It then sets the server time repository, tracking manager and view model factory
 * that this class declares. Unlike the contact form injector, each field here has its own
 * provider, and the factory is typed as a plain ViewModelProvider.Factory.
 */
package com.telvinor.android.activity.content;

import androidx.lifecycle.ViewModelProvider;

import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.restaurant.RestaurantListRepository;
import com.telvinor.android.repositories.restaurant.RestaurantRepository;
import com.telvinor.android.repositories.time.ServerTimeRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MenuCardContent_MembersInjector implements MembersInjector<MenuCardContent> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<RestaurantRepository> restaurantRepositoryProvider;

  private final Provider<RestaurantListRepository> restaurantListRepositoryProvider;

  private final Provider<ServerTimeRepository> serverTimeRepositoryProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  // Typed as the androidx ViewModelProvider.Factory interface rather than
  // ViewModelInjectionFactory, so any factory implementation bound to that interface can be
  // injected.
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  // Parameters are positional and match create; all six provider types are distinct, so passing
  // two of them in swapped order would not compile.
  public MenuCardContent_MembersInjector(Provider<ConfigRepository> configRepositoryProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<RestaurantListRepository> restaurantListRepositoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.restaurantRepositoryProvider = restaurantRepositoryProvider;
    this.restaurantListRepositoryProvider = restaurantListRepositoryProvider;
    this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.factoryProvider = factoryProvider;
  }

  // Static counterpart of the constructor that returns the MembersInjector interface.
  public static MembersInjector<MenuCardContent> create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<RestaurantListRepository> restaurantListRepositoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new MenuCardContent_MembersInjector(configRepositoryProvider, restaurantRepositoryProvider, restaurantListRepositoryProvider, serverTimeRepositoryProvider, trackingManagerProvider, factoryProvider);
  }

  @Override
  public void injectMembers(MenuCardContent instance) {
    // Base-class fields are assigned before subclass fields, and every value is fetched from its
    // provider now rather than when the injector was built.
    TakeawayContent_MembersInjector.injectConfigRepository(instance, configRepositoryProvider.get());
    TakeawayContent_MembersInjector.injectRestaurantRepository(instance, restaurantRepositoryProvider.get());
    TakeawayContent_MembersInjector.injectRestaurantListRepository(instance, restaurantListRepositoryProvider.get());
    injectServerTimeRepository(instance, serverTimeRepositoryProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectServerTimeRepository(MenuCardContent instance,
      ServerTimeRepository serverTimeRepository) {
    instance.serverTimeRepository = serverTimeRepository;
  }

  public static void injectTrackingManager(MenuCardContent instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  // A plain field write with no null check; the field must be visible from this package.
  public static void injectFactory(MenuCardContent instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}

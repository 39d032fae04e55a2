/*
 * Fills a ContactFormContent's injected fields from six providers. The constructor or create
 * stores the providers, and injectMembers reads them and writes each value into the instance. It
 * sets the three fields of the TakeawayContent base first, through
 * TakeawayContent_MembersInjector, and then the four fields this class declares. A single
 * ConfigRepository provider feeds two fields: the base's config repository and
 * configRepositoryRef. Each static inject method sets one field and can also be called on its own.
 */
package com.telvinor.android.activity.content;

import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.restaurant.RestaurantListRepository;
import com.telvinor.android.repositories.restaurant.RestaurantRepository;
import com.telvinor.android.repositories.time.ServerTimeRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContactFormContent_MembersInjector implements MembersInjector<ContactFormContent> {
  // Feeds both the base-class config repository and configRepositoryRef, so get is called on it
  // twice during every injection.
  private final Provider<ConfigRepository> configRepositoryAndConfigRepositoryRefProvider;

  private final Provider<RestaurantRepository> restaurantRepositoryProvider;

  private final Provider<RestaurantListRepository> restaurantListRepositoryProvider;

  private final Provider<ViewModelInjectionFactory> factoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ServerTimeRepository> serverTimeRepositoryProvider;

  public ContactFormContent_MembersInjector(
      Provider<ConfigRepository> configRepositoryAndConfigRepositoryRefProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<RestaurantListRepository> restaurantListRepositoryProvider,
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider) {
    this.configRepositoryAndConfigRepositoryRefProvider = configRepositoryAndConfigRepositoryRefProvider;
    this.restaurantRepositoryProvider = restaurantRepositoryProvider;
    this.restaurantListRepositoryProvider = restaurantListRepositoryProvider;
    this.factoryProvider = factoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
  }

  // Takes the same arguments in the same order as the constructor, but returns the injector typed
  // as MembersInjector.
  public static MembersInjector<ContactFormContent> create(
      Provider<ConfigRepository> configRepositoryAndConfigRepositoryRefProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<RestaurantListRepository> restaurantListRepositoryProvider,
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider) {
    return new ContactFormContent_MembersInjector(configRepositoryAndConfigRepositoryRefProvider, restaurantRepositoryProvider, restaurantListRepositoryProvider, factoryProvider, userRepositoryProvider, serverTimeRepositoryProvider);
  }

  @Override
  public void injectMembers(ContactFormContent instance) {
    // Base-class fields go through the TakeawayContent injector's static setters, so the
    // assignment code is shared with the other content injectors in this package instead of being
    // repeated here.
    TakeawayContent_MembersInjector.injectConfigRepository(instance, configRepositoryAndConfigRepositoryRefProvider.get());
    TakeawayContent_MembersInjector.injectRestaurantRepository(instance, restaurantRepositoryProvider.get());
    TakeawayContent_MembersInjector.injectRestaurantListRepository(instance, restaurantListRepositoryProvider.get());
    injectFactory(instance, factoryProvider.get());
    // This second get call means that if the provider returns a new object on each call,
    // configRepositoryRef and the base field can hold different ConfigRepository objects; if it
    // returns a shared one, they hold the same object.
    injectConfigRepositoryRef(instance, configRepositoryAndConfigRepositoryRefProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectServerTimeRepository(instance, serverTimeRepositoryProvider.get());
  }

  // Each static setter writes one field directly, with no null check, so the field must be visible
  // from this package for the assignment to compile.
  public static void injectFactory(ContactFormContent instance,
      ViewModelInjectionFactory factory) {
    instance.factory = factory;
  }

  public static void injectConfigRepositoryRef(ContactFormContent instance,
      ConfigRepository configRepositoryRef) {
    instance.configRepositoryRef = configRepositoryRef;
  }

  public static void injectUserRepository(ContactFormContent instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectServerTimeRepository(ContactFormContent instance,
      ServerTimeRepository serverTimeRepository) {
    instance.serverTimeRepository = serverTimeRepository;
  }
}

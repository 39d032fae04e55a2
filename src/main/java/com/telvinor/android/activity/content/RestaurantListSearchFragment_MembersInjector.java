/*
 * Injects a RestaurantListSearchFragment's ViewModelInjectionFactory, ConfigRepository and
 * FavoriteRepository. The constructor or create keeps one provider per field. injectMembers reads
 * each provider and hands the value to a static setter that writes the fragment field directly; no
 * base-class injector is involved.
 */
package com.telvinor.android.activity.content;

import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.favorite.FavoriteRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RestaurantListSearchFragment_MembersInjector implements MembersInjector<RestaurantListSearchFragment> {
  private final Provider<ViewModelInjectionFactory> factoryProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  public RestaurantListSearchFragment_MembersInjector(
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    this.factoryProvider = factoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  // Convenience form of the constructor that returns the MembersInjector interface.
  public static MembersInjector<RestaurantListSearchFragment> create(
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    return new RestaurantListSearchFragment_MembersInjector(factoryProvider, configRepositoryProvider, favoriteRepositoryProvider);
  }

  @Override
  public void injectMembers(RestaurantListSearchFragment instance) {
    // Values are fetched here, at injection time, in the order factory, config, favorites; an
    // exception from a later provider leaves the earlier fields already set.
    injectFactory(instance, factoryProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectFavoriteRepository(instance, favoriteRepositoryProvider.get());
  }

  // Static so a single field can be set with an existing object, skipping the providers; null is
  // written as is.
  public static void injectFactory(RestaurantListSearchFragment instance,
      ViewModelInjectionFactory factory) {
    instance.factory = factory;
  }

  public static void injectConfigRepository(RestaurantListSearchFragment instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectFavoriteRepository(RestaurantListSearchFragment instance,
      FavoriteRepository favoriteRepository) {
    instance.favoriteRepository = favoriteRepository;
  }
}

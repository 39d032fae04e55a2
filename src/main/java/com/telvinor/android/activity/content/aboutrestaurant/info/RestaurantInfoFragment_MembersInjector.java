/*
 * Sets the ViewModel factory and the config repository on a RestaurantInfoFragment. injectMembers
 * takes each value from its stored Provider and writes it through a static setter, factory first.
 * The factory field is a ViewModelProvider.Factory, the type a ViewModelProvider uses to build
 * view models.
 */
package com.telvinor.android.activity.content.aboutrestaurant.info;

import androidx.lifecycle.ViewModelProvider;

import com.telvinor.android.repositories.config.ConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestaurantInfoFragment_MembersInjector implements MembersInjector<RestaurantInfoFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  public RestaurantInfoFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    this.factoryProvider = factoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  public static MembersInjector<RestaurantInfoFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    return new RestaurantInfoFragment_MembersInjector(factoryProvider, configRepositoryProvider);
  }

  @Override
  public void injectMembers(RestaurantInfoFragment instance) {
    injectFactory(instance, factoryProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
  }

  public static void injectFactory(RestaurantInfoFragment instance, ViewModelProvider.Factory factory) {
    // Plain field assignment: no null check, and it overwrites any earlier value.
    instance.factory = factory;
  }

  public static void injectConfigRepository(RestaurantInfoFragment instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }
}

/*
 * Sets the viewModelFactory field of an existing MapActivityImpl from a Dagger Provider;
 * injectMembers fetches the factory and passes it to the static setter.
 */
package com.telvinor.android.activity.map;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapActivityImpl_MembersInjector implements MembersInjector<MapActivityImpl> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MapActivityImpl_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MapActivityImpl> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MapActivityImpl_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MapActivityImpl instance) {
    // Calls get() on every injection, so each activity receives whatever the provider yields at
    // that moment rather than a value held by this injector.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(MapActivityImpl instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

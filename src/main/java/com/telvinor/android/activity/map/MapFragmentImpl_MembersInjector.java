/*
 * Injects a ViewModelProvider.Factory into the viewModelFactory field of a MapFragmentImpl that
 * was already constructed elsewhere; the injector keeps only the Provider, not the factory itself.
 */
package com.telvinor.android.activity.map;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapFragmentImpl_MembersInjector implements MembersInjector<MapFragmentImpl> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MapFragmentImpl_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MapFragmentImpl> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MapFragmentImpl_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MapFragmentImpl instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static so callers that already hold a factory can assign the field without building an
   * injector; because it writes the field from another class, that field cannot be private.
   */
  public static void injectViewModelFactory(MapFragmentImpl instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

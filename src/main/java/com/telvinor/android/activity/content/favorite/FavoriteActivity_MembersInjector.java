/*
 * Sets a FavoriteActivity's view-model factory and tracking manager fields from two providers. The
 * constructor or create stores the providers. Each injectMembers call then takes one value from
 * each provider, factory first and tracking manager second, and passes it to a static setter that
 * writes the activity's non-private field directly. The static setters can also be called on their
 * own to set just one field.
 */
package com.telvinor.android.activity.content.favorite;

import androidx.lifecycle.ViewModelProvider;

import com.telvinor.android.analytics.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoriteActivity_MembersInjector implements MembersInjector<FavoriteActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public FavoriteActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<TrackingManager> trackingManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  public static MembersInjector<FavoriteActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<TrackingManager> trackingManagerProvider) {
    return new FavoriteActivity_MembersInjector(viewModelFactoryProvider, trackingManagerProvider);
  }

  @Override
  public void injectMembers(FavoriteActivity instance) {
    // Each call asks the providers again, so whether two activities share one factory or tracking
    // manager depends on how the providers are scoped.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
  }

  public static void injectViewModelFactory(FavoriteActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectTrackingManager(FavoriteActivity instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }
}

/*
 * Sets an OrderDetailsActivityImpl's view model factory and tracking manager from two Dagger
 * providers. create() and the constructor only keep the providers. injectMembers pulls the factory
 * first, then the tracking manager, and passes each to its static setter.
 */
package com.telvinor.android.activity.orderdetails;

import androidx.lifecycle.ViewModelProvider;

import com.telvinor.android.analytics.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Both targets are Kotlin lateinit properties, so the static setters go through their
 * generated setters.
 */
public final class OrderDetailsActivityImpl_MembersInjector implements MembersInjector<OrderDetailsActivityImpl> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public OrderDetailsActivityImpl_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  public static MembersInjector<OrderDetailsActivityImpl> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new OrderDetailsActivityImpl_MembersInjector(viewModelFactoryProvider, trackingManagerProvider);
  }

  /**
   * Each call draws fresh values from both providers, so a repeated injection replaces both
   * properties.
   */
  @Override
  public void injectMembers(OrderDetailsActivityImpl instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
  }

  public static void injectViewModelFactory(OrderDetailsActivityImpl instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Once the value is set through this setter, reading the property no longer fails its lateinit
    // check.
    instance.setViewModelFactory(viewModelFactory);
  }

  public static void injectTrackingManager(OrderDetailsActivityImpl instance,
      TrackingManager trackingManager) {
    instance.setTrackingManager(trackingManager);
  }
}

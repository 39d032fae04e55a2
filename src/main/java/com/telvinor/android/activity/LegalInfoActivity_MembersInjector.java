/*
 * A Dagger MembersInjector for LegalInfoActivity. injectMembers takes a TrackingManager and a
 * ViewModelInjectionFactory from their providers and writes them into the activity's two fields,
 * first the tracking manager, then the factory.
 */
package com.telvinor.android.activity;

import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.di.factories.ViewModelInjectionFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LegalInfoActivity_MembersInjector implements MembersInjector<LegalInfoActivity> {
  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<ViewModelInjectionFactory> factoryProvider;

  public LegalInfoActivity_MembersInjector(Provider<TrackingManager> trackingManagerProvider,
      Provider<ViewModelInjectionFactory> factoryProvider) {
    this.trackingManagerProvider = trackingManagerProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<LegalInfoActivity> create(
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ViewModelInjectionFactory> factoryProvider) {
    return new LegalInfoActivity_MembersInjector(trackingManagerProvider, factoryProvider);
  }

  @Override
  public void injectMembers(LegalInfoActivity instance) {
    // get() runs on every injection, and each static method below sets one field and can be used
    // on its own.
    injectTrackingManager(instance, trackingManagerProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectTrackingManager(LegalInfoActivity instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  public static void injectFactory(LegalInfoActivity instance, ViewModelInjectionFactory factory) {
    instance.factory = factory;
  }
}

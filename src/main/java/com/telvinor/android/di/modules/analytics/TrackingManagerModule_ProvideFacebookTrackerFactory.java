/*
 * Dagger factory for the FacebookTracker. It keeps the module and a Context provider, and each get
 * resolves the context and passes it to TrackingManagerModule.provideFacebookTracker.
 */
package com.telvinor.android.di.modules.analytics;

import android.content.Context;

import com.telvinor.android.analytics.facebook.FacebookTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingManagerModule_ProvideFacebookTrackerFactory implements Factory<FacebookTracker> {
  private final TrackingManagerModule module;

  private final Provider<Context> contextProvider;

  public TrackingManagerModule_ProvideFacebookTrackerFactory(TrackingManagerModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FacebookTracker get() {
    // The context provider is asked on every get, and the tracker is not cached here. A null
    // tracker makes checkNotNull throw a NullPointerException with the message.
    return Preconditions.checkNotNull(module.provideFacebookTracker(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TrackingManagerModule_ProvideFacebookTrackerFactory create(
      TrackingManagerModule module, Provider<Context> contextProvider) {
    return new TrackingManagerModule_ProvideFacebookTrackerFactory(module, contextProvider);
  }

  /**
   * Takes the context directly, bypassing the provider, under the same null check.
   */
  public static FacebookTracker proxyProvideFacebookTracker(TrackingManagerModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideFacebookTracker(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

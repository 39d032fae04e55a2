/*
 * Dagger factory for the FirebaseTracker. It holds the module plus providers for the Context and
 * the Firebase converter, and on each get it resolves both and hands them to
 * TrackingManagerModule.provideFirebaseTracker. The static proxy makes the same call with
 * dependencies the caller already has.
 */
package com.telvinor.android.di.modules.analytics;

import android.content.Context;

import com.telvinor.android.analytics.AnalyticsParams;
import com.telvinor.android.analytics.google.FirebaseAnalyticsParams;
import com.telvinor.android.analytics.google.FirebaseTracker;
import com.telvinor.android.analytics.params.converter.AnalyticsConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingManagerModule_ProvideFirebaseTrackerFactory implements Factory<FirebaseTracker> {
  private final TrackingManagerModule module;

  private final Provider<Context> contextProvider;

  /**
   * Must yield the Firebase-typed converter. The Google and Adjust converters have different
   * target types and cannot be passed here.
   */
  private final Provider<AnalyticsConverter<AnalyticsParams, FirebaseAnalyticsParams>> converterProvider;

  public TrackingManagerModule_ProvideFirebaseTrackerFactory(TrackingManagerModule module,
      Provider<Context> contextProvider,
      Provider<AnalyticsConverter<AnalyticsParams, FirebaseAnalyticsParams>> converterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public FirebaseTracker get() {
    // Both providers are asked on every get, context first, and nothing is cached here. A null
    // tracker from the module makes checkNotNull throw a NullPointerException with the message.
    return Preconditions.checkNotNull(module.provideFirebaseTracker(contextProvider.get(), converterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TrackingManagerModule_ProvideFirebaseTrackerFactory create(
      TrackingManagerModule module, Provider<Context> contextProvider,
      Provider<AnalyticsConverter<AnalyticsParams, FirebaseAnalyticsParams>> converterProvider) {
    return new TrackingManagerModule_ProvideFirebaseTrackerFactory(module, contextProvider, converterProvider);
  }

  /**
   * Skips the providers: context and converter are passed straight to the module, under the same
   * null check.
   */
  public static FirebaseTracker proxyProvideFirebaseTracker(TrackingManagerModule instance,
      Context context, AnalyticsConverter<AnalyticsParams, FirebaseAnalyticsParams> converter) {
    return Preconditions.checkNotNull(instance.provideFirebaseTracker(context, converter), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger factory for the AdjustTracker. It holds the module plus providers for the Context and the
 * Adjust converter, and on each get it resolves both and hands them to
 * TrackingManagerModule.provideAdjustTracker. The static proxy makes the same call with
 * dependencies the caller already has.
 */
package com.telvinor.android.di.modules.analytics;

import android.content.Context;

import com.telvinor.android.analytics.AnalyticsParams;
import com.telvinor.android.analytics.adjust.AdjustParams;
import com.telvinor.android.analytics.adjust.AdjustTracker;
import com.telvinor.android.analytics.params.converter.AnalyticsConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingManagerModule_ProvideAdjustTrackerFactory implements Factory<AdjustTracker> {
  private final TrackingManagerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AnalyticsConverter<AnalyticsParams, AdjustParams>> converterProvider;

  public TrackingManagerModule_ProvideAdjustTrackerFactory(TrackingManagerModule module,
      Provider<Context> contextProvider,
      Provider<AnalyticsConverter<AnalyticsParams, AdjustParams>> converterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public AdjustTracker get() {
    // Both providers are asked on every get, context first, and nothing is cached here. A null
    // tracker from the module makes checkNotNull throw a NullPointerException with the message.
    return Preconditions.checkNotNull(module.provideAdjustTracker(contextProvider.get(), converterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TrackingManagerModule_ProvideAdjustTrackerFactory create(
      TrackingManagerModule module, Provider<Context> contextProvider,
      Provider<AnalyticsConverter<AnalyticsParams, AdjustParams>> converterProvider) {
    return new TrackingManagerModule_ProvideAdjustTrackerFactory(module, contextProvider, converterProvider);
  }

  /**
   * Skips the providers: context and converter are passed straight to the module, under the same
   * null check.
   */
  public static AdjustTracker proxyProvideAdjustTracker(TrackingManagerModule instance,
      Context context, AnalyticsConverter<AnalyticsParams, AdjustParams> converter) {
    return Preconditions.checkNotNull(instance.provideAdjustTracker(context, converter), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger factory that supplies the converter from AnalyticsParams to AdjustParams by calling
 * TrackingManagerModule.provideAdjustAnalyticsConverter. It works either through an instance
 * obtained from create or through the static proxy when the caller already holds the module.
 */
package com.telvinor.android.di.modules.analytics;

import com.telvinor.android.analytics.AnalyticsParams;
import com.telvinor.android.analytics.adjust.AdjustParams;
import com.telvinor.android.analytics.params.converter.AnalyticsConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackingManagerModule_ProvideAdjustAnalyticsConverterFactory implements Factory<AnalyticsConverter<AnalyticsParams, AdjustParams>> {
  private final TrackingManagerModule module;

  public TrackingManagerModule_ProvideAdjustAnalyticsConverterFactory(
      TrackingManagerModule module) {
    this.module = module;
  }

  @Override
  public AnalyticsConverter<AnalyticsParams, AdjustParams> get() {
    // Calls the module anew on every get, with no caching here. checkNotNull throws a
    // NullPointerException carrying the message if the module returns null.
    return Preconditions.checkNotNull(module.provideAdjustAnalyticsConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TrackingManagerModule_ProvideAdjustAnalyticsConverterFactory create(
      TrackingManagerModule module) {
    return new TrackingManagerModule_ProvideAdjustAnalyticsConverterFactory(module);
  }

  /**
   * Same call and null check as get, but against a module instance the caller passes in.
   */
  public static AnalyticsConverter<AnalyticsParams, AdjustParams> proxyProvideAdjustAnalyticsConverter(
      TrackingManagerModule instance) {
    return Preconditions.checkNotNull(instance.provideAdjustAnalyticsConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

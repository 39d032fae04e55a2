/*
 * Dagger factory that supplies the converter from AnalyticsParams to GoogleAnalyticsParams by
 * calling TrackingManagerModule.provideGoogleAnalyticsConverter. It works through get on an
 * instance made by create, or through the static proxy with a module the caller holds.
 */
package com.telvinor.android.di.modules.analytics;

import com.telvinor.android.analytics.AnalyticsParams;
import com.telvinor.android.analytics.google.GoogleAnalyticsParams;
import com.telvinor.android.analytics.params.converter.AnalyticsConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackingManagerModule_ProvideGoogleAnalyticsConverterFactory implements Factory<AnalyticsConverter<AnalyticsParams, GoogleAnalyticsParams>> {
  private final TrackingManagerModule module;

  public TrackingManagerModule_ProvideGoogleAnalyticsConverterFactory(
      TrackingManagerModule module) {
    this.module = module;
  }

  @Override
  public AnalyticsConverter<AnalyticsParams, GoogleAnalyticsParams> get() {
    // Calls the module anew on every get, with no caching. checkNotNull throws a
    // NullPointerException carrying the message if the module returns null.
    return Preconditions.checkNotNull(module.provideGoogleAnalyticsConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TrackingManagerModule_ProvideGoogleAnalyticsConverterFactory create(
      TrackingManagerModule module) {
    return new TrackingManagerModule_ProvideGoogleAnalyticsConverterFactory(module);
  }

  /**
   * Same call and null check as get, against the passed module.
   */
  public static AnalyticsConverter<AnalyticsParams, GoogleAnalyticsParams> proxyProvideGoogleAnalyticsConverter(
      TrackingManagerModule instance) {
    return Preconditions.checkNotNull(instance.provideGoogleAnalyticsConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

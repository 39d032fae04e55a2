/*
 * Dagger factory that supplies the converter from AnalyticsParams to FirebaseAnalyticsParams by
 * calling TrackingManagerModule.provideFirebaseAnalyticsConverter. It works through get on an
 * instance made by create, or through the static proxy with a module the caller holds.
 */
package com.telvinor.android.di.modules.analytics;

import com.telvinor.android.analytics.AnalyticsParams;
import com.telvinor.android.analytics.google.FirebaseAnalyticsParams;
import com.telvinor.android.analytics.params.converter.AnalyticsConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackingManagerModule_ProvideFirebaseAnalyticsConverterFactory implements Factory<AnalyticsConverter<AnalyticsParams, FirebaseAnalyticsParams>> {
  private final TrackingManagerModule module;

  public TrackingManagerModule_ProvideFirebaseAnalyticsConverterFactory(
      TrackingManagerModule module) {
    this.module = module;
  }

  @Override
  public AnalyticsConverter<AnalyticsParams, FirebaseAnalyticsParams> get() {
    // Calls the module anew on every get, with no caching. checkNotNull throws a
    // NullPointerException carrying the message if the module returns null.
    return Preconditions.checkNotNull(module.provideFirebaseAnalyticsConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TrackingManagerModule_ProvideFirebaseAnalyticsConverterFactory create(
      TrackingManagerModule module) {
    return new TrackingManagerModule_ProvideFirebaseAnalyticsConverterFactory(module);
  }

  /**
   * Same call and null check as get, against the passed module.
   */
  public static AnalyticsConverter<AnalyticsParams, FirebaseAnalyticsParams> proxyProvideFirebaseAnalyticsConverter(
      TrackingManagerModule instance) {
    return Preconditions.checkNotNull(instance.provideFirebaseAnalyticsConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

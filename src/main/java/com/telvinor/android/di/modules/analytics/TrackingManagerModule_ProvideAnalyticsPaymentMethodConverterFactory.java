/*
 * Dagger factory that supplies the AnalyticsPaymentMethodConverter from TrackingManagerModule. It
 * works through get on an instance made by create, or through the static proxy with a module the
 * caller holds.
 */
package com.telvinor.android.di.modules.analytics;

import com.telvinor.android.activity.content.AnalyticsPaymentMethodConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackingManagerModule_ProvideAnalyticsPaymentMethodConverterFactory implements Factory<AnalyticsPaymentMethodConverter> {
  private final TrackingManagerModule module;

  public TrackingManagerModule_ProvideAnalyticsPaymentMethodConverterFactory(
      TrackingManagerModule module) {
    this.module = module;
  }

  @Override
  public AnalyticsPaymentMethodConverter get() {
    // Asks the module on every get without caching. A null return makes checkNotNull throw a
    // NullPointerException carrying the message.
    return Preconditions.checkNotNull(module.provideAnalyticsPaymentMethodConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TrackingManagerModule_ProvideAnalyticsPaymentMethodConverterFactory create(
      TrackingManagerModule module) {
    return new TrackingManagerModule_ProvideAnalyticsPaymentMethodConverterFactory(module);
  }

  public static AnalyticsPaymentMethodConverter proxyProvideAnalyticsPaymentMethodConverter(
      TrackingManagerModule instance) {
    // Same call and null check as get, against the passed module.
    return Preconditions.checkNotNull(instance.provideAnalyticsPaymentMethodConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

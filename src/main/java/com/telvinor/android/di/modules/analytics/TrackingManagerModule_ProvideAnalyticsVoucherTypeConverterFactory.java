/*
 * Dagger factory that supplies the AnalyticsVoucherTypeConverter from TrackingManagerModule. It
 * works through get on an instance made by create, or through the static proxy with a module the
 * caller holds.
 */
package com.telvinor.android.di.modules.analytics;

import com.telvinor.android.activity.content.AnalyticsVoucherTypeConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackingManagerModule_ProvideAnalyticsVoucherTypeConverterFactory implements Factory<AnalyticsVoucherTypeConverter> {
  private final TrackingManagerModule module;

  public TrackingManagerModule_ProvideAnalyticsVoucherTypeConverterFactory(
      TrackingManagerModule module) {
    this.module = module;
  }

  @Override
  public AnalyticsVoucherTypeConverter get() {
    // Asks the module on every get without caching. A null return makes checkNotNull throw a
    // NullPointerException with the message.
    return Preconditions.checkNotNull(module.provideAnalyticsVoucherTypeConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TrackingManagerModule_ProvideAnalyticsVoucherTypeConverterFactory create(
      TrackingManagerModule module) {
    return new TrackingManagerModule_ProvideAnalyticsVoucherTypeConverterFactory(module);
  }

  /**
   * Same call and null check as get, against the passed module.
   */
  public static AnalyticsVoucherTypeConverter proxyProvideAnalyticsVoucherTypeConverter(
      TrackingManagerModule instance) {
    return Preconditions.checkNotNull(instance.provideAnalyticsVoucherTypeConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger factory that supplies the AnalyticsTakeawayPayNumberStatusMapper obtained from
 * TrackingManagerModule.provideAnalyticsTakeawayPayNumberConverter. It works through get on an
 * instance made by create, or through the static proxy.
 */
package com.telvinor.android.di.modules.analytics;

import com.telvinor.android.activity.content.AnalyticsTakeawayPayNumberStatusMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackingManagerModule_ProvideAnalyticsTakeawayPayNumberConverterFactory implements Factory<AnalyticsTakeawayPayNumberStatusMapper> {
  private final TrackingManagerModule module;

  public TrackingManagerModule_ProvideAnalyticsTakeawayPayNumberConverterFactory(
      TrackingManagerModule module) {
    this.module = module;
  }

  @Override
  public AnalyticsTakeawayPayNumberStatusMapper get() {
    // The module is asked on every get and nothing is cached. If it returns null, checkNotNull
    // throws a NullPointerException with the message.
    return Preconditions.checkNotNull(module.provideAnalyticsTakeawayPayNumberConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TrackingManagerModule_ProvideAnalyticsTakeawayPayNumberConverterFactory create(
      TrackingManagerModule module) {
    return new TrackingManagerModule_ProvideAnalyticsTakeawayPayNumberConverterFactory(module);
  }

  /**
   * For callers that already hold a module: one direct call under the same null check.
   */
  public static AnalyticsTakeawayPayNumberStatusMapper proxyProvideAnalyticsTakeawayPayNumberConverter(
      TrackingManagerModule instance) {
    return Preconditions.checkNotNull(instance.provideAnalyticsTakeawayPayNumberConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

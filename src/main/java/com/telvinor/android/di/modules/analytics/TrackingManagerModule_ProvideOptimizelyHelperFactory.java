/*
 * Supplies an OptimizelyHelper built from a Context. get() pulls the Context from its provider,
 * while proxyProvideOptimizelyHelper takes one directly. Both end in the same module call and the
 * same null check.
 */
package com.telvinor.android.di.modules.analytics;

import android.content.Context;

import com.telvinor.android.analytics.optimizely.OptimizelyHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The method sits in the module's companion object and is @JvmStatic, so this factory holds
 * no module instance and calls TrackingManagerModule statically.
 */
public final class TrackingManagerModule_ProvideOptimizelyHelperFactory implements Factory<OptimizelyHelper> {
  private final Provider<Context> contextProvider;

  public TrackingManagerModule_ProvideOptimizelyHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OptimizelyHelper get() {
    // A fresh helper is requested from the module on every get(), and a null result fails with
    // NullPointerException.
    return Preconditions.checkNotNull(TrackingManagerModule.provideOptimizelyHelper(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TrackingManagerModule_ProvideOptimizelyHelperFactory create(
      Provider<Context> contextProvider) {
    return new TrackingManagerModule_ProvideOptimizelyHelperFactory(contextProvider);
  }

  /**
   * Skips the provider, so a caller that holds a Context can build the helper without a factory
   * instance.
   */
  public static OptimizelyHelper proxyProvideOptimizelyHelper(Context context) {
    return Preconditions.checkNotNull(TrackingManagerModule.provideOptimizelyHelper(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

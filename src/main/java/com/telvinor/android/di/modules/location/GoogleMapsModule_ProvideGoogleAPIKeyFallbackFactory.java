/*
 * Yields a String from GoogleMapsModule.provideGoogleAPIKeyFallback, computed from the Context
 * that its provider supplies. create stores the module and provider, and get resolves the Context
 * and calls the module. A null string fails with NullPointerException rather than being injected.
 */
package com.telvinor.android.di.modules.location;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GoogleMapsModule_ProvideGoogleAPIKeyFallbackFactory implements Factory<String> {
  private final GoogleMapsModule module;

  private final Provider<Context> contextProvider;

  public GoogleMapsModule_ProvideGoogleAPIKeyFallbackFactory(GoogleMapsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // Only null is rejected, and any non-null string the module returns is passed on unchanged.
    return Preconditions.checkNotNull(module.provideGoogleAPIKeyFallback(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GoogleMapsModule_ProvideGoogleAPIKeyFallbackFactory create(GoogleMapsModule module,
      Provider<Context> contextProvider) {
    return new GoogleMapsModule_ProvideGoogleAPIKeyFallbackFactory(module, contextProvider);
  }

  public static String proxyProvideGoogleAPIKeyFallback(GoogleMapsModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideGoogleAPIKeyFallback(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

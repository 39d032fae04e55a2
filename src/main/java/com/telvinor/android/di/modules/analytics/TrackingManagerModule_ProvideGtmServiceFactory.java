/*
 * Supplies a GTMContainerService by handing a Context to TrackingManagerModule.provideGtmService.
 * get() pulls the Context from its provider on every call, while proxyProvideGtmService takes a
 * Context the caller already holds. Both paths reject a null result.
 */
package com.telvinor.android.di.modules.analytics;

import android.content.Context;

import com.telvinor.android.analytics.google.tagmanager.GTMContainerService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingManagerModule_ProvideGtmServiceFactory implements Factory<GTMContainerService> {
  private final TrackingManagerModule module;

  private final Provider<Context> contextProvider;

  public TrackingManagerModule_ProvideGtmServiceFactory(TrackingManagerModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public GTMContainerService get() {
    // Each call resolves the Context anew and invokes the module again, so nothing is cached here.
    // A null return throws NullPointerException with the message below instead of reaching the
    // caller.
    return Preconditions.checkNotNull(module.provideGtmService(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TrackingManagerModule_ProvideGtmServiceFactory create(TrackingManagerModule module,
      Provider<Context> contextProvider) {
    return new TrackingManagerModule_ProvideGtmServiceFactory(module, contextProvider);
  }

  public static GTMContainerService proxyProvideGtmService(TrackingManagerModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideGtmService(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

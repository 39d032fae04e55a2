/*
 * Dagger factory for the GoogleTracker, which needs three dependencies: a Context, the
 * GTMContainerService and the converter from AnalyticsParams to GoogleAnalyticsParams. Each get
 * resolves all three providers and passes them to TrackingManagerModule.provideGoogleTracker. The
 * static proxy makes the same call with objects the caller already has.
 */
package com.telvinor.android.di.modules.analytics;

import android.content.Context;

import com.telvinor.android.analytics.AnalyticsParams;
import com.telvinor.android.analytics.google.GoogleAnalyticsParams;
import com.telvinor.android.analytics.google.GoogleTracker;
import com.telvinor.android.analytics.google.tagmanager.GTMContainerService;
import com.telvinor.android.analytics.params.converter.AnalyticsConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingManagerModule_ProvideGoogleTrackerFactory implements Factory<GoogleTracker> {
  private final TrackingManagerModule module;

  private final Provider<Context> contextProvider;

  /**
   * Provider for GTMContainerService, the one dependency that the Adjust, Firebase and Facebook
   * tracker factories do not take.
   */
  private final Provider<GTMContainerService> gtmServiceProvider;

  private final Provider<AnalyticsConverter<AnalyticsParams, GoogleAnalyticsParams>> converterProvider;

  public TrackingManagerModule_ProvideGoogleTrackerFactory(TrackingManagerModule module,
      Provider<Context> contextProvider, Provider<GTMContainerService> gtmServiceProvider,
      Provider<AnalyticsConverter<AnalyticsParams, GoogleAnalyticsParams>> converterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gtmServiceProvider = gtmServiceProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public GoogleTracker get() {
    // Providers are asked on every get in argument order (context, container service, converter),
    // and nothing is cached. A null tracker from the module makes checkNotNull throw a
    // NullPointerException with the message.
    return Preconditions.checkNotNull(module.provideGoogleTracker(contextProvider.get(), gtmServiceProvider.get(), converterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TrackingManagerModule_ProvideGoogleTrackerFactory create(
      TrackingManagerModule module, Provider<Context> contextProvider,
      Provider<GTMContainerService> gtmServiceProvider,
      Provider<AnalyticsConverter<AnalyticsParams, GoogleAnalyticsParams>> converterProvider) {
    return new TrackingManagerModule_ProvideGoogleTrackerFactory(module, contextProvider, gtmServiceProvider, converterProvider);
  }

  /**
   * Bypasses the providers and calls the module with the three given objects, under the same null
   * check.
   */
  public static GoogleTracker proxyProvideGoogleTracker(TrackingManagerModule instance,
      Context context, GTMContainerService gtmService,
      AnalyticsConverter<AnalyticsParams, GoogleAnalyticsParams> converter) {
    return Preconditions.checkNotNull(instance.provideGoogleTracker(context, gtmService, converter), "Cannot return null from a non-@Nullable @Provides method");
  }
}

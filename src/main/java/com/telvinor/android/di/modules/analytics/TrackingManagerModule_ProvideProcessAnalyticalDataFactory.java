/*
 * Builds the AnalyticsProxy by passing Adjust, Google and Firebase trackers to
 * TrackingManagerModule.provideProcessAnalyticalData. The factory keeps only the module and one
 * provider per tracker, so no tracker is created until get() runs.
 * proxyProvideProcessAnalyticalData offers the same call for trackers that are already resolved,
 * and both paths share the non-null check.
 */
package com.telvinor.android.di.modules.analytics;

import com.telvinor.android.analytics.AnalyticsProxy;
import com.telvinor.android.analytics.adjust.AdjustTracker;
import com.telvinor.android.analytics.google.FirebaseTracker;
import com.telvinor.android.analytics.google.GoogleTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingManagerModule_ProvideProcessAnalyticalDataFactory implements Factory<AnalyticsProxy> {
  private final TrackingManagerModule module;

  private final Provider<AdjustTracker> adjustTrackerProvider;

  private final Provider<GoogleTracker> googleTrackerProvider;

  private final Provider<FirebaseTracker> firebaseTrackerProvider;

  /**
   * Storing providers instead of trackers keeps construction cheap and moves every tracker lookup
   * into get().
   */
  public TrackingManagerModule_ProvideProcessAnalyticalDataFactory(TrackingManagerModule module,
      Provider<AdjustTracker> adjustTrackerProvider, Provider<GoogleTracker> googleTrackerProvider,
      Provider<FirebaseTracker> firebaseTrackerProvider) {
    this.module = module;
    this.adjustTrackerProvider = adjustTrackerProvider;
    this.googleTrackerProvider = googleTrackerProvider;
    this.firebaseTrackerProvider = firebaseTrackerProvider;
  }

  @Override
  public AnalyticsProxy get() {
    // Java evaluates the arguments left to right, so the Adjust tracker is resolved before the
    // Google one, and the Google one before Firebase. A provider that throws stops the chain
    // before the module is called, and each get() repeats all three lookups.
    return Preconditions.checkNotNull(module.provideProcessAnalyticalData(adjustTrackerProvider.get(), googleTrackerProvider.get(), firebaseTrackerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TrackingManagerModule_ProvideProcessAnalyticalDataFactory create(
      TrackingManagerModule module, Provider<AdjustTracker> adjustTrackerProvider,
      Provider<GoogleTracker> googleTrackerProvider,
      Provider<FirebaseTracker> firebaseTrackerProvider) {
    return new TrackingManagerModule_ProvideProcessAnalyticalDataFactory(module, adjustTrackerProvider, googleTrackerProvider, firebaseTrackerProvider);
  }

  public static AnalyticsProxy proxyProvideProcessAnalyticalData(TrackingManagerModule instance,
      AdjustTracker adjustTracker, GoogleTracker googleTracker, FirebaseTracker firebaseTracker) {
    return Preconditions.checkNotNull(instance.provideProcessAnalyticalData(adjustTracker, googleTracker, firebaseTracker), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Sets three injected fields on a CuisinePopupListFragment: a ViewModelInjectionFactory, a
 * TrackingManager and an AnalyticsSearchQueryMapper. The constructor or create captures one
 * provider per field. injectMembers then reads each provider once and passes the value to the
 * matching static setter, which assigns the fragment field directly.
 */
package com.telvinor.android.activity.content;

import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.di.factories.ViewModelInjectionFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CuisinePopupListFragment_MembersInjector implements MembersInjector<CuisinePopupListFragment> {
  private final Provider<ViewModelInjectionFactory> factoryProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<AnalyticsSearchQueryMapper> analyticsSearchQueryMapperProvider;

  public CuisinePopupListFragment_MembersInjector(Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<AnalyticsSearchQueryMapper> analyticsSearchQueryMapperProvider) {
    this.factoryProvider = factoryProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.analyticsSearchQueryMapperProvider = analyticsSearchQueryMapperProvider;
  }

  // Works the same as the constructor but returns the MembersInjector interface type.
  public static MembersInjector<CuisinePopupListFragment> create(
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<AnalyticsSearchQueryMapper> analyticsSearchQueryMapperProvider) {
    return new CuisinePopupListFragment_MembersInjector(factoryProvider, trackingManagerProvider, analyticsSearchQueryMapperProvider);
  }

  @Override
  public void injectMembers(CuisinePopupListFragment instance) {
    // Values are fetched at injection time, not when the injector is built, so each fragment
    // injected gets whatever its providers return at that moment.
    injectFactory(instance, factoryProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
    injectAnalyticsSearchQueryMapper(instance, analyticsSearchQueryMapperProvider.get());
  }

  // The static setters let a caller assign one field with a value it already holds, bypassing the
  // providers; they write null as given, with no check.
  public static void injectFactory(CuisinePopupListFragment instance,
      ViewModelInjectionFactory factory) {
    instance.factory = factory;
  }

  public static void injectTrackingManager(CuisinePopupListFragment instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  public static void injectAnalyticsSearchQueryMapper(CuisinePopupListFragment instance,
      AnalyticsSearchQueryMapper analyticsSearchQueryMapper) {
    instance.analyticsSearchQueryMapper = analyticsSearchQueryMapper;
  }
}

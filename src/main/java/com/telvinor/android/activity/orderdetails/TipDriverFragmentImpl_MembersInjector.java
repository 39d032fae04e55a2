/*
 * Supplies an already existing TipDriverFragmentImpl with its tracking manager, the payment-method
 * and tipping-status analytics converters, and a ViewModelProvider.Factory. The four Providers are
 * captured once at construction; injectMembers then pulls one value from each and routes it
 * through a matching static setter. Fields are written in a fixed order, tracking manager first
 * and view-model factory last, so a provider that throws leaves the earlier fields assigned and
 * the later ones unchanged.
 */
package com.telvinor.android.activity.orderdetails;

import androidx.lifecycle.ViewModelProvider;

import com.telvinor.android.activity.content.AnalyticsPaymentMethodConverter;
import com.telvinor.android.activity.content.AnalyticsTippingStatusConverter;
import com.telvinor.android.analytics.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TipDriverFragmentImpl_MembersInjector implements MembersInjector<TipDriverFragmentImpl> {
  /**
   * Each Provider field is final and set once; values are only fetched when injectMembers runs.
   */
  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<AnalyticsPaymentMethodConverter> analyticsPaymentMethodConverterProvider;

  private final Provider<AnalyticsTippingStatusConverter> analyticsTippingStatusConverterProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public TipDriverFragmentImpl_MembersInjector(Provider<TrackingManager> trackingManagerProvider,
      Provider<AnalyticsPaymentMethodConverter> analyticsPaymentMethodConverterProvider,
      Provider<AnalyticsTippingStatusConverter> analyticsTippingStatusConverterProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.trackingManagerProvider = trackingManagerProvider;
    this.analyticsPaymentMethodConverterProvider = analyticsPaymentMethodConverterProvider;
    this.analyticsTippingStatusConverterProvider = analyticsTippingStatusConverterProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Returns a new injector on each call and forwards the arguments in constructor order, so
   * callers must pass the providers in that same order.
   */
  public static MembersInjector<TipDriverFragmentImpl> create(
      Provider<TrackingManager> trackingManagerProvider,
      Provider<AnalyticsPaymentMethodConverter> analyticsPaymentMethodConverterProvider,
      Provider<AnalyticsTippingStatusConverter> analyticsTippingStatusConverterProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TipDriverFragmentImpl_MembersInjector(trackingManagerProvider,
        analyticsPaymentMethodConverterProvider, analyticsTippingStatusConverterProvider,
        viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TipDriverFragmentImpl instance) {
    injectTrackingManager(instance, trackingManagerProvider.get());
    injectAnalyticsPaymentMethodConverter(instance, analyticsPaymentMethodConverterProvider.get());
    injectAnalyticsTippingStatusConverter(instance, analyticsTippingStatusConverterProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Each setter writes straight to a package-visible field of the fragment, so other code in this
   * package can set one dependency without building an injector.
   */
  public static void injectTrackingManager(TipDriverFragmentImpl instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  public static void injectAnalyticsPaymentMethodConverter(TipDriverFragmentImpl instance,
      AnalyticsPaymentMethodConverter analyticsPaymentMethodConverter) {
    instance.analyticsPaymentMethodConverter = analyticsPaymentMethodConverter;
  }

  public static void injectAnalyticsTippingStatusConverter(TipDriverFragmentImpl instance,
      AnalyticsTippingStatusConverter analyticsTippingStatusConverter) {
    instance.analyticsTippingStatusConverter = analyticsTippingStatusConverter;
  }

  public static void injectViewModelFactory(TipDriverFragmentImpl instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

/*
 * Produces a ReverseGeocodeDataSource from a RequestHelper through
 * GoogleMapsModule.provideReverseGeocodeDatasource. This data source type is one of the two inputs
 * that the reverse geocode repository factory combines. get resolves the helper, calls the module,
 * and turns a null result into a NullPointerException.
 */
package com.telvinor.android.di.modules.location;

import com.telvinor.android.repositories.googleplaces.sources.ReverseGeocodeDataSource;
import com.telvinor.android.repositories.shared.request.RequestHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GoogleMapsModule_ProvideReverseGeocodeDatasourceFactory implements Factory<ReverseGeocodeDataSource> {
  private final GoogleMapsModule module;

  private final Provider<RequestHelper> requestHelperProvider;

  public GoogleMapsModule_ProvideReverseGeocodeDatasourceFactory(GoogleMapsModule module,
      Provider<RequestHelper> requestHelperProvider) {
    this.module = module;
    this.requestHelperProvider = requestHelperProvider;
  }

  @Override
  public ReverseGeocodeDataSource get() {
    // Nothing is kept between calls, so each call repeats the lookup and the module call.
    return Preconditions.checkNotNull(module.provideReverseGeocodeDatasource(requestHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GoogleMapsModule_ProvideReverseGeocodeDatasourceFactory create(
      GoogleMapsModule module, Provider<RequestHelper> requestHelperProvider) {
    return new GoogleMapsModule_ProvideReverseGeocodeDatasourceFactory(module, requestHelperProvider);
  }

  /**
   * Takes a helper that is already resolved, with the same null rule as get.
   */
  public static ReverseGeocodeDataSource proxyProvideReverseGeocodeDatasource(
      GoogleMapsModule instance, RequestHelper requestHelper) {
    return Preconditions.checkNotNull(instance.provideReverseGeocodeDatasource(requestHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}

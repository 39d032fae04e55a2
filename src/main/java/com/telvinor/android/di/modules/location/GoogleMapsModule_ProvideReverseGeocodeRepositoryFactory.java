/*
 * Combines a GooglePlacesDataSource and a ReverseGeocodeDataSource into a ReverseGeocodeRepository
 * through GoogleMapsModule.provideReverseGeocodeRepository. The two providers are fixed at
 * construction. Each get resolves the Places source first, then the reverse geocode source, passes
 * both to the module, and rejects a null result.
 */
package com.telvinor.android.di.modules.location;

import com.telvinor.android.repositories.googleplaces.ReverseGeocodeRepository;
import com.telvinor.android.repositories.googleplaces.sources.GooglePlacesDataSource;
import com.telvinor.android.repositories.googleplaces.sources.ReverseGeocodeDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GoogleMapsModule_ProvideReverseGeocodeRepositoryFactory implements Factory<ReverseGeocodeRepository> {
  private final GoogleMapsModule module;

  private final Provider<GooglePlacesDataSource> googlePlacesDataSourceProvider;

  /**
   * Supplies the ReverseGeocodeDataSource, the second argument of the module method.
   */
  private final Provider<ReverseGeocodeDataSource> wsDataSourceProvider;

  public GoogleMapsModule_ProvideReverseGeocodeRepositoryFactory(GoogleMapsModule module,
      Provider<GooglePlacesDataSource> googlePlacesDataSourceProvider,
      Provider<ReverseGeocodeDataSource> wsDataSourceProvider) {
    this.module = module;
    this.googlePlacesDataSourceProvider = googlePlacesDataSourceProvider;
    this.wsDataSourceProvider = wsDataSourceProvider;
  }

  @Override
  public ReverseGeocodeRepository get() {
    // Arguments are evaluated left to right, so googlePlacesDataSourceProvider is asked first. If
    // it throws, the second provider is never queried and the module is not called. A null
    // repository raises NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideReverseGeocodeRepository(googlePlacesDataSourceProvider.get(), wsDataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GoogleMapsModule_ProvideReverseGeocodeRepositoryFactory create(
      GoogleMapsModule module, Provider<GooglePlacesDataSource> googlePlacesDataSourceProvider,
      Provider<ReverseGeocodeDataSource> wsDataSourceProvider) {
    return new GoogleMapsModule_ProvideReverseGeocodeRepositoryFactory(module, googlePlacesDataSourceProvider, wsDataSourceProvider);
  }

  /**
   * Calls the module directly with both sources resolved. The parameter order follows the module
   * method, Places source first, and the distinct types keep the two from being swapped.
   */
  public static ReverseGeocodeRepository proxyProvideReverseGeocodeRepository(
      GoogleMapsModule instance, GooglePlacesDataSource googlePlacesDataSource,
      ReverseGeocodeDataSource wsDataSource) {
    return Preconditions.checkNotNull(instance.provideReverseGeocodeRepository(googlePlacesDataSource, wsDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Produces a GeocodeRepository by passing the GooglePlacesDataSource from its provider into
 * GoogleMapsModule.provideGeocodeRepository. The module and provider are stored once by create or
 * the constructor and read on each get. A null repository becomes a NullPointerException instead
 * of being handed on.
 */
package com.telvinor.android.di.modules.location;

import com.telvinor.android.repositories.googleplaces.GeocodeRepository;
import com.telvinor.android.repositories.googleplaces.sources.GooglePlacesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GoogleMapsModule_ProvideGeocodeRepositoryFactory implements Factory<GeocodeRepository> {
  private final GoogleMapsModule module;

  private final Provider<GooglePlacesDataSource> dataSourceProvider;

  public GoogleMapsModule_ProvideGeocodeRepositoryFactory(GoogleMapsModule module,
      Provider<GooglePlacesDataSource> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public GeocodeRepository get() {
    // Nothing is cached here, so repeated calls repeat both the provider lookup and the module
    // call.
    return Preconditions.checkNotNull(module.provideGeocodeRepository(dataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GoogleMapsModule_ProvideGeocodeRepositoryFactory create(GoogleMapsModule module,
      Provider<GooglePlacesDataSource> dataSourceProvider) {
    return new GoogleMapsModule_ProvideGeocodeRepositoryFactory(module, dataSourceProvider);
  }

  /**
   * Skips the provider for callers that already hold a data source, with the same null handling as
   * get.
   */
  public static GeocodeRepository proxyProvideGeocodeRepository(GoogleMapsModule instance,
      GooglePlacesDataSource dataSource) {
    return Preconditions.checkNotNull(instance.provideGeocodeRepository(dataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Provides a GoogleDetailsRepository by resolving a GooglePlacesDataSource and passing it to
 * GoogleMapsModule.provideGoogleDetailsRepository. create and the constructor capture the module
 * and provider, and get does the lookup and module call each time. Both get and the static proxy
 * refuse a null repository.
 */
package com.telvinor.android.di.modules.location;

import com.telvinor.android.repositories.googleplaces.GoogleDetailsRepository;
import com.telvinor.android.repositories.googleplaces.sources.GooglePlacesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GoogleMapsModule_ProvideGoogleDetailsRepositoryFactory implements Factory<GoogleDetailsRepository> {
  private final GoogleMapsModule module;

  private final Provider<GooglePlacesDataSource> dataSourceProvider;

  public GoogleMapsModule_ProvideGoogleDetailsRepositoryFactory(GoogleMapsModule module,
      Provider<GooglePlacesDataSource> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public GoogleDetailsRepository get() {
    // The provider lookup happens before the module call, so a failure while resolving the data
    // source propagates and the module is not invoked.
    return Preconditions.checkNotNull(module.provideGoogleDetailsRepository(dataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GoogleMapsModule_ProvideGoogleDetailsRepositoryFactory create(
      GoogleMapsModule module, Provider<GooglePlacesDataSource> dataSourceProvider) {
    return new GoogleMapsModule_ProvideGoogleDetailsRepositoryFactory(module, dataSourceProvider);
  }

  /**
   * For callers that already hold a data source; a null repository still throws
   * NullPointerException.
   */
  public static GoogleDetailsRepository proxyProvideGoogleDetailsRepository(
      GoogleMapsModule instance, GooglePlacesDataSource dataSource) {
    return Preconditions.checkNotNull(instance.provideGoogleDetailsRepository(dataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds a GoogleAutocompleteRepository on top of a GooglePlacesDataSource resolved from its
 * provider, delegating to GoogleMapsModule.provideGoogleAutocompleteRepository. The fields do not
 * change after construction. get reads them, resolves the source, calls the module, and rejects
 * null.
 */
package com.telvinor.android.di.modules.location;

import com.telvinor.android.repositories.googleplaces.GoogleAutocompleteRepository;
import com.telvinor.android.repositories.googleplaces.sources.GooglePlacesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GoogleMapsModule_ProvideGoogleAutocompleteRepositoryFactory implements Factory<GoogleAutocompleteRepository> {
  private final GoogleMapsModule module;

  /**
   * The geocode and details factories in this package also take this data source type. Whether
   * they receive the same instance depends on the providers passed in, not on this class.
   */
  private final Provider<GooglePlacesDataSource> dataSourceProvider;

  public GoogleMapsModule_ProvideGoogleAutocompleteRepositoryFactory(GoogleMapsModule module,
      Provider<GooglePlacesDataSource> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public GoogleAutocompleteRepository get() {
    // A null result throws NullPointerException with the given message instead of reaching the
    // injection site.
    return Preconditions.checkNotNull(module.provideGoogleAutocompleteRepository(dataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GoogleMapsModule_ProvideGoogleAutocompleteRepositoryFactory create(
      GoogleMapsModule module, Provider<GooglePlacesDataSource> dataSourceProvider) {
    return new GoogleMapsModule_ProvideGoogleAutocompleteRepositoryFactory(module, dataSourceProvider);
  }

  /**
   * The static path for a data source that is already resolved, with the same null rule.
   */
  public static GoogleAutocompleteRepository proxyProvideGoogleAutocompleteRepository(
      GoogleMapsModule instance, GooglePlacesDataSource dataSource) {
    return Preconditions.checkNotNull(instance.provideGoogleAutocompleteRepository(dataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}

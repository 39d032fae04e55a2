/*
 * Supplies a GooglePlacesDataSource, the type that several other factories in this package take as
 * input. It does so by resolving a GoogleRequestHelper and passing it to
 * GoogleMapsModule.provideGooglePlacesDataSource. It needs a GoogleRequestHelper, a different type
 * from the RequestHelper that the reverse geocode data source factory uses.
 */
package com.telvinor.android.di.modules.location;

import com.telvinor.android.repositories.googleplaces.sources.GooglePlacesDataSource;
import com.telvinor.android.repositories.service.google.GoogleRequestHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GoogleMapsModule_ProvideGooglePlacesDataSourceFactory implements Factory<GooglePlacesDataSource> {
  private final GoogleMapsModule module;

  private final Provider<GoogleRequestHelper> googleRequestHelperProvider;

  public GoogleMapsModule_ProvideGooglePlacesDataSourceFactory(GoogleMapsModule module,
      Provider<GoogleRequestHelper> googleRequestHelperProvider) {
    this.module = module;
    this.googleRequestHelperProvider = googleRequestHelperProvider;
  }

  @Override
  public GooglePlacesDataSource get() {
    // Resolves the helper and calls the module on each call. A null data source throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideGooglePlacesDataSource(googleRequestHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GoogleMapsModule_ProvideGooglePlacesDataSourceFactory create(
      GoogleMapsModule module, Provider<GoogleRequestHelper> googleRequestHelperProvider) {
    return new GoogleMapsModule_ProvideGooglePlacesDataSourceFactory(module, googleRequestHelperProvider);
  }

  /**
   * Calls the module directly with a resolved helper and keeps the same null check.
   */
  public static GooglePlacesDataSource proxyProvideGooglePlacesDataSource(GoogleMapsModule instance,
      GoogleRequestHelper googleRequestHelper) {
    return Preconditions.checkNotNull(instance.provideGooglePlacesDataSource(googleRequestHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}

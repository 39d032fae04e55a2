/*
 * Dagger factory that builds GetApplicationType from three providers: one for the country
 * repository, one for the application type repository and one for the mapper. The constructor only
 * stores the providers, and nothing is resolved until get is called.
 */
package com.telvinor.android.core.applicationtype;

import com.telvinor.android.repositories.applicationtype.ApplicationTypeRepository;
import com.telvinor.android.repositories.config.country.CountryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetApplicationType_Factory implements Factory<GetApplicationType> {
  private final Provider<CountryRepository> countryRepositoryProvider;

  private final Provider<ApplicationTypeRepository> applicationTypeRepositoryProvider;

  private final Provider<ApplicationTypeMapper> applicationTypeMapperProvider;

  public GetApplicationType_Factory(Provider<CountryRepository> countryRepositoryProvider,
      Provider<ApplicationTypeRepository> applicationTypeRepositoryProvider,
      Provider<ApplicationTypeMapper> applicationTypeMapperProvider) {
    this.countryRepositoryProvider = countryRepositoryProvider;
    this.applicationTypeRepositoryProvider = applicationTypeRepositoryProvider;
    this.applicationTypeMapperProvider = applicationTypeMapperProvider;
  }

  @Override
  public GetApplicationType get() {
    // Each call queries all three providers again, in constructor order, so whether a dependency
    // is shared or fresh per call is decided by its provider.
    return new GetApplicationType(countryRepositoryProvider.get(), applicationTypeRepositoryProvider.get(), applicationTypeMapperProvider.get());
  }

  public static GetApplicationType_Factory create(
      Provider<CountryRepository> countryRepositoryProvider,
      Provider<ApplicationTypeRepository> applicationTypeRepositoryProvider,
      Provider<ApplicationTypeMapper> applicationTypeMapperProvider) {
    // Unlike factories without dependencies, this returns a new factory on every call.
    return new GetApplicationType_Factory(countryRepositoryProvider, applicationTypeRepositoryProvider, applicationTypeMapperProvider);
  }
}

/*
 * Builds PersonalInformationViewModel instances for Dagger by holding one Provider per constructor
 * dependency and resolving all four each time get() is called. The static create method builds the
 * factory from the same four providers, so callers never need the constructor directly.
 */
package com.telvinor.android.core.personalinformation;

import com.telvinor.android.core.applicationtype.GetApplicationType;
import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.personalinformation.datasources.PersonalInformationDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersonalInformationViewModel_Factory implements Factory<PersonalInformationViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<PersonalInformationDataSource> dataSourceProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  private final Provider<GetApplicationType> getApplicationTypeProvider;

  public PersonalInformationViewModel_Factory(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<PersonalInformationDataSource> dataSourceProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<GetApplicationType> getApplicationTypeProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.getApplicationTypeProvider = getApplicationTypeProvider;
  }

  @Override
  public PersonalInformationViewModel get() {
    // Each call asks every provider again, so two get() calls give two separate view models, and
    // whether the dependencies inside them are shared depends on how each provider is bound.
    // Argument order must match the view model constructor: config, data source, dispatchers,
    // application type.
    return new PersonalInformationViewModel(configRepositoryProvider.get(), dataSourceProvider.get(), dispatchersProvider.get(), getApplicationTypeProvider.get());
  }

  public static PersonalInformationViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<PersonalInformationDataSource> dataSourceProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<GetApplicationType> getApplicationTypeProvider) {
    return new PersonalInformationViewModel_Factory(configRepositoryProvider, dataSourceProvider, dispatchersProvider, getApplicationTypeProvider);
  }
}

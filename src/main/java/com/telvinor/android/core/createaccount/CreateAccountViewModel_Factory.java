/*
 * Builds CreateAccountViewModel for Dagger from three providers: configuration, coroutine
 * dispatchers and the personal information data source. It follows the contact form factory's
 * pattern, minus the application type dependency and with the dispatchers placed before the data
 * source.
 */
package com.telvinor.android.core.createaccount;

import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.personalinformation.datasources.PersonalInformationDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateAccountViewModel_Factory implements Factory<CreateAccountViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  private final Provider<PersonalInformationDataSource> personalInformationDataSourceProvider;

  public CreateAccountViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<PersonalInformationDataSource> personalInformationDataSourceProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.personalInformationDataSourceProvider = personalInformationDataSourceProvider;
  }

  @Override
  public CreateAccountViewModel get() {
    // Resolves the three providers in constructor order and returns a new view model each time. A
    // null provider fails here, not when the factory is created.
    return new CreateAccountViewModel(configRepositoryProvider.get(), dispatchersProvider.get(), personalInformationDataSourceProvider.get());
  }

  public static CreateAccountViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<PersonalInformationDataSource> personalInformationDataSourceProvider) {
    // Static alternative to the constructor that wraps the given providers in a new factory.
    return new CreateAccountViewModel_Factory(configRepositoryProvider, dispatchersProvider, personalInformationDataSourceProvider);
  }
}

/*
 * Produces ContactFormViewModel instances for Dagger from four providers: configuration, a
 * personal information data source, coroutine dispatchers and the GetApplicationType use case. The
 * constructor stores the providers, and only get resolves them, building a new view model on each
 * call.
 */
package com.telvinor.android.core.contactform;

import com.telvinor.android.core.applicationtype.GetApplicationType;
import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.personalinformation.datasources.PersonalInformationDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactFormViewModel_Factory implements Factory<ContactFormViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<PersonalInformationDataSource> dataSourceProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  private final Provider<GetApplicationType> getApplicationTypeProvider;

  /**
   * The data source comes before the dispatchers here, and get passes them in that same order to
   * ContactFormViewModel's constructor.
   */
  public ContactFormViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<PersonalInformationDataSource> dataSourceProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<GetApplicationType> getApplicationTypeProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.getApplicationTypeProvider = getApplicationTypeProvider;
  }

  @Override
  public ContactFormViewModel get() {
    // Each call fetches values from the providers and passes them in field order. Whether those
    // values are shared instances depends on how the providers themselves are scoped.
    return new ContactFormViewModel(configRepositoryProvider.get(), dataSourceProvider.get(), dispatchersProvider.get(), getApplicationTypeProvider.get());
  }

  public static ContactFormViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<PersonalInformationDataSource> dataSourceProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<GetApplicationType> getApplicationTypeProvider) {
    return new ContactFormViewModel_Factory(configRepositoryProvider, dataSourceProvider, dispatchersProvider, getApplicationTypeProvider);
  }
}

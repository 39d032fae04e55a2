/*
 * Provides a PersonalInformationDataSource by resolving a RequestHelper and passing it to
 * PersonalInformationModule.providePersonalInformationDataSource. A null result is rejected with
 * NullPointerException. Instances come from create with the module and a provider, while the
 * static proxy method serves callers that already hold a RequestHelper.
 */
package com.telvinor.android.di.modules.features.personalinformation;

import com.telvinor.android.repositories.personalinformation.datasources.PersonalInformationDataSource;
import com.telvinor.android.repositories.shared.request.RequestHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersonalInformationModule_ProvidePersonalInformationDataSourceFactory implements Factory<PersonalInformationDataSource> {
  private final PersonalInformationModule module;

  private final Provider<RequestHelper> requestHelperProvider;

  public PersonalInformationModule_ProvidePersonalInformationDataSourceFactory(
      PersonalInformationModule module, Provider<RequestHelper> requestHelperProvider) {
    this.module = module;
    this.requestHelperProvider = requestHelperProvider;
  }

  @Override
  public PersonalInformationDataSource get() {
    // Each call fetches a value from requestHelperProvider and invokes the module again, and this
    // class keeps no copy of the result. The helper is resolved before the module runs, so a
    // failure in the provider means the module is never called.
    return Preconditions.checkNotNull(module.providePersonalInformationDataSource(requestHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PersonalInformationModule_ProvidePersonalInformationDataSourceFactory create(
      PersonalInformationModule module, Provider<RequestHelper> requestHelperProvider) {
    return new PersonalInformationModule_ProvidePersonalInformationDataSourceFactory(module, requestHelperProvider);
  }

  /**
   * Runs the same null check as get, so a null from the module fails identically whichever path is
   * used.
   */
  public static PersonalInformationDataSource proxyProvidePersonalInformationDataSource(
      PersonalInformationModule instance, RequestHelper requestHelper) {
    return Preconditions.checkNotNull(instance.providePersonalInformationDataSource(requestHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}

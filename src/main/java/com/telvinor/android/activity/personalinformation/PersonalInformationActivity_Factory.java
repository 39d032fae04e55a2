/*
 * Builds a PersonalInformationActivity from scratch and then fills its three fields, the
 * view-model injection factory, the client-ids repository and the user repository, by fetching
 * each from its Provider and calling the static setters of
 * PersonalInformationActivity_MembersInjector. Unlike the members injector, this type creates the
 * instance itself through the no-argument constructor.
 */
package com.telvinor.android.activity.personalinformation;

import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersonalInformationActivity_Factory implements Factory<PersonalInformationActivity> {
  private final Provider<ViewModelInjectionFactory> factoryProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public PersonalInformationActivity_Factory(Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.factoryProvider = factoryProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public PersonalInformationActivity get() {
    // The activity must exist before any setter runs, since each setter writes into it; every
    // get() call returns a new, fully populated object.
    PersonalInformationActivity instance = newPersonalInformationActivity();
    PersonalInformationActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    PersonalInformationActivity_MembersInjector.injectClientIdsRepository(instance, clientIdsRepositoryProvider.get());
    PersonalInformationActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    return instance;
  }

  public static PersonalInformationActivity_Factory create(
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new PersonalInformationActivity_Factory(factoryProvider, clientIdsRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Public and static so the bare construction step can be used without a factory instance; it
   * sets no fields.
   */
  public static PersonalInformationActivity newPersonalInformationActivity() {
    return new PersonalInformationActivity();
  }
}

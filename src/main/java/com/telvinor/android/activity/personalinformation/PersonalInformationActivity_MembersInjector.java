/*
 * Populates the factory, clientIdsRepository and userRepository fields of a
 * PersonalInformationActivity constructed elsewhere. The three Providers are held from
 * construction and queried only when injectMembers runs, once each, in that order. Its static
 * setters are also the ones PersonalInformationActivity_Factory calls after creating an activity,
 * so renaming or changing them affects both types.
 */
package com.telvinor.android.activity.personalinformation;

import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonalInformationActivity_MembersInjector implements MembersInjector<PersonalInformationActivity> {
  private final Provider<ViewModelInjectionFactory> factoryProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Parameter order, injection factory then client ids then user, must match what create passes
   * in; all three are stored untouched.
   */
  public PersonalInformationActivity_MembersInjector(
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.factoryProvider = factoryProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<PersonalInformationActivity> create(
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new PersonalInformationActivity_MembersInjector(factoryProvider, clientIdsRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(PersonalInformationActivity instance) {
    // Calling injectMembers twice on one activity overwrites all three fields with whatever the
    // providers return at that time.
    injectFactory(instance, factoryProvider.get());
    injectClientIdsRepository(instance, clientIdsRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectFactory(PersonalInformationActivity instance,
      ViewModelInjectionFactory factory) {
    instance.factory = factory;
  }

  public static void injectClientIdsRepository(PersonalInformationActivity instance,
      ClientIdsRepository clientIdsRepository) {
    instance.clientIdsRepository = clientIdsRepository;
  }

  /**
   * A plain field write, so the activity keeps a direct reference to the given repository.
   */
  public static void injectUserRepository(PersonalInformationActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}

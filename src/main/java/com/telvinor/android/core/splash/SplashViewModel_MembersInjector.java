/*
 * Fills the two injectable fields of an existing SplashViewModel, clientRepository and
 * userRepository, by direct assignment. injectMembers reads one value from each stored provider
 * and hands it to the static setters, which SplashViewModel_Factory also calls directly after
 * construction.
 */
package com.telvinor.android.core.splash;

import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashViewModel_MembersInjector implements MembersInjector<SplashViewModel> {
  private final Provider<ClientIdsRepository> clientRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public SplashViewModel_MembersInjector(
      Provider<ClientIdsRepository> clientRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<SplashViewModel> create(
      Provider<ClientIdsRepository> clientRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new SplashViewModel_MembersInjector(clientRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(SplashViewModel instance) {
    injectClientRepository(instance, clientRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectClientRepository(SplashViewModel instance,
      ClientIdsRepository clientRepository) {
    // This is a plain field write, so the field must stay visible to this package, and a null
    // argument is stored as given.
    instance.clientRepository = clientRepository;
  }

  public static void injectUserRepository(SplashViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}

/*
 * Builds AuthenticateUser instances from four providers held since construction: an authentication
 * repository, a client ids repository, a country repository and a login mapper. Each get()
 * resolves all four in that order and passes them into a new AuthenticateUser, so every call
 * returns a separate object while sharing of the underlying dependencies is left to the providers.
 */
package com.telvinor.android.usecase;

import com.telvinor.android.repositories.authentication.AuthenticationRepository;
import com.telvinor.android.repositories.authentication.mapper.UserLoginMapper;
import com.telvinor.android.repositories.config.country.CountryRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticateUser_Factory implements Factory<AuthenticateUser> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<CountryRepository> countryRepositoryProvider;

  private final Provider<UserLoginMapper> mapperProvider;

  public AuthenticateUser_Factory(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<CountryRepository> countryRepositoryProvider,
      Provider<UserLoginMapper> mapperProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.countryRepositoryProvider = countryRepositoryProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public AuthenticateUser get() {
    // Arguments are evaluated left to right, so if the country repository provider throws, the
    // mapper provider is never called and no use case is built.
    return new AuthenticateUser(authenticationRepositoryProvider.get(), clientIdsRepositoryProvider.get(), countryRepositoryProvider.get(), mapperProvider.get());
  }

  /**
   * Equivalent to calling the constructor; static so callers need no existing factory to make one.
   */
  public static AuthenticateUser_Factory create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<CountryRepository> countryRepositoryProvider,
      Provider<UserLoginMapper> mapperProvider) {
    return new AuthenticateUser_Factory(authenticationRepositoryProvider, clientIdsRepositoryProvider, countryRepositoryProvider, mapperProvider);
  }
}

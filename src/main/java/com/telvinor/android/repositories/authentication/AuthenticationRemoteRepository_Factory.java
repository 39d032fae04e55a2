/*
 * Builds AuthenticationRemoteRepository through its @Inject constructor, feeding it an
 * AuthenticationDataSource from a Provider.
 */
package com.telvinor.android.repositories.authentication;

import com.telvinor.android.repositories.authentication.datasource.AuthenticationDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationRemoteRepository_Factory implements Factory<AuthenticationRemoteRepository> {
  private final Provider<AuthenticationDataSource> authenticationDataSourceProvider;

  public AuthenticationRemoteRepository_Factory(
      Provider<AuthenticationDataSource> authenticationDataSourceProvider) {
    this.authenticationDataSourceProvider = authenticationDataSourceProvider;
  }

  @Override
  public AuthenticationRemoteRepository get() {
    // No module method is involved and there is no null check. A new repository is constructed on
    // every get(), wrapping whatever data source the provider returns at that moment.
    return new AuthenticationRemoteRepository(authenticationDataSourceProvider.get());
  }

  public static AuthenticationRemoteRepository_Factory create(
      Provider<AuthenticationDataSource> authenticationDataSourceProvider) {
    return new AuthenticationRemoteRepository_Factory(authenticationDataSourceProvider);
  }
}

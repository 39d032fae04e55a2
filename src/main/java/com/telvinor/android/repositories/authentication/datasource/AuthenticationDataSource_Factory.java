/*
 * Constructs an AuthenticationDataSource directly from a RequestHelper supplied by a Provider. It
 * produces the type that AuthenticationRemoteRepository_Factory asks for.
 */
package com.telvinor.android.repositories.authentication.datasource;

import com.telvinor.android.repositories.shared.request.RequestHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationDataSource_Factory implements Factory<AuthenticationDataSource> {
  private final Provider<RequestHelper> requestHelperProvider;

  public AuthenticationDataSource_Factory(Provider<RequestHelper> requestHelperProvider) {
    this.requestHelperProvider = requestHelperProvider;
  }

  @Override
  public AuthenticationDataSource get() {
    // The constructor runs on each call, so each get() returns a fresh data source.
    return new AuthenticationDataSource(requestHelperProvider.get());
  }

  public static AuthenticationDataSource_Factory create(
      Provider<RequestHelper> requestHelperProvider) {
    return new AuthenticationDataSource_Factory(requestHelperProvider);
  }
}

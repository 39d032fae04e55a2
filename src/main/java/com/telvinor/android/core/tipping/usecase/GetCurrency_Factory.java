/*
 * Dagger factory for GetCurrency: get() resolves the ConfigRepository provider on every call and
 * passes the result to a new GetCurrency, and create() wraps a provider in a new factory without
 * caching.
 */
package com.telvinor.android.core.tipping.usecase;

import com.telvinor.android.repositories.config.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCurrency_Factory implements Factory<GetCurrency> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  public GetCurrency_Factory(Provider<ConfigRepository> configRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public GetCurrency get() {
    return new GetCurrency(configRepositoryProvider.get());
  }

  public static GetCurrency_Factory create(Provider<ConfigRepository> configRepositoryProvider) {
    return new GetCurrency_Factory(configRepositoryProvider);
  }
}

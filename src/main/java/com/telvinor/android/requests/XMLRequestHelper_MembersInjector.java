/*
 * Dagger members injector that sets the configRepository field of an existing XMLRequestHelper.
 * injectMembers asks the provider for a repository on each call and passes it to the static
 * injectConfigRepository, which writes the field directly, so that field must stay visible to this
 * package.
 */
package com.telvinor.android.requests;

import com.telvinor.android.repositories.config.ConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class XMLRequestHelper_MembersInjector implements MembersInjector<XMLRequestHelper> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  public XMLRequestHelper_MembersInjector(Provider<ConfigRepository> configRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
  }

  public static MembersInjector<XMLRequestHelper> create(
      Provider<ConfigRepository> configRepositoryProvider) {
    return new XMLRequestHelper_MembersInjector(configRepositoryProvider);
  }

  @Override
  public void injectMembers(XMLRequestHelper instance) {
    injectConfigRepository(instance, configRepositoryProvider.get());
  }

  public static void injectConfigRepository(XMLRequestHelper instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }
}

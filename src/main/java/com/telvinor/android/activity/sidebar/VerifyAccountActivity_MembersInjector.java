/*
 * Sets the configRepository field of a VerifyAccountActivity: injectMembers fetches one
 * ConfigRepository per call and hands it to the static setter, which assigns it with no null
 * check.
 */
package com.telvinor.android.activity.sidebar;

import com.telvinor.android.repositories.config.ConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerifyAccountActivity_MembersInjector implements MembersInjector<VerifyAccountActivity> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  public VerifyAccountActivity_MembersInjector(
      Provider<ConfigRepository> configRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
  }

  public static MembersInjector<VerifyAccountActivity> create(
      Provider<ConfigRepository> configRepositoryProvider) {
    return new VerifyAccountActivity_MembersInjector(configRepositoryProvider);
  }

  @Override
  public void injectMembers(final VerifyAccountActivity instance) {
    injectConfigRepository(instance, configRepositoryProvider.get());
  }

  /**
   * This setter is public and static, so the field can be set directly, for example with a test
   * double, without building an injector.
   */
  public static void injectConfigRepository(VerifyAccountActivity instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }
}

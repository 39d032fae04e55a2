/*
 * Sets the single configRepository field of a ForgotPasswordActivity: injectMembers fetches one
 * ConfigRepository from the stored provider and passes it to the static setter, which assigns it
 * directly.
 */
package com.telvinor.android.activity.sidebar;

import com.telvinor.android.repositories.config.ConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPasswordActivity_MembersInjector implements MembersInjector<ForgotPasswordActivity> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  public ForgotPasswordActivity_MembersInjector(
      Provider<ConfigRepository> configRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
  }

  public static MembersInjector<ForgotPasswordActivity> create(
      Provider<ConfigRepository> configRepositoryProvider) {
    return new ForgotPasswordActivity_MembersInjector(configRepositoryProvider);
  }

  /**
   * Calls get on every injection, so each activity instance asks the provider anew. The value is
   * stored without a null check.
   */
  @Override
  public void injectMembers(final ForgotPasswordActivity instance) {
    injectConfigRepository(instance, configRepositoryProvider.get());
  }

  public static void injectConfigRepository(ForgotPasswordActivity instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }
}

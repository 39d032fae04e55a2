/*
 * Sets a FinishPaymentDialog's config repository from one Dagger provider. injectMembers reads the
 * provider once per call and hands the value to the static setter.
 */
package com.telvinor.android.activity.dialog;

import com.telvinor.android.repositories.config.ConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FinishPaymentDialog_MembersInjector implements MembersInjector<FinishPaymentDialog> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  public FinishPaymentDialog_MembersInjector(Provider<ConfigRepository> configRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
  }

  public static MembersInjector<FinishPaymentDialog> create(
      Provider<ConfigRepository> configRepositoryProvider) {
    return new FinishPaymentDialog_MembersInjector(configRepositoryProvider);
  }

  @Override
  public void injectMembers(FinishPaymentDialog instance) {
    injectConfigRepository(instance, configRepositoryProvider.get());
  }

  public static void injectConfigRepository(FinishPaymentDialog instance,
      ConfigRepository configRepository) {
    // The field is assigned directly, so configRepository must be non-private in the dialog.
    instance.configRepository = configRepository;
  }
}

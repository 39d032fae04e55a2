/*
 * Sets the dialog's configRepository field from a Dagger Provider. create and the constructor
 * store the provider, and each injectMembers call fetches a ConfigRepository and hands it to
 * injectConfigRepository, which writes the protected field directly from the same package.
 */
package com.telvinor.android.activity.dialog;

import com.telvinor.android.repositories.config.ConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoyaltyShopWebViewDialog_MembersInjector implements MembersInjector<LoyaltyShopWebViewDialog> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  public LoyaltyShopWebViewDialog_MembersInjector(
      Provider<ConfigRepository> configRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
  }

  public static MembersInjector<LoyaltyShopWebViewDialog> create(
      Provider<ConfigRepository> configRepositoryProvider) {
    return new LoyaltyShopWebViewDialog_MembersInjector(configRepositoryProvider);
  }

  @Override
  public void injectMembers(LoyaltyShopWebViewDialog instance) {
    // Calls get() on every injection, so whether instances repeat depends on the provider's
    // scoping.
    injectConfigRepository(instance, configRepositoryProvider.get());
  }

  public static void injectConfigRepository(LoyaltyShopWebViewDialog instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }
}

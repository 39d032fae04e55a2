/*
 * Sets a PasswordDialog's config and user repositories from two Dagger providers. create() and the
 * constructor only store the providers. injectMembers reads each provider once per call, config
 * first, and passes the value to the matching static setter.
 */
package com.telvinor.android.activity.dialog;

import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordDialog_MembersInjector implements MembersInjector<PasswordDialog> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public PasswordDialog_MembersInjector(Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<PasswordDialog> create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new PasswordDialog_MembersInjector(configRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Calling this twice on the same dialog replaces both fields with whatever the providers return
   * at that time.
   */
  @Override
  public void injectMembers(PasswordDialog instance) {
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectConfigRepository(PasswordDialog instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectUserRepository(PasswordDialog instance, UserRepository userRepository) {
    // Like the config setter, this assigns the field directly, so userRepository must be
    // non-private in the dialog.
    instance.userRepository = userRepository;
  }
}

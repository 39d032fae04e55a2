/*
 * Builds the ClientIdsRepository from UserModule.provideClientIdsRepository using a
 * ConfigRepository and an Android BackupManager. Both inputs are held as Providers and resolved
 * inside get() on each call. The static proxy takes both values directly. Either path throws
 * rather than return null.
 */
package com.telvinor.android.di.modules.app;

import android.app.backup.BackupManager;

import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideClientIdsRepositoryFactory implements Factory<ClientIdsRepository> {
  private final UserModule module;

  /**
   * Resolved first in get(), because Java evaluates method arguments from left to right.
   */
  private final Provider<ConfigRepository> configRepositoryProvider;

  /**
   * Resolved second, after the config repository, in the same get() call.
   */
  private final Provider<BackupManager> backupManagerProvider;

  public UserModule_ProvideClientIdsRepositoryFactory(UserModule module,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<BackupManager> backupManagerProvider) {
    this.module = module;
    this.configRepositoryProvider = configRepositoryProvider;
    this.backupManagerProvider = backupManagerProvider;
  }

  @Override
  public ClientIdsRepository get() {
    // Argument order fixes the resolution order: config, then backup manager. If either Provider
    // throws, the module is never called. A null repository leads to NullPointerException.
    return Preconditions.checkNotNull(module.provideClientIdsRepository(configRepositoryProvider.get(), backupManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserModule_ProvideClientIdsRepositoryFactory create(UserModule module,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<BackupManager> backupManagerProvider) {
    return new UserModule_ProvideClientIdsRepositoryFactory(module, configRepositoryProvider, backupManagerProvider);
  }

  /**
   * The caller supplies both dependencies. No Providers are consulted here, and the same null
   * check applies.
   */
  public static ClientIdsRepository proxyProvideClientIdsRepository(UserModule instance,
      ConfigRepository configRepository, BackupManager backupManager) {
    return Preconditions.checkNotNull(instance.provideClientIdsRepository(configRepository, backupManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies Android's BackupManager by passing the application Context from its provider to
 * ApplicationModule.provideBackupManager. get() does this on each call, and
 * proxyProvideBackupManager does it for a Context the caller holds. Both throw
 * NullPointerException if the module returns null.
 */
package com.telvinor.android.di.modules.app;

import android.app.backup.BackupManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideBackupManagerFactory implements Factory<BackupManager> {
  private final ApplicationModule module;

  /**
   * Named for the application Context, but the factory does not check which Context the provider
   * returns; it forwards whatever it gets.
   */
  private final Provider<Context> applicationContextProvider;

  public ApplicationModule_ProvideBackupManagerFactory(ApplicationModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public BackupManager get() {
    return Preconditions.checkNotNull(module.provideBackupManager(applicationContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApplicationModule_ProvideBackupManagerFactory create(ApplicationModule module,
      Provider<Context> applicationContextProvider) {
    return new ApplicationModule_ProvideBackupManagerFactory(module, applicationContextProvider);
  }

  public static BackupManager proxyProvideBackupManager(ApplicationModule instance,
      Context applicationContext) {
    return Preconditions.checkNotNull(instance.provideBackupManager(applicationContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}

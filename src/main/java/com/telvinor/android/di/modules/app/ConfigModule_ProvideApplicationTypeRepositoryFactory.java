/*
 * Provides the ApplicationTypeRepository from ConfigModule.provideApplicationTypeRepository, which
 * takes no arguments. As a result, get() and proxyProvideApplicationTypeRepository differ only in
 * whether a factory instance holds the module.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.repositories.applicationtype.ApplicationTypeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigModule_ProvideApplicationTypeRepositoryFactory implements Factory<ApplicationTypeRepository> {
  private final ConfigModule module;

  public ConfigModule_ProvideApplicationTypeRepositoryFactory(ConfigModule module) {
    this.module = module;
  }

  @Override
  public ApplicationTypeRepository get() {
    // Makes a fresh module call per get(). A null repository is turned into a NullPointerException
    // with the message below instead of being injected.
    return Preconditions.checkNotNull(module.provideApplicationTypeRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ConfigModule_ProvideApplicationTypeRepositoryFactory create(ConfigModule module) {
    return new ConfigModule_ProvideApplicationTypeRepositoryFactory(module);
  }

  public static ApplicationTypeRepository proxyProvideApplicationTypeRepository(
      ConfigModule instance) {
    return Preconditions.checkNotNull(instance.provideApplicationTypeRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies a LanguageRepository built from a Context. get() pulls the Context from its provider
 * and calls ConfigModule.provideLanguageRepository. proxyProvideLanguageRepository does the same
 * with a Context given by the caller.
 */
package com.telvinor.android.di.modules.app;

import android.content.Context;

import com.telvinor.android.repositories.config.language.LanguageRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_ProvideLanguageRepositoryFactory implements Factory<LanguageRepository> {
  private final ConfigModule module;

  /**
   * Held, not resolved, until get() runs.
   */
  private final Provider<Context> contextProvider;

  public ConfigModule_ProvideLanguageRepositoryFactory(ConfigModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LanguageRepository get() {
    // The Context is fetched per call, so a provider that returns different Contexts yields
    // repositories built on different ones. A null repository throws NullPointerException.
    return Preconditions.checkNotNull(module.provideLanguageRepository(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ConfigModule_ProvideLanguageRepositoryFactory create(ConfigModule module,
      Provider<Context> contextProvider) {
    return new ConfigModule_ProvideLanguageRepositoryFactory(module, contextProvider);
  }

  public static LanguageRepository proxyProvideLanguageRepository(ConfigModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideLanguageRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds the ConfigRepository by passing a LanguageRepository and a CountryRepository to
 * ConfigModule.provideConfigRepository. get() resolves both from providers at call time, while
 * proxyProvideConfigRepository takes them ready-made. Both paths enforce a non-null result.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.config.country.CountryRepository;
import com.telvinor.android.repositories.config.language.LanguageRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_ProvideConfigRepositoryFactory implements Factory<ConfigRepository> {
  private final ConfigModule module;

  /**
   * Resolved only inside get(), so constructing the factory does not build a LanguageRepository.
   */
  private final Provider<LanguageRepository> languageProvider;

  private final Provider<CountryRepository> countryProvider;

  public ConfigModule_ProvideConfigRepositoryFactory(ConfigModule module,
      Provider<LanguageRepository> languageProvider, Provider<CountryRepository> countryProvider) {
    this.module = module;
    this.languageProvider = languageProvider;
    this.countryProvider = countryProvider;
  }

  @Override
  public ConfigRepository get() {
    // The language provider is asked first and the country provider second, matching the parameter
    // order. If either throws, the module is never called. Both are requested again on every
    // get().
    return Preconditions.checkNotNull(module.provideConfigRepository(languageProvider.get(), countryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ConfigModule_ProvideConfigRepositoryFactory create(ConfigModule module,
      Provider<LanguageRepository> languageProvider, Provider<CountryRepository> countryProvider) {
    return new ConfigModule_ProvideConfigRepositoryFactory(module, languageProvider, countryProvider);
  }

  public static ConfigRepository proxyProvideConfigRepository(ConfigModule instance,
      LanguageRepository language, CountryRepository country) {
    return Preconditions.checkNotNull(instance.provideConfigRepository(language, country), "Cannot return null from a non-@Nullable @Provides method");
  }
}

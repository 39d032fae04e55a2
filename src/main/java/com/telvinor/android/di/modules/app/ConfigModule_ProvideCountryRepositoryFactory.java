/*
 * Creates the CountryRepository from three inputs by forwarding them to
 * ConfigModule.provideCountryRepository. The inputs are a ConfigRemoteDataSource, the
 * TakeawayDatabase and the TakeawayConfiguration. The factory keeps the module and one provider
 * per input and resolves them only when get() runs, while proxyProvideCountryRepository takes the
 * same three values directly. Either way, a null return from the module raises
 * NullPointerException.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.repositories.config.ConfigRemoteDataSource;
import com.telvinor.android.repositories.config.country.CountryRepository;
import com.telvinor.android.repositories.database.TakeawayDatabase;
import com.telvinor.android.repositories.shared.model.TakeawayConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_ProvideCountryRepositoryFactory implements Factory<CountryRepository> {
  private final ConfigModule module;

  /**
   * ConfigRemoteDataSource is also the type ConfigModule_ProvideRemoteDataSourceFactory returns.
   */
  private final Provider<ConfigRemoteDataSource> dataSourceProvider;

  private final Provider<TakeawayDatabase> databaseProvider;

  private final Provider<TakeawayConfiguration> configurationProvider;

  public ConfigModule_ProvideCountryRepositoryFactory(ConfigModule module,
      Provider<ConfigRemoteDataSource> dataSourceProvider,
      Provider<TakeawayDatabase> databaseProvider,
      Provider<TakeawayConfiguration> configurationProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
    this.databaseProvider = databaseProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public CountryRepository get() {
    // Resolution order is data source, then database, then configuration. Each get() asks all
    // three providers again and calls the module again, so this factory keeps no instance between
    // calls.
    return Preconditions.checkNotNull(module.provideCountryRepository(dataSourceProvider.get(), databaseProvider.get(), configurationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ConfigModule_ProvideCountryRepositoryFactory create(ConfigModule module,
      Provider<ConfigRemoteDataSource> dataSourceProvider,
      Provider<TakeawayDatabase> databaseProvider,
      Provider<TakeawayConfiguration> configurationProvider) {
    return new ConfigModule_ProvideCountryRepositoryFactory(module, dataSourceProvider, databaseProvider, configurationProvider);
  }

  public static CountryRepository proxyProvideCountryRepository(ConfigModule instance,
      ConfigRemoteDataSource dataSource, TakeawayDatabase database,
      TakeawayConfiguration configuration) {
    return Preconditions.checkNotNull(instance.provideCountryRepository(dataSource, database, configuration), "Cannot return null from a non-@Nullable @Provides method");
  }
}

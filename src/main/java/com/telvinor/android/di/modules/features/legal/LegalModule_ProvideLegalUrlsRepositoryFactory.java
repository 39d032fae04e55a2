/*
 * Builds the LegalUrlsRepository by handing a LegalUrlsRemoteDataSource to
 * LegalModule.provideLegalUrlsRepository. The data source Provider is read inside get(), once per
 * call. The static proxy accepts a resolved data source instead.
 */
package com.telvinor.android.di.modules.features.legal;

import com.telvinor.android.repositories.config.LegalUrlsRemoteDataSource;
import com.telvinor.android.repositories.config.LegalUrlsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LegalModule_ProvideLegalUrlsRepositoryFactory implements Factory<LegalUrlsRepository> {
  private final LegalModule module;

  /**
   * Holds the data source lazily; this is the type LegalModule.provideLegalUrlsRemoteDataSouce
   * returns.
   */
  private final Provider<LegalUrlsRemoteDataSource> dataSourceProvider;

  public LegalModule_ProvideLegalUrlsRepositoryFactory(LegalModule module,
      Provider<LegalUrlsRemoteDataSource> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public LegalUrlsRepository get() {
    // The data source is resolved, then passed to the module. A null repository raises
    // NullPointerException with the fixed message.
    return Preconditions.checkNotNull(module.provideLegalUrlsRepository(dataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LegalModule_ProvideLegalUrlsRepositoryFactory create(LegalModule module,
      Provider<LegalUrlsRemoteDataSource> dataSourceProvider) {
    return new LegalModule_ProvideLegalUrlsRepositoryFactory(module, dataSourceProvider);
  }

  /**
   * Same construction for a caller that already holds the data source.
   */
  public static LegalUrlsRepository proxyProvideLegalUrlsRepository(LegalModule instance,
      LegalUrlsRemoteDataSource dataSource) {
    return Preconditions.checkNotNull(instance.provideLegalUrlsRepository(dataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}

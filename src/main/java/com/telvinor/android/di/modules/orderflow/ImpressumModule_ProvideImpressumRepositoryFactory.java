/*
 * Assembles an ImpressumRepository from a TakeawayDatabase and an ImpressumDataSource through
 * ImpressumModule.provideImpressumRepository. Both providers are stored at construction. get
 * resolves the database first and the data source second, then calls the module and refuses a null
 * repository.
 */
package com.telvinor.android.di.modules.orderflow;

import com.telvinor.android.repositories.database.TakeawayDatabase;
import com.telvinor.android.repositories.impressum.ImpressumDataSource;
import com.telvinor.android.repositories.impressum.ImpressumRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ImpressumModule_ProvideImpressumRepositoryFactory implements Factory<ImpressumRepository> {
  private final ImpressumModule module;

  private final Provider<TakeawayDatabase> dbProvider;

  private final Provider<ImpressumDataSource> fastlyDataSourceProvider;

  public ImpressumModule_ProvideImpressumRepositoryFactory(ImpressumModule module,
      Provider<TakeawayDatabase> dbProvider,
      Provider<ImpressumDataSource> fastlyDataSourceProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
    this.fastlyDataSourceProvider = fastlyDataSourceProvider;
  }

  @Override
  public ImpressumRepository get() {
    // Left-to-right evaluation resolves dbProvider before fastlyDataSourceProvider. An exception
    // from the first stops the second lookup and the module call. A null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideImpressumRepository(dbProvider.get(), fastlyDataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ImpressumModule_ProvideImpressumRepositoryFactory create(ImpressumModule module,
      Provider<TakeawayDatabase> dbProvider,
      Provider<ImpressumDataSource> fastlyDataSourceProvider) {
    return new ImpressumModule_ProvideImpressumRepositoryFactory(module, dbProvider, fastlyDataSourceProvider);
  }

  /**
   * Calls the module directly with both values resolved, database first, matching the module
   * method.
   */
  public static ImpressumRepository proxyProvideImpressumRepository(ImpressumModule instance,
      TakeawayDatabase db, ImpressumDataSource fastlyDataSource) {
    return Preconditions.checkNotNull(instance.provideImpressumRepository(db, fastlyDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}

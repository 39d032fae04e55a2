/*
 * Produces an IdealBanksRepository by passing an IdealBanksRemoteDataSource to
 * OrderModule.provideIdealBanksRepository, one step above the factory that yields that data source
 * type. The data source arrives through a Provider and is resolved only when get() runs. The
 * static proxy accepts a ready data source instead.
 */
package com.telvinor.android.di.modules.orderflow;

import com.telvinor.android.repositories.idealbanks.IdealBanksRemoteDataSource;
import com.telvinor.android.repositories.idealbanks.IdealBanksRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OrderModule_ProvideIdealBanksRepositoryFactory implements Factory<IdealBanksRepository> {
  private final OrderModule module;

  private final Provider<IdealBanksRemoteDataSource> idealBanksRemoteDataSourceProvider;

  public OrderModule_ProvideIdealBanksRepositoryFactory(OrderModule module,
      Provider<IdealBanksRemoteDataSource> idealBanksRemoteDataSourceProvider) {
    this.module = module;
    this.idealBanksRemoteDataSourceProvider = idealBanksRemoteDataSourceProvider;
  }

  @Override
  public IdealBanksRepository get() {
    // The data source is fetched before the module call, so an exception while building it
    // surfaces here. A null repository throws a NullPointerException.
    return Preconditions.checkNotNull(module.provideIdealBanksRepository(idealBanksRemoteDataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OrderModule_ProvideIdealBanksRepositoryFactory create(OrderModule module,
      Provider<IdealBanksRemoteDataSource> idealBanksRemoteDataSourceProvider) {
    return new OrderModule_ProvideIdealBanksRepositoryFactory(module, idealBanksRemoteDataSourceProvider);
  }

  public static IdealBanksRepository proxyProvideIdealBanksRepository(OrderModule instance,
      IdealBanksRemoteDataSource idealBanksRemoteDataSource) {
    return Preconditions.checkNotNull(instance.provideIdealBanksRepository(idealBanksRemoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}

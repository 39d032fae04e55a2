/*
 * Builds an OrderDetailsRepository from a remote and a local order details source, each drawn from
 * its own Provider, by handing both to OrderHistoryModule.providesOrderDetailsRepository. The
 * module and the two providers are fixed at construction and only read afterwards. Each call to
 * get resolves both sources, calls the module, and rejects a null repository.
 */
package com.telvinor.android.di.modules.features.orderhistory;

import com.telvinor.android.repositories.orderdetails.OrderDetailsRepository;
import com.telvinor.android.repositories.orderdetails.datasource.OrderDetailsLocalDataSource;
import com.telvinor.android.repositories.orderdetails.datasource.OrderDetailsRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OrderHistoryModule_ProvidesOrderDetailsRepositoryFactory implements Factory<OrderDetailsRepository> {
  private final OrderHistoryModule module;

  private final Provider<OrderDetailsRemoteDataSource> remoteDataSourceProvider;

  private final Provider<OrderDetailsLocalDataSource> localDataSourceProvider;

  public OrderHistoryModule_ProvidesOrderDetailsRepositoryFactory(OrderHistoryModule module,
      Provider<OrderDetailsRemoteDataSource> remoteDataSourceProvider,
      Provider<OrderDetailsLocalDataSource> localDataSourceProvider) {
    this.module = module;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public OrderDetailsRepository get() {
    // Java evaluates arguments left to right, so the remote source is resolved before the local
    // one. If either provider throws, the module method is never reached. A null repository from
    // the module raises NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.providesOrderDetailsRepository(remoteDataSourceProvider.get(), localDataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OrderHistoryModule_ProvidesOrderDetailsRepositoryFactory create(
      OrderHistoryModule module, Provider<OrderDetailsRemoteDataSource> remoteDataSourceProvider,
      Provider<OrderDetailsLocalDataSource> localDataSourceProvider) {
    return new OrderHistoryModule_ProvidesOrderDetailsRepositoryFactory(module, remoteDataSourceProvider, localDataSourceProvider);
  }

  /**
   * Takes sources that are already resolved. The parameter order follows the module method: remote
   * first, local second. The two parameter types differ, so passing them swapped would not
   * compile.
   */
  public static OrderDetailsRepository proxyProvidesOrderDetailsRepository(
      OrderHistoryModule instance, OrderDetailsRemoteDataSource remoteDataSource,
      OrderDetailsLocalDataSource localDataSource) {
    return Preconditions.checkNotNull(instance.providesOrderDetailsRepository(remoteDataSource, localDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}

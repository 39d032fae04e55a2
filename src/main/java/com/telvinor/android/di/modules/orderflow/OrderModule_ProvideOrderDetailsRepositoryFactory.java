/*
 * Assembles an OrderDetailsRepository from a remote and a local order-details data source through
 * OrderModule.provideOrderDetailsRepository. Both inputs come through Providers held from
 * construction and are resolved each time get() runs. The static proxy takes built instances
 * instead. A null repository is refused with a NullPointerException.
 */
package com.telvinor.android.di.modules.orderflow;

import com.telvinor.android.repositories.orderdetails.OrderDetailsRepository;
import com.telvinor.android.repositories.orderdetails.datasource.OrderDetailsLocalDataSource;
import com.telvinor.android.repositories.orderdetails.datasource.OrderDetailsRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OrderModule_ProvideOrderDetailsRepositoryFactory implements Factory<OrderDetailsRepository> {
  private final OrderModule module;

  private final Provider<OrderDetailsRemoteDataSource> orderDetailsRemoteDataSourceProvider;

  private final Provider<OrderDetailsLocalDataSource> orderDetailsLocalDataSourceProvider;

  /**
   * The remote provider comes first and the local one second, matching the module method's
   * parameters. Because the two types differ, swapping them fails type checking.
   */
  public OrderModule_ProvideOrderDetailsRepositoryFactory(OrderModule module,
      Provider<OrderDetailsRemoteDataSource> orderDetailsRemoteDataSourceProvider,
      Provider<OrderDetailsLocalDataSource> orderDetailsLocalDataSourceProvider) {
    this.module = module;
    this.orderDetailsRemoteDataSourceProvider = orderDetailsRemoteDataSourceProvider;
    this.orderDetailsLocalDataSourceProvider = orderDetailsLocalDataSourceProvider;
  }

  @Override
  public OrderDetailsRepository get() {
    // Java evaluates arguments left to right, so the remote data source is obtained before the
    // local one. If the remote provider throws, the local provider is never asked.
    return Preconditions.checkNotNull(module.provideOrderDetailsRepository(orderDetailsRemoteDataSourceProvider.get(), orderDetailsLocalDataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OrderModule_ProvideOrderDetailsRepositoryFactory create(OrderModule module,
      Provider<OrderDetailsRemoteDataSource> orderDetailsRemoteDataSourceProvider,
      Provider<OrderDetailsLocalDataSource> orderDetailsLocalDataSourceProvider) {
    return new OrderModule_ProvideOrderDetailsRepositoryFactory(module, orderDetailsRemoteDataSourceProvider, orderDetailsLocalDataSourceProvider);
  }

  public static OrderDetailsRepository proxyProvideOrderDetailsRepository(OrderModule instance,
      OrderDetailsRemoteDataSource orderDetailsRemoteDataSource,
      OrderDetailsLocalDataSource orderDetailsLocalDataSource) {
    return Preconditions.checkNotNull(instance.provideOrderDetailsRepository(orderDetailsRemoteDataSource, orderDetailsLocalDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Yields an OrderDetailsRemoteDataSource by giving a RequestHelper to
 * OrderModule.provideOrderDetailRemoteDataSource. Its product is the remote input that
 * OrderModule.provideOrderDetailsRepository expects.
 */
package com.telvinor.android.di.modules.orderflow;

import com.telvinor.android.repositories.orderdetails.datasource.OrderDetailsRemoteDataSource;
import com.telvinor.android.repositories.shared.request.RequestHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OrderModule_ProvideOrderDetailRemoteDataSourceFactory implements Factory<OrderDetailsRemoteDataSource> {
  private final OrderModule module;

  /**
   * Resolved only inside get(), not at construction, so the helper need not exist when this
   * factory is built.
   */
  private final Provider<RequestHelper> requestHelperProvider;

  public OrderModule_ProvideOrderDetailRemoteDataSourceFactory(OrderModule module,
      Provider<RequestHelper> requestHelperProvider) {
    this.module = module;
    this.requestHelperProvider = requestHelperProvider;
  }

  @Override
  public OrderDetailsRemoteDataSource get() {
    // A null from the module throws a NullPointerException rather than being passed on into the
    // graph.
    return Preconditions.checkNotNull(module.provideOrderDetailRemoteDataSource(requestHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OrderModule_ProvideOrderDetailRemoteDataSourceFactory create(OrderModule module,
      Provider<RequestHelper> requestHelperProvider) {
    return new OrderModule_ProvideOrderDetailRemoteDataSourceFactory(module, requestHelperProvider);
  }

  public static OrderDetailsRemoteDataSource proxyProvideOrderDetailRemoteDataSource(
      OrderModule instance, RequestHelper requestHelper) {
    return Preconditions.checkNotNull(instance.provideOrderDetailRemoteDataSource(requestHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}

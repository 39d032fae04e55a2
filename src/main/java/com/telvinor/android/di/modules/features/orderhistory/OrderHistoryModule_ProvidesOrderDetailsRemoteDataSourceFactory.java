/*
 * Supplies an OrderDetailsRemoteDataSource by fetching a RequestHelper from its provider and
 * passing it to OrderHistoryModule.providesOrderDetailsRemoteDataSource, and refuses a null
 * result. There are two ways in. The constructor and create wrap a provider, so the helper is
 * resolved only when get runs. The static proxy method calls the module directly with a helper
 * that is already resolved.
 */
package com.telvinor.android.di.modules.features.orderhistory;

import com.telvinor.android.repositories.orderdetails.datasource.OrderDetailsRemoteDataSource;
import com.telvinor.android.repositories.shared.request.RequestHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OrderHistoryModule_ProvidesOrderDetailsRemoteDataSourceFactory implements Factory<OrderDetailsRemoteDataSource> {
  private final OrderHistoryModule module;

  private final Provider<RequestHelper> requestHelperProvider;

  public OrderHistoryModule_ProvidesOrderDetailsRemoteDataSourceFactory(OrderHistoryModule module,
      Provider<RequestHelper> requestHelperProvider) {
    this.module = module;
    this.requestHelperProvider = requestHelperProvider;
  }

  @Override
  public OrderDetailsRemoteDataSource get() {
    // The helper is looked up again on every call, and the result is not cached here. Whether the
    // same instance is reused depends on the provider passed in. A null from the module throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.providesOrderDetailsRemoteDataSource(requestHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OrderHistoryModule_ProvidesOrderDetailsRemoteDataSourceFactory create(
      OrderHistoryModule module, Provider<RequestHelper> requestHelperProvider) {
    return new OrderHistoryModule_ProvidesOrderDetailsRemoteDataSourceFactory(module, requestHelperProvider);
  }

  /**
   * Runs the same null check as get, so a null from the module fails the same way on both paths.
   */
  public static OrderDetailsRemoteDataSource proxyProvidesOrderDetailsRemoteDataSource(
      OrderHistoryModule instance, RequestHelper requestHelper) {
    return Preconditions.checkNotNull(instance.providesOrderDetailsRemoteDataSource(requestHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies the OrderDetailsLocalDataSource from
 * OrderHistoryModule.provideOrderDetailLocalDataSource, which takes no arguments. get() and the
 * static proxy both run that module call and reject a null result. Nothing is cached here, so
 * sharing one instance depends on the module or outer scoping.
 */
package com.telvinor.android.di.modules.features.orderhistory;

import com.telvinor.android.repositories.orderdetails.datasource.OrderDetailsLocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrderHistoryModule_ProvideOrderDetailLocalDataSourceFactory implements Factory<OrderDetailsLocalDataSource> {
  private final OrderHistoryModule module;

  public OrderHistoryModule_ProvideOrderDetailLocalDataSourceFactory(OrderHistoryModule module) {
    this.module = module;
  }

  @Override
  public OrderDetailsLocalDataSource get() {
    // Calls the module on every get(). A null data source throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(module.provideOrderDetailLocalDataSource(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OrderHistoryModule_ProvideOrderDetailLocalDataSourceFactory create(
      OrderHistoryModule module) {
    return new OrderHistoryModule_ProvideOrderDetailLocalDataSourceFactory(module);
  }

  /**
   * Used when only the module instance is available; it behaves the same as get().
   */
  public static OrderDetailsLocalDataSource proxyProvideOrderDetailLocalDataSource(
      OrderHistoryModule instance) {
    return Preconditions.checkNotNull(instance.provideOrderDetailLocalDataSource(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies an OrderDetailsLocalDataSource from OrderModule.provideOrderDetailLocalDataSource,
 * which takes no inputs, so the factory holds only the module.
 */
package com.telvinor.android.di.modules.orderflow;

import com.telvinor.android.repositories.orderdetails.datasource.OrderDetailsLocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrderModule_ProvideOrderDetailLocalDataSourceFactory implements Factory<OrderDetailsLocalDataSource> {
  private final OrderModule module;

  public OrderModule_ProvideOrderDetailLocalDataSourceFactory(OrderModule module) {
    this.module = module;
  }

  @Override
  public OrderDetailsLocalDataSource get() {
    // The module is called on every get(), with no caching here. A null return throws a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideOrderDetailLocalDataSource(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OrderModule_ProvideOrderDetailLocalDataSourceFactory create(OrderModule module) {
    return new OrderModule_ProvideOrderDetailLocalDataSourceFactory(module);
  }

  /**
   * Lets callers that already hold a module instance reach the same method and null check without
   * a factory.
   */
  public static OrderDetailsLocalDataSource proxyProvideOrderDetailLocalDataSource(
      OrderModule instance) {
    return Preconditions.checkNotNull(instance.provideOrderDetailLocalDataSource(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

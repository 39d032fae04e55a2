/*
 * Builds an IdealBanksRemoteDataSource by handing a RequestHelper to
 * OrderModule.provideIdealBanksRemoteDataSource. get() resolves the helper through its Provider
 * only when it runs, while the static proxy method takes a helper that is already built. Both
 * reject a null result.
 */
package com.telvinor.android.di.modules.orderflow;

import com.telvinor.android.repositories.idealbanks.IdealBanksRemoteDataSource;
import com.telvinor.android.repositories.shared.request.RequestHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OrderModule_ProvideIdealBanksRemoteDataSourceFactory implements Factory<IdealBanksRemoteDataSource> {
  private final OrderModule module;

  private final Provider<RequestHelper> requestHelperProvider;

  public OrderModule_ProvideIdealBanksRemoteDataSourceFactory(OrderModule module,
      Provider<RequestHelper> requestHelperProvider) {
    this.module = module;
    this.requestHelperProvider = requestHelperProvider;
  }

  @Override
  public IdealBanksRemoteDataSource get() {
    // Each call asks the provider for a helper and calls the module again, so any reuse of
    // instances comes from the provider or the module. A null from the module makes checkNotNull
    // throw a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideIdealBanksRemoteDataSource(requestHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OrderModule_ProvideIdealBanksRemoteDataSourceFactory create(OrderModule module,
      Provider<RequestHelper> requestHelperProvider) {
    return new OrderModule_ProvideIdealBanksRemoteDataSourceFactory(module, requestHelperProvider);
  }

  public static IdealBanksRemoteDataSource proxyProvideIdealBanksRemoteDataSource(
      OrderModule instance, RequestHelper requestHelper) {
    return Preconditions.checkNotNull(instance.provideIdealBanksRemoteDataSource(requestHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}

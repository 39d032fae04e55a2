/*
 * Supplies an OrderHistoryRepository by calling OrderHistoryModule.provideOrderHistoryRepository
 * with a CoroutineContextProvider and a RequestHelper. The constructor, or create, stores the
 * module and two providers. Each get asks both providers for a value and passes them to the
 * module. The static proxy method makes the same module call with values the caller already holds.
 * Both paths reject a null result.
 */
package com.telvinor.android.di.modules.features.orderhistory;

import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.orderhistory.OrderHistoryRepository;
import com.telvinor.android.repositories.shared.request.RequestHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OrderHistoryModule_ProvideOrderHistoryRepositoryFactory implements Factory<OrderHistoryRepository> {
  private final OrderHistoryModule module;

  private final Provider<CoroutineContextProvider> coroutineContextProvider;

  private final Provider<RequestHelper> requestHelperProvider;

  public OrderHistoryModule_ProvideOrderHistoryRepositoryFactory(
      OrderHistoryModule module, Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<RequestHelper> requestHelperProvider) {
    this.module = module;
    this.coroutineContextProvider = coroutineContextProvider;
    this.requestHelperProvider = requestHelperProvider;
  }

  @Override
  public OrderHistoryRepository get() {
    // The coroutine context is fetched before the request helper, matching the module method's
    // parameter order. If the module returns null, checkNotNull throws a NullPointerException with
    // this message instead of handing null to a consumer.
    return Preconditions.checkNotNull(module.provideOrderHistoryRepository(coroutineContextProvider.get(), requestHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OrderHistoryModule_ProvideOrderHistoryRepositoryFactory create(
      OrderHistoryModule module, Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<RequestHelper> requestHelperProvider) {
    return new OrderHistoryModule_ProvideOrderHistoryRepositoryFactory(module, coroutineContextProvider, requestHelperProvider);
  }

  public static OrderHistoryRepository proxyProvideOrderHistoryRepository(OrderHistoryModule instance,
      CoroutineContextProvider coroutineContextProvider, RequestHelper requestHelper) {
    return Preconditions.checkNotNull(instance.provideOrderHistoryRepository(coroutineContextProvider, requestHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}

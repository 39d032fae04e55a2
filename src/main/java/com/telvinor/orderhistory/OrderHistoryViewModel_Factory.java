/*
 * Builds OrderHistoryViewModel instances for Dagger injection from five javax.inject providers,
 * one per constructor dependency. The providers are stored when the factory is made, and nothing
 * is resolved until get() asks each one for a value and passes the results to the view model
 * constructor.
 */
package com.telvinor.orderhistory;

import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.orderhistory.OrderHistoryRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderHistoryViewModel_Factory implements Factory<OrderHistoryViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<OrderHistoryRepository> orderHistoryRepositoryProvider;

  /**
   * Supplies the CoroutineContextProvider, which is passed last to the view model constructor.
   */
  private final Provider<CoroutineContextProvider> dispatchersProvider;

  public OrderHistoryViewModel_Factory(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<OrderHistoryRepository> orderHistoryRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.orderHistoryRepositoryProvider = orderHistoryRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public OrderHistoryViewModel get() {
    // Each call builds a new view model and calls get() on every provider again, so whether
    // dependencies are shared between view models depends on each provider's scope. The argument
    // order must match the constructor's parameter order.
    return new OrderHistoryViewModel(configRepositoryProvider.get(), clientIdsRepositoryProvider.get(), userRepositoryProvider.get(), orderHistoryRepositoryProvider.get(), dispatchersProvider.get());
  }

  /**
   * Does the same as the constructor; the providers are only stored here, not called.
   */
  public static OrderHistoryViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<OrderHistoryRepository> orderHistoryRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    return new OrderHistoryViewModel_Factory(configRepositoryProvider, clientIdsRepositoryProvider, userRepositoryProvider, orderHistoryRepositoryProvider, dispatchersProvider);
  }
}

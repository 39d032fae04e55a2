/*
 * Builds FoodTrackerViewModel instances for Dagger: it keeps three providers and, on each get(),
 * pulls a config repository, an order details repository and a coroutine context provider from
 * them and passes them to the constructor in that order.
 */
package com.telvinor.android.core.foodtracker;

import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.orderdetails.OrderDetailsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FoodTrackerViewModel_Factory implements Factory<FoodTrackerViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<OrderDetailsRepository> orderDetailsRepositoryProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  public FoodTrackerViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<OrderDetailsRepository> orderDetailsRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.orderDetailsRepositoryProvider = orderDetailsRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public FoodTrackerViewModel get() {
    // Each call queries every provider again and returns a new view model, so whether the
    // repositories are shared depends on how those providers are scoped.
    return new FoodTrackerViewModel(configRepositoryProvider.get(), orderDetailsRepositoryProvider.get(), dispatchersProvider.get());
  }

  public static FoodTrackerViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<OrderDetailsRepository> orderDetailsRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    // Only wraps the providers without calling them, so nothing is resolved until get() runs.
    return new FoodTrackerViewModel_Factory(configRepositoryProvider, orderDetailsRepositoryProvider, dispatchersProvider);
  }
}

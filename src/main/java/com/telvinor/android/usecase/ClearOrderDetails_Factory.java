/*
 * Produces ClearOrderDetails instances by resolving four providers (order details, config, client
 * ids and user repositories) on every get() and passing them, in that order, to a new
 * ClearOrderDetails. The factory keeps only the provider references, set once through the
 * constructor or create, so it holds no per-call state and creates nothing until get() is called.
 */
package com.telvinor.android.usecase;

import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.orderdetails.OrderDetailsRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClearOrderDetails_Factory implements Factory<ClearOrderDetails> {
  private final Provider<OrderDetailsRepository> orderDetailsRepositoryProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Stores the providers without calling them, so building this factory never creates a
   * repository.
   */
  public ClearOrderDetails_Factory(Provider<OrderDetailsRepository> orderDetailsRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.orderDetailsRepositoryProvider = orderDetailsRepositoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ClearOrderDetails get() {
    // Argument order must match the ClearOrderDetails constructor; each call yields a new
    // instance, and a provider that throws stops the ones after it from being asked.
    return new ClearOrderDetails(orderDetailsRepositoryProvider.get(), configRepositoryProvider.get(), clientIdsRepositoryProvider.get(), userRepositoryProvider.get());
  }

  /**
   * Static counterpart to the constructor with the same four providers in the same order.
   */
  public static ClearOrderDetails_Factory create(
      Provider<OrderDetailsRepository> orderDetailsRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new ClearOrderDetails_Factory(orderDetailsRepositoryProvider, configRepositoryProvider, clientIdsRepositoryProvider, userRepositoryProvider);
  }
}

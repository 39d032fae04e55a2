/*
 * Creates an OrderDetailsViewModel from seven dependencies: the configuration, user, client-id and
 * order details repositories, the tipping availability and subtotal use cases, and a coroutine
 * context provider. The factory holds one provider per dependency. On each get it resolves all
 * seven and passes them straight to the view model's constructor, so each call builds a new view
 * model. create and the public constructor are equivalent ways to build the factory.
 */
package com.telvinor.android.orderdetails;

import com.telvinor.android.core.orderdetail.usecase.GetSubTotal;
import com.telvinor.android.core.tipping.usecase.GetTippingAvailability;
import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.orderdetails.OrderDetailsRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderDetailsViewModel_Factory implements Factory<OrderDetailsViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<OrderDetailsRepository> orderDetailsRepositoryProvider;

  private final Provider<GetTippingAvailability> getTippingAvailabilityProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  private final Provider<GetSubTotal> getSubTotalProvider;

  /**
   * Providers are only stored here; none is asked for a value until get runs.
   */
  public OrderDetailsViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<OrderDetailsRepository> orderDetailsRepositoryProvider,
      Provider<GetTippingAvailability> getTippingAvailabilityProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<GetSubTotal> getSubTotalProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.orderDetailsRepositoryProvider = orderDetailsRepositoryProvider;
    this.getTippingAvailabilityProvider = getTippingAvailabilityProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.getSubTotalProvider = getSubTotalProvider;
  }

  @Override
  public OrderDetailsViewModel get() {
    // Arguments are resolved in the exact order of the OrderDetailsViewModel constructor
    // parameters, with dispatchersProvider sixth and getSubTotalProvider last. Adding or
    // reordering a view model parameter requires matching changes here, in the constructor and in
    // create.
    return new OrderDetailsViewModel(configRepositoryProvider.get(), userRepositoryProvider.get(), clientIdsRepositoryProvider.get(), orderDetailsRepositoryProvider.get(), getTippingAvailabilityProvider.get(), dispatchersProvider.get(), getSubTotalProvider.get());
  }

  public static OrderDetailsViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<OrderDetailsRepository> orderDetailsRepositoryProvider,
      Provider<GetTippingAvailability> getTippingAvailabilityProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<GetSubTotal> getSubTotalProvider) {
    return new OrderDetailsViewModel_Factory(configRepositoryProvider, userRepositoryProvider, clientIdsRepositoryProvider, orderDetailsRepositoryProvider, getTippingAvailabilityProvider, dispatchersProvider, getSubTotalProvider);
  }
}

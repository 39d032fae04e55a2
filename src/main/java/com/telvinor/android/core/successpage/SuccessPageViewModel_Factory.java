/*
 * Builds SuccessPageViewModel instances for Dagger by holding one Provider per constructor
 * dependency and, on each get(), asking every provider for a value and passing the values
 * positionally into the view model's constructor. Callers obtain the factory through create() or
 * the constructor, then call get() whenever they need a view model. Each call yields a new view
 * model, while whether the dependencies themselves are shared depends on how the supplied
 * providers are bound.
 */
package com.telvinor.android.core.successpage;

import com.telvinor.android.core.tipping.usecase.GetTippingAvailability;
import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.loyaltypoints.LoyaltyPointsRepository;
import com.telvinor.android.repositories.menu.MenuRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SuccessPageViewModel_Factory implements Factory<SuccessPageViewModel> {
  /**
   * Providers are held instead of resolved values, so each dependency is looked up at every get()
   * rather than when the factory is built.
   */
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<LoyaltyPointsRepository> loyaltyPointsRepositoryProvider;

  private final Provider<MenuRepository> menuRepositoryProvider;

  private final Provider<GetTippingAvailability> getTippingAvailabilityProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  public SuccessPageViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<LoyaltyPointsRepository> loyaltyPointsRepositoryProvider,
      Provider<MenuRepository> menuRepositoryProvider,
      Provider<GetTippingAvailability> getTippingAvailabilityProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.loyaltyPointsRepositoryProvider = loyaltyPointsRepositoryProvider;
    this.menuRepositoryProvider = menuRepositoryProvider;
    this.getTippingAvailabilityProvider = getTippingAvailabilityProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public SuccessPageViewModel get() {
    // Arguments are evaluated left to right, so the providers run in this order; if one throws,
    // the later ones are not called and no view model is created.
    return new SuccessPageViewModel(configRepositoryProvider.get(), loyaltyPointsRepositoryProvider.get(), menuRepositoryProvider.get(), getTippingAvailabilityProvider.get(), dispatchersProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; it does no caching, so two calls give two
   * independent factories.
   */
  public static SuccessPageViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<LoyaltyPointsRepository> loyaltyPointsRepositoryProvider,
      Provider<MenuRepository> menuRepositoryProvider,
      Provider<GetTippingAvailability> getTippingAvailabilityProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    return new SuccessPageViewModel_Factory(configRepositoryProvider, loyaltyPointsRepositoryProvider, menuRepositoryProvider, getTippingAvailabilityProvider, dispatchersProvider);
  }
}

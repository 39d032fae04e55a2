/*
 * Assembles CheckoutViewModel for Dagger from eight providers: configuration, menu, user info,
 * restaurant, ideal banks, server time, coroutine dispatchers and the takeaway pay allowance
 * converter. The constructor and create only record the providers. Each get call resolves all
 * eight and passes them to a new view model, so a provider that builds fresh objects hands a fresh
 * dependency to each view model. The factory itself caches nothing.
 */
package com.telvinor.android.core.checkout;

import com.telvinor.android.core.checkout.converter.TakeawayPayAllowanceModelConverter;
import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.idealbanks.IdealBanksRepository;
import com.telvinor.android.repositories.menu.MenuRepository;
import com.telvinor.android.repositories.restaurant.RestaurantRepository;
import com.telvinor.android.repositories.time.ServerTimeRepository;
import com.telvinor.android.usecase.GetUserInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckoutViewModel_Factory implements Factory<CheckoutViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<MenuRepository> menuRepositoryProvider;

  private final Provider<GetUserInfo> getUserInfoProvider;

  private final Provider<RestaurantRepository> restaurantRepositoryProvider;

  private final Provider<IdealBanksRepository> idealBanksRepositoryProvider;

  private final Provider<ServerTimeRepository> serverTimeRepositoryProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  private final Provider<TakeawayPayAllowanceModelConverter> takeawayPayAllowanceConverterProvider;

  /**
   * Stores the providers in the same order that get later reads them. Adding a dependency means
   * adding a field, a constructor parameter, a create parameter and an argument in get, each in
   * the matching position.
   */
  public CheckoutViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<MenuRepository> menuRepositoryProvider,
      Provider<GetUserInfo> getUserInfoProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<IdealBanksRepository> idealBanksRepositoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<TakeawayPayAllowanceModelConverter> takeawayPayAllowanceConverterProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.menuRepositoryProvider = menuRepositoryProvider;
    this.getUserInfoProvider = getUserInfoProvider;
    this.restaurantRepositoryProvider = restaurantRepositoryProvider;
    this.idealBanksRepositoryProvider = idealBanksRepositoryProvider;
    this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.takeawayPayAllowanceConverterProvider = takeawayPayAllowanceConverterProvider;
  }

  @Override
  public CheckoutViewModel get() {
    // Resolves the providers at call time, so a provider that throws stops creation before the
    // CheckoutViewModel constructor runs. The eight values are passed by position.
    return new CheckoutViewModel(configRepositoryProvider.get(), menuRepositoryProvider.get(), getUserInfoProvider.get(), restaurantRepositoryProvider.get(), idealBanksRepositoryProvider.get(), serverTimeRepositoryProvider.get(), dispatchersProvider.get(), takeawayPayAllowanceConverterProvider.get());
  }

  public static CheckoutViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<MenuRepository> menuRepositoryProvider,
      Provider<GetUserInfo> getUserInfoProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<IdealBanksRepository> idealBanksRepositoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<TakeawayPayAllowanceModelConverter> takeawayPayAllowanceConverterProvider) {
    // Returns a new factory each time rather than a shared one, because the providers it holds can
    // differ from one call to the next.
    return new CheckoutViewModel_Factory(configRepositoryProvider, menuRepositoryProvider, getUserInfoProvider, restaurantRepositoryProvider, idealBanksRepositoryProvider, serverTimeRepositoryProvider, dispatchersProvider, takeawayPayAllowanceConverterProvider);
  }
}

/*
 * Creates GetTipDistributionPolicy objects for Dagger from six providers covering language,
 * restaurant, user, order details, client ids and country repositories. The constructor only
 * stores the providers, and nothing is resolved until get(). That method pulls one value from each
 * provider in declared order and hands them to the use case's constructor in the same order. Every
 * get() call therefore builds a new use case, and create() is a static shortcut for the
 * constructor.
 */
package com.telvinor.android.core.tipping.usecase;

import com.telvinor.android.repositories.config.country.CountryRepository;
import com.telvinor.android.repositories.config.language.LanguageRepository;
import com.telvinor.android.repositories.orderdetails.OrderDetailsRepository;
import com.telvinor.android.repositories.restaurant.RestaurantRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetTipDistributionPolicy_Factory implements Factory<GetTipDistributionPolicy> {
  /**
   * Each field is a Provider rather than a repository, so a repository only has to be obtainable
   * once get() runs, not when the factory is built.
   */
  private final Provider<LanguageRepository> languageRepositoryProvider;

  private final Provider<RestaurantRepository> restaurantRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<OrderDetailsRepository> orderDetailsRepositoryProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<CountryRepository> countryRepositoryProvider;

  public GetTipDistributionPolicy_Factory(
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<OrderDetailsRepository> orderDetailsRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<CountryRepository> countryRepositoryProvider) {
    this.languageRepositoryProvider = languageRepositoryProvider;
    this.restaurantRepositoryProvider = restaurantRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.orderDetailsRepositoryProvider = orderDetailsRepositoryProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.countryRepositoryProvider = countryRepositoryProvider;
  }

  @Override
  public GetTipDistributionPolicy get() {
    // Provider calls run left to right; an exception from any of them stops the remaining calls
    // and no policy object is returned.
    return new GetTipDistributionPolicy(languageRepositoryProvider.get(), restaurantRepositoryProvider.get(), userRepositoryProvider.get(), orderDetailsRepositoryProvider.get(), clientIdsRepositoryProvider.get(), countryRepositoryProvider.get());
  }

  /**
   * Parameter order mirrors the constructor's; because all six types differ, passing providers in
   * the wrong order fails to compile instead of silently swapping dependencies.
   */
  public static GetTipDistributionPolicy_Factory create(
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<OrderDetailsRepository> orderDetailsRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<CountryRepository> countryRepositoryProvider) {
    return new GetTipDistributionPolicy_Factory(languageRepositoryProvider, restaurantRepositoryProvider, userRepositoryProvider, orderDetailsRepositoryProvider, clientIdsRepositoryProvider, countryRepositoryProvider);
  }
}

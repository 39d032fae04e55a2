/*
 * Supplies MenuRemoteDataSource instances for dependency injection. The factory keeps one Provider
 * per constructor argument, and each get asks every provider for a value and builds a new data
 * source from the results. create is a static shortcut for the constructor. Whether the arguments
 * are shared between calls or fresh each time depends on the providers passed in.
 */
package com.telvinor.android.repositories.menu.datasources;

import com.telvinor.android.repositories.menu.model.fallback.MenuLegacyConverter;
import com.telvinor.android.repositories.restaurant.model.fallback.restaurantdatacheckout.RestaurantDataCheckoutLegacyConverter;
import com.telvinor.android.repositories.service.fastly.FastlyRequestHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MenuRemoteDataSource_Factory implements Factory<MenuRemoteDataSource> {
  private final Provider<FastlyRequestHelper> requestHelperProvider;

  /**
   * The trace key is injected as a plain String, so the binding that supplies it must match this
   * String provider.
   */
  private final Provider<String> traceKeyProvider;

  private final Provider<RestaurantDataCheckoutLegacyConverter> restaurantDataCheckoutLegacyConverterProvider;

  private final Provider<MenuLegacyConverter> menuLegacyConverterProvider;

  public MenuRemoteDataSource_Factory(Provider<FastlyRequestHelper> requestHelperProvider,
      Provider<String> traceKeyProvider,
      Provider<RestaurantDataCheckoutLegacyConverter> restaurantDataCheckoutLegacyConverterProvider,
      Provider<MenuLegacyConverter> menuLegacyConverterProvider) {
    this.requestHelperProvider = requestHelperProvider;
    this.traceKeyProvider = traceKeyProvider;
    this.restaurantDataCheckoutLegacyConverterProvider = restaurantDataCheckoutLegacyConverterProvider;
    this.menuLegacyConverterProvider = menuLegacyConverterProvider;
  }

  @Override
  public MenuRemoteDataSource get() {
    // Each call builds a new data source. The argument order must match the constructor: request
    // helper, trace key, checkout converter, menu converter.
    return new MenuRemoteDataSource(requestHelperProvider.get(), traceKeyProvider.get(), restaurantDataCheckoutLegacyConverterProvider.get(), menuLegacyConverterProvider.get());
  }

  public static MenuRemoteDataSource_Factory create(
      Provider<FastlyRequestHelper> requestHelperProvider, Provider<String> traceKeyProvider,
      Provider<RestaurantDataCheckoutLegacyConverter> restaurantDataCheckoutLegacyConverterProvider,
      Provider<MenuLegacyConverter> menuLegacyConverterProvider) {
    return new MenuRemoteDataSource_Factory(requestHelperProvider, traceKeyProvider, restaurantDataCheckoutLegacyConverterProvider, menuLegacyConverterProvider);
  }
}

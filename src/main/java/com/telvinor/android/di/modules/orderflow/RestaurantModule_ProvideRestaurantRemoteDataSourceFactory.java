/*
 * Provides a RestaurantRemoteDataSource built by
 * RestaurantModule.provideRestaurantRemoteDataSource from a FastlyRequestHelper, rather than the
 * RequestHelper that the other remote data sources here take.
 */
package com.telvinor.android.di.modules.orderflow;

import com.telvinor.android.repositories.restaurant.datasources.RestaurantRemoteDataSource;
import com.telvinor.android.repositories.service.fastly.FastlyRequestHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestaurantModule_ProvideRestaurantRemoteDataSourceFactory implements Factory<RestaurantRemoteDataSource> {
  private final RestaurantModule module;

  /**
   * This provider yields a FastlyRequestHelper, not a RequestHelper, so the binding it receives
   * must be of that type.
   */
  private final Provider<FastlyRequestHelper> requestHelperProvider;

  public RestaurantModule_ProvideRestaurantRemoteDataSourceFactory(RestaurantModule module,
      Provider<FastlyRequestHelper> requestHelperProvider) {
    this.module = module;
    this.requestHelperProvider = requestHelperProvider;
  }

  @Override
  public RestaurantRemoteDataSource get() {
    // Each get() resolves the helper and calls the module anew. A null result is turned into a
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideRestaurantRemoteDataSource(requestHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestaurantModule_ProvideRestaurantRemoteDataSourceFactory create(
      RestaurantModule module, Provider<FastlyRequestHelper> requestHelperProvider) {
    return new RestaurantModule_ProvideRestaurantRemoteDataSourceFactory(module, requestHelperProvider);
  }

  /**
   * Needs a FastlyRequestHelper that is already built; the null check matches get().
   */
  public static RestaurantRemoteDataSource proxyProvideRestaurantRemoteDataSource(
      RestaurantModule instance, FastlyRequestHelper requestHelper) {
    return Preconditions.checkNotNull(instance.provideRestaurantRemoteDataSource(requestHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}

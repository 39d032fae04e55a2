/*
 * Creates a RestaurantListRemoteDataSource by handing a RequestHelper to
 * RestaurantModule.provideRestaurantListRemoteDataSource. It takes the general RequestHelper,
 * unlike the restaurant data source factory beside it, which takes a FastlyRequestHelper.
 */
package com.telvinor.android.di.modules.orderflow;

import com.telvinor.android.repositories.restaurant.datasources.RestaurantListRemoteDataSource;
import com.telvinor.android.repositories.shared.request.RequestHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestaurantModule_ProvideRestaurantListRemoteDataSourceFactory implements Factory<RestaurantListRemoteDataSource> {
  private final RestaurantModule module;

  private final Provider<RequestHelper> requestHelperProvider;

  public RestaurantModule_ProvideRestaurantListRemoteDataSourceFactory(RestaurantModule module,
      Provider<RequestHelper> requestHelperProvider) {
    this.module = module;
    this.requestHelperProvider = requestHelperProvider;
  }

  @Override
  public RestaurantListRemoteDataSource get() {
    // The helper is fetched from its provider on each call, and the module method runs each time.
    // A null result throws a NullPointerException with the given message.
    return Preconditions.checkNotNull(module.provideRestaurantListRemoteDataSource(requestHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestaurantModule_ProvideRestaurantListRemoteDataSourceFactory create(
      RestaurantModule module, Provider<RequestHelper> requestHelperProvider) {
    return new RestaurantModule_ProvideRestaurantListRemoteDataSourceFactory(module, requestHelperProvider);
  }

  /**
   * Applies the same check for callers that already hold a helper.
   */
  public static RestaurantListRemoteDataSource proxyProvideRestaurantListRemoteDataSource(
      RestaurantModule instance, RequestHelper requestHelper) {
    return Preconditions.checkNotNull(instance.provideRestaurantListRemoteDataSource(requestHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}

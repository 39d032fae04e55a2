/*
 * Builds a RestaurantListRepository from a RestaurantListRemoteDataSource through
 * RestaurantModule.provideRestaurantListRepository. The constructor holds the module and a
 * provider for the data source. get asks that provider for a data source and hands it to the
 * module. The static proxy instead takes a data source the caller already has.
 */
package com.telvinor.android.di.modules.orderflow;

import com.telvinor.android.repositories.restaurant.RestaurantListRepository;
import com.telvinor.android.repositories.restaurant.datasources.RestaurantListRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestaurantModule_ProvideRestaurantListRepositoryFactory implements Factory<RestaurantListRepository> {
  private final RestaurantModule module;

  private final Provider<RestaurantListRemoteDataSource> dataSourceProvider;

  public RestaurantModule_ProvideRestaurantListRepositoryFactory(RestaurantModule module,
      Provider<RestaurantListRemoteDataSource> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public RestaurantListRepository get() {
    // The data source provider is consulted on every call and nothing is cached here, so whether
    // repositories share one data source is decided by that provider. A null repository from the
    // module throws a NullPointerException.
    return Preconditions.checkNotNull(module.provideRestaurantListRepository(dataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestaurantModule_ProvideRestaurantListRepositoryFactory create(
      RestaurantModule module, Provider<RestaurantListRemoteDataSource> dataSourceProvider) {
    return new RestaurantModule_ProvideRestaurantListRepositoryFactory(module, dataSourceProvider);
  }

  public static RestaurantListRepository proxyProvideRestaurantListRepository(
      RestaurantModule instance, RestaurantListRemoteDataSource dataSource) {
    return Preconditions.checkNotNull(instance.provideRestaurantListRepository(dataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}

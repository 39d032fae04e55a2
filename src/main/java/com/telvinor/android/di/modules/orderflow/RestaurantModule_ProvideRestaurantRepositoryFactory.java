/*
 * Builds a RestaurantRepository from a TakeawayDatabase and a RestaurantRemoteDataSource via
 * RestaurantModule.provideRestaurantRepository. The instance path keeps one provider per argument
 * and resolves both on each get. The static proxy path takes both values directly. Both paths turn
 * a null from the module into a NullPointerException.
 */
package com.telvinor.android.di.modules.orderflow;

import com.telvinor.android.repositories.database.TakeawayDatabase;
import com.telvinor.android.repositories.restaurant.RestaurantRepository;
import com.telvinor.android.repositories.restaurant.datasources.RestaurantRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestaurantModule_ProvideRestaurantRepositoryFactory implements Factory<RestaurantRepository> {
  private final RestaurantModule module;

  /**
   * Provider for the local database, handed to the module as its first argument.
   */
  private final Provider<TakeawayDatabase> dbProvider;

  private final Provider<RestaurantRemoteDataSource> dataSourceProvider;

  public RestaurantModule_ProvideRestaurantRepositoryFactory(RestaurantModule module,
      Provider<TakeawayDatabase> dbProvider,
      Provider<RestaurantRemoteDataSource> dataSourceProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public RestaurantRepository get() {
    // The database is resolved before the remote data source, matching the module method's
    // parameter order. Neither value is kept, so repeated get calls ask both providers again.
    return Preconditions.checkNotNull(module.provideRestaurantRepository(dbProvider.get(), dataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestaurantModule_ProvideRestaurantRepositoryFactory create(RestaurantModule module,
      Provider<TakeawayDatabase> dbProvider,
      Provider<RestaurantRemoteDataSource> dataSourceProvider) {
    return new RestaurantModule_ProvideRestaurantRepositoryFactory(module, dbProvider, dataSourceProvider);
  }

  public static RestaurantRepository proxyProvideRestaurantRepository(RestaurantModule instance,
      TakeawayDatabase db, RestaurantRemoteDataSource dataSource) {
    return Preconditions.checkNotNull(instance.provideRestaurantRepository(db, dataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies a LocationHistoryRepository backed by a LocationHistoryDatabase, passing the database
 * from its provider to LocationHistoryModule.provideLocationHistory. create and the constructor
 * only store references, and get does the lookup and the module call. A null repository fails with
 * NullPointerException.
 */
package com.telvinor.android.di.modules.location;

import com.telvinor.android.repositories.database.searchhistory.LocationHistoryDatabase;
import com.telvinor.android.repositories.locationhistory.LocationHistoryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationHistoryModule_ProvideLocationHistoryFactory implements Factory<LocationHistoryRepository> {
  private final LocationHistoryModule module;

  private final Provider<LocationHistoryDatabase> databaseProvider;

  public LocationHistoryModule_ProvideLocationHistoryFactory(LocationHistoryModule module,
      Provider<LocationHistoryDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LocationHistoryRepository get() {
    // The database is fetched on each call. Whether that gives one shared instance is up to the
    // provider given to create.
    return Preconditions.checkNotNull(module.provideLocationHistory(databaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LocationHistoryModule_ProvideLocationHistoryFactory create(
      LocationHistoryModule module, Provider<LocationHistoryDatabase> databaseProvider) {
    return new LocationHistoryModule_ProvideLocationHistoryFactory(module, databaseProvider);
  }

  /**
   * Does the same construction and null check for a database the caller already holds.
   */
  public static LocationHistoryRepository proxyProvideLocationHistory(
      LocationHistoryModule instance, LocationHistoryDatabase database) {
    return Preconditions.checkNotNull(instance.provideLocationHistory(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}

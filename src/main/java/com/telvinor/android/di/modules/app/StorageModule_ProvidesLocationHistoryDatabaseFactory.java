/*
 * Produces the LocationHistoryDatabase by handing a Context to
 * StorageModule.providesLocationHistoryDatabase. The Context Provider is read inside get(), once
 * per call. The static proxy skips the Provider and takes a Context directly. Both paths reject a
 * null database.
 */
package com.telvinor.android.di.modules.app;

import android.content.Context;

import com.telvinor.android.repositories.database.searchhistory.LocationHistoryDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvidesLocationHistoryDatabaseFactory implements Factory<LocationHistoryDatabase> {
  private final StorageModule module;

  /**
   * Lazily read source of the Context that the database is opened with.
   */
  private final Provider<Context> contextProvider;

  public StorageModule_ProvidesLocationHistoryDatabaseFactory(StorageModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationHistoryDatabase get() {
    // The Context is resolved first, then the module call is made. A null return throws
    // NullPointerException with the fixed message.
    return Preconditions.checkNotNull(module.providesLocationHistoryDatabase(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageModule_ProvidesLocationHistoryDatabaseFactory create(StorageModule module,
      Provider<Context> contextProvider) {
    return new StorageModule_ProvidesLocationHistoryDatabaseFactory(module, contextProvider);
  }

  /**
   * Takes the Context and module directly and applies the same null check.
   */
  public static LocationHistoryDatabase proxyProvidesLocationHistoryDatabase(StorageModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.providesLocationHistoryDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies a FavoriteDatabase from StorageModule.providesFavoriteDatabase, passing a Context
 * obtained from a Provider. get() resolves the Context and calls the module each time it runs. The
 * static proxy does the same with a Context the caller already holds.
 */
package com.telvinor.android.di.modules.app;

import android.content.Context;

import com.telvinor.android.repositories.database.favorite.FavoriteDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvidesFavoriteDatabaseFactory implements Factory<FavoriteDatabase> {
  private final StorageModule module;

  /**
   * Stays unresolved until get(), so building this factory has no storage side effects.
   */
  private final Provider<Context> contextProvider;

  public StorageModule_ProvidesFavoriteDatabaseFactory(StorageModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FavoriteDatabase get() {
    // Each call fetches the Context and asks the module again. A null database is turned into
    // NullPointerException.
    return Preconditions.checkNotNull(module.providesFavoriteDatabase(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageModule_ProvidesFavoriteDatabaseFactory create(StorageModule module,
      Provider<Context> contextProvider) {
    return new StorageModule_ProvidesFavoriteDatabaseFactory(module, contextProvider);
  }

  public static FavoriteDatabase proxyProvidesFavoriteDatabase(StorageModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.providesFavoriteDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds the FavoriteRepository over a FavoriteDatabase by forwarding it to
 * FavoriteModule.providesFavoriteRepository. get() draws the database from its provider on every
 * call, while proxyProvidesFavoriteRepository accepts one the caller already has. Both turn a null
 * repository into NullPointerException.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.repositories.database.favorite.FavoriteDatabase;
import com.telvinor.android.repositories.favorite.FavoriteRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FavoriteModule_ProvidesFavoriteRepositoryFactory implements Factory<FavoriteRepository> {
  private final FavoriteModule module;

  /**
   * Stored as a provider, so the database is requested only when a repository is asked for, not
   * when the factory is built.
   */
  private final Provider<FavoriteDatabase> favoriteDatabaseProvider;

  public FavoriteModule_ProvidesFavoriteRepositoryFactory(FavoriteModule module,
      Provider<FavoriteDatabase> favoriteDatabaseProvider) {
    this.module = module;
    this.favoriteDatabaseProvider = favoriteDatabaseProvider;
  }

  @Override
  public FavoriteRepository get() {
    // If the database provider throws, the module method is never reached.
    return Preconditions.checkNotNull(module.providesFavoriteRepository(favoriteDatabaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FavoriteModule_ProvidesFavoriteRepositoryFactory create(FavoriteModule module,
      Provider<FavoriteDatabase> favoriteDatabaseProvider) {
    return new FavoriteModule_ProvidesFavoriteRepositoryFactory(module, favoriteDatabaseProvider);
  }

  public static FavoriteRepository proxyProvidesFavoriteRepository(FavoriteModule instance,
      FavoriteDatabase favoriteDatabase) {
    return Preconditions.checkNotNull(instance.providesFavoriteRepository(favoriteDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies the LegacyFavoriteRepository from a Context by calling
 * FavoriteModule.providesLegacyFavoriteRepository. It does this lazily through get() or directly
 * through proxyProvidesLegacyFavoriteRepository. It shares FavoriteModule with the
 * FavoriteRepository factory but depends only on a Context, not on a FavoriteDatabase.
 */
package com.telvinor.android.di.modules.app;

import android.content.Context;

import com.telvinor.android.database.LegacyFavoriteRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FavoriteModule_ProvidesLegacyFavoriteRepositoryFactory implements Factory<LegacyFavoriteRepository> {
  private final FavoriteModule module;

  private final Provider<Context> contextProvider;

  public FavoriteModule_ProvidesLegacyFavoriteRepositoryFactory(FavoriteModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LegacyFavoriteRepository get() {
    // The Context is resolved and the module called on every get(). A null result throws
    // NullPointerException with the message below rather than being injected.
    return Preconditions.checkNotNull(module.providesLegacyFavoriteRepository(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FavoriteModule_ProvidesLegacyFavoriteRepositoryFactory create(FavoriteModule module,
      Provider<Context> contextProvider) {
    return new FavoriteModule_ProvidesLegacyFavoriteRepositoryFactory(module, contextProvider);
  }

  public static LegacyFavoriteRepository proxyProvidesLegacyFavoriteRepository(
      FavoriteModule instance, Context context) {
    return Preconditions.checkNotNull(instance.providesLegacyFavoriteRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

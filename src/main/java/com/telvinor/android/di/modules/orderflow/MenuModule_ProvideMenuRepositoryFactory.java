/*
 * Produces a MenuRepository from a TakeawayDatabase and a MenuRemoteDataSource through
 * MenuModule.provideMenuRepository. This repository type is one of the four inputs to the menu and
 * restaurant use case factory. get resolves the database, then the remote source, calls the
 * module, and rejects null with NullPointerException.
 */
package com.telvinor.android.di.modules.orderflow;

import com.telvinor.android.repositories.database.TakeawayDatabase;
import com.telvinor.android.repositories.menu.MenuRepository;
import com.telvinor.android.repositories.menu.datasources.MenuRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MenuModule_ProvideMenuRepositoryFactory implements Factory<MenuRepository> {
  private final MenuModule module;

  private final Provider<TakeawayDatabase> dbProvider;

  private final Provider<MenuRemoteDataSource> fastlyDataSourceProvider;

  public MenuModule_ProvideMenuRepositoryFactory(MenuModule module,
      Provider<TakeawayDatabase> dbProvider,
      Provider<MenuRemoteDataSource> fastlyDataSourceProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
    this.fastlyDataSourceProvider = fastlyDataSourceProvider;
  }

  @Override
  public MenuRepository get() {
    // Left-to-right evaluation asks dbProvider first. If it throws, the remote source is never
    // resolved and the module is not called. Nothing is cached between calls.
    return Preconditions.checkNotNull(module.provideMenuRepository(dbProvider.get(), fastlyDataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MenuModule_ProvideMenuRepositoryFactory create(MenuModule module,
      Provider<TakeawayDatabase> dbProvider,
      Provider<MenuRemoteDataSource> fastlyDataSourceProvider) {
    return new MenuModule_ProvideMenuRepositoryFactory(module, dbProvider, fastlyDataSourceProvider);
  }

  /**
   * Calls the module with both values resolved, database first, and keeps the same null rule as
   * get.
   */
  public static MenuRepository proxyProvideMenuRepository(MenuModule instance, TakeawayDatabase db,
      MenuRemoteDataSource fastlyDataSource) {
    return Preconditions.checkNotNull(instance.provideMenuRepository(db, fastlyDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}

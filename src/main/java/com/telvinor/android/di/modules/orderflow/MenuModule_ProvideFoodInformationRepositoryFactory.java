/*
 * Yields an AdditivesAllergensRepository from MenuModule.provideFoodInformationRepository, giving
 * it a TakeawayDatabase and a FastlyRequestHelper. Unlike the impressum repository factory, it
 * passes the request helper itself rather than a data source. get resolves the database, then the
 * helper, calls the module, and rejects a null repository.
 */
package com.telvinor.android.di.modules.orderflow;

import com.telvinor.android.repositories.additivesallergens.AdditivesAllergensRepository;
import com.telvinor.android.repositories.database.TakeawayDatabase;
import com.telvinor.android.repositories.service.fastly.FastlyRequestHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MenuModule_ProvideFoodInformationRepositoryFactory implements Factory<AdditivesAllergensRepository> {
  private final MenuModule module;

  private final Provider<TakeawayDatabase> dbProvider;

  private final Provider<FastlyRequestHelper> fastlyRequestHelperProvider;

  public MenuModule_ProvideFoodInformationRepositoryFactory(MenuModule module,
      Provider<TakeawayDatabase> dbProvider,
      Provider<FastlyRequestHelper> fastlyRequestHelperProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
    this.fastlyRequestHelperProvider = fastlyRequestHelperProvider;
  }

  @Override
  public AdditivesAllergensRepository get() {
    // Arguments are resolved left to right, database before helper. If the database provider
    // throws, the helper is never requested. A null repository throws NullPointerException with
    // this message.
    return Preconditions.checkNotNull(module.provideFoodInformationRepository(dbProvider.get(), fastlyRequestHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MenuModule_ProvideFoodInformationRepositoryFactory create(MenuModule module,
      Provider<TakeawayDatabase> dbProvider,
      Provider<FastlyRequestHelper> fastlyRequestHelperProvider) {
    return new MenuModule_ProvideFoodInformationRepositoryFactory(module, dbProvider, fastlyRequestHelperProvider);
  }

  /**
   * Calls the module with values that are already resolved, in the same database-then-helper order
   * and with the same null rule.
   */
  public static AdditivesAllergensRepository proxyProvideFoodInformationRepository(
      MenuModule instance, TakeawayDatabase db, FastlyRequestHelper fastlyRequestHelper) {
    return Preconditions.checkNotNull(instance.provideFoodInformationRepository(db, fastlyRequestHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Opens the TakeawayDatabase via StorageModule.providesCacheDatabase, passing a Context taken from
 * a Provider. get() resolves the Context and calls the module on every invocation; this factory
 * keeps no instance. Any reuse of one database must come from the module or from outside scoping.
 */
package com.telvinor.android.di.modules.app;

import android.content.Context;

import com.telvinor.android.repositories.database.TakeawayDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvidesCacheDatabaseFactory implements Factory<TakeawayDatabase> {
  private final StorageModule module;

  /**
   * Read only when get() runs, never in the constructor.
   */
  private final Provider<Context> contextProvider;

  public StorageModule_ProvidesCacheDatabaseFactory(StorageModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TakeawayDatabase get() {
    // The Context is resolved, then passed in. A null database causes NullPointerException with
    // this message.
    return Preconditions.checkNotNull(module.providesCacheDatabase(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageModule_ProvidesCacheDatabaseFactory create(StorageModule module,
      Provider<Context> contextProvider) {
    return new StorageModule_ProvidesCacheDatabaseFactory(module, contextProvider);
  }

  public static TakeawayDatabase proxyProvidesCacheDatabase(StorageModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.providesCacheDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Hands Dagger a ServerTimeRepository by calling NetworkModule.provideServerTimeRepository, which
 * takes no arguments. The factory path through get() and the static proxy path run the same module
 * call and apply the same null check. Neither path caches anything, so each call reaches the
 * module again.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.repositories.time.ServerTimeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideServerTimeRepositoryFactory implements Factory<ServerTimeRepository> {
  /**
   * The module that builds the repository; this factory only forwards to it and adds the null
   * check.
   */
  private final NetworkModule module;

  public NetworkModule_ProvideServerTimeRepositoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public ServerTimeRepository get() {
    // If the module returns null, Preconditions.checkNotNull throws NullPointerException with this
    // message instead of passing null on.
    return Preconditions.checkNotNull(module.provideServerTimeRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideServerTimeRepositoryFactory create(NetworkModule module) {
    return new NetworkModule_ProvideServerTimeRepositoryFactory(module);
  }

  public static ServerTimeRepository proxyProvideServerTimeRepository(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideServerTimeRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

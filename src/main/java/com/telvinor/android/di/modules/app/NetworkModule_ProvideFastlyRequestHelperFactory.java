/*
 * Creates the FastlyRequestHelper from the TakeawayConfiguration and a ServerTimeRepository via
 * NetworkModule.provideFastlyRequestHelper. Both inputs sit behind providers and are resolved only
 * inside get(), while proxyProvideFastlyRequestHelper accepts them already built. Either path
 * throws NullPointerException when the module returns null.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.repositories.service.fastly.FastlyRequestHelper;
import com.telvinor.android.repositories.shared.model.TakeawayConfiguration;
import com.telvinor.android.repositories.time.ServerTimeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideFastlyRequestHelperFactory implements Factory<FastlyRequestHelper> {
  private final NetworkModule module;

  private final Provider<TakeawayConfiguration> configurationProvider;

  /**
   * Resolved after the configuration provider in get(), so a failing configuration provider leaves
   * the server time repository untouched.
   */
  private final Provider<ServerTimeRepository> serverTimeRepositoryProvider;

  public NetworkModule_ProvideFastlyRequestHelperFactory(NetworkModule module,
      Provider<TakeawayConfiguration> configurationProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
  }

  @Override
  public FastlyRequestHelper get() {
    // Each call obtains both inputs again and builds through the module again. This factory holds
    // no helper between calls, so every get() reaches the module.
    return Preconditions.checkNotNull(module.provideFastlyRequestHelper(configurationProvider.get(), serverTimeRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideFastlyRequestHelperFactory create(NetworkModule module,
      Provider<TakeawayConfiguration> configurationProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider) {
    return new NetworkModule_ProvideFastlyRequestHelperFactory(module, configurationProvider, serverTimeRepositoryProvider);
  }

  public static FastlyRequestHelper proxyProvideFastlyRequestHelper(NetworkModule instance,
      TakeawayConfiguration configuration, ServerTimeRepository serverTimeRepository) {
    return Preconditions.checkNotNull(instance.provideFastlyRequestHelper(configuration, serverTimeRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}

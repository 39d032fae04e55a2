/*
 * Produces the ConfigRemoteDataSource by giving a FastlyRequestHelper to
 * ConfigModule.provideRemoteDataSource. The helper comes from a provider at get() time, or is
 * passed in by the caller of proxyProvideRemoteDataSource. Both paths reject a null data source.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.repositories.config.ConfigRemoteDataSource;
import com.telvinor.android.repositories.service.fastly.FastlyRequestHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_ProvideRemoteDataSourceFactory implements Factory<ConfigRemoteDataSource> {
  private final ConfigModule module;

  /**
   * Same type that NetworkModule_ProvideFastlyRequestHelperFactory returns. That factory resolves
   * a TakeawayConfiguration and a ServerTimeRepository each time it is asked.
   */
  private final Provider<FastlyRequestHelper> requestHelperProvider;

  public ConfigModule_ProvideRemoteDataSourceFactory(ConfigModule module,
      Provider<FastlyRequestHelper> requestHelperProvider) {
    this.module = module;
    this.requestHelperProvider = requestHelperProvider;
  }

  @Override
  public ConfigRemoteDataSource get() {
    // Both the helper and the data source are obtained anew on each call.
    return Preconditions.checkNotNull(module.provideRemoteDataSource(requestHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ConfigModule_ProvideRemoteDataSourceFactory create(ConfigModule module,
      Provider<FastlyRequestHelper> requestHelperProvider) {
    return new ConfigModule_ProvideRemoteDataSourceFactory(module, requestHelperProvider);
  }

  public static ConfigRemoteDataSource proxyProvideRemoteDataSource(ConfigModule instance,
      FastlyRequestHelper requestHelper) {
    return Preconditions.checkNotNull(instance.provideRemoteDataSource(requestHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}

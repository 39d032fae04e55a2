/*
 * Provides an ImpressumDataSource, built by ImpressumModule.provideImpressumDataSource from a
 * FastlyRequestHelper resolved through its provider. The impressum repository factory in this
 * package takes this data source type as an input. get does the lookup and module call on each
 * call and rejects null with NullPointerException.
 */
package com.telvinor.android.di.modules.orderflow;

import com.telvinor.android.repositories.impressum.ImpressumDataSource;
import com.telvinor.android.repositories.service.fastly.FastlyRequestHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ImpressumModule_ProvideImpressumDataSourceFactory implements Factory<ImpressumDataSource> {
  private final ImpressumModule module;

  private final Provider<FastlyRequestHelper> fastlyRequestHelperProvider;

  public ImpressumModule_ProvideImpressumDataSourceFactory(ImpressumModule module,
      Provider<FastlyRequestHelper> fastlyRequestHelperProvider) {
    this.module = module;
    this.fastlyRequestHelperProvider = fastlyRequestHelperProvider;
  }

  @Override
  public ImpressumDataSource get() {
    // The helper is resolved before the module runs, so an exception from the provider skips the
    // module call. Nothing is cached.
    return Preconditions.checkNotNull(module.provideImpressumDataSource(fastlyRequestHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ImpressumModule_ProvideImpressumDataSourceFactory create(ImpressumModule module,
      Provider<FastlyRequestHelper> fastlyRequestHelperProvider) {
    return new ImpressumModule_ProvideImpressumDataSourceFactory(module, fastlyRequestHelperProvider);
  }

  /**
   * Takes a helper that is already resolved, with the same null check as get.
   */
  public static ImpressumDataSource proxyProvideImpressumDataSource(ImpressumModule instance,
      FastlyRequestHelper fastlyRequestHelper) {
    return Preconditions.checkNotNull(instance.provideImpressumDataSource(fastlyRequestHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}

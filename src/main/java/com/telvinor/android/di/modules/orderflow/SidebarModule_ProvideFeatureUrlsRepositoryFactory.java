/*
 * Builds a FeatureUrlsRepository by passing a FeatureUrlsDataSource to
 * SidebarModule.provideFeatureUrlsRepository. The data source has the type that the sidebar data
 * source factory returns.
 */
package com.telvinor.android.di.modules.orderflow;

import com.telvinor.android.repositories.featureurls.FeatureUrlsDataSource;
import com.telvinor.android.repositories.featureurls.FeatureUrlsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SidebarModule_ProvideFeatureUrlsRepositoryFactory implements Factory<FeatureUrlsRepository> {
  private final SidebarModule module;

  /**
   * Held unresolved, so the data source is built only when get() runs.
   */
  private final Provider<FeatureUrlsDataSource> dataSourceProvider;

  public SidebarModule_ProvideFeatureUrlsRepositoryFactory(SidebarModule module,
      Provider<FeatureUrlsDataSource> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public FeatureUrlsRepository get() {
    // A null repository from the module throws a NullPointerException instead of entering the
    // graph.
    return Preconditions.checkNotNull(module.provideFeatureUrlsRepository(dataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SidebarModule_ProvideFeatureUrlsRepositoryFactory create(SidebarModule module,
      Provider<FeatureUrlsDataSource> dataSourceProvider) {
    return new SidebarModule_ProvideFeatureUrlsRepositoryFactory(module, dataSourceProvider);
  }

  /**
   * Takes a built data source and applies the same null check.
   */
  public static FeatureUrlsRepository proxyProvideFeatureUrlsRepository(SidebarModule instance,
      FeatureUrlsDataSource dataSource) {
    return Preconditions.checkNotNull(instance.provideFeatureUrlsRepository(dataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}

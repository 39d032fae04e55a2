/*
 * Produces a LoyaltyPointsRepository from a LoyaltyPointsRemoteDataSource via
 * SidebarModule.provideLoyaltyPointsRepository, the repository step above the loyalty data source
 * factory. The data source is pulled from its Provider each time get() runs. The proxy method
 * accepts one already built.
 */
package com.telvinor.android.di.modules.orderflow;

import com.telvinor.android.repositories.loyaltypoints.LoyaltyPointsRepository;
import com.telvinor.android.repositories.loyaltypoints.datasource.LoyaltyPointsRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SidebarModule_ProvideLoyaltyPointsRepositoryFactory implements Factory<LoyaltyPointsRepository> {
  private final SidebarModule module;

  private final Provider<LoyaltyPointsRemoteDataSource> dataSourceProvider;

  public SidebarModule_ProvideLoyaltyPointsRepositoryFactory(SidebarModule module,
      Provider<LoyaltyPointsRemoteDataSource> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public LoyaltyPointsRepository get() {
    // If building the data source throws, the exception passes through before the module is
    // called. A null repository throws a NullPointerException.
    return Preconditions.checkNotNull(module.provideLoyaltyPointsRepository(dataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SidebarModule_ProvideLoyaltyPointsRepositoryFactory create(SidebarModule module,
      Provider<LoyaltyPointsRemoteDataSource> dataSourceProvider) {
    return new SidebarModule_ProvideLoyaltyPointsRepositoryFactory(module, dataSourceProvider);
  }

  /**
   * Performs the same module call and null check as get(), without a Provider.
   */
  public static LoyaltyPointsRepository proxyProvideLoyaltyPointsRepository(SidebarModule instance,
      LoyaltyPointsRemoteDataSource dataSource) {
    return Preconditions.checkNotNull(instance.provideLoyaltyPointsRepository(dataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Creates a LoyaltyPointsRemoteDataSource by giving a RequestHelper to
 * SidebarModule.provideLoyaltyPointsRemoteDataSouce. get() resolves the helper through its
 * Provider on each call, and the static proxy takes one directly. Both turn a null result into a
 * NullPointerException.
 */
package com.telvinor.android.di.modules.orderflow;

import com.telvinor.android.repositories.loyaltypoints.datasource.LoyaltyPointsRemoteDataSource;
import com.telvinor.android.repositories.shared.request.RequestHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SidebarModule_ProvideLoyaltyPointsRemoteDataSouceFactory implements Factory<LoyaltyPointsRemoteDataSource> {
  private final SidebarModule module;

  /**
   * Read only inside get(), so the helper binding need not be ready when the factory is
   * constructed.
   */
  private final Provider<RequestHelper> requestHelperProvider;

  public SidebarModule_ProvideLoyaltyPointsRemoteDataSouceFactory(SidebarModule module,
      Provider<RequestHelper> requestHelperProvider) {
    this.module = module;
    this.requestHelperProvider = requestHelperProvider;
  }

  @Override
  public LoyaltyPointsRemoteDataSource get() {
    return Preconditions.checkNotNull(module.provideLoyaltyPointsRemoteDataSouce(requestHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * A static constructor shortcut that stores the arguments and resolves nothing yet.
   */
  public static SidebarModule_ProvideLoyaltyPointsRemoteDataSouceFactory create(
      SidebarModule module, Provider<RequestHelper> requestHelperProvider) {
    return new SidebarModule_ProvideLoyaltyPointsRemoteDataSouceFactory(module, requestHelperProvider);
  }

  public static LoyaltyPointsRemoteDataSource proxyProvideLoyaltyPointsRemoteDataSouce(
      SidebarModule instance, RequestHelper requestHelper) {
    return Preconditions.checkNotNull(instance.provideLoyaltyPointsRemoteDataSouce(requestHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies the FeatureUrlsDataSource from SidebarModule.provideFeatureUrlsRemoteDataSouce, which
 * receives a RequestHelper. The result has the type that
 * SidebarModule.provideFeatureUrlsRepository takes in the companion factory.
 */
package com.telvinor.android.di.modules.orderflow;

import com.telvinor.android.repositories.featureurls.FeatureUrlsDataSource;
import com.telvinor.android.repositories.shared.request.RequestHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SidebarModule_ProvideFeatureUrlsRemoteDataSouceFactory implements Factory<FeatureUrlsDataSource> {
  private final SidebarModule module;

  private final Provider<RequestHelper> requestHelperProvider;

  public SidebarModule_ProvideFeatureUrlsRemoteDataSouceFactory(SidebarModule module,
      Provider<RequestHelper> requestHelperProvider) {
    this.module = module;
    this.requestHelperProvider = requestHelperProvider;
  }

  @Override
  public FeatureUrlsDataSource get() {
    // Whatever the module builds is returned under the FeatureUrlsDataSource type. The helper is
    // fetched anew on every call, and a null result throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(module.provideFeatureUrlsRemoteDataSouce(requestHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SidebarModule_ProvideFeatureUrlsRemoteDataSouceFactory create(SidebarModule module,
      Provider<RequestHelper> requestHelperProvider) {
    return new SidebarModule_ProvideFeatureUrlsRemoteDataSouceFactory(module, requestHelperProvider);
  }

  /**
   * Static route for callers that already hold both a module and a helper.
   */
  public static FeatureUrlsDataSource proxyProvideFeatureUrlsRemoteDataSouce(SidebarModule instance,
      RequestHelper requestHelper) {
    return Preconditions.checkNotNull(instance.provideFeatureUrlsRemoteDataSouce(requestHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Provides the LegalUrlsRemoteDataSource by passing a RequestHelper to
 * LegalModule.provideLegalUrlsRemoteDataSouce. The helper comes from a Provider read inside get()
 * on every call. LegalModule_ProvideLegalUrlsRepositoryFactory in this package takes this data
 * source type as its input.
 */
package com.telvinor.android.di.modules.features.legal;

import com.telvinor.android.repositories.config.LegalUrlsRemoteDataSource;
import com.telvinor.android.repositories.shared.request.RequestHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LegalModule_ProvideLegalUrlsRemoteDataSouceFactory implements Factory<LegalUrlsRemoteDataSource> {
  private final LegalModule module;

  /**
   * Left unresolved at construction, so the request helper is built only when a data source is
   * requested.
   */
  private final Provider<RequestHelper> requestHelperProvider;

  public LegalModule_ProvideLegalUrlsRemoteDataSouceFactory(LegalModule module,
      Provider<RequestHelper> requestHelperProvider) {
    this.module = module;
    this.requestHelperProvider = requestHelperProvider;
  }

  @Override
  public LegalUrlsRemoteDataSource get() {
    // The helper is fetched first, then the module call is made. A null data source throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideLegalUrlsRemoteDataSouce(requestHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LegalModule_ProvideLegalUrlsRemoteDataSouceFactory create(LegalModule module,
      Provider<RequestHelper> requestHelperProvider) {
    return new LegalModule_ProvideLegalUrlsRemoteDataSouceFactory(module, requestHelperProvider);
  }

  /**
   * Same call and null check with a RequestHelper the caller already has.
   */
  public static LegalUrlsRemoteDataSource proxyProvideLegalUrlsRemoteDataSouce(LegalModule instance,
      RequestHelper requestHelper) {
    return Preconditions.checkNotNull(instance.provideLegalUrlsRemoteDataSouce(requestHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}

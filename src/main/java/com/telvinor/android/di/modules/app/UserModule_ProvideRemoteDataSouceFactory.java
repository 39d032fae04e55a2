/*
 * Provides the UserAddressRemoteDataSource by passing a RequestHelper to
 * UserModule.provideRemoteDataSouce. The RequestHelper is read from its Provider inside get() on
 * each call. UserModule_ProvideUserAddressRepositoryFactory in this package takes this data source
 * type as its input.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.repositories.addresses.datasources.UserAddressRemoteDataSource;
import com.telvinor.android.repositories.shared.request.RequestHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideRemoteDataSouceFactory implements Factory<UserAddressRemoteDataSource> {
  private final UserModule module;

  /**
   * Resolved lazily, so creating the factory does not build any request plumbing.
   */
  private final Provider<RequestHelper> requestHelperProvider;

  public UserModule_ProvideRemoteDataSouceFactory(UserModule module,
      Provider<RequestHelper> requestHelperProvider) {
    this.module = module;
    this.requestHelperProvider = requestHelperProvider;
  }

  @Override
  public UserAddressRemoteDataSource get() {
    // The helper is fetched, then handed to the module. A null data source raises
    // NullPointerException with the fixed message.
    return Preconditions.checkNotNull(module.provideRemoteDataSouce(requestHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserModule_ProvideRemoteDataSouceFactory create(UserModule module,
      Provider<RequestHelper> requestHelperProvider) {
    return new UserModule_ProvideRemoteDataSouceFactory(module, requestHelperProvider);
  }

  /**
   * Same call for a caller that already holds a RequestHelper.
   */
  public static UserAddressRemoteDataSource proxyProvideRemoteDataSouce(UserModule instance,
      RequestHelper requestHelper) {
    return Preconditions.checkNotNull(instance.provideRemoteDataSouce(requestHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}

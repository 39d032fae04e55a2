/*
 * Supplies the UserInfoRemoteDataSource by handing a RequestHelper to
 * UserModule.provideRemoteUserInfoDataSource. The helper Provider is read only inside get(). The
 * result type is the input of UserModule_ProvideUserInfoRepositoryFactory in this package.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.repositories.shared.request.RequestHelper;
import com.telvinor.android.repositories.userinfo.datasources.UserInfoRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideRemoteUserInfoDataSourceFactory implements Factory<UserInfoRemoteDataSource> {
  private final UserModule module;

  /**
   * Read once per get() call and not kept between calls.
   */
  private final Provider<RequestHelper> requestHelperProvider;

  public UserModule_ProvideRemoteUserInfoDataSourceFactory(UserModule module,
      Provider<RequestHelper> requestHelperProvider) {
    this.module = module;
    this.requestHelperProvider = requestHelperProvider;
  }

  @Override
  public UserInfoRemoteDataSource get() {
    // A null from the module throws NullPointerException, so the user info repository built
    // downstream never receives a null data source from here.
    return Preconditions.checkNotNull(module.provideRemoteUserInfoDataSource(requestHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserModule_ProvideRemoteUserInfoDataSourceFactory create(UserModule module,
      Provider<RequestHelper> requestHelperProvider) {
    return new UserModule_ProvideRemoteUserInfoDataSourceFactory(module, requestHelperProvider);
  }

  /**
   * Takes a resolved RequestHelper and runs the same module call and check.
   */
  public static UserInfoRemoteDataSource proxyProvideRemoteUserInfoDataSource(UserModule instance,
      RequestHelper requestHelper) {
    return Preconditions.checkNotNull(instance.provideRemoteUserInfoDataSource(requestHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}

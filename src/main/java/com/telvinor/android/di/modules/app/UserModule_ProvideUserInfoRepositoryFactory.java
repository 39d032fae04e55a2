/*
 * Supplies the UserInfoRepository from UserModule.provideUserInfoRepository, using a
 * UserInfoRemoteDataSource read from a Provider inside get(). The data source type is the output
 * of UserModule_ProvideRemoteUserInfoDataSourceFactory in this package.
 * UserModule_ProvideGetUserInfoFactory takes this repository type as an input.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.repositories.userinfo.UserInfoRepository;
import com.telvinor.android.repositories.userinfo.datasources.UserInfoRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideUserInfoRepositoryFactory implements Factory<UserInfoRepository> {
  private final UserModule module;

  /**
   * Resolved only when get() runs, so the remote data source is not built early.
   */
  private final Provider<UserInfoRemoteDataSource> remoteDataSourceProvider;

  public UserModule_ProvideUserInfoRepositoryFactory(UserModule module,
      Provider<UserInfoRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public UserInfoRepository get() {
    // The data source is fetched, then handed to the module. A null repository throws
    // NullPointerException with the fixed message.
    return Preconditions.checkNotNull(module.provideUserInfoRepository(remoteDataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserModule_ProvideUserInfoRepositoryFactory create(UserModule module,
      Provider<UserInfoRemoteDataSource> remoteDataSourceProvider) {
    return new UserModule_ProvideUserInfoRepositoryFactory(module, remoteDataSourceProvider);
  }

  /**
   * Same module call for a caller that holds a ready data source.
   */
  public static UserInfoRepository proxyProvideUserInfoRepository(UserModule instance,
      UserInfoRemoteDataSource remoteDataSource) {
    return Preconditions.checkNotNull(instance.provideUserInfoRepository(remoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds the UserAddressRepository from UserModule.provideUserAddressRepository, feeding it a
 * UserAddressRemoteDataSource. That data source is the type UserModule.provideRemoteDataSouce
 * returns. It is pulled from a Provider inside get() on each call.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.repositories.addresses.UserAddressRepository;
import com.telvinor.android.repositories.addresses.datasources.UserAddressRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideUserAddressRepositoryFactory implements Factory<UserAddressRepository> {
  private final UserModule module;

  /**
   * Kept unresolved until get(), so the data source and its RequestHelper are built only on
   * demand.
   */
  private final Provider<UserAddressRemoteDataSource> dataSourceProvider;

  public UserModule_ProvideUserAddressRepositoryFactory(UserModule module,
      Provider<UserAddressRemoteDataSource> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public UserAddressRepository get() {
    // The data source is resolved, then passed to the module. A null repository throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideUserAddressRepository(dataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserModule_ProvideUserAddressRepositoryFactory create(UserModule module,
      Provider<UserAddressRemoteDataSource> dataSourceProvider) {
    return new UserModule_ProvideUserAddressRepositoryFactory(module, dataSourceProvider);
  }

  /**
   * Accepts an already built data source and applies the same null check.
   */
  public static UserAddressRepository proxyProvideUserAddressRepository(UserModule instance,
      UserAddressRemoteDataSource dataSource) {
    return Preconditions.checkNotNull(instance.provideUserAddressRepository(dataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}

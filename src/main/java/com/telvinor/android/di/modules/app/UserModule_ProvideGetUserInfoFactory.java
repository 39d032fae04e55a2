/*
 * Assembles the GetUserInfo use case by passing a ConfigRepository, a UserRepository and a
 * UserInfoRepository to UserModule.provideGetUserInfo. All three inputs are Providers read inside
 * get(), so each call pulls fresh values from them. UserRepository and UserInfoRepository also
 * have factories in this package, so this factory sits at the end of that chain.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.user.UserRepository;
import com.telvinor.android.repositories.userinfo.UserInfoRepository;
import com.telvinor.android.usecase.GetUserInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideGetUserInfoFactory implements Factory<GetUserInfo> {
  private final UserModule module;

  /**
   * First of the three Providers resolved in get().
   */
  private final Provider<ConfigRepository> configRepositoryProvider;

  /**
   * Resolved second. Its value comes from whatever Provider Dagger wires in for UserRepository.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Resolved last of the three.
   */
  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  public UserModule_ProvideGetUserInfoFactory(UserModule module,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider) {
    this.module = module;
    this.configRepositoryProvider = configRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
  }

  @Override
  public GetUserInfo get() {
    // Java evaluates arguments from left to right, so the Providers run in the order config, user,
    // then user info. A failure in an earlier Provider stops the later ones from running. A null
    // use case from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideGetUserInfo(configRepositoryProvider.get(), userRepositoryProvider.get(), userInfoRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserModule_ProvideGetUserInfoFactory create(UserModule module,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider) {
    return new UserModule_ProvideGetUserInfoFactory(module, configRepositoryProvider, userRepositoryProvider, userInfoRepositoryProvider);
  }

  /**
   * Takes all three dependencies already resolved and applies the same module call and null check
   * as get().
   */
  public static GetUserInfo proxyProvideGetUserInfo(UserModule instance,
      ConfigRepository configRepository, UserRepository userRepository,
      UserInfoRepository userInfoRepository) {
    return Preconditions.checkNotNull(instance.provideGetUserInfo(configRepository, userRepository, userInfoRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}

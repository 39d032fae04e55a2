/*
 * Builds the UserRepository by passing a CoroutineContextProvider to
 * UserModule.provideUserRepository. The Provider is read inside get() on each call, and the static
 * proxy takes the value directly. UserModule_ProvideGetUserInfoFactory takes this repository type
 * as one of its inputs.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final UserModule module;

  /**
   * Source of the coroutine dispatchers, resolved only within get().
   */
  private final Provider<CoroutineContextProvider> dispatchersProvider;

  public UserModule_ProvideUserRepositoryFactory(UserModule module,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    this.module = module;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public UserRepository get() {
    // A null repository from the module throws NullPointerException instead of reaching the
    // GetUserInfo wiring.
    return Preconditions.checkNotNull(module.provideUserRepository(dispatchersProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserModule_ProvideUserRepositoryFactory create(UserModule module,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    return new UserModule_ProvideUserRepositoryFactory(module, dispatchersProvider);
  }

  /**
   * Caller-supplied dispatchers, with the same module call and null check.
   */
  public static UserRepository proxyProvideUserRepository(UserModule instance,
      CoroutineContextProvider dispatchers) {
    return Preconditions.checkNotNull(instance.provideUserRepository(dispatchers), "Cannot return null from a non-@Nullable @Provides method");
  }
}

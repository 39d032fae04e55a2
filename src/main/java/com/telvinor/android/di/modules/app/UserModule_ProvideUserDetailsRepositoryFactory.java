/*
 * Creates the UserDetailsRepository by passing a CoroutineContextProvider to
 * UserModule.provideUserDetailsRepository. The dispatcher source is read from its Provider inside
 * get(), once per call. The static proxy takes it directly. Both paths throw instead of returning
 * null.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.user.UserDetailsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideUserDetailsRepositoryFactory implements Factory<UserDetailsRepository> {
  private final UserModule module;

  /**
   * Holds the Provider for the coroutine dispatchers the repository is built with; the value is
   * read lazily in get().
   */
  private final Provider<CoroutineContextProvider> dispatchersProvider;

  public UserModule_ProvideUserDetailsRepositoryFactory(UserModule module,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    this.module = module;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public UserDetailsRepository get() {
    // Each call fetches the dispatchers and calls the module again. A null repository leads to
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideUserDetailsRepository(dispatchersProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserModule_ProvideUserDetailsRepositoryFactory create(UserModule module,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    return new UserModule_ProvideUserDetailsRepositoryFactory(module, dispatchersProvider);
  }

  public static UserDetailsRepository proxyProvideUserDetailsRepository(UserModule instance,
      CoroutineContextProvider dispatchers) {
    return Preconditions.checkNotNull(instance.provideUserDetailsRepository(dispatchers), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds the UserLocationProvider through UserLocationModule.provideUserLocationProvider, passing
 * a Context. The Context comes from a Provider that is read only inside get(). Each get() call
 * repeats the module call, and the static proxy accepts a Context the caller already holds. Both
 * paths end in a non-null check.
 */
package com.telvinor.android.di.modules.app;

import android.content.Context;

import com.telvinor.android.repositories.userlocation.UserLocationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserLocationModule_ProvideUserLocationProviderFactory implements Factory<UserLocationProvider> {
  private final UserLocationModule module;

  /**
   * The Context is not resolved at construction, only when a location provider is requested.
   */
  private final Provider<Context> contextProvider;

  public UserLocationModule_ProvideUserLocationProviderFactory(UserLocationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserLocationProvider get() {
    // A null from the module throws NullPointerException, so consumers never receive a missing
    // location provider.
    return Preconditions.checkNotNull(module.provideUserLocationProvider(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserLocationModule_ProvideUserLocationProviderFactory create(
      UserLocationModule module, Provider<Context> contextProvider) {
    return new UserLocationModule_ProvideUserLocationProviderFactory(module, contextProvider);
  }

  public static UserLocationProvider proxyProvideUserLocationProvider(UserLocationModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideUserLocationProvider(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

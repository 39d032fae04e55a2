/*
 * Hands out the module's CoroutineContextProvider through get() or the static
 * proxyProvideCoroutineContextProvider. Each calls
 * ApplicationModule.provideCoroutineContextProvider with no arguments and refuses a null result.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.repositories.CoroutineContextProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideCoroutineContextProviderFactory implements Factory<CoroutineContextProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideCoroutineContextProviderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CoroutineContextProvider get() {
    // Whether successive calls return the same provider depends on the module method alone. This
    // factory adds no caching and calls the module anew every time.
    return Preconditions.checkNotNull(module.provideCoroutineContextProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApplicationModule_ProvideCoroutineContextProviderFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideCoroutineContextProviderFactory(module);
  }

  public static CoroutineContextProvider proxyProvideCoroutineContextProvider(
      ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideCoroutineContextProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Provides the GetImpressum use case from an ImpressumRepository, the type the impressum
 * repository factory builds, by calling MenuModule.provideGetImpressum. get resolves the
 * repository and calls the module on each call, and a null use case raises NullPointerException.
 */
package com.telvinor.android.di.modules.orderflow;

import com.telvinor.android.repositories.impressum.ImpressumRepository;
import com.telvinor.android.usecase.GetImpressum;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MenuModule_ProvideGetImpressumFactory implements Factory<GetImpressum> {
  private final MenuModule module;

  private final Provider<ImpressumRepository> impressumRepositoryProvider;

  public MenuModule_ProvideGetImpressumFactory(MenuModule module,
      Provider<ImpressumRepository> impressumRepositoryProvider) {
    this.module = module;
    this.impressumRepositoryProvider = impressumRepositoryProvider;
  }

  @Override
  public GetImpressum get() {
    // No caching happens here, and a provider failure prevents the module call.
    return Preconditions.checkNotNull(module.provideGetImpressum(impressumRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MenuModule_ProvideGetImpressumFactory create(MenuModule module,
      Provider<ImpressumRepository> impressumRepositoryProvider) {
    return new MenuModule_ProvideGetImpressumFactory(module, impressumRepositoryProvider);
  }

  /**
   * The static path for a repository that is already resolved, with the same null check.
   */
  public static GetImpressum proxyProvideGetImpressum(MenuModule instance,
      ImpressumRepository impressumRepository) {
    return Preconditions.checkNotNull(instance.provideGetImpressum(impressumRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds the RequestHelper by passing the TakeawayConfiguration and a LanguageRepository to
 * NetworkModule.provideRequestHelper. The factory holds the module and two providers and resolves
 * nothing until get() runs. proxyProvideRequestHelper runs the same module call on values the
 * caller provides. A null helper is rejected on both paths.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.repositories.config.language.LanguageRepository;
import com.telvinor.android.repositories.shared.model.TakeawayConfiguration;
import com.telvinor.android.repositories.shared.request.RequestHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideRequestHelperFactory implements Factory<RequestHelper> {
  private final NetworkModule module;

  private final Provider<TakeawayConfiguration> configurationProvider;

  /**
   * Same LanguageRepository type that ConfigModule_ProvideLanguageRepositoryFactory supplies from
   * a Context.
   */
  private final Provider<LanguageRepository> languageRepositoryProvider;

  public NetworkModule_ProvideRequestHelperFactory(NetworkModule module,
      Provider<TakeawayConfiguration> configurationProvider,
      Provider<LanguageRepository> languageRepositoryProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.languageRepositoryProvider = languageRepositoryProvider;
  }

  @Override
  public RequestHelper get() {
    // The configuration is resolved before the language repository, following the argument order.
    // If the configuration provider throws, the language provider is never called.
    return Preconditions.checkNotNull(module.provideRequestHelper(configurationProvider.get(), languageRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideRequestHelperFactory create(NetworkModule module,
      Provider<TakeawayConfiguration> configurationProvider,
      Provider<LanguageRepository> languageRepositoryProvider) {
    return new NetworkModule_ProvideRequestHelperFactory(module, configurationProvider, languageRepositoryProvider);
  }

  public static RequestHelper proxyProvideRequestHelper(NetworkModule instance,
      TakeawayConfiguration configuration, LanguageRepository languageRepository) {
    return Preconditions.checkNotNull(instance.provideRequestHelper(configuration, languageRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}

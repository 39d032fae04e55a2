/*
 * Supplies LegalViewModel objects to Dagger. The four Providers passed in are stored unchanged and
 * queried only inside get(), so the object graph decides how long each dependency lives. create()
 * and the public constructor produce the same factory.
 */
package com.telvinor.android.core.legal;

import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.config.LegalUrlsRepository;
import com.telvinor.android.repositories.config.language.LanguageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LegalViewModel_Factory implements Factory<LegalViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<LegalUrlsRepository> legalUrlsRepositoryProvider;

  private final Provider<LanguageRepository> languageRepositoryProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  /**
   * The constructor performs no lookups, so building the factory does not create any repository or
   * dispatcher.
   */
  public LegalViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<LegalUrlsRepository> legalUrlsRepositoryProvider,
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.legalUrlsRepositoryProvider = legalUrlsRepositoryProvider;
    this.languageRepositoryProvider = languageRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public LegalViewModel get() {
    // Each call resolves all four providers and builds a new LegalViewModel in the order config,
    // legal URLs, language, dispatchers. Every argument has a distinct type, so reordering them
    // here would fail to compile rather than mix up dependencies.
    return new LegalViewModel(configRepositoryProvider.get(), legalUrlsRepositoryProvider.get(), languageRepositoryProvider.get(), dispatchersProvider.get());
  }

  public static LegalViewModel_Factory create(Provider<ConfigRepository> configRepositoryProvider,
      Provider<LegalUrlsRepository> legalUrlsRepositoryProvider,
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    return new LegalViewModel_Factory(configRepositoryProvider, legalUrlsRepositoryProvider, languageRepositoryProvider, dispatchersProvider);
  }
}

/*
 * Assembles SidebarViewModel for Dagger from six dependencies: the config, feature URLs, language,
 * loyalty points and user repositories and the coroutine context provider. Providers are stored at
 * construction and only resolved inside get(), which builds one new view model per call, so
 * nothing is fetched while the factory is being set up.
 */
package com.telvinor.android.core.sidebar;

import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.config.language.LanguageRepository;
import com.telvinor.android.repositories.featureurls.FeatureUrlsRepository;
import com.telvinor.android.repositories.loyaltypoints.LoyaltyPointsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SidebarViewModel_Factory implements Factory<SidebarViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<FeatureUrlsRepository> featureUrlsRepositoryProvider;

  private final Provider<LanguageRepository> languageRepositoryProvider;

  private final Provider<LoyaltyPointsRepository> loyaltyPointsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  /**
   * All six providers are needed by get(). A null provider is stored as is and only fails later,
   * with a NullPointerException when get() dereferences it.
   */
  public SidebarViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<FeatureUrlsRepository> featureUrlsRepositoryProvider,
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<LoyaltyPointsRepository> loyaltyPointsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.featureUrlsRepositoryProvider = featureUrlsRepositoryProvider;
    this.languageRepositoryProvider = languageRepositoryProvider;
    this.loyaltyPointsRepositoryProvider = loyaltyPointsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public SidebarViewModel get() {
    // Six provider lookups run in sequence on every call, in constructor order. If, say, the
    // language or user repository is bound as a singleton, that instance is shared across
    // sidebars, while the view model itself is always new.
    return new SidebarViewModel(configRepositoryProvider.get(), featureUrlsRepositoryProvider.get(), languageRepositoryProvider.get(), loyaltyPointsRepositoryProvider.get(), userRepositoryProvider.get(), dispatchersProvider.get());
  }

  public static SidebarViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<FeatureUrlsRepository> featureUrlsRepositoryProvider,
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<LoyaltyPointsRepository> loyaltyPointsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    return new SidebarViewModel_Factory(configRepositoryProvider, featureUrlsRepositoryProvider, languageRepositoryProvider, loyaltyPointsRepositoryProvider, userRepositoryProvider, dispatchersProvider);
  }
}

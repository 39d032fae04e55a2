package com.telvinor.android.additivesallergens;

import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.usecase.GetAdditivesAllergens;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates AdditivesAllergensViewModel objects for Dagger from three stored providers:
 * configuration, coroutine dispatchers and the GetAdditivesAllergens use case. The providers stay
 * untouched until get, which resolves them and builds a new view model on each call.
 */
public final class AdditivesAllergensViewModel_Factory implements Factory<AdditivesAllergensViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<CoroutineContextProvider> coroutineContextProvider;

  private final Provider<GetAdditivesAllergens> getAdditivesAllergensProvider;

  public AdditivesAllergensViewModel_Factory(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<GetAdditivesAllergens> getAdditivesAllergensProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.coroutineContextProvider = coroutineContextProvider;
    this.getAdditivesAllergensProvider = getAdditivesAllergensProvider;
  }

  @Override
  public AdditivesAllergensViewModel get() {
    // Reads the providers in constructor parameter order: config, then dispatchers, then the use
    // case. Reordering either side means changing the other to match.
    return new AdditivesAllergensViewModel(configRepositoryProvider.get(), coroutineContextProvider.get(), getAdditivesAllergensProvider.get());
  }

  public static AdditivesAllergensViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<GetAdditivesAllergens> getAdditivesAllergensProvider) {
    // Returns a new factory on each call, holding the given providers unchanged.
    return new AdditivesAllergensViewModel_Factory(configRepositoryProvider, coroutineContextProvider, getAdditivesAllergensProvider);
  }
}

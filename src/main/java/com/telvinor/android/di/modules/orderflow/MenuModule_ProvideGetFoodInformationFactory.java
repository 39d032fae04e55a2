/*
 * Supplies the GetAdditivesAllergens use case by resolving an AdditivesAllergensRepository and
 * passing it to MenuModule.provideGetFoodInformation.
 * MenuModule_ProvideFoodInformationRepositoryFactory produces this repository type. get repeats
 * the lookup and module call each time and turns a null use case into NullPointerException.
 */
package com.telvinor.android.di.modules.orderflow;

import com.telvinor.android.repositories.additivesallergens.AdditivesAllergensRepository;
import com.telvinor.android.usecase.GetAdditivesAllergens;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MenuModule_ProvideGetFoodInformationFactory implements Factory<GetAdditivesAllergens> {
  private final MenuModule module;

  private final Provider<AdditivesAllergensRepository> additivesAllergensRepositoryProvider;

  public MenuModule_ProvideGetFoodInformationFactory(MenuModule module,
      Provider<AdditivesAllergensRepository> additivesAllergensRepositoryProvider) {
    this.module = module;
    this.additivesAllergensRepositoryProvider = additivesAllergensRepositoryProvider;
  }

  @Override
  public GetAdditivesAllergens get() {
    // The repository is fetched anew on each call, and this class keeps no result, so any sharing
    // comes from the provider.
    return Preconditions.checkNotNull(module.provideGetFoodInformation(additivesAllergensRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MenuModule_ProvideGetFoodInformationFactory create(MenuModule module,
      Provider<AdditivesAllergensRepository> additivesAllergensRepositoryProvider) {
    return new MenuModule_ProvideGetFoodInformationFactory(module, additivesAllergensRepositoryProvider);
  }

  /**
   * Calls the module directly with a resolved repository and rejects null the same way as get.
   */
  public static GetAdditivesAllergens proxyProvideGetFoodInformation(MenuModule instance,
      AdditivesAllergensRepository additivesAllergensRepository) {
    return Preconditions.checkNotNull(instance.provideGetFoodInformation(additivesAllergensRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}

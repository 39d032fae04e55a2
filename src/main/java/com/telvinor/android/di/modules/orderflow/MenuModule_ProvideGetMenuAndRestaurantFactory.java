/*
 * Builds the GetMenuAndRestaurant use case from four repositories (menu, restaurant, config and
 * server time), each drawn from its own Provider, by calling
 * MenuModule.provideGetMenuAndRestaurant. The constructor and create take the providers in that
 * same order and store them unchanged. get resolves all four in that order, hands them to the
 * module, and refuses a null use case.
 */
package com.telvinor.android.di.modules.orderflow;

import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.menu.MenuRepository;
import com.telvinor.android.repositories.restaurant.RestaurantRepository;
import com.telvinor.android.repositories.time.ServerTimeRepository;
import com.telvinor.android.usecase.GetMenuAndRestaurant;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MenuModule_ProvideGetMenuAndRestaurantFactory implements Factory<GetMenuAndRestaurant> {
  private final MenuModule module;

  private final Provider<MenuRepository> menuRepositoryProvider;

  private final Provider<RestaurantRepository> restaurantRepositoryProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<ServerTimeRepository> serverTimeRepositoryProvider;

  /**
   * The parameter order must match the fields and the module method. Each provider has a distinct
   * type, so a mismatched order fails to compile.
   */
  public MenuModule_ProvideGetMenuAndRestaurantFactory(MenuModule module,
      Provider<MenuRepository> menuRepositoryProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider) {
    this.module = module;
    this.menuRepositoryProvider = menuRepositoryProvider;
    this.restaurantRepositoryProvider = restaurantRepositoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
  }

  @Override
  public GetMenuAndRestaurant get() {
    // Arguments are evaluated left to right: menu, restaurant, config, then server time. An
    // exception from any provider stops the later lookups and skips the module call. A null use
    // case throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideGetMenuAndRestaurant(menuRepositoryProvider.get(), restaurantRepositoryProvider.get(), configRepositoryProvider.get(), serverTimeRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MenuModule_ProvideGetMenuAndRestaurantFactory create(MenuModule module,
      Provider<MenuRepository> menuRepositoryProvider,
      Provider<RestaurantRepository> restaurantRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider) {
    return new MenuModule_ProvideGetMenuAndRestaurantFactory(module, menuRepositoryProvider, restaurantRepositoryProvider, configRepositoryProvider, serverTimeRepositoryProvider);
  }

  /**
   * Takes the four repositories already resolved, in the same order as the module method, and
   * applies the same null check.
   */
  public static GetMenuAndRestaurant proxyProvideGetMenuAndRestaurant(MenuModule instance,
      MenuRepository menuRepository, RestaurantRepository restaurantRepository,
      ConfigRepository configRepository, ServerTimeRepository serverTimeRepository) {
    return Preconditions.checkNotNull(instance.provideGetMenuAndRestaurant(menuRepository, restaurantRepository, configRepository, serverTimeRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}

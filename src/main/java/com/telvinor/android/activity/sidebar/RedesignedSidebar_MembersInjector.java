/*
 * Fills the six dependency fields of a RedesignedSidebar from Dagger providers. The constructor
 * and create store the providers. injectMembers fetches each value once per call and passes it to
 * the static setter for that field, which assigns it directly on the sidebar. The setters are
 * public and static, so a single field can also be set without the injector.
 */
package com.telvinor.android.activity.sidebar;

import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.menu.MenuRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only final providers and no other state, so one injector can serve many sidebar instances.
 */
public final class RedesignedSidebar_MembersInjector implements MembersInjector<RedesignedSidebar> {
  private final Provider<ViewModelInjectionFactory> factoryProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<MenuRepository> menuRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  /**
   * The parameter order starts with the view-model factory, unlike the login injectors. create
   * forwards its arguments in this same order.
   */
  public RedesignedSidebar_MembersInjector(Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<MenuRepository> menuRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.menuRepositoryProvider = menuRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  public static MembersInjector<RedesignedSidebar> create(
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<MenuRepository> menuRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new RedesignedSidebar_MembersInjector(factoryProvider, configRepositoryProvider, menuRepositoryProvider, userRepositoryProvider, clientIdsRepositoryProvider, trackingManagerProvider);
  }

  /**
   * Fields are set in this order: factory, config, menu, user, client ids, tracking. A provider
   * that throws leaves the earlier fields assigned and the later ones unchanged. Results are
   * stored without null checks, and calling this again re-fetches every value and overwrites the
   * fields.
   */
  @Override
  public void injectMembers(final RedesignedSidebar instance) {
    injectFactory(instance, factoryProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectMenuRepository(instance, menuRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectClientIdsRepository(instance, clientIdsRepositoryProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
  }

  /**
   * Each setter writes the field as given, so the field must be visible from this package and not
   * final.
   */
  public static void injectFactory(RedesignedSidebar instance, ViewModelInjectionFactory factory) {
    instance.factory = factory;
  }

  public static void injectConfigRepository(RedesignedSidebar instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  /**
   * The menu repository is the one dependency this injector sets that none of the account screens
   * here receive.
   */
  public static void injectMenuRepository(RedesignedSidebar instance,
      MenuRepository menuRepository) {
    instance.menuRepository = menuRepository;
  }

  public static void injectUserRepository(RedesignedSidebar instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectClientIdsRepository(RedesignedSidebar instance,
      ClientIdsRepository clientIdsRepository) {
    instance.clientIdsRepository = clientIdsRepository;
  }

  public static void injectTrackingManager(RedesignedSidebar instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }
}

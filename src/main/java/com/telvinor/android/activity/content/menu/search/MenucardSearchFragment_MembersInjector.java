/*
 * Fills the five dependency fields of a MenucardSearchFragment that already exists, such as one
 * the platform created. Dagger keeps one provider per dependency and asks each provider for a
 * value during injectMembers. It then routes that value through a static setter that assigns the
 * field directly. The static setters can also be called on their own to set a single field, for
 * example when a test swaps in a replacement dependency.
 */
package com.telvinor.android.activity.content.menu.search;

import com.telvinor.android.Dataset;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.time.ServerTimeRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds providers rather than values, so every injectMembers call fetches fresh values or scoped
 * singletons, depending on how each provider is bound.
 */
public final class MenucardSearchFragment_MembersInjector implements MembersInjector<MenucardSearchFragment> {
  private final Provider<ViewModelInjectionFactory> factoryProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<ServerTimeRepository> serverTimeRepositoryProvider;

  private final Provider<Dataset> datasetProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  /**
   * The parameter order must match create(), because the two are meant to be interchangeable ways
   * of building the injector.
   */
  public MenucardSearchFragment_MembersInjector(
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider,
      Provider<Dataset> datasetProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
    this.datasetProvider = datasetProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  public static MembersInjector<MenucardSearchFragment> create(
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider,
      Provider<Dataset> datasetProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new MenucardSearchFragment_MembersInjector(factoryProvider, configRepositoryProvider, serverTimeRepositoryProvider, datasetProvider, trackingManagerProvider);
  }

  /**
   * Must run before the fragment reads any of these fields; until then each field keeps whatever
   * value it had, typically null.
   */
  @Override
  public void injectMembers(MenucardSearchFragment instance) {
    // Each provider's get() is evaluated right before its assignment, so the five fields are
    // filled one by one in this order. If a provider fails partway through, the fields after it
    // stay unset.
    injectFactory(instance, factoryProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectServerTimeRepository(instance, serverTimeRepositoryProvider.get());
    injectDataset(instance, datasetProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
  }

  /**
   * Assigns the field directly, which compiles only while the fragment's field is not private;
   * making it private breaks this setter and the other four.
   */
  public static void injectFactory(MenucardSearchFragment instance, ViewModelInjectionFactory factory) {
    instance.factory = factory;
  }

  public static void injectConfigRepository(MenucardSearchFragment instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectServerTimeRepository(MenucardSearchFragment instance,
      ServerTimeRepository serverTimeRepository) {
    instance.serverTimeRepository = serverTimeRepository;
  }

  public static void injectDataset(MenucardSearchFragment instance, Dataset dataset) {
    instance.dataset = dataset;
  }

  public static void injectTrackingManager(MenucardSearchFragment instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }
}

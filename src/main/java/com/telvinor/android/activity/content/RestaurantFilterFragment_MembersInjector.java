/*
 * Injects four dependencies into a RestaurantFilterFragment: a ViewModelInjectionFactory, a
 * ConfigRepository, a TrackingManager and a Dataset. The constructor or create captures the
 * providers. injectMembers reads each provider once and passes the value to its static setter,
 * which writes the fragment field. No other injector is called, so only these four fields are set.
 */
package com.telvinor.android.activity.content;

import com.telvinor.android.Dataset;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.repositories.config.ConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RestaurantFilterFragment_MembersInjector implements MembersInjector<RestaurantFilterFragment> {
  private final Provider<ViewModelInjectionFactory> factoryProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<Dataset> datasetProvider;

  public RestaurantFilterFragment_MembersInjector(
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<TrackingManager> trackingManagerProvider, Provider<Dataset> datasetProvider) {
    this.factoryProvider = factoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.datasetProvider = datasetProvider;
  }

  // Returns the injector through its interface type and takes the same arguments in the same order
  // as the constructor.
  public static MembersInjector<RestaurantFilterFragment> create(
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<TrackingManager> trackingManagerProvider, Provider<Dataset> datasetProvider) {
    return new RestaurantFilterFragment_MembersInjector(factoryProvider, configRepositoryProvider, trackingManagerProvider, datasetProvider);
  }

  @Override
  public void injectMembers(RestaurantFilterFragment instance) {
    injectFactory(instance, factoryProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
    // Dataset is fetched last, and get runs again on each injection, so two fragments share a
    // Dataset only if the provider returns the same object.
    injectDataset(instance, datasetProvider.get());
  }

  public static void injectFactory(RestaurantFilterFragment instance,
      ViewModelInjectionFactory factory) {
    instance.factory = factory;
  }

  public static void injectConfigRepository(RestaurantFilterFragment instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectTrackingManager(RestaurantFilterFragment instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  // Like the other setters, this is a direct field assignment: the Dataset reference is stored as
  // given, without a copy or a null check.
  public static void injectDataset(RestaurantFilterFragment instance, Dataset dataset) {
    instance.dataset = dataset;
  }
}

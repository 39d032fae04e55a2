/*
 * Assigns four dependencies to an already created OrderHistoryActivityImpl: the view-model
 * factory, a Dataset, a TrackingManager and a ConfigRepository. Each dependency has its own
 * Provider, kept from construction, and injectMembers asks each provider once per call, passing
 * the result to a static setter that writes the activity's field. The setters work independently,
 * so any one field can be set by itself.
 */
package com.telvinor.android.activity.orderhistory;

import androidx.lifecycle.ViewModelProvider;

import com.telvinor.android.Dataset;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.repositories.config.ConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderHistoryActivityImpl_MembersInjector implements MembersInjector<OrderHistoryActivityImpl> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Dataset> datasetProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  /**
   * Provider order here is view-model factory, dataset, tracking manager, config repository, and
   * create forwards its arguments in exactly that order.
   */
  public OrderHistoryActivityImpl_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Dataset> datasetProvider, Provider<TrackingManager> trackingManagerProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.datasetProvider = datasetProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  public static MembersInjector<OrderHistoryActivityImpl> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Dataset> datasetProvider, Provider<TrackingManager> trackingManagerProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    return new OrderHistoryActivityImpl_MembersInjector(viewModelFactoryProvider, datasetProvider, trackingManagerProvider, configRepositoryProvider);
  }

  @Override
  public void injectMembers(OrderHistoryActivityImpl instance) {
    // Fields are written in this sequence; if a get() throws, the fields assigned before it keep
    // their new values and the rest keep their previous ones.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectDataset(instance, datasetProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
  }

  public static void injectViewModelFactory(OrderHistoryActivityImpl instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * There is no null check, so whatever the provider returned, null included, is stored.
   */
  public static void injectDataset(OrderHistoryActivityImpl instance, Dataset dataset) {
    instance.dataset = dataset;
  }

  public static void injectTrackingManager(OrderHistoryActivityImpl instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  public static void injectConfigRepository(OrderHistoryActivityImpl instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }
}

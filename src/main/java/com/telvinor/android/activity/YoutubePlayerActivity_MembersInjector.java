/*
 * Fills a YoutubePlayerActivity's config repository, tracking manager and dataset fields from
 * three Dagger providers. create() and the constructor only store the providers. injectMembers
 * pulls one value from each provider, in the order config, tracking, dataset, and hands it to a
 * static setter that writes the field directly. The static setters can also be called alone to set
 * a single field.
 */
package com.telvinor.android.activity;

import com.telvinor.android.Dataset;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.repositories.config.ConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YoutubePlayerActivity_MembersInjector implements MembersInjector<YoutubePlayerActivity> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<Dataset> datasetProvider;

  public YoutubePlayerActivity_MembersInjector(Provider<ConfigRepository> configRepositoryProvider,
      Provider<TrackingManager> trackingManagerProvider, Provider<Dataset> datasetProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.datasetProvider = datasetProvider;
  }

  public static MembersInjector<YoutubePlayerActivity> create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<TrackingManager> trackingManagerProvider, Provider<Dataset> datasetProvider) {
    return new YoutubePlayerActivity_MembersInjector(configRepositoryProvider, trackingManagerProvider, datasetProvider);
  }

  /**
   * Each call asks every provider anew, so what gets injected depends on each provider's scope.
   */
  @Override
  public void injectMembers(YoutubePlayerActivity instance) {
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
    injectDataset(instance, datasetProvider.get());
  }

  public static void injectConfigRepository(YoutubePlayerActivity instance,
      ConfigRepository configRepository) {
    // Assigning the field directly requires configRepository, trackingManager and dataset to be
    // non-private on the activity.
    instance.configRepository = configRepository;
  }

  public static void injectTrackingManager(YoutubePlayerActivity instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  public static void injectDataset(YoutubePlayerActivity instance, Dataset dataset) {
    instance.dataset = dataset;
  }
}

/*
 * Supplies a RestaurantBottomSheetFragment with a tracking manager, config repository, server time
 * repository and dataset by assigning its fields directly. The providers are kept from
 * construction onward. injectMembers pulls one value from each and passes it to the matching
 * static setter, in the order tracking, config, server time, dataset. Each setter writes a single
 * field, so it can also be used on its own.
 */
package com.telvinor.android.activity.content.aboutrestaurant;

import com.telvinor.android.Dataset;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.time.ServerTimeRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestaurantBottomSheetFragment_MembersInjector implements MembersInjector<RestaurantBottomSheetFragment> {
  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<ServerTimeRepository> serverTimeRepositoryProvider;

  private final Provider<Dataset> datasetProvider;

  public RestaurantBottomSheetFragment_MembersInjector(
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider,
      Provider<Dataset> datasetProvider) {
    this.trackingManagerProvider = trackingManagerProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
    this.datasetProvider = datasetProvider;
  }

  /**
   * Builds an injector over the same four providers as the constructor; nothing is fetched from
   * them until injectMembers runs.
   */
  public static MembersInjector<RestaurantBottomSheetFragment> create(
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider,
      Provider<Dataset> datasetProvider) {
    return new RestaurantBottomSheetFragment_MembersInjector(trackingManagerProvider, configRepositoryProvider, serverTimeRepositoryProvider, datasetProvider);
  }

  @Override
  public void injectMembers(RestaurantBottomSheetFragment instance) {
    injectTrackingManager(instance, trackingManagerProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectServerTimeRepository(instance, serverTimeRepositoryProvider.get());
    injectDataset(instance, datasetProvider.get());
  }

  public static void injectTrackingManager(RestaurantBottomSheetFragment instance,
      TrackingManager trackingManager) {
    // Stores whatever it is given, null included; the field must be visible from this package.
    instance.trackingManager = trackingManager;
  }

  public static void injectConfigRepository(RestaurantBottomSheetFragment instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectServerTimeRepository(RestaurantBottomSheetFragment instance,
      ServerTimeRepository serverTimeRepository) {
    instance.serverTimeRepository = serverTimeRepository;
  }

  /**
   * Sets the dataset field the same way as the other setters, with no check on the value.
   */
  public static void injectDataset(RestaurantBottomSheetFragment instance, Dataset dataset) {
    instance.dataset = dataset;
  }
}

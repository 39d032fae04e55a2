/*
 * Fills AddressSearchViewModel's two injected fields, trackingManager and clientIdsRepository, on
 * an instance that already exists. injectMembers resolves both providers and delegates to the
 * static setters, which AddressSearchViewModel_Factory also calls directly with values it has
 * already resolved.
 */
package com.telvinor.android.core.location;

import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.repositories.user.ClientIdsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddressSearchViewModel_MembersInjector implements MembersInjector<AddressSearchViewModel> {
  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  public AddressSearchViewModel_MembersInjector(Provider<TrackingManager> trackingManagerProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider) {
    this.trackingManagerProvider = trackingManagerProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
  }

  public static MembersInjector<AddressSearchViewModel> create(
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider) {
    return new AddressSearchViewModel_MembersInjector(trackingManagerProvider, clientIdsRepositoryProvider);
  }

  @Override
  public void injectMembers(AddressSearchViewModel instance) {
    injectTrackingManager(instance, trackingManagerProvider.get());
    injectClientIdsRepository(instance, clientIdsRepositoryProvider.get());
  }

  public static void injectTrackingManager(AddressSearchViewModel instance,
      TrackingManager trackingManager) {
    // Writes the field directly, which relies on it being accessible from this package rather than
    // private.
    instance.trackingManager = trackingManager;
  }

  public static void injectClientIdsRepository(AddressSearchViewModel instance,
      ClientIdsRepository clientIdsRepository) {
    instance.clientIdsRepository = clientIdsRepository;
  }
}

/*
 * Assembles AddressSearchViewModel in two phases. First, eleven dependencies go through the
 * constructor via newAddressSearchViewModel. Then the tracking manager and client-ids repository
 * are written into fields through AddressSearchViewModel_MembersInjector. All thirteen Providers
 * are stored at construction and resolved only inside get(), so each get() call yields a new
 * instance with both injected fields set.
 */
package com.telvinor.android.core.location;

import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.addresses.UserAddressRepository;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.googleplaces.GeocodeRepository;
import com.telvinor.android.repositories.googleplaces.GoogleAutocompleteRepository;
import com.telvinor.android.repositories.googleplaces.GoogleDetailsRepository;
import com.telvinor.android.repositories.googleplaces.ReverseGeocodeRepository;
import com.telvinor.android.repositories.locationhistory.LocationHistoryRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;
import com.telvinor.android.repositories.userlocation.UserLocationProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddressSearchViewModel_Factory implements Factory<AddressSearchViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<LocationHistoryRepository> locationHistoryRepositoryProvider;

  private final Provider<GoogleAutocompleteRepository> autocompleteRepositoryProvider;

  private final Provider<GoogleDetailsRepository> detailsRepositoryProvider;

  private final Provider<GeocodeRepository> geocodeRepositoryProvider;

  private final Provider<UserAddressRepository> userAddressRepositoryProvider;

  private final Provider<UserLocationProvider> locationProvider;

  private final Provider<ReverseGeocodeRepository> reverseGeocodeRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * The only dependency that is not a repository or service: a String passed to the view model as
   * the tenth constructor argument, the Google API key fallback. Nothing in this factory checks it
   * for null or empty.
   */
  private final Provider<String> googleApiKeyFallbackProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  /**
   * This provider and clientIdsRepositoryProvider are not constructor arguments. They feed the
   * field-injection step in get(), which runs after the view model has been constructed.
   */
  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  /**
   * Only stores the providers; no dependency is created until get().
   */
  public AddressSearchViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<LocationHistoryRepository> locationHistoryRepositoryProvider,
      Provider<GoogleAutocompleteRepository> autocompleteRepositoryProvider,
      Provider<GoogleDetailsRepository> detailsRepositoryProvider,
      Provider<GeocodeRepository> geocodeRepositoryProvider,
      Provider<UserAddressRepository> userAddressRepositoryProvider,
      Provider<UserLocationProvider> locationProvider,
      Provider<ReverseGeocodeRepository> reverseGeocodeRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<String> googleApiKeyFallbackProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.locationHistoryRepositoryProvider = locationHistoryRepositoryProvider;
    this.autocompleteRepositoryProvider = autocompleteRepositoryProvider;
    this.detailsRepositoryProvider = detailsRepositoryProvider;
    this.geocodeRepositoryProvider = geocodeRepositoryProvider;
    this.userAddressRepositoryProvider = userAddressRepositoryProvider;
    this.locationProvider = locationProvider;
    this.reverseGeocodeRepositoryProvider = reverseGeocodeRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.googleApiKeyFallbackProvider = googleApiKeyFallbackProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
  }

  @Override
  public AddressSearchViewModel get() {
    // Constructor phase: the eleven constructor providers are resolved here in parameter order
    // before the instance exists. A provider that throws aborts the build before any field
    // injection.
    AddressSearchViewModel instance = newAddressSearchViewModel(configRepositoryProvider.get(), locationHistoryRepositoryProvider.get(), autocompleteRepositoryProvider.get(), detailsRepositoryProvider.get(), geocodeRepositoryProvider.get(), userAddressRepositoryProvider.get(), locationProvider.get(), reverseGeocodeRepositoryProvider.get(), userRepositoryProvider.get(), googleApiKeyFallbackProvider.get(), dispatchersProvider.get());
    // Field injection happens only after the constructor returns. The view model's constructor,
    // and anything it starts from there, cannot see trackingManager or clientIdsRepository yet,
    // because this factory has not assigned them.
    AddressSearchViewModel_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    // The two field writes are independent of each other. Both complete before the instance is
    // returned, so callers of get() receive the view model with both fields assigned.
    AddressSearchViewModel_MembersInjector.injectClientIdsRepository(instance, clientIdsRepositoryProvider.get());
    return instance;
  }

  /**
   * Static entry point equivalent to the public constructor. Its thirteen parameters keep the same
   * order, which must stay aligned with the fields and with get().
   */
  public static AddressSearchViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<LocationHistoryRepository> locationHistoryRepositoryProvider,
      Provider<GoogleAutocompleteRepository> autocompleteRepositoryProvider,
      Provider<GoogleDetailsRepository> detailsRepositoryProvider,
      Provider<GeocodeRepository> geocodeRepositoryProvider,
      Provider<UserAddressRepository> userAddressRepositoryProvider,
      Provider<UserLocationProvider> locationProvider,
      Provider<ReverseGeocodeRepository> reverseGeocodeRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<String> googleApiKeyFallbackProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider) {
    return new AddressSearchViewModel_Factory(configRepositoryProvider, locationHistoryRepositoryProvider, autocompleteRepositoryProvider, detailsRepositoryProvider, geocodeRepositoryProvider, userAddressRepositoryProvider, locationProvider, reverseGeocodeRepositoryProvider, userRepositoryProvider, googleApiKeyFallbackProvider, dispatchersProvider, trackingManagerProvider, clientIdsRepositoryProvider);
  }

  /**
   * Lets graph code build the view model from already-resolved instances. It skips the field phase
   * entirely, so a caller using it directly must also call
   * AddressSearchViewModel_MembersInjector's inject methods, or trackingManager and
   * clientIdsRepository stay unassigned.
   */
  public static AddressSearchViewModel newAddressSearchViewModel(
      ConfigRepository configRepository, LocationHistoryRepository locationHistoryRepository,
      GoogleAutocompleteRepository autocompleteRepository,
      GoogleDetailsRepository detailsRepository, GeocodeRepository geocodeRepository,
      UserAddressRepository userAddressRepository, UserLocationProvider locationProvider,
      ReverseGeocodeRepository reverseGeocodeRepository, UserRepository userRepository,
      String googleApiKeyFallback, CoroutineContextProvider dispatchers) {
    return new AddressSearchViewModel(configRepository, locationHistoryRepository, autocompleteRepository, detailsRepository, geocodeRepository, userAddressRepository, locationProvider, reverseGeocodeRepository, userRepository, googleApiKeyFallback, dispatchers);
  }
}

/*
 * Dagger factory that builds a TrackingManagerImpl from nine providers. The constructor and the
 * static create method only store the providers. Each call to get then pulls one value from every
 * provider and passes them, in a fixed order, to the TrackingManagerImpl constructor. Nothing is
 * cached here, so each get returns a new manager, and whether its trackers and repositories are
 * shared depends on the providers passed in.
 */
package com.telvinor.android.analytics;

import com.telvinor.android.Dataset;
import com.telvinor.android.analytics.adjust.AdjustTracker;
import com.telvinor.android.analytics.facebook.FacebookTracker;
import com.telvinor.android.analytics.google.FirebaseTracker;
import com.telvinor.android.analytics.google.GoogleTracker;
import com.telvinor.android.repositories.cleanup.model.TakeawayConfiguration;
import com.telvinor.android.repositories.config.country.CountryRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackingManagerImpl_Factory implements Factory<TrackingManagerImpl> {
  /**
   * Each provider is kept for the factory's whole life and is read again on every get call, not
   * once at construction.
   */
  private final Provider<AdjustTracker> adjustTrackerProvider;

  private final Provider<GoogleTracker> googleTrackerProvider;

  private final Provider<FirebaseTracker> firebaseTrackerProvider;

  private final Provider<FacebookTracker> facebookTrackerProvider;

  private final Provider<Dataset> datasetProvider;

  /**
   * Supplies the TakeawayConfiguration that TrackingManagerImpl receives as its sixth argument.
   */
  private final Provider<TakeawayConfiguration> appConfigProvider;

  private final Provider<CountryRepository> countryRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  /**
   * Stores the providers without calling them, so building the factory does not create any tracker
   * or repository.
   */
  public TrackingManagerImpl_Factory(Provider<AdjustTracker> adjustTrackerProvider,
      Provider<GoogleTracker> googleTrackerProvider,
      Provider<FirebaseTracker> firebaseTrackerProvider,
      Provider<FacebookTracker> facebookTrackerProvider, Provider<Dataset> datasetProvider,
      Provider<TakeawayConfiguration> appConfigProvider,
      Provider<CountryRepository> countryRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider) {
    this.adjustTrackerProvider = adjustTrackerProvider;
    this.googleTrackerProvider = googleTrackerProvider;
    this.firebaseTrackerProvider = firebaseTrackerProvider;
    this.facebookTrackerProvider = facebookTrackerProvider;
    this.datasetProvider = datasetProvider;
    this.appConfigProvider = appConfigProvider;
    this.countryRepositoryProvider = countryRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
  }

  @Override
  public TrackingManagerImpl get() {
    // The argument order must match TrackingManagerImpl's constructor parameter by parameter,
    // since several providers could be swapped without the types catching every mistake.
    return new TrackingManagerImpl(adjustTrackerProvider.get(), googleTrackerProvider.get(), firebaseTrackerProvider.get(), facebookTrackerProvider.get(), datasetProvider.get(), appConfigProvider.get(), countryRepositoryProvider.get(), userRepositoryProvider.get(), clientIdsRepositoryProvider.get());
  }

  /**
   * Static entry point equal to the constructor. It returns a new factory on every call.
   */
  public static TrackingManagerImpl_Factory create(
      Provider<AdjustTracker> adjustTrackerProvider,
      Provider<GoogleTracker> googleTrackerProvider,
      Provider<FirebaseTracker> firebaseTrackerProvider,
      Provider<FacebookTracker> facebookTrackerProvider, Provider<Dataset> datasetProvider,
      Provider<TakeawayConfiguration> appConfigProvider,
      Provider<CountryRepository> countryRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider) {
    return new TrackingManagerImpl_Factory(adjustTrackerProvider, googleTrackerProvider, firebaseTrackerProvider, facebookTrackerProvider, datasetProvider, appConfigProvider, countryRepositoryProvider, userRepositoryProvider, clientIdsRepositoryProvider);
  }
}

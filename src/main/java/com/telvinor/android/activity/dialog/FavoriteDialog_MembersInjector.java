/*
 * A Dagger members injector for FavoriteDialog that assigns its three injected fields,
 * configRepository, userRepository and trackingManager. The values come from providers passed to
 * the constructor or to create. injectMembers reads each provider once per call and assigns the
 * result. The static inject methods set the dialog's protected fields directly, which works
 * because they share its package.
 */
package com.telvinor.android.activity.dialog;

import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoriteDialog_MembersInjector implements MembersInjector<FavoriteDialog> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public FavoriteDialog_MembersInjector(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  public static MembersInjector<FavoriteDialog> create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new FavoriteDialog_MembersInjector(configRepositoryProvider, userRepositoryProvider, trackingManagerProvider);
  }

  @Override
  public void injectMembers(FavoriteDialog instance) {
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
  }

  /**
   * Public and static, so one field can be set on a dialog instance without building an injector.
   */
  public static void injectConfigRepository(FavoriteDialog instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectUserRepository(FavoriteDialog instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectTrackingManager(FavoriteDialog instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }
}

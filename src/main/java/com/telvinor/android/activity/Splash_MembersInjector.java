/*
 * Fills the injected fields of a Splash activity from seven providers handed in at construction.
 * The constructor and create only keep the providers. No value is fetched until injectMembers
 * runs, which calls get on each provider once per call and writes the result into the given
 * instance. The four dependencies declared for the base activity are written first, through the
 * static helpers of BaseActivity_MembersInjector. The three Splash fields follow, through this
 * class's own static setters.
 */
package com.telvinor.android.activity;

import com.telvinor.android.database.MigrationFavorite;
import com.telvinor.android.database.MigrationFavoriteDeliveryArea;
import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.notification.NotificationHelper;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Splash_MembersInjector implements MembersInjector<Splash> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<NotificationHelper> notificationHelperProvider;

  private final Provider<ViewModelInjectionFactory> factoryProvider;

  private final Provider<MigrationFavorite> migrationFavoriteProvider;

  private final Provider<MigrationFavoriteDeliveryArea> migrationFavoriteDeliveryAreaProvider;

  /**
   * Keeps the seven providers as given, without null checks and without calling them. A null
   * provider only fails later, when injectMembers calls get on it.
   */
  public Splash_MembersInjector(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<MigrationFavorite> migrationFavoriteProvider,
      Provider<MigrationFavoriteDeliveryArea> migrationFavoriteDeliveryAreaProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.notificationHelperProvider = notificationHelperProvider;
    this.factoryProvider = factoryProvider;
    this.migrationFavoriteProvider = migrationFavoriteProvider;
    this.migrationFavoriteDeliveryAreaProvider = migrationFavoriteDeliveryAreaProvider;
  }

  /**
   * Static entry point equivalent to the constructor. It returns the injector typed as
   * MembersInjector of Splash, so callers need not name this class.
   */
  public static MembersInjector<Splash> create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<MigrationFavorite> migrationFavoriteProvider,
      Provider<MigrationFavoriteDeliveryArea> migrationFavoriteDeliveryAreaProvider) {
    return new Splash_MembersInjector(configRepositoryProvider, userRepositoryProvider, clientIdsRepositoryProvider, notificationHelperProvider, factoryProvider, migrationFavoriteProvider, migrationFavoriteDeliveryAreaProvider);
  }

  @Override
  public void injectMembers(Splash instance) {
    // The four base-activity values go in first, then factory and the two migration objects.
    // Splash.onCreate builds its view model from factory right after its inject call, so that
    // field must hold a value by then.
    BaseActivity_MembersInjector.injectConfigRepository(instance, configRepositoryProvider.get());
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    BaseActivity_MembersInjector.injectClientIdsRepository(instance, clientIdsRepositoryProvider.get());
    BaseActivity_MembersInjector.injectNotificationHelper(instance, notificationHelperProvider.get());
    injectFactory(instance, factoryProvider.get());
    injectMigrationFavorite(instance, migrationFavoriteProvider.get());
    injectMigrationFavoriteDeliveryArea(instance, migrationFavoriteDeliveryAreaProvider.get());
  }

  public static void injectFactory(Splash instance, ViewModelInjectionFactory factory) {
    instance.factory = factory;
  }

  public static void injectMigrationFavorite(Splash instance,
      MigrationFavorite migrationFavorite) {
    instance.migrationFavorite = migrationFavorite;
  }

  /**
   * Writes the field directly even though Splash declares it without an access modifier. This
   * compiles only because both classes sit in the same package, so moving either class to another
   * package would break it.
   */
  public static void injectMigrationFavoriteDeliveryArea(Splash instance,
      MigrationFavoriteDeliveryArea migrationFavoriteDeliveryArea) {
    instance.migrationFavoriteDeliveryArea = migrationFavoriteDeliveryArea;
  }
}

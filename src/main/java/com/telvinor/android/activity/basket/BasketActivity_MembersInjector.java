/*
 * Dagger members injector that fills BasketActivity's injected fields from six providers. create
 * builds it from those providers. injectMembers asks each provider for a value and writes it into
 * the activity. Four fields are set through BaseActivity_MembersInjector's static setters and the
 * other two through the static setters here. Injection must finish before the activity reads any
 * of these fields.
 */
package com.telvinor.android.activity.basket;

import com.telvinor.android.activity.BaseActivity_MembersInjector;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.notification.NotificationHelper;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasketActivity_MembersInjector
    implements MembersInjector<BasketActivity> {
  /**
   * One provider per injected field. Providers are only read inside injectMembers, so their
   * scoping decides whether repeated injection gets the same instance.
   */
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<NotificationHelper> notificationHelperProvider;

  private final Provider<ViewModelInjectionFactory> factoryProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public BasketActivity_MembersInjector(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.notificationHelperProvider = notificationHelperProvider;
    this.factoryProvider = factoryProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<BasketActivity> create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new BasketActivity_MembersInjector(configRepositoryProvider, userRepositoryProvider, clientIdsRepositoryProvider, notificationHelperProvider, factoryProvider, trackingManagerProvider);
  }

  @Override
  public void injectMembers(BasketActivity instance) {
    // The four base-activity fields are set first, then BasketActivity's own two.
    BaseActivity_MembersInjector.injectConfigRepository(instance, configRepositoryProvider.get());
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    BaseActivity_MembersInjector.injectClientIdsRepository(instance, clientIdsRepositoryProvider.get());
    BaseActivity_MembersInjector.injectNotificationHelper(instance, notificationHelperProvider.get());
    injectFactory(instance, factoryProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
  }

  /**
   * A static setter that assigns the field directly, which requires the field to be visible from
   * this package.
   */
  public static void injectFactory(BasketActivity instance,
      ViewModelInjectionFactory factory) {
    instance.factory = factory;
  }

  public static void injectTrackingManager(BasketActivity instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }
}

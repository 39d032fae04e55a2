/*
 * Fills the injected fields of a SuccessActivity from eight providers supplied when the injector
 * is built. Construction only stores the providers. injectMembers then calls get once on each and
 * assigns the results: first the four base-activity dependencies through
 * BaseActivity_MembersInjector's static helpers, then factory, trackingManager,
 * serverTimeRepository and paymentMethConverter through the static setters below. Those setters
 * can also be called on their own to set a single field on an instance without involving any
 * provider.
 */
package com.telvinor.android.activity;

import com.telvinor.android.activity.content.AnalyticsPaymentMethodConverter;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.notification.NotificationHelper;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.time.ServerTimeRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SuccessActivity_MembersInjector implements MembersInjector<SuccessActivity> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<NotificationHelper> notificationHelperProvider;

  private final Provider<ViewModelInjectionFactory> factoryProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<ServerTimeRepository> serverTimeRepositoryProvider;

  /**
   * Its field and setter names use the shortened form paymentMeth, matching the field on
   * SuccessActivity that injectPaymentMethConverter writes.
   */
  private final Provider<AnalyticsPaymentMethodConverter> paymentMethConverterProvider;

  /**
   * Stores each provider reference unchanged and invokes none of them. A provider that throws
   * therefore only does so inside injectMembers.
   */
  public SuccessActivity_MembersInjector(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider,
      Provider<AnalyticsPaymentMethodConverter> paymentMethConverterProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.notificationHelperProvider = notificationHelperProvider;
    this.factoryProvider = factoryProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
    this.paymentMethConverterProvider = paymentMethConverterProvider;
  }

  /**
   * Static entry point that hands all eight providers straight to the constructor and returns the
   * injector typed by its interface.
   */
  public static MembersInjector<SuccessActivity> create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider,
      Provider<AnalyticsPaymentMethodConverter> paymentMethConverterProvider) {
    return new SuccessActivity_MembersInjector(configRepositoryProvider, userRepositoryProvider, clientIdsRepositoryProvider, notificationHelperProvider, factoryProvider, trackingManagerProvider, serverTimeRepositoryProvider, paymentMethConverterProvider);
  }

  @Override
  public void injectMembers(SuccessActivity instance) {
    BaseActivity_MembersInjector.injectConfigRepository(instance, configRepositoryProvider.get());
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    BaseActivity_MembersInjector.injectClientIdsRepository(instance, clientIdsRepositoryProvider.get());
    BaseActivity_MembersInjector.injectNotificationHelper(instance, notificationHelperProvider.get());
    injectFactory(instance, factoryProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
    injectServerTimeRepository(instance, serverTimeRepositoryProvider.get());
    injectPaymentMethConverter(instance, paymentMethConverterProvider.get());
  }

  /**
   * Each setter writes one field of the instance directly, so those fields must stay visible to
   * this package. The setters take no provider and do no null check, so passing null leaves the
   * field null.
   */
  public static void injectFactory(SuccessActivity instance, ViewModelInjectionFactory factory) {
    instance.factory = factory;
  }

  public static void injectTrackingManager(SuccessActivity instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  public static void injectServerTimeRepository(SuccessActivity instance,
      ServerTimeRepository serverTimeRepository) {
    instance.serverTimeRepository = serverTimeRepository;
  }

  public static void injectPaymentMethConverter(SuccessActivity instance,
      AnalyticsPaymentMethodConverter paymentMethConverter) {
    instance.paymentMethConverter = paymentMethConverter;
  }
}

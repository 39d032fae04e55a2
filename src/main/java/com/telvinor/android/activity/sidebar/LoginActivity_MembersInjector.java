/*
 * Fills the eight dependency fields of a LoginActivity from Dagger providers. The constructor and
 * create only keep the providers, and injectMembers fetches each value once per call. The first
 * four values (config, user, client ids and notification helper) go through the static setters of
 * BaseActivity_MembersInjector, which accept LoginActivity as their instance type. The last four
 * go through this class's own setters, which write LoginActivity's fields.
 */
package com.telvinor.android.activity.sidebar;

import com.telvinor.android.activity.BaseActivity_MembersInjector;
import com.telvinor.android.activity.content.inbox.LeanplumHelper;
import com.telvinor.android.activity.sidebar.login.AnalyticsLoginTypeMapper;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.notification.NotificationHelper;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps only final providers, so one injector may serve any number of activity instances.
 */
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<NotificationHelper> notificationHelperProvider;

  private final Provider<LeanplumHelper> leanplumHelperProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<ViewModelInjectionFactory> factoryProvider;

  private final Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider;

  public LoginActivity_MembersInjector(Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<LeanplumHelper> leanplumHelperProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.notificationHelperProvider = notificationHelperProvider;
    this.leanplumHelperProvider = leanplumHelperProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.factoryProvider = factoryProvider;
    this.loginTypeMapperProvider = loginTypeMapperProvider;
  }

  /**
   * Same as the constructor. The argument order matches the field list, with the notification
   * helper fourth, before the Leanplum helper.
   */
  public static MembersInjector<LoginActivity> create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<LeanplumHelper> leanplumHelperProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider) {
    return new LoginActivity_MembersInjector(configRepositoryProvider, userRepositoryProvider, clientIdsRepositoryProvider, notificationHelperProvider, leanplumHelperProvider, trackingManagerProvider, factoryProvider, loginTypeMapperProvider);
  }

  /**
   * The base-type fields are filled before the subclass fields, in the provider order above. If
   * any get throws, the earlier fields are already set and the later ones are untouched. A change
   * to the base type's injected fields has to be mirrored here, because this method calls each
   * base setter one by one rather than handing the whole instance to one base injector.
   */
  @Override
  public void injectMembers(final LoginActivity instance) {
    BaseActivity_MembersInjector.injectConfigRepository(instance, configRepositoryProvider.get());
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    BaseActivity_MembersInjector.injectClientIdsRepository(instance, clientIdsRepositoryProvider.get());
    BaseActivity_MembersInjector.injectNotificationHelper(instance, notificationHelperProvider.get());
    injectLeanplumHelper(instance, leanplumHelperProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
    injectFactory(instance, factoryProvider.get());
    injectLoginTypeMapper(instance, loginTypeMapperProvider.get());
  }

  /**
   * Each of this class's own setters assigns directly with no null check. The field must be
   * non-private and non-final for this to compile from this package.
   */
  public static void injectLeanplumHelper(LoginActivity instance, LeanplumHelper leanplumHelper) {
    instance.leanplumHelper = leanplumHelper;
  }

  public static void injectTrackingManager(LoginActivity instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  /**
   * Stores the view-model factory as given, and repeated calls replace the earlier one.
   */
  public static void injectFactory(LoginActivity instance, ViewModelInjectionFactory factory) {
    instance.factory = factory;
  }

  public static void injectLoginTypeMapper(LoginActivity instance,
      AnalyticsLoginTypeMapper loginTypeMapper) {
    instance.loginTypeMapper = loginTypeMapper;
  }
}

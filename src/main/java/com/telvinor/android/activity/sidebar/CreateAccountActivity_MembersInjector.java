/*
 * Fills the seven dependency fields of a CreateAccountActivity from Dagger providers. A component
 * gets an injector through create or the constructor, and both only store the providers; nothing
 * is fetched until injectMembers runs. injectMembers then calls get on each provider once and
 * hands the result to the matching static setter, which writes the field directly on the activity.
 * The static setters can also be called alone to set one field, for example from another injector
 * or a test.
 */
package com.telvinor.android.activity.sidebar;

import com.telvinor.android.activity.content.inbox.LeanplumHelper;
import com.telvinor.android.activity.sidebar.login.AnalyticsLoginTypeMapper;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state besides the seven final providers, so one injector can be reused for many
 * activity instances, and each call to injectMembers asks the providers again.
 */
public final class CreateAccountActivity_MembersInjector implements MembersInjector<CreateAccountActivity> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ClientIdsRepository> clientIdsRepositoryProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<LeanplumHelper> leanplumHelperProvider;

  private final Provider<ViewModelInjectionFactory> factoryProvider;

  private final Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider;

  public CreateAccountActivity_MembersInjector(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<LeanplumHelper> leanplumHelperProvider,
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.clientIdsRepositoryProvider = clientIdsRepositoryProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.leanplumHelperProvider = leanplumHelperProvider;
    this.factoryProvider = factoryProvider;
    this.loginTypeMapperProvider = loginTypeMapperProvider;
  }

  /**
   * Same as calling the constructor. Each argument has a distinct generic type, so passing them in
   * the wrong order fails to compile rather than crossing fields.
   */
  public static MembersInjector<CreateAccountActivity> create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<LeanplumHelper> leanplumHelperProvider,
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider) {
    return new CreateAccountActivity_MembersInjector(configRepositoryProvider, userRepositoryProvider, clientIdsRepositoryProvider, trackingManagerProvider, leanplumHelperProvider, factoryProvider, loginTypeMapperProvider);
  }

  /**
   * Fields are filled in this order: config, user, client ids, tracking, Leanplum helper,
   * view-model factory, login type mapper. If a provider's get throws, the fields before it stay
   * assigned and the rest keep their previous values. Results are stored without a null check.
   */
  @Override
  public void injectMembers(final CreateAccountActivity instance) {
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectClientIdsRepository(instance, clientIdsRepositoryProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
    injectLeanplumHelper(instance, leanplumHelperProvider.get());
    injectFactory(instance, factoryProvider.get());
    injectLoginTypeMapper(instance, loginTypeMapperProvider.get());
  }

  /**
   * Writes straight into the field, so that field on CreateAccountActivity must be visible from
   * this package and not final. Calling this again replaces the earlier value.
   */
  public static void injectConfigRepository(CreateAccountActivity instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectUserRepository(CreateAccountActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectClientIdsRepository(CreateAccountActivity instance,
      ClientIdsRepository clientIdsRepository) {
    instance.clientIdsRepository = clientIdsRepository;
  }

  public static void injectTrackingManager(CreateAccountActivity instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  public static void injectLeanplumHelper(CreateAccountActivity instance,
      LeanplumHelper leanplumHelper) {
    instance.leanplumHelper = leanplumHelper;
  }

  /**
   * Like the other setters, this only assigns and involves no provider, so the caller chooses the
   * exact instance stored.
   */
  public static void injectFactory(CreateAccountActivity instance,
      ViewModelInjectionFactory factory) {
    instance.factory = factory;
  }

  public static void injectLoginTypeMapper(CreateAccountActivity instance,
      AnalyticsLoginTypeMapper loginTypeMapper) {
    instance.loginTypeMapper = loginTypeMapper;
  }
}

/*
 * Populates every injected field of a ContactFormActivity, including the ones it inherits, under
 * Dagger's MembersInjector contract. Sixteen providers are stored at construction, and
 * injectMembers resolves them in three stages. First come the four BaseActivity fields through
 * that class's static setters, then five TakeawayActivity fields through its setters, then ten
 * fields declared on ContactFormActivity through the setters below. Three providers feed two
 * fields each, so each of them gets its get() called twice per injection.
 */
package com.telvinor.android.activity;

import com.telvinor.android.activity.content.AnalyticsPaymentMethodConverter;
import com.telvinor.android.activity.content.AnalyticsTakeawayPayNumberStatusMapper;
import com.telvinor.android.activity.content.AnalyticsVoucherTypeConverter;
import com.telvinor.android.activity.content.inbox.repository.IInboxRepository;
import com.telvinor.android.activity.sidebar.login.AnalyticsLoginTypeMapper;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.notification.NotificationHelper;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.config.language.LanguageRepository;
import com.telvinor.android.repositories.favorite.FavoriteRepository;
import com.telvinor.android.repositories.restaurant.RestaurantListRepository;
import com.telvinor.android.repositories.time.ServerTimeRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserDetailsRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContactFormActivity_MembersInjector implements MembersInjector<ContactFormActivity> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  // One provider serves two fields: the inherited userRepository and the userRepositoryRef set
  // through TakeawayActivity's setter. That is why its name joins both.
  private final Provider<UserRepository> userRepositoryAndUserRepositoryRefProvider;

  // Shared the same way, between the inherited clientIdsRepository field and this class's own
  // clientIdsRepositoryRef field.
  private final Provider<ClientIdsRepository> clientIdsRepositoryAndClientIdsRepositoryRefProvider;

  private final Provider<NotificationHelper> notificationHelperProvider;

  // Feeds two fields: the one set by TakeawayActivity's setter and the one set by this class's own
  // injectTrackingManager.
  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<IInboxRepository> inboxRepositoryProvider;

  private final Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider;

  private final Provider<ViewModelInjectionFactory> factoryProvider;

  private final Provider<ServerTimeRepository> serverTimeRepositoryProvider;

  private final Provider<LanguageRepository> languageRepositoryProvider;

  private final Provider<UserDetailsRepository> userDetailsRepositoryProvider;

  private final Provider<AnalyticsPaymentMethodConverter> analyticsPaymentMethodConverterProvider;

  private final Provider<AnalyticsVoucherTypeConverter> analyticsVoucherTypeConverterProvider;

  private final Provider<AnalyticsTakeawayPayNumberStatusMapper> analyticsTakeawayPayNumberStatusMapperProvider;

  private final Provider<RestaurantListRepository> restaurantListRepositoryProvider;

  // Only stores the sixteen providers; constructing the injector never calls get(), so no
  // dependency is created until injectMembers runs.
  public ContactFormActivity_MembersInjector(Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryAndUserRepositoryRefProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryAndClientIdsRepositoryRefProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<IInboxRepository> inboxRepositoryProvider,
      Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider,
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider,
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<UserDetailsRepository> userDetailsRepositoryProvider,
      Provider<AnalyticsPaymentMethodConverter> analyticsPaymentMethodConverterProvider,
      Provider<AnalyticsVoucherTypeConverter> analyticsVoucherTypeConverterProvider,
      Provider<AnalyticsTakeawayPayNumberStatusMapper> analyticsTakeawayPayNumberStatusMapperProvider,
      Provider<RestaurantListRepository> restaurantListRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.userRepositoryAndUserRepositoryRefProvider = userRepositoryAndUserRepositoryRefProvider;
    this.clientIdsRepositoryAndClientIdsRepositoryRefProvider = clientIdsRepositoryAndClientIdsRepositoryRefProvider;
    this.notificationHelperProvider = notificationHelperProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.inboxRepositoryProvider = inboxRepositoryProvider;
    this.loginTypeMapperProvider = loginTypeMapperProvider;
    this.factoryProvider = factoryProvider;
    this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
    this.languageRepositoryProvider = languageRepositoryProvider;
    this.userDetailsRepositoryProvider = userDetailsRepositoryProvider;
    this.analyticsPaymentMethodConverterProvider = analyticsPaymentMethodConverterProvider;
    this.analyticsVoucherTypeConverterProvider = analyticsVoucherTypeConverterProvider;
    this.analyticsTakeawayPayNumberStatusMapperProvider = analyticsTakeawayPayNumberStatusMapperProvider;
    this.restaurantListRepositoryProvider = restaurantListRepositoryProvider;
  }

  // Passes its arguments straight to the constructor in the same order. A parameter added here
  // must be added to the constructor and to this call in the same position.
  public static MembersInjector<ContactFormActivity> create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryAndUserRepositoryRefProvider,
      Provider<ClientIdsRepository> clientIdsRepositoryAndClientIdsRepositoryRefProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<IInboxRepository> inboxRepositoryProvider,
      Provider<AnalyticsLoginTypeMapper> loginTypeMapperProvider,
      Provider<ViewModelInjectionFactory> factoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider,
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<UserDetailsRepository> userDetailsRepositoryProvider,
      Provider<AnalyticsPaymentMethodConverter> analyticsPaymentMethodConverterProvider,
      Provider<AnalyticsVoucherTypeConverter> analyticsVoucherTypeConverterProvider,
      Provider<AnalyticsTakeawayPayNumberStatusMapper> analyticsTakeawayPayNumberStatusMapperProvider,
      Provider<RestaurantListRepository> restaurantListRepositoryProvider) {
    return new ContactFormActivity_MembersInjector(configRepositoryProvider, userRepositoryAndUserRepositoryRefProvider, clientIdsRepositoryAndClientIdsRepositoryRefProvider, notificationHelperProvider, trackingManagerProvider, favoriteRepositoryProvider, inboxRepositoryProvider, loginTypeMapperProvider, factoryProvider, serverTimeRepositoryProvider, languageRepositoryProvider, userDetailsRepositoryProvider, analyticsPaymentMethodConverterProvider, analyticsVoucherTypeConverterProvider, analyticsTakeawayPayNumberStatusMapperProvider, restaurantListRepositoryProvider);
  }

  // Fields are filled stage by stage: BaseActivity's first, then TakeawayActivity's, then this
  // class's own. If any get() throws, every field after it in this sequence stays unset.
  @Override
  public void injectMembers(ContactFormActivity instance) {
    // Passing instance to these setters requires ContactFormActivity to be usable as a
    // BaseActivity, and the TakeawayActivity setters below likewise need it usable as a
    // TakeawayActivity.
    BaseActivity_MembersInjector.injectConfigRepository(instance, configRepositoryProvider.get());
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryAndUserRepositoryRefProvider.get());
    BaseActivity_MembersInjector.injectClientIdsRepository(instance, clientIdsRepositoryAndClientIdsRepositoryRefProvider.get());
    BaseActivity_MembersInjector.injectNotificationHelper(instance, notificationHelperProvider.get());
    TakeawayActivity_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    // This is the second get() on the user repository provider in this call. Whether it returns
    // the same object that injectUserRepository stored above depends on how that binding is
    // scoped, which this class does not decide.
    TakeawayActivity_MembersInjector.injectUserRepositoryRef(instance, userRepositoryAndUserRepositoryRefProvider.get());
    TakeawayActivity_MembersInjector.injectFavoriteRepository(instance, favoriteRepositoryProvider.get());
    TakeawayActivity_MembersInjector.injectInboxRepository(instance, inboxRepositoryProvider.get());
    TakeawayActivity_MembersInjector.injectLoginTypeMapper(instance, loginTypeMapperProvider.get());
    injectFactory(instance, factoryProvider.get());
    injectServerTimeRepository(instance, serverTimeRepositoryProvider.get());
    // The tracking manager provider is resolved a second time here, for the field set by this
    // class's own setter. This is separate from the value assigned through TakeawayActivity's
    // setter at the start of that stage.
    injectTrackingManager(instance, trackingManagerProvider.get());
    injectLanguageRepository(instance, languageRepositoryProvider.get());
    injectUserDetailsRepository(instance, userDetailsRepositoryProvider.get());
    // As with the user repository, the client ids provider is read again. With an unscoped
    // binding, clientIdsRepositoryRef and the inherited clientIdsRepository could hold different
    // instances.
    injectClientIdsRepositoryRef(instance, clientIdsRepositoryAndClientIdsRepositoryRefProvider.get());
    injectAnalyticsPaymentMethodConverter(instance, analyticsPaymentMethodConverterProvider.get());
    injectAnalyticsVoucherTypeConverter(instance, analyticsVoucherTypeConverterProvider.get());
    injectAnalyticsTakeawayPayNumberStatusMapper(instance, analyticsTakeawayPayNumberStatusMapperProvider.get());
    // A field added to ContactFormActivity needs five things: a provider field, a constructor
    // parameter, a create parameter, a setter, and a call here. Without them the field keeps its
    // default of null.
    injectRestaurantListRepository(instance, restaurantListRepositoryProvider.get());
  }

  // Each setter below writes one ContactFormActivity field directly with no null check, so the
  // field must be reachable from this package. Being public and static, a setter can set a single
  // field without running injectMembers.
  public static void injectFactory(ContactFormActivity instance,
      ViewModelInjectionFactory factory) {
    instance.factory = factory;
  }

  public static void injectServerTimeRepository(ContactFormActivity instance,
      ServerTimeRepository serverTimeRepository) {
    instance.serverTimeRepository = serverTimeRepository;
  }

  // It shares its name with TakeawayActivity_MembersInjector.injectTrackingManager. Inside this
  // class an unqualified call resolves to this method, while the qualified call in injectMembers
  // reaches the other one.
  public static void injectTrackingManager(ContactFormActivity instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  public static void injectLanguageRepository(ContactFormActivity instance,
      LanguageRepository languageRepository) {
    instance.languageRepository = languageRepository;
  }

  public static void injectUserDetailsRepository(ContactFormActivity instance,
      UserDetailsRepository userDetailsRepository) {
    instance.userDetailsRepository = userDetailsRepository;
  }

  // Receives values from the same provider as the inherited clientIdsRepository field, though
  // injectMembers reads that provider separately for each of the two fields.
  public static void injectClientIdsRepositoryRef(ContactFormActivity instance,
      ClientIdsRepository clientIdsRepositoryRef) {
    instance.clientIdsRepositoryRef = clientIdsRepositoryRef;
  }

  public static void injectAnalyticsPaymentMethodConverter(ContactFormActivity instance,
      AnalyticsPaymentMethodConverter analyticsPaymentMethodConverter) {
    instance.analyticsPaymentMethodConverter = analyticsPaymentMethodConverter;
  }

  public static void injectAnalyticsVoucherTypeConverter(ContactFormActivity instance,
      AnalyticsVoucherTypeConverter analyticsVoucherTypeConverter) {
    instance.analyticsVoucherTypeConverter = analyticsVoucherTypeConverter;
  }

  public static void injectAnalyticsTakeawayPayNumberStatusMapper(ContactFormActivity instance,
      AnalyticsTakeawayPayNumberStatusMapper analyticsTakeawayPayNumberStatusMapper) {
    instance.analyticsTakeawayPayNumberStatusMapper = analyticsTakeawayPayNumberStatusMapper;
  }

  public static void injectRestaurantListRepository(ContactFormActivity instance,
      RestaurantListRepository restaurantListRepository) {
    instance.restaurantListRepository = restaurantListRepository;
  }
}

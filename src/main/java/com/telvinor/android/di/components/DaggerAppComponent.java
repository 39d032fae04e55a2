/*
 * Builds one application-wide dependency graph and uses it to fill the injectable fields of the
 * application, its activities, fragments, dialogs and helpers. AppComponent.Builder collects
 * modules, and build() creates DaggerAppComponent, whose constructor wires the app-level providers
 * in dependency order; most are DoubleCheck-wrapped, so each hands out one shared instance.
 * orderFlowComponentBuilder() and featureComponentBuilder() create inner subcomponents that read
 * the outer providers through DaggerAppComponent.this and add their own SingleCheck-cached
 * repositories and unscoped ViewModel factories. Screens reach those factories through a
 * ViewModelInjectionFactory built from a map of ViewModel class to provider. Creating the
 * component only creates factories; the services themselves are built on the first get() that
 * needs them.
 */
package com.telvinor.android.di.components;

import android.app.backup.BackupManager;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.telvinor.android.LegacyTools;
import com.telvinor.android.LegacyTools_MembersInjector;
import com.telvinor.android.TakeawayApplication;
import com.telvinor.android.TakeawayApplication_MembersInjector;
import com.telvinor.android.activity.BaseActivity_MembersInjector;
import com.telvinor.android.activity.ContactFormActivity;
import com.telvinor.android.activity.ContactFormActivity_MembersInjector;
import com.telvinor.android.activity.FinishPaymentActivity;
import com.telvinor.android.activity.FinishPaymentActivity_MembersInjector;
import com.telvinor.android.activity.LegalInfoActivity;
import com.telvinor.android.activity.LegalInfoActivity_MembersInjector;
import com.telvinor.android.activity.MenuCardActivity;
import com.telvinor.android.activity.MenuCardActivity_MembersInjector;
import com.telvinor.android.activity.ReservePaymentActivity;
import com.telvinor.android.activity.RestaurantListActivity;
import com.telvinor.android.activity.RestaurantListActivity_MembersInjector;
import com.telvinor.android.activity.Splash;
import com.telvinor.android.activity.Splash_MembersInjector;
import com.telvinor.android.activity.SuccessActivity;
import com.telvinor.android.activity.SuccessActivity_MembersInjector;
import com.telvinor.android.activity.TakeawayActivity_MembersInjector;
import com.telvinor.android.activity.YoutubePlayerActivity;
import com.telvinor.android.activity.YoutubePlayerActivity_MembersInjector;
import com.telvinor.android.activity.basket.BasketActivity;
import com.telvinor.android.activity.basket.BasketActivity_MembersInjector;
import com.telvinor.android.activity.basket.BasketViewModel;
import com.telvinor.android.activity.basket.BasketViewModel_Factory;
import com.telvinor.android.activity.basket.SwitchOrderModeActivity;
import com.telvinor.android.activity.basket.note.NoteActivity;
import com.telvinor.android.activity.content.AddressSearchFragment;
import com.telvinor.android.activity.content.AddressSearchFragment_MembersInjector;
import com.telvinor.android.activity.content.AnalyticsReferralConverter_Factory;
import com.telvinor.android.activity.content.AnalyticsSearchQueryMapper;
import com.telvinor.android.activity.content.AnalyticsTippingStatusConverter;
import com.telvinor.android.activity.content.ContactFormContent;
import com.telvinor.android.activity.content.ContactFormContent_MembersInjector;
import com.telvinor.android.activity.content.CuisinePopupListFragment;
import com.telvinor.android.activity.content.CuisinePopupListFragment_MembersInjector;
import com.telvinor.android.activity.content.MenuCardContent;
import com.telvinor.android.activity.content.MenuCardContent_MembersInjector;
import com.telvinor.android.activity.content.RestaurantFilterFragment;
import com.telvinor.android.activity.content.RestaurantFilterFragment_MembersInjector;
import com.telvinor.android.activity.content.RestaurantListContent;
import com.telvinor.android.activity.content.RestaurantListContent_MembersInjector;
import com.telvinor.android.activity.content.RestaurantListSearchFragment;
import com.telvinor.android.activity.content.RestaurantListSearchFragment_MembersInjector;
import com.telvinor.android.activity.content.TakeawayContent_MembersInjector;
import com.telvinor.android.activity.content.aboutrestaurant.RestaurantBottomSheetFragment;
import com.telvinor.android.activity.content.aboutrestaurant.RestaurantBottomSheetFragment_MembersInjector;
import com.telvinor.android.activity.content.aboutrestaurant.discounts.RestaurantDiscountsFragment;
import com.telvinor.android.activity.content.aboutrestaurant.info.RestaurantInfoFragment;
import com.telvinor.android.activity.content.aboutrestaurant.info.RestaurantInfoFragment_MembersInjector;
import com.telvinor.android.activity.content.aboutrestaurant.info.RestaurantInfoViewModel;
import com.telvinor.android.activity.content.aboutrestaurant.info.RestaurantInfoViewModel_Factory;
import com.telvinor.android.activity.content.aboutrestaurant.reviews.RestaurantReviewsFragment;
import com.telvinor.android.activity.content.aboutrestaurant.reviews.RestaurantReviewsFragment_MembersInjector;
import com.telvinor.android.activity.content.favorite.FavoriteActivity;
import com.telvinor.android.activity.content.favorite.FavoriteActivity_MembersInjector;
import com.telvinor.android.activity.content.inbox.AccengageHelper;
import com.telvinor.android.activity.content.inbox.AccengageHelper_MembersInjector;
import com.telvinor.android.activity.content.inbox.InboxHelper_Factory;
import com.telvinor.android.activity.content.inbox.InboxMessageDetailFragment;
import com.telvinor.android.activity.content.inbox.InboxMessageDetailFragment_MembersInjector;
import com.telvinor.android.activity.content.inbox.InboxMessageListFragment;
import com.telvinor.android.activity.content.inbox.InboxMessageListFragment_MembersInjector;
import com.telvinor.android.activity.content.inbox.InboxRepository_Factory;
import com.telvinor.android.activity.content.inbox.LeanplumHelper;
import com.telvinor.android.activity.content.inbox.presenter.InboxViewModel;
import com.telvinor.android.activity.content.inbox.presenter.InboxViewModel_Factory;
import com.telvinor.android.activity.content.inbox.repository.IInboxRepository;
import com.telvinor.android.activity.content.inbox.repository.TakeawayInboxDataSource_Factory;
import com.telvinor.android.activity.content.inbox.usecase.DeleteAllMessages_Factory;
import com.telvinor.android.activity.content.inbox.usecase.DeleteMessage_Factory;
import com.telvinor.android.activity.content.inbox.usecase.GetInboxMessages_Factory;
import com.telvinor.android.activity.content.inbox.usecase.MarkAllMessagesRead_Factory;
import com.telvinor.android.activity.content.inbox.usecase.MarkMessageRead_Factory;
import com.telvinor.android.activity.content.menu.search.MenucardSearchFragment;
import com.telvinor.android.activity.content.menu.search.MenucardSearchFragment_MembersInjector;
import com.telvinor.android.activity.content.menu.search.MenucardSearchViewModel;
import com.telvinor.android.activity.content.menu.search.MenucardSearchViewModel_Factory;
import com.telvinor.android.activity.dialog.CountrySelectDialog;
import com.telvinor.android.activity.dialog.CountrySelectDialog_MembersInjector;
import com.telvinor.android.activity.dialog.FinishPaymentDialog;
import com.telvinor.android.activity.dialog.FinishPaymentDialog_MembersInjector;
import com.telvinor.android.activity.dialog.LoyaltyShopWebViewDialog;
import com.telvinor.android.activity.dialog.LoyaltyShopWebViewDialog_MembersInjector;
import com.telvinor.android.activity.dialog.PasswordDialog;
import com.telvinor.android.activity.dialog.PasswordDialog_MembersInjector;
import com.telvinor.android.activity.foodinformation.AdditivesAllergensFragmentImpl;
import com.telvinor.android.activity.foodinformation.AdditivesAllergensFragmentImpl_MembersInjector;
import com.telvinor.android.activity.map.MapActivityImpl;
import com.telvinor.android.activity.map.MapActivityImpl_MembersInjector;
import com.telvinor.android.activity.map.MapFragmentImpl;
import com.telvinor.android.activity.map.MapFragmentImpl_MembersInjector;
import com.telvinor.android.activity.orderdetails.OrderDetailsActivityImpl;
import com.telvinor.android.activity.orderdetails.OrderDetailsActivityImpl_MembersInjector;
import com.telvinor.android.activity.orderdetails.TipDriverFragmentImpl;
import com.telvinor.android.activity.orderdetails.TipDriverFragmentImpl_MembersInjector;
import com.telvinor.android.activity.orderhistory.OrderHistoryActivityImpl;
import com.telvinor.android.activity.orderhistory.OrderHistoryActivityImpl_MembersInjector;
import com.telvinor.android.activity.personalinformation.PersonalInformationActivity;
import com.telvinor.android.activity.personalinformation.PersonalInformationActivity_MembersInjector;
import com.telvinor.android.activity.sidebar.CreateAccountActivity;
import com.telvinor.android.activity.sidebar.CreateAccountActivity_MembersInjector;
import com.telvinor.android.activity.sidebar.ForgotPasswordActivity;
import com.telvinor.android.activity.sidebar.ForgotPasswordActivity_MembersInjector;
import com.telvinor.android.activity.sidebar.LoginActivity;
import com.telvinor.android.activity.sidebar.LoginActivity_MembersInjector;
import com.telvinor.android.activity.sidebar.LoginVerificationFragment;
import com.telvinor.android.activity.sidebar.LoginVerificationFragment_MembersInjector;
import com.telvinor.android.activity.sidebar.LoginVerificationViewModel;
import com.telvinor.android.activity.sidebar.LoginVerificationViewModel_Factory;
import com.telvinor.android.activity.sidebar.RedesignedSidebar;
import com.telvinor.android.activity.sidebar.RedesignedSidebar_MembersInjector;
import com.telvinor.android.activity.sidebar.VerifyAccountActivity;
import com.telvinor.android.activity.sidebar.VerifyAccountActivity_MembersInjector;
import com.telvinor.android.activity.sidebar.login.AnalyticsLoginTypeMapper;
import com.telvinor.android.activity.sidebar.login.AnalyticsLoginTypeMapper_Factory;
import com.telvinor.android.activity.sidebar.login.LoginViewModel;
import com.telvinor.android.activity.sidebar.login.LoginViewModel_Factory;
import com.telvinor.android.additivesallergens.AdditivesAllergensViewModel;
import com.telvinor.android.additivesallergens.AdditivesAllergensViewModel_Factory;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.analytics.adjust.AdjustTracker;
import com.telvinor.android.analytics.facebook.FacebookTracker;
import com.telvinor.android.analytics.google.FirebaseTracker;
import com.telvinor.android.analytics.google.GoogleTracker;
import com.telvinor.android.analytics.google.tagmanager.GTMContainerService;
import com.telvinor.android.analytics.optimizely.OptimizelyHelper;
import com.telvinor.android.common.testing.LockableIdlingResource;
import com.telvinor.android.core.applicationtype.ApplicationTypeMapper_Factory;
import com.telvinor.android.core.applicationtype.GetApplicationType_Factory;
import com.telvinor.android.core.checkout.CheckoutViewModel;
import com.telvinor.android.core.checkout.CheckoutViewModel_Factory;
import com.telvinor.android.core.contactform.ContactFormViewModel;
import com.telvinor.android.core.contactform.ContactFormViewModel_Factory;
import com.telvinor.android.core.createaccount.CreateAccountViewModel;
import com.telvinor.android.core.createaccount.CreateAccountViewModel_Factory;
import com.telvinor.android.core.favorite.FavoriteViewModel;
import com.telvinor.android.core.favorite.FavoriteViewModel_Factory;
import com.telvinor.android.core.legal.LegalViewModel;
import com.telvinor.android.core.legal.LegalViewModel_Factory;
import com.telvinor.android.core.location.AddressSearchViewModel;
import com.telvinor.android.core.location.AddressSearchViewModel_Factory;
import com.telvinor.android.core.menu.MenuViewModel;
import com.telvinor.android.core.menu.MenuViewModel_Factory;
import com.telvinor.android.core.orderdetail.usecase.GetSubTotal_Factory;
import com.telvinor.android.core.payment.GetRecentlyUsedIDealBank_Factory;
import com.telvinor.android.core.payment.SaveRecentlyUsedIDealBank_Factory;
import com.telvinor.android.core.personalinformation.PersonalInformationViewModel;
import com.telvinor.android.core.personalinformation.PersonalInformationViewModel_Factory;
import com.telvinor.android.core.restaurant.RestaurantViewModel;
import com.telvinor.android.core.restaurant.RestaurantViewModel_Factory;
import com.telvinor.android.core.restaurantlist.RestaurantListViewModel;
import com.telvinor.android.core.restaurantlist.RestaurantListViewModel_Factory;
import com.telvinor.android.core.restaurants.RestaurantsSearchViewModel;
import com.telvinor.android.core.restaurants.RestaurantsSearchViewModel_Factory;
import com.telvinor.android.core.sidebar.SidebarViewModel;
import com.telvinor.android.core.sidebar.SidebarViewModel_Factory;
import com.telvinor.android.core.splash.SplashViewModel;
import com.telvinor.android.core.splash.SplashViewModel_Factory;
import com.telvinor.android.core.successpage.SuccessPageViewModel;
import com.telvinor.android.core.successpage.SuccessPageViewModel_Factory;
import com.telvinor.android.core.tipping.mapper.ReadableTippingPaymentsMapper_Factory;
import com.telvinor.android.core.tipping.mapper.TippingPaymentMethodMapper_Factory;
import com.telvinor.android.core.tipping.usecase.GetCurrency_Factory;
import com.telvinor.android.core.tipping.usecase.GetTipAmount_Factory;
import com.telvinor.android.core.tipping.usecase.GetTipDistributionPolicy;
import com.telvinor.android.core.tipping.usecase.GetTipDistributionPolicy_Factory;
import com.telvinor.android.core.tipping.usecase.GetTippingAvailability_Factory;
import com.telvinor.android.core.tipping.usecase.GetTippingPaymentMethods_Factory;
import com.telvinor.android.core.tipping.usecase.GetTippingPaymentStatus_Factory;
import com.telvinor.android.core.tipping.usecase.GetTippingPercentages_Factory;
import com.telvinor.android.database.LegacyFavoriteRepository;
import com.telvinor.android.database.MigrationFavorite;
import com.telvinor.android.database.MigrationFavoriteDeliveryArea;
import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.di.modules.analytics.TrackingManagerModule;
import com.telvinor.android.di.modules.analytics.TrackingManagerModule_ProvideAdjustAnalyticsConverterFactory;
import com.telvinor.android.di.modules.analytics.TrackingManagerModule_ProvideAdjustTrackerFactory;
import com.telvinor.android.di.modules.analytics.TrackingManagerModule_ProvideAnalyticsPaymentMethodConverterFactory;
import com.telvinor.android.di.modules.analytics.TrackingManagerModule_ProvideAnalyticsTakeawayPayNumberConverterFactory;
import com.telvinor.android.di.modules.analytics.TrackingManagerModule_ProvideAnalyticsVoucherTypeConverterFactory;
import com.telvinor.android.di.modules.analytics.TrackingManagerModule_ProvideFacebookTrackerFactory;
import com.telvinor.android.di.modules.analytics.TrackingManagerModule_ProvideFirebaseAnalyticsConverterFactory;
import com.telvinor.android.di.modules.analytics.TrackingManagerModule_ProvideFirebaseTrackerFactory;
import com.telvinor.android.di.modules.analytics.TrackingManagerModule_ProvideGoogleAnalyticsConverterFactory;
import com.telvinor.android.di.modules.analytics.TrackingManagerModule_ProvideGoogleTrackerFactory;
import com.telvinor.android.di.modules.analytics.TrackingManagerModule_ProvideGtmServiceFactory;
import com.telvinor.android.di.modules.analytics.TrackingManagerModule_ProvideOptimizelyHelperFactory;
import com.telvinor.android.di.modules.analytics.TrackingManagerModule_ProvideProcessAnalyticalDataFactory;
import com.telvinor.android.di.modules.analytics.TrackingManagerModule_ProvideTrackingManagerFactory;
import com.telvinor.android.di.modules.app.ApplicationModule;
import com.telvinor.android.di.modules.app.ApplicationModule_ProvideBackupManagerFactory;
import com.telvinor.android.di.modules.app.ApplicationModule_ProvideContextFactory;
import com.telvinor.android.di.modules.app.ApplicationModule_ProvideCoroutineContextProviderFactory;
import com.telvinor.android.di.modules.app.ApplicationModule_ProvideDatasetFactory;
import com.telvinor.android.di.modules.app.ApplicationModule_ProvideLeanplumHelperFactory;
import com.telvinor.android.di.modules.app.ApplicationModule_ProvideTakeawayConfigurationFactory;
import com.telvinor.android.di.modules.app.ConfigModule;
import com.telvinor.android.di.modules.app.ConfigModule_ProvideApplicationTypeRepositoryFactory;
import com.telvinor.android.di.modules.app.ConfigModule_ProvideConfigRepositoryFactory;
import com.telvinor.android.di.modules.app.ConfigModule_ProvideCountryRepositoryFactory;
import com.telvinor.android.di.modules.app.ConfigModule_ProvideLanguageRepositoryFactory;
import com.telvinor.android.di.modules.app.ConfigModule_ProvideRemoteDataSourceFactory;
import com.telvinor.android.di.modules.app.FavoriteModule;
import com.telvinor.android.di.modules.app.FavoriteModule_ProvidesFavoriteRepositoryFactory;
import com.telvinor.android.di.modules.app.FavoriteModule_ProvidesLegacyFavoriteRepositoryFactory;
import com.telvinor.android.di.modules.app.NetworkModule;
import com.telvinor.android.di.modules.app.NetworkModule_ProvideFastlyRequestHelperFactory;
import com.telvinor.android.di.modules.app.NetworkModule_ProvideLocationRequestHelperFactory;
import com.telvinor.android.di.modules.app.NetworkModule_ProvideRequestHelperFactory;
import com.telvinor.android.di.modules.app.NetworkModule_ProvideServerTimeRepositoryFactory;
import com.telvinor.android.di.modules.app.NotificationModule;
import com.telvinor.android.di.modules.app.NotificationModule_ProvideNotificationHelperFactory;
import com.telvinor.android.di.modules.app.PaymentModule;
import com.telvinor.android.di.modules.app.PaymentModule_ProvidePaymentRepositoryFactory;
import com.telvinor.android.di.modules.app.PaymentModule_ProvidePrefsPaymentFactory;
import com.telvinor.android.di.modules.app.PaymentModule_ProvideRecentlyUsedIDealDataSourceFactory;
import com.telvinor.android.di.modules.app.StorageModule;
import com.telvinor.android.di.modules.app.StorageModule_ProvidesCacheDatabaseFactory;
import com.telvinor.android.di.modules.app.StorageModule_ProvidesFavoriteDatabaseFactory;
import com.telvinor.android.di.modules.app.StorageModule_ProvidesLocationHistoryDatabaseFactory;
import com.telvinor.android.di.modules.app.UserLocationModule;
import com.telvinor.android.di.modules.app.UserLocationModule_ProvideUserLocationProviderFactory;
import com.telvinor.android.di.modules.app.UserModule;
import com.telvinor.android.di.modules.app.UserModule_ProvideClientIdsRepositoryFactory;
import com.telvinor.android.di.modules.app.UserModule_ProvideGetUserInfoFactory;
import com.telvinor.android.di.modules.app.UserModule_ProvideRemoteDataSouceFactory;
import com.telvinor.android.di.modules.app.UserModule_ProvideRemoteUserInfoDataSourceFactory;
import com.telvinor.android.di.modules.app.UserModule_ProvideTakeawayPayModelConverterFactory;
import com.telvinor.android.di.modules.app.UserModule_ProvideUserAddressRepositoryFactory;
import com.telvinor.android.di.modules.app.UserModule_ProvideUserDetailsRepositoryFactory;
import com.telvinor.android.di.modules.app.UserModule_ProvideUserInfoRepositoryFactory;
import com.telvinor.android.di.modules.app.UserModule_ProvideUserRepositoryFactory;
import com.telvinor.android.di.modules.features.legal.LegalModule;
import com.telvinor.android.di.modules.features.legal.LegalModule_ProvideLegalUrlsRemoteDataSouceFactory;
import com.telvinor.android.di.modules.features.legal.LegalModule_ProvideLegalUrlsRepositoryFactory;
import com.telvinor.android.di.modules.features.orderhistory.OrderHistoryModule;
import com.telvinor.android.di.modules.features.orderhistory.OrderHistoryModule_ProvideOrderDetailLocalDataSourceFactory;
import com.telvinor.android.di.modules.features.orderhistory.OrderHistoryModule_ProvideOrderHistoryRepositoryFactory;
import com.telvinor.android.di.modules.features.orderhistory.OrderHistoryModule_ProvidesOrderDetailsRemoteDataSourceFactory;
import com.telvinor.android.di.modules.features.orderhistory.OrderHistoryModule_ProvidesOrderDetailsRepositoryFactory;
import com.telvinor.android.di.modules.features.personalinformation.PersonalInformationModule;
import com.telvinor.android.di.modules.features.personalinformation.PersonalInformationModule_ProvidePersonalInformationDataSourceFactory;
import com.telvinor.android.di.modules.location.GoogleMapsModule;
import com.telvinor.android.di.modules.location.GoogleMapsModule_ProvideGeocodeRepositoryFactory;
import com.telvinor.android.di.modules.location.GoogleMapsModule_ProvideGoogleAPIKeyFallbackFactory;
import com.telvinor.android.di.modules.location.GoogleMapsModule_ProvideGoogleAutocompleteRepositoryFactory;
import com.telvinor.android.di.modules.location.GoogleMapsModule_ProvideGoogleDetailsRepositoryFactory;
import com.telvinor.android.di.modules.location.GoogleMapsModule_ProvideGooglePlacesDataSourceFactory;
import com.telvinor.android.di.modules.location.GoogleMapsModule_ProvideReverseGeocodeDatasourceFactory;
import com.telvinor.android.di.modules.location.GoogleMapsModule_ProvideReverseGeocodeRepositoryFactory;
import com.telvinor.android.di.modules.location.LocationHistoryModule;
import com.telvinor.android.di.modules.location.LocationHistoryModule_ProvideLocationHistoryFactory;
import com.telvinor.android.di.modules.orderflow.ImpressumModule;
import com.telvinor.android.di.modules.orderflow.ImpressumModule_ProvideImpressumDataSourceFactory;
import com.telvinor.android.di.modules.orderflow.ImpressumModule_ProvideImpressumRepositoryFactory;
import com.telvinor.android.di.modules.orderflow.MenuModule;
import com.telvinor.android.di.modules.orderflow.MenuModule_ProvideFoodInformationRepositoryFactory;
import com.telvinor.android.di.modules.orderflow.MenuModule_ProvideGetFoodInformationFactory;
import com.telvinor.android.di.modules.orderflow.MenuModule_ProvideGetImpressumFactory;
import com.telvinor.android.di.modules.orderflow.MenuModule_ProvideGetMenuAndRestaurantFactory;
import com.telvinor.android.di.modules.orderflow.MenuModule_ProvideMenuRepositoryFactory;
import com.telvinor.android.di.modules.orderflow.OrderModule;
import com.telvinor.android.di.modules.orderflow.OrderModule_ProvideIdealBanksRemoteDataSourceFactory;
import com.telvinor.android.di.modules.orderflow.OrderModule_ProvideIdealBanksRepositoryFactory;
import com.telvinor.android.di.modules.orderflow.OrderModule_ProvideOrderDetailLocalDataSourceFactory;
import com.telvinor.android.di.modules.orderflow.OrderModule_ProvideOrderDetailRemoteDataSourceFactory;
import com.telvinor.android.di.modules.orderflow.OrderModule_ProvideOrderDetailsRepositoryFactory;
import com.telvinor.android.di.modules.orderflow.RestaurantModule;
import com.telvinor.android.di.modules.orderflow.RestaurantModule_ProvideRestaurantListRemoteDataSourceFactory;
import com.telvinor.android.di.modules.orderflow.RestaurantModule_ProvideRestaurantListRepositoryFactory;
import com.telvinor.android.di.modules.orderflow.RestaurantModule_ProvideRestaurantRemoteDataSourceFactory;
import com.telvinor.android.di.modules.orderflow.RestaurantModule_ProvideRestaurantRepositoryFactory;
import com.telvinor.android.di.modules.orderflow.SidebarModule;
import com.telvinor.android.di.modules.orderflow.SidebarModule_ProvideFeatureUrlsRemoteDataSouceFactory;
import com.telvinor.android.di.modules.orderflow.SidebarModule_ProvideFeatureUrlsRepositoryFactory;
import com.telvinor.android.di.modules.orderflow.SidebarModule_ProvideLoyaltyPointsRemoteDataSouceFactory;
import com.telvinor.android.di.modules.orderflow.SidebarModule_ProvideLoyaltyPointsRepositoryFactory;
import com.telvinor.android.di.modules.testing.AppTestingModule;
import com.telvinor.android.di.modules.testing.AppTestingModule_ProvideRestaurantListResourceFactory;
import com.telvinor.android.map.MapViewModel;
import com.telvinor.android.map.MapViewModel_Factory;
import com.telvinor.android.notification.FirebaseCloudMessagingService;
import com.telvinor.android.notification.FirebaseCloudMessagingService_MembersInjector;
import com.telvinor.android.notification.NotificationHelper;
import com.telvinor.android.orderdetails.OrderDetailsViewModel;
import com.telvinor.android.orderdetails.OrderDetailsViewModel_Factory;
import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.additivesallergens.AdditivesAllergensRepository;
import com.telvinor.android.repositories.addresses.UserAddressRepository;
import com.telvinor.android.repositories.addresses.datasources.UserAddressRemoteDataSource;
import com.telvinor.android.repositories.applicationtype.ApplicationTypeRepository;
import com.telvinor.android.repositories.authentication.AuthenticationRemoteRepository_Factory;
import com.telvinor.android.repositories.authentication.AuthenticationRepository;
import com.telvinor.android.repositories.authentication.datasource.AuthenticationDataSource_Factory;
import com.telvinor.android.repositories.authentication.mapper.UserLoginMapper_Factory;
import com.telvinor.android.repositories.config.ConfigRemoteDataSource;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.config.LegalUrlsRemoteDataSource;
import com.telvinor.android.repositories.config.LegalUrlsRepository;
import com.telvinor.android.repositories.config.country.CountryRepository;
import com.telvinor.android.repositories.config.language.LanguageRepository;
import com.telvinor.android.repositories.database.favorite.FavoriteDatabase;
import com.telvinor.android.repositories.database.searchhistory.LocationHistoryDatabase;
import com.telvinor.android.repositories.favorite.FavoriteRepository;
import com.telvinor.android.repositories.featureurls.FeatureUrlsDataSource;
import com.telvinor.android.repositories.featureurls.FeatureUrlsRepository;
import com.telvinor.android.repositories.googleplaces.GeocodeRepository;
import com.telvinor.android.repositories.googleplaces.GoogleAutocompleteRepository;
import com.telvinor.android.repositories.googleplaces.GoogleDetailsRepository;
import com.telvinor.android.repositories.googleplaces.ReverseGeocodeRepository;
import com.telvinor.android.repositories.googleplaces.sources.GooglePlacesDataSource;
import com.telvinor.android.repositories.googleplaces.sources.ReverseGeocodeDataSource;
import com.telvinor.android.repositories.idealbanks.IdealBanksRemoteDataSource;
import com.telvinor.android.repositories.idealbanks.IdealBanksRepository;
import com.telvinor.android.repositories.impressum.ImpressumDataSource;
import com.telvinor.android.repositories.impressum.ImpressumRepository;
import com.telvinor.android.repositories.locationhistory.LocationHistoryRepository;
import com.telvinor.android.repositories.loyaltypoints.LoyaltyPointsRepository;
import com.telvinor.android.repositories.loyaltypoints.datasource.LoyaltyPointsRemoteDataSource;
import com.telvinor.android.repositories.menu.MenuRepository;
import com.telvinor.android.repositories.menu.datasources.MenuRemoteDataSource_Factory;
import com.telvinor.android.repositories.menu.model.fallback.MenuLegacyConverter_Factory;
import com.telvinor.android.repositories.orderdetails.OrderDetailsRepository;
import com.telvinor.android.repositories.orderdetails.datasource.OrderDetailsLocalDataSource;
import com.telvinor.android.repositories.orderdetails.datasource.OrderDetailsRemoteDataSource;
import com.telvinor.android.repositories.orderhistory.OrderHistoryRepository;
import com.telvinor.android.repositories.payment.PaymentRepository;
import com.telvinor.android.repositories.payment.datasource.RecentlyUsedIDealBankDataSource;
import com.telvinor.android.repositories.restaurant.RestaurantListRepository;
import com.telvinor.android.repositories.restaurant.RestaurantRepository;
import com.telvinor.android.repositories.restaurant.datasources.RestaurantListRemoteDataSource;
import com.telvinor.android.repositories.restaurant.datasources.RestaurantRemoteDataSource;
import com.telvinor.android.repositories.restaurant.model.fallback.restaurantdatacheckout.RestaurantDataCheckoutLegacyConverter_Factory;
import com.telvinor.android.repositories.service.fastly.FastlyRequestHelper;
import com.telvinor.android.repositories.service.google.GoogleRequestHelper;
import com.telvinor.android.repositories.shared.model.TakeawayConfiguration;
import com.telvinor.android.repositories.shared.request.RequestHelper;
import com.telvinor.android.repositories.sharedprefs.Prefs;
import com.telvinor.android.repositories.time.ServerTimeRepository;
import com.telvinor.android.repositories.tipping.PlaceTippingPaymentRemoteRepository_Factory;
import com.telvinor.android.repositories.tipping.PlaceTippingPaymentRepository;
import com.telvinor.android.repositories.tipping.RemoteTippingPaymentDataSource_Factory;
import com.telvinor.android.repositories.tipping.TippingPaymentRepository;
import com.telvinor.android.repositories.tipping.TippingPaymentRepositoryImpl_Factory;
import com.telvinor.android.repositories.tipping.TippingRepository_Factory;
import com.telvinor.android.repositories.tipping.Tipping_Factory;
import com.telvinor.android.repositories.tipping.datasource.TippingPlacePaymentDataSource_Factory;
import com.telvinor.android.repositories.tipping.mapper.TippingPlacePaymentMapper_Factory;
import com.telvinor.android.repositories.tipping.paymentstatus.datasource.TippingPaymentStatusDataSource_Factory;
import com.telvinor.android.repositories.tipping.paymentstatus.mapper.TippingPaymentStatusMapper_Factory;
import com.telvinor.android.repositories.tipping.paymentstatus.repository.TippingPaymentStatusRemoteRepository_Factory;
import com.telvinor.android.repositories.tipping.paymentstatus.repository.TippingPaymentStatusRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.UserDetailsRepository;
import com.telvinor.android.repositories.user.UserRepository;
import com.telvinor.android.repositories.userinfo.UserInfoRepository;
import com.telvinor.android.repositories.userinfo.datasources.UserInfoRemoteDataSource;
import com.telvinor.android.repositories.userlocation.UserLocationProvider;
import com.telvinor.android.requests.XMLRequestHelper;
import com.telvinor.android.requests.XMLRequestHelper_MembersInjector;
import com.telvinor.android.tipping.TipDriverViewModel;
import com.telvinor.android.tipping.TipDriverViewModel_Factory;
import com.telvinor.android.usecase.AuthenticateUser_Factory;
import com.telvinor.android.usecase.ClearOrderDetails_Factory;
import com.telvinor.android.usecase.GetAdditivesAllergens;
import com.telvinor.android.usecase.GetImpressum;
import com.telvinor.android.usecase.GetMenuAndRestaurant;
import com.telvinor.android.usecase.GetUserInfo;
import com.telvinor.android.usecase.PlaceTipPayment_Factory;
import com.telvinor.android.util.SystemClock_Factory;
import com.telvinor.orderhistory.OrderHistoryViewModel;
import com.telvinor.orderhistory.OrderHistoryViewModel_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.util.Map;

import javax.inject.Provider;

/**
 * The unchecked and rawtypes warnings are suppressed for the whole class because the ViewModel
 * maps and the bind* providers are filled through raw (Provider) casts. These casts widen a
 * provider of one concrete type to Provider<ViewModel>, or to a provider of an interface the
 * concrete type implements. Java generics cannot express that widening without the cast, so the
 * cast stays and the warning is silenced.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // Stored rather than used only during construction because injection methods call
  // ApplicationModule_ProvideDatasetFactory.proxyProvideDataset on it directly. Each such
  // injection therefore calls the module method again instead of reading a cached provider.
  private ApplicationModule applicationModule;

  // Stored because OrderFlowComponentImpl builds its FavoriteRepository provider from this module
  // instance. The outer constructor uses the same module for the legacy favorite repository, so
  // both favorite repositories come from one FavoriteModule.
  private FavoriteModule favoriteModule;

  // Stored for FeatureComponentImpl, which builds the recently used IDeal bank data source and the
  // payment repository from this module on top of providePrefsPaymentProvider.
  private PaymentModule paymentModule;

  // Stored because injection methods call the module's analytics converter methods through proxy
  // calls. Each of those calls builds a converter for that one injected instance, with no caching
  // between instances.
  private TrackingManagerModule trackingManagerModule;

  // Root of most Android-bound providers here: language repository, databases, trackers, backup
  // manager, user location, legacy favorites and payment prefs. It is assigned first in the
  // constructor so that every later factory receives a non-null reference.
  private Provider<Context> provideContextProvider;

  // Language repository built from the context and shared by the config repository, the request
  // helper, the sidebar and legal ViewModels, and several injected screens.
  private Provider<LanguageRepository> provideLanguageRepositoryProvider;

  // Configuration object from ApplicationModule. It is read by the Fastly helper, the country
  // repository, the tracking manager, and both request helpers.
  private Provider<TakeawayConfiguration> provideTakeawayConfigurationProvider;

  // One server time repository shared by the Fastly helper, GetMenuAndRestaurant and every menu,
  // basket, checkout and success screen. Because it is DoubleCheck-wrapped, all of them see the
  // same repository object.
  private Provider<ServerTimeRepository> provideServerTimeRepositoryProvider;

  // Request helper built from configuration and server time. It backs the config, impressum, menu,
  // restaurant, food information and tipping payment data sources.
  private Provider<FastlyRequestHelper> provideFastlyRequestHelperProvider;

  // Config remote data source on top of the Fastly helper. Its only consumer here is the country
  // repository.
  private Provider<ConfigRemoteDataSource> provideRemoteDataSourceProvider;

  // Left unwrapped, so every get() calls StorageModule's method again; whether that returns one
  // shared database is up to the module. Its consumers are the country, impressum, menu,
  // restaurant and food information repositories, and each of them is cached. Each consumer
  // therefore calls this once per cached instance.
  private StorageModule_ProvidesCacheDatabaseFactory providesCacheDatabaseProvider;

  // Country repository combining the remote config source, the cache database and the
  // configuration. Tracking, application type, tipping and authentication code all read this one
  // instance.
  private Provider<CountryRepository> provideCountryRepositoryProvider;

  // Config repository built from the language and country repositories. It is injected into the
  // application, into nearly every screen, and into most ViewModel factories, and as a DoubleCheck
  // provider it always yields the same instance.
  private Provider<ConfigRepository> provideConfigRepositoryProvider;

  // Coroutine context provider passed to repositories and to almost every ViewModel. Code that
  // runs coroutines therefore takes its dispatchers from one place.
  private Provider<CoroutineContextProvider> provideCoroutineContextProvider;

  // User repository that depends only on the coroutine context provider. It is injected under two
  // field names into some activities, and both fields receive this same instance.
  private Provider<UserRepository> provideUserRepositoryProvider;

  // Android BackupManager for the context; its only consumer here is the client ids repository.
  private Provider<BackupManager> provideBackupManagerProvider;

  // Client ids repository built from the config repository and the backup manager. Its first get()
  // therefore also builds the whole config chain.
  private Provider<ClientIdsRepository> provideClientIdsRepositoryProvider;

  // Optimizely helper cached with SingleCheck instead of DoubleCheck. Its factory takes no module
  // instance, only the context provider.
  private Provider<OptimizelyHelper> provideOptimizelyHelperProvider;

  private Provider<NotificationHelper> provideNotificationHelperProvider;

  // Location history database; the only consumer is the order flow's location history repository,
  // so it is opened only once an order flow subcomponent asks for it.
  private Provider<LocationHistoryDatabase> providesLocationHistoryDatabaseProvider;

  // Unwrapped converter factory, so each get() builds a new converter. Its only consumer is the
  // DoubleCheck Adjust tracker, which calls it once while building the tracker.
  private TrackingManagerModule_ProvideAdjustAnalyticsConverterFactory provideAdjustAnalyticsConverterProvider;

  private Provider<AdjustTracker> provideAdjustTrackerProvider;

  private Provider<GTMContainerService> provideGtmServiceProvider;

  // Unwrapped like the Adjust converter; it is read once while the DoubleCheck Google tracker is
  // first built.
  private TrackingManagerModule_ProvideGoogleAnalyticsConverterFactory provideGoogleAnalyticsConverterProvider;

  private Provider<GoogleTracker> provideGoogleTrackerProvider;

  // Unwrapped like the other converters; it is read once while the DoubleCheck Firebase tracker is
  // first built.
  private TrackingManagerModule_ProvideFirebaseAnalyticsConverterFactory provideFirebaseAnalyticsConverterProvider;

  private Provider<FirebaseTracker> provideFirebaseTrackerProvider;

  // Unwrapped provider combining the Adjust, Google and Firebase trackers. It is consumed only by
  // the tracking manager's DoubleCheck, so in this graph it runs once.
  private TrackingManagerModule_ProvideProcessAnalyticalDataFactory provideProcessAnalyticalDataProvider;

  private Provider<FacebookTracker> provideFacebookTrackerProvider;

  // Tracking manager shared by the login, splash, address search and basket ViewModels and by most
  // injected screens.
  private Provider<TrackingManager> provideTrackingManagerProvider;

  // Request helper built from configuration and language. It backs the user info, user address,
  // personal information, restaurant list, iDEAL banks, feature URLs, loyalty points, order
  // detail, reverse geocode, legal, tipping and authentication data sources.
  private Provider<RequestHelper> provideRequestHelperProvider;

  // Favorite database, read by the order flow's favorite repository through the stored
  // favoriteModule.
  private Provider<FavoriteDatabase> providesFavoriteDatabaseProvider;

  private Provider<UserInfoRemoteDataSource> provideRemoteUserInfoDataSourceProvider;

  private Provider<UserInfoRepository> provideUserInfoRepositoryProvider;

  // GetUserInfo use case combining config, user and user info repositories; its only consumer
  // shown is the checkout ViewModel factory.
  private Provider<GetUserInfo> provideGetUserInfoProvider;

  // Application type repository that needs no other provider. Each subcomponent pairs it with the
  // country repository in its own GetApplicationType factory.
  private Provider<ApplicationTypeRepository> provideApplicationTypeRepositoryProvider;

  // Google request helper for location requests, built from the configuration. The order flow uses
  // it for the Google Places data source.
  private Provider<GoogleRequestHelper> provideLocationRequestHelperProvider;

  // User address remote data source over the shared request helper; it feeds only the user address
  // repository.
  private Provider<UserAddressRemoteDataSource> provideRemoteDataSouceProvider;

  private Provider<UserAddressRepository> provideUserAddressRepositoryProvider;

  // User location provider from the context, injected into the address search ViewModel.
  private Provider<UserLocationProvider> provideUserLocationProvider;

  // Left unwrapped, so the contact form, create account and personal information ViewModels each
  // receive a newly built data source when they are created.
  private PersonalInformationModule_ProvidePersonalInformationDataSourceFactory providePersonalInformationDataSourceProvider;

  // Unwrapped converter, so every checkout ViewModel created receives its own converter.
  private UserModule_ProvideTakeawayPayModelConverterFactory provideTakeawayPayModelConverterProvider;

  // Leanplum helper shared by the inbox repository, LoginActivity and CreateAccountActivity.
  private Provider<LeanplumHelper> provideLeanplumHelperProvider;

  // Legacy favorite repository; it is read only by MigrationFavorite, together with the new
  // favorite repository.
  private Provider<LegacyFavoriteRepository> providesLegacyFavoriteRepositoryProvider;

  // User details repository, injected only into ContactFormActivity.
  private Provider<UserDetailsRepository> provideUserDetailsRepositoryProvider;

  // Payment prefs; the feature subcomponent builds the recently used IDeal bank data source from
  // it.
  private Provider<Prefs.Payment> providePrefsPaymentProvider;

  // Each factory's create() keeps the provider references it is handed, so every provider is
  // assigned before any factory that takes it. If a field were read before its assignment, the
  // factory would hold null and fail only later, on get(). For example, the country repository
  // needs the remote data source, which needs the Fastly helper, which needs configuration and
  // server time, so those are assigned first.
  private DaggerAppComponent(Builder builder) {
    // DoubleCheck makes the provider lazy and memoizing: the module method runs on the first
    // get(), and every later get() returns that same Context, guarded by locking.
    this.provideContextProvider = DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(builder.applicationModule));
    // Reads provideContextProvider, which is assigned one line above. Moving this above that line
    // would hand the factory null.
    this.provideLanguageRepositoryProvider = DoubleCheck.provider(ConfigModule_ProvideLanguageRepositoryFactory.create(builder.configModule, this.provideContextProvider));
    this.provideTakeawayConfigurationProvider = DoubleCheck.provider(ApplicationModule_ProvideTakeawayConfigurationFactory.create(builder.applicationModule));
    this.provideServerTimeRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideServerTimeRepositoryFactory.create(builder.networkModule));
    // Needs both the configuration and the server time provider, so it comes after both.
    this.provideFastlyRequestHelperProvider = DoubleCheck.provider(NetworkModule_ProvideFastlyRequestHelperFactory.create(builder.networkModule, provideTakeawayConfigurationProvider, provideServerTimeRepositoryProvider));
    this.provideRemoteDataSourceProvider = DoubleCheck.provider(ConfigModule_ProvideRemoteDataSourceFactory.create(builder.configModule, provideFastlyRequestHelperProvider));
    // Not wrapped, so this field keeps the concrete factory type, and each get() reaches
    // StorageModule again.
    this.providesCacheDatabaseProvider = StorageModule_ProvidesCacheDatabaseFactory.create(builder.storageModule, provideContextProvider);
    // Needs the remote data source, the cache database and the configuration. All three are
    // assigned above, which the config repository below depends on.
    this.provideCountryRepositoryProvider = DoubleCheck.provider(ConfigModule_ProvideCountryRepositoryFactory.create(builder.configModule, provideRemoteDataSourceProvider, providesCacheDatabaseProvider, provideTakeawayConfigurationProvider));
    // The config repository is built only once both its language and country inputs exist. Its
    // first get() therefore loads the context, configuration, server time, Fastly helper, remote
    // source, cache database and both repositories.
    this.provideConfigRepositoryProvider = DoubleCheck.provider(ConfigModule_ProvideConfigRepositoryFactory.create(builder.configModule, provideLanguageRepositoryProvider, provideCountryRepositoryProvider));
    this.provideCoroutineContextProvider = DoubleCheck.provider(ApplicationModule_ProvideCoroutineContextProviderFactory.create(builder.applicationModule));
    this.provideUserRepositoryProvider = DoubleCheck.provider(UserModule_ProvideUserRepositoryFactory.create(builder.userModule, provideCoroutineContextProvider));
    this.provideBackupManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideBackupManagerFactory.create(builder.applicationModule, provideContextProvider));
    // Reads the config repository and the backup manager, so both are assigned above this line.
    this.provideClientIdsRepositoryProvider = DoubleCheck.provider(UserModule_ProvideClientIdsRepositoryFactory.create(builder.userModule, provideConfigRepositoryProvider, provideBackupManagerProvider));
    // SingleCheck caches the first result without locking, so concurrent first calls may run the
    // factory more than once, but later calls get the stored value.
    this.provideOptimizelyHelperProvider = SingleCheck.provider(TrackingManagerModule_ProvideOptimizelyHelperFactory.create(provideContextProvider));
    this.provideNotificationHelperProvider = DoubleCheck.provider(NotificationModule_ProvideNotificationHelperFactory.create(builder.notificationModule));
    this.providesLocationHistoryDatabaseProvider = DoubleCheck.provider(StorageModule_ProvidesLocationHistoryDatabaseFactory.create(builder.storageModule, provideContextProvider));
    // Created before the Adjust tracker factory that takes it as an argument.
    this.provideAdjustAnalyticsConverterProvider = TrackingManagerModule_ProvideAdjustAnalyticsConverterFactory.create(builder.trackingManagerModule);
    this.provideAdjustTrackerProvider = DoubleCheck.provider(TrackingManagerModule_ProvideAdjustTrackerFactory.create(builder.trackingManagerModule, provideContextProvider, provideAdjustAnalyticsConverterProvider));
    this.provideGtmServiceProvider = DoubleCheck.provider(TrackingManagerModule_ProvideGtmServiceFactory.create(builder.trackingManagerModule, provideContextProvider));
    this.provideGoogleAnalyticsConverterProvider = TrackingManagerModule_ProvideGoogleAnalyticsConverterFactory.create(builder.trackingManagerModule);
    // The Google tracker combines the context, the GTM service and its converter, and all three
    // are assigned just above.
    this.provideGoogleTrackerProvider = DoubleCheck.provider(TrackingManagerModule_ProvideGoogleTrackerFactory.create(builder.trackingManagerModule, provideContextProvider, provideGtmServiceProvider, provideGoogleAnalyticsConverterProvider));
    this.provideFirebaseAnalyticsConverterProvider = TrackingManagerModule_ProvideFirebaseAnalyticsConverterFactory.create(builder.trackingManagerModule);
    this.provideFirebaseTrackerProvider = DoubleCheck.provider(TrackingManagerModule_ProvideFirebaseTrackerFactory.create(builder.trackingManagerModule, provideContextProvider, provideFirebaseAnalyticsConverterProvider));
    // Combines the three DoubleCheck trackers above, so the trackers it receives are the shared
    // instances.
    this.provideProcessAnalyticalDataProvider = TrackingManagerModule_ProvideProcessAnalyticalDataFactory.create(builder.trackingManagerModule, provideAdjustTrackerProvider, provideGoogleTrackerProvider, provideFirebaseTrackerProvider);
    this.provideFacebookTrackerProvider = DoubleCheck.provider(TrackingManagerModule_ProvideFacebookTrackerFactory.create(builder.trackingManagerModule, provideContextProvider));
    // The first get() of the tracking manager builds Adjust, GTM, Google, Firebase and Facebook
    // trackers, the configuration, the country repository with its chain, the user repository and
    // the client ids repository. Later calls return the same manager.
    this.provideTrackingManagerProvider = DoubleCheck.provider(TrackingManagerModule_ProvideTrackingManagerFactory.create(builder.trackingManagerModule, provideProcessAnalyticalDataProvider, provideFacebookTrackerProvider, provideTakeawayConfigurationProvider, provideCountryRepositoryProvider, provideUserRepositoryProvider, provideClientIdsRepositoryProvider));
    // Built from configuration and language. The remote data sources in both subcomponents reach
    // the network through this one helper.
    this.provideRequestHelperProvider = DoubleCheck.provider(NetworkModule_ProvideRequestHelperFactory.create(builder.networkModule, provideTakeawayConfigurationProvider, provideLanguageRepositoryProvider));
    // Saved for the order flow's favorite repository factory, which reads
    // DaggerAppComponent.this.favoriteModule.
    this.favoriteModule = builder.favoriteModule;
    this.providesFavoriteDatabaseProvider = DoubleCheck.provider(StorageModule_ProvidesFavoriteDatabaseFactory.create(builder.storageModule, provideContextProvider));
    this.provideRemoteUserInfoDataSourceProvider = DoubleCheck.provider(UserModule_ProvideRemoteUserInfoDataSourceFactory.create(builder.userModule, provideRequestHelperProvider));
    this.provideUserInfoRepositoryProvider = DoubleCheck.provider(UserModule_ProvideUserInfoRepositoryFactory.create(builder.userModule, provideRemoteUserInfoDataSourceProvider));
    // Needs the config, user and user info repositories, so it comes after the user info
    // repository.
    this.provideGetUserInfoProvider = DoubleCheck.provider(UserModule_ProvideGetUserInfoFactory.create(builder.userModule, provideConfigRepositoryProvider, provideUserRepositoryProvider, provideUserInfoRepositoryProvider));
    this.provideTakeawayPayModelConverterProvider = UserModule_ProvideTakeawayPayModelConverterFactory.create(builder.userModule);
    // The unwrapped factory captures the shared request helper. Each data source it builds
    // therefore shares one helper.
    this.providePersonalInformationDataSourceProvider = PersonalInformationModule_ProvidePersonalInformationDataSourceFactory.create(builder.personalInformationModule, provideRequestHelperProvider);
    this.provideApplicationTypeRepositoryProvider = DoubleCheck.provider(ConfigModule_ProvideApplicationTypeRepositoryFactory.create(builder.configModule));
    this.provideLocationRequestHelperProvider = DoubleCheck.provider(NetworkModule_ProvideLocationRequestHelperFactory.create(builder.networkModule, provideTakeawayConfigurationProvider));
    this.provideRemoteDataSouceProvider = DoubleCheck.provider(UserModule_ProvideRemoteDataSouceFactory.create(builder.userModule, provideRequestHelperProvider));
    // Wraps the remote address source from the line above in one shared repository.
    this.provideUserAddressRepositoryProvider = DoubleCheck.provider(UserModule_ProvideUserAddressRepositoryFactory.create(builder.userModule, provideRemoteDataSouceProvider));
    this.provideUserLocationProvider = DoubleCheck.provider(UserLocationModule_ProvideUserLocationProviderFactory.create(builder.userLocationModule, provideContextProvider));
    this.provideLeanplumHelperProvider = DoubleCheck.provider(ApplicationModule_ProvideLeanplumHelperFactory.create(builder.applicationModule));
    // Uses builder.favoriteModule directly, which is the same module stored in the favoriteModule
    // field.
    this.providesLegacyFavoriteRepositoryProvider = DoubleCheck.provider(FavoriteModule_ProvidesLegacyFavoriteRepositoryFactory.create(builder.favoriteModule, provideContextProvider));
    // Stored here for later proxyProvideDataset calls. No provider in the constructor reads this
    // field; they take builder.applicationModule directly.
    this.applicationModule = builder.applicationModule;
    // Stored for the proxy converter calls made during injection.
    this.trackingManagerModule = builder.trackingManagerModule;
    this.provideUserDetailsRepositoryProvider = DoubleCheck.provider(UserModule_ProvideUserDetailsRepositoryFactory.create(builder.userModule, provideCoroutineContextProvider));
    // Stored so the feature subcomponent can build its payment data source and repository from the
    // same module as the prefs below.
    this.paymentModule = builder.paymentModule;
    // Payment prefs read from the context. The DoubleCheck means the feature subcomponents all
    // share one Prefs.Payment.
    this.providePrefsPaymentProvider = DoubleCheck.provider(PaymentModule_ProvidePrefsPaymentFactory.create(builder.paymentModule, provideContextProvider));
  }

  // Returns a new builder on each call. A component exists only after build() succeeds on that
  // builder.
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  @Override
  public OrderFlowComponent.Builder orderFlowComponentBuilder() {
    return new OrderFlowComponentBuilder();
  }

  @Override
  public FeatureComponent.Builder featureComponentBuilder() {
    return new FeatureComponentBuilder();
  }

  @Override
  public void inject(TakeawayApplication application) {
    injectTakeawayApplication(application);
  }

  // Config is fetched before the client ids repository, so the config chain is built first; the
  // later get() then returns that cached config. Each value is set through the members injector
  // for the matching field.
  private TakeawayApplication injectTakeawayApplication(TakeawayApplication instance) {
    TakeawayApplication_MembersInjector.injectConfigRepository(instance, provideConfigRepositoryProvider.get());
    TakeawayApplication_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    TakeawayApplication_MembersInjector.injectClientIdsRepository(instance, provideClientIdsRepositoryProvider.get());
    TakeawayApplication_MembersInjector.injectOptimizelyHelper(instance, provideOptimizelyHelperProvider.get());
    return instance;
  }

  // Collects modules for the component. Only the application and ApplicationModule have setters,
  // and every other module gets a default instance in build().
  private static final class Builder implements AppComponent.Builder {
    private ApplicationModule applicationModule;

    private ConfigModule configModule;

    private NetworkModule networkModule;

    private StorageModule storageModule;

    private UserModule userModule;

    private NotificationModule notificationModule;

    private TrackingManagerModule trackingManagerModule;

    private PersonalInformationModule personalInformationModule;

    private UserLocationModule userLocationModule;

    private FavoriteModule favoriteModule;

    private PaymentModule paymentModule;

    /**
     * Required by build(), which throws if it was never set.
     */
    private TakeawayApplication application;

    @Override
    public Builder application(TakeawayApplication application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public Builder applicationModule(ApplicationModule applicationModule) {
      Preconditions.checkNotNull(applicationModule);
      this.applicationModule = applicationModule;
      return this;
    }

    @Override
    public AppComponent build() {
      // ApplicationModule has no default because it is the one module here that must be supplied
      // from outside.
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      // Each missing module is replaced by one built with its no-arg constructor. Once a default
      // is assigned it stays in the builder, so a later build() on the same builder reuses it.
      if (configModule == null) {
        this.configModule = new ConfigModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      if (userModule == null) {
        this.userModule = new UserModule();
      }
      if (notificationModule == null) {
        this.notificationModule = new NotificationModule();
      }
      if (trackingManagerModule == null) {
        this.trackingManagerModule = new TrackingManagerModule();
      }
      if (personalInformationModule == null) {
        this.personalInformationModule = new PersonalInformationModule();
      }
      if (userLocationModule == null) {
        this.userLocationModule = new UserLocationModule();
      }
      if (favoriteModule == null) {
        this.favoriteModule = new FavoriteModule();
      }
      if (paymentModule == null) {
        this.paymentModule = new PaymentModule();
      }
      // Checked after the defaults are assigned, so a failure here still leaves those default
      // modules stored in the builder.
      if (application == null) {
        throw new IllegalStateException(TakeawayApplication.class.getCanonicalName() + " must be set");
      }
      // The constructor reads the modules from this builder; the builder is not kept afterward.
      return new DaggerAppComponent(this);
    }
  }

  // Inner, not static, so the subcomponent it builds can read the outer providers through
  // DaggerAppComponent.this. It has no setters, so every build() uses freshly built default
  // modules.
  private final class OrderFlowComponentBuilder implements OrderFlowComponent.Builder {
    private LocationHistoryModule locationHistoryModule;

    private RestaurantModule restaurantModule;

    private ImpressumModule impressumModule;

    private MenuModule menuModule;

    private GoogleMapsModule googleMapsModule;

    private OrderModule orderModule;

    private SidebarModule sidebarModule;

    private AppTestingModule appTestingModule;

    @Override
    public OrderFlowComponent build() {
      if (locationHistoryModule == null) {
        this.locationHistoryModule = new LocationHistoryModule();
      }
      if (restaurantModule == null) {
        this.restaurantModule = new RestaurantModule();
      }
      if (impressumModule == null) {
        this.impressumModule = new ImpressumModule();
      }
      if (menuModule == null) {
        this.menuModule = new MenuModule();
      }
      if (googleMapsModule == null) {
        this.googleMapsModule = new GoogleMapsModule();
      }
      if (orderModule == null) {
        this.orderModule = new OrderModule();
      }
      if (sidebarModule == null) {
        this.sidebarModule = new SidebarModule();
      }
      if (appTestingModule == null) {
        this.appTestingModule = new AppTestingModule();
      }
      // Each call creates a separate subcomponent whose SingleCheck providers are not shared with
      // any other subcomponent.
      return new OrderFlowComponentImpl(this);
    }
  }

  // Order flow subcomponent. It adds repositories scoped to this instance, plus unscoped ViewModel
  // factories that mix those repositories with the outer app-level providers.
  private final class OrderFlowComponentImpl implements OrderFlowComponent {
    /**
     * Location history repository over the outer location history database. The splash, restaurant
     * list and address search ViewModels share it.
     */
    private Provider<LocationHistoryRepository> provideLocationHistoryProvider;

    /**
     * Unscoped factory, so each get() builds a new SplashViewModel from the current gets of its
     * dependencies.
     */
    private SplashViewModel_Factory splashViewModelProvider;

    private RestaurantsSearchViewModel_Factory restaurantsSearchViewModelProvider;

    private Provider<RestaurantListRemoteDataSource> provideRestaurantListRemoteDataSourceProvider;

    private Provider<RestaurantListRepository> provideRestaurantListRepositoryProvider;

    /**
     * Favorite repository for this subcomponent. TakeawayActivity-based screens, the favorite
     * ViewModel, the restaurant list ViewModel and both migration objects share it.
     */
    private Provider<FavoriteRepository> providesFavoriteRepositoryProvider;

    private RestaurantListViewModel_Factory restaurantListViewModelProvider;

    private Provider<ImpressumDataSource> provideImpressumDataSourceProvider;

    private Provider<ImpressumRepository> provideImpressumRepositoryProvider;

    private Provider<GetImpressum> provideGetImpressumProvider;

    /**
     * API key string cached for this subcomponent. It is handed to the menu remote data source and
     * to the address search ViewModel.
     */
    private Provider<String> provideGoogleAPIKeyFallbackProvider;

    /**
     * Unscoped factory, but its only consumer is the SingleCheck menu repository, so one data
     * source is built per menu repository.
     */
    private MenuRemoteDataSource_Factory menuRemoteDataSourceProvider;

    private Provider<MenuRepository> provideMenuRepositoryProvider;

    private Provider<RestaurantRemoteDataSource> provideRestaurantRemoteDataSourceProvider;

    private Provider<RestaurantRepository> provideRestaurantRepositoryProvider;

    private Provider<GetMenuAndRestaurant> provideGetMenuAndRestaurantProvider;

    private MenuViewModel_Factory menuViewModelProvider;

    private RestaurantInfoViewModel_Factory restaurantInfoViewModelProvider;

    private Provider<AdditivesAllergensRepository> provideFoodInformationRepositoryProvider;

    private Provider<GetAdditivesAllergens> provideGetFoodInformationProvider;

    private AdditivesAllergensViewModel_Factory additivesAllergensViewModelProvider;

    private MenucardSearchViewModel_Factory menucardSearchViewModelProvider;

    private RestaurantViewModel_Factory restaurantViewModelProvider;

    private CheckoutViewModel_Factory checkoutViewModelProvider;

    private Provider<IdealBanksRemoteDataSource> provideIdealBanksRemoteDataSourceProvider;

    private Provider<IdealBanksRepository> provideIdealBanksRepositoryProvider;

    private GetApplicationType_Factory getApplicationTypeProvider;

    private ContactFormViewModel_Factory contactFormViewModelProvider;

    private Provider<FeatureUrlsDataSource> provideFeatureUrlsRemoteDataSouceProvider;

    private Provider<FeatureUrlsRepository> provideFeatureUrlsRepositoryProvider;

    private Provider<LoyaltyPointsRemoteDataSource> provideLoyaltyPointsRemoteDataSouceProvider;

    private Provider<LoyaltyPointsRepository> provideLoyaltyPointsRepositoryProvider;

    private SidebarViewModel_Factory sidebarViewModelProvider;

    private Provider<OrderDetailsRemoteDataSource> provideOrderDetailRemoteDataSourceProvider;

    private Provider<OrderDetailsLocalDataSource> provideOrderDetailLocalDataSourceProvider;

    private Provider<OrderDetailsRepository> provideOrderDetailsRepositoryProvider;

    private GetTippingAvailability_Factory getTippingAvailabilityProvider;

    private SuccessPageViewModel_Factory successPageViewModelProvider;

    private Provider<GooglePlacesDataSource> provideGooglePlacesDataSourceProvider;

    private Provider<GoogleAutocompleteRepository> provideGoogleAutocompleteRepositoryProvider;

    private Provider<GoogleDetailsRepository> provideGoogleDetailsRepositoryProvider;

    private Provider<GeocodeRepository> provideGeocodeRepositoryProvider;

    private Provider<ReverseGeocodeDataSource> provideReverseGeocodeDatasourceProvider;

    private Provider<ReverseGeocodeRepository> provideReverseGeocodeRepositoryProvider;

    private AddressSearchViewModel_Factory addressSearchViewModelProvider;

    private BasketViewModel_Factory basketViewModelProvider;

    private CreateAccountViewModel_Factory createAccountViewModelProvider;

    private FavoriteViewModel_Factory favoriteViewModelProvider;

    private TakeawayInboxDataSource_Factory takeawayInboxDataSourceProvider;

    private InboxRepository_Factory inboxRepositoryProvider;

    /**
     * Holds the IInboxRepository built from inboxRepositoryProvider and cached with SingleCheck.
     * The five inbox use cases, TakeawayActivity-based screens and AccengageHelper all receive
     * this one instance.
     */
    private Provider<IInboxRepository> provideOrderHistoryRepositoryProvider;

    private GetInboxMessages_Factory getInboxMessagesProvider;

    private MarkMessageRead_Factory markMessageReadProvider;

    private DeleteMessage_Factory deleteMessageProvider;

    private DeleteAllMessages_Factory deleteAllMessagesProvider;

    private MarkAllMessagesRead_Factory markAllMessagesReadProvider;

    private InboxViewModel_Factory inboxViewModelProvider;

    /**
     * Idling resource from the testing module, cached for this subcomponent and injected into
     * RestaurantListActivity.
     */
    private Provider<LockableIdlingResource> provideRestaurantListResourceProvider;

    /**
     * All wiring happens in initialize, so the providers are ready before any inject call on this
     * instance.
     */
    private OrderFlowComponentImpl(OrderFlowComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Builds a new MigrationFavorite on each call. The coroutine context and legacy repository
     * come from the outer component, and the favorite repository is this subcomponent's cached
     * one.
     */
    private MigrationFavorite getMigrationFavorite() {
      return new MigrationFavorite(DaggerAppComponent.this.provideCoroutineContextProvider.get(), providesFavoriteRepositoryProvider.get(), DaggerAppComponent.this.providesLegacyFavoriteRepositoryProvider.get());
    }

    /**
     * Builds a new instance on each call. Splash and RestaurantListActivity each receive their
     * own, but both wrap the same favorite repository.
     */
    private MigrationFavoriteDeliveryArea getMigrationFavoriteDeliveryArea() {
      return new MigrationFavoriteDeliveryArea(providesFavoriteRepositoryProvider.get());
    }

    /**
     * Builds a new map of 17 ViewModel classes to providers on each call; 17 is also the capacity
     * passed to newMapBuilder. The providers in the map are the fields set in initialize, so every
     * map shares the same factories.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel() {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(17).put(SplashViewModel.class, (Provider) splashViewModelProvider).put(RestaurantsSearchViewModel.class, (Provider) restaurantsSearchViewModelProvider).put(RestaurantListViewModel.class, (Provider) restaurantListViewModelProvider).put(MenuViewModel.class, (Provider) menuViewModelProvider).put(RestaurantInfoViewModel.class, (Provider) restaurantInfoViewModelProvider).put(AdditivesAllergensViewModel.class, (Provider) additivesAllergensViewModelProvider).put(MenucardSearchViewModel.class, (Provider) menucardSearchViewModelProvider).put(RestaurantViewModel.class, (Provider) restaurantViewModelProvider).put(CheckoutViewModel.class, (Provider) checkoutViewModelProvider).put(ContactFormViewModel.class, (Provider) contactFormViewModelProvider).put(SidebarViewModel.class, (Provider) sidebarViewModelProvider).put(SuccessPageViewModel.class, (Provider) successPageViewModelProvider).put(AddressSearchViewModel.class, (Provider) addressSearchViewModelProvider).put(BasketViewModel.class, (Provider) basketViewModelProvider).put(CreateAccountViewModel.class, (Provider) createAccountViewModelProvider).put(FavoriteViewModel.class, (Provider) favoriteViewModelProvider).put(InboxViewModel.class, (Provider) inboxViewModelProvider).build();
    }

    /**
     * Creates a new ViewModelInjectionFactory per injection. Only its map is new; the providers
     * behind it are shared.
     */
    private ViewModelInjectionFactory getViewModelInjectionFactory() {
      return new ViewModelInjectionFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    /**
     * Order follows dependencies: each SingleCheck or factory is created after the providers it
     * receives, or it would capture null. For example, the favorite repository is created before
     * the restaurant list ViewModel factory that takes it.
     */
    private void initialize(final OrderFlowComponentBuilder builder) {
      // SingleCheck ties the location history repository to this subcomponent, while the database
      // below it is the outer DoubleCheck instance.
      this.provideLocationHistoryProvider = SingleCheck.provider(LocationHistoryModule_ProvideLocationHistoryFactory.create(builder.locationHistoryModule, DaggerAppComponent.this.providesLocationHistoryDatabaseProvider));
      // The splash ViewModel receives this subcomponent's location history plus the outer config,
      // coroutine, tracking, client ids and user providers.
      this.splashViewModelProvider = SplashViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, provideLocationHistoryProvider, DaggerAppComponent.this.provideCoroutineContextProvider, DaggerAppComponent.this.provideTrackingManagerProvider, DaggerAppComponent.this.provideClientIdsRepositoryProvider, DaggerAppComponent.this.provideUserRepositoryProvider);
      this.restaurantsSearchViewModelProvider = RestaurantsSearchViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, DaggerAppComponent.this.provideCoroutineContextProvider);
      this.provideRestaurantListRemoteDataSourceProvider = SingleCheck.provider(RestaurantModule_ProvideRestaurantListRemoteDataSourceFactory.create(builder.restaurantModule, DaggerAppComponent.this.provideRequestHelperProvider));
      // The repository caches one remote data source created one line above.
      this.provideRestaurantListRepositoryProvider = SingleCheck.provider(RestaurantModule_ProvideRestaurantListRepositoryFactory.create(builder.restaurantModule, provideRestaurantListRemoteDataSourceProvider));
      // Uses the outer favoriteModule field, since FavoriteModule is configured on the app
      // builder, not on this subcomponent's builder.
      this.providesFavoriteRepositoryProvider = SingleCheck.provider(FavoriteModule_ProvidesFavoriteRepositoryFactory.create(DaggerAppComponent.this.favoriteModule, DaggerAppComponent.this.providesFavoriteDatabaseProvider));
      this.restaurantListViewModelProvider = RestaurantListViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, provideRestaurantListRepositoryProvider, provideLocationHistoryProvider, providesFavoriteRepositoryProvider, DaggerAppComponent.this.provideCoroutineContextProvider);
      this.provideImpressumDataSourceProvider = SingleCheck.provider(ImpressumModule_ProvideImpressumDataSourceFactory.create(builder.impressumModule, DaggerAppComponent.this.provideFastlyRequestHelperProvider));
      // The impressum repository reads the outer cache database factory and the impressum data
      // source from the line above.
      this.provideImpressumRepositoryProvider = SingleCheck.provider(ImpressumModule_ProvideImpressumRepositoryFactory.create(builder.impressumModule, DaggerAppComponent.this.providesCacheDatabaseProvider, provideImpressumDataSourceProvider));
      // GetImpressum is shared by the menu and restaurant info ViewModels.
      this.provideGetImpressumProvider = SingleCheck.provider(MenuModule_ProvideGetImpressumFactory.create(builder.menuModule, provideImpressumRepositoryProvider));
      this.provideGoogleAPIKeyFallbackProvider = SingleCheck.provider(GoogleMapsModule_ProvideGoogleAPIKeyFallbackFactory.create(builder.googleMapsModule, DaggerAppComponent.this.provideContextProvider));
      // Converter factories are created inline and stay unscoped, so every data source built gets
      // new converters.
      this.menuRemoteDataSourceProvider = MenuRemoteDataSource_Factory.create(DaggerAppComponent.this.provideFastlyRequestHelperProvider, provideGoogleAPIKeyFallbackProvider, RestaurantDataCheckoutLegacyConverter_Factory.create(), MenuLegacyConverter_Factory.create());
      // Menu repository over the outer cache database and the menu data source. The restaurant,
      // checkout, basket, success and sidebar code share this one instance.
      this.provideMenuRepositoryProvider = SingleCheck.provider(MenuModule_ProvideMenuRepositoryFactory.create(builder.menuModule, DaggerAppComponent.this.providesCacheDatabaseProvider, menuRemoteDataSourceProvider));
      this.provideRestaurantRemoteDataSourceProvider = SingleCheck.provider(RestaurantModule_ProvideRestaurantRemoteDataSourceFactory.create(builder.restaurantModule, DaggerAppComponent.this.provideFastlyRequestHelperProvider));
      // The restaurant repository is scoped to this subcomponent. FeatureComponentImpl builds a
      // separate one from its own RestaurantModule.
      this.provideRestaurantRepositoryProvider = SingleCheck.provider(RestaurantModule_ProvideRestaurantRepositoryFactory.create(builder.restaurantModule, DaggerAppComponent.this.providesCacheDatabaseProvider, provideRestaurantRemoteDataSourceProvider));
      // Combines the menu and restaurant repositories with the outer config and server time
      // providers into one use case, which the menu ViewModel consumes.
      this.provideGetMenuAndRestaurantProvider = SingleCheck.provider(MenuModule_ProvideGetMenuAndRestaurantFactory.create(builder.menuModule, provideMenuRepositoryProvider, provideRestaurantRepositoryProvider, DaggerAppComponent.this.provideConfigRepositoryProvider, DaggerAppComponent.this.provideServerTimeRepositoryProvider));
      // Menu ViewModel inputs are config, impressum, the menu-and-restaurant use case, the
      // restaurant repository, server time and coroutines.
      this.menuViewModelProvider = MenuViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, provideGetImpressumProvider, provideGetMenuAndRestaurantProvider, provideRestaurantRepositoryProvider, DaggerAppComponent.this.provideServerTimeRepositoryProvider, DaggerAppComponent.this.provideCoroutineContextProvider);
      this.restaurantInfoViewModelProvider = RestaurantInfoViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, DaggerAppComponent.this.provideCoroutineContextProvider, provideGetImpressumProvider);
      // Food information repository reads the cache database and the Fastly helper directly,
      // without a separate data source provider.
      this.provideFoodInformationRepositoryProvider = SingleCheck.provider(MenuModule_ProvideFoodInformationRepositoryFactory.create(builder.menuModule, DaggerAppComponent.this.providesCacheDatabaseProvider, DaggerAppComponent.this.provideFastlyRequestHelperProvider));
      this.provideGetFoodInformationProvider = SingleCheck.provider(MenuModule_ProvideGetFoodInformationFactory.create(builder.menuModule, provideFoodInformationRepositoryProvider));
      this.additivesAllergensViewModelProvider = AdditivesAllergensViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, DaggerAppComponent.this.provideCoroutineContextProvider, provideGetFoodInformationProvider);
      this.menucardSearchViewModelProvider = MenucardSearchViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, DaggerAppComponent.this.provideCoroutineContextProvider);
      // Restaurant ViewModel reads the restaurant and menu repositories, both cached for this
      // subcomponent.
      this.restaurantViewModelProvider = RestaurantViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, provideRestaurantRepositoryProvider, provideMenuRepositoryProvider, DaggerAppComponent.this.provideCoroutineContextProvider);
      this.provideIdealBanksRemoteDataSourceProvider = SingleCheck.provider(OrderModule_ProvideIdealBanksRemoteDataSourceFactory.create(builder.orderModule, DaggerAppComponent.this.provideRequestHelperProvider));
      this.provideIdealBanksRepositoryProvider = SingleCheck.provider(OrderModule_ProvideIdealBanksRepositoryFactory.create(builder.orderModule, provideIdealBanksRemoteDataSourceProvider));
      // Checkout takes eight inputs. Among them, GetUserInfo and the unwrapped pay model converter
      // come from the outer component, and the iDEAL banks repository is local.
      this.checkoutViewModelProvider = CheckoutViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, provideMenuRepositoryProvider, DaggerAppComponent.this.provideGetUserInfoProvider, provideRestaurantRepositoryProvider, provideIdealBanksRepositoryProvider, DaggerAppComponent.this.provideServerTimeRepositoryProvider, DaggerAppComponent.this.provideCoroutineContextProvider, DaggerAppComponent.this.provideTakeawayPayModelConverterProvider);
      // A GetApplicationType factory for this subcomponent, built from the outer country and
      // application type repositories with an unscoped mapper.
      this.getApplicationTypeProvider = GetApplicationType_Factory.create(DaggerAppComponent.this.provideCountryRepositoryProvider, DaggerAppComponent.this.provideApplicationTypeRepositoryProvider, ApplicationTypeMapper_Factory.create());
      // Contact form ViewModel receives a new personal information data source each time, because
      // that outer provider is unwrapped.
      this.contactFormViewModelProvider = ContactFormViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, DaggerAppComponent.this.providePersonalInformationDataSourceProvider, DaggerAppComponent.this.provideCoroutineContextProvider, getApplicationTypeProvider);
      this.provideFeatureUrlsRemoteDataSouceProvider = SingleCheck.provider(SidebarModule_ProvideFeatureUrlsRemoteDataSouceFactory.create(builder.sidebarModule, DaggerAppComponent.this.provideRequestHelperProvider));
      this.provideFeatureUrlsRepositoryProvider = SingleCheck.provider(SidebarModule_ProvideFeatureUrlsRepositoryFactory.create(builder.sidebarModule, provideFeatureUrlsRemoteDataSouceProvider));
      this.provideLoyaltyPointsRemoteDataSouceProvider = SingleCheck.provider(SidebarModule_ProvideLoyaltyPointsRemoteDataSouceFactory.create(builder.sidebarModule, DaggerAppComponent.this.provideRequestHelperProvider));
      this.provideLoyaltyPointsRepositoryProvider = SingleCheck.provider(SidebarModule_ProvideLoyaltyPointsRepositoryFactory.create(builder.sidebarModule, provideLoyaltyPointsRemoteDataSouceProvider));
      // Sidebar ViewModel uses the local feature URL and loyalty points repositories plus the
      // outer config, language, user and coroutine providers.
      this.sidebarViewModelProvider = SidebarViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, provideFeatureUrlsRepositoryProvider, DaggerAppComponent.this.provideLanguageRepositoryProvider, provideLoyaltyPointsRepositoryProvider, DaggerAppComponent.this.provideUserRepositoryProvider, DaggerAppComponent.this.provideCoroutineContextProvider);
      this.provideOrderDetailRemoteDataSourceProvider = SingleCheck.provider(OrderModule_ProvideOrderDetailRemoteDataSourceFactory.create(builder.orderModule, DaggerAppComponent.this.provideRequestHelperProvider));
      this.provideOrderDetailLocalDataSourceProvider = SingleCheck.provider(OrderModule_ProvideOrderDetailLocalDataSourceFactory.create(builder.orderModule));
      // Order details repository built from remote and local sources in OrderModule.
      // FeatureComponentImpl has its own from OrderHistoryModule.
      this.provideOrderDetailsRepositoryProvider = SingleCheck.provider(OrderModule_ProvideOrderDetailsRepositoryFactory.create(builder.orderModule, provideOrderDetailRemoteDataSourceProvider, provideOrderDetailLocalDataSourceProvider));
      // Tipping availability use case, unscoped. Tipping_Factory.create() is passed as an unscoped
      // provider.
      this.getTippingAvailabilityProvider = GetTippingAvailability_Factory.create(provideOrderDetailsRepositoryProvider, DaggerAppComponent.this.provideConfigRepositoryProvider, DaggerAppComponent.this.provideClientIdsRepositoryProvider, DaggerAppComponent.this.provideUserRepositoryProvider, provideRestaurantRepositoryProvider, Tipping_Factory.create());
      // Success page ViewModel reads loyalty points, the menu repository and the tipping
      // availability factory above.
      this.successPageViewModelProvider = SuccessPageViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, provideLoyaltyPointsRepositoryProvider, provideMenuRepositoryProvider, getTippingAvailabilityProvider, DaggerAppComponent.this.provideCoroutineContextProvider);
      this.provideGooglePlacesDataSourceProvider = SingleCheck.provider(GoogleMapsModule_ProvideGooglePlacesDataSourceFactory.create(builder.googleMapsModule, DaggerAppComponent.this.provideLocationRequestHelperProvider));
      this.provideGoogleAutocompleteRepositoryProvider = SingleCheck.provider(GoogleMapsModule_ProvideGoogleAutocompleteRepositoryFactory.create(builder.googleMapsModule, provideGooglePlacesDataSourceProvider));
      this.provideGoogleDetailsRepositoryProvider = SingleCheck.provider(GoogleMapsModule_ProvideGoogleDetailsRepositoryFactory.create(builder.googleMapsModule, provideGooglePlacesDataSourceProvider));
      // Autocomplete, details and geocode repositories all share one cached Google Places data
      // source.
      this.provideGeocodeRepositoryProvider = SingleCheck.provider(GoogleMapsModule_ProvideGeocodeRepositoryFactory.create(builder.googleMapsModule, provideGooglePlacesDataSourceProvider));
      this.provideReverseGeocodeDatasourceProvider = SingleCheck.provider(GoogleMapsModule_ProvideReverseGeocodeDatasourceFactory.create(builder.googleMapsModule, DaggerAppComponent.this.provideRequestHelperProvider));
      // Reverse geocode combines the Places data source with a reverse geocode data source that
      // uses the shared request helper instead of the Google helper.
      this.provideReverseGeocodeRepositoryProvider = SingleCheck.provider(GoogleMapsModule_ProvideReverseGeocodeRepositoryFactory.create(builder.googleMapsModule, provideGooglePlacesDataSourceProvider, provideReverseGeocodeDatasourceProvider));
      // Address search takes 13 inputs, including the Google repositories above, the outer user
      // address and user location providers, and the API key fallback string.
      this.addressSearchViewModelProvider = AddressSearchViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, provideLocationHistoryProvider, provideGoogleAutocompleteRepositoryProvider, provideGoogleDetailsRepositoryProvider, provideGeocodeRepositoryProvider, DaggerAppComponent.this.provideUserAddressRepositoryProvider, DaggerAppComponent.this.provideUserLocationProvider, provideReverseGeocodeRepositoryProvider, DaggerAppComponent.this.provideUserRepositoryProvider, provideGoogleAPIKeyFallbackProvider, DaggerAppComponent.this.provideCoroutineContextProvider, DaggerAppComponent.this.provideTrackingManagerProvider, DaggerAppComponent.this.provideClientIdsRepositoryProvider);
      // Basket reads the restaurant list repository, not the restaurant repository, along with the
      // menu repository and the outer server time and tracking manager.
      this.basketViewModelProvider = BasketViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, provideMenuRepositoryProvider, provideRestaurantListRepositoryProvider, DaggerAppComponent.this.provideServerTimeRepositoryProvider, DaggerAppComponent.this.provideCoroutineContextProvider, DaggerAppComponent.this.provideTrackingManagerProvider);
      this.createAccountViewModelProvider = CreateAccountViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, DaggerAppComponent.this.provideCoroutineContextProvider, DaggerAppComponent.this.providePersonalInformationDataSourceProvider);
      this.favoriteViewModelProvider = FavoriteViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, DaggerAppComponent.this.provideCoroutineContextProvider, providesFavoriteRepositoryProvider);
      // Unscoped data source over the context. It is read only by the inbox repository factory.
      this.takeawayInboxDataSourceProvider = TakeawayInboxDataSource_Factory.create(DaggerAppComponent.this.provideContextProvider);
      this.inboxRepositoryProvider = InboxRepository_Factory.create((Provider) takeawayInboxDataSourceProvider, DaggerAppComponent.this.provideLeanplumHelperProvider);
      // Raw cast widens the concrete inbox repository factory to Provider<IInboxRepository>.
      // SingleCheck then caches one repository, so the use cases below all share it.
      this.provideOrderHistoryRepositoryProvider = SingleCheck.provider((Provider) inboxRepositoryProvider);
      // These five use cases are unscoped, but all of them wrap the single cached inbox
      // repository.
      this.getInboxMessagesProvider = GetInboxMessages_Factory.create(provideOrderHistoryRepositoryProvider);
      this.markMessageReadProvider = MarkMessageRead_Factory.create(provideOrderHistoryRepositoryProvider);
      this.deleteMessageProvider = DeleteMessage_Factory.create(provideOrderHistoryRepositoryProvider);
      this.deleteAllMessagesProvider = DeleteAllMessages_Factory.create(provideOrderHistoryRepositoryProvider);
      this.markAllMessagesReadProvider = MarkAllMessagesRead_Factory.create(provideOrderHistoryRepositoryProvider);
      // Inbox ViewModel combines the five inbox use cases with an unscoped InboxHelper factory.
      this.inboxViewModelProvider = InboxViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, DaggerAppComponent.this.provideCoroutineContextProvider, getInboxMessagesProvider, markMessageReadProvider, deleteMessageProvider, deleteAllMessagesProvider, markAllMessagesReadProvider, InboxHelper_Factory.create());
      // Created last and from the testing module only. Nothing above depends on it.
      this.provideRestaurantListResourceProvider = SingleCheck.provider(AppTestingModule_ProvideRestaurantListResourceFactory.create(builder.appTestingModule));
    }

    @Override
    public void inject(BasketActivity basketActivity) {
      injectBasketActivity(basketActivity);
    }

    @Override
    public void inject(NoteActivity noteActivity) {
      injectNoteActivity(noteActivity);
    }

    @Override
    public void inject(SwitchOrderModeActivity switchOrderModeActivity) {
      injectSwitchOrderModeActivity(switchOrderModeActivity);
    }

    @Override
    public void inject(MenuViewModel menuViewModel) {
    }

    @Override
    public void inject(Splash splash) {
      injectSplash(splash);
    }

    @Override
    public void inject(MenuCardActivity menuCardActivity) {
      injectMenuCardActivity(menuCardActivity);
    }

    @Override
    public void inject(RestaurantListActivity restaurantListActivity) {
      injectRestaurantListActivity(restaurantListActivity);
    }

    @Override
    public void inject(ContactFormActivity contactFormActivity) {
      injectContactFormActivity(contactFormActivity);
    }

    @Override
    public void inject(RestaurantListContent restaurantListContent) {
      injectRestaurantListContent(restaurantListContent);
    }

    @Override
    public void inject(MenuCardContent menuCardContent) {
      injectMenuCardContent(menuCardContent);
    }

    @Override
    public void inject(AdditivesAllergensFragmentImpl additivesAllergensFragmentImpl) {
      injectAdditivesAllergensFragmentImpl(additivesAllergensFragmentImpl);
    }

    @Override
    public void inject(RestaurantInfoFragment restaurantInfoFragment) {
      injectRestaurantInfoFragment(restaurantInfoFragment);
    }

    @Override
    public void inject(RestaurantDiscountsFragment restaurantDiscountsFragment) {
    }

    @Override
    public void inject(RestaurantReviewsFragment restaurantReviewsFragment) {
      injectRestaurantReviewsFragment(restaurantReviewsFragment);
    }

    @Override
    public void inject(MenucardSearchFragment menucardSearchFragment) {
      injectMenucardSearchFragment(menucardSearchFragment);
    }

    @Override
    public void inject(AddressSearchFragment addressSearchFragment) {
      injectAddressSearchFragment(addressSearchFragment);
    }

    @Override
    public void inject(ContactFormContent contactFormContent) {
      injectContactFormContent(contactFormContent);
    }

    @Override
    public void inject(RestaurantFilterFragment restaurantFilterFragment) {
      injectRestaurantFilterFragment(restaurantFilterFragment);
    }

    @Override
    public void inject(RestaurantBottomSheetFragment restaurantBottomSheetFragment) {
      injectRestaurantBottomSheetFragment(restaurantBottomSheetFragment);
    }

    @Override
    public void inject(RestaurantListSearchFragment restaurantListSearchFragment) {
      injectRestaurantListSearchFragment(restaurantListSearchFragment);
    }

    @Override
    public void inject(CuisinePopupListFragment cuisinePopupListFragment) {
      injectCuisinePopupListFragment(cuisinePopupListFragment);
    }

    @Override
    public void inject(SuccessActivity successActivity) {
      injectSuccessActivity(successActivity);
    }

    @Override
    public void inject(RedesignedSidebar redesignedSidebar) {
      injectRedesignedSidebar(redesignedSidebar);
    }

    @Override
    public void inject(YoutubePlayerActivity youtubePlayerActivity) {
      injectYoutubePlayerActivity(youtubePlayerActivity);
    }

    @Override
    public void inject(AccengageHelper accengageHelper) {
      injectAccengageHelper(accengageHelper);
    }

    @Override
    public void inject(FavoriteActivity favoriteActivity) {
      injectFavoriteActivity(favoriteActivity);
    }

    @Override
    public void inject(LoginActivity loginActivity) {
      injectLoginActivity(loginActivity);
    }

    @Override
    public void inject(VerifyAccountActivity verifyAccountActivity) {
      injectVerifyAccountActivity(verifyAccountActivity);
    }

    @Override
    public void inject(ReservePaymentActivity reservePaymentActivity) {
      injectReservePaymentActivity(reservePaymentActivity);
    }

    @Override
    public void inject(FinishPaymentActivity finishPaymentActivity) {
      injectFinishPaymentActivity(finishPaymentActivity);
    }

    @Override
    public void inject(InboxMessageDetailFragment inboxMessageDetailFragment) {
      injectInboxMessageDetailFragment(inboxMessageDetailFragment);
    }

    @Override
    public void inject(InboxMessageListFragment inboxMessageListFragment) {
      injectInboxMessageListFragment(inboxMessageListFragment);
    }

    @Override
    public void inject(PasswordDialog passwordDialog) {
      injectPasswordDialog(passwordDialog);
    }

    @Override
    public void inject(FinishPaymentDialog finishPaymentDialog) {
      injectFinishPaymentDialog(finishPaymentDialog);
    }

    @Override
    public void inject(CountrySelectDialog countrySelectDialog) {
      injectCountrySelectDialog(countrySelectDialog);
    }

    @Override
    public void inject(LoyaltyShopWebViewDialog loyaltyShopWebViewDialog) {
      injectLoyaltyShopWebViewDialog(loyaltyShopWebViewDialog);
    }

    @Override
    public void inject(LegacyTools legacyTools) {
      injectLegacyTools(legacyTools);
    }

    @Override
    public void inject(XMLRequestHelper xmlRequestHelper) {
      injectXMLRequestHelper(xmlRequestHelper);
    }

    @Override
    public void inject(ForgotPasswordActivity forgotPasswordActivity) {
      injectForgotPasswordActivity(forgotPasswordActivity);
    }

    @Override
    public void inject(CreateAccountActivity createAccountActivity) {
      injectCreateAccountActivity(createAccountActivity);
    }

    /**
     * BaseActivity fields are set first, then BasketActivity's own fields. The tracking manager
     * comes from the outer DoubleCheck, so every basket screen gets the same one.
     */
    private BasketActivity injectBasketActivity(BasketActivity instance) {
      BaseActivity_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      BaseActivity_MembersInjector.injectUserRepository(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      BaseActivity_MembersInjector.injectClientIdsRepository(instance, DaggerAppComponent.this.provideClientIdsRepositoryProvider.get());
      BaseActivity_MembersInjector.injectNotificationHelper(instance, DaggerAppComponent.this.provideNotificationHelperProvider.get());
      // Each injection gets its own factory object over the shared 17-entry map of providers.
      BasketActivity_MembersInjector.injectFactory(instance, getViewModelInjectionFactory());
      BasketActivity_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      return instance;
    }

    /**
     * Only the four BaseActivity fields are set. No ViewModel factory is injected.
     */
    private NoteActivity injectNoteActivity(NoteActivity instance) {
      BaseActivity_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      BaseActivity_MembersInjector.injectUserRepository(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      BaseActivity_MembersInjector.injectClientIdsRepository(instance, DaggerAppComponent.this.provideClientIdsRepositoryProvider.get());
      BaseActivity_MembersInjector.injectNotificationHelper(instance, DaggerAppComponent.this.provideNotificationHelperProvider.get());
      return instance;
    }

    private SwitchOrderModeActivity injectSwitchOrderModeActivity(SwitchOrderModeActivity instance) {
      BaseActivity_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      BaseActivity_MembersInjector.injectUserRepository(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      BaseActivity_MembersInjector.injectClientIdsRepository(instance, DaggerAppComponent.this.provideClientIdsRepositoryProvider.get());
      BaseActivity_MembersInjector.injectNotificationHelper(instance, DaggerAppComponent.this.provideNotificationHelperProvider.get());
      return instance;
    }

    /**
     * Splash gets newly built migration objects each injection. They share this subcomponent's
     * favorite repository and the outer legacy repository.
     */
    private Splash injectSplash(Splash instance) {
      BaseActivity_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      BaseActivity_MembersInjector.injectUserRepository(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      BaseActivity_MembersInjector.injectClientIdsRepository(instance, DaggerAppComponent.this.provideClientIdsRepositoryProvider.get());
      BaseActivity_MembersInjector.injectNotificationHelper(instance, DaggerAppComponent.this.provideNotificationHelperProvider.get());
      Splash_MembersInjector.injectFactory(instance, getViewModelInjectionFactory());
      Splash_MembersInjector.injectMigrationFavorite(instance, getMigrationFavorite());
      Splash_MembersInjector.injectMigrationFavoriteDeliveryArea(instance, getMigrationFavoriteDeliveryArea());
      return instance;
    }

    /**
     * Sets fields in three layers: BaseActivity, then TakeawayActivity, then MenuCardActivity. The
     * user repository is passed to both injectUserRepository and injectUserRepositoryRef, and the
     * two receive the same instance.
     */
    private MenuCardActivity injectMenuCardActivity(MenuCardActivity instance) {
      BaseActivity_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      BaseActivity_MembersInjector.injectUserRepository(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      BaseActivity_MembersInjector.injectClientIdsRepository(instance, DaggerAppComponent.this.provideClientIdsRepositoryProvider.get());
      BaseActivity_MembersInjector.injectNotificationHelper(instance, DaggerAppComponent.this.provideNotificationHelperProvider.get());
      TakeawayActivity_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      TakeawayActivity_MembersInjector.injectUserRepositoryRef(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      TakeawayActivity_MembersInjector.injectFavoriteRepository(instance, providesFavoriteRepositoryProvider.get());
      TakeawayActivity_MembersInjector.injectInboxRepository(instance, provideOrderHistoryRepositoryProvider.get());
      // A new mapper instance per injection, created directly rather than through a provider.
      TakeawayActivity_MembersInjector.injectLoginTypeMapper(instance, new AnalyticsLoginTypeMapper());
      MenuCardActivity_MembersInjector.injectFactory(instance, getViewModelInjectionFactory());
      MenuCardActivity_MembersInjector.injectServerTimeRepository(instance, DaggerAppComponent.this.provideServerTimeRepositoryProvider.get());
      MenuCardActivity_MembersInjector.injectRestaurantListRepository(instance, provideRestaurantListRepositoryProvider.get());
      return instance;
    }

    /**
     * The config repository is set both through BaseActivity and through
     * injectConfigRepositoryRef. Because the provider is DoubleCheck-wrapped, both fields hold the
     * same object.
     */
    private RestaurantListActivity injectRestaurantListActivity(RestaurantListActivity instance) {
      BaseActivity_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      BaseActivity_MembersInjector.injectUserRepository(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      BaseActivity_MembersInjector.injectClientIdsRepository(instance, DaggerAppComponent.this.provideClientIdsRepositoryProvider.get());
      BaseActivity_MembersInjector.injectNotificationHelper(instance, DaggerAppComponent.this.provideNotificationHelperProvider.get());
      TakeawayActivity_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      TakeawayActivity_MembersInjector.injectUserRepositoryRef(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      TakeawayActivity_MembersInjector.injectFavoriteRepository(instance, providesFavoriteRepositoryProvider.get());
      TakeawayActivity_MembersInjector.injectInboxRepository(instance, provideOrderHistoryRepositoryProvider.get());
      TakeawayActivity_MembersInjector.injectLoginTypeMapper(instance, new AnalyticsLoginTypeMapper());
      RestaurantListActivity_MembersInjector.injectFactory(instance, getViewModelInjectionFactory());
      RestaurantListActivity_MembersInjector.injectConfigRepositoryRef(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      RestaurantListActivity_MembersInjector.injectServerTimeRepository(instance, DaggerAppComponent.this.provideServerTimeRepositoryProvider.get());
      RestaurantListActivity_MembersInjector.injectMigrationFavoriteDeliveryArea(instance, getMigrationFavoriteDeliveryArea());
      // This idling resource is cached per subcomponent, so every RestaurantListActivity injected
      // by one subcomponent shares it.
      RestaurantListActivity_MembersInjector.injectRestartIdlingResource(instance, provideRestaurantListResourceProvider.get());
      return instance;
    }

    /**
     * The tracking manager and the client ids repository are each injected twice, once through a
     * shared base injector and once through ContactFormActivity's own. Both times the value is the
     * same DoubleCheck instance.
     */
    private ContactFormActivity injectContactFormActivity(ContactFormActivity instance) {
      BaseActivity_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      BaseActivity_MembersInjector.injectUserRepository(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      BaseActivity_MembersInjector.injectClientIdsRepository(instance, DaggerAppComponent.this.provideClientIdsRepositoryProvider.get());
      BaseActivity_MembersInjector.injectNotificationHelper(instance, DaggerAppComponent.this.provideNotificationHelperProvider.get());
      TakeawayActivity_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      TakeawayActivity_MembersInjector.injectUserRepositoryRef(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      TakeawayActivity_MembersInjector.injectFavoriteRepository(instance, providesFavoriteRepositoryProvider.get());
      TakeawayActivity_MembersInjector.injectInboxRepository(instance, provideOrderHistoryRepositoryProvider.get());
      TakeawayActivity_MembersInjector.injectLoginTypeMapper(instance, new AnalyticsLoginTypeMapper());
      ContactFormActivity_MembersInjector.injectFactory(instance, getViewModelInjectionFactory());
      ContactFormActivity_MembersInjector.injectServerTimeRepository(instance, DaggerAppComponent.this.provideServerTimeRepositoryProvider.get());
      ContactFormActivity_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      ContactFormActivity_MembersInjector.injectLanguageRepository(instance, DaggerAppComponent.this.provideLanguageRepositoryProvider.get());
      ContactFormActivity_MembersInjector.injectUserDetailsRepository(instance, DaggerAppComponent.this.provideUserDetailsRepositoryProvider.get());
      ContactFormActivity_MembersInjector.injectClientIdsRepositoryRef(instance, DaggerAppComponent.this.provideClientIdsRepositoryProvider.get());
      // The proxy calls the module method directly on the stored trackingManagerModule. Each
      // contact form activity therefore gets its own converter, which is the case for all three
      // analytics converters here.
      ContactFormActivity_MembersInjector.injectAnalyticsPaymentMethodConverter(instance, TrackingManagerModule_ProvideAnalyticsPaymentMethodConverterFactory.proxyProvideAnalyticsPaymentMethodConverter(DaggerAppComponent.this.trackingManagerModule));
      ContactFormActivity_MembersInjector.injectAnalyticsVoucherTypeConverter(instance, TrackingManagerModule_ProvideAnalyticsVoucherTypeConverterFactory.proxyProvideAnalyticsVoucherTypeConverter(DaggerAppComponent.this.trackingManagerModule));
      ContactFormActivity_MembersInjector.injectAnalyticsTakeawayPayNumberStatusMapper(instance, TrackingManagerModule_ProvideAnalyticsTakeawayPayNumberConverterFactory.proxyProvideAnalyticsTakeawayPayNumberConverter(DaggerAppComponent.this.trackingManagerModule));
      ContactFormActivity_MembersInjector.injectRestaurantListRepository(instance, provideRestaurantListRepositoryProvider.get());
      return instance;
    }

    /**
     * TakeawayContent base fields come first: config, restaurant and restaurant list repositories,
     * then the list content's own factory and tracking fields.
     */
    private RestaurantListContent injectRestaurantListContent(RestaurantListContent instance) {
      TakeawayContent_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      TakeawayContent_MembersInjector.injectRestaurantRepository(instance, provideRestaurantRepositoryProvider.get());
      TakeawayContent_MembersInjector.injectRestaurantListRepository(instance, provideRestaurantListRepositoryProvider.get());
      RestaurantListContent_MembersInjector.injectFactory(instance, getViewModelInjectionFactory());
      RestaurantListContent_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      // Creates a new query mapper per injection. CuisinePopupListFragment does the same.
      RestaurantListContent_MembersInjector.injectAnalyticsSearchQueryMapper(instance, new AnalyticsSearchQueryMapper());
      RestaurantListContent_MembersInjector.injectUserRepository(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      return instance;
    }

    /**
     * Same TakeawayContent base fields as the list content, then server time, tracking and a
     * ViewModel factory.
     */
    private MenuCardContent injectMenuCardContent(MenuCardContent instance) {
      TakeawayContent_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      TakeawayContent_MembersInjector.injectRestaurantRepository(instance, provideRestaurantRepositoryProvider.get());
      TakeawayContent_MembersInjector.injectRestaurantListRepository(instance, provideRestaurantListRepositoryProvider.get());
      MenuCardContent_MembersInjector.injectServerTimeRepository(instance, DaggerAppComponent.this.provideServerTimeRepositoryProvider.get());
      MenuCardContent_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      MenuCardContent_MembersInjector.injectFactory(instance, getViewModelInjectionFactory());
      return instance;
    }

    /**
     * Only a ViewModel factory is set; its map resolves AdditivesAllergensViewModel to the
     * unscoped provider defined in initialize.
     */
    private AdditivesAllergensFragmentImpl injectAdditivesAllergensFragmentImpl(
        AdditivesAllergensFragmentImpl instance) {
      AdditivesAllergensFragmentImpl_MembersInjector.injectViewModelFactory(instance, getViewModelInjectionFactory());
      return instance;
    }

    private RestaurantInfoFragment injectRestaurantInfoFragment(RestaurantInfoFragment instance) {
      RestaurantInfoFragment_MembersInjector.injectFactory(instance, getViewModelInjectionFactory());
      RestaurantInfoFragment_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      return instance;
    }

    /**
     * Only the language repository is set, with no ViewModel factory.
     */
    private RestaurantReviewsFragment injectRestaurantReviewsFragment(
        RestaurantReviewsFragment instance) {
      RestaurantReviewsFragment_MembersInjector.injectLanguageRepository(instance, DaggerAppComponent.this.provideLanguageRepositoryProvider.get());
      return instance;
    }

    private MenucardSearchFragment injectMenucardSearchFragment(MenucardSearchFragment instance) {
      MenucardSearchFragment_MembersInjector.injectFactory(instance, getViewModelInjectionFactory());
      MenucardSearchFragment_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      MenucardSearchFragment_MembersInjector.injectServerTimeRepository(instance, DaggerAppComponent.this.provideServerTimeRepositoryProvider.get());
      // The dataset is fetched from ApplicationModule at every injection through the stored
      // module.
      MenucardSearchFragment_MembersInjector.injectDataset(instance, ApplicationModule_ProvideDatasetFactory.proxyProvideDataset(DaggerAppComponent.this.applicationModule));
      MenucardSearchFragment_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      return instance;
    }

    /**
     * Only a ViewModel factory is set. AddressSearchViewModel in its map pulls the 13 inputs wired
     * in initialize.
     */
    private AddressSearchFragment injectAddressSearchFragment(AddressSearchFragment instance) {
      AddressSearchFragment_MembersInjector.injectViewModelFactory(instance, getViewModelInjectionFactory());
      return instance;
    }

    /**
     * ContactFormContent sets the config repository twice, through the base injector and through
     * injectConfigRepositoryRef. Both receive the same instance.
     */
    private ContactFormContent injectContactFormContent(ContactFormContent instance) {
      TakeawayContent_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      TakeawayContent_MembersInjector.injectRestaurantRepository(instance, provideRestaurantRepositoryProvider.get());
      TakeawayContent_MembersInjector.injectRestaurantListRepository(instance, provideRestaurantListRepositoryProvider.get());
      ContactFormContent_MembersInjector.injectFactory(instance, getViewModelInjectionFactory());
      ContactFormContent_MembersInjector.injectConfigRepositoryRef(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      ContactFormContent_MembersInjector.injectUserRepository(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      ContactFormContent_MembersInjector.injectServerTimeRepository(instance, DaggerAppComponent.this.provideServerTimeRepositoryProvider.get());
      return instance;
    }

    /**
     * Sets a ViewModel factory, config, tracking and a dataset freshly fetched from
     * ApplicationModule.
     */
    private RestaurantFilterFragment injectRestaurantFilterFragment(RestaurantFilterFragment instance) {
      RestaurantFilterFragment_MembersInjector.injectFactory(instance, getViewModelInjectionFactory());
      RestaurantFilterFragment_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      RestaurantFilterFragment_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      RestaurantFilterFragment_MembersInjector.injectDataset(instance, ApplicationModule_ProvideDatasetFactory.proxyProvideDataset(DaggerAppComponent.this.applicationModule));
      return instance;
    }

    /**
     * No ViewModel factory here. The bottom sheet gets tracking, config, server time and a
     * dataset.
     */
    private RestaurantBottomSheetFragment injectRestaurantBottomSheetFragment(
        RestaurantBottomSheetFragment instance) {
      RestaurantBottomSheetFragment_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      RestaurantBottomSheetFragment_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      RestaurantBottomSheetFragment_MembersInjector.injectServerTimeRepository(instance, DaggerAppComponent.this.provideServerTimeRepositoryProvider.get());
      RestaurantBottomSheetFragment_MembersInjector.injectDataset(instance, ApplicationModule_ProvideDatasetFactory.proxyProvideDataset(DaggerAppComponent.this.applicationModule));
      return instance;
    }

    /**
     * The favorite repository is the same cached instance used by the TakeawayActivity-based
     * screens of this subcomponent.
     */
    private RestaurantListSearchFragment injectRestaurantListSearchFragment(
        RestaurantListSearchFragment instance) {
      RestaurantListSearchFragment_MembersInjector.injectFactory(instance, getViewModelInjectionFactory());
      RestaurantListSearchFragment_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      RestaurantListSearchFragment_MembersInjector.injectFavoriteRepository(instance, providesFavoriteRepositoryProvider.get());
      return instance;
    }

    private CuisinePopupListFragment injectCuisinePopupListFragment(CuisinePopupListFragment instance) {
      CuisinePopupListFragment_MembersInjector.injectFactory(instance, getViewModelInjectionFactory());
      CuisinePopupListFragment_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      CuisinePopupListFragment_MembersInjector.injectAnalyticsSearchQueryMapper(instance, new AnalyticsSearchQueryMapper());
      return instance;
    }

    /**
     * Base activity fields first, then the success screen's factory, tracking, server time and a
     * newly built payment method converter.
     */
    private SuccessActivity injectSuccessActivity(SuccessActivity instance) {
      BaseActivity_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      BaseActivity_MembersInjector.injectUserRepository(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      BaseActivity_MembersInjector.injectClientIdsRepository(instance, DaggerAppComponent.this.provideClientIdsRepositoryProvider.get());
      BaseActivity_MembersInjector.injectNotificationHelper(instance, DaggerAppComponent.this.provideNotificationHelperProvider.get());
      SuccessActivity_MembersInjector.injectFactory(instance, getViewModelInjectionFactory());
      SuccessActivity_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      SuccessActivity_MembersInjector.injectServerTimeRepository(instance, DaggerAppComponent.this.provideServerTimeRepositoryProvider.get());
      SuccessActivity_MembersInjector.injectPaymentMethConverter(instance, TrackingManagerModule_ProvideAnalyticsPaymentMethodConverterFactory.proxyProvideAnalyticsPaymentMethodConverter(DaggerAppComponent.this.trackingManagerModule));
      return instance;
    }

    /**
     * The sidebar receives this subcomponent's menu repository alongside the outer config, user,
     * client ids and tracking providers.
     */
    private RedesignedSidebar injectRedesignedSidebar(RedesignedSidebar instance) {
      RedesignedSidebar_MembersInjector.injectFactory(instance, getViewModelInjectionFactory());
      RedesignedSidebar_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      RedesignedSidebar_MembersInjector.injectMenuRepository(instance, provideMenuRepositoryProvider.get());
      RedesignedSidebar_MembersInjector.injectUserRepository(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      RedesignedSidebar_MembersInjector.injectClientIdsRepository(instance, DaggerAppComponent.this.provideClientIdsRepositoryProvider.get());
      RedesignedSidebar_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      return instance;
    }

    /**
     * No ViewModel factory. It gets config, tracking and a dataset fetched at injection.
     */
    private YoutubePlayerActivity injectYoutubePlayerActivity(YoutubePlayerActivity instance) {
      YoutubePlayerActivity_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      YoutubePlayerActivity_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      YoutubePlayerActivity_MembersInjector.injectDataset(instance, ApplicationModule_ProvideDatasetFactory.proxyProvideDataset(DaggerAppComponent.this.applicationModule));
      return instance;
    }

    private AccengageHelper injectAccengageHelper(AccengageHelper instance) {
      AccengageHelper_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      AccengageHelper_MembersInjector.injectUserRepository(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      AccengageHelper_MembersInjector.injectInboxRepository(instance, provideOrderHistoryRepositoryProvider.get());
      return instance;
    }

    private FavoriteActivity injectFavoriteActivity(FavoriteActivity instance) {
      FavoriteActivity_MembersInjector.injectViewModelFactory(instance, getViewModelInjectionFactory());
      FavoriteActivity_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      return instance;
    }

    /**
     * Identical field set to the FeatureComponentImpl version, except for the factory's map. Here
     * the map lacks LoginViewModel and LoginVerificationViewModel, while the feature component's
     * map has both.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      BaseActivity_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      BaseActivity_MembersInjector.injectUserRepository(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      BaseActivity_MembersInjector.injectClientIdsRepository(instance, DaggerAppComponent.this.provideClientIdsRepositoryProvider.get());
      BaseActivity_MembersInjector.injectNotificationHelper(instance, DaggerAppComponent.this.provideNotificationHelperProvider.get());
      LoginActivity_MembersInjector.injectLeanplumHelper(instance, DaggerAppComponent.this.provideLeanplumHelperProvider.get());
      LoginActivity_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      LoginActivity_MembersInjector.injectFactory(instance, getViewModelInjectionFactory());
      LoginActivity_MembersInjector.injectLoginTypeMapper(instance, new AnalyticsLoginTypeMapper());
      return instance;
    }

    /**
     * Only the config repository is set.
     */
    private VerifyAccountActivity injectVerifyAccountActivity(VerifyAccountActivity instance) {
      VerifyAccountActivity_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      return instance;
    }

    /**
     * Sets only the BaseActivity and TakeawayActivity layers, with nothing specific to this
     * activity.
     */
    private ReservePaymentActivity injectReservePaymentActivity(ReservePaymentActivity instance) {
      BaseActivity_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      BaseActivity_MembersInjector.injectUserRepository(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      BaseActivity_MembersInjector.injectClientIdsRepository(instance, DaggerAppComponent.this.provideClientIdsRepositoryProvider.get());
      BaseActivity_MembersInjector.injectNotificationHelper(instance, DaggerAppComponent.this.provideNotificationHelperProvider.get());
      TakeawayActivity_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      TakeawayActivity_MembersInjector.injectUserRepositoryRef(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      TakeawayActivity_MembersInjector.injectFavoriteRepository(instance, providesFavoriteRepositoryProvider.get());
      TakeawayActivity_MembersInjector.injectInboxRepository(instance, provideOrderHistoryRepositoryProvider.get());
      TakeawayActivity_MembersInjector.injectLoginTypeMapper(instance, new AnalyticsLoginTypeMapper());
      return instance;
    }

    /**
     * Besides the two shared layers, it sets the restaurant repository cached in this subcomponent
     * and a newly built payment method converter. The tracking manager is injected twice, both
     * times as the same instance.
     */
    private FinishPaymentActivity injectFinishPaymentActivity(FinishPaymentActivity instance) {
      BaseActivity_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      BaseActivity_MembersInjector.injectUserRepository(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      BaseActivity_MembersInjector.injectClientIdsRepository(instance, DaggerAppComponent.this.provideClientIdsRepositoryProvider.get());
      BaseActivity_MembersInjector.injectNotificationHelper(instance, DaggerAppComponent.this.provideNotificationHelperProvider.get());
      TakeawayActivity_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      TakeawayActivity_MembersInjector.injectUserRepositoryRef(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      TakeawayActivity_MembersInjector.injectFavoriteRepository(instance, providesFavoriteRepositoryProvider.get());
      TakeawayActivity_MembersInjector.injectInboxRepository(instance, provideOrderHistoryRepositoryProvider.get());
      TakeawayActivity_MembersInjector.injectLoginTypeMapper(instance, new AnalyticsLoginTypeMapper());
      FinishPaymentActivity_MembersInjector.injectRestaurantRepository(instance, provideRestaurantRepositoryProvider.get());
      FinishPaymentActivity_MembersInjector.injectAnalyticsPaymentMethodConverter(instance, TrackingManagerModule_ProvideAnalyticsPaymentMethodConverterFactory.proxyProvideAnalyticsPaymentMethodConverter(DaggerAppComponent.this.trackingManagerModule));
      FinishPaymentActivity_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      return instance;
    }

    /**
     * Inbox screens read InboxViewModel from the map, which is built on the single cached inbox
     * repository.
     */
    private InboxMessageDetailFragment injectInboxMessageDetailFragment(
        InboxMessageDetailFragment instance) {
      InboxMessageDetailFragment_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      InboxMessageDetailFragment_MembersInjector.injectViewModelFactory(instance, getViewModelInjectionFactory());
      return instance;
    }

    private InboxMessageListFragment injectInboxMessageListFragment(
        InboxMessageListFragment instance) {
      InboxMessageListFragment_MembersInjector.injectViewModelFactory(instance, getViewModelInjectionFactory());
      return instance;
    }

    /**
     * Both dialog fields come from outer DoubleCheck providers, so every dialog shares them with
     * the rest of the app.
     */
    private PasswordDialog injectPasswordDialog(PasswordDialog instance) {
      PasswordDialog_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      PasswordDialog_MembersInjector.injectUserRepository(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      return instance;
    }

    private FinishPaymentDialog injectFinishPaymentDialog(FinishPaymentDialog instance) {
      FinishPaymentDialog_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      return instance;
    }

    private CountrySelectDialog injectCountrySelectDialog(CountrySelectDialog instance) {
      CountrySelectDialog_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      CountrySelectDialog_MembersInjector.injectClientIdsRepository(instance, DaggerAppComponent.this.provideClientIdsRepositoryProvider.get());
      CountrySelectDialog_MembersInjector.injectUserRepository(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      CountrySelectDialog_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      return instance;
    }

    private LoyaltyShopWebViewDialog injectLoyaltyShopWebViewDialog(
        LoyaltyShopWebViewDialog instance) {
      LoyaltyShopWebViewDialog_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      return instance;
    }

    /**
     * Sets fields on a LegacyTools instance supplied by the caller, from the outer language, user,
     * client ids and tracking providers.
     */
    private LegacyTools injectLegacyTools(LegacyTools instance) {
      LegacyTools_MembersInjector.injectLanguageRepository(instance, DaggerAppComponent.this.provideLanguageRepositoryProvider.get());
      LegacyTools_MembersInjector.injectUserRepository(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      LegacyTools_MembersInjector.injectClientIdsRepository(instance, DaggerAppComponent.this.provideClientIdsRepositoryProvider.get());
      LegacyTools_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      return instance;
    }

    /**
     * Sets only the config repository on the request helper instance passed in.
     */
    private XMLRequestHelper injectXMLRequestHelper(XMLRequestHelper instance) {
      XMLRequestHelper_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      return instance;
    }

    private ForgotPasswordActivity injectForgotPasswordActivity(ForgotPasswordActivity instance) {
      ForgotPasswordActivity_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      return instance;
    }

    /**
     * Gets the same fields as LoginActivity apart from the notification helper. Its factory
     * resolves CreateAccountViewModel, which receives a new personal information data source on
     * each creation.
     */
    private CreateAccountActivity injectCreateAccountActivity(CreateAccountActivity instance) {
      CreateAccountActivity_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      CreateAccountActivity_MembersInjector.injectUserRepository(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      CreateAccountActivity_MembersInjector.injectClientIdsRepository(instance, DaggerAppComponent.this.provideClientIdsRepositoryProvider.get());
      CreateAccountActivity_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      CreateAccountActivity_MembersInjector.injectLeanplumHelper(instance, DaggerAppComponent.this.provideLeanplumHelperProvider.get());
      CreateAccountActivity_MembersInjector.injectFactory(instance, getViewModelInjectionFactory());
      CreateAccountActivity_MembersInjector.injectLoginTypeMapper(instance, new AnalyticsLoginTypeMapper());
      return instance;
    }
  }

  // Inner builder with no setters, so its three modules are always defaults. The RestaurantModule
  // it creates is separate from the one any order flow builder creates.
  private final class FeatureComponentBuilder implements FeatureComponent.Builder {
    private LegalModule legalModule;

    private OrderHistoryModule orderHistoryModule;

    private RestaurantModule restaurantModule;

    /**
     * Each missing module is filled with a new default before the subcomponent is constructed.
     */
    @Override
    public FeatureComponent build() {
      if (legalModule == null) {
        this.legalModule = new LegalModule();
      }
      if (orderHistoryModule == null) {
        this.orderHistoryModule = new OrderHistoryModule();
      }
      if (restaurantModule == null) {
        this.restaurantModule = new RestaurantModule();
      }
      // Each call creates an independent feature subcomponent with its own SingleCheck-cached
      // repositories.
      return new FeatureComponentImpl(this);
    }
  }

  // Feature subcomponent for legal info, personal information, order history and details, map,
  // tipping and login verification screens. Its repositories are cached per instance, and it
  // shares the outer app-level providers.
  private final class FeatureComponentImpl implements FeatureComponent {
    private Provider<LegalUrlsRemoteDataSource> provideLegalUrlsRemoteDataSouceProvider;

    private Provider<LegalUrlsRepository> provideLegalUrlsRepositoryProvider;

    private LegalViewModel_Factory legalViewModelProvider;

    private Provider<RecentlyUsedIDealBankDataSource> provideRecentlyUsedIDealDataSourceProvider;

    private Provider<PaymentRepository> providePaymentRepositoryProvider;

    private GetApplicationType_Factory getApplicationTypeProvider;

    private PersonalInformationViewModel_Factory personalInformationViewModelProvider;

    /**
     * Order history repository built from the outer coroutine context and request helper.
     */
    private Provider<OrderHistoryRepository> provideOrderHistoryRepositoryProvider;

    private OrderHistoryViewModel_Factory orderHistoryViewModelProvider;

    private Provider<OrderDetailsRemoteDataSource> providesOrderDetailsRemoteDataSourceProvider;

    private Provider<OrderDetailsLocalDataSource> provideOrderDetailLocalDataSourceProvider;

    /**
     * Order details repository from OrderHistoryModule, separate from the order flow's OrderModule
     * one. Tipping availability, order details, ClearOrderDetails and the tip distribution policy
     * all share it here.
     */
    private Provider<OrderDetailsRepository> providesOrderDetailsRepositoryProvider;

    private Provider<RestaurantRemoteDataSource> provideRestaurantRemoteDataSourceProvider;

    /**
     * Restaurant repository for this subcomponent only. It is a different instance from the order
     * flow's even though it is built the same way.
     */
    private Provider<RestaurantRepository> provideRestaurantRepositoryProvider;

    private GetTippingAvailability_Factory getTippingAvailabilityProvider;

    private GetSubTotal_Factory getSubTotalProvider;

    private OrderDetailsViewModel_Factory orderDetailsViewModelProvider;

    private MapViewModel_Factory mapViewModelProvider;

    private GetTippingPercentages_Factory getTippingPercentagesProvider;

    private GetTipAmount_Factory getTipAmountProvider;

    private TippingPlacePaymentDataSource_Factory tippingPlacePaymentDataSourceProvider;

    private PlaceTippingPaymentRemoteRepository_Factory placeTippingPaymentRemoteRepositoryProvider;

    /**
     * Raw cast exposes the concrete remote repository factory as a provider of the interface.
     * SingleCheck then keeps one instance per subcomponent.
     */
    private Provider<PlaceTippingPaymentRepository> bindPlaceTippingPaymentRepositoryProvider;

    private PlaceTipPayment_Factory placeTipPaymentProvider;

    private ClearOrderDetails_Factory clearOrderDetailsProvider;

    private RemoteTippingPaymentDataSource_Factory remoteTippingPaymentDataSourceProvider;

    private TippingPaymentRepositoryImpl_Factory tippingPaymentRepositoryImplProvider;

    private Provider<TippingPaymentRepository> bindTippingPaymentRepositoryProvider;

    private GetTippingPaymentMethods_Factory getTippingPaymentMethodsProvider;

    private GetCurrency_Factory getCurrencyProvider;

    private TippingPaymentStatusDataSource_Factory tippingPaymentStatusDataSourceProvider;

    private TippingPaymentStatusRemoteRepository_Factory tippingPaymentStatusRemoteRepositoryProvider;

    private Provider<TippingPaymentStatusRepository> bindTippingPaymentStatusRepositoryProvider;

    private GetTippingPaymentStatus_Factory getTippingPaymentStatusProvider;

    private GetRecentlyUsedIDealBank_Factory getRecentlyUsedIDealBankProvider;

    private SaveRecentlyUsedIDealBank_Factory saveRecentlyUsedIDealBankProvider;

    /**
     * Cached with SingleCheck, unlike the other tipping use cases, which are unscoped factories.
     * Every TipDriverViewModel from this subcomponent shares one policy object.
     */
    private Provider<GetTipDistributionPolicy> getTipDistributionPolicyProvider;

    private TipDriverViewModel_Factory tipDriverViewModelProvider;

    private AuthenticationDataSource_Factory authenticationDataSourceProvider;

    private AuthenticationRemoteRepository_Factory authenticationRemoteRepositoryProvider;

    private Provider<AuthenticationRepository> bindAuthenticationRepositoryProvider;

    private AuthenticateUser_Factory authenticateUserProvider;

    private LoginVerificationViewModel_Factory loginVerificationViewModelProvider;

    private LoginViewModel_Factory loginViewModelProvider;

    /**
     * All wiring happens in initialize before any injection method can run.
     */
    private FeatureComponentImpl(FeatureComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Builds a new map of 8 ViewModel classes to providers on each call; 8 matches the capacity
     * passed to newMapBuilder. Every map built reuses the same provider fields.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel(
        ) {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(8).put(LegalViewModel.class, (Provider) legalViewModelProvider).put(PersonalInformationViewModel.class, (Provider) personalInformationViewModelProvider).put(OrderHistoryViewModel.class, (Provider) orderHistoryViewModelProvider).put(OrderDetailsViewModel.class, (Provider) orderDetailsViewModelProvider).put(MapViewModel.class, (Provider) mapViewModelProvider).put(TipDriverViewModel.class, (Provider) tipDriverViewModelProvider).put(LoginVerificationViewModel.class, (Provider) loginVerificationViewModelProvider).put(LoginViewModel.class, (Provider) loginViewModelProvider).build();
    }

    /**
     * Creates a new factory per injection, backed by the shared providers in the map.
     */
    private ViewModelInjectionFactory getViewModelInjectionFactory() {
      return new ViewModelInjectionFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    /**
     * Each provider is created after its inputs so no factory captures null. For example, the
     * order details remote and local sources come before the repository that combines them.
     */
    private void initialize(final FeatureComponentBuilder builder) {
      this.provideLegalUrlsRemoteDataSouceProvider = SingleCheck.provider(LegalModule_ProvideLegalUrlsRemoteDataSouceFactory.create(builder.legalModule, DaggerAppComponent.this.provideRequestHelperProvider));
      this.provideLegalUrlsRepositoryProvider = SingleCheck.provider(LegalModule_ProvideLegalUrlsRepositoryFactory.create(builder.legalModule, provideLegalUrlsRemoteDataSouceProvider));
      // The legal ViewModel uses the local legal URL repository with the outer config, language
      // and coroutine providers.
      this.legalViewModelProvider = LegalViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, provideLegalUrlsRepositoryProvider, DaggerAppComponent.this.provideLanguageRepositoryProvider, DaggerAppComponent.this.provideCoroutineContextProvider);
      this.getApplicationTypeProvider = GetApplicationType_Factory.create(DaggerAppComponent.this.provideCountryRepositoryProvider, DaggerAppComponent.this.provideApplicationTypeRepositoryProvider, ApplicationTypeMapper_Factory.create());
      // Personal information ViewModel gets a new data source each time, because the outer
      // provider is unwrapped.
      this.personalInformationViewModelProvider = PersonalInformationViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, DaggerAppComponent.this.providePersonalInformationDataSourceProvider, DaggerAppComponent.this.provideCoroutineContextProvider, getApplicationTypeProvider);
      this.provideOrderHistoryRepositoryProvider = SingleCheck.provider(OrderHistoryModule_ProvideOrderHistoryRepositoryFactory.create(builder.orderHistoryModule, DaggerAppComponent.this.provideCoroutineContextProvider, DaggerAppComponent.this.provideRequestHelperProvider));
      this.orderHistoryViewModelProvider = OrderHistoryViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, DaggerAppComponent.this.provideClientIdsRepositoryProvider, DaggerAppComponent.this.provideUserRepositoryProvider, provideOrderHistoryRepositoryProvider, DaggerAppComponent.this.provideCoroutineContextProvider);
      this.providesOrderDetailsRemoteDataSourceProvider = SingleCheck.provider(OrderHistoryModule_ProvidesOrderDetailsRemoteDataSourceFactory.create(builder.orderHistoryModule, DaggerAppComponent.this.provideRequestHelperProvider));
      this.provideOrderDetailLocalDataSourceProvider = SingleCheck.provider(OrderHistoryModule_ProvideOrderDetailLocalDataSourceFactory.create(builder.orderHistoryModule));
      // Combines the remote and local order detail sources created just above into one cached
      // repository.
      this.providesOrderDetailsRepositoryProvider = SingleCheck.provider(OrderHistoryModule_ProvidesOrderDetailsRepositoryFactory.create(builder.orderHistoryModule, providesOrderDetailsRemoteDataSourceProvider, provideOrderDetailLocalDataSourceProvider));
      this.provideRestaurantRemoteDataSourceProvider = SingleCheck.provider(RestaurantModule_ProvideRestaurantRemoteDataSourceFactory.create(builder.restaurantModule, DaggerAppComponent.this.provideFastlyRequestHelperProvider));
      // Uses the outer cache database factory and this subcomponent's restaurant remote source.
      this.provideRestaurantRepositoryProvider = SingleCheck.provider(RestaurantModule_ProvideRestaurantRepositoryFactory.create(builder.restaurantModule, DaggerAppComponent.this.providesCacheDatabaseProvider, provideRestaurantRemoteDataSourceProvider));
      // Same wiring as the order flow's tipping availability, but over this subcomponent's order
      // details and restaurant repositories.
      this.getTippingAvailabilityProvider = GetTippingAvailability_Factory.create(providesOrderDetailsRepositoryProvider, DaggerAppComponent.this.provideConfigRepositoryProvider, DaggerAppComponent.this.provideClientIdsRepositoryProvider, DaggerAppComponent.this.provideUserRepositoryProvider, provideRestaurantRepositoryProvider, Tipping_Factory.create());
      // Subtotal use case over an unscoped Tipping provider, used by the order details ViewModel.
      this.getSubTotalProvider = GetSubTotal_Factory.create(Tipping_Factory.create());
      this.orderDetailsViewModelProvider = OrderDetailsViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, DaggerAppComponent.this.provideUserRepositoryProvider, DaggerAppComponent.this.provideClientIdsRepositoryProvider, providesOrderDetailsRepositoryProvider, getTippingAvailabilityProvider, DaggerAppComponent.this.provideCoroutineContextProvider, getSubTotalProvider);
      this.mapViewModelProvider = MapViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, DaggerAppComponent.this.provideCoroutineContextProvider);
      // Tipping percentages come from an unscoped TippingRepository factory, so each use case
      // built gets a new repository.
      this.getTippingPercentagesProvider = GetTippingPercentages_Factory.create(TippingRepository_Factory.create());
      this.getTipAmountProvider = GetTipAmount_Factory.create(Tipping_Factory.create());
      this.tippingPlacePaymentDataSourceProvider = TippingPlacePaymentDataSource_Factory.create(DaggerAppComponent.this.provideRequestHelperProvider);
      this.placeTippingPaymentRemoteRepositoryProvider = PlaceTippingPaymentRemoteRepository_Factory.create(tippingPlacePaymentDataSourceProvider);
      // The place-tip-payment repository is cached once per subcomponent over a data source that
      // uses the shared request helper.
      this.bindPlaceTippingPaymentRepositoryProvider = SingleCheck.provider((Provider) placeTippingPaymentRemoteRepositoryProvider);
      // Placing a tip payment combines the cached repository with the outer user, client ids and
      // country repositories and an unscoped mapper.
      this.placeTipPaymentProvider = PlaceTipPayment_Factory.create(bindPlaceTippingPaymentRepositoryProvider, DaggerAppComponent.this.provideUserRepositoryProvider, DaggerAppComponent.this.provideClientIdsRepositoryProvider, DaggerAppComponent.this.provideCountryRepositoryProvider, TippingPlacePaymentMapper_Factory.create());
      this.clearOrderDetailsProvider = ClearOrderDetails_Factory.create(providesOrderDetailsRepositoryProvider, DaggerAppComponent.this.provideConfigRepositoryProvider, DaggerAppComponent.this.provideClientIdsRepositoryProvider, DaggerAppComponent.this.provideUserRepositoryProvider);
      this.remoteTippingPaymentDataSourceProvider = RemoteTippingPaymentDataSource_Factory.create(DaggerAppComponent.this.provideFastlyRequestHelperProvider);
      this.tippingPaymentRepositoryImplProvider = TippingPaymentRepositoryImpl_Factory.create(remoteTippingPaymentDataSourceProvider);
      // Binds the concrete tipping payment repository to its interface and caches it. Its data
      // source uses the Fastly helper rather than the request helper.
      this.bindTippingPaymentRepositoryProvider = SingleCheck.provider((Provider) tippingPaymentRepositoryImplProvider);
      this.getTippingPaymentMethodsProvider = GetTippingPaymentMethods_Factory.create(DaggerAppComponent.this.provideCountryRepositoryProvider, bindTippingPaymentRepositoryProvider, TippingPaymentMethodMapper_Factory.create());
      this.getCurrencyProvider = GetCurrency_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider);
      this.tippingPaymentStatusDataSourceProvider = TippingPaymentStatusDataSource_Factory.create(DaggerAppComponent.this.provideRequestHelperProvider);
      this.tippingPaymentStatusRemoteRepositoryProvider = TippingPaymentStatusRemoteRepository_Factory.create(tippingPaymentStatusDataSourceProvider);
      // Same binding pattern for payment status: a concrete remote repository factory, widened by
      // cast and cached with SingleCheck.
      this.bindTippingPaymentStatusRepositoryProvider = SingleCheck.provider((Provider) tippingPaymentStatusRemoteRepositoryProvider);
      this.getTippingPaymentStatusProvider = GetTippingPaymentStatus_Factory.create(bindTippingPaymentStatusRepositoryProvider, TippingPaymentStatusMapper_Factory.create());
      // Built on the outer payment module and payment prefs, so recently used bank data is stored
      // through the shared Prefs.Payment.
      this.provideRecentlyUsedIDealDataSourceProvider = SingleCheck.provider(PaymentModule_ProvideRecentlyUsedIDealDataSourceFactory.create(DaggerAppComponent.this.paymentModule, DaggerAppComponent.this.providePrefsPaymentProvider));
      this.providePaymentRepositoryProvider = SingleCheck.provider(PaymentModule_ProvidePaymentRepositoryFactory.create(DaggerAppComponent.this.paymentModule, provideRecentlyUsedIDealDataSourceProvider));
      // The get and save use cases both wrap the same cached payment repository, so a bank saved
      // through one is read back through the same repository.
      this.getRecentlyUsedIDealBankProvider = GetRecentlyUsedIDealBank_Factory.create(providePaymentRepositoryProvider);
      this.saveRecentlyUsedIDealBankProvider = SaveRecentlyUsedIDealBank_Factory.create(providePaymentRepositoryProvider);
      // Combines six inputs: outer language, user, client ids and country repositories with this
      // subcomponent's restaurant and order details repositories.
      this.getTipDistributionPolicyProvider = SingleCheck.provider(GetTipDistributionPolicy_Factory.create(DaggerAppComponent.this.provideLanguageRepositoryProvider, provideRestaurantRepositoryProvider, DaggerAppComponent.this.provideUserRepositoryProvider, providesOrderDetailsRepositoryProvider, DaggerAppComponent.this.provideClientIdsRepositoryProvider, DaggerAppComponent.this.provideCountryRepositoryProvider));
      // The tip driver ViewModel takes 13 inputs, mixing unscoped use cases, the cached
      // distribution policy, an unscoped payments mapper and the outer config and coroutine
      // providers.
      this.tipDriverViewModelProvider = TipDriverViewModel_Factory.create(DaggerAppComponent.this.provideConfigRepositoryProvider, getTippingPercentagesProvider, getTipAmountProvider, placeTipPaymentProvider, clearOrderDetailsProvider, getTippingPaymentMethodsProvider, ReadableTippingPaymentsMapper_Factory.create(), getCurrencyProvider, getTippingPaymentStatusProvider, getRecentlyUsedIDealBankProvider, saveRecentlyUsedIDealBankProvider, getTipDistributionPolicyProvider, DaggerAppComponent.this.provideCoroutineContextProvider);
      this.authenticationDataSourceProvider = AuthenticationDataSource_Factory.create(DaggerAppComponent.this.provideRequestHelperProvider);
      this.authenticationRemoteRepositoryProvider = AuthenticationRemoteRepository_Factory.create(authenticationDataSourceProvider);
      // Authentication repository bound to its interface and cached. The single AuthenticateUser
      // factory used by both login ViewModels builds on it.
      this.bindAuthenticationRepositoryProvider = SingleCheck.provider((Provider) authenticationRemoteRepositoryProvider);
      this.authenticateUserProvider = AuthenticateUser_Factory.create(bindAuthenticationRepositoryProvider, DaggerAppComponent.this.provideClientIdsRepositoryProvider, DaggerAppComponent.this.provideCountryRepositoryProvider, UserLoginMapper_Factory.create());
      // Login verification receives an unscoped SystemClock provider, the AuthenticateUser factory
      // and the outer user, tracking, config and coroutine providers.
      this.loginVerificationViewModelProvider = LoginVerificationViewModel_Factory.create(SystemClock_Factory.create(), authenticateUserProvider, DaggerAppComponent.this.provideUserRepositoryProvider, DaggerAppComponent.this.provideTrackingManagerProvider, DaggerAppComponent.this.provideConfigRepositoryProvider, DaggerAppComponent.this.provideCoroutineContextProvider);
      // Login ViewModel reuses the same AuthenticateUser factory and adds unscoped login type and
      // referral converters.
      this.loginViewModelProvider = LoginViewModel_Factory.create(authenticateUserProvider, DaggerAppComponent.this.provideTrackingManagerProvider, DaggerAppComponent.this.provideUserRepositoryProvider, AnalyticsLoginTypeMapper_Factory.create(), DaggerAppComponent.this.provideConfigRepositoryProvider, DaggerAppComponent.this.provideCoroutineContextProvider, AnalyticsReferralConverter_Factory.create());
    }

    @Override
    public void inject(LegalInfoActivity legalInfoActivity) {
      injectLegalInfoActivity(legalInfoActivity);
    }

    @Override
    public void inject(PersonalInformationActivity personalInformationActivity) {
      injectPersonalInformationActivity(personalInformationActivity);
    }

    @Override
    public void inject(OrderHistoryActivityImpl orderHistoryActivityImpl) {
      injectOrderHistoryActivityImpl(orderHistoryActivityImpl);
    }

    @Override
    public void inject(OrderDetailsActivityImpl orderDetailsActivityImpl) {
      injectOrderDetailsActivityImpl(orderDetailsActivityImpl);
    }

    @Override
    public void inject(MapActivityImpl mapActivityImpl) {
      injectMapActivityImpl(mapActivityImpl);
    }

    @Override
    public void inject(MapFragmentImpl mapFragmentImpl) {
      injectMapFragmentImpl(mapFragmentImpl);
    }

    @Override
    public void inject(TipDriverFragmentImpl tipDriverFragmentImpl) {
      injectTipDriverFragmentImpl(tipDriverFragmentImpl);
    }

    @Override
    public void inject(LoginVerificationFragment loginVerificationFragment) {
      injectLoginVerificationFragment(loginVerificationFragment);
    }

    /**
     * LoginActivity can be injected by either subcomponent. Only this one's factory map contains
     * LoginViewModel and LoginVerificationViewModel.
     */
    @Override
    public void inject(LoginActivity loginActivity) {
      injectLoginActivity(loginActivity);
    }

    @Override
    public void inject(FirebaseCloudMessagingService firebaseCloudMessagingService) {
      injectFirebaseCloudMessagingService(firebaseCloudMessagingService);
    }

    /**
     * The legal screen gets tracking plus a factory whose map resolves LegalViewModel.
     */
    private LegalInfoActivity injectLegalInfoActivity(LegalInfoActivity instance) {
      LegalInfoActivity_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      LegalInfoActivity_MembersInjector.injectFactory(instance, getViewModelInjectionFactory());
      return instance;
    }

    /**
     * Sets the factory first, then the client ids and user repositories from the outer component.
     */
    private PersonalInformationActivity injectPersonalInformationActivity(
        PersonalInformationActivity instance) {
      PersonalInformationActivity_MembersInjector.injectFactory(instance, getViewModelInjectionFactory());
      PersonalInformationActivity_MembersInjector.injectClientIdsRepository(instance, DaggerAppComponent.this.provideClientIdsRepositoryProvider.get());
      PersonalInformationActivity_MembersInjector.injectUserRepository(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      return instance;
    }

    /**
     * The dataset is fetched freshly through ApplicationModule, while the config and tracking
     * manager are the shared outer instances.
     */
    private OrderHistoryActivityImpl injectOrderHistoryActivityImpl(
        OrderHistoryActivityImpl instance) {
      OrderHistoryActivityImpl_MembersInjector.injectViewModelFactory(instance, getViewModelInjectionFactory());
      OrderHistoryActivityImpl_MembersInjector.injectDataset(instance, ApplicationModule_ProvideDatasetFactory.proxyProvideDataset(DaggerAppComponent.this.applicationModule));
      OrderHistoryActivityImpl_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      OrderHistoryActivityImpl_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      return instance;
    }

    /**
     * Sets only a factory and the tracking manager. OrderDetailsViewModel, resolved through the
     * map, pulls this subcomponent's order details repository.
     */
    private OrderDetailsActivityImpl injectOrderDetailsActivityImpl(OrderDetailsActivityImpl instance) {
      OrderDetailsActivityImpl_MembersInjector.injectViewModelFactory(instance, getViewModelInjectionFactory());
      OrderDetailsActivityImpl_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      return instance;
    }

    /**
     * Only a factory is set; its map resolves MapViewModel, which needs only config and coroutine
     * providers.
     */
    private MapActivityImpl injectMapActivityImpl(MapActivityImpl instance) {
      MapActivityImpl_MembersInjector.injectViewModelFactory(instance, getViewModelInjectionFactory());
      return instance;
    }

    private MapFragmentImpl injectMapFragmentImpl(MapFragmentImpl instance) {
      MapFragmentImpl_MembersInjector.injectViewModelFactory(instance, getViewModelInjectionFactory());
      return instance;
    }

    /**
     * Sets tracking, a newly built payment method converter, a newly built tipping status
     * converter, and a factory whose map resolves TipDriverViewModel.
     */
    private TipDriverFragmentImpl injectTipDriverFragmentImpl(TipDriverFragmentImpl instance) {
      TipDriverFragmentImpl_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      TipDriverFragmentImpl_MembersInjector.injectAnalyticsPaymentMethodConverter(instance, TrackingManagerModule_ProvideAnalyticsPaymentMethodConverterFactory.proxyProvideAnalyticsPaymentMethodConverter(DaggerAppComponent.this.trackingManagerModule));
      // Created directly with new for each injection rather than through any provider.
      TipDriverFragmentImpl_MembersInjector.injectAnalyticsTippingStatusConverter(instance, new AnalyticsTippingStatusConverter());
      TipDriverFragmentImpl_MembersInjector.injectViewModelFactory(instance, getViewModelInjectionFactory());
      return instance;
    }

    /**
     * Only a factory is set; LoginVerificationViewModel from its map uses the shared
     * AuthenticateUser wiring.
     */
    private LoginVerificationFragment injectLoginVerificationFragment(
        LoginVerificationFragment instance) {
      LoginVerificationFragment_MembersInjector.injectViewModelFactory(instance, getViewModelInjectionFactory());
      return instance;
    }

    /**
     * Field-for-field the same as the order flow version, including a new login type mapper per
     * injection; the difference lies only in the ViewModel map behind the factory.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      BaseActivity_MembersInjector.injectConfigRepository(instance, DaggerAppComponent.this.provideConfigRepositoryProvider.get());
      BaseActivity_MembersInjector.injectUserRepository(instance, DaggerAppComponent.this.provideUserRepositoryProvider.get());
      BaseActivity_MembersInjector.injectClientIdsRepository(instance, DaggerAppComponent.this.provideClientIdsRepositoryProvider.get());
      BaseActivity_MembersInjector.injectNotificationHelper(instance, DaggerAppComponent.this.provideNotificationHelperProvider.get());
      LoginActivity_MembersInjector.injectLeanplumHelper(instance, DaggerAppComponent.this.provideLeanplumHelperProvider.get());
      LoginActivity_MembersInjector.injectTrackingManager(instance, DaggerAppComponent.this.provideTrackingManagerProvider.get());
      LoginActivity_MembersInjector.injectFactory(instance, getViewModelInjectionFactory());
      LoginActivity_MembersInjector.injectLoginTypeMapper(instance, new AnalyticsLoginTypeMapper());
      return instance;
    }

    /**
     * Sets only the notification helper, taken from the outer DoubleCheck provider.
     */
    private FirebaseCloudMessagingService injectFirebaseCloudMessagingService(
        FirebaseCloudMessagingService instance) {
      FirebaseCloudMessagingService_MembersInjector.injectNotificationHelper(instance, DaggerAppComponent.this.provideNotificationHelperProvider.get());
      return instance;
    }
  }
}

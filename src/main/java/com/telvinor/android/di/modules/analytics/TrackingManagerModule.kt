/*
 * Wires the analytics stack for Dagger. TrackingManagerImpl receives an AnalyticsProxy that fans
 * out to the Adjust, Google and Firebase trackers, and it also receives the Facebook tracker
 * directly. Each proxied tracker gets its own converter from AnalyticsParams to that vendor's
 * parameter type. Trackers, the GTM service and the TrackingManager are singletons, so their state
 * is shared. The proxy and converters are unscoped and are rebuilt for each injection. The
 * Optimizely helper is supplied statically from the companion object.
 */
package com.telvinor.android.di.modules.analytics

import android.content.Context

import com.adjust.sdk.Adjust
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.tagmanager.TagManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.telvinor.android.activity.content.AnalyticsPaymentMethodConverter
import com.telvinor.android.activity.content.AnalyticsTakeawayPayNumberStatusMapper
import com.telvinor.android.activity.content.AnalyticsVoucherTypeConverter
import com.telvinor.android.analytics.AnalyticsParams
import com.telvinor.android.analytics.AnalyticsProxy
import com.telvinor.android.analytics.TrackingManager
import com.telvinor.android.analytics.TrackingManagerImpl
import com.telvinor.android.analytics.adjust.AdjustParams
import com.telvinor.android.analytics.adjust.AdjustTracker
import com.telvinor.android.analytics.facebook.FacebookTracker
import com.telvinor.android.analytics.google.FirebaseAnalyticsParams
import com.telvinor.android.analytics.google.FirebaseTracker
import com.telvinor.android.analytics.google.GoogleAnalyticsParams
import com.telvinor.android.analytics.google.GoogleTracker
import com.telvinor.android.analytics.google.tagmanager.GTMContainerService
import com.telvinor.android.analytics.optimizely.OptimizelyHelper
import com.telvinor.android.analytics.params.converter.AdjustAnalyticsConverter
import com.telvinor.android.analytics.params.converter.AnalyticsConverter
import com.telvinor.android.analytics.params.converter.FirebaseAnalyticsConverter
import com.telvinor.android.analytics.params.converter.GoogleAnalyticsConverter
import com.telvinor.android.repositories.config.country.CountryRepository
import com.telvinor.android.repositories.shared.model.TakeawayConfiguration
import com.telvinor.android.repositories.user.ClientIdsRepository
import com.telvinor.android.repositories.user.UserRepository

import dagger.Module
import dagger.Provides
import dagger.Reusable

import javax.inject.Singleton

import kotlin.jvm.JvmStatic

@Module
class TrackingManagerModule {
    /**
     * One TrackingManager per component. The Facebook tracker is passed beside the proxy rather
     * than through it, so Facebook events do not go through the proxy's three trackers.
     */
    @Provides
    @Singleton
    fun provideTrackingManager(
        analyticsProxy: AnalyticsProxy,
        facebookTracker: FacebookTracker,
        appConfig: TakeawayConfiguration,
        countryRepository: CountryRepository,
        userRepository: UserRepository,
        clientIdsRepository: ClientIdsRepository,
    ): TrackingManager =
        TrackingManagerImpl(
            analytics = analyticsProxy,
            facebookTracker = facebookTracker,
            appConfig = appConfig,
            countryRepository = countryRepository,
            userRepository = userRepository,
            clientIdsRepository = clientIdsRepository
        )

    /**
     * Unscoped, so each injection gets a new AnalyticsProxy. The trackers it wraps are the
     * singletons below, so every proxy writes to the same tracker instances.
     */
    @Provides
    fun provideProcessAnalyticalData(
        adjustTracker: AdjustTracker,
        googleTracker: GoogleTracker,
        firebaseTracker: FirebaseTracker,
    ): AnalyticsProxy = AnalyticsProxy(
        adjustTracker = adjustTracker,
        googleTracker = googleTracker,
        firebaseTracker = firebaseTracker
    )

    /**
     * Adjust.getDefaultInstance() is the SDK's process-wide instance, so this tracker wraps shared
     * SDK state rather than a private copy.
     */
    @Provides
    @Singleton
    fun provideAdjustTracker(
        context: Context,
        converter: AnalyticsConverter<AnalyticsParams, AdjustParams>,
    ): AdjustTracker = AdjustTracker.create(
        context = context,
        adjust = Adjust.getDefaultInstance(),
        converter = converter
    )

    /**
     * The logger is created once here because the provider is a singleton, and every
     * TrackingManager use reaches this same logger.
     */
    @Provides
    @Singleton
    fun provideFacebookTracker(context: Context): FacebookTracker =
        FacebookTracker.create(logger = AppEventsLogger.newLogger(context))

    /**
     * The GTM service comes from the singleton provideGtmService, so Google tracking uses the one
     * TagManager-backed container service.
     */
    @Provides
    @Singleton
    fun provideGoogleTracker(
        context: Context,
        gtmService: GTMContainerService,
        converter: AnalyticsConverter<AnalyticsParams, GoogleAnalyticsParams>,
    ): GoogleTracker = GoogleTracker.create(
        context = context,
        gtmService = gtmService,
        converter = converter
    )

    /**
     * FirebaseAnalytics.getInstance(context) returns the app-wide Firebase Analytics instance.
     */
    @Provides
    @Singleton
    fun provideFirebaseTracker(
        context: Context,
        converter: AnalyticsConverter<AnalyticsParams, FirebaseAnalyticsParams>,
    ): FirebaseTracker = FirebaseTracker.create(
        context = context,
        firebaseAnalytics = FirebaseAnalytics.getInstance(context),
        converter = converter
    )

    /**
     * TagManager.getInstance(context) returns the shared Tag Manager instance, wrapped once per
     * component.
     */
    @Provides
    @Singleton
    fun provideGtmService(
        context: Context,
    ): GTMContainerService = GTMContainerService.create(TagManager.getInstance(context))

    /**
     * The three converter bindings differ only in their second type argument. Dagger keys on the
     * full generic type, so each tracker receives its own converter without qualifiers.
     */
    @Provides
    fun provideGoogleAnalyticsConverter(): AnalyticsConverter<AnalyticsParams, GoogleAnalyticsParams> =
        GoogleAnalyticsConverter()

    @Provides
    fun provideFirebaseAnalyticsConverter(): AnalyticsConverter<AnalyticsParams, FirebaseAnalyticsParams> =
        FirebaseAnalyticsConverter()

    @Provides
    fun provideAdjustAnalyticsConverter(): AnalyticsConverter<AnalyticsParams, AdjustParams> =
        AdjustAnalyticsConverter()

    /**
     * These mapper bindings are unscoped, so each injection site gets a new instance.
     */
    @Provides
    fun provideAnalyticsPaymentMethodConverter(): AnalyticsPaymentMethodConverter =
        AnalyticsPaymentMethodConverter()

    @Provides
    fun provideAnalyticsVoucherTypeConverter(): AnalyticsVoucherTypeConverter =
        AnalyticsVoucherTypeConverter()

    @Provides
    fun provideAnalyticsTakeawayPayNumberConverter(): AnalyticsTakeawayPayNumberStatusMapper =
        AnalyticsTakeawayPayNumberStatusMapper()

    @Module
    companion object {
        @JvmStatic
        @Reusable
        @Provides
        fun provideOptimizelyHelper(context: Context): OptimizelyHelper = OptimizelyHelper.create(context)
    }
}

/*
 * Application entry point that builds shared state and starts the app's analytics, messaging and
 * attribution libraries at process start. onCreate runs a fixed sequence: preferences come first,
 * then the configuration, the Dagger graph, logging, Leanplum, Optimizely, the location-history
 * migration, Adjust and finally the push customizer. The companion keeps the instance and the
 * Dagger components as static fields so other code can reach them. Their setters are private, so
 * only this class assigns them. The Dagger graph and its subcomponents are built once per process;
 * later onCreate calls reuse them.
 */
package com.telvinor.android

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.Notification
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDexApplication

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.leanplum.Leanplum
import com.leanplum.LeanplumActivityHelper
import com.leanplum.LeanplumPushNotificationCustomizer
import com.leanplum.LeanplumPushService
import com.leanplum.annotations.Parser
import com.telvinor.android.activity.Splash
import com.telvinor.android.analytics.optimizely.OptimizelyHelper
import com.telvinor.android.common.logs.CrashlyticsLog
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.database.MigrationLocationHistory
import com.telvinor.android.di.components.AppComponent
import com.telvinor.android.di.components.DaggerAppComponent
import com.telvinor.android.di.components.FeatureComponent
import com.telvinor.android.di.components.OrderFlowComponent
import com.telvinor.android.di.modules.app.ApplicationModule
import com.telvinor.android.ext.isTablet
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.database.searchhistory.LocationHistoryDatabase
import com.telvinor.android.repositories.locationhistory.LocationHistoryRepository
import com.telvinor.android.repositories.shared.model.TakeawayConfiguration
import com.telvinor.android.repositories.sharedprefs.Prefs
import com.telvinor.android.repositories.sharedprefs.SharedPreferenceProvider
import com.telvinor.android.repositories.user.ClientIdsRepository
import com.telvinor.android.repositories.user.UserRepository

import javax.inject.Inject

@SuppressLint("Registered")
open class TakeawayApplication : MultiDexApplication() {

    companion object {

        @JvmStatic
        var instance: TakeawayApplication? = null
            private set

        @JvmStatic
        var component: AppComponent? = null
            private set

        @JvmStatic
        var featureComponent: FeatureComponent? = null
            private set

        @JvmStatic
        var orderFlowComponent: OrderFlowComponent? = null
            private set

        // Logging hook; currently does nothing with the message.
        fun log(toLog: String) {
        }
    }

    var takeawayConfiguration: TakeawayConfiguration? = null
        private set

    @Inject
    protected lateinit var userRepository: UserRepository

    @Inject
    protected lateinit var clientIdsRepository: ClientIdsRepository

    @Inject
    protected lateinit var configRepository: ConfigRepository

    @Inject
    protected lateinit var optimizelyHelper: OptimizelyHelper

    /**
     * Prefs.init must run before loadConfiguration, because systemVersion reads
     * Prefs.App.preInstall while building the configuration.
     */
    override fun onCreate() {
        super.onCreate()
        Prefs.init(this)
        instance = this
        loadConfiguration()
        // The graph needs takeawayConfiguration, so it is built after loadConfiguration. Injection
        // happens only when the component is first created, and the lateinit repositories and
        // optimizelyHelper are set here.
        if (component == null) {
            component = DaggerAppComponent.builder().application(this)
                    .applicationModule(ApplicationModule(this, takeawayConfiguration!!, applicationContext))
                    .build()
            component?.inject(this)
        }
        // Both subcomponents come from the app component and are created only when still null.
        if (orderFlowComponent == null) orderFlowComponent = component?.orderFlowComponentBuilder()?.build()
        if (featureComponent == null) featureComponent = component?.featureComponentBuilder()?.build()

        TakeawayLog.subscribe(CrashlyticsLog())

        setupLeanplum()

        // This uses the injected optimizelyHelper, so it has to follow component injection.
        setupOptimizely()

        SharedPreferenceProvider.init(this)

        val provider = CoroutineContextProvider()
        val repository = LocationHistoryRepository(LocationHistoryDatabase.getInstance(this))
        // The migration is given its own context provider and a repository over the singleton
        // location-history database, rather than instances taken from the Dagger graph.
        MigrationLocationHistory(provider, repository).startMigration()

        createAdjustConfiguration()

        setupCustomLeanplumPushNotification()
    }

    private fun setupOptimizely() {
        optimizelyHelper.setup("YOUR_OPTIMIZELY_SDK_KEY")

    }

    private fun setupCustomLeanplumPushNotification(){
        // The customizer styles each Leanplum push built through NotificationCompat. It sets the
        // app's small icon and a colour resolved from baseContext, and skips both when the builder
        // is null.
        LeanplumPushService.setCustomizer(object : LeanplumPushNotificationCustomizer {
            override fun customize(builder: NotificationCompat.Builder?, notificationPayload: Bundle?) {
                builder?.setSmallIcon(R.drawable.ta_notificationicon)
                builder?.setColor(ContextCompat.getColor(baseContext, R.color.takeaway_orange_alpha_20))
            }

            override fun customize(builder: Notification.Builder?, notificationPayload: Bundle?, notificationStyle: Notification.Style?) {
                throw Exception("Not implemented")
            }
        });
    }

    /**
     * Leanplum needs its context, parsed variables and lifecycle callbacks in place before start
     * is called.
     */
    private fun setupLeanplum() {
        Leanplum.setApplicationContext(this)
        Parser.parseVariables(this);
        LeanplumActivityHelper.enableLifecycleCallbacks(this)
        Leanplum.setAppIdForProductionMode("YOUR_LEANPLUM_APP_ID",
                "YOUR_LEANPLUM_PRODUCTION_KEY");
        // In-app messages are held back while Splash is in the foreground.
        LeanplumActivityHelper.deferMessagesForActivities(Splash::class.java)
        Leanplum.start(this);
    }

    private fun loadConfiguration() {
        try {
            // Build values are combined with resources and the device model. If
            // NameNotFoundException is thrown, the stack trace is printed and
            // takeawayConfiguration stays null.
            takeawayConfiguration = TakeawayConfiguration(
                    systemVersion,
                    getString(R.string.full_name),
                    isTablet(),
                    getString(R.string.defaultCountryLocal),
                    BuildConfig.DEBUG,
                    BuildConfig.VERSION_NAME,
                    Build.MODEL,
                    BuildConfig.APPLICATION_ID)

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Because && binds tighter than ||, this returns true on API 22 or lower without any check. On
     * newer versions it returns true only when both coarse and fine location are granted.
     */
    open fun hasLocationPermission() =
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1
                    || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    open val systemVersion: String
        get() {
            // The string is SDK level, then version name, separated by semicolons. For example,
            // SDK 30 and version 5.1 give "30;5.1", which becomes "30;5.1;preinstall" when the
            // preinstall flag is set.
            var systemVersion = Build.VERSION.SDK_INT.toString() + ";" + BuildConfig.VERSION_NAME

            if (Prefs.App.preInstall.get()) {
                systemVersion += ";preinstall"
            }

            // A further suffix is appended only for builds with this exact application id.
            if (BuildConfig.APPLICATION_ID == "ch.foodarena.android") {
                systemVersion += ";foodarena"
            }

            return systemVersion
        }

    private fun createAdjustConfiguration() {
        // Adjust runs in the production environment with its log level set to ASSERT. Event
        // buffering is off, so events are not batched.
        val config = AdjustConfig(this, getString(R.string.adjust_id), AdjustConfig.ENVIRONMENT_PRODUCTION)
        config.setLogLevel(LogLevel.ASSERT)
        config.setEventBufferingEnabled(false)
        try {
            // All five secret parts are parsed from string resources. If any of them fails to
            // parse, the exception is logged and Adjust still starts, without an app secret.
            config.setAppSecret(java.lang.Long.parseLong(getString(R.string.adjust_secret_id)),
                    java.lang.Long.parseLong(getString(R.string.adjust_secret_1)),
                    java.lang.Long.parseLong(getString(R.string.adjust_secret_2)),
                    java.lang.Long.parseLong(getString(R.string.adjust_secret_3)),
                    java.lang.Long.parseLong(getString(R.string.adjust_secret_4)))
        } catch (e: NumberFormatException) {
            TakeawayLog.log(e)
        }

        Adjust.onCreate(config)
        // The callbacks are registered after Adjust.onCreate, so Adjust is configured before any
        // activity event reaches it.
        registerActivityLifecycleCallbacks(TakeawayApplication.AdjustLifecycleCallbacks())
    }

    class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

        /**
         * The launching intent's data, which may be null, goes to Adjust as a possible deep link
         * with the activity.
         */
        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            val intent = activity?.intent
            intent?.let {
                Adjust.appWillOpenUrl(intent.data, activity)
            }
        }

        /**
         * Resume and pause are forwarded so Adjust can track sessions by when activities are in
         * the foreground.
         */
        override fun onActivityResumed(activity: Activity?) {
            Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity?) {
            Adjust.onPause()
        }

        override fun onActivityStarted(activity: Activity?) {
        }

        override fun onActivityDestroyed(activity: Activity?) {
        }

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        }

        override fun onActivityStopped(activity: Activity?) {
        }

    }
}

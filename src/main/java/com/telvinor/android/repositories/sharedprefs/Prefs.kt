package com.telvinor.android.repositories.sharedprefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.annotation.VisibleForTesting
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.common.security.EncryptedPreferences
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.payment.PaymentMethod
import com.telvinor.android.repositories.user.UserSocialType

/**
 * Central point for all data stored in SharedPrefs in Android.
 * Contains all classes that represents individual SharedPreferences files.
 *
 * For security reason some values that represent sensitive data should be stored using
 * [EncryptedPreferences]. Non-sensitive should be stored using classic [SharedPreferences].
 */
@SuppressLint("StaticFieldLeak")
object Prefs {

    /**
     * Target preference version. Migration runs while the stored version is below it. It is a var
     * so tests can set it.
     */
    @VisibleForTesting
    var VERSION = 5
    private lateinit var context: Context

    fun init(context: Context) {
        // Guards the body so it runs once per process. Later calls are ignored, even with a
        // different context.
        if (!initialized) {
            initialized = true
            // The application context is kept so that holding Prefs does not retain an Activity.
            // It must be set before any lazy prefs below are touched, since their initialisers
            // read it. Reading it before init throws for the lateinit.
            this.context = context.applicationContext
            // The API level is stored only on the very first init and never overwritten, so later
            // OS upgrades do not change it. It must be saved before migrate(), because step 0
            // touches Payment.prefs, User.prefs and UserInfo.prefs, whose lazy initialisers read
            // Internal.apiLevel.
            if (!Internal.apiLevel.exists()) {
                Internal.apiLevel.save(Build.VERSION.SDK_INT)
            }
            // The stored version decides which migration steps run. A fresh install reads the
            // default 0 and starts at step 0.
            val version = Internal.version.clearCache().get()
            if (version < VERSION) {
                migrate(context.applicationContext, version, VERSION)
            }
            // Runs after migration on purpose: step 0 reads the old provider's data, so clearing
            // it first would lose everything step 0 is meant to copy. It waits until step 0 is done.
            if (Internal.version.clearCache().get() >= 1) {
                clearProviderData()
            }
        }
    }

    //NOTE: migration steps which are executed on multiple files transaction should use transaction .commit()
    // while single operation should use .apply().
    private fun migrate(context: Context, from: Int, to: Int) {
        // Each step i raises the stored version to i + 1, so the steps run in order from the
        // stored version up to VERSION - 1. For example, a stored 1 with VERSION 4 runs steps 1, 2
        // and 3. A break inside the when leaves the whole loop. The version then stays at the last
        // value saved, and the remaining steps run on the next init in a later process.
        for (i in from until to) {
            when (i) {
                0 -> {
                    var migrated = true

                    // if the old provider holds no data, there is nothing to migrate
                    SharedPreferenceProvider.init(context)
                    // An empty provider goes straight to version 1. The break also skips steps 1
                    // onward until the next init in a later process.
                    if (SharedPreferenceProvider.userDataSize() == 0 && SharedPreferenceProvider.mainDataSize() == 0) {
                        Internal.version.save(1)
                        break
                    }

                    // migrate Payment
                    // Prefs[H]Â | TakeawayPrefs[H.key]
                    // -- | --
                    // boolean - googlePayPaymentInProgress | Prefs.Payment.googlePaymentInProgress.key
                    // int - lastPaymentMethod | Prefs.Payment.lastPaymentMethod.key
                    // String - _favouriteBank | Prefs.Payment.favoriteBankId.key
                    // boolean - recurringPayment_[PaymentMethod] | Prefs.Payment.recurringPaymentKey(paymentMethod)
                    val prefsPayment = Prefs.Payment.prefs.edit()
                    Payment.googlePaymentInProgress.set(
                        SharedPreferenceProvider.getData("googlePayPaymentInProgress", false),
                        prefsPayment
                    )
                    Payment.lastPaymentMethod.set(SharedPreferenceProvider.getData("lastPaymentMethod", 0), prefsPayment)
                    Payment.favoriteBankId.set(SharedPreferenceProvider.getData("_favouriteBank", ""), prefsPayment)
                    // One key per payment method, with each old value defaulting to true, as in
                    // getRecurringPayment.
                    for (method in PaymentMethod.PAYMENT_METHODS) {
                        Payment.setRecurringPayment(
                            method,
                            SharedPreferenceProvider.getData("recurringPayment_$method", true)!!,
                            prefsPayment
                        )
                    }
                    // commit() is synchronous and returns false if the write fails. On failure,
                    // the version stays 0, so the whole of step 0 is retried later. That retry
                    // rewrites the files already committed with the same keys and values.
                    migrated = migrated && prefsPayment.commit()
                    if (!migrated) {
                        TakeawayLog.log("Failed to migrate Payment")
                        break
                    }

                    // migrate FoodTracker
                    // Prefs[H]Â | TakeawayPrefs[H.key]
                    // -- | --
                    // String - foodtrackerMessage | Prefs.FoodTracker.message.key
                    // long - messageId | Prefs.FoodTracker.messageId.key
                    // String - foodtrackerTime | Prefs.FoodTracker.messageTime.key
                    // String - orderid | Prefs.FoodTracker.messageOrderId.key
                    val prefsFoodTracker = Prefs.FoodTracker.prefs.edit()
                    Prefs.FoodTracker.message.set(SharedPreferenceProvider.getData("foodtrackerMessage", ""), prefsFoodTracker)
                    Prefs.FoodTracker.messageId.set(SharedPreferenceProvider.getData("messageId", -1L), prefsFoodTracker)
                    Prefs.FoodTracker.messageTime.set(SharedPreferenceProvider.getData("foodtrackerTime", ""), prefsFoodTracker)
                    Prefs.FoodTracker.messageOrderId.set(SharedPreferenceProvider.getData("orderid", ""), prefsFoodTracker)
                    migrated = migrated && prefsFoodTracker.commit()
                    if (!migrated) {
                        TakeawayLog.log("Failed to migrate FoodTracker")
                        break
                    }

                    // migrate App
                    // Prefs[H]Â | TakeawayPrefs[H.key]
                    // -- | --
                    // boolean - check_signup | Prefs.App.contactSignupChecked.key
                    // boolean - check_remarks | Prefs.App.contactRemarksChecked.key
                    // String - lastemergency | Prefs.App.lastEmergencyTime.key
                    // String - preferredCountryCode | Prefs.App.preferredCountryCode.key
                    // boolean - faqHint | Prefs.App.faqHintShown.key
                    // boolean - faqHintForEatCH | Prefs.App.faqHintShownForEatCH.key
                    // String - countryUrl | Prefs.App.countryUrl.key
                    // boolean - preinstall | Prefs.App.preInstall.key
                    // String - language | Prefs.App.language.key
                    // int - notification_count | Prefs.App.notificationCount.key
                    // String - current_notification | Prefs.App.lastNotification.key
                    // boolean - welcome_message_loaded | Prefs.App.accengageWelcomeMessageLoaded.key
                    // boolean - shouldShowHistoryToast | Prefs.App.showHistoryToast.key
                    // long - dh_migration_first_launch_timestamp | Prefs.App.deliveryHeroFirstMigrationTimestamp.key
                    val prefsApp = Prefs.App.prefs.edit()
                    Prefs.App.contactSignupChecked.set(SharedPreferenceProvider.getData("check_signup", false), prefsApp)
                    Prefs.App.contactRemarksChecked.set(SharedPreferenceProvider.getData("check_remarks", false), prefsApp)
                    Prefs.App.lastEmergencyTime.set(SharedPreferenceProvider.getData("lastemergency", ""), prefsApp)
                    Prefs.App.preferredCountryCode.set(SharedPreferenceProvider.getData("preferredCountryCode", ""), prefsApp)
                    Prefs.App.faqHintShown.set(SharedPreferenceProvider.getData("faqHint", false), prefsApp)
                    Prefs.App.faqHintShownForEatCH.set(SharedPreferenceProvider.getData("faqHintForEatCH", false), prefsApp)
                    // The fallback matches App.countryUrl's own default, so a missing old value
                    // leaves the same result as no migration.
                    Prefs.App.countryUrl.set(SharedPreferenceProvider.getData("countryUrl", "Homedelivery.example"), prefsApp)
                    Prefs.App.preInstall.set(SharedPreferenceProvider.getData("preinstall", false), prefsApp)
                    Prefs.App.language.set(SharedPreferenceProvider.getData("language", ""), prefsApp)
                    Prefs.App.showHistoryToast.set(SharedPreferenceProvider.getData("shouldShowHistoryToast", true), prefsApp)
                    Prefs.App.deliveryHeroFirstMigrationTimestamp.set(SharedPreferenceProvider.getData("dh_migration_first_launch_timestamp", 0L), prefsApp)
                    Prefs.App.orderMode.set(SharedPreferenceProvider.getData("ordermode", OrderMode.DELIVERY.type), prefsApp)
                    // This flag is read from a separate old prefs file rather than through
                    // getData.
                    Prefs.App.accengageWelcomeMessageLoaded.set(SharedPreferenceProvider.accengagePrefs.getBoolean("welcome_message_loaded", false), prefsApp)
                    Prefs.App.notificationCount.set(SharedPreferenceProvider.getData("notification_count", 0), prefsApp)
                    Prefs.App.lastNotification.set(SharedPreferenceProvider.getData("current_notification", ""), prefsApp)
                    migrated = migrated && prefsApp.commit()
                    if (!migrated) {
                        TakeawayLog.log("Failed to migrate App")
                        break
                    }

                    // migrate User
                    // Prefs[H]Â | TakeawayPrefs[H.key]
                    // -- | --
                    // String - Name | Prefs.User.name.key
                    // String - Companyname | Prefs.User.companyName.key
                    // String - Phonenumber | Prefs.User.phone.key
                    // String - Mail | Prefs.User.email.key
                    // String - FullAddress | Prefs.User.address.key
                    // String - Postcode | Prefs.User.postcode.key
                    // String - City | Prefs.User.city.key
                    // String - Flatnumber | Prefs.User.flatNumber.key
                    // String - Entrance | Prefs.User.entrance.key
                    // String - Stock | Prefs.User.stock.key
                    // String - Door | Prefs.User.door.key
                    // String - Intercom | Prefs.User.intercom.key
                    // String - Accesscode | Prefs.User.accessCode.key
                    // String - Floor | Prefs.User.floor.key
                    // String - Remarks | Prefs.User.remarks.key
                    // String - ApartmentName | Prefs.User.apartmentName.key
                    val prefsUser = Prefs.User.prefs.edit()
                    Prefs.User.name.set(SharedPreferenceProvider.getUserData("Name", ""), prefsUser)
                    Prefs.User.companyName.set(SharedPreferenceProvider.getUserData("Companyname", ""), prefsUser)
                    Prefs.User.phone.set(SharedPreferenceProvider.getUserData("Phonenumber", ""), prefsUser)
                    Prefs.User.email.set(SharedPreferenceProvider.getUserData("Mail", ""), prefsUser)
                    Prefs.User.address.set(SharedPreferenceProvider.getUserData("FullAddress", ""), prefsUser)
                    Prefs.User.postcode.set(SharedPreferenceProvider.getUserData("Postcode", ""), prefsUser)
                    Prefs.User.city.set(SharedPreferenceProvider.getUserData("City", ""), prefsUser)
                    Prefs.User.flatNumber.set(SharedPreferenceProvider.getUserData("Flatnumber", ""), prefsUser)
                    Prefs.User.entrance.set(SharedPreferenceProvider.getUserData("Entrance", ""), prefsUser)
                    Prefs.User.stock.set(SharedPreferenceProvider.getUserData("Stock", ""), prefsUser)
                    Prefs.User.door.set(SharedPreferenceProvider.getUserData("Door", ""), prefsUser)
                    Prefs.User.intercom.set(SharedPreferenceProvider.getUserData("Intercom", ""), prefsUser)
                    Prefs.User.accessCode.set(SharedPreferenceProvider.getUserData("Accesscode", ""), prefsUser)
                    Prefs.User.floor.set(SharedPreferenceProvider.getUserData("Floor", ""), prefsUser)
                    Prefs.User.remarks.set(SharedPreferenceProvider.getUserData("Remarks", ""), prefsUser)
                    Prefs.User.apartmentName.set(SharedPreferenceProvider.getUserData("ApartmentName", ""), prefsUser)
                    migrated = migrated && prefsUser.commit()
                    if (!migrated) {
                        TakeawayLog.log("Failed to migrate User")
                        break
                    }

                    // migrate UserInfo
                    // Prefs[H]Â | TakeawayPrefs[H.key]
                    // -- | --
                    // String - userInfo | Prefs.UserInfo.username.key
                    // String - userInfo_token | Prefs.UserInfo.token.key
                    // String - userInfo_id | Prefs.UserInfo.id.key
                    // String - userInfo_firstname | Prefs.UserInfo.firstName.key
                    // String - userInfo_lastname | Prefs.UserInfo.lastName.key
                    // String - userInfo_email | Prefs.UserInfo.email.key
                    // int - userInfo_socialType | Prefs.UserInfo.socialType.key
                    // String - userInfo_socialToken | Prefs.UserInfo.socialToken.key
                    // boolean - userInfo_isMigrated | Prefs.UserInfo.migrated.key
                    // String - registration_id | Prefs.UserInfo.fcmToken.key
                    val prefsUserInfo = Prefs.UserInfo.prefs.edit()
                    Prefs.UserInfo.username.set(SharedPreferenceProvider.getUserData("userInfo", ""), prefsUserInfo)
                    Prefs.UserInfo.token.set(SharedPreferenceProvider.getUserData("userInfo_token", ""), prefsUserInfo)
                    Prefs.UserInfo.id.set(SharedPreferenceProvider.getUserData("userInfo_id", ""), prefsUserInfo)
                    Prefs.UserInfo.firstName.set(SharedPreferenceProvider.getUserData("userInfo_firstname", ""), prefsUserInfo)
                    Prefs.UserInfo.lastName.set(SharedPreferenceProvider.getUserData("userInfo_lastname", ""), prefsUserInfo)
                    Prefs.UserInfo.email.set(SharedPreferenceProvider.getUserData("userInfo_email", ""), prefsUserInfo)
                    Prefs.UserInfo.socialType.set(SharedPreferenceProvider.getUserData("userInfo_socialType", UserSocialType.NotSocial.id), prefsUserInfo)
                    Prefs.UserInfo.socialToken.set(SharedPreferenceProvider.getUserData("userInfo_socialToken", ""), prefsUserInfo)
                    Prefs.UserInfo.migrated.set(SharedPreferenceProvider.getUserData("userInfo_isMigrated", false), prefsUserInfo)
                    // getString with a non-null default. The result is stored as the FCM token
                    // under UserInfo.
                    Prefs.UserInfo.fcmToken.set(SharedPreferenceProvider.notificationPrefs.getString("registration_id", "")!!, prefsUserInfo)
                    migrated = migrated && prefsUserInfo.commit()
                    if (!migrated) {
                        TakeawayLog.log("Failed to migrate UserInfo")
                        break
                    }

                    // migrate Backup
                    // Prefs[H]Â | TakeawayPrefs[H.key]
                    // -- | --
                    // String - ClientID[CODE] | Prefs.Backup.clientIdKey(code)
                    val prefsBackup = Prefs.Backup.prefs.edit()
                    // One backup entry per country code. The old key "ClientID" + code becomes
                    // "client_id_" + code.
                    for (code in Country.COUNTRIES_MAP.values) {
                        Prefs.Backup.setClientId(code, SharedPreferenceProvider.getUserData("ClientID$code", "")!!, prefsBackup)
                    }
                    migrated = migrated && prefsBackup.commit()
                    if (!migrated) {
                        TakeawayLog.log("Failed to migrate Backup")
                        break
                    }

                    // Every failed commit above breaks out earlier, so reaching here means all six
                    // files were written.
                    if (migrated) {
                        Internal.version.save(1)
                    }
                }
                1 -> {
                    // The User email wins when present. Otherwise an existing UserInfo email is
                    // kept. When that is empty too, the username is used as the email.
                    val userEmail = User.email.get()
                    if (userEmail.isNotEmpty()) {
                        UserInfo.email.save(userEmail)
                    } else if (UserInfo.email.get().isEmpty()) {
                        UserInfo.email.save(UserInfo.username.get(""))
                    }
                    UserInfo.migrated.delete()
                    User.email.delete()
                    // The version only advances when both old keys are really gone. Otherwise step
                    // 1 is retried on a later init.
                    if (UserInfo.migrated.exists() || User.email.exists()) {
                        TakeawayLog.log("Failed to delete unused User and UserInfo prefs")
                        break
                    }
                    Internal.version.save(2)
                }
                2 -> {
                    App.showFavoritesToast.delete()
                    // The version stays at 2 until the key is confirmed removed.
                    if (App.showFavoritesToast.exists()) {
                        TakeawayLog.log("Failed to delete from the prefs an unnecessary boolean to show toast on favorites screen")
                        break
                    }
                    Internal.version.save(3)
                }
                3 -> {
                    Payment.favoriteBankId.delete()
                    // The version stays at 3 until the key is confirmed removed.
                    if (Payment.favoriteBankId.exists()) {
                        TakeawayLog.log("Failed to delete unused favoriteBankId preference")
                        break
                    }
                    Internal.version.save(4)
                }
                // Copies the EatCH flag over the common FAQ flag, then drops the EatCH key. This
                // step ends by storing version 5.
                4 -> {
                    /**
                     * Moves the EatCH FAQ hint flag into the common FAQ hint flag.
                     */
                    val faqHintVisible = Prefs.App.faqHintShownForEatCH.get()
                    Prefs.App.faqHintShown.save(faqHintVisible)
                    Prefs.App.faqHintShownForEatCH.delete()
                    Internal.version.save(5)
                }
            }
        }
    }

    private fun clearProviderData() {
        // The flag is only saved as true once the clear succeeds. A failed clear is therefore
        // retried on the next init in a later process.
        val providerCleared = Internal.providerCleared.clearCache().get()
        if (!providerCleared) {
            SharedPreferenceProvider.init(context)
            val isProviderCleared = SharedPreferenceProvider.clear()
            Internal.providerCleared.save(isProviderCleared)
        }
    }

    /**
     * Accessors are synchronized, so the flag's value is visible across threads.
     */
    @VisibleForTesting
    @get:Synchronized
    @set:Synchronized
    var initialized = false

    /**
     * Preferences stored in internal use.
     */
    private object Internal {
        /**
         * Lazy, so the file is opened on first use, which must come after init() has set context.
         */
        private val internalPrefs: SharedPreferences by lazy {
            context.applicationContext.getSharedPreferences("prefs_internal", Context.MODE_PRIVATE)
        }

        /**
         * Current preference version. See
         * [Prefs.migrate]
         */
        val version = Preference(internalPrefs, "version", 0)

        /**
         * Current Api level for migration purpose. To correcting choose encrypted or not shared
         * preferences when user skip versions.
         */
        val apiLevel = Preference(internalPrefs, "apiLevel", -1)

        /**
         * True only after the old provider was cleared successfully.
         */
        val providerCleared = Preference(internalPrefs, "provider_cleared", false)
    }

    /**
     * Preferences stored in App.
     */
    object App {
        /**
         * Plain, unencrypted file for non-sensitive app state.
         */
        val prefs: SharedPreferences by lazy {
            context.applicationContext.getSharedPreferences("prefs_app", Context.MODE_PRIVATE)
        }

        @JvmStatic
        val contactSignupChecked = Preference(prefs, "contact_signup_checked", false)

        @JvmStatic
        val contactRemarksChecked = Preference(prefs, "contact_remarks_checked", false)

        @JvmStatic
        val preferredCountryCode = Preference(prefs, "preferred_country_code", "")

        @JvmStatic
        val deliveryHeroFirstMigrationTimestamp = Preference(prefs, "dh_first_migration_timestamp", 0L)

        @JvmStatic
        val showHistoryToast = Preference(prefs, "show_history_toast", true)

        @JvmStatic
        val orderMode = Preference(prefs, "order_mode", OrderMode.DELIVERY.type)

        /**
         * Time when the user last time confirmed a food safety message
         */
        @JvmStatic
        val lastEmergencyTime = Preference(prefs, "last_emergency_time", "")

        /**
         * Flag Indicating that user has confirmed showing the FAQ tutorial.
         */
        @JvmStatic
        val faqHintShown = Preference(prefs, "show_faq_hint", false)

        /**
         * EatCH only: Flag Indicating that user has confirmed showing the FAQ tutorial
         */
        @Deprecated("unused")
        @JvmStatic
        val faqHintShownForEatCH = Preference(prefs, "show_faq_hint_eat_ch", false)

        /**
         * Country, that user logged last time
         */
        @JvmStatic
        val countryUrl = Preference(prefs, "country_url", "Homedelivery.example")

        /**
         * Last language set by user
         */
        @JvmStatic
        val language = Preference(prefs, "language", "")

        /**
         * Indicates if app is in pre install mode.
         */
        @JvmStatic
        val preInstall = Preference(prefs, "preinstall", false)

        @JvmStatic
        val accengageWelcomeMessageLoaded = Preference(prefs, "accengage_welcome_message_loaded", false)

        /**
         * Counts made notifications. Used to generate new notification id
         */
        @JvmStatic
        val notificationCount = Preference(prefs, "notification_count", 0)

        /**
         * Content of last notification. Used while updating notification
         */
        @JvmStatic
        val lastNotification = Preference(prefs, "last_notification", "")

        /**
         * Timestamp of onPause moment.
         * Useful in order flow timeout scenario while user leaves the app
         */
        @JvmStatic
        val onPauseTimestamp = Preference(prefs, "onpause_timestamp", 0L)

        /** Deprecated because we no longer need to desplay toast on favorites screen **/
        @Deprecated("unused")
        @JvmStatic
        val showFavoritesToast = Preference(prefs, "show_favorites_toast", true)

        /**
         * Set timestamp when order flow starts
         */
        @JvmStatic
        fun setOrderFlowTimeoutTimestamp() {
            // Wall-clock milliseconds, compared later against the order flow timeout.
            onPauseTimestamp.save(System.currentTimeMillis())
        }

        /**
         * Returns timestamp when order flow starts.
         * If @onPauseTimestamp is 0, returns null
         */
        @JvmStatic
        fun getOrderFlowTimeoutTimestamp(): Long? {
            // 0 is the default and the value left after reset, so it means "not set" and maps to
            // null. For example, a stored 1700000000000 is returned as is, while a stored 0 gives
            // null.
            return onPauseTimestamp.get(0L).takeIf { it != 0L }
        }

        /**
         * Sets @onPauseTimestamp to default value
         */
        @JvmStatic
        fun resetOrderFlowTimeoutTimestamp() {
            // After delete, getOrderFlowTimeoutTimestamp reads the default 0 and returns null.
            onPauseTimestamp.delete()
        }
    }

    /**
     * Preferences stored for [User]
     */
    object User {
        /**
         * Wraps the plain "prefs_user" file. It is given the API level recorded at first init, not
         * the current one, so the choice stays the same after OS upgrades.
         */
        val prefs: SharedPreferences by lazy {
            EncryptedPreferences(
                context,
                "prefs_user",
                Internal.apiLevel.get(),
                context.applicationContext.getSharedPreferences("prefs_user", Context.MODE_PRIVATE)
            )
        }

        @JvmStatic
        val name = Preference(prefs, "user_name", "")

        @JvmStatic
        val companyName = Preference(prefs, "user_company_name", "")

        @JvmStatic
        val phone = Preference(prefs, "user_phone", "")

        @JvmStatic
        val address = Preference(prefs, "user_address", "")

        @JvmStatic
        val postcode = Preference(prefs, "user_postcode", "")

        @JvmStatic
        val city = Preference(prefs, "user_city", "")

        @JvmStatic
        val flatNumber = Preference(prefs, "user_flat_number", "")

        @JvmStatic
        val entrance = Preference(prefs, "user_entrance", "")

        @JvmStatic
        val stock = Preference(prefs, "user_stock", "")

        @JvmStatic
        val door = Preference(prefs, "user_door", "")

        @JvmStatic
        val intercom = Preference(prefs, "user_intercom", "")

        @JvmStatic
        val accessCode = Preference(prefs, "user_access_code", "")

        @JvmStatic
        val floor = Preference(prefs, "user_floor", "")

        @JvmStatic
        val remarks = Preference(prefs, "user_remarks", "")

        @JvmStatic
        val apartmentName = Preference(prefs, "user_apartment_name", "")

        /** Deprecated because we no longer use it, but we need to clear existing versions from the
         * disk space. **/
        @Deprecated("unused")
        @JvmStatic
        val email = Preference(prefs, "user_email", "")
    }

    /**
     * Preferences stored for user info.
     */
    object UserInfo {
        /**
         * Same wrapping as User.prefs, over "prefs_user_info".
         */
        val prefs: SharedPreferences by lazy {
            EncryptedPreferences(
                context,
                "prefs_user_info",
                Internal.apiLevel.get(),
                context.applicationContext.getSharedPreferences("prefs_user_info", Context.MODE_PRIVATE)
            )
        }

        @JvmStatic
        val username = Preference(prefs, "user_info_username", "")

        @JvmStatic
        val id = Preference(prefs, "user_info_id", "")

        @JvmStatic
        val token = Preference(prefs, "user_info_token", "")

        @JvmStatic
        val firstName = Preference(prefs, "user_info_first_name", "")

        @JvmStatic
        val lastName = Preference(prefs, "user_info_last_name", "")

        @JvmStatic
        val email = Preference(prefs, "user_info_email", "")

        @JvmStatic
        val socialType = Preference(prefs, "user_info_social_type", UserSocialType.NotSocial.id)

        @JvmStatic
        val socialToken = Preference(prefs, "user_info_social_token", "")

        @JvmStatic
        val fcmToken = Preference(prefs, "user_info_fcm_token", "")

        /*
         * This field was used only for migrating user info from one version to version of app,
         * thus we don't need this field to be accessed in any other case
         * */
        @Deprecated("Unused")
        @JvmStatic
        val migrated = Preference(prefs, "user_info_migrated", false)
    }

    /**
     * Preferences stored for FoodTracker.
     */
    object FoodTracker {
        /**
         * Plain, unencrypted file.
         */
        val prefs: SharedPreferences by lazy {
            context.applicationContext.getSharedPreferences("prefs_food_tracker", Context.MODE_PRIVATE)
        }

        @JvmStatic
        val message = Preference(prefs, "message", "")

        /**
         * -1 is the default, for when no message id is stored.
         */
        @JvmStatic
        val messageId = Preference(prefs, "message_id", -1L)

        @JvmStatic
        val messageTime = Preference(prefs, "message_time", "")

        @JvmStatic
        val messageOrderId = Preference(prefs, "message_order_id", "")
    }

    /**
     * Preferences stored for payment
     */
    object Payment {
        /**
         * Same wrapping as User.prefs, over "prefs_payment".
         */
        val prefs: SharedPreferences by lazy {
            EncryptedPreferences(
                context,
                "prefs_payment",
                Internal.apiLevel.get(),
                context.applicationContext.getSharedPreferences("prefs_payment", Context.MODE_PRIVATE)
            )
        }

        @JvmStatic
        val googlePaymentInProgress = Preference(prefs, "google_payment_in_progress", false)

        /**
         * The last payment method chosen by the user
         */
        @JvmStatic
        val lastPaymentMethod = Preference(prefs, "last_paymentMethod", 0)

        /**
         * Deprecated, as we don't use this functionality anymore, but we need to keep it here to
         * delete existing versions of this pref during migration.
         */
        @Deprecated("unused")
        @JvmStatic
        val favoriteBankId = Preference(prefs, "favorite_bank_id", "")

        /**
         * The user's most recently used iDeal Bank
         */
        @JvmStatic
        val recentlyUsedIDealBankName = Preference(prefs, "recently_used_ideal_bank_name", "")

        /**
         * Whether recurring payment method is enabled
         */
        @JvmStatic
        @JvmOverloads
        fun setRecurringPayment(payment: Int, value: Boolean, transaction: SharedPreferences.Editor? = null) {
            val key = recurringPaymentKey(payment)
            // With a transaction, putBoolean returns the editor (non-null), so the value is only
            // staged and the caller commits it. Without one, the expression is null, and the value
            // is written at once with apply().
            if (transaction?.putBoolean(key, value) == null) {
                prefs.edit().putBoolean(key, value).apply()
            }
        }

        @JvmStatic
        @JvmOverloads
        fun getRecurringPayment(payment: Int, value: Boolean = true): Boolean {
            // Defaults to true when nothing is stored for that method.
            val key = recurringPaymentKey(payment)
            return prefs.getBoolean(key, value)
        }

        /**
         * For example, payment 3 gives "recurring_payment_3". The migration from the old
         * "recurringPayment_" keys relies on this format.
         */
        private fun recurringPaymentKey(payment: Int) = "recurring_payment_$payment"
    }

    /**
     * Class used for storing Backup data.
     */
    object Backup {
        /**
         * Plain, unencrypted file. Its name is exposed as FileName.
         */
        val prefs: SharedPreferences by lazy {
            context.applicationContext.getSharedPreferences(FileName, Context.MODE_PRIVATE)
        }

        const val FileName = "prefs_backup"

        @JvmOverloads
        @JvmStatic
        @SuppressLint("ApplySharedPref")
        fun setClientId(countryCode: String, value: String, transaction: SharedPreferences.Editor? = null) {
            val key = clientIdKey(countryCode)
            // Same staging rule as setRecurringPayment. Here the direct write uses commit(), so it
            // is on disk when this returns.
            if (transaction?.putString(key, value) == null) {
                prefs.edit().putString(key, value).commit()
            }
        }

        @JvmOverloads
        @JvmStatic
        fun getClientId(countryCode: String, default: String = ""): String {
            return prefs.getString(clientIdKey(countryCode), default)!!
        }

        /**
         * For example, a code "XX" gives "client_id_XX".
         */
        private fun clientIdKey(countryCode: String) = "client_id_$countryCode"
    }

}

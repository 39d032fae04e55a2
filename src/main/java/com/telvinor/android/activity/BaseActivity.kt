/*
 * Base activity that supplies injected config, user, client-id and notification collaborators, and
 * turns food-tracker push messages into on-screen dialogs or order-details screens. While the
 * activity is resumed, it subscribes as a NotificationHelper listener and registers a non-exported
 * receiver for the package's ".foodtracker" action. That receiver repackages broadcast extras into
 * the bundle passed to parseFCMNotification. The listener callback postParseNotification either
 * opens order details or shows a dialog, and the dialog's button and dismiss results return
 * through onDialogResult. A food-tracker message saved in Prefs is replayed from onDatasetLoaded
 * for 30 minutes after its saved time, and is emptied once the user has seen it.
 */
package com.telvinor.android.activity

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.telvinor.android.Dataset
import com.telvinor.android.LegacyTools
import com.telvinor.android.activity.content.inbox.model.TakeawayMessage
import com.telvinor.android.activity.content.inbox.repository.TakeawayInboxDataSource
import com.telvinor.android.activity.orderdetails.OrderDetailsActivityImpl
import com.telvinor.android.analytics.CurrentAddress
import com.telvinor.android.common.TextProvider
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.deprecateddata.EmergencyMessage
import com.telvinor.android.deprecateddata.Order
import com.telvinor.android.notification.NotificationHelper
import com.telvinor.android.orderdetails.OrderDetailsActivity
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.sharedprefs.Prefs
import com.telvinor.android.repositories.user.ClientIdsRepository
import com.telvinor.android.repositories.user.UserRepository
import com.telvinor.android.requests.parameters.HistoryDetailsRequestParameter
import com.telvinor.android.ui.dialog.TakeawayAlertDialog
import com.telvinor.android.ui.dialog.setOkButtonAsPositive
import com.telvinor.android.util.EmergencyMessageProcessor

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import javax.inject.Inject

abstract class BaseActivity : AppCompatActivity(), NotificationHelper.NotificationListener, TakeawayAlertDialog.Callback {

    @Inject
    protected lateinit var configRepository: ConfigRepository

    @Inject
    protected lateinit var userRepository: UserRepository

    @Inject
    protected lateinit var clientIdsRepository: ClientIdsRepository

    @Inject
    protected lateinit var notificationHelper: NotificationHelper

    /**
     * A new receiver is created on each onResume and unregistered in onPause, so it is live only
     * while the activity is in the foreground; it is null before the first resume.
     */
    private var foodtrackerReceiver: BroadcastReceiver? = null

    val dataset: Dataset
        get() {
            // The cast requires the Application to implement Dataset; any other Application type
            // throws ClassCastException here.
            return application as Dataset
        }

    /**
     * Restart app into splash due to corruption of current app state.
     * @return true if app is corrupted and needs restart else return false
     */
    open fun restartApp(): Boolean {
        if (configRepository.country.value == null) {
            TakeawayLog.log("${javaClass.simpleName}::onCreate(), current country is null.")
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity, so Back cannot return to screens built on the missing country.
            val splashIntent = Intent(applicationContext, Splash::class.java)
            startActivity(splashIntent)
            finishAffinity()
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()

        // Paired with unsubscribeListener in onPause, so only the foreground activity receives
        // notification callbacks.
        notificationHelper.subscribeListener(this)

        foodtrackerReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Broadcasts without extras are ignored; missing long extras become 0 and missing
                // strings become null in the bundle.
                if (intent.extras != null) {
                    val push = Bundle()
                    // The broadcast's "contentText" is renamed to "foodtrackerMessage" so this
                    // bundle has the same keys as the one onDatasetLoaded builds from Prefs.
                    push.putString("foodtrackerMessage", intent.getStringExtra("contentText"))
                    push.putLong("messageId", intent.getLongExtra("messageId", 0))
                    push.putString("orderid", intent.getStringExtra("orderid"))
                    push.putLong("foodtrackerTime", intent.getLongExtra("foodtrackerTime", 0))
                    notificationHelper.parseFCMNotification(push)
                }
            }

        }
        val intentFilter = IntentFilter()
        // The action is prefixed with the package name, and RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps from reaching this receiver.
        intentFilter.addAction((packageName ?: "") + ".foodtracker")
        registerReceiver(
            foodtrackerReceiver,
            intentFilter,
            Context.RECEIVER_NOT_EXPORTED
        )

        // Replays a stored message on every resume; onDatasetLoaded checks the message again and
        // also checks its age.
        if (Prefs.FoodTracker.message.get().isNotEmpty()) {
            onDatasetLoaded()
        }

    }

    override fun onPause() {
        super.onPause()

        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; the exception is caught and logged so onPause still unsubscribes the
            // listener.
            unregisterReceiver(foodtrackerReceiver)
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
        }
        notificationHelper.unsubscribeListener(this)
    }


    /**
     * Does nothing for a null message, when the processor reports showDialog false, or when the
     * raw message has no text for the current language's ISO code.
     */
    fun showEmergencyMessage(message: EmergencyMessage?) {
        if (message == null) return
        val processedMessage = EmergencyMessageProcessor.process(
            message,
            configRepository.getCurrentLanguage()
        )
        if (!processedMessage.showDialog) return

        // The body text comes from the raw message, and the title and buttons come from the
        // processed one.
        val text: String? = message.messages[configRepository.getCurrentLanguage().iso]
        text?.run {
            val dialog = TakeawayAlertDialog(this@BaseActivity)
                .setTitle(processedMessage.title)
                .setMessage(text)

            // The link travels in the button's result bundle and is opened with ACTION_VIEW in
            // onDialogResult under code 109.
            if (message.downloadLink != null) {
                dialog.setPositiveButton(
                    TextProvider
                        .get(
                            "takeaway",
                            "dialog",
                            "update_download"
                        ),
                    DIALOG_CALLBACK_UPDATE_APP,
                    Bundle().apply { putString(DIALOG_DATA_DOWNLOAD_LINK, message.downloadLink) })
            }

            var buttonText = processedMessage.message.buttons[configRepository.getCurrentLanguage().iso]
            // Falls back to the generic close text when the current language has no button label
            // or the label is empty.
            if (buttonText.isNullOrEmpty()) {
                buttonText = TextProvider.get(
                    "takeaway",
                    "dialog",
                    "close_dialog"
                )
            }
            // An emergency-exit message's button reports code 110, which makes onDialogResult call
            // finishAndRemoveTask; otherwise the button only closes the dialog.
            if (processedMessage.message.isEmergencyExit) {
                dialog.setNegativeButton(buttonText, DIALOG_CALLBACK_EMERGENCY_EXIT)
            } else {
                dialog.setNegativeButton(buttonText)
            }

            dialog.show()
        }
    }

    override fun postParseNotification(messageId: Long, message: String, orderId: String) {
        val currentCountry = configRepository.country.value as Country?
        if (currentCountry == null) {
            return
        }

        val parameters = HistoryDetailsRequestParameter()
        parameters.country = currentCountry
        val order = Order()
        order.id = orderId
        parameters.order = order
        parameters.userAccount = userRepository.user
        parameters.email = userRepository.user.email
        parameters.clientId = clientIdsRepository.getClientId()

        TakeawayLog.log("BaseActivity - sendHistoryDetailsRequest start")
        TakeawayLog.log("BaseActivity - sendHistoryDetailsRequest clientID param : ${clientIdsRepository.getClientId()}")
        TakeawayLog.log("BaseActivity - sendHistoryDetailsRequest currentCountry internal code param :${currentCountry.countryInternalCode}")
        TakeawayLog.log("BaseActivity - sendHistoryDetailsRequest currentCountry sitecode param :${currentCountry.sitecode}")

        // Going straight to order details needs both the open_foodtracker extra and a non-empty
        // order id; with the extra set and an empty id, the dialog branch runs instead.
        if (intent.getBooleanExtra("open_foodtracker", false) && !TextUtils.isEmpty(orderId)) {
            startActivity(orderDetailsIntent(orderId))
            onNotificationShown(messageId, orderId)
        } else if (!isFinishing && !isDestroyed) {
            TakeawayLog.log("BaseActivity - show Foodtracker popup")
            // The neutral "food tracker" button is left out on SuccessActivity and when the order
            // id is empty, so code 456 never arrives with an empty id.
            val showOrderDetails =
                this !is SuccessActivity && !TextUtils.isEmpty(orderId)
            // The same bundle goes to the neutral button and to the dismiss callback, so codes 456
            // and 455 both carry the order id and the message id.
            val extraArguments = Bundle().apply {
                putString(DIALOG_DATA_ORDER_ID, orderId)
                putLong(DIALOG_DATA_MESSAGE_ID, messageId)
            }

            val alertDialog: TakeawayAlertDialog =
                TakeawayAlertDialog(this).setTitle(
                    "takeaway",
                    "dialog",
                    "foodtracker_message"
                ).setMessage(message).setOkButtonAsPositive()
            if (showOrderDetails) {
                alertDialog.setNeutralButton(
                    "takeaway",
                    "order_history_dialog",
                    "food_tracker",
                    DIALOG_CALLBACK_SHOW_FOODTRACKER,
                    extraArguments
                )
            }
            // Dismissing the dialog reports code 455, which calls onNotificationShown and stops
            // the message from being replayed.
            alertDialog.setDismissCallback(DIALOG_CALLBACK_VIEWED_NOTIFICATION, extraArguments).show()
        }

        // Runs after either branch, and also when neither runs because the activity is finishing;
        // an inbox entry with this id, if one exists, is marked read.
        val inboxDb = TakeawayInboxDataSource(this)
        val notifMsg: TakeawayMessage? = inboxDb.getMessageById(messageId)
        notifMsg?.run()  {
            inboxDb.markRead(this)
        }
    }

    private fun onNotificationShown(messageId: Long, foodTrackerOrderId: String) {
        // Resetting the extra makes later notifications in this activity show a dialog instead of
        // reopening order details.
        intent.putExtra("open_foodtracker", false)
        // Emptying the message stops onDatasetLoaded and onResume from replaying it; the id, time
        // and order id stay stored.
        Prefs.FoodTracker.message.save("")
        Prefs.FoodTracker.messageId.save(messageId)
        // Same pattern and locale that onDatasetLoaded parses, so the stored time can be read
        // back.
        Prefs.FoodTracker.messageTime.save(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date()))
        Prefs.FoodTracker.messageOrderId.save(foodTrackerOrderId)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancels every notification the app has posted, not only the food-tracker one.
        notificationManager.cancelAll()
    }

    private fun orderDetailsIntent(orderId: String): Intent {
        val detailIntent = Intent(this, OrderDetailsActivityImpl::class.java)
        detailIntent.putExtra("arguments", OrderDetailsActivity.getPushNotificationActionArguments(orderId))
        return detailIntent
    }

    override fun onDialogResult(callbackCode: Int, data: Bundle?) {
        // Forwards the result to each fragment and its direct child fragments that implement the
        // callback, skipping any tagged "dialog_fragment". Grandchildren are not reached. This
        // class then handles its own codes.
        supportFragmentManager.fragments
            .flatMap { fragment ->
                listOf(fragment, *fragment.childFragmentManager.fragments.toTypedArray())
            }
            .filter { it.tag != "dialog_fragment" }
            .filterIsInstance<TakeawayAlertDialog.Callback>()
            .forEach { it.onDialogResult(callbackCode, data) }

        when (callbackCode) {
            DIALOG_CALLBACK_EMERGENCY_EXIT -> {
                finishAndRemoveTask()
            }

            DIALOG_CALLBACK_UPDATE_APP -> {
                data?.getString(DIALOG_DATA_DOWNLOAD_LINK)?.let {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                }
            }

            DIALOG_CALLBACK_VIEWED_NOTIFICATION -> {
                // Bundle.getLong returns 0 when the key is absent, so messageId is null only when
                // data is null; the orderId check is what skips incomplete bundles.
                val messageId = data?.getLong(DIALOG_DATA_MESSAGE_ID)
                val orderId = data?.getString(DIALOG_DATA_ORDER_ID)
                if (messageId != null && orderId != null) {
                    onNotificationShown(messageId, orderId)
                }
            }

            DIALOG_CALLBACK_SHOW_FOODTRACKER -> {
                data?.run {
                    getString(DIALOG_DATA_ORDER_ID)?.let {
                        TakeawayLog.log("BaseActivity - Foodtracker popup open FoodTracker btn clicked with orderId: $it")
                        startActivity(orderDetailsIntent(it))
                    }
                }
            }

            // The import-orders code comes from TakeawayActivity but is handled here for every
            // subclass.
            TakeawayActivity.DIALOG_CALLBACK_IMPORT_ORDERS -> LegacyTools.getInstance().importOrders()
        }
    }

    /**
     * Subclasses can override this hook; it is also called from onResume when a stored message
     * exists.
     */
    protected open fun onDatasetLoaded() {
        TakeawayLog.log("BaseActivity - Dataset loaded")
        val messageId: Long = Prefs.FoodTracker.messageId.get()
        val message: String = Prefs.FoodTracker.message.get()

        if (message.isNotEmpty()) {
            val timeMessage: String = Prefs.FoodTracker.messageTime.get()
            val orderId: String = Prefs.FoodTracker.messageOrderId.get()

            val currDate = Calendar.getInstance()
            val maxDate = Calendar.getInstance()
            try {
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                // If parsing fails, maxDate keeps the current time before the 30 minutes are
                // added.
                maxDate.time = format.parse(timeMessage)
            } catch (ex: ParseException) {
            }

            // Example: a message saved at 12:00:00 is replayed while the clock reads before
            // 12:30:00, and its prefs are cleared from then on.
            maxDate.add(Calendar.MINUTE, 30)

            // The infix and evaluates both sides; an empty stored time always leads to the
            // clearing branch.
            if ((timeMessage.isNotEmpty()) and (currDate.time.before(maxDate.time))) {
                val push = Bundle()
                push.putString("foodtrackerMessage", message)
                push.putLong("messageId", messageId)
                push.putString("orderid", orderId)
                // foodtrackerTime carries the expiry instant in epoch milliseconds, not the time
                // the message was saved.
                push.putLong("foodtrackerTime", maxDate.time.time)
                notificationHelper.parseFCMNotification(push)
            } else {
                // Resets all four food-tracker prefs, with -1 as the empty message id, so an
                // expired message is not checked again.
                Prefs.FoodTracker.message.save("")
                Prefs.FoodTracker.messageTime.save("")
                Prefs.FoodTracker.messageId.save(-1)
                Prefs.FoodTracker.messageOrderId.save("")
            }
        }
    }

    /**
     * Builds a new snapshot from the dataset on each access, so it reflects the location selected
     * at that moment.
     */
    val currentAddress: CurrentAddress
        get() = CurrentAddress(
            dataset.selectedLatitude,
            dataset.selectedLongitude, dataset.currentCity, dataset.currentPostcode
        )

    override fun postRegistration() {
        // no registration needed
    }

    /**
     * The callback codes are distinct ints that onDialogResult tells apart, and the DIALOG_DATA
     * keys name the values in the bundles sent with them.
     */
    companion object {
        private const val DIALOG_DATA_DOWNLOAD_LINK = "download_link"

        private const val DIALOG_CALLBACK_EMERGENCY_EXIT = 110
        private const val DIALOG_CALLBACK_UPDATE_APP = 109
        private const val DIALOG_CALLBACK_SHOW_FOODTRACKER = 456
        private const val DIALOG_CALLBACK_VIEWED_NOTIFICATION = 455

        private const val DIALOG_DATA_ORDER_ID = "order_id"
        private const val DIALOG_DATA_MESSAGE_ID = "message_id"
    }

}

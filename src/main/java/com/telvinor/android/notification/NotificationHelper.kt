/*
 * Holds the push payload keys, channel ids and the stored FCM token, and lets components subscribe
 * for push events. registerFCM saves a new token and then calls postRegistration on every
 * listener; parseFCMNotification saves a message from a Bundle to the FoodTracker prefs and then
 * calls postParseNotification on every listener. Whether pushes count as enabled depends only on
 * whether a token has been stored. registerAccengageFCM fetches a separate token for Accengage's
 * sender id on a background thread.
 */
package com.telvinor.android.notification

import android.app.Activity
import android.os.Bundle
import com.ad4screen.sdk.A4S
import com.adjust.sdk.Adjust
import com.google.firebase.iid.FirebaseInstanceId
import com.telvinor.android.R
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.repositories.sharedprefs.Prefs
import java.io.IOException

class NotificationHelper {

    companion object {

        const val PROPERTY_MESSAGE_ID = "messageId"
        const val PROPERTY_MESSAGE_DATE = "foodtrackerTime"
        const val PROPERTY_MESSAGE_TEXT = "foodtrackerMessage"
        const val PROPERTY_MESSAGE_ORDER_ID = "orderid"
        const val PROPERTY_MESSAGE_CONTENT_TEXT = "contentText"
        const val PROPERTY_MESSAGE_ORDER_NUMBER = "order"
        const val PROPERTY_MESSAGE_TITLE = "title"
        const val PROPERTY_MESSAGE_TICKER_TEXT = "tickerText"
        const val PROPERTY_MESSAGE_MESSAGE = "message"
        const val PROPERTY_MESSAGE_TIMESTAMP = "tk-timestamp"

        const val TAKEAWAY_NOTIFICATION_CHANNEL_ID = "TAKEAWAY_NOTIFICATIONS_CHANNEL"
        const val LEANPLUM_NOTIFICATION_CHANNEL_ID = "LEANPLUM_NOTIFICATIONS_CHANNEL"

        /**
         * Get an Accengage token and send it to the server through an async operation
         *
         * @param activity the current activity
         */
        @JvmStatic
        fun registerAccengageFCM(activity: Activity) {
            // getToken blocks on the network, so it runs on a new thread and not on the caller's
            // thread.
            val thread = Thread(Runnable {
                try {
                    // Skips the token request when the activity is already closing.
                    if (activity.isFinishing) {
                        return@Runnable
                    }
                    // The request is scoped to the Accengage sender id from resources, so it
                    // returns a token separate from the app's main one.
                    val registrationToken = FirebaseInstanceId.getInstance().getToken(activity.getString(R.string.acc_sender_id), "FCM")
                    TakeawayLog.log("Register and send Accengage FCM token")
                    if (registrationToken != null) {
                        val a4s = A4S.get(activity)
                        a4s.sendPushToken(registrationToken)
                    }
                } catch (e: IOException) {
                    TakeawayLog.log(e)
                }
            })
            thread.start()
        }
    }

    fun registerFCM(firebaseToken: String) {
        // The token is saved before listeners run, so getFirebaseToken already returns it inside
        // postRegistration.
        Prefs.UserInfo.fcmToken.save(firebaseToken)
        postRegisterGCM(firebaseToken)
        TakeawayLog.log("Register and save the new FCM token")
    }

    private fun postRegisterGCM(fcmToken: String) {
        Adjust.setPushToken(fcmToken)
        for (listener in listenerList) {
            listener.postRegistration()
        }
    }

    fun parseFCMNotification(extras: Bundle?) {
        if (pushNotificationsEnabled() && extras != null) {
            // Bundle.getLong returns 0 when the key is missing, so a missing id or date becomes 0.
            val messageId = extras.getLong(PROPERTY_MESSAGE_ID)
            val date = extras.getLong(PROPERTY_MESSAGE_DATE)
            val message = extras.getString(PROPERTY_MESSAGE_TEXT)
            val orderId = extras.getString(PROPERTY_MESSAGE_ORDER_ID) ?: ""

            // A missing or blank message ends the call before any pref is written or any listener
            // is called.
            if (message == null || message.isBlank()) {
                return
            }

            Prefs.FoodTracker.message.save(message)
            Prefs.FoodTracker.messageId.save(messageId)
            Prefs.FoodTracker.messageOrderId.save(orderId)
            // The date is treated as epoch milliseconds and stored in the same format that
            // FirebaseCloudMessagingService uses.
            Prefs.FoodTracker.messageTime.save(java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH).format(date))

            for (listener in listenerList) {
                listener.postParseNotification(messageId, message, orderId)
            }
        }
    }

    interface NotificationListener {
        fun postRegistration()

        fun postParseNotification(messageId: Long, message: String, orderId: String)
    }

    fun pushNotificationsEnabled(): Boolean {
        // Push counts as enabled exactly when a non-empty FCM token has been saved by registerFCM.
        return getFirebaseToken().isNotEmpty()
    }

    fun getFirebaseToken() : String {
        return Prefs.UserInfo.fcmToken.get()
    }

    /**
     * Listener list to be subscribed to
     */
    private val listenerList = ArrayList<NotificationListener>()

    fun subscribeListener(listener: NotificationListener) {
        // Subscribing the same listener twice adds it only once, because contains compares with
        // equals.
        if (!listenerList.contains(listener)) {
            listenerList.add(listener)
        }
    }

    fun unsubscribeListener(listener: NotificationListener) {
        // Removing a listener that was never subscribed leaves the list unchanged.
        listenerList.remove(listener)
    }
}

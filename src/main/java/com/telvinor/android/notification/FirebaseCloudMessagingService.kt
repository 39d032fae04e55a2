/*
 * Receives Firebase pushes and token refreshes and sends each push down one of three paths:
 * Leanplum deep-link tracking, the app's own order messages, or Accengage. For an order message,
 * processTakeawayMessage stores it in the inbox database, saves it to the FoodTracker prefs, posts
 * notifications through sendNotification and then broadcasts it inside the app. sendNotification
 * posts one notification per message plus one summary per order, and keeps the order's accumulated
 * text in the "orderMessages" shared preferences. Every builder comes from
 * getGenericNotificationBuilder, so channel, group, tap intent, icons and alerts are the same for
 * both notifications.
 */
package com.telvinor.android.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.ad4screen.sdk.A4S
import com.adjust.sdk.Adjust
import com.google.firebase.messaging.RemoteMessage
import com.leanplum.LeanplumPushFirebaseMessagingService
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.activity.content.inbox.model.TakeawayMessage
import com.telvinor.android.activity.content.inbox.repository.TakeawayInboxDataSource
import com.telvinor.android.activity.orderdetails.OrderDetailsActivityImpl
import com.telvinor.android.common.TextProvider
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.notification.NotificationHelper.Companion.LEANPLUM_NOTIFICATION_CHANNEL_ID
import com.telvinor.android.notification.NotificationHelper.Companion.PROPERTY_MESSAGE_CONTENT_TEXT
import com.telvinor.android.notification.NotificationHelper.Companion.PROPERTY_MESSAGE_DATE
import com.telvinor.android.notification.NotificationHelper.Companion.PROPERTY_MESSAGE_ID
import com.telvinor.android.notification.NotificationHelper.Companion.PROPERTY_MESSAGE_MESSAGE
import com.telvinor.android.notification.NotificationHelper.Companion.PROPERTY_MESSAGE_ORDER_ID
import com.telvinor.android.notification.NotificationHelper.Companion.PROPERTY_MESSAGE_ORDER_NUMBER
import com.telvinor.android.notification.NotificationHelper.Companion.PROPERTY_MESSAGE_TICKER_TEXT
import com.telvinor.android.notification.NotificationHelper.Companion.PROPERTY_MESSAGE_TIMESTAMP
import com.telvinor.android.notification.NotificationHelper.Companion.PROPERTY_MESSAGE_TITLE
import com.telvinor.android.notification.NotificationHelper.Companion.TAKEAWAY_NOTIFICATION_CHANNEL_ID
import com.telvinor.android.orderdetails.OrderDetailsActivity
import com.telvinor.android.repositories.sharedprefs.Prefs
import java.util.Calendar
import javax.inject.Inject

class FirebaseCloudMessagingService : LeanplumPushFirebaseMessagingService() {

    /**
     * Field injection through TakeawayApplication.featureComponent in onCreate; it must have run
     * before onNewToken reads this.
     */
    @Inject
    protected lateinit var notificationHelper: NotificationHelper

    /**
     * Set from resources in onCreate, because getString needs the service's context, so it cannot
     * be assigned at declaration.
     */
    private lateinit var TAKEAWAY_NOTIFICATION_CHANNEL_NAME : String
    private lateinit var TAKEAWAY_NOTIFICATION_CHANNEL_DESCRIPTION : String
    private val TAKEAWAY_NOTIFICATION_GROUP = "TAKEAWAY_NOTIFICATIONS"
    /**
     * Android reads this as alternating off/on durations in milliseconds: wait 500, buzz 500,
     * pause 500, buzz 500, pause 500.
     */
    private val vibration : LongArray = longArrayOf(500, 500, 500, 500, 500)

    override fun onCreate() {
        super.onCreate()
        // featureComponent is nullable; when it is null no injection happens and
        // notificationHelper stays unset.
        TakeawayApplication.featureComponent?.inject(this)
        TAKEAWAY_NOTIFICATION_CHANNEL_NAME = getString(R.string.takeaway_channel_name)
        TAKEAWAY_NOTIFICATION_CHANNEL_DESCRIPTION = ""
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        try {
            // Saves the token, hands it to Adjust and notifies subscribed listeners; only
            // NameNotFoundException is caught here.
            notificationHelper.registerFCM(token)
            TakeawayLog.log("Token has been refreshed")
        } catch (ex: PackageManager.NameNotFoundException) {
            TakeawayLog.log(ex)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // The Leanplum branch is independent of the branch below, so a payload carrying both
        // lp_version and contentText is handled by both.
        if (remoteMessage.data.containsKey("lp_version") &&
                isNotificationEnabled(LEANPLUM_NOTIFICATION_CHANNEL_ID)) {
            parseLeanplumMessage(remoteMessage)
        }

        val a4s = A4S.get(applicationContext)
        val accBundle = A4S.getPushBundleFromMap(remoteMessage.data)

        // A non-blank contentText marks an order message and wins over the Accengage check; if its
        // channel is disabled the message is dropped without logging.
        if (!remoteMessage.data["contentText"].isNullOrBlank()) {
            if (isNotificationEnabled(TAKEAWAY_NOTIFICATION_CHANNEL_ID))
                processTakeawayMessage(remoteMessage)
        } else if(a4s.isAccengagePush(accBundle)) {
            a4s.handlePushMessage(accBundle)
        } else {
            TakeawayLog.log(java.lang.IllegalStateException("Invalid push notification received"))
        }
    }

    private fun isNotificationEnabled(notificationChannelId: String) : Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = manager.getNotificationChannel(notificationChannelId)
            // If the channel has not been created yet, channel is null and null != IMPORTANCE_NONE
            // is true, so a missing channel counts as enabled.
            channel?.importance != NotificationManager.IMPORTANCE_NONE
        } else {
            // Before Android O there are no channels, so the app-wide notification switch decides
            // for every channel id.
            NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()
        }
    }

    private fun parseLeanplumMessage(remoteMessage: RemoteMessage) {
        val messageText = remoteMessage.data["lp_message"]
        val adjustURL = remoteMessage.data["adjustDeeplinkURL"]
        // Only payloads with an adjustDeeplinkURL are passed to Adjust for attribution.
        if (adjustURL != null) Adjust.appWillOpenUrl(Uri.parse(adjustURL), applicationContext)
        TakeawayLog.log("Leanplum Push - Message = $messageText")
    }

    private fun processTakeawayMessage(remoteMessage: RemoteMessage) {
        val contentText = remoteMessage.data[PROPERTY_MESSAGE_CONTENT_TEXT] ?: ""
        val orderId = remoteMessage.data[PROPERTY_MESSAGE_ORDER_ID] ?: ""

        // Storing first gives the row id that is then saved to prefs and put into the broadcast.
        val messageId = storeNotification(remoteMessage.data)

        Prefs.FoodTracker.message.save(contentText)
        Prefs.FoodTracker.messageId.save(messageId)
        Prefs.FoodTracker.messageOrderId.save(orderId)
        val time = remoteMessage.sentTime
        // sentTime is epoch milliseconds; SimpleDateFormat.format accepts a Long as a Number of
        // millis and formats it in the device time zone.
        Prefs.FoodTracker.messageTime.save(java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH).format(time))

        // The system notification is posted before the in-app broadcast is sent.
        sendNotification(remoteMessage.data)
        // Action is the package name plus ".foodtracker"; only receivers in this app registered
        // for that action get the update.
        val foodTrackerIntent = Intent((packageName ?: "") + ".foodtracker")
        foodTrackerIntent.setPackage(packageName)
        foodTrackerIntent.putExtra(PROPERTY_MESSAGE_CONTENT_TEXT, contentText)
        foodTrackerIntent.putExtra(PROPERTY_MESSAGE_ID, messageId)
        foodTrackerIntent.putExtra(PROPERTY_MESSAGE_ORDER_ID, orderId)
        // PROPERTY_MESSAGE_DATE carries the raw sentTime in milliseconds, not the formatted string
        // saved above.
        foodTrackerIntent.putExtra(PROPERTY_MESSAGE_DATE, time)
        sendBroadcast(foodTrackerIntent)
    }

    private fun storeNotification(data: Map<String, String>): Long {
        val message = parseTakeawayMessage(data)
        // A new inbox data source is built for each message; storeMessage returns the id used for
        // the prefs and the broadcast.
        val dataSource = TakeawayInboxDataSource(this)
        return dataSource.storeMessage(message)
    }

    private fun parseTakeawayMessage(data: Map<String, String>): TakeawayMessage {
        return TakeawayMessage(
                id = -1,
                receivedTime = Calendar.getInstance(),
                isRead = false,
                messageText = data[PROPERTY_MESSAGE_CONTENT_TEXT] ?: "",
                titleText = if (TextUtils.isEmpty(data[PROPERTY_MESSAGE_TITLE])) data[PROPERTY_MESSAGE_TICKER_TEXT] ?: "" else data[PROPERTY_MESSAGE_TITLE] ?: "",
                subtitle = data[PROPERTY_MESSAGE_CONTENT_TEXT] ?: "",
                isAccengage = false)
    }

    private fun sendNotification(extras: Map<String, String>) {
        // The caller only gets here with non-blank contentText, so this guard only matters for
        // other callers.
        if (extras[PROPERTY_MESSAGE_CONTENT_TEXT] == null) {
            TakeawayLog.log(java.lang.IllegalStateException("Push notification with no content text received"))
            return
        }

        val colorPrimary = ContextCompat.getColor(this, R.color.primary_color)

        //combined notification to send as summary
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val existingMessages = getSharedPreferences("orderMessages", Context.MODE_PRIVATE)
        // Each order's history lives under "order_" plus the order id; a missing id turns into the
        // literal text "null", so all messages without an id share the key "order_null".
        val storedMessageText = existingMessages.getString("order_" + extras[PROPERTY_MESSAGE_ORDER_ID], null)
        val mergeText =
                if ( storedMessageText == null) {
                    extras[PROPERTY_MESSAGE_CONTENT_TEXT]
                } else {
                    // The newest text goes first: stored "Order confirmed" plus new "Driver on the
                    // way" gives "Driver on the way\nOrder confirmed".
                    extras[PROPERTY_MESSAGE_CONTENT_TEXT] + "\n" + storedMessageText
                }
        // apply() writes asynchronously; the merged text is already held in mergeText for the
        // summary below.
        existingMessages.edit().putString("order_" + extras[PROPERTY_MESSAGE_ORDER_ID], mergeText).apply()

        //create notification channel if needed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every message; creating a channel that already exists does not override
            // settings the user has changed.
            val channel = NotificationChannel(TAKEAWAY_NOTIFICATION_CHANNEL_ID, TAKEAWAY_NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = TAKEAWAY_NOTIFICATION_CHANNEL_DESCRIPTION
            channel.lightColor = colorPrimary
            channel.vibrationPattern = vibration
            channel.enableLights(true)
            channel.enableVibration(true)
            manager.createNotificationChannel(channel)
        }

        val groupNotificationBuilder = getGenericNotificationBuilder(extras)

        val summaryNotification = groupNotificationBuilder
                .setStyle(NotificationCompat.BigTextStyle()
                        .setSummaryText(extras[PROPERTY_MESSAGE_ORDER_NUMBER] ?: TextProvider.get("foodtracker", "popup", "your_order"))
                        .setBigContentTitle(extras[PROPERTY_MESSAGE_TITLE])
                        .bigText(mergeText))
                .setGroupSummary(true)
                .build()

        val singleNotification = getGenericNotificationBuilder(extras)
                .setStyle(NotificationCompat.BigTextStyle()
                        .bigText(extras[PROPERTY_MESSAGE_CONTENT_TEXT])
                        .setBigContentTitle(extras[PROPERTY_MESSAGE_TITLE]))
                .setGroupSummary(false)
                .setAutoCancel(true)
                .build()

        val notificationManager = NotificationManagerCompat.from(this)
        // A random id keeps every single message as its own notification, so earlier ones are not
        // replaced.
        notificationManager.notify((Math.random() * Integer.MAX_VALUE).toInt(), singleNotification)
        // The summary id comes from the order id (or the group name), so each new message for an
        // order replaces that order's summary in place.
        notificationManager.notify(getSummaryNotificationId(extras[PROPERTY_MESSAGE_ORDER_ID] ?: TAKEAWAY_NOTIFICATION_GROUP), summaryNotification)
    }

    private fun getSummaryNotificationId(orderId : String) : Int {
        // String.hashCode stays the same across calls, so the same order id always maps to the
        // same summary id.
        return orderId.hashCode()
    }

    private fun createIntent(orderId : String?): PendingIntent {
        // Messages without an order id open the restaurant list with the food tracker flag;
        // messages with one open the order details.
        return if (orderId == null)
            getContentIntent()
        else
            getOrderIntent(orderId)
    }

    private fun getContentIntent(): PendingIntent {
        val intent = Intent(this, RestaurantListActivity::class.java)
        intent.putExtra("open_foodtracker", true)
        // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the activity and clears
        // anything stacked above it.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP

        return PendingIntent.getActivity(this,
                (System.currentTimeMillis() / 1000).toInt(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun getOrderIntent(orderId : String): PendingIntent {
        val intent = Intent(this, OrderDetailsActivityImpl::class.java)
        // The order id goes in through OrderDetailsActivity's own argument builder under the
        // "arguments" extra.
        intent.putExtra("arguments", OrderDetailsActivity.getPushNotificationActionArguments(orderId))
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP

        return PendingIntent.getActivity(this,
                (System.currentTimeMillis() / 1000).toInt(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun getGenericNotificationBuilder(extras: Map<String, String>): NotificationCompat.Builder {
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val colorPrimary = ContextCompat.getColor(this, R.color.primary_color)
        return NotificationCompat.Builder(this, TAKEAWAY_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ta_notificationicon)
                .setLargeIcon(largeIcon)
                .setContentTitle(extras[PROPERTY_MESSAGE_TITLE])
                .setContentText(extras[PROPERTY_MESSAGE_MESSAGE])
                .setGroup(extras[PROPERTY_MESSAGE_ORDER_ID] ?: TAKEAWAY_NOTIFICATION_GROUP)
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
                .setContentIntent(createIntent(extras[PROPERTY_MESSAGE_ORDER_ID]))
                .setColor(colorPrimary)
                .setLights(colorPrimary, 500, 500)
                .setWhen((extras[PROPERTY_MESSAGE_TIMESTAMP]?.toLongOrNull()?.times(1000) ?: System.currentTimeMillis()))
                .setShowWhen(true)
                .setTicker(extras[PROPERTY_MESSAGE_TICKER_TEXT])
                .setVibrate(vibration)
                .setSound(defaultSoundUri)
                .setChannelId(TAKEAWAY_NOTIFICATION_CHANNEL_ID)
    }

    /**
     * Computed on every read, so each builder gets a new bitmap sized to the platform's large-icon
     * width; the result is null if the drawable or resource cannot be loaded.
     */
    private val largeIcon: Bitmap?
        get() {
            val largeIconSize = this.resources
                    .getDimension(android.R.dimen.notification_large_icon_width)
                    .toInt()
            var bitmap: Bitmap? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                var drawable = ContextCompat.getDrawable(this, R.drawable.ic_ta_ordering_push)
                if (drawable != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                        drawable = DrawableCompat.wrap(drawable).mutate()

                    // The drawable is painted onto a blank square ARGB bitmap so that drawables
                    // without a bitmap of their own, such as vectors, can be used as the large
                    // icon.
                    val source = Bitmap.createBitmap(largeIconSize, largeIconSize, Bitmap.Config.ARGB_8888)
                    //noinspection CodeBlock2Expr
                    Canvas(source).apply {
                        drawable.setBounds(0, 0, largeIconSize, largeIconSize)
                        drawable.draw(this)
                        // The scaled bitmap has the same size as the source, so this call makes a
                        // copy at that size.
                        bitmap = Bitmap.createScaledBitmap(source, largeIconSize, largeIconSize, false)
                    }
                }
            } else {
                // Below Lollipop a bitmap resource is decoded and scaled to the icon size instead.
                val source = BitmapFactory.decodeResource(resources, R.drawable.ta_logo)
                if (source != null)
                    bitmap = Bitmap.createScaledBitmap(source, largeIconSize, largeIconSize, false)
            }
            return bitmap
        }
}

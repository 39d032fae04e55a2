/*
 * Feeds one order push straight into the app's Firebase messaging service and follows it to two
 * places. The notification the app posts must carry a tap intent for OrderDetailsActivityImpl, and
 * InboxActivity must list the push's text. push builds the RemoteMessage itself, so no Firebase
 * backend is involved.
 */
package com.telvinor.android.after

import android.app.NotificationManager
import android.content.Context
import android.view.View
import com.google.firebase.messaging.RemoteMessage
import com.telvinor.android.AppHarness
import com.telvinor.android.AppHarness.runUntil
import com.telvinor.android.AppHarness.texts
import com.telvinor.android.TestDataset
import com.telvinor.android.activity.content.inbox.InboxActivity
import com.telvinor.android.activity.orderdetails.OrderDetailsActivityImpl
import com.telvinor.android.notification.FirebaseCloudMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** After the order: a delivered push. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestDataset::class, qualifiers = "w360dp-h640dp-xhdpi")
class AfterOrderTest {
    /**
     * Measures and lays out the window at exactly 720 by 1280 pixels, the configured 360 by 640 dp
     * at xhdpi's factor of 2.
     */
    private fun layout(a: android.app.Activity) = a.window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 1280)
    }

    /**
     * Only orderId varies; the "order" value stays TA07001 whatever orderId is passed.
     */
    private fun push(text: String, orderId: String = "7001") {
        val service = Robolectric.setupService(FirebaseCloudMessagingService::class.java)
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm").addData("contentText", text).addData("title", "Your order")
            .addData("orderid", orderId).addData("order", "TA07001").build())
    }

    @Test
    fun pushIsStoredShownAndOpensOrderDetails() {
        AppHarness.prepare()
        AppHarness.start()
        push("Your food is on its way")
        val nm = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = shadowOf(nm).allNotifications
        assertTrue(shown.isNotEmpty())
        // savedIntent is the intent inside the notification's content PendingIntent, the one a tap
        // would launch.
        val tap = shadowOf(shown.first().contentIntent).savedIntent
        assertEquals(OrderDetailsActivityImpl::class.java.name, tap.component?.className)
        val inbox = Robolectric.buildActivity(InboxActivity::class.java).setup().get()
        // Each check lays the inbox out again before collecting texts, so rows added after an
        // earlier layout are measured and found.
        assertTrue(runUntil { layout(inbox); texts(inbox.window.decorView).any { it.contains("on its way") } })
    }
}

/*
 * Covers five ways content reaches the user after an order: order pushes in the inbox and sidebar
 * badge, in-app vouchers passed to the A4S inflated callback, the favourites home-screen widget,
 * dynamic launcher shortcuts, and the food-tracker popup over a running screen. Helpers take the
 * host's part: push calls the messaging service directly, runJobs runs scheduled jobs by hand, and
 * the widget tests bind RestaurantWidgetService and call its factory. layout and shows measure the
 * window at 720 by 1280 pixels before reading texts, and addFavourite is the shared way to create
 * a favourite.
 */
package com.telvinor.android.after

import android.app.Activity
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.PersistableBundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.FrameLayout
import android.widget.BaseAdapter
import android.widget.ListView
import android.view.ViewGroup
import com.android.internal.widget.IRemoteViewsFactory
import com.ad4screen.sdk.A4S
import com.ad4screen.sdk.InApp
import com.google.firebase.messaging.RemoteMessage
import com.telvinor.android.AppHarness
import com.telvinor.android.AppHarness.runUntil
import com.telvinor.android.AppHarness.texts
import com.telvinor.android.R
import com.telvinor.android.TestDataset
import com.telvinor.android.account.Account
import com.telvinor.android.activity.MenuCardActivity
import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.activity.content.inbox.InboxActivity
import com.telvinor.android.activity.orderdetails.OrderDetailsActivityImpl
import com.telvinor.android.notification.FirebaseCloudMessagingService
import com.telvinor.android.ui.widget.sidebar.SidebarItem
import com.telvinor.android.widget.ReceiverJobService
import com.telvinor.android.widget.RestaurantWidgetProvider
import com.telvinor.android.widget.RestaurantWidgetService
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Inbox, Accengage voucher, favourites widget, launcher shortcuts, food-tracker popup. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestDataset::class, qualifiers = "w360dp-h640dp-xhdpi")
class InboxWidgetTest {
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun layout(a: Activity) = a.window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 1280)
    }

    /**
     * True once any text in the window contains the given text; the window is laid out again
     * before each look.
     */
    private fun shows(a: Activity, text: String) = runUntil { layout(a); texts(a.window.decorView).any { it.contains(text) } }

    /** FCM hands the app its token, then delivers order pushes. */
    private fun push(vararg texts: String) {
        val service = Robolectric.setupService(FirebaseCloudMessagingService::class.java)
        service.onNewToken("fcm-token")
        // Message i gets the title "Order i", order id "700i" and order "TA0700i": the first text
        // is "Order 0" with 7000, and the third is "Order 2" with 7002. Each message carries the
        // current time as google.sent_time.
        texts.forEachIndexed { i, text ->
            service.onMessageReceived(RemoteMessage.Builder("sender@fcm").addData("contentText", text).addData("title", "Order $i")
                .addData("orderid", "700$i").addData("order", "TA0700$i").addData("google.sent_time", System.currentTimeMillis().toString()).build())
        }
    }

    private fun list(): RestaurantListActivity {
        AppHarness.prepare()
        val splash = AppHarness.start()
        // follow gives null if the splash does not go on to the restaurant list, and !! turns that
        // into a failure.
        return AppHarness.follow(splash, RestaurantListActivity::class.java)!!
    }

    /** The host runs the jobs the app scheduled (the widget's ReceiverJobService). */
    private fun runJobs() {
        val scheduler = app.getSystemService(JobScheduler::class.java)
        // Each pending job is cancelled before it runs, so a later runJobs call only sees jobs
        // scheduled since.
        for (job in scheduler.allPendingJobs) {
            scheduler.cancel(job.id)
            // Takes the constructor with the most parameters and makes it accessible, so it can be
            // called even if it is not public.
            val ctor = JobParameters::class.java.declaredConstructors.maxByOrNull { it.parameterCount }!!.apply { isAccessible = true }
            var id = false
            val args = ctor.parameterTypes.map {
                when (it) {
                    // Only the first int gets the job id; later ints get 0 and unmatched types get
                    // null. For (int, Bundle, PersistableBundle, int) the arguments are job.id,
                    // null, job.extras, 0.
                    Int::class.javaPrimitiveType -> if (!id) job.id.also { id = true } else 0
                    Boolean::class.javaPrimitiveType -> false
                    PersistableBundle::class.java -> job.extras
                    else -> null
                }
            }
            // A fresh ReceiverJobService is set up for each job, and its onStartJob is called
            // directly with the built parameters.
            Robolectric.setupService(ReceiverJobService::class.java).onStartJob(ctor.newInstance(*args.toTypedArray()) as JobParameters)
        }
    }

    /** Taps the menu header's favourite star. */
    private fun addFavourite(menu: MenuCardActivity) {
        // The header button can appear only after the menu has loaded, so the click waits for it.
        runUntil { menu.findViewById<View>(R.id.menuHeaderRestaurantFavouriteButton) != null }
        menu.findViewById<View>(R.id.menuHeaderRestaurantFavouriteButton).performClick()
        // A toast is taken as the sign that the tap was handled; the loop's result is not checked.
        runUntil { ShadowToast.getTextOfLatestToast() != null }
    }

    @Test
    fun inboxListsShowsDeletesAndCountsUnread() {
        AppHarness.prepare()
        // The three pushes are stored before the sidebar opens, so the badge must count all three
        // as unread.
        push("Your food is on its way", "Your order was delivered", "Enjoy your meal")
        val list = Account.openSidebar()
        // three unread pushes
        val badge = { list.findViewById<SidebarItem>(R.id.sidebarInbox).accessoryView as TextView }
        runUntil { badge().text.toString() == "3" }
        assertEquals("3", badge().text.toString())
        // The inbox is built from the intent the sidebar's inbox row started, so it gets whatever
        // extras that row sets.
        val inbox = Robolectric.buildActivity(InboxActivity::class.java, Account.tap(list, R.id.sidebarInbox)!!.intent).setup().get()
        assertTrue(shows(inbox, "on its way") && shows(inbox, "delivered"))
        assertNotNull(inbox.supportActionBar) // its up button and menu (delete, delete all, mark all read)
        // detail: the text, read after 3 s; delete from there
        AppHarness.click(inbox.window.decorView, "Order 0")
        assertTrue(runUntil { inbox.findViewById<TextView>(R.id.messageTextView)?.text == "Your food is on its way" })
        // Advancing the main looper's clock by 4 s goes past the 3 s after which the open message
        // counts as read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        shadowOf(inbox).clickMenuItem(R.id.menu_item_delete)
        assertTrue(runUntil { layout(inbox); texts(inbox.window.decorView).none { it.contains("on its way") } })
        // Deleting from the detail removes only the opened message.
        assertTrue(texts(inbox.window.decorView).any { it.contains("delivered") })
        shadowOf(inbox).clickMenuItem(1338) // mark all read
        inbox.finish()
        // the list counts again each time it comes back, until the inbox has stored the change
        assertTrue(runUntil { InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(list); callActivityOnResume(list) }; badge().visibility != View.VISIBLE })
        val again = Robolectric.buildActivity(InboxActivity::class.java).setup().get()
        assertTrue(shows(again, "delivered"))
        shadowOf(again).clickMenuItem(1337) // delete all
        // Deleting all leaves only the empty-state text.
        assertTrue(shows(again, "No messages yet"))
    }

    @Test
    fun accengageVoucherIsShownCopiedAndStored() {
        val list = list()
        val callback = A4S.get(list).inAppInflatedCallback
        val frame = FrameLayout(list).also { (list.findViewById<View>(android.R.id.content) as FrameLayout).addView(it) }
        // not a voucher (no code): nothing is shown or stored
        callback.onResult(InApp(hashMapOf("title" to "News"), hashMapOf(), frame))
        assertEquals(0, frame.childCount)
        val params = hashMapOf("title" to "5 off", "amount" to "5,00", "country" to "ch", "voucherText1" to "Your voucher",
            "voucherText2" to "for the next order", "valid" to "Valid until Sunday", "inboxHint" to "Kept in your inbox",
            "voucher" to "SAVE5", "disclaimer" to "Once per customer", "acc.display.body" to "A present", "voucherIcon" to "http://127.0.0.1:9/v.png")
        // The second map carries the body text apart from the params.
        callback.onResult(InApp(params, hashMapOf("acc.display.body" to "A present"), frame))
        assertTrue(shows(list, "SAVE5"))
        // The amount is passed as "5,00" and must show as "5.00".
        assertTrue(texts(frame).any { it.contains("5.00") })
        // Clicks the last text containing "opy", which matches "Copy" and "copy" alike; the click
        // must put the code on the clipboard.
        AppHarness.click(frame, texts(frame).last { it.contains("opy") })
        val clip = (list.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("SAVE5", clip.getItemAt(0).text.toString())
        val inbox = Robolectric.buildActivity(InboxActivity::class.java).setup().get()
        assertTrue(shows(inbox, "5 off"))
        // The icon URL from the params must not appear as text in the inbox.
        assertFalse(texts(inbox.window.decorView).any { it.contains("v.png") }) // the icon is no subtitle
    }

    @Test
    fun accengageVoucherBodyIsKeptInTheInbox() {
        val list = list()
        val frame = FrameLayout(list).also { (list.findViewById<View>(android.R.id.content) as FrameLayout).addView(it) }
        // Here the discount is a percentage and the body is only in the second map; the inbox
        // detail must start with that body.
        val params = hashMapOf("title" to "5 off", "percentage" to "5", "voucherText1" to "Your voucher", "voucherText2" to "for the next order",
            "valid" to "Valid until Sunday", "inboxHint" to "Kept in your inbox", "voucher" to "SAVE5", "disclaimer" to "Once per customer")
        A4S.get(list).inAppInflatedCallback.onResult(InApp(params, hashMapOf("acc.display.body" to "A present"), frame))
        val inbox = Robolectric.buildActivity(InboxActivity::class.java).setup().get()
        assertTrue(shows(inbox, "5 off"))
        AppHarness.click(inbox.window.decorView, "5 off")
        assertTrue(runUntil { inbox.findViewById<TextView>(R.id.messageTextView)?.text?.startsWith("A present") == true })
    }

    @Test
    fun widgetKeepsItsTitleWhenTheLauncherLoadsTheRows() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // With views rebuilt on every update, an update made while the rows load must not drop the
        // header texts.
        widgets.setAlwaysRecreateViewsDuringUpdate(true) // a launcher replaces the whole widget on a full update
        val widgetId = widgets.createWidget(RestaurantWidgetProvider::class.java, R.layout.widget)
        addFavourite(AppHarness.openMenu("1001"))
        runJobs()
        // asInterface wraps the IBinder from onBind in an IRemoteViewsFactory; onDataSetChanged is
        // the call that loads the rows before they are read.
        IRemoteViewsFactory.Stub.asInterface(Robolectric.setupService(RestaurantWidgetService::class.java)
            .onBind(Intent(app, RestaurantWidgetService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))).onDataSetChanged()
        assertTrue(texts(widgets.getViewFor(widgetId)).containsAll(listOf("Favourites", "Foodarena.ch")))
    }

    @Test
    fun widgetListsFavouritesAndOpensTheRestaurant() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val widgetId = widgets.createWidget(RestaurantWidgetProvider::class.java, R.layout.widget)
        val menu = AppHarness.openMenu("1001")
        runJobs()
        addFavourite(menu)
        // Jobs run both before and after the favourite is added, so the last widget update sees
        // it.
        runJobs()
        assertTrue(texts(widgets.getViewFor(widgetId)).containsAll(listOf("Favourites", "Foodarena.ch")))
        // the launcher binds the widget's service and shows the rows it hands out in the widget's list
        val factory = IRemoteViewsFactory.Stub.asInterface(Robolectric.setupService(RestaurantWidgetService::class.java)
            .onBind(Intent(app, RestaurantWidgetService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)))
        factory.onDataSetChanged()
        // Exactly one row: the favourite just added for restaurant 1001.
        assertEquals(1, factory.count)
        val rows = widgets.getViewFor(widgetId).findViewById<ListView>(R.id.favouritesList)
        // Wires the factory into the widget's ListView through a BaseAdapter; each row is the
        // RemoteViews from getViewAt, inflated into the list with apply.
        rows.adapter = object : BaseAdapter() {
            override fun getCount() = factory.count
            override fun getItem(position: Int) = null
            override fun getItemId(position: Int) = factory.getItemId(position)
            override fun getView(position: Int, convertView: View?, parent: ViewGroup) = factory.getViewAt(position).apply(app, parent)
        }
        // The list is laid out at 720 by 1000 pixels so that its first row is created as a child.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 720, 1000)
        assertTrue(texts(rows.getChildAt(0)).contains("Pizzeria Roma"))
        // a tap on the row opens the restaurant list with that favourite
        rows.performItemClick(rows.getChildAt(0), 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(RestaurantListActivity::class.java.name, opened.component?.className)
        assertEquals("1001", opened.getStringExtra("restid"))
        // Besides restid 1001, the opened list must get a non-empty favoriteId.
        assertTrue(!opened.getStringExtra("favoriteId").isNullOrEmpty())
    }

    @Test
    fun shortcutsOfferTheFavourites() {
        addFavourite(AppHarness.openMenu("1001"))
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        // Waits until a dynamic shortcut exists; the first one must be the favourite restaurant.
        assertTrue(runUntil { shortcuts.dynamicShortcuts.isNotEmpty() })
        assertEquals("Pizzeria Roma", shortcuts.dynamicShortcuts[0].shortLabel)
        assertEquals("1001", shortcuts.dynamicShortcuts[0].intent!!.getStringExtra("restid"))
    }

    @Test
    fun foodTrackerPushShowsPopupInRunningScreen() {
        val list = list()
        push("Your food is on its way")
        // Finds the last dialog that is still showing and contains the push text; a dialog already
        // closed does not count.
        val popup = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && texts(it.window!!.decorView).any { t -> t.contains("on its way") } } }
        runUntil { popup() != null }
        val shown = popup()!!
        // Drains the intents started so far at application level before the popup's button is
        // tapped.
        while (shadowOf(app).nextStartedActivity != null) continue
        AppHarness.click(shown.window!!.decorView, "Food tracker")
        // peek only waits for an intent without consuming it; nextStartedActivity takes it next.
        assertTrue(runUntil { shadowOf(list).peekNextStartedActivity() != null })
        val details = shadowOf(list).nextStartedActivity
        assertEquals(OrderDetailsActivityImpl::class.java.name, details.component?.className)
        // The tap must also dismiss the popup.
        assertFalse(shown.isShowing)
    }
}

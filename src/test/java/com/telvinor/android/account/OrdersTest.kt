package com.telvinor.android.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.AppHarness
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.TestDataset
import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.activity.orderdetails.OrderDetailsActivityImpl
import com.telvinor.android.activity.orderhistory.OrderHistoryActivityImpl
import com.telvinor.android.activity.sidebar.RedesignedSidebar
import com.telvinor.android.ui.widget.TakeawayHistoryOrderCardView
import com.telvinor.android.ui.widget.TipView
import com.telvinor.orderhistory.OrderHistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import java.net.URL

/** Order history, order details and tipping the courier, for orders placed on the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestDataset::class, qualifiers = "w360dp-h640dp-xhdpi")
class OrdersTest {
    /** A new verified account (create account, then the link of its verification mail); its token. */
    private fun newAccount(): Pair<String, String> {
        val email = "o${System.nanoTime()}@example.com"
        AppHarness.ws("createaccount", email, "secret123", "Olga Test", "6", "21", "en")
        URL(Regex("http\\S+/verify\\S+").find(AppHarness.server.mails.last { it.startsWith(email) })!!.value).readText()
        return email to AppHarness.tag(AppHarness.ws("userauth", email, "secret123", "6", "", "", "0", "", "", ""), "tk")!!
    }

    /** placeorder as the checkout sends it: a signed-in delivery (or pickup) of [order] (two Spaghetti Carbonara), cash. */
    private fun placeOrder(email: String, token: String, pickup: Boolean = false, street: String = "Bahnhofstrasse 1", order: String = "1201;1201"): String {
        val v = Array(34) { "" }
        v[0] = "placeorder"; v[4] = street; v[6] = "8001"; v[7] = "Zürich"; v[8] = "0441112233"; v[9] = email
        v[14] = "1001"; v[15] = order; v[18] = "6"; v[20] = "0"; v[26] = email; v[27] = token
        v[29] = if (pickup) "1" else "0"; v[32] = "47.3779"; v[33] = "8.5403"
        return AppHarness.tag(AppHarness.ws(*v), "on")!!
    }

    /** Signs in through the sidebar and taps "Order history". */
    private fun openHistory(email: String): Pair<RestaurantListActivity, ActivityController<OrderHistoryActivityImpl>> {
        val list = Account.openSidebar()
        Account.signIn(list, email)
        val started = Account.tap(list, R.id.sidebarOrderHistory)!!
        return list to Robolectric.buildActivity(OrderHistoryActivityImpl::class.java, started.intent).setup()
    }

    private fun rows(a: Activity) = a.findViewById<RecyclerView>(R.id.orderHistoryList)

    private fun shown(a: Activity) = AppHarness.texts(a.window.decorView)

    /** Opens the order the first row shows, as a tap on it does. */
    private fun openFirstOrder(history: Activity): ActivityController<OrderDetailsActivityImpl> {
        val card = AppHarness.find(rows(history), TakeawayHistoryOrderCardView::class.java)!!
        val intent = Account.tap(history, card)!!.intent
        assertEquals(OrderDetailsActivityImpl::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(OrderDetailsActivityImpl::class.java, intent).setup()
    }

    @Test
    fun historyPagesAndOpensOrder() {
        val (email, token) = newAccount()
        val numbers = (1..12).map { placeOrder(email, token) }
        val history = openHistory(email).second.get()
        val list = rows(history)
        Account.run { list.adapter?.itemCount == 12 && shown(history).any { it.contains("Pizzeria Roma") } }
        assertEquals(12, list.adapter!!.itemCount)
        // 2 x 18.50 + bag 0.20 + delivery 4.90, as the basket shows it
        assertTrue(shown(history).toString(), shown(history).any { it.contains("CHF 42.10") })
        // the second page loads when the list reaches it
        list.scrollToPosition(11)
        Account.run { shown(history).count { it.contains("Pizzeria Roma") } > 0 && (list.layoutManager!!.findViewByPosition(11)?.let { AppHarness.find(it, TakeawayHistoryOrderCardView::class.java) } != null) }
        assertTrue(list.layoutManager!!.findViewByPosition(11)?.let { AppHarness.find(it, TakeawayHistoryOrderCardView::class.java) } != null)
        val details = openFirstOrder(history).get()
        Account.run { shown(details).any { it.contains("Order reference") } }
        assertTrue(shown(details).toString(), shown(details).any { t -> numbers.any { t.contains("#$it") } })
    }

    /** No orders: the empty state; a bad entry keeps the rest of its page; an invalid token: dialog, 9003, signed out. */
    @Test
    fun historyEmptyBadEntryAndAuthError() {
        val (email, token) = newAccount()
        val (list, controller) = openHistory(email)
        val history = controller.get()
        Account.run { shown(history).contains("No orders yet") }
        assertTrue(shown(history).toString(), shown(history).contains("No orders yet"))
        assertTrue(AppHarness.click(history.findViewById(R.id.orderHistoryEmptyState), "Browse restaurants"))
        assertEquals(RestaurantListActivity::class.java.name, shadowOf(history).nextStartedActivity.component?.className)

        placeOrder(email, token)
        placeOrder(email, token, pickup = true, street = "")
        val again = Robolectric.buildActivity(OrderHistoryActivityImpl::class.java, Account.tap(list, R.id.sidebarOrderHistory)!!.intent).setup().get()
        // the pickup order has no address (ad), which the app cannot read: it keeps its place, the other order shows
        Account.run { rows(again).adapter?.itemCount == 2 && shown(again).any { it.contains("Pizzeria Roma") } }
        assertEquals(2, rows(again).adapter!!.itemCount)
        assertEquals(shown(again).toString(), 1, shown(again).count { it == "Pizzeria Roma" })

        // a new password ends every session: the next history load is refused
        AppHarness.ws("resetpassword", email, "6", "en", "21")
        val refused = Robolectric.buildActivity(OrderHistoryActivityImpl::class.java, Account.tap(list, R.id.sidebarOrderHistory)!!.intent).setup().get()
        Account.run { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Account.run { refused.isFinishing }
        assertEquals(OrderHistoryActivity.RESULT_CODE_AUTH_ERROR, shadowOf(refused).resultCode)
        shadowOf(list).receiveResult(Account.last!!.intent, shadowOf(refused).resultCode, null)
        Account.run { list.findViewById<View>(R.id.sidebarLogoutGroup).visibility == View.GONE }
        assertEquals(View.GONE, list.findViewById<View>(R.id.sidebarLogoutGroup).visibility)
    }

    /** The server answers the history with an HTTP error status: the error state, whose button loads the orders again. */
    @Test
    fun historyErrorStatusOffersRetry() {
        val (email, token) = newAccount()
        placeOrder(email, token)
        val list = Account.openSidebar()
        Account.signIn(list, email)
        val configuration = TakeawayApplication.instance!!.takeawayConfiguration!!
        val url = configuration.currentURL
        // a path the server does not serve: 404
        configuration.currentURL = "$url/gone"
        val history = Robolectric.buildActivity(OrderHistoryActivityImpl::class.java, Account.tap(list, R.id.sidebarOrderHistory)!!.intent).setup().get()
        Account.run { shown(history).contains("Your orders could not be loaded.") }
        assertTrue(shown(history).toString(), shown(history).contains("Your orders could not be loaded."))
        configuration.currentURL = url
        assertTrue(AppHarness.click(history.findViewById(R.id.orderHistoryEmptyState), "Try again"))
        Account.run { rows(history).adapter?.itemCount == 1 && shown(history).any { it.contains("Pizzeria Roma") } }
        assertEquals(1, rows(history).adapter!!.itemCount)
    }

    /** An order placed just now, its details opened from the history. */
    private fun openDetails(): Triple<String, ActivityController<OrderDetailsActivityImpl>, Activity> {
        val (email, token) = newAccount()
        // a Carbonara and a Prosciutto 40 cm with ham
        val number = placeOrder(email, token, order = "1201;1104,502")
        val history = openHistory(email).second.get()
        Account.run { shown(history).any { it.contains("Pizzeria Roma") } }
        val details = openFirstOrder(history)
        Account.run { shown(details.get()).any { it.contains("Spaghetti Carbonara") } }
        return Triple(number, details, history)
    }

    private fun chooserTarget(a: Activity, id: Int): Intent {
        val started = Account.tap(a, id)!!.intent
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        return started.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun orderDetailsSummaryReorderMailAndShare() {
        val (number, controller) = openDetails()
        val details = controller.get()
        assertTrue(shown(details).toString(), shown(details).any { it.contains("#$number") })
        // the lines 18.50 and 25.00 + 2.50, the plastic bag 0.20; 46.20, delivery free from 40.00
        assertTrue(shown(details).toString(), listOf("18.50", "27.50", "Plastic bag", "46.20").all { p -> shown(details).any { it.contains(p) } })
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.orderDetailsFoodTracker).visibility)

        val mail = chooserTarget(details, R.id.orderDetailsCustomerService)
        assertEquals("mailto:support@foodarena.example", mail.data.toString())
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!, mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains(number))
        val share = chooserTarget(details, R.id.orderDetailsShareFoodTrackerButton)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("/tracker/"))

        assertTrue(AppHarness.click(details.findViewById(R.id.orderDetailsSummary), "Order again"))
        val reorder = shadowOf(details).nextStartedActivity
        assertEquals(RestaurantListActivity::class.java.name, reorder.component?.className)
        assertEquals("1001", reorder.getStringExtra("restaurant_id"))
        assertTrue(reorder.getStringExtra("order_list")!!.contains("1201"))
    }

    /** The payment page opened in the browser (the screen stops) and sends the user back to the app's return link. */
    private fun backFromBrowser(controller: ActivityController<OrderDetailsActivityImpl>, result: String) {
        controller.pause().stop()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("foodarena-tipping://?resultCode=$result")))
        controller.restart().resume()
    }

    /** A tip is placed (pay by link), the browser comes back, the status is polled until the server reports it paid. */
    @Test
    fun tipIsPaidByLinkAndPolled() {
        val (_, controller) = openDetails()
        val details = controller.get()
        // the pay button shows before the tip's payment method has loaded; a tap then would find none
        Account.run { details.findViewById<View>(R.id.payTipButton)?.isShown == true && details.findViewById<TipView>(R.id.tipView)?.paymentMethod != null }
        val before = AppHarness.server.tipStatus.keys.toSet()
        details.findViewById<View>(R.id.payTipButton).performClick()
        Account.run { AppHarness.server.tipStatus.keys.size > before.size }
        val key = (AppHarness.server.tipStatus.keys - before).single()
        backFromBrowser(controller, "authorised")
        Account.run { shown(details).contains("Processing your tip…") }
        assertTrue(shown(details).toString(), shown(details).contains("Processing your tip…"))
        AppHarness.server.tipStatus[key] = "success"
        Account.run { shown(details).contains("Thank you!") }
        assertTrue(shown(details).toString(), shown(details).contains("Thank you!"))
    }

    /** The payment page sends the user back cancelled: the cancelled view, whose button starts over. */
    @Test
    fun tipCancelledInBrowser() {
        val (_, controller) = openDetails()
        val details = controller.get()
        Account.run { details.findViewById<View>(R.id.payTipButton)?.isShown == true && details.findViewById<TipView>(R.id.tipView)?.paymentMethod != null }
        details.findViewById<View>(R.id.payTipButton).performClick()
        Account.run { shadowOf(details).peekNextStartedActivity() != null }
        backFromBrowser(controller, "cancelled")
        Account.run { shown(details).contains("Tip cancelled") }
        assertTrue(shown(details).toString(), shown(details).contains("Tip cancelled"))
    }
}

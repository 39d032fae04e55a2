package com.telvinor.android.checkout

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.gms.wallet.PaymentsClient
import com.telvinor.android.AppHarness
import com.telvinor.android.Dataset
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.TestDataset
import com.telvinor.android.activity.ContactFormActivity
import com.telvinor.android.activity.FinishPaymentActivity
import com.telvinor.android.activity.ReservePaymentActivity
import com.telvinor.android.activity.SuccessActivity
import com.telvinor.android.activity.basket.BasketActivity
import com.telvinor.android.deprecateddata.Order
import com.telvinor.android.repositories.user.User
import com.telvinor.android.repositories.user.UserRepository
import org.junit.After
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** A device with Google Play services (the Google Pay sheet itself is the wallet stand-in). */
class PlayServicesDataset : TestDataset() {
    override fun checkPlayServices() = true
}

/** Online payment: 2 x Spaghetti Carbonara from Pizzeria Roma (1001) to 8001 Zürich, checked out from the basket. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestDataset::class, qualifiers = "w360dp-h640dp-xhdpi")
class PaymentTest {
    @After
    fun walletBackAndSignedOut() {
        PaymentsClient.readyToPay = false
        PaymentsClient.paymentDataJson = null
        // the signed-in user is kept in preferences that outlive the test
        userRepository().update(User())
    }

    /** Menu, one product, basket, one more, checkout: the screens the app opens. */
    private fun checkout(): ContactFormActivity {
        val menu = AppHarness.openMenu()
        AppHarness.click(menu.window.decorView, "Spaghetti Carbonara")
        AppHarness.runUntil { Dataset.instance().getCart("1001").getSize() == 1 }
        menu.findViewById<View>(R.id.menuBasketButton)!!.performClick()
        val basketScreen = followController(menu, BasketActivity::class.java)!!
        val basket = basketScreen.get()
        AppHarness.runUntil { AppHarness.texts(basket.window.decorView).contains("Spaghetti Carbonara") }
        basket.findViewById<View>(R.id.basketItemIncrementButton)!!.performClick()
        val cta = basket.findViewById<View>(R.id.basketCta)!!
        AppHarness.runUntil { AppHarness.texts(basket.window.decorView).any { it.contains("CHF 42.10") } && cta.isClickable }
        cta.performClick()
        // the checkout covers the basket: it pauses and keeps its cart in the dataset
        basketScreen.pause()
        val form = AppHarness.follow(basket, ContactFormActivity::class.java)!!
        AppHarness.runUntil { form.menuInstance != null && form.findViewById<View>(R.id.orderButton).isEnabled }
        return form
    }

    /** Taps a payment method row and waits for the dialogs it opens (saved details) to go. */
    private fun pay(form: ContactFormActivity, method: String) {
        assertTrue(method, AppHarness.click(form.window.decorView, method))
        AppHarness.runUntil(3000) { false }
    }

    private fun order(form: ContactFormActivity) {
        form.findViewById<View>(R.id.orderButton).performClick()
    }

    /** The texts of the dialogs on screen. */
    private fun dialogs(): List<String> =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { AppHarness.texts(it.window!!.decorView) }

    private fun <T : View> inDialog(id: Int): T? =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.asReversed().firstNotNullOfOrNull { it.findViewById<T>(id) }

    private fun clickInDialog(text: String) =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.any { AppHarness.click(it.window!!.decorView, text) }

    /** Like AppHarness.follow, keeping the controller (a deep link comes to the running screen). */
    private fun <T : android.app.Activity> followController(from: android.app.Activity, type: Class<T>): ActivityController<T>? {
        var intent: Intent? = null
        AppHarness.runUntil { intent = shadowOf(from).nextStartedActivity; intent != null }
        if (intent?.component?.className != type.name) return null
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** The main looper's clock goes on by [seconds] (the poll's delay), then runs until [done]. */
    private fun later(seconds: Long, done: () -> Boolean): Boolean {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        return AppHarness.runUntil(done = done)
    }

    /** The payment page the app opened (browser chooser or custom tab). */
    private fun paymentPage(reserve: ReservePaymentActivity): Uri {
        val intent = shadowOf(reserve).nextStartedActivity!!
        @Suppress("DEPRECATION")
        return intent.data ?: (intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.data!!
    }

    private fun psi(page: Uri) = page.lastPathSegment!!

    /** The payment page returns to the app: the deep link with the app's scheme, delivered to the open ReservePaymentActivity. */
    private fun returnFromPage(reserve: ActivityController<ReservePaymentActivity>, psi: String): Intent {
        reserve.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("foodarena://payment?ec=$psi")))
        val next = shadowOf(reserve.get()).nextStartedActivity!!
        assertEquals(FinishPaymentActivity::class.java.name, next.component!!.className)
        return next
    }

    /** A guest orders with credit card: the order is reserved and the payment screen opens. */
    private fun reservedCardOrder(): ActivityController<ReservePaymentActivity> {
        val form = checkout()
        guestDetails(form)
        pay(form, "Credit card")
        order(form)
        return followController(form, ReservePaymentActivity::class.java)!!
    }

    /** Credit card; reserveorder; the payment page opens with the close warning; the return link; pending, then paid: success. */
    @Test
    fun creditCardOrderPaysOnThePageAndReturns() {
        val reserve = reservedCardOrder()
        val page = paymentPage(reserve.get())
        assertTrue(page.toString(), page.path!!.startsWith("/pay/PS"))
        assertTrue(AppHarness.runUntil { dialogs().any { it.startsWith("Your payment is not finished.") } })
        val finish = Robolectric.buildActivity(FinishPaymentActivity::class.java, returnFromPage(reserve, psi(page))).setup().get()
        // the server answers pending: the dialog keeps polling
        assertTrue(AppHarness.runUntil { dialogs().contains("We are checking your payment. Please wait.") && inDialog<View>(R.id.progress)?.visibility == View.VISIBLE })
        AppHarness.server.paymentStatus[psi(page)] = "paid"
        var success: SuccessActivity? = null
        assertTrue(later(10) { success = AppHarness.follow(finish, SuccessActivity::class.java); success != null })
        val number = success!!.findViewById<TextView>(R.id.successOrderNumber).text.toString()
        assertTrue(number, Regex("Order number: TA\\d+").matches(number))
    }

    /** Expired, cancelled and failed payments each show their message. */
    @Test
    fun expiredCancelledFailedPaymentsShowTheirMessages() {
        val reserve = reservedCardOrder()
        val psi = psi(paymentPage(reserve.get()))
        val link = returnFromPage(reserve, psi)
        for ((status, message) in listOf("expired" to "Your payment has expired. Please try again.", "cancelled" to "Your payment was cancelled.", "failed" to "Your payment failed. Please try again.")) {
            AppHarness.server.paymentStatus[psi] = status
            val finish = Robolectric.buildActivity(FinishPaymentActivity::class.java, link).setup().get()
            assertTrue("$status ${dialogs()}", AppHarness.runUntil(30000) { inDialog<TextView>(R.id.paymentStatus)?.text?.toString() == message })
            finish.finish()
        }
    }

    /** Anna signs in and picks [method] on the checkout: her stored details are offered and switched on. */
    private fun storedDetailsOn(method: String): ContactFormActivity {
        AppHarness.prepare()
        AppHarness.signIn("anna@example.com")
        val form = checkout()
        pay(form, method)
        val label = form.findViewById<TextView>(R.id.recurringPaymentLabel)
        assertTrue(label.text.toString(), label.text.startsWith("Use my stored"))
        if (!form.findViewById<SwitchCompat>(R.id.recurringPaymentSwitch).isChecked) label.performClick()
        return form
    }

    /** Saved credit card details are offered; switching them off asks, then deletes them on the server. */
    @Test
    fun savedCardDetailsAreOfferedAndDeleted() {
        val form = storedDetailsOn("Credit card")
        val label = form.findViewById<TextView>(R.id.recurringPaymentLabel)
        assertTrue(form.findViewById<SwitchCompat>(R.id.recurringPaymentSwitch).isChecked)
        label.performClick()
        assertTrue(AppHarness.runUntil { dialogs().contains("Do you want to delete your stored credit card details?") })
        assertTrue(clickInDialog("Delete"))
        assertTrue(AppHarness.runUntil { label.text.toString() == "Remember my credit card details" })
        val saved = AppHarness.ws("recurringpayments", "get", "6", "", "anna@example.com", "secret123", "0", "6", "")
        assertFalse(saved, saved.contains("<pm>6</pm>"))
    }

    /** Types into the password dialog and confirms. */
    private fun password(text: String) {
        assertTrue(AppHarness.runUntil { inDialog<View>(R.id.textField) != null })
        inDialog<View>(R.id.textField)!!.findViewById<EditText>(R.id.internalEditText).setText(text)
        inDialog<View>(R.id.confirmButton)!!.performClick()
    }

    /** Secured saved PayPal details need the password again: the right one reserves the order; a wrong one signs the user out. */
    @Test
    fun securedPayPalAsksForThePassword() {
        val form = storedDetailsOn("PayPal")
        order(form)
        password("secret123")
        var next: Intent? = null
        assertTrue(AppHarness.runUntil { next = shadowOf(form).nextStartedActivity; next?.component?.className == ReservePaymentActivity::class.java.name })
        order(form)
        password("wrong")
        assertTrue(AppHarness.runUntil { !userRepository().user.isLoggedIn })
        assertTrue(AppHarness.runUntil { dialogs().contains("Login failed") })
    }

    private fun userRepository() = TakeawayApplication::class.java.getDeclaredMethod("getUserRepository").apply { isAccessible = true }
        .invoke(TakeawayApplication.instance) as UserRepository

    /** A signed-in user's name, saved address and phone, and TakeawayPay allowance fill the checkout; the server bills the allowance too. */
    @Test
    fun signedInUserInfoFillsTheCheckout() {
        AppHarness.prepare()
        AppHarness.signIn("anna@example.com")
        val form = checkout()
        val root = form.window.decorView
        assertTrue(AppHarness.runUntil { AppHarness.texts(root).contains("CHF 12.50 available") })
        // the saved address's street and house number, from getuserinfo
        assertTrue(AppHarness.texts(root).toString(), AppHarness.texts(root).containsAll(listOf("Anna Muster", "Bahnhofstrasse 1", "8001", "Zürich")))
        // with the allowance only online methods are offered: the order is reserved
        pay(form, "Credit card")
        order(form)
        var next: Intent? = null
        assertTrue(AppHarness.runUntil { next = shadowOf(form).nextStartedActivity; next?.component?.className == ReservePaymentActivity::class.java.name })
        val id = (next!!.getSerializableExtra("extra_order") as Order).uniquePaymentId.removePrefix("PS")
        assertEquals("12.50", AppHarness.tag(AppHarness.ws("getorderdetails", id, "anna@example.com"), "tp"))
    }

    /** Google Pay is ready; the sheet hands back a token; the order is reserved and the status polled with it; paid: success. */
    @Test
    @Config(application = PlayServicesDataset::class)
    fun googlePaySheetPaysTheOrder() {
        PaymentsClient.readyToPay = true
        PaymentsClient.paymentDataJson = """{"paymentMethodData":{"tokenizationData":{"type":"PAYMENT_GATEWAY","token":"tok_test_1"}}}"""
        val form = checkout()
        guestDetails(form)
        pay(form, "Google Pay")
        order(form)
        var finish: FinishPaymentActivity? = null
        assertTrue(AppHarness.runUntil { finish = AppHarness.follow(form, FinishPaymentActivity::class.java); finish != null })
        assertTrue(AppHarness.runUntil { dialogs().contains("We are checking your payment. Please wait.") })
        val psi = (finish!!.intent.getSerializableExtra("extra_order") as Order).uniquePaymentId
        AppHarness.server.paymentStatus[psi] = "paid"
        assertTrue(later(10) { AppHarness.follow(finish!!, SuccessActivity::class.java) != null })
    }

    /** Google Pay not ready: the form asks to set it up and the order button opens Google Pay's store page. */
    @Test
    @Config(application = PlayServicesDataset::class)
    fun googlePayNotReadyOpensItsStorePage() {
        val form = checkout()
        guestDetails(form)
        pay(form, "Google Pay")
        assertTrue(AppHarness.texts(form.window.decorView).contains("Set up Google Pay to pay with it."))
        order(form)
        val store = shadowOf(form).nextStartedActivity
        assertNotNull(store)
        assertTrue(store.dataString, store.dataString!!.endsWith("id=com.google.android.apps.walletnfcrel"))
    }
}

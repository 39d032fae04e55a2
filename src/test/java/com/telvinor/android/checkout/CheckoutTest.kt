package com.telvinor.android.checkout

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.telvinor.android.AppHarness
import com.telvinor.android.Dataset
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.TestDataset
import com.telvinor.android.activity.ContactFormActivity
import com.telvinor.android.activity.SuccessActivity
import com.telvinor.android.core.menu.MenuViewModel
import com.telvinor.android.repositories.cart.model.cartitems.CartProduct
import com.telvinor.android.repositories.location.model.PostcodeRestaurantListLocation
import com.telvinor.android.uimodel.UiState
import com.telvinor.android.util.CartProductsConverter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

internal fun type(form: ContactFormActivity, id: Int, text: String) =
    form.findViewById<View>(id).findViewById<EditText>(R.id.internalEditText).setText(text)

/** A guest's address and contact details, typed into the checkout form. */
internal fun guestDetails(form: ContactFormActivity) {
    type(form, R.id.checkoutAddress, "Bahnhofstrasse 1")
    type(form, R.id.postcodeEdittext, "8001")
    type(form, R.id.cityEdittext, "Zürich")
    type(form, R.id.nameEdittext, "Dora Test")
    type(form, R.id.emailEdittext, "dora@example.com")
    type(form, R.id.phoneEdittext, "0441112233")
}

/** Checkout, payment and success, from a cart filled on Pizzeria Roma's menu for 8001 Zürich. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestDataset::class, qualifiers = "w360dp-h640dp-xhdpi")
class CheckoutTest {
    private val location = PostcodeRestaurantListLocation("Bahnhofstrasse 1, 8001 Zürich", "8001", 47.3779, 8.5403, null, "8001")

    /**
     * Splash chooses the country; the location is the one RestaurantListActivity builds for a chosen
     * delivery area; the menu screen's view model loads the menu and [products] go into the cart as
     * MenuCardActivity.addProductToCart puts them; then the basket's checkout intent.
     */
    private fun checkout(vararg products: String): ContactFormActivity {
        AppHarness.prepare()
        AppHarness.start()
        val dataset = Dataset.instance()
        dataset.dataCleanUp()
        dataset.setCurrentPostcode("8001")
        dataset.fixDeliveryArea.postcode = "8001"
        dataset.fixDeliveryArea.deliveryAreaId = "8001"
        dataset.setSelectedLatitude(location.latitude!!)
        dataset.setSelectedLongitude(location.longitude!!)
        val intent = Intent(dataset, ContactFormActivity::class.java).putExtra("restaurant_id", "1001")
            .putExtra("restaurantlist_location", location).putExtra("Terms", true)
        val controller = Robolectric.buildActivity(ContactFormActivity::class.java, intent)
        val menuModel = controller.get().let { TakeawayApplication.orderFlowComponent!!.inject(it); it.factory.create(MenuViewModel::class.java) }
        menuModel.loadMenu("1001")
        AppHarness.runUntil { menuModel.menuPageData.value is UiState.Success }
        val menu = menuModel.menuPageData.value!!.data!!.menu
        for (id in products) menu.getProductGroup(id)!!.let { dataset.getCart("1001").addProductToCart(CartProductsConverter.convertCartProduct(CartProduct(it, it.getDefaultSize()))) }
        val form = controller.setup().get()
        AppHarness.runUntil { form.menuInstance != null && form.findViewById<View>(R.id.orderButton).isEnabled }
        return form
    }

    private fun texts(form: ContactFormActivity) = AppHarness.texts(form.window.decorView)

    /** The form shows the cart total and its labels, is filled, cash is kept, the order is placed and the success page shows the server's number. */
    @Test
    fun cashOrderReachesSuccessPage() {
        val form = checkout("1201", "1201", "1201", "1201")
        // (4 x 18.50 + bag 0.20) - 10% (above 60.00), delivery free from 40.00
        assertTrue(texts(form).toString(), texts(form).any { it.contains("66.78") })
        assertTrue(texts(form).toString(), texts(form).containsAll(listOf("Sign in", "Name", "E-mail", "Phone", "Remarks")))
        guestDetails(form)
        form.findViewById<View>(R.id.orderButton).performClick()
        var success: SuccessActivity? = null
        AppHarness.runUntil { success = AppHarness.follow(form, SuccessActivity::class.java); success != null }
        val number = success!!.findViewById<TextView>(R.id.successOrderNumber).text.toString()
        assertTrue(number, Regex("Order number: TA\\d+").matches(number))
        assertTrue(Dataset.instance().getCart("1001").isEmpty())
        // the server bills what the form shows: the bag, then 10% off
        assertEquals("66.78", AppHarness.tag(AppHarness.ws("getorderdetails", number.substringAfter(": "), "dora@example.com"), "tt"))
    }

    /** An unknown code is refused and leaves the cart without voucher; SUMMER2020 is refused as expired; WELCOME5 (minimum 20.00) is redeemed for 22.00 and named on the form. */
    @Test
    fun voucherInvalidThenValid() {
        val form = checkout("1201", "1302")
        val cart = Dataset.instance().getCart("1001")
        type(form, R.id.checkoutVoucherInput, "NOPE")
        form.findViewById<View>(R.id.checkoutVoucherButton).performClick()
        AppHarness.runUntil(3000) { false }
        assertNull(cart.voucher)
        // an expired code's refusal names its end date
        type(form, R.id.checkoutVoucherInput, "SUMMER2020")
        form.findViewById<View>(R.id.checkoutVoucherButton).performClick()
        assertTrue(AppHarness.runUntil { ShadowDialog.getLatestDialog()?.window?.decorView?.let { AppHarness.texts(it) }.orEmpty().contains("This voucher expired on 31.08.2020.") })
        type(form, R.id.checkoutVoucherInput, "WELCOME5")
        form.findViewById<View>(R.id.checkoutVoucherButton).performClick()
        AppHarness.runUntil { cart.voucher != null }
        assertEquals("WELCOME5", cart.voucher?.voucherCode)
        assertEquals("Welcome", form.findViewById<TextView>(R.id.checkoutVoucherName).text.toString())
    }
}

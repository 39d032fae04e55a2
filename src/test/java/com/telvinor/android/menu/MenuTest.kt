/*
 * Opens the menu through AppHarness on a fixed 360x640 xhdpi screen and checks its visible texts.
 * It then taps one dish, waits for cart "1001" in the shared Dataset to hold one item, checks the
 * basket button and saves a screenshot.
 */
package com.telvinor.android.menu

import android.view.View
import com.telvinor.android.AppHarness
import com.telvinor.android.Dataset
import com.telvinor.android.R
import com.telvinor.android.TestDataset
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The menu of a restaurant that delivers to 8001. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TestDataset::class, qualifiers = "w360dp-h640dp-xhdpi")
class MenuTest {
    @Test
    fun menuShowsAndProductGoesToBasket() {
        val menu = AppHarness.openMenu()
        val root = menu.window.decorView
        assertTrue(AppHarness.texts(root).containsAll(listOf("Pizzeria Roma", "Popular dishes", "Pizza", "Pasta", "Drinks", "Spaghetti Carbonara", "CHF 18.50")))
        assertTrue(AppHarness.click(root, "Spaghetti Carbonara"))
        // The test waits on the dataset first, so the button text is checked only after the tapped
        // dish has reached the cart.
        assertTrue(AppHarness.runUntil { Dataset.instance().getCart("1001").getSize() == 1 })
        // 18.50 + delivery 4.90 + bag 0.20
        val basket = menu.findViewById<View>(R.id.menuBasketButton)!!
        // The button's texts come in order: the item count, then the label with the total.
        assertTrue(AppHarness.runUntil { AppHarness.texts(basket) == listOf("1", "Basket (CHF 23.60)") })
        AppHarness.screenshot(menu, "menu")
    }
}

/*
 * One test drives the basket of restaurant 1001 end to end: it adds a product from the menu, opens
 * the basket, and checks the price breakdown and which bottom button reacts below and above the
 * minimum order. It then removes the row through the swipe callback, restores it with Undo, and
 * raises the quantity past a discount threshold before taking a screenshot. The shared Dataset
 * cart tells the test when an add from the menu has finished.
 */
package com.telvinor.android.menu

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.AppHarness
import com.telvinor.android.Dataset
import com.telvinor.android.R
import com.telvinor.android.TestDataset
import com.telvinor.android.activity.basket.BasketActivity
import com.telvinor.android.ui.util.SwipeableItemTouchHelper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The basket of restaurant 1001 (minimum order 20.00, delivery 4.90 below 40.00, bag 0.20). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TestDataset::class, qualifiers = "w360dp-h640dp-xhdpi")
class BasketTest {
    @Test
    fun quantitiesTotalsMinimumOrderAndSwipeDeleteWithUndo() {
        val menu = AppHarness.openMenu()
        AppHarness.click(menu.window.decorView, "Spaghetti Carbonara")
        // The add runs asynchronously, so the test polls the cart of restaurant 1001 instead of
        // the views before it opens the basket.
        AppHarness.runUntil { Dataset.instance().getCart("1001").getSize() == 1 }
        menu.findViewById<View>(R.id.menuBasketButton)!!.performClick()
        // The double bang fails the test at once if the menu did not start a BasketActivity.
        val basket = AppHarness.follow(menu, BasketActivity::class.java)!!
        val rows = basket.findViewById<RecyclerView>(R.id.basketList)!!
        val root = basket.window.decorView
        // This is a substring match, so a view whose text only contains t also counts.
        fun shows(t: String) = AppHarness.texts(root).any { it.contains(t) }
        assertTrue(AppHarness.runUntil { shows("Spaghetti Carbonara") })
        // 18.50 is 1.50 short of the minimum order: back to the menu, no checkout
        assertTrue(AppHarness.texts(root).containsAll(listOf("Subtotal", "CHF 18.50", "CHF 0.20", "Delivery costs (free from chf 40.00)", "CHF 4.90", "Total", "CHF 23.60", "CHF 1.50",
            "The minimum order at Pizzeria Roma is CHF 20.00. Add more products to order.")))
        val cta = basket.findViewById<View>(R.id.basketCta)!!
        val back = basket.findViewById<View>(R.id.basketReturnButton)!!
        // Below the minimum order only the return button takes clicks.
        assertTrue(back.isClickable && !cta.isClickable)
        basket.findViewById<View>(R.id.basketItemIncrementButton)!!.performClick()
        // 2 x 18.50, delivery free from 40.00 is not reached: 37.00 + 4.90 + 0.20
        assertTrue(AppHarness.runUntil { shows("Checkout (CHF 42.10)") })
        // At 37.00 the minimum is met and the two buttons swap roles.
        assertTrue(cta.isClickable && !back.isClickable)
        // The test calls the adapter's swipe callback directly with a left swipe rather than
        // simulating a drag, so the holder at position 0 must already be bound; the earlier wait
        // for the row text covers that.
        val holder = rows.findViewHolderForAdapterPosition(0)!!
        (rows.adapter as SwipeableItemTouchHelper.RecyclerItemTouchHelperListener).onSwiped(holder, ItemTouchHelper.LEFT, 0)
        assertTrue(AppHarness.runUntil { !shows("Spaghetti Carbonara") && shows("The product was removed from your basket.") })
        // Undo sits in the snackbar that reported the removal.
        AppHarness.click(root, "Undo")
        // The 42.10 total proves that the restored row kept its quantity of 2.
        assertTrue(AppHarness.runUntil { shows("Spaghetti Carbonara") && shows("CHF 42.10") })
        // 4 x 18.50 + bag 0.20 = 74.20 reaches "10% off above 60.00" (delivery and pickup): 74.20 - 7.42, delivery free
        repeat(2) { basket.findViewById<View>(R.id.basketItemIncrementButton)!!.performClick(); AppHarness.runUntil(500) { false } }
        // Each of the two increments had a 500 ms wait whose condition never holds, so every click
        // settles before the next one.
        assertTrue(AppHarness.runUntil { shows("Checkout (CHF 66.78)") })
        AppHarness.screenshot(basket, "basket")
    }
}

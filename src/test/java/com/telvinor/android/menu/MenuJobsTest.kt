/*
 * These Robolectric tests cover the menu of restaurant 1001 and the screens it opens, from product
 * cards, search and the info sheets through reordering, notes, the order-mode switch and the
 * sidebar video. Views are found by their shown text through exact, tap and pick, and run polls
 * conditions while advancing the main looper 100 ms per check. Adds are confirmed by reading the
 * shared Dataset cart rather than the views. Activities started for a result are built by hand
 * from the recorded intent, and their result is handed back to the basket with receiveResult. The
 * pickup test resets the ordering mode when it ends.
 */
package com.telvinor.android.menu

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.telvinor.android.AppHarness
import com.telvinor.android.Dataset
import com.telvinor.android.R
import com.telvinor.android.TestDataset
import com.telvinor.android.activity.MenuCardActivity
import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.activity.Splash
import com.telvinor.android.activity.TakeawayActivity
import com.telvinor.android.activity.YoutubePlayerActivity
import com.telvinor.android.activity.basket.BasketActivity
import com.telvinor.android.activity.basket.SwitchOrderModeActivity
import com.telvinor.android.activity.basket.note.NoteActivity
import com.telvinor.android.repositories.enums.OrderMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The menu of restaurant 1001 (delivers to 8001) and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TestDataset::class, qualifiers = "w360dp-h640dp-xhdpi")
class MenuJobsTest {
    /** [AppHarness.runUntil] with the clock running, so animations, smooth scrolls and delayed posts happen. */
    private fun run(timeoutMs: Long = 15000, done: () -> Boolean) = AppHarness.runUntil(timeoutMs) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); done() }

    /**
     * This is a substring test across the texts under v, unlike the exact match below.
     */
    private fun shows(v: View, t: String) = AppHarness.texts(v).any { it.contains(t) }

    /** The shown view under [v] whose text is exactly [t]. */
    private fun exact(v: View, t: String): TextView? = when {
        // A view that is not visible is skipped together with its whole subtree, so a hidden copy
        // of a label never matches.
        v.visibility != View.VISIBLE -> null
        // Non-breaking spaces become plain spaces first, so expected labels such as the picker
        // entries can be written with ordinary spaces.
        v is TextView && v.text.toString().replace('\u00A0', ' ') == t -> v
        // The search is depth-first in child order, and the first match wins.
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { exact(v.getChildAt(it), t) }
        else -> null
    }

    /**
     * It climbs from v to the nearest clickable ancestor, because the matched text usually sits
     * inside a clickable row. The test fails if v is null, if no ancestor is clickable, or if the
     * click is not handled.
     */
    private fun tap(v: View?) { var c = v; while (c != null && !c.isClickable) c = c.parent as? View; assertTrue(c!!.performClick()) }

    /** Picks [item] in the list picker dialog that [a] shows and confirms it. */
    private fun pick(a: androidx.fragment.app.FragmentActivity, item: String) {
        // The dialog is looked up afresh on each call and is null until the DialogFragment tagged
        // "dialog" exists and has built its AppCompat AlertDialog.
        fun dialog() = (a.supportFragmentManager.findFragmentByTag("dialog") as? androidx.fragment.app.DialogFragment)?.dialog as? androidx.appcompat.app.AlertDialog
        // The result of this wait is ignored, so a timeout falls through to the error on the next
        // line.
        run { dialog()?.let { it.isShowing && shows(it.window!!.decorView, item) } == true }
        val dialog = dialog() ?: error("no list picker: " + a.supportFragmentManager.fragments)
        // On a miss, the error message lists the dialog's texts so the failure shows what was
        // offered.
        tap(exact(dialog.window!!.decorView, item) ?: error(AppHarness.texts(dialog.window!!.decorView).toString()))
        // The positive button confirms the choice, and the following wait ensures the next step
        // does not run against a dialog that is still open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        run { !dialog.isShowing }
    }

    /**
     * These are the texts of the menu's basket button, which carries the running total.
     */
    private fun basketText(menu: Activity) = AppHarness.texts(menu.findViewById(R.id.menuBasketButton))

    private fun openBasket(menu: MenuCardActivity): BasketActivity {
        menu.findViewById<View>(R.id.menuBasketButton)!!.performClick()
        // The wait for "Subtotal" ensures the basket has drawn its totals before the caller reads
        // them.
        return AppHarness.follow(menu, BasketActivity::class.java)!!.also { b -> run { shows(b.window.decorView, "Subtotal") } }
    }

    @Test
    fun sizeAndSideDishes() {
        val menu = AppHarness.openMenu()
        val list = menu.findViewById<RecyclerView>(R.id.menuListView)!!
        // the card of the two-size Margherita, found anew after each rebind
        fun card(name: String = "Margherita"): View { var c: View = exact(list, name)!!; while (c.id != R.id.productCard) c = c.parent as View; return c }
        tap(card())
        // The "Extras" label appearing means the card has expanded.
        run { shows(card(), "Extras") }
        // the size list picker shows the first size; pick the 40 cm one
        tap(card().findViewById<View>(R.id.sizeSelectorView).findViewById(R.id.sideDishListPicker))
        // Picker entries take the form name, three spaces, then price, and must match in full
        // because pick uses exact.
        pick(menu, "40 cm   CHF 22.00")
        run { shows(card(), "Classic crust") }
        tap(exact(card(), "Classic crust"))
        pick(menu, "Wholegrain crust   (+ CHF 1.00)")
        tap(exact(card(), "Ham   (+ CHF 2.50)"))
        tap(card().findViewById(R.id.sideDishAddToBasket))
        // Exactly one cart line means the size and both extras went into a single product.
        assertTrue(run { Dataset.instance().getCart("1001").getSize() == 1 })
        // 22.00 + 2.50 + 1.00, delivery 4.90, bag 0.20
        assertTrue(basketText(menu).toString(), run { basketText(menu).contains("Basket (CHF 30.60)") })
        // the one-size Penne Arrabbiata opens with its own price on the add button
        tap(exact(menu.findViewById(R.id.menuHeaderCategoryBar), "Pasta"))
        // The condition never holds, so this spends the full 2 s of looper time and lets the
        // category jump finish scrolling.
        run(2000) { false }
        tap(card("Penne Arrabbiata"))
        // Comparing against a one-element list checks that the add button shows nothing but the
        // price.
        assertTrue(run { AppHarness.texts(card("Penne Arrabbiata").findViewById(R.id.sideDishAddToBasket)) == listOf("CHF 16.50") })
    }

    @Test
    fun categoryBarJumps() {
        val menu = AppHarness.openMenu()
        val list = menu.findViewById<RecyclerView>(R.id.menuListView)!!
        // Chianti is not shown before the jump, which proves that the category bar caused the
        // scroll.
        assertFalse(shows(list, "Chianti"))
        val lm = list.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
        val bar = menu.findViewById<View>(R.id.menuHeaderCategoryBar)!!
        tap(exact(bar, "Drinks"))
        // the list scrolls to its end, where the drinks are
        assertTrue(run { lm.findLastCompletelyVisibleItemPosition() == list.adapter!!.itemCount - 1 && lm.findFirstVisibleItemPosition() > 9 })
        // the rows there show the drinks, and a tap adds the one shown
        assertTrue(shows(list, "Coca-Cola 0.5 l"))
        tap(exact(list, "Chianti 0.75 l"))
        // The list must hold only Chianti, so the tap added exactly one product and nothing else.
        assertTrue(run { Dataset.instance().getCart("1001").productList.map { it.name } == listOf("Chianti 0.75 l") })
    }

    @Test
    fun searchFindsAndAdds() {
        val menu = AppHarness.openMenu()
        menu.findViewById<View>(R.id.searchButton)!!.performClick()
        val holder = menu.findViewById<View>(R.id.search_fragment_holder)!!
        val input = menu.findViewById<EditText>(R.id.menucardSearchInput)!!
        // A query with no match must show the empty state.
        input.setText("zzzz")
        assertTrue(run { shows(holder, "No dishes found") })
        input.setText("carbonara")
        assertTrue(run { shows(holder, "Search results") && shows(holder, "Spaghetti Carbonara") })
        tap(exact(holder, "Spaghetti Carbonara"))
        assertTrue(run { Dataset.instance().getCart("1001").getSize() == 1 })
        // a second search after the add
        input.setText("lasagne")
        // The new results replace the old ones, so the carbonara must be gone.
        assertTrue(run { shows(holder, "Lasagne") && !shows(holder, "Spaghetti Carbonara") })
        tap(exact(holder, "Lasagne"))
        // The cart keeps its products in the order they were added.
        assertTrue(run { Dataset.instance().getCart("1001").productList.map { it.name } == listOf("Spaghetti Carbonara", "Lasagne") })
    }

    @Test
    fun allergensSheet() {
        val menu = AppHarness.openMenu()
        val list = menu.findViewById<RecyclerView>(R.id.menuListView)!!
        var card: View? = exact(list, "Spaghetti Carbonara")
        // The loop climbs until it reaches the ancestor that holds the info button, and throws if
        // none does.
        while (card != null && card.findViewById<View>(R.id.productInfoButton) == null) card = card.parent as? View
        card!!.findViewById<View>(R.id.productInfoButton).performClick()
        val sheet = menu.findViewById<View>(R.id.bottomsheet_holder)!!
        // allergens A, C, G of the menu data
        assertTrue(run { AppHarness.texts(sheet).containsAll(listOf("Spaghetti Carbonara", "Allergens", "• Cereals containing gluten", "• Eggs", "• Milk (including lactose)")) })
    }

    @Test
    fun favouriteFromTheMenu() {
        val menu = AppHarness.openMenu()
        val fav = menu.findViewById<View>(R.id.menuHeaderRestaurantFavouriteButton)!!
        val before = fav.contentDescription
        fav.performClick()
        // The favourite state is read from the activity itself, not from the button's look.
        assertTrue(run { (menu as TakeawayActivity<*>).isFavoriteRestaurant("1001") })
        val marked = fav.contentDescription
        fav.performClick()
        assertTrue(run { !(menu as TakeawayActivity<*>).isFavoriteRestaurant("1001") })
        // The second click must restore the original description, and the next check shows the
        // marked state differed from it.
        assertEquals(before, fav.contentDescription)
        assertTrue("$before / $marked", before != marked)
    }

    @Test
    fun aboutRestaurantTabs() {
        val menu = AppHarness.openMenu()
        menu.findViewById<View>(R.id.menuHeaderRestaurantInfoButton)!!.performClick()
        val sheet = menu.findViewById<View>(R.id.menuCardRestaurantBottomSheetHolder)!!
        // Info: delivery times, minimum order, delivery costs, colophon
        assertTrue(run { shows(sheet, "Delivery times") && shows(sheet, "Pizzeria Roma GmbH") })
        // The first argument prints every text on failure, which makes a missing label easy to
        // spot.
        assertTrue(AppHarness.texts(sheet).toString(), AppHarness.texts(sheet).containsAll(listOf("Today", "Tomorrow", "Minimum order", "CHF 20.00", "Delivery costs", "CHF 4.90", "Free")))
        assertTrue(shows(sheet, "to CHF 40.00"))
        assertTrue(shows(sheet, "Legal representative: Marco Rossi. E-mail: info@pizzeria-roma.example. Registration number: CHE-101.234.567. VAT number: CHE-101.234.567 MWST."))
        val tabs = menu.findViewById<TabLayout>(R.id.restaurantBottomSheetTabLayout)!!
        // Reviews, paged by 10: the last of 14 comes with the second page
        tabs.getTabAt(1)!!.select()
        val reviews = menu.findViewById<RecyclerView>(R.id.fragmentRestaurantReviewsRecyclerView)!!
        assertTrue(run { shows(reviews, "Laura") })
        // Four passes each scroll to the current last row and give looper time for the next page
        // to load.
        for (i in 0 until 4) { reviews.scrollToPosition(reviews.adapter!!.itemCount - 1); run(2000) { false } }
        // the score row and 14 reviews; Felix wrote the last
        assertEquals(15, reviews.adapter!!.itemCount)
        assertTrue(shows(reviews, "Felix"))
        // Discounts
        tabs.getTabAt(2)!!.select()
        assertTrue(run { shows(sheet, "10% off above 60.00") && shows(sheet, "Margherita Monday price") })
    }

    /** The info tab names the payment methods under their logos; a review's bars show its own scores (Laura: food 4, delivery 3). */
    @Test
    fun aboutRestaurantPaymentNamesAndReviewStars() {
        val menu = AppHarness.openMenu()
        menu.findViewById<View>(R.id.menuHeaderRestaurantInfoButton)!!.performClick()
        val sheet = menu.findViewById<View>(R.id.menuCardRestaurantBottomSheetHolder)!!
        assertTrue(run { shows(sheet, "Delivery times") })
        assertTrue(AppHarness.texts(sheet).toString(), AppHarness.texts(sheet).containsAll(listOf("Payment methods", "Cash", "Credit card", "Voucher")))
        menu.findViewById<TabLayout>(R.id.restaurantBottomSheetTabLayout)!!.getTabAt(1)!!.select()
        val reviews = menu.findViewById<RecyclerView>(R.id.fragmentRestaurantReviewsRecyclerView)!!
        assertTrue(run { shows(reviews, "Laura") })
        // The review sits at position 1 because position 0 is the score row.
        val laura = reviews.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(4f, laura.findViewById<android.widget.RatingBar>(R.id.foodRatingBar).rating)
        assertEquals(3f, laura.findViewById<android.widget.RatingBar>(R.id.deliveryRatingBar).rating)
    }

    @Test
    fun reorderRebuildsCartAndReportsMissing() {
        // Margherita 40 cm with ham and wholegrain crust, a carbonara, and a product the menu no longer has
        val menu = AppHarness.openMenu(orderList = "1102,502,512;1201;7777")
        // A reorder goes straight from the menu to the basket.
        val basket = AppHarness.follow(menu, BasketActivity::class.java)!!
        // The latest dialog is the warning about products the menu lacks.
        val dialog = ShadowDialog.getLatestDialog()!!
        assertTrue(shows(dialog.window!!.decorView, "Some products are no longer on the menu"))
        // The unknown entry is dropped, while the others keep their ids in the order given.
        assertEquals(listOf("1102,502,512", "1201"), Dataset.instance().getCart("1001").productList.map { it.getProductAndChoicesIds() })
        val root = basket.window.decorView
        // 22.00 + 2.50 + 1.00 + 18.50
        assertTrue(AppHarness.texts(root).toString(), run { shows(root, "Spaghetti Carbonara") && shows(root, "CHF 44.00") })
    }

    @Test
    fun productNote() {
        val menu = AppHarness.openMenu()
        AppHarness.click(menu.window.decorView, "Spaghetti Carbonara")
        run { Dataset.instance().getCart("1001").getSize() == 1 }
        val basket = openBasket(menu)
        basket.findViewById<View>(R.id.basketItemNoteButton)!!.performClick()
        // Robolectric records the start instead of launching anything, so the test builds
        // NoteActivity from the same intent.
        val started = shadowOf(basket).nextStartedActivityForResult
        val note = Robolectric.buildActivity(NoteActivity::class.java, started.intent).setup().get()
        note.findViewById<com.telvinor.android.ui.widget.TakeawayEditText>(R.id.noteInput)!!.text = "No bacon please"
        note.findViewById<View>(R.id.noteConfirmButton)!!.performClick()
        assertTrue(note.isFinishing)
        val result = shadowOf(note)
        // This hands the note's result to the basket as if NoteActivity had returned normally.
        shadowOf(basket).receiveResult(started.intent, result.resultCode, result.resultIntent)
        assertTrue(run { shows(basket.window.decorView, "No bacon please") })
    }

    @Test
    fun pickupToDeliveryWithUndo() {
        AppHarness.prepare()
        AppHarness.start()
        // as the list's bottom-bar switch leaves it
        Dataset.instance().setOrderingMode(OrderMode.PICKUP)
        Dataset.instance().fixDeliveryArea.apply { postcode = "8001"; deliveryAreaId = "8001" }
        Dataset.instance().currentPostcode = "8001"
        val location = com.telvinor.android.repositories.location.model.PostcodeRestaurantListLocation("8001", "8001", 47.3769, 8.5417, null, "8001")
        // The menu is built with starterIntent for restaurant 1001 and the 8001 location, after
        // the state above is in place.
        val menu = Robolectric.buildActivity(MenuCardActivity::class.java,
            MenuCardActivity.starterIntent(org.robolectric.RuntimeEnvironment.getApplication(), "1001", location, null, "Pizzeria Roma", null, 4f, 8)).setup().get()
        run { shows(menu.window.decorView, "Spaghetti Carbonara") }
        AppHarness.click(menu.window.decorView, "Spaghetti Carbonara")
        run { Dataset.instance().getCart("1001").getSize() == 1 }
        val basket = openBasket(menu)
        val root = basket.window.decorView
        // The pickup warning starts SwitchOrderModeActivity for a result.
        tap(basket.findViewById(R.id.pickupWarningText))
        val started = shadowOf(basket).nextStartedActivityForResult
        val switch = Robolectric.buildActivity(SwitchOrderModeActivity::class.java, started.intent).setup().get()
        // carbonara costs 17.50 to pick up and 18.50 delivered
        assertTrue(shows(switch.window.decorView, "Spaghetti Carbonara") && shows(switch.window.decorView, "CHF 18.50"))
        switch.findViewById<View>(R.id.basketProductWarningConfirmButton)!!.performClick()
        // The switch screen's result code and intent are passed back to the basket.
        shadowOf(basket).receiveResult(started.intent, shadowOf(switch).resultCode, shadowOf(switch).resultIntent)
        // delivered: 18.50, delivery costs 4.90; the snackbar offers to undo
        assertTrue(run { shows(root, "Switched to delivery") && shows(root, "CHF 18.50") && shows(root, "CHF 4.90") })
        AppHarness.click(root, "Undo")
        // Undo brings back the pickup price.
        assertTrue(run { shows(root, "CHF 17.50") })
        // the mode is kept in the preferences; the next test starts in delivery again
        Dataset.instance().setOrderingMode(OrderMode.DELIVERY)
    }

    @Test
    fun howToOrderVideoFromTheSidebar() {
        AppHarness.prepare()
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        var list: RestaurantListActivity? = null
        // follow stays null until the splash has moved on, so the test polls it and keeps the
        // found list activity.
        run { list = AppHarness.follow(splash, RestaurantListActivity::class.java); list != null }
        list!!.openDrawer()
        val row = list!!.findViewById<View>(R.id.sidebarHowToOrder)!!
        assertEquals(View.VISIBLE, row.visibility)
        (row.findViewById<View>(R.id.sidebarItem) ?: row).performClick()
        var player: YoutubePlayerActivity? = null
        // The sidebar row must start the video player activity.
        assertTrue(run { player = AppHarness.follow(list!!, YoutubePlayerActivity::class.java); player != null })
        assertTrue(player!!.findViewById<View>(R.id.youtube_view) != null)
    }
}

package com.telvinor.android.discovery

import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.telvinor.android.AppHarness
import com.telvinor.android.R
import com.telvinor.android.TestDataset
import com.telvinor.android.activity.MenuCardActivity
import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.ui.activity.ListPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** R5-R9: finding a restaurant on the list screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TestDataset::class, qualifiers = "w360dp-h640dp-xhdpi")
class FindRestaurantTest {

    /** From the start: the list screen, an address typed in its toolbar and the [suggestion] picked. */
    private fun search(typed: String, suggestion: String): RestaurantListActivity {
        AppHarness.prepare()
        val list = AppHarness.follow(AppHarness.start(), RestaurantListActivity::class.java)!!
        AppHarness.runUntil(2000) { false }
        list.findViewById<View>(R.id.restaurantListLocationButton).performClick()
        AppHarness.runUntil(1000) { false }
        AppHarness.find(list.findViewById(R.id.restaurantListToolbar), EditText::class.java)!!.setText(typed)
        val search = list.findViewById<View>(R.id.restaurantListAddressSearch)
        assertTrue(AppHarness.runUntil { AppHarness.find(search, TextView::class.java, suggestion) != null })
        assertTrue(AppHarness.click(search, suggestion))
        return list
    }

    /** Taps the row showing [text] in a dialog's list, as a user does. */
    private fun tapRow(root: View, text: String): Boolean {
        var v: View? = AppHarness.find(root, TextView::class.java, text)
        while (v != null && v.parent !is AdapterView<*>) v = v.parent as? View
        val rows = v?.parent as? AdapterView<*> ?: return false
        val i = rows.getPositionForView(v)
        return rows.performItemClick(v, i, rows.getItemIdAtPosition(i))
    }

    private fun shows(list: RestaurantListActivity, text: String) = AppHarness.texts(list.findViewById(R.id.listView)).any { it.contains(text) }

    /** R5: postcode 8000 spans three delivery areas; the picked one (8003) decides the list and its costs. */
    @Test
    fun subAreaPickerLoadsTheListOfThePickedArea() {
        val list = search("8000", "8000")
        assertTrue(AppHarness.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals(listOf("Delivery area", "Zürich Altstadt", "Zürich Enge", "Zürich Wiedikon"), AppHarness.texts(picker))
        assertTrue(tapRow(picker, "Zürich Wiedikon"))
        assertTrue(AppHarness.runUntil { shows(list, "Pizzeria Roma") && shows(list, "Food Court") })
        // Pizzeria Roma's area for 8003: minimum 30.00, delivery 6.90
        assertTrue(shows(list, "CHF 6.90") && shows(list, "Minimum costs CHF 30.00"))
        assertEquals("Zürich Wiedikon", list.findViewById<TextView>(R.id.restaurantListLocationButton).text.toString())
    }

    /** From the start: the list for Birmensdorferstrasse 55 (8003), where Pizzeria Roma and Food Court deliver, both always open. */
    private fun wiedikon(): RestaurantListActivity = search("Birmensdorferstrasse 55", "Birmensdorferstrasse 55").also { list ->
        assertTrue(AppHarness.runUntil { names(list) == listOf("Pizzeria Roma", "Food Court") })
    }

    /** R8: a cuisine in the bar filters the list; "Show more" opens the popup, searched for "tur", whose pick filters too. */
    @Test
    fun cuisineBarAndSearchablePopup() {
        val list = wiedikon()
        val bar = list.findViewById<View>(R.id.cuisineBar)
        val hero = list.findViewById<TextView>(R.id.restaurantListHeroText)
        assertEquals(listOf("All", "Pizza", "Italian", "Burgers", "Show more"), AppHarness.texts(bar))
        assertTrue(AppHarness.click(bar, "Pizza"))
        assertTrue(AppHarness.runUntil { names(list) == listOf("Pizzeria Roma") && hero.text.toString() == "Pizza from 1 restaurant" })
        assertTrue(AppHarness.click(bar, "Show more"))
        val popup = list.findViewById<View>(R.id.cuisineListSheet)
        assertTrue(AppHarness.runUntil { AppHarness.texts(popup).containsAll(listOf("Sushi", "Turkish")) })
        list.findViewById<Toolbar>(R.id.cuisineToolbar).menu.performIdentifierAction(R.id.menu_item_search, 0)
        AppHarness.find(list.findViewById(R.id.cuisineSearchToolbar), EditText::class.java)!!.setText("tur")
        val rows = list.findViewById<View>(R.id.cuisineList)
        assertTrue(AppHarness.runUntil { AppHarness.texts(rows) == listOf("Turkish") }.also { if (!it) println("POPUP: " + AppHarness.texts(popup)) })
        assertTrue(AppHarness.click(rows, "Turkish"))
        assertTrue(AppHarness.runUntil { names(list) == listOf("Food Court") && hero.text.toString() == "Turkish from 1 restaurant" })
        assertTrue(AppHarness.texts(bar).contains("Turkish"))
    }

    /** R9: the search button; a name nothing matches shows the no-result view; "roma" shows Pizzeria Roma, whose tap opens its menu. */
    @Test
    fun searchByNameOpensTheMenu() {
        val list = wiedikon()
        list.findViewById<View>(R.id.bottomBarSearchButton).performClick()
        AppHarness.runUntil(1000) { false }
        val input = AppHarness.find(list.findViewById(R.id.restaurantListToolbar), EditText::class.java)!!
        val results = list.findViewById<View>(R.id.restaurantListSearch)
        input.setText("xyz")
        assertTrue(AppHarness.runUntil { list.findViewById<View>(R.id.noResult).visibility == View.VISIBLE })
        assertTrue(AppHarness.texts(results).containsAll(listOf("No restaurants found", "Reset filters")))
        input.setText("roma")
        assertTrue(AppHarness.runUntil { AppHarness.texts(results).contains("Pizzeria Roma") && !AppHarness.texts(results).contains("Food Court") })
        assertTrue(AppHarness.click(results, "Pizzeria Roma"))
        var menu: MenuCardActivity? = null
        assertTrue(AppHarness.runUntil { menu = AppHarness.follow(list, MenuCardActivity::class.java); menu != null })
    }

    /** The restaurant names on the list, top to bottom. */
    private fun names(list: RestaurantListActivity) =
        AppHarness.texts(list.findViewById(R.id.listView)).filter { it in setOf("Pizzeria Roma", "Food Court", "Sushi Kyoto") }

    /** [country] picked in the sidebar's country picker of [list]; the list screen the app reopens. */
    private fun pickCountry(list: RestaurantListActivity, country: String): RestaurantListActivity {
        list.openDrawer()
        AppHarness.runUntil(1000) { false }
        list.findViewById<View>(R.id.sidebarCountry).findViewById<View>(R.id.sidebarItem).performClick()
        val asked = shadowOf(list).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(ListPickerActivity::class.java, asked.intent).setup().get()
        assertTrue(AppHarness.click(picker.window.decorView, country))
        AppHarness.runUntil { picker.isFinishing }
        shadowOf(list).receiveResult(asked.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        return AppHarness.follow(list, RestaurantListActivity::class.java)!!.also { AppHarness.runUntil(2000) { false } }
    }

    /** From the start, in Germany; back to Switzerland afterwards (the preference outlives the test, as on a device). */
    private fun inGermany(test: (RestaurantListActivity) -> Unit) {
        AppHarness.prepare()
        val germany = pickCountry(AppHarness.follow(AppHarness.start(), RestaurantListActivity::class.java)!!.also { AppHarness.runUntil(2000) { false } }, "Germany")
        try {
            test(germany)
        } finally {
            pickCountry(germany, "Switzerland")
        }
    }

    /** Types [typed] in the list's address search and taps the [suggestion]. */
    private fun pick(list: RestaurantListActivity, typed: String, suggestion: String) {
        list.findViewById<View>(R.id.restaurantListLocationButton).performClick()
        AppHarness.runUntil(1000) { false }
        AppHarness.find(list.findViewById(R.id.restaurantListToolbar), EditText::class.java)!!.setText(typed)
        val search = list.findViewById<View>(R.id.restaurantListAddressSearch)
        assertTrue(AppHarness.runUntil { AppHarness.find(search, TextView::class.java, suggestion) != null }.also { if (!it) println("SUGGESTIONS: " + AppHarness.texts(search)) })
        assertTrue(AppHarness.click(search, suggestion))
    }

    /** R6: Hauptstrasse 5 is in two Berlin postcodes; the picker offers both and the picked one is searched. */
    @Test
    fun ambiguousAddressOffersBothPostcodes() = inGermany { list ->
        pick(list, "Hauptstrasse 5", "Hauptstrasse 5, Berlin")
        assertTrue(AppHarness.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppHarness.click(picker, "10119 Berlin"))
        assertTrue(AppHarness.runUntil { AppHarness.texts(list.findViewById(R.id.listView)).contains("Burger Haus") })
    }
}

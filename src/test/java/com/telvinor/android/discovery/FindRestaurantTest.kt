package com.telvinor.android.discovery

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.telvinor.android.AppHarness
import com.telvinor.android.Dataset
import com.telvinor.android.R
import com.telvinor.android.TestDataset
import com.telvinor.android.activity.MenuCardActivity
import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.ui.adapter.SkeletonAdapter
import com.telvinor.android.ui.activity.ListPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Finding a restaurant on the list screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TestDataset::class, qualifiers = "w360dp-h640dp-xhdpi")
class FindRestaurantTest {

    /**
     * Robolectric's spinner reports every setSelection to the listener at once, even of the shown position; the filter
     * page sets its selection on each bind, so the two would feed each other. A device reports only changes, on layout.
     */
    @Before
    fun spinnerAsOnADevice() {
        System.setProperty(REAL_SPINNER, "true")
    }

    @After
    fun spinnerAsBefore() {
        System.clearProperty(REAL_SPINNER)
    }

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

    /** Postcode 8000 spans three delivery areas; the picked one (8003) decides the list and its costs. */
    @Test
    fun subAreaPickerLoadsTheListOfThePickedArea() {
        val list = search("8000", "8000")
        assertTrue(AppHarness.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals(listOf("Choose your area", "Zürich Altstadt", "Zürich Enge", "Zürich Wiedikon"), AppHarness.texts(picker))
        assertTrue(tapRow(picker, "Zürich Wiedikon"))
        assertTrue(AppHarness.runUntil { shows(list, "Pizzeria Roma") && shows(list, "Food Court") })
        // Pizzeria Roma's area for 8003: minimum 30.00, delivery 6.90, in about 35 minutes
        assertTrue(shows(list, "CHF 6.90") && shows(list, "Min. order CHF 30.00") && shows(list, "35 min"))
        assertEquals("Zürich Wiedikon", list.findViewById<TextView>(R.id.restaurantListLocationButton).text.toString())
    }

    /** From the start: the list for Birmensdorferstrasse 55 (8003), where Pizzeria Roma and Food Court deliver, both always open. */
    private fun wiedikon(): RestaurantListActivity = search("Birmensdorferstrasse 55", "Birmensdorferstrasse 55").also { list ->
        assertTrue(AppHarness.runUntil { names(list) == listOf("Pizzeria Roma", "Food Court") })
    }

    private fun openFilter(list: RestaurantListActivity) {
        list.findViewById<View>(R.id.bottomBarFilterButton).performClick()
        AppHarness.runUntil(2000) { false }
    }

    /** Picks the sort option showing [label], as a tap in the spinner's drop-down does, and confirms. */
    private fun sortBy(list: RestaurantListActivity, label: String) {
        val spinner = AppHarness.find(list.findViewById(R.id.restaurantListFilterSheet), Spinner::class.java)!!
        spinner.setSelection((0 until spinner.adapter.count).first { (spinner.adapter.getView(it, null, spinner) as TextView).text == label })
        AppHarness.runUntil(500) { false }
        list.findViewById<View>(R.id.filterConfirmButton).performClick()
    }

    /** Taps the shown text [text] under [root] as [AppHarness.click] does; amounts may carry a no-break space. */
    private fun tapShown(root: View, text: String): Boolean {
        fun shown(v: View): View? = when {
            v.visibility != View.VISIBLE -> null
            v is TextView && v.text.toString().replace('\u00A0', ' ').contains(text) -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { shown(v.getChildAt(it)) }
            else -> null
        }
        var v = shown(root)
        while (v != null && !v.isClickable) v = v.parent as? View
        return v?.performClick() ?: false
    }

    /** Sorted by distance; then only delivery costs below 2.50; then reset: best match and both restaurants again. */
    @Test
    fun filterSortAndReset() {
        val list = wiedikon()
        val sheet = list.findViewById<View>(R.id.restaurantListFilterSheet)
        val confirm = list.findViewById<TextView>(R.id.filterConfirmButton)
        openFilter(list)
        sortBy(list, "Distance")
        assertTrue(AppHarness.runUntil { names(list) == listOf("Food Court", "Pizzeria Roma") }.also { if (!it) println("NAMES: " + AppHarness.texts(list.window.decorView)) })
        openFilter(list)
        assertTrue(tapShown(sheet, "Less than CHF 2.50").also { if (!it) println("SHEET: " + AppHarness.texts(sheet)) })
        assertTrue(AppHarness.runUntil { confirm.text.toString() == "Show 1 result" })
        confirm.performClick()
        assertTrue(AppHarness.runUntil { names(list) == listOf("Food Court") })
        openFilter(list)
        val rows = list.findViewById<RecyclerView>(R.id.filterList)
        rows.scrollToPosition(rows.adapter!!.itemCount - 1)
        AppHarness.runUntil(500) { false }
        assertTrue(AppHarness.click(sheet, "Reset filters"))
        assertTrue(AppHarness.runUntil { confirm.text.toString() == "Show 2 results" })
        confirm.performClick()
        assertTrue(AppHarness.runUntil { names(list) == listOf("Pizzeria Roma", "Food Court") })
    }

    /** The other comparators: names A to Z, rating high to low (Roma 8, Food Court 7), delivery time low to high (25 before 35 minutes). */
    @Test
    fun sortOptionsOrderTheList() {
        val list = wiedikon()
        for ((label, order) in listOf("Alphabetical" to listOf("Food Court", "Pizzeria Roma"), "Rating" to listOf("Pizzeria Roma", "Food Court"),
                "Delivery time" to listOf("Food Court", "Pizzeria Roma"))) {
            openFilter(list)
            sortBy(list, label)
            assertTrue(label, AppHarness.runUntil { names(list) == order })
        }
    }

    /** Switched to pickup, the list is sorted by distance, the pickup default (Food Court is the nearer). */
    @Test
    fun pickupListIsSortedByDistance() {
        val list = wiedikon()
        list.findViewById<View>(R.id.bottomBarOrderModeSwitch).performClick()
        assertTrue(AppHarness.runUntil { Dataset.instance().orderMode == OrderMode.PICKUP })
        assertTrue(AppHarness.runUntil { names(list) == listOf("Food Court", "Pizzeria Roma") })
    }

    /** A cuisine in the bar filters the list; "Show more" opens the popup, searched for "tur", whose pick filters too. */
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

    /** The search button; a name nothing matches shows the no-result view; "roma" shows Pizzeria Roma, whose tap opens its menu. */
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
        val products = menu!!.findViewById<RecyclerView>(R.id.menuListView)!!
        assertTrue(AppHarness.runUntil { products.adapter !is SkeletonAdapter && products.adapter!!.itemCount > 0 })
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

    /** Hauptstrasse 5 is in two Berlin postcodes; the picker offers both and the picked one is searched. */
    @Test
    fun ambiguousAddressOffersBothPostcodes() = inGermany { list ->
        pick(list, "Hauptstrasse 5", "Hauptstrasse 5, Berlin")
        assertTrue(AppHarness.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppHarness.click(picker, "10119 Berlin"))
        assertTrue(AppHarness.runUntil { AppHarness.texts(list.findViewById(R.id.listView)).contains("Burger Haus") })
    }

    /** A whole street has no postcode: the app asks for the house number, closes the search and, reopened, has the street in it with the cursor after the street. */
    @Test
    fun missingHouseNumberIsAskedFor() = inGermany { list ->
        pick(list, "Torstrasse", "Torstrasse, Berlin")
        assertTrue(AppHarness.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHarness.runUntil(1000) { false }
        list.findViewById<View>(R.id.restaurantListLocationButton).performClick()
        AppHarness.runUntil(1000) { false }
        val input = AppHarness.find(list.findViewById(R.id.restaurantListToolbar), EditText::class.java)!!
        assertEquals("Torstrasse, Berlin" to 10, input.text.toString() to input.selectionStart)
        input.text.insert(input.selectionStart, " 50")
        val search = list.findViewById<View>(R.id.restaurantListAddressSearch)
        assertTrue(AppHarness.runUntil { AppHarness.find(search, TextView::class.java, "10119 Berlin") != null }.also { if (!it) println("HN: " + AppHarness.texts(search)) })
        assertTrue(AppHarness.click(search, "10119 Berlin"))
        assertTrue(AppHarness.runUntil { AppHarness.texts(list.findViewById(R.id.listView)).contains("Burger Haus") })
    }

    private companion object {
        const val REAL_SPINNER = "robolectric.useRealSpinnerSelection"
    }
}

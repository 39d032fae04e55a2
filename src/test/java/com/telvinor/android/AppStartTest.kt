/*
 * Drives a cold start under Robolectric. Splash is built, and the harness is pumped until Splash
 * starts another activity. That intent is then used to build a RestaurantListActivity, where an
 * address is typed and its suggestion tapped. The test checks which activity Splash handed over
 * to, that Splash finishes, the stored preferred country, and that the searched restaurant
 * appears. AppHarness.prepare has to run before Splash is built.
 */
package com.telvinor.android

import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.activity.Splash
import com.telvinor.android.repositories.sharedprefs.Prefs
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The launcher screen loads the countries and opens the restaurant list, which shows the restaurants of a searched address. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TestDataset::class, qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    @Test
    fun startLoadsCountriesAndOpensRestaurantList() {
        AppHarness.prepare()
        // setup() runs create, start and resume, so Splash begins loading right away.
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        var next: Intent? = null
        // nextStartedActivity pops the oldest recorded start, so the loop keeps the first non-null
        // one and stops as soon as Splash has started anything.
        AppHarness.runUntil { next = shadowOf(splash).nextStartedActivity; next != null }
        assertEquals(RestaurantListActivity::class.java.name, next?.component?.className)
        assertTrue(splash.isFinishing)
        // the default country (R.string.defaultCountryLocal) was chosen and stored
        assertEquals("6", Prefs.App.preferredCountryCode.get(""))
        // The list screen asks for an address; typing one and picking the suggestion loads its restaurants
        val list = Robolectric.buildActivity(RestaurantListActivity::class.java, next).setup().get()
        // The condition never holds, so the harness only runs queued work until its limit and lets
        // the list settle before it is touched.
        AppHarness.runUntil(2000) { false }
        list.findViewById<View>(R.id.restaurantListLocationButton).performClick()
        AppHarness.runUntil(1000) { false }
        // The address field is found inside the toolbar, not by id; the !! fails the test if the
        // location button opened no EditText.
        AppHarness.find(list.findViewById(R.id.restaurantListToolbar), EditText::class.java)!!.setText("Limmatquai 10")
        val search = list.findViewById<View>(R.id.restaurantListAddressSearch)
        // The suggestion is awaited and asserted before the click, so a missing suggestion fails
        // here rather than at the tap.
        assertTrue(AppHarness.runUntil { AppHarness.find(search, TextView::class.java, "Limmatquai 10, 8001") != null })
        assertTrue(AppHarness.click(search, "Limmatquai 10, 8001"))
        // The result is kept instead of asserted at once, so the screen dump and the screenshot
        // are still produced when the restaurant never shows.
        val shown = AppHarness.runUntil { AppHarness.find(list.findViewById(R.id.listView), TextView::class.java, "Pizzeria Roma") != null }
        AppHarness.runUntil(1500) { false } // the cards' entry animation
        println("SCREEN: " + AppHarness.texts(list.window.decorView))
        AppHarness.screenshot(list, "start")
        assertTrue(shown)
    }
}

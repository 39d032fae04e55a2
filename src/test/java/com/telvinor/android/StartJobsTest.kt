/*
 * Exercises the start flow, the restaurant list, location search and address history through
 * shared helpers. openList runs Splash and builds the list from the intent Splash started.
 * searchAddress drives the toolbar search, tapSidebar opens the drawer and returns what a row
 * started, and nextDialog waits for a newly shown AlertDialog. Tests that change the server URL or
 * the posted notice restore them in finally blocks. FusedLocationStandIn and
 * LocationSettingsStandIn take effect only where a test's @Config lists them, and they answer
 * location calls from the platform LocationManager.
 */
package com.telvinor.android

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.activity.Splash
import com.telvinor.android.repositories.sharedprefs.Prefs
import com.telvinor.android.ui.activity.ListPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Start and shared behaviour, the restaurant list, the device location, the address history. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TestDataset::class, qualifiers = "w360dp-h640dp-xhdpi")
class StartJobsTest {
    /**
     * The getter runs on every access, so it always reaches the current test's application
     * instance.
     */
    private val config get() = TakeawayApplication.instance!!.takeawayConfiguration!!

    /** Splash as the launcher starts it, then the restaurant list it opens. */
    private fun openList(): ActivityController<RestaurantListActivity> {
        AppHarness.prepare()
        // The first recorded start of the Splash from AppHarness.start is the intent the list is
        // built with.
        val splash = AppHarness.start()
        return Robolectric.buildActivity(RestaurantListActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
            .also { AppHarness.runUntil(2500) { false } }
    }

    /** The next alert dialog shown (an earlier one may still be the latest). */
    private fun nextDialog(start: () -> Unit): AlertDialog? {
        val before = ShadowDialog.getLatestDialog()
        start()
        AppHarness.runUntil { ShadowDialog.getLatestDialog().let { it !== before && it is AlertDialog && it.isShowing } }
        // takeIf drops a result that is still the earlier dialog, so a wait that times out yields
        // null; emergencyMessageOnceADayUnlessExit relies on that to assert that no dialog
        // appeared.
        return (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it !== before }
    }

    /**
     * Every text in the dialog's window; the tests compare these as title, message and buttons, in
     * that order.
     */
    private fun texts(dialog: AlertDialog) = AppHarness.texts(dialog.window!!.decorView)

    /** Taps the location button and types [typed]; [pick] is the suggestion tapped, if given. */
    private fun searchAddress(list: Activity, typed: String, pick: String? = null): View {
        list.findViewById<View>(R.id.restaurantListLocationButton).performClick()
        // Lets the search UI open before the toolbar is searched for its EditText.
        AppHarness.runUntil(1000) { false }
        AppHarness.find(list.findViewById(R.id.restaurantListToolbar), EditText::class.java)!!.setText(typed)
        val search = list.findViewById<View>(R.id.restaurantListAddressSearch)
        // With no pick, only the text is set and the caller inspects the suggestions; an empty
        // string lists current location and history.
        if (pick != null) {
            assertTrue(AppHarness.runUntil { AppHarness.find(search, TextView::class.java, pick) != null })
            assertTrue(AppHarness.click(search, pick))
        }
        return search
    }

    /**
     * Returns runUntil's result for the caller to assert, and matches the text only inside the
     * view with that id.
     */
    private fun shows(a: Activity, id: Int, text: String) = AppHarness.runUntil { AppHarness.find(a.findViewById(id), TextView::class.java, text) != null }

    /** Opens the drawer and taps a sidebar row; the intent it started. */
    private fun tapSidebar(list: RestaurantListActivity, row: Int): Intent? {
        list.openDrawer()
        AppHarness.runUntil { list.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START) }
        // The drawer reports open before its slide ends, so there is a further wait before the row
        // is tapped.
        AppHarness.runUntil(1500) { false }
        // The click goes to the row's sidebarItem child, which carries the handler.
        list.findViewById<View>(row).findViewById<View>(R.id.sidebarItem).performClick()
        AppHarness.runUntil { shadowOf(list).peekNextStartedActivity() != null }
        // Pops the start that peek saw; null if the tap started nothing before the wait ran out.
        return shadowOf(list).nextStartedActivity
    }

    @Test
    fun wrongClockOpensDateSettings() {
        AppHarness.prepare()
        val serverUrl = config.currentURL
        // with the device clock wrong no TLS handshake succeeds: a host that answers the handshake with no certificate
        ServerSocket(0, 5, InetAddress.getLoopbackAddress()).use { host ->
            thread(isDaemon = true) { runCatching { while (true) host.accept().use { it.getOutputStream().write("HTTP/1.1 400 Bad Request\r\n\r\n".toByteArray()) } } }
            // Port 0 above let the system pick a free port. Because the answer is plain text over
            // https, the handshake fails, and the test expects Splash to report that as a wrong
            // date.
            config.currentURL = "https://127.0.0.1:${host.localPort}"
            try {
                lateinit var splash: Splash
                val dialog = nextDialog { splash = Robolectric.buildActivity(Splash::class.java).setup().get() }!!
                assertEquals(listOf("Wrong date", "The date or time of your device is not correct. Please set it in the settings.", "Confirm"), texts(dialog))
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                // The positive button both finishes Splash and starts the date settings; the wait
                // covers the finish, and the recorded start is checked after it.
                AppHarness.runUntil { splash.isFinishing }
                assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(splash).nextStartedActivity.action)
            } finally {
                // Restored even when an assertion fails, so later requests don't go to the socket
                // that closes with this block.
                config.currentURL = serverUrl
            }
        }
    }

    @Test
    fun emergencyMessageOnceADayUnlessExit() {
        AppHarness.prepare()
        try {
            // an exit notice comes with the countries (as the app starts) and always shows; its button closes the app
            AppHarness.server.postNotice("exit")
            lateinit var splash: Splash
            val exit = nextDialog { splash = Robolectric.buildActivity(Splash::class.java).setup().get() }!!
            assertEquals(listOf("Service interrupted", "Ordering is not possible at the moment. Please try again later.", "Close app"), texts(exit))
            // The negative button is "Close app", and it finishes Splash.
            exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            AppHarness.runUntil { splash.isFinishing }
            assertTrue(splash.isFinishing)
            // an update notice comes with the restaurants of a searched address; after "Later" the list shows them
            AppHarness.server.postNotice("update")
            // A second Splash run through openList; by now the posted notice is the update one,
            // which Splash is expected not to show.
            val list = openList().get()
            // A lambda, because the same search runs three times against the same list.
            val search = { searchAddress(list, "Limmatquai 10", "Limmatquai 10, 8001") }
            val update = nextDialog { search() }!!
            assertEquals(listOf("Update available", "A new version of Foodarena is ready. Please update the app.", "Later", "Update"), texts(update))
            // "Later" is the negative button; dismissing it lets the restaurants of the search
            // show.
            update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            assertTrue(shows(list, R.id.listView, "Pizzeria Roma"))
            // the same day the notice is not shown again; a day later it is, and "Update" opens the store
            assertNull(nextDialog { search() })
            // Pushing the stored time of the last notice far back makes the next search count as a
            // later day.
            Prefs.App.lastEmergencyTime.save("2000-01-01 00:00:00")
            // The positive button is "Update".
            nextDialog { search() }!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            AppHarness.runUntil { shadowOf(list).peekNextStartedActivity() != null }
            // The started intent must carry the store page for the app's package as its data.
            assertEquals("https://play.google.com/store/apps/details?id=ch.foodarena.android", shadowOf(list).nextStartedActivity.data.toString())
        } finally {
            AppHarness.server.postNotice(null)
        }
    }

    @Test
    fun backToSplashAfterAnHourInBackground() {
        val controller = openList()
        val list = controller.get()
        // After stop, the test overwrites the stored pause time, so the next resume measures an
        // absence the test chooses.
        controller.pause().stop()
        // back after 59 minutes: the list stays
        Prefs.App.onPauseTimestamp.save(System.currentTimeMillis() - 59 * 60 * 1000)
        // restart, start and resume is the lifecycle path from stopped back to the foreground.
        controller.restart().start().resume()
        assertFalse(list.isFinishing)
        controller.pause().stop()
        // 61 minutes is just past the hour, so on resume the list starts Splash and finishes
        // itself.
        Prefs.App.onPauseTimestamp.save(System.currentTimeMillis() - 61 * 60 * 1000)
        controller.restart().start().resume()
        assertEquals(Splash::class.java.name, shadowOf(list).nextStartedActivity.component?.className)
        assertTrue(list.isFinishing)
    }

    @Test
    fun listPickerPicksCountry() {
        val list = openList().get()
        val intent = tapSidebar(list, R.id.sidebarCountry)!!
        val picker = Robolectric.buildActivity(ListPickerActivity::class.java, intent).setup().get()
        // Gives the picker time to fill its RecyclerView before the texts are read.
        AppHarness.runUntil(500) { false }
        val rows = picker.findViewById<RecyclerView>(R.id.listPicker)
        // The rows appear in this order, so Germany's index is 1, as asserted below.
        assertEquals(listOf("Switzerland", "Germany", "Netherlands"), AppHarness.texts(rows))
        assertTrue(AppHarness.click(rows, "Germany"))
        AppHarness.runUntil { picker.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The picker reports a position, not a country code; the list turns it into the code
        // stored below.
        assertEquals(1, shadowOf(picker).resultIntent.getIntExtra(ListPickerActivity.PICKED_INDEX, -1))
        // Robolectric doesn't pass results between activities, so the list receives the picker's
        // code and intent by hand.
        shadowOf(list).receiveResult(intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("2", Prefs.App.preferredCountryCode.get(""))
        // the choice outlives the app, as on a device: back to Switzerland for the next test
        shadowOf(list).receiveResult(tapSidebar(list, R.id.sidebarCountry)!!, Activity.RESULT_OK, Intent().putExtra(ListPickerActivity.PICKED_INDEX, 0))
        assertEquals("6", Prefs.App.preferredCountryCode.get(""))
    }

    @Test
    fun externalLinkOpensCustomTabOrChooser() {
        val list = openList().get()
        val tab = tapSidebar(list, R.id.sidebarLoyaltyShop)!!
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals("https://shop.foodarena.example/loyalty", tab.data.toString())
        // The session extra makes this a custom tab intent rather than a plain view intent.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"))
        // no browser on the device: the system chooser
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val chooser = ComponentName("android", "com.android.internal.app.ChooserActivity")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(chooser)
            // Only the chooser is registered, with the default category that implicit starts need,
            // so ACTION_CHOOSER is the one intent that resolves.
            addIntentFilterForActivity(chooser, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        val chosen = tapSidebar(list, R.id.sidebarLoyaltyShop)!!
        assertEquals(Intent.ACTION_CHOOSER, chosen.action)
        // The original link travels inside the chooser as EXTRA_INTENT.
        assertEquals("https://shop.foodarena.example/loyalty", chosen.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data.toString())
    }

    @Test
    fun browseRestaurantsAndEmptyStates() {
        val list = openList().get()
        // Before any address is searched, the empty state asks for one.
        assertTrue(shows(list, R.id.restaurantListEmptyStateContainer, "Where are you?"))
        searchAddress(list, "Limmatquai 10", "Limmatquai 10, 8001")
        assertTrue(shows(list, R.id.listView, "Pizzeria Roma"))
        // Waits for the entry animation before the header texts are read.
        AppHarness.runUntil(1500) { false }
        val header = AppHarness.texts(list.findViewById(R.id.restaurantListAppBarLayout))
        // takeLast(6) ignores any earlier texts in the app bar and compares only the last six.
        assertEquals(listOf("Limmatquai 10, 8001 Zürich", "Order from 1 restaurant", "All", "Pizza", "Italian", "Free delivery above 40.00 at selected restaurants"), header.takeLast(6))
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.bottomBar).visibility)
        AppHarness.screenshot(list, "r1-list")
        // no restaurant delivers to Bern
        searchAddress(list, "Bundesplatz 3", "Bundesplatz 3, 3011")
        assertTrue(shows(list, R.id.restaurantListEmptyStateContainer, "No restaurants deliver here"))
        AppHarness.screenshot(list, "r1-empty")
    }

    /**
     * The two classes below replace the Play services location clients for this test only.
     */
    @Test
    @Config(shadows = [FusedLocationStandIn::class, LocationSettingsStandIn::class])
    fun currentLocationLoadsItsRestaurants() {
        val app = RuntimeEnvironment.getApplication()
        // Both permissions are granted, so the list can use the position without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // the device stands at Limmatquai 10, Zürich
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 47.3700; longitude = 8.5437; time = System.currentTimeMillis()
        })
        val list = openList().get()
        // An empty query makes the search list offer current location next to the address found
        // for the device position.
        val search = searchAddress(list, "")
        assertTrue(AppHarness.runUntil { AppHarness.find(search, TextView::class.java, "Limmatquai, 8001 Zürich") != null })
        assertEquals(listOf("Current location", "Limmatquai, 8001 Zürich"), AppHarness.texts(search))
        // Tapping the current location row loads restaurants for the simulated position.
        assertTrue(AppHarness.click(search, "Current location"))
        assertTrue(shows(list, R.id.listView, "Pizzeria Roma"))
    }

    @Test
    fun longPressRemovesHistoryEntry() {
        val list = openList().get()
        searchAddress(list, "Limmatquai 10", "Limmatquai 10, 8001")
        assertTrue(shows(list, R.id.listView, "Pizzeria Roma"))
        // A second search with empty text lists the history, which now holds the address searched
        // above.
        val search = searchAddress(list, "")
        AppHarness.runUntil(2000) { false }
        assertEquals(listOf("Recent", "Limmatquai 10, 8001 Zürich"), AppHarness.texts(search))
        var row: View? = AppHarness.find(search, TextView::class.java, "Limmatquai 10, 8001")
        // Climbs from the matched label to the first ancestor that takes long clicks; row stays
        // null if there is none.
        while (row != null && !row.isLongClickable) row = row.parent as? View
        val dialog = nextDialog { row!!.performLongClick() }!!
        assertEquals(listOf("Remove this address from your history?", "Limmatquai 10, 8001 Zürich", "Cancel", "Remove"), texts(dialog))
        // The positive button is "Remove".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The row disappears once the history entry has been deleted.
        assertTrue(AppHarness.runUntil { AppHarness.find(search, TextView::class.java, "Limmatquai 10, 8001") == null })
    }

}

/** The device's fused location where Play services are missing: the platform LocationManager's last fix (the test sets it). */
@Implements(FusedLocationProviderClient::class, isInAndroidSdk = false)
class FusedLocationStandIn {
    /**
     * The GPS provider's last known location, which the test set through the shadow
     * LocationManager; null if none was simulated.
     */
    private fun fix(): Location? = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java).getLastKnownLocation(LocationManager.GPS_PROVIDER)

    @Implementation
    fun getLastLocation(): Task<Location> = Tasks.forResult(fix())

    @Implementation
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> {
        // Posts exactly one result, to the given looper or else the main one, and only when a
        // location exists; no later updates follow.
        fix()?.let { Handler(looper ?: Looper.getMainLooper()).post { callback.onLocationResult(LocationResult.create(listOf(it))) } }
        return Tasks.forResult(null)
    }

    @Implementation
    fun removeLocationUpdates(callback: LocationCallback): Task<Void> = Tasks.forResult(null)
}

/** Location settings where Play services are missing: satisfied. */
@Implements(SettingsClient::class, isInAndroidSdk = false)
class LocationSettingsStandIn {
    @Implementation
    fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> = Tasks.forResult(null)
}

/*
 * Robolectric tests that drive the app from launch to a restaurant's menu: from a list card, the
 * name search, a favourite, a deep link, a reorder intent and a map pin, plus the order-mode
 * switch, the route map and the country prompt. Most tests begin with AppHarness.prepare, reach
 * the list through listFor and pick, and catch the menu launch with menuIntent, which pops the
 * recorded intent so a second call sees only later launches. The classes after the test class
 * replace geocoder, Play services, map module and location methods through Robolectric shadows.
 * MapsHost and MapsInitializerHost write into the DeviceMap singleton, so each map test calls
 * DeviceMap.reset first.
 */
package com.telvinor.android.discovery

import android.app.Activity
import android.os.Parcelable
import androidx.test.platform.app.InstrumentationRegistry
import android.Manifest
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.telvinor.android.repositories.sharedprefs.Prefs
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.VisibleRegion
import com.telvinor.android.activity.map.MapActivityImpl
import com.telvinor.android.map.MapArguments
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.telvinor.android.AppHarness
import com.telvinor.android.Dataset
import com.telvinor.android.R
import com.telvinor.android.TestDataset
import com.telvinor.android.activity.MenuCardActivity
import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.activity.Splash
import com.telvinor.android.repositories.enums.OrderMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.activity.content.favorite.FavoriteActivity
import com.telvinor.android.ui.util.SwipeableItemTouchHelper
import java.util.Locale

/** Open a restaurant from the list, its search, the map, intents and favourites; the order-mode switch; the country picker; the route map. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TestDataset::class, qualifiers = "w360dp-h640dp-xhdpi", shadows = [DeviceGeocoder::class])
class OpenRestaurantTest {
    /**
     * Searches the whole window, dialogs excluded, for a TextView with the text, so anything on
     * screen counts, not only list rows.
     */
    private fun shows(a: Activity, text: String) = AppHarness.find(a.window.decorView, TextView::class.java, text) != null

    /** From the launcher: the list screen, an address typed and its suggestion picked, run until [restaurant] shows. */
    private fun listFor(address: String = "Limmatquai 10", suggestion: String = "Limmatquai 10, 8001", restaurant: String = "Pizzeria Roma"): RestaurantListActivity {
        // Resets the app's shared state before launch; Dataset.instance() outlives a test, so
        // without this one test's cart or mode would leak into the next.
        AppHarness.prepare()
        val list = AppHarness.follow(AppHarness.start(), RestaurantListActivity::class.java)!!
        // A condition that is never true, so only the 2000 budget ends this run; it gives the list
        // screen time to finish loading before the location button is used.
        AppHarness.runUntil(2000) { false }
        return list.also { pick(it, address, suggestion, restaurant) }
    }

    /** On [list]: the location button, [address] typed and its [suggestion] picked, run until [restaurant] shows. */
    private fun pick(list: RestaurantListActivity, address: String, suggestion: String, restaurant: String) {
        // The location button opens the address search in the toolbar; the wait below lets that
        // finish before text is typed.
        list.findViewById<View>(R.id.restaurantListLocationButton).performClick()
        AppHarness.runUntil(1000) { false }
        AppHarness.find(list.findViewById(R.id.restaurantListToolbar), EditText::class.java)!!.setText(address)
        val search = list.findViewById<View>(R.id.restaurantListAddressSearch)
        // Suggestions arrive asynchronously after typing, so the test waits for one whose text
        // matches before clicking it.
        assertTrue(AppHarness.runUntil { AppHarness.find(search, TextView::class.java, suggestion) != null })
        AppHarness.click(search, suggestion)
        // Success means a card with the restaurant's name is in the list, which proves the picked
        // address has been searched.
        assertTrue(AppHarness.runUntil { AppHarness.find(list.findViewById(R.id.listView), TextView::class.java, restaurant) != null })
        AppHarness.runUntil(1500) { false } // the cards' entry animation
    }

    /** The menu screen [from] asked for, with its extras. */
    private fun menuIntent(from: Activity): Intent? = AppHarness.runUntil { shadowOf(from).peekNextStartedActivity() != null }
        .let { shadowOf(from).nextStartedActivity }?.takeIf { it.component?.className == MenuCardActivity::class.java.name }

    /**
     * A card tap and a search-result tap must both launch the menu with restaurant id 1002; the
     * first launch also carries name and location extras.
     */
    @Test
    fun opensTheMenuFromACardAndFromASearchResult() {
        // Sushi Kyoto delivers to a polygon around the Langstrasse
        val list = listFor("Langstrasse 100", "Langstrasse 100, 8004", "Sushi Kyoto")
        assertTrue(AppHarness.click(list.findViewById(R.id.listView), "Sushi Kyoto"))
        val menu = menuIntent(list)!!
        assertEquals("1002", menu.getStringExtra("restaurant_id"))
        assertEquals("Sushi Kyoto", menu.getStringExtra("restaurant_name"))
        assertTrue(menu.hasExtra("restaurantlist_location"))
        // Robolectric records a started intent but does not launch it, so the menu screen is built
        // from the captured intent to check it really loads that restaurant's products.
        val kyoto = Robolectric.buildActivity(MenuCardActivity::class.java, menu).setup().get()
        assertTrue(AppHarness.runUntil { shows(kyoto, "Salmon Maki") && shows(kyoto, "Kyoto Box") })
        // Finishing the menu hands control back to the list for the search half of the test.
        kyoto.finish()
        // the search: bottom bar button, a name typed in the toolbar, the result tapped
        list.findViewById<View>(R.id.bottomBarSearchButton).performClick()
        // Gives the search toolbar time to open before its EditText is looked up.
        AppHarness.runUntil(1000) { false }
        AppHarness.find(list.findViewById(R.id.restaurantListToolbar), EditText::class.java)!!.setText("Kyoto")
        val results = list.findViewById<View>(R.id.restaurantListSearch)
        assertTrue(AppHarness.runUntil { AppHarness.find(results, TextView::class.java, "Sushi Kyoto") != null })
        AppHarness.click(results, "Sushi Kyoto")
        // This second menuIntent sees only the search result's launch, since the card's intent was
        // already popped above.
        assertEquals("1002", menuIntent(list)!!.getStringExtra("restaurant_id"))
    }

    /** The list at [address], then the menu of [restaurant] opened from its card, run until its [product] shows. */
    private fun menuFromList(address: String = "Limmatquai 10", restaurant: String = "Pizzeria Roma", product: String = "Spaghetti Carbonara"): Pair<RestaurantListActivity, MenuCardActivity> {
        // The address doubles as the suggestion text, so the suggestion must read exactly as
        // typed.
        val list = listFor(address, address, restaurant)
        AppHarness.click(list.findViewById(R.id.listView), restaurant)
        // follow yields the menu screen the list started, or null, which !! turns into a failure.
        val menu = AppHarness.follow(list, MenuCardActivity::class.java)!!
        assertTrue(AppHarness.runUntil { shows(menu, product) })
        return list to menu
    }

    /**
     * One product offered for pickup and one delivery-only product in the cart; switching to
     * pickup must first ask, cancel must change nothing, and confirm must drop only the
     * delivery-only product.
     */
    @Test
    fun switchingToPickupOffersToDropTheDeliveryOnlyProducts() {
        val (list, menu) = menuFromList()
        // Clicking the product's text adds it to the cart of restaurant 1001; the size check below
        // counts it together with the one found by search.
        AppHarness.click(menu.window.decorView, "Spaghetti Carbonara")
        // the lasagne (delivery only) through the menu's search
        menu.findViewById<View>(R.id.searchButton).performClick()
        AppHarness.runUntil(500) { false }
        menu.findViewById<EditText>(R.id.menucardSearchInput).setText("Lasagne")
        val found = menu.findViewById<View>(R.id.menucardSearchList)
        assertTrue(AppHarness.runUntil { AppHarness.find(found, TextView::class.java, "Lasagne") != null })
        AppHarness.click(found, "Lasagne")
        // Cart size 2 confirms both products were added before the mode switch is tried.
        assertTrue(AppHarness.runUntil { Dataset.instance().getCart("1001").getSize() == 2 })
        // The switch sits on the list's bottom bar, so the menu is closed first.
        menu.finish()
        list.findViewById<View>(R.id.bottomBarOrderModeSwitch).performClick()
        assertTrue(AppHarness.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val message = AppHarness.texts(dialog.window!!.decorView).joinToString("|")
        assertTrue(message, message.contains("Some products in your basket are not available for pickup.") && message.contains("Pizzeria Roma: Lasagne"))
        // cancel keeps delivery and the cart
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        AppHarness.runUntil(500) { false }
        assertEquals(OrderMode.DELIVERY, Dataset.instance().orderMode)
        assertEquals(2, Dataset.instance().getCart("1001").getSize())
        // confirm drops the lasagne and switches
        list.findViewById<View>(R.id.bottomBarOrderModeSwitch).performClick()
        // getLatestDialog still returns the cancelled dialog, so the test waits for a different
        // one; without the identity check it could press a button on the old, dismissed dialog.
        assertTrue(AppHarness.runUntil { ShadowDialog.getLatestDialog() !== dialog && ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(AppHarness.runUntil { Dataset.instance().orderMode == OrderMode.PICKUP })
        // The cart keeps only the product offered for pickup, matched by name.
        assertEquals(listOf("Spaghetti Carbonara"), Dataset.instance().getCart("1001").productList.map { it.name })
    }

    /**
     * A favourite saved from a menu is listed with the address it was saved at, can be swiped away
     * and restored, and a tap reopens the list at that address and then its menu.
     */
    @Test
    fun favouritesGroupedSwipeDeleteUndoAndTapOpensTheRestaurant() {
        // Food Court's menu, opened from its card at Birmensdorferstrasse 55, marks it a favourite
        val (list, menu) = menuFromList("Birmensdorferstrasse 55", "Food Court", "Cheeseburger")
        menu.findViewById<View>(R.id.menuHeaderRestaurantFavouriteButton).performClick()
        AppHarness.runUntil(1000) { false }
        menu.finish()
        // the list moves on to an address Food Court doesn't deliver to
        pick(list, "Tessinerplatz 5", "Tessinerplatz 5", "Pizzeria Roma")
        list.openDrawer()
        AppHarness.runUntil(1000) { false }
        // The sidebar entry may hold a nested sidebarItem view or be the clickable view itself;
        // whichever is found is clicked.
        list.findViewById<View>(R.id.sidebarFavorites).let { (it.findViewById<View>(R.id.sidebarItem) ?: it).performClick() }
        val favorites = AppHarness.follow(list, FavoriteActivity::class.java)!!
        val rows = favorites.findViewById<RecyclerView>(R.id.favoriteRecyclerView)
        assertTrue(AppHarness.runUntil { shows(favorites, "Food Court") })
        assertTrue(shows(favorites, "Birmensdorferstrasse 55"))
        // swipe the card away, then undo
        val card = (0 until rows.adapter!!.itemCount).first { rows.adapter!!.getItemViewType(it) == rows.adapter!!.getItemViewType(rows.adapter!!.itemCount - 1) }
        (rows.adapter as SwipeableItemTouchHelper.RecyclerItemTouchHelperListener).onSwiped(rows.findViewHolderForAdapterPosition(card)!!, ItemTouchHelper.LEFT, card)
        assertTrue(AppHarness.runUntil { !shows(favorites, "Food Court") && shows(favorites, "Undo") })
        AppHarness.click(favorites.window.decorView, "Undo")
        assertTrue(AppHarness.runUntil { shows(favorites, "Food Court") })
        // a tap opens a new list (as the widget does) at the favourite's address, which opens its menu
        AppHarness.click(rows, "Food Court")
        val opened = AppHarness.follow(favorites, RestaurantListActivity::class.java)!!
        // The favourite opens a new list screen, and that list launches the menu of restaurant
        // 1006 by itself.
        assertEquals("1006", menuIntent(opened)!!.getStringExtra("restaurant_id"))
        // Runs 5000 with a condition that never holds, so the list's own reload after the menu
        // launch can finish before the final check.
        AppHarness.runUntil(5000) { false }
        // once it has settled, the list shows the favourite's address and restaurant
        assertTrue(AppHarness.runUntil { AppHarness.texts(opened.findViewById(R.id.listView)).contains("Food Court") && opened.findViewById<TextView>(R.id.restaurantListLocationButton).text.startsWith("Birmensdorferstrasse 55") })
    }

    /**
     * The empty-state view must be visible on first show and again after the activity is recreated
     * as on a rotation.
     */
    @Test
    fun emptyFavouritesSurviveARotation() {
        AppHarness.prepare()
        val list = AppHarness.follow(AppHarness.start(), RestaurantListActivity::class.java)!!
        list.openDrawer()
        AppHarness.runUntil(1000) { false }
        list.findViewById<View>(R.id.sidebarFavorites).let { (it.findViewById<View>(R.id.sidebarItem) ?: it).performClick() }
        // The favourites screen is built from the intent the sidebar recorded, keeping its
        // controller so recreate can be called on it.
        val favorites = Robolectric.buildActivity(FavoriteActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        assertTrue(AppHarness.runUntil { favorites.get().findViewById<View>(R.id.favoriteEmptyState).visibility == View.VISIBLE })
        // recreate destroys and rebuilds the activity through saved state, which is what a
        // configuration change does.
        favorites.recreate()
        assertTrue(AppHarness.runUntil { favorites.get().findViewById<View>(R.id.favoriteEmptyState).visibility == View.VISIBLE })
    }

    /**
     * A deep link passed through the start screen, a reorder intent for a restaurant without
     * pickup, and a link to a restaurant that doesn't serve the area.
     */
    @Test
    fun deepLinkAndReorderIntentsOpenTheRestaurant() {
        AppHarness.prepare()
        // a launcher hands Splash the link; Splash forwards it once the countries are loaded
        val link = Intent(RuntimeEnvironment.getApplication(), RestaurantListActivity::class.java).setData(Uri.parse("https://www.example.ch/menu?id=1001&zip=8001"))
        // The link travels as the intent_extras extra of the start screen's intent, not as that
        // intent's own data.
        val splash = Robolectric.buildActivity(Splash::class.java, Intent().putExtra("intent_extras", link)).setup().get()
        // The start screen forwards only after its own loading, so the test waits until it has
        // started something.
        AppHarness.runUntil { shadowOf(splash).peekNextStartedActivity() != null }
        val list = AppHarness.follow(splash, RestaurantListActivity::class.java)!!
        assertEquals("1001", menuIntent(list)!!.getStringExtra("restaurant_id"))
        // reorder, as order details sends it: Sushi Kyoto (delivery only) from 8004, ordered for pickup
        Dataset.instance().apply {
            // The dataset's place is set to postcode 8004 directly, so the reorder below is
            // checked against the area of the restaurant it names, not the one left from the link.
            fixDeliveryArea.clear()
            currentFormattedAddress = "Langstrasse 100, 8004 Zürich"
            selectedLatitude = 47.3785
            selectedLongitude = 8.5265
            currentPostcode = "8004"
            fixDeliveryArea.postcode = "8004"
        }
        val reorder = Intent(list, RestaurantListActivity::class.java).putExtra("postcode", "8004").putExtra("restaurant_id", "1002")
            .putExtra("order_list", "1201:1").putExtra("order_mode", OrderMode.PICKUP as Parcelable).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // A list screen is already running, so the intent is delivered as a new intent to it on
        // the main thread, the path a CLEAR_TOP launch takes.
        InstrumentationRegistry.getInstrumentation().runOnMainSync { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(list, reorder) }
        // the restaurant doesn't offer pickup: the list offers to switch to delivery
        assertTrue(AppHarness.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true && AppHarness.texts(ShadowDialog.getLatestDialog().window!!.decorView).any { it.contains("Sushi Kyoto") } })
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(AppHarness.texts(dialog.window!!.decorView).contains("Sushi Kyoto does not offer pickup."))
        // Clicking the button whose text contains "Switch to" accepts the switch to delivery.
        AppHarness.click(dialog.window!!.decorView, "Switch to")
        val menu = menuIntent(list)!!
        assertEquals("1002", menu.getStringExtra("restaurant_id"))
        // The reorder list is passed on to the menu unchanged along with the restaurant id.
        assertEquals("1201:1", menu.getStringExtra("order_list"))
        assertEquals(OrderMode.DELIVERY, Dataset.instance().orderMode)
        // a link to a restaurant that doesn't serve the place: a toast, no menu
        val gone = Intent(list, RestaurantListActivity::class.java).setData(Uri.parse("https://www.example.ch/menu?id=1005&zip=8001"))
        InstrumentationRegistry.getInstrumentation().runOnMainSync { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(list, gone) }
        // A restaurant id the area does not include must end in a toast only.
        assertTrue(AppHarness.runUntil { ShadowToast.getTextOfLatestToast() == "This restaurant could not be found." })
        // No launch at all may be recorded after that toast, so nextStartedActivity must be null.
        assertEquals(null, shadowOf(list).nextStartedActivity)
    }

    /**
     * The map is built over DeviceMap, so pins are read from its markers and a pin tap goes
     * through the click listener the app set.
     */
    @Test
    @Config(shadows = [PlayServicesHost::class, MapsHost::class, MapsInitializerHost::class])
    fun mapShowsThePinsAndAPinsCardOpensTheMenu() {
        // DeviceMap is a process-wide object; earlier tests would otherwise leave markers, lines
        // and listeners behind.
        DeviceMap.reset()
        val list = listFor()
        list.findViewById<View>(R.id.bottomBarMapViewButton).performClick()
        // The test expects the app to place a pin at exactly these coordinates; LatLng compares by
        // value, so position equality finds it.
        val roma = LatLng(47.3727, 8.5440)
        assertTrue(AppHarness.runUntil { DeviceMap.markers.any { DeviceMap.position(it) == roma } })
        DeviceMap.tap(DeviceMap.markers.first { DeviceMap.position(it) == roma })
        val card = list.findViewById<ViewGroup>(R.id.mapsRestaurantInfoContainer)
        assertTrue(AppHarness.runUntil { AppHarness.find(card, TextView::class.java, "Pizzeria Roma") != null })
        // Saves an image of the screen with its card shown, under the name "map".
        AppHarness.screenshot(list, "map")
        AppHarness.click(card, "Pizzeria Roma")
        assertEquals("1001", menuIntent(list)!!.getStringExtra("restaurant_id"))
    }

    /**
     * With an origin the route map draws a line and shows a distance; with none it shows one pin
     * and hides the distance block.
     */
    @Test
    @Config(shadows = [PlayServicesHost::class, MapsHost::class, MapsInitializerHost::class])
    fun routeMapShowsThePlaceAndTheRouteOrOnlyThePlace() {
        DeviceMap.reset()
        AppHarness.prepare()
        // The app is started though none of its screens is followed; the map screen is built
        // directly below.
        AppHarness.start()
        // as checkout's pickup map asks for it (ContactFormContent.showPickupMap)
        fun open(origin: LatLng?) = Robolectric.buildActivity(MapActivityImpl::class.java, Intent(RuntimeEnvironment.getApplication(), MapActivityImpl::class.java)
            .putExtra("arguments", MapArguments("key", "Pickup address", origin, LatLng(47.3727, 8.5440), true, true, 100, "Pizzeria Roma", "Niederdorfstrasse 20", "8001"))).setup().get()
        // With an origin, one marker for the origin and one for the place are expected, plus a
        // polyline and a distance text ending in " km".
        val map = open(LatLng(47.3769, 8.5417))
        assertTrue(AppHarness.runUntil { DeviceMap.lines.isNotEmpty() && shows(map, " km") })
        assertTrue(shows(map, "Pizzeria Roma") && shows(map, "Niederdorfstrasse 20") && shows(map, "8001"))
        assertEquals(2, DeviceMap.markers.size)
        // no origin: only the place's pin, no distance
        DeviceMap.reset()
        val place = open(null)
        assertTrue(AppHarness.runUntil { DeviceMap.markers.size == 1 })
        // Without an origin there is nothing to measure, so the distance block must be gone, not
        // only empty.
        assertEquals(View.GONE, place.findViewById<View>(R.id.distanceLayout).visibility)
        assertTrue(DeviceMap.lines.isEmpty())
    }

    /**
     * The device's location, resolved in a country the app doesn't serve, must prompt for a
     * country; picking one stores it and reopens the list.
     */
    @Test
    @Config(shadows = [LocationSettingsHost::class, DeviceLocationHost::class])
    fun anAddressInAnUnsupportedCountryAsksForTheCountry() {
        // the device stands in Vienna; the app serves Switzerland, Germany and the Netherlands
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        AppHarness.prepare()
        val list = AppHarness.follow(AppHarness.start(), RestaurantListActivity::class.java)!!
        assertTrue(AppHarness.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        val texts = AppHarness.texts(dialog.window!!.decorView)
        assertTrue(texts.containsAll(listOf("This country is not available yet.", "Switzerland", "Germany", "Netherlands")))
        AppHarness.click(dialog.window!!.decorView, "Germany")
        assertTrue(AppHarness.runUntil { !dialog.isShowing })
        // The stored preferred-country code must read "2" after Germany is picked; an unset
        // preference would return the empty default.
        assertEquals("2", Prefs.App.preferredCountryCode.get(""))
        // The reopening launch may be recorded on the list or on the application, so both are
        // checked.
        val next = shadowOf(list).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(RestaurantListActivity::class.java.name, next?.component?.className)
    }
}

/** The device's geocoder (the host's part): it knows the postcode 8001 (Zürich). */
@Implements(Geocoder::class)
class DeviceGeocoder {
    /**
     * One address in postcode 8001; both lookups below answer with this one instance.
     */
    private val zurich = Address(Locale.ENGLISH).apply { postalCode = "8001"; latitude = 47.3717; longitude = 8.5423; locality = "Zürich"; thoroughfare = "Limmatquai" }

    @Implementation
    fun getFromLocationName(name: String, max: Int): List<Address> = if (name.startsWith("8001")) listOf(zurich) else emptyList()

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, max: Int): List<Address> =
        if (Math.abs(latitude - zurich.latitude) < 0.05 && Math.abs(longitude - zurich.longitude) < 0.05) listOf(zurich) else emptyList()
}

/** Google Play services on the device (the host's part): present, so the app offers its maps. */
@Implements(GoogleApiAvailability::class)
class PlayServicesHost {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}

/**
 * Play services' map module (the host's part). No tiles are drawn: the map keeps what the app puts on it
 * (markers, lines, camera, listeners), as the module would, and [DeviceMap] lets a test tap a pin.
 */
@Implements(SupportMapFragment::class)
class MapsHost {
    @Implementation
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View = FrameLayout(inflater.context)

    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) {
        // The camera and icon factories get their delegates before onMapReady, so the app's first
        // camera or marker-icon call finds them set.
        MapsInitializerHost.initialize(RuntimeEnvironment.getApplication())
        // Posting the callback makes onMapReady arrive on a later looper turn, after getMapAsync
        // returns, which is how the app would see it on a device.
        Handler(Looper.getMainLooper()).post { callback.onMapReady(GoogleMap(DeviceMap.stub(IGoogleMapDelegate::class.java))) }
    }
}

/** What the map module does when it loads: the camera and icon factories get their delegates. */
@Implements(MapsInitializer::class)
class MapsInitializerHost {
    companion object {
        @JvmStatic
        @Implementation
        fun initialize(context: Context): Int {
            // The camera factory's calls now go to a proxy; as answer shows, each call returns a
            // wrapper of its first argument, which moveCamera later unwraps.
            CameraUpdateFactory.zza(DeviceMap.stub(ICameraUpdateFactoryDelegate::class.java))
            // The bitmap descriptor factory gets a proxy of type zze, so icon calls answer through
            // answer as well.
            BitmapDescriptorFactory.zza(DeviceMap.stub(com.google.android.gms.internal.maps.zze::class.java))
            return ConnectionResult.SUCCESS
        }
    }
}

/** The map's state: each delegate is a proxy keeping what was set on it. */
object DeviceMap {
    /**
     * Every marker proxy addMarker returned, in order; tests find pins here and a marker's remove
     * takes it out.
     */
    val markers = mutableListOf<com.google.android.gms.internal.maps.zzt>()
    /**
     * The PolylineOptions the app passed, kept as given; only clear empties this list.
     */
    val lines = mutableListOf<PolylineOptions>()
    /**
     * Listeners keyed by the setter's name, such as setOnMarkerClickListener, which tap reads.
     */
    val listeners = HashMap<String, Any?>()
    /**
     * The camera starts on the geocoder's address coordinates; reset leaves it where the last test
     * moved it.
     */
    var camera = CameraPosition(LatLng(47.3717, 8.5423), 14.3f, 0f, 0f)

    fun reset() { markers.clear(); lines.clear(); listeners.clear() }

    /** Taps [marker] as a finger on its pin does. */
    fun tap(marker: com.google.android.gms.internal.maps.zzt) = (listeners["setOnMarkerClickListener"] as com.google.android.gms.maps.internal.zzar).zza(marker)

    /**
     * The Kotlin property calls getPosition, which the proxy answers from the "Position" entry
     * that addMarker stored.
     */
    fun position(marker: com.google.android.gms.internal.maps.zzt): LatLng = marker.position

    @Suppress("UNCHECKED_CAST")
    fun <T> stub(type: Class<T>, props: MutableMap<String, Any?> = HashMap()): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, m, a -> answer(self, m, a ?: emptyArray(), props) } as T

    /**
     * Branch order matters: setOn is tested before the generic set, so listeners never land in
     * props, and stored getters win over the return-type defaults at the end.
     */
    private fun answer(self: Any, m: Method, a: Array<Any?>, props: MutableMap<String, Any?>): Any? {
        val n = m.name
        val ret = m.returnType
        return when {
            // Identity hash and identity equality, so two proxies are equal only if they are the
            // same object; zzj takes the same path by argument count.
            n == "hashCode" || n == "zzj" && a.isEmpty() -> System.identityHashCode(self)
            n == "equals" || n == "zzj" && a.size == 1 -> self === a[0]
            n == "toString" -> "map stub " + m.declaringClass.simpleName
            n == "asBinder" -> null
            // The new marker proxy starts with its position stored under "Position", so
            // getPosition works without a setter call.
            n == "addMarker" -> stub(ret, hashMapOf<String, Any?>("Position" to (a[0] as MarkerOptions).position)).also { markers += it as com.google.android.gms.internal.maps.zzt }
            n == "addPolyline" -> stub(ret).also { lines += a[0] as PolylineOptions }
            // The receiver is the marker proxy itself, so it is taken out of markers; on any other
            // proxy nothing is removed.
            n == "remove" -> { markers.remove(self); null }
            n == "clear" -> { markers.clear(); lines.clear(); null }
            n == "getCameraPosition" -> camera
            // For newCameraPosition the factory's wrapper holds a CameraPosition and the camera
            // takes it; a wrapped LatLng fails the cast and leaves the camera as it was. The
            // finish callback and the idle listener then run at once, as if any animation had
            // already ended.
            n == "moveCamera" || n.startsWith("animateCamera") -> {
                (ObjectWrapper.unwrap(a[0] as IObjectWrapper) as? CameraPosition)?.let { camera = it }
                (a.lastOrNull() as? com.google.android.gms.maps.internal.zzc)?.onFinish()
                listeners["setOnCameraIdleListener"]?.let { (it as com.google.android.gms.maps.internal.zzn).onCameraIdle() }
                null
            }
            // x grows 20000 per degree east and y 30000 per degree south of the camera target,
            // which maps to (540, 960); a point 0.001 north lands at y 930, and toInt truncates
            // fractions.
            n == "toScreenLocation" -> (a[0] as LatLng).let { ObjectWrapper.wrap(Point(((it.longitude - camera.target.longitude) * 20000).toInt() + 540, ((camera.target.latitude - it.latitude) * 30000).toInt() + 960)) }
            // Inverts the formula above: y 930 gives a latitude 0.001 north of the target, so a
            // round trip returns the point up to that truncation.
            n == "fromScreenLocation" -> (ObjectWrapper.unwrap(a[0] as IObjectWrapper) as Point).let { LatLng(camera.target.latitude - (it.y - 960) / 30000.0, camera.target.longitude + (it.x - 540) / 20000.0) }
            // The visible region is a square of one degree a side centred on the camera target,
            // whatever the zoom.
            n == "getVisibleRegion" -> camera.target.let { c ->
                val b = LatLngBounds(LatLng(c.latitude - 0.5, c.longitude - 0.5), LatLng(c.latitude + 0.5, c.longitude + 0.5))
                // The corners go in the order near-left, near-right, far-left, far-right:
                // southwest, southeast, northwest, northeast.
                VisibleRegion(b.southwest, LatLng(b.southwest.latitude, b.northeast.longitude), LatLng(b.northeast.latitude, b.southwest.longitude), b.northeast, b)
            }
            n.startsWith("setOn") && a.size == 1 -> { listeners[n] = a[0]; null }
            // zze with one argument is stored under "Tag" and zzk without arguments returns it.
            n == "zze" && a.size == 1 -> { props["Tag"] = a[0]; null }
            n == "zzk" && a.isEmpty() -> props["Tag"]
            // setX(value) stores value under "X" in this proxy's props; setVisible(true) makes a
            // later isVisible() return true.
            n.startsWith("set") && a.size == 1 -> { props[n.removePrefix("set")] = a[0]; null }
            // Getters are answered only when a matching setter ran before; otherwise the call
            // falls through to the defaults below.
            a.isEmpty() && (n.startsWith("get") || n.startsWith("is")) && props.containsKey(n.removePrefix("get").removePrefix("is")) -> props[n.removePrefix("get").removePrefix("is")]
            // Wrapping the first argument lets a later unwrap see what the factory was given,
            // which the camera branch depends on.
            ret == IObjectWrapper::class.java -> ObjectWrapper.wrap(a.firstOrNull() ?: Any())
            // Any interface-typed result is a fresh proxy with its own props, so chained delegates
            // keep answering the same way.
            ret.isInterface -> stub(ret)
            ret == Boolean::class.javaPrimitiveType -> false
            ret == Int::class.javaPrimitiveType -> 0
            // getMaxZoomLevel returns 21; every other float getter without a stored value returns
            // 0.
            ret == Float::class.javaPrimitiveType -> if (n == "getMaxZoomLevel") 21f else 0f
            // Strings come back as "m" plus the proxy's identity hash, so different proxies answer
            // with different strings.
            ret == String::class.java -> "m" + System.identityHashCode(self)
            else -> null
        }
    }
}

/** The device's location settings (the host's part): location is on. */
@Implements(SettingsClient::class)
class LocationSettingsHost {
    @Implementation
    fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> = Tasks.forResult(LocationSettingsResponse())
}

/** The device's location (the host's part): a fresh fix in Vienna, a country the app does not serve. */
@Implements(FusedLocationProviderClient::class)
class DeviceLocationHost {
    @Implementation
    fun getLastLocation(): Task<Location> = Tasks.forResult(Location("fused").apply { latitude = 48.2085; longitude = 16.3731; time = System.currentTimeMillis() })

    @Implementation
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> = Tasks.forResult(null)

    @Implementation
    fun removeLocationUpdates(callback: LocationCallback): Task<Void> = Tasks.forResult(null)
}

package com.telvinor.android

import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.activity.Splash
import com.telvinor.android.repositories.sharedprefs.Prefs
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** S1: the launcher screen loads the countries from the server and opens the restaurant list. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TestDataset::class, qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    @Test
    fun startLoadsCountriesAndOpensRestaurantList() {
        AppHarness.prepare()
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        var next: Intent? = null
        AppHarness.runUntil { next = shadowOf(splash).nextStartedActivity; next != null }
        assertEquals(RestaurantListActivity::class.java.name, next?.component?.className)
        assertTrue(splash.isFinishing)
        // the default country (R.string.defaultCountryLocal) was chosen and stored
        assertEquals("6", Prefs.App.preferredCountryCode.get(""))
    }
}

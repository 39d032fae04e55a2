package com.telvinor.android

import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.activity.Splash
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** S1: the launcher screen loads the countries from the server and opens the restaurant list. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    @Test
    fun startOpensRestaurantList() {
        AppHarness.prepare()
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        var list: RestaurantListActivity? = null
        AppHarness.runUntil { list = AppHarness.follow(splash, RestaurantListActivity::class.java); list != null }
        assertNotNull("the restaurant list did not open", list)
        AppHarness.runUntil(5000) { false }
        val texts = AppHarness.texts(list!!.window.decorView)
        println("screen texts: $texts")
        println("screenshot: " + AppHarness.screenshot(list!!, "start"))
        assertTrue(texts.isNotEmpty())
    }
}

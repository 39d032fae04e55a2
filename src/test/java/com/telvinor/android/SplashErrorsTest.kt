/*
 * Checks Splash against a server it can't reach. The configured URL is pointed at a closed
 * loopback port, and the test waits for the connection alert. It then restores the URL and
 * requires the alert's neutral button to retry and open the restaurant list. Every test starts
 * from AppHarness.prepare.
 */
package com.telvinor.android

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.activity.Splash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The start when the server can't be reached. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestDataset::class)
class SplashErrorsTest {
    private val config get() = TakeawayApplication.instance!!.takeawayConfiguration!!

    @Before
    fun setUp() = AppHarness.prepare()

    /** The next alert dialog shown (an earlier test's may still be the latest). */
    private fun nextDialog(start: () -> Unit): AlertDialog? {
        // The latest dialog before start() is remembered, so a dialog left from an earlier test
        // can't end the wait.
        val before = ShadowDialog.getLatestDialog()
        start()
        AppHarness.runUntil { ShadowDialog.getLatestDialog().let { it !== before && it is AlertDialog && it.isShowing } }
        return ShadowDialog.getLatestDialog() as? AlertDialog
    }

    @Test
    fun connectionErrorOffersRetryThatReloads() {
        val serverUrl = config.currentURL
        // The configuration is read through TakeawayApplication.instance, so every request Splash
        // makes now fails to connect.
        config.currentURL = "http://127.0.0.1:1"
        lateinit var splash: Splash
        val dialog = nextDialog { splash = Robolectric.buildActivity(Splash::class.java).setup().get() }!!
        assertTrue(AppHarness.texts(dialog.window!!.decorView).contains("Please check your internet connection"))
        // Restored before the tap, so the retry reaches the test server again and can succeed.
        config.currentURL = serverUrl
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        AppHarness.runUntil { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(RestaurantListActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }
}

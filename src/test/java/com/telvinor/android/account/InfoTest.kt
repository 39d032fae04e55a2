/*
 * Opens each legal page from the side menu and checks the address its web view loaded: every
 * sidebar row's intent builds a legal-info activity, the test polls until the web view exists and
 * has loaded something, then compares that address with one built from the row's page name.
 */
package com.telvinor.android.account

import android.webkit.WebView
import com.telvinor.android.R
import com.telvinor.android.TestDataset
import com.telvinor.android.activity.LegalInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The legal pages, opened from the sidebar. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestDataset::class, qualifiers = "w360dp-h640dp-xhdpi")
class InfoTest {
    @Test
    fun legalPagesLoadTheServersUrls() {
        val list = Account.openSidebar()
        for ((row, page) in listOf(R.id.sidebarFaq to "faq", R.id.sidebarPrivacyPolicy to "privacy")) {
            val legal = Robolectric.buildActivity(LegalInfoActivity::class.java, Account.tap(list, row)!!.intent).setup().get()
            // Assigned inside the polling block because the view may not be in place when the
            // activity is first built.
            var web: WebView? = null
            Account.run { web = legal.findViewById(ch.foodarena.android.R.id.webview); web != null && shadowOf(web).lastLoadedUrl != null }
            assertEquals("https://www.foodarena.example/en/$page", shadowOf(web).lastLoadedUrl)
        }
    }
}

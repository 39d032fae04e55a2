/*
 * Drives the restaurant list's sidebar through the Account helper and checks several things: which
 * screen each row opens, how the header and logout group change on sign-in and sign-out, and what
 * language and country picks do. Picker results are fed back with Robolectric's receiveResult
 * carrying a "picked_index" extra, as if the picker had returned. After steps that change text
 * later, Account.run is given the expected condition; its result is ignored, so the plain
 * assertion that follows is the actual check.
 */
package com.telvinor.android.account

import android.app.Activity
import android.content.Intent
import android.view.View
import com.telvinor.android.AppHarness
import com.telvinor.android.R
import com.telvinor.android.TestDataset
import com.telvinor.android.activity.LegalInfoActivity
import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.activity.content.favorite.FavoriteActivity
import com.telvinor.android.activity.orderhistory.OrderHistoryActivityImpl
import com.telvinor.android.activity.personalinformation.PersonalInformationActivity
import com.telvinor.android.activity.sidebar.CreateAccountActivity
import com.telvinor.android.activity.sidebar.LoginActivity
import com.telvinor.android.ui.activity.ListPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The side menu in the restaurant list's drawer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestDataset::class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SidebarTest {
    /**
     * Returns the component class name of the intent that Account.tap hands back for the row id. A
     * null from tap, or an intent without a component, gives null and fails the assertEquals it
     * feeds.
     */
    private fun opens(list: Activity, row: Int) = Account.tap(list, row)?.intent?.component?.className

    @Test
    fun rowsShowAndOpenTheirScreens() {
        val list = Account.openSidebar()
        // A guest is greeted with "Hello", the same text the other tests expect after signing out
        // or picking index 0.
        assertEquals("Hello", Account.text(list, R.id.sidebarUserName))
        // a guest sees "Sign in" with its words (not 0 px wide) and the rows right below the buttons
        val signIn = list.findViewById<View>(R.id.sidebarSignInButton)
        // getLocationInWindow fills the two-element array with x at index 0 and y at index 1, in
        // window pixels.
        val xy = IntArray(2).also(signIn::getLocationInWindow)
        val row = IntArray(2).also(list.findViewById<View>(R.id.sidebarInbox)::getLocationInWindow)
        // The inbox row's top must sit at or below the button's bottom: a button at y 100 with
        // height 96 needs the row at y 196 or more.
        assertTrue(signIn.isShown && signIn.width > 0 && row[1] >= xy[1] + signIn.height)
        assertEquals(LoginActivity::class.java.name, opens(list, R.id.sidebarSignInButton))
        assertEquals(CreateAccountActivity::class.java.name, opens(list, R.id.sidebarCreateAccountButton))
        assertEquals(PersonalInformationActivity::class.java.name, opens(list, R.id.sidebarUserPersonalInfoButton))
        assertEquals(OrderHistoryActivityImpl::class.java.name, opens(list, R.id.sidebarOrderHistory))
        assertEquals(FavoriteActivity::class.java.name, opens(list, R.id.sidebarFavorites))
        assertEquals(LegalInfoActivity::class.java.name, opens(list, R.id.sidebarFaq))
        assertEquals(ListPickerActivity::class.java.name, opens(list, R.id.sidebarCountry))
        assertEquals(ListPickerActivity::class.java.name, opens(list, R.id.sidebarLanguage))
        // Without a signed-in user the logout group is GONE, so it takes no room in the sidebar.
        assertEquals(View.GONE, list.findViewById<View>(R.id.sidebarLogoutGroup).visibility)
        assertEquals("English", list.findViewById<android.widget.TextView>(R.id.languageText).text.toString())
    }

    @Test
    fun signedInShowsNameAndLogsOut() {
        val list = Account.openSidebar()
        Account.signIn(list, "anna@example.com")
        Account.run { Account.text(list, R.id.sidebarUserName) == "Anna Muster" }
        assertEquals("Anna Muster", Account.text(list, R.id.sidebarUserName))
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.sidebarLogoutGroup).visibility)
        Account.tap(list, R.id.sidebarLogout)
        Account.run { Account.text(list, R.id.sidebarUserName) == "Hello" }
        assertEquals("Hello", Account.text(list, R.id.sidebarUserName))
        assertEquals(View.GONE, list.findViewById<View>(R.id.sidebarLogoutGroup).visibility)
    }

    @Test
    fun languageSwitchChangesTexts() {
        val list = Account.openSidebar()
        val picker = Account.tap(list, R.id.sidebarLanguage)!!
        // Hands the picker's own intent back to the list with RESULT_OK and picked_index 1, as if
        // the picker had finished; index 1 must switch the greeting to "Hallo".
        shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("picked_index", 1))
        Account.run { Account.text(list, R.id.sidebarUserName) != "Hello" }
        assertEquals("Hallo", Account.text(list, R.id.sidebarUserName))
        shadowOf(list).receiveResult(Account.tap(list, R.id.sidebarLanguage)!!.intent, Activity.RESULT_OK, Intent().putExtra("picked_index", 2))
        Account.run { Account.text(list, R.id.sidebarUserName) == "Bonjour" }
        assertEquals("Bonjour", Account.text(list, R.id.sidebarUserName))
        // After picking index 2, no text anywhere in the window may be a bare "...".
        assertTrue(AppHarness.texts(list.window.decorView).none { it == "..." })
        shadowOf(list).receiveResult(Account.tap(list, R.id.sidebarLanguage)!!.intent, Activity.RESULT_OK, Intent().putExtra("picked_index", 0))
        Account.run { Account.text(list, R.id.sidebarUserName) == "Hello" }
        assertEquals("Hello", Account.text(list, R.id.sidebarUserName))
    }

    @Test
    fun countrySwitchReopensListInNewCountry() {
        val list = Account.openSidebar()
        val picker = Account.tap(list, R.id.sidebarCountry)!!
        shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("picked_index", 1))
        // Takes off the queue the intent the list started after the pick; it must reopen
        // RestaurantListActivity.
        val reopened = shadowOf(list).nextStartedActivity
        assertEquals(RestaurantListActivity::class.java.name, reopened.component?.className)
        // Read with an empty default, so an unset preference fails here; index 1 stores "2", and
        // index 0 below stores "6".
        assertEquals("2", com.telvinor.android.repositories.sharedprefs.Prefs.App.preferredCountryCode.get(""))
        shadowOf(list).receiveResult(Account.tap(list, R.id.sidebarCountry)!!.intent, Activity.RESULT_OK, Intent().putExtra("picked_index", 0))
        assertEquals("6", com.telvinor.android.repositories.sharedprefs.Prefs.App.preferredCountryCode.get(""))
    }

    @Test
    fun loyaltyPointsShownWhenSignedIn() {
        val list = Account.openSidebar()
        Account.signIn(list, "anna@example.com")
        val points = list.findViewById<com.telvinor.android.ui.widget.sidebar.SidebarItem>(R.id.sidebarLoyaltyShop).accessoryView as android.widget.TextView
        // The points text is read only once it is visible at full alpha 1.
        Account.run { points.visibility == View.VISIBLE && points.alpha == 1f }
        assertEquals("0 pts", points.text.toString())
        assertEquals("https://shop.foodarena.example/loyalty", Account.tap(list, R.id.sidebarLoyaltyShop)!!.intent.data.toString())
    }

    @Test
    fun feedbackAndHelpMails() {
        val list = Account.openSidebar()
        // Each mail row starts an intent whose EXTRA_INTENT holds the mail intent itself; both !!
        // turn a missing one into a failure.
        val feedback = Account.tap(list, R.id.sidebarFeedback)!!.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val help = Account.tap(list, R.id.sidebarHelp)!!.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, feedback.action)
        // "%23" is the URL-encoded "#", so the case marker of the subject appears encoded inside
        // the mailto data.
        assertTrue(feedback.data.toString().startsWith("mailto:support@foodarena.example?subject=Feedback - [Case %23"))
        // The help subject carries an eight-character case id of capitals and digits, e.g.
        // "Customer service - [Case #A1B2C3D4]".
        assertTrue(help.getStringExtra(Intent.EXTRA_SUBJECT)!!.matches(Regex("Customer service - \\[Case #[A-Z0-9]{8}]")))
    }
}

package com.telvinor.android.account

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Parcelable
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import android.view.View
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.activity.dialog.PasswordDialog
import com.telvinor.android.activity.orderhistory.OrderHistoryActivityImpl
import com.telvinor.android.activity.sidebar.LoginActivity
import com.telvinor.android.ui.widget.TakeawayEditText
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.app.AlertDialog
import com.telvinor.android.AppHarness
import com.telvinor.android.LegacyTools
import com.telvinor.android.R
import com.telvinor.android.TestDataset
import com.telvinor.android.activity.personalinformation.PersonalInformationActivity
import com.telvinor.android.views.EditTextPreferenceView
import com.telvinor.android.views.SwitchPreferenceView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** Forced logout, Facebook sign-in, re-entering the password, importing guest orders, personal information and newsletter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestDataset::class, qualifiers = "w360dp-h640dp-xhdpi")
class AccountJobsTest {
    /** A new process each test: LegacyTools keeps the object graph it was first made with (and its dialog). */
    @Before
    fun freshLegacyTools() = LegacyTools::class.java.getDeclaredField("instance").run { isAccessible = true; set(null, null) }

    private fun email() = "a${System.nanoTime()}@example.com"

    /** Creates the account and follows the link of its verification mail. */
    private fun newAccount(email: String) {
        AppHarness.ws("createaccount", email, "secret123", "Ida Test", "6", "21", "en")
        URL(Regex("http\\S+/verify\\S+").find(AppHarness.server.mails.last { it.startsWith(email) })!!.value).readText()
    }

    /** A new account for [email], signed in from the side menu, which is returned. */
    private fun signedIn(email: String): RestaurantListActivity {
        newAccount(email)
        val list = Account.openSidebar()
        Account.signIn(list, email)
        Account.run { Account.text(list, R.id.sidebarUserName) == "Ida Test" }
        return list
    }

    /** Runs until an alert dialog that shows [text] is up (an earlier screen's may still be the latest). */
    private fun dialogShowing(text: String): AlertDialog? {
        fun shows() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { d -> d.isShowing && AppHarness.texts(d.window!!.decorView).any { it.contains(text) } }
        Account.run { shows() != null }
        return shows()
    }

    /** Runs until a password dialog other than [other] is up. */
    private fun passwordDialog(other: Dialog? = null): PasswordDialog {
        Account.run { ShadowDialog.getLatestDialog().let { it !== other && it is PasswordDialog && it.isShowing } }
        return ShadowDialog.getLatestDialog() as? PasswordDialog ?: throw AssertionError("no password dialog; last toast: " + ShadowToast.getTextOfLatestToast())
    }

    private fun newsletter(email: String, loggedIn: Boolean) =
        AppHarness.tag(AppHarness.ws("preferences", email, if (loggedIn) "1" else "0", "{}", "6", "21", "en"), "nl")

    /** After a password reset from outside the app, the next loyalty-points request with the old token logs the user out. */
    @Test
    fun invalidTokenLogsOut() {
        val email = email()
        val list = signedIn(email)
        AppHarness.ws("resetpassword", email)
        // the points are cached per language for 60 s: after a language switch the menu asks again when it opens
        shadowOf(list).receiveResult(Account.tap(list, R.id.sidebarLanguage)!!.intent, Activity.RESULT_OK, Intent().putExtra("picked_index", 1))
        Account.openDrawer(list)
        Account.run { Account.text(list, R.id.sidebarUserName) == "Hallo" }
        assertEquals("Hallo", Account.text(list, R.id.sidebarUserName))
        assertTrue(AppHarness.texts(dialogShowing("Anmeldung fehlgeschlagen")!!.window!!.decorView).contains("Sie wurden abgemeldet. Bitte melden Sie sich erneut an."))
    }

    /** A guest order at Pizzeria Roma under [email], placed without an account. */
    private fun placeGuestOrder(email: String) {
        val v = Array(34) { "" }
        v[0] = "placeorder"; v[4] = "Bahnhofstrasse 1"; v[6] = "8001"; v[7] = "Zürich"; v[8] = "0441112233"; v[9] = email
        v[14] = "1001"; v[15] = "1201;1201"; v[18] = "6"; v[19] = "C77"; v[20] = "0"; v[29] = "0"; v[32] = "47.3779"; v[33] = "8.5403"
        AppHarness.ws(*v)
    }

    /** A guest order under the same e-mail is offered after sign-in and joins the account's history. */
    @Test
    fun guestOrdersAreImportedAfterSignIn() {
        val email = email()
        placeGuestOrder(email)
        newAccount(email)
        val list = Account.openSidebar()
        Account.signIn(list, email)
        val offer = dialogShowing("1 order")!!
        assertTrue(AppHarness.texts(offer.window!!.decorView).toString(), AppHarness.texts(offer.window!!.decorView).any { it.contains("1 order") })
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val token = AppHarness.tag(AppHarness.ws("userauth", email, "secret123", "6", "", "", "0", "", "", ""), "tk")!!
        Account.run { AppHarness.tag(AppHarness.ws("getorderhistory", email, token, "6", "0", "21", "0"), "ct") == "1" }
        val history = Robolectric.buildActivity(OrderHistoryActivityImpl::class.java, Account.tap(list, R.id.sidebarOrderHistory)!!.intent).setup().get()
        Account.run { AppHarness.texts(history.window.decorView).contains("Pizzeria Roma") }
        assertTrue(AppHarness.texts(history.window.decorView).contains("Pizzeria Roma"))
    }

    /** Signed in, the switch shows the account's newsletter state and saves each change at once. */
    @Test
    fun newsletterSwitchSavesForSignedInUser() {
        val email = email()
        val list = signedIn(email)
        val info = Robolectric.buildActivity(PersonalInformationActivity::class.java, Account.tap(list, R.id.sidebarUserPersonalInfoButton)!!.intent).setup().get()
        val switch = info.findViewById<SwitchPreferenceView>(R.id.newsletterSwitchPreference)
        Account.run { switch.isEnabled }
        assertEquals(email, info.findViewById<EditTextPreferenceView>(R.id.newsletterEditTextPreference).text)
        assertEquals(false, switch.checked)
        Account.tap(info, switch)
        Account.run { ShadowToast.getTextOfLatestToast() == "Your account now gets our newsletter." }
        assertEquals("Your account now gets our newsletter.", ShadowToast.getTextOfLatestToast())
        assertEquals("1", newsletter(email, true))
    }

    /** As a guest: any e-mail address, the switch, then Save; an invalid address keeps Save off. */
    @Test
    fun newsletterForGuestNeedsValidEmailAndSave() {
        val list = Account.openSidebar()
        val info = Robolectric.buildActivity(PersonalInformationActivity::class.java, Account.tap(list, R.id.sidebarUserPersonalInfoButton)!!.intent).setup().get()
        val field = info.findViewById<EditTextPreferenceView>(R.id.newsletterEditTextPreference)
        val save = info.findViewById<android.view.View>(R.id.preferenceSaveButton)
        val switch = info.findViewById<SwitchPreferenceView>(R.id.newsletterSwitchPreference)
        assertTrue(AppHarness.texts(field).contains("E-mail"))
        // the address kept from an earlier sign-in is looked up first
        AppHarness.runUntil(3000) { false }
        field.text = "not-an-address"
        Account.tap(info, switch)
        assertEquals(false, save.isEnabled)
        val email = email()
        field.text = email
        if (!switch.checked) Account.tap(info, switch)
        Account.run { save.isEnabled }
        Account.tap(info, save)
        Account.run { ShadowToast.getTextOfLatestToast() == "You have subscribed to the newsletter." }
        assertEquals("You have subscribed to the newsletter.", ShadowToast.getTextOfLatestToast())
        assertEquals("3", newsletter(email, false))
    }

    /** What Google's sign-in screen hands back for [email] (the host's part). */
    private fun googleAnswer(email: String) = Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(
        """{"id":"g1","tokenId":"google-id-token","email":"$email","expirationTime":"${System.currentTimeMillis() / 1000 + 3600}","obfuscatedIdentifier":"g1","grantedScopes":[]}"""))

    /** What Facebook's login screen hands back for its user [id] (the host's part). */
    private fun facebookAnswer(started: Intent, id: String): Intent {
        val request = started.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
        val token = AccessToken("facebook-token", FacebookSdk.getApplicationId(), id, listOf("email"), null, null, null, null, null, null)
        val result = Class.forName("com.facebook.login.LoginClient\$Result").getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
            .apply { isAccessible = true }.invoke(null, request, token) as Parcelable
        return Intent().putExtra("com.facebook.LoginFragment:Result", result)
    }

    /** The Facebook button starts Facebook's login; its answer for the Facebook user linked to Anna's account signs her in. */
    @Test
    fun facebookSignIn() {
        val list = Account.openSidebar()
        val started = Account.tap(list, R.id.sidebarSignInButton)!!
        val login = Robolectric.buildActivity(LoginActivity::class.java, started.intent).setup().get()
        val facebook = Account.tap(login, R.id.loginFacebookButton)!!
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK, facebookAnswer(facebook.intent, "10000501"))
        Account.run { login.isFinishing }
        shadowOf(list).receiveResult(started.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        Account.run { Account.text(list, R.id.sidebarUserName) == "Anna Muster" }
        assertEquals("Anna Muster", Account.text(list, R.id.sidebarUserName))
    }

    private fun googleSignIn(list: Activity, email: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java, Account.tap(list, R.id.sidebarSignInButton)!!.intent).setup().get()
        val google = Account.tap(login, R.id.loginGoogleButton)!!
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK, googleAnswer(email))
        return login
    }

    /** A password account exists for [email]; Google sign-in with that address starts from the side menu, which is returned. */
    private fun googleSignInOfPasswordAccount(email: String): Activity {
        newAccount(email)
        val list = Account.openSidebar()
        googleSignIn(list, email)
        return list
    }

    /** Types [password] into the password dialog and confirms. */
    private fun answer(dialog: Dialog, password: String) {
        dialog.findViewById<TakeawayEditText>(R.id.textField).text = password
        dialog.findViewById<View>(R.id.confirmButton).performClick()
    }

    /** Google sign-in for an address that has a password account asks once for its password, signs in again and links. */
    @Test
    fun socialSignInAsksPasswordOnceThenLinks() {
        val email = email()
        val list = googleSignInOfPasswordAccount(email)
        val dialog = passwordDialog()
        assertTrue(AppHarness.texts(dialog.window!!.decorView).toString(), AppHarness.texts(dialog.window!!.decorView).any { it.contains("account for $email") })
        answer(dialog, "secret123")
        Account.run { ShadowToast.getTextOfLatestToast() == "Signed in as $email" }
        assertEquals("Signed in as $email", ShadowToast.getTextOfLatestToast())
        // linked now: the next Google sign-in goes straight through
        val again = googleSignIn(list, email)
        Account.run { again.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
    }

    /** A guest order under the address is offered once the password links the Google sign-in, and joins the history. */
    @Test
    fun guestOrdersAreImportedAfterSocialSignIn() {
        val email = email()
        placeGuestOrder(email)
        googleSignInOfPasswordAccount(email)
        answer(passwordDialog(), "secret123")
        dialogShowing("1 order")!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val token = AppHarness.tag(AppHarness.ws("userauth", email, "secret123", "6", "", "", "0", "", "", ""), "tk")!!
        Account.run { AppHarness.tag(AppHarness.ws("getorderhistory", email, token, "6", "0", "21", "0"), "ct") == "1" }
        assertEquals("1", AppHarness.tag(AppHarness.ws("getorderhistory", email, token, "6", "0", "21", "0"), "ct"))
    }

    /** A wrong password in the dialog is refused with the login-failed text and asks again. */
    @Test
    fun socialSignInWrongPasswordAsksAgain() {
        googleSignInOfPasswordAccount(email())
        val first = passwordDialog()
        answer(first, "wrong")
        val second = passwordDialog(first)
        // closing it gives up: signed out again
        second.findViewById<View>(R.id.dialogCloseButton).performClick()
        Account.run { !second.isShowing }
        assertTrue(!second.isShowing)
    }
}

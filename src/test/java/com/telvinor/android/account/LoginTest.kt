/*
 * Drives sign-in and the screens around it against the test server: wrong and right passwords, a
 * mailed two-factor code, account creation, forgotten passwords and unverified accounts. Each test
 * opens the side menu, starts a screen from the intent a tap or sign-in produced, and reads the
 * outcome from toasts, result codes, started intents or the server's outgoing mails.
 */
package com.telvinor.android.account

import android.app.Activity
import android.view.View
import com.telvinor.android.AppHarness
import com.telvinor.android.R
import com.telvinor.android.TestDataset
import com.telvinor.android.activity.sidebar.CreateAccountActivity
import com.telvinor.android.activity.sidebar.ForgotPasswordActivity
import com.telvinor.android.activity.sidebar.LoginActivity
import com.telvinor.android.activity.sidebar.LoginVerificationActivity
import com.telvinor.android.activity.sidebar.RedesignedSidebar
import com.telvinor.android.activity.sidebar.VerifyAccountActivity
import com.telvinor.android.ui.widget.TakeawayEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Signing in and the account screens around it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestDataset::class, qualifiers = "w360dp-h640dp-xhdpi")
class LoginTest {
    /**
     * Matches by prefix, so "ben@" picks every mail whose text begins with that string.
     */
    private fun mails(to: String) = AppHarness.server.mails.filter { it.startsWith(to) }

    @Test
    fun signInWithWrongThenRightPassword() {
        val list = Account.openSidebar()
        // A refused password leaves the login screen open and reports the failure in a toast.
        val wrong = Account.signIn(list, "anna@example.com", "wrong")
        assertEquals("Sign-in failed. Please check your e-mail address and password.", ShadowToast.getTextOfLatestToast())
        assertTrue(!wrong.isFinishing)
        // Without a password argument, signIn falls back to its default, which has to be anna's
        // real password.
        val login = Account.signIn(list, "anna@example.com")
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
    }

    @Test
    fun twoFactorCodeSignsIn() {
        val list = Account.openSidebar()
        Account.signIn(list, "ben@example.com")
        // For ben, sign-in goes on to start the code-entry screen instead of finishing;
        // Account.last holds that start.
        val started = Account.last!!
        assertEquals(LoginVerificationActivity::class.java.name, started.intent.component?.className)
        val verify = Robolectric.buildActivity(LoginVerificationActivity::class.java, started.intent).setup().get()
        // The code comes from the latest mail to ben: the first run of digits after "code is".
        val code = Regex("code is (\\d+)").find(mails("ben@").last())!!.groupValues[1]
        Account.type(verify, R.id.verificationCode, code)
        Account.tap(verify, R.id.signInButton)
        assertEquals(Activity.RESULT_OK, shadowOf(verify).resultCode)
    }

    @Test
    fun createAccountSendsVerificationAndOffersLogin() {
        val list = Account.openSidebar()
        val started = Account.tap(list, R.id.sidebarCreateAccountButton)!!
        val create = Robolectric.buildActivity(CreateAccountActivity::class.java, started.intent).setup().get()
        Account.type(create, R.id.createAccountName, "Dora Test")
        Account.type(create, R.id.createAccountEmailAddress, "dora@example.com")
        Account.type(create, R.id.createAccountPassword, "secret123")
        Account.tap(create, R.id.createAccountButton)
        // Polls because creating the account finishes the screen only after the server answers.
        Account.run { create.isFinishing }
        // single() fails if dora got no mail or more than one in this run.
        assertTrue(mails("dora@").single().contains("/verify?email=dora%40example.com"))
        // This result code makes the sidebar open the login screen; handing it back below checks
        // that the new address is carried over.
        assertEquals(RedesignedSidebar.RESULT_CODE_OPEN_LOGIN, shadowOf(create).resultCode)
        shadowOf(list).receiveResult(started.intent, shadowOf(create).resultCode, shadowOf(create).resultIntent)
        val login = shadowOf(list).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertEquals("dora@example.com", login.getStringExtra(RedesignedSidebar.EXTRA_PREFILLED_EMAIL))
    }

    @Test
    fun forgotPasswordKnownAndUnknown() {
        val list = Account.openSidebar()
        val login = Robolectric.buildActivity(LoginActivity::class.java, Account.tap(list, R.id.sidebarSignInButton)!!.intent).setup().get()
        assertEquals("Enter your password", login.findViewById<TakeawayEditText>(R.id.loginPassword).label)
        Account.type(login, R.id.loginEmailAddress, "nobody@example.com")
        // The "forgot" link sits inside the password field itself, so it is found within that
        // view.
        val intent = Account.tap(login, login.findViewById<View>(R.id.loginPassword).findViewById(R.id.editTextLink))!!.intent
        assertEquals(ForgotPasswordActivity::class.java.name, intent.component?.className)
        val forgot = Robolectric.buildActivity(ForgotPasswordActivity::class.java, intent).setup().get()
        Account.tap(forgot, R.id.forgotPasswordConfirmButton)
        // The server check is asynchronous; this polls until the field shows its error.
        Account.run { forgot.findViewById<TakeawayEditText>(R.id.forgotPasswordEmailAddress).isErrorEnabled }
        assertEquals("We don't know this e-mail address", forgot.findViewById<TakeawayEditText>(R.id.forgotPasswordEmailAddress).getErrorText().toString())
        // ben's password is reset (the server keeps it for the run; anna signs in elsewhere)
        Account.type(forgot, R.id.forgotPasswordEmailAddress, "ben@example.com")
        Account.tap(forgot, R.id.forgotPasswordConfirmButton)
        // A known address gets a toast, closes the screen and triggers a mail with the new
        // password.
        assertEquals("We have sent you a new password.", ShadowToast.getTextOfLatestToast())
        assertTrue(forgot.isFinishing)
        assertTrue(mails("ben@").last().contains("new password"))
    }

    @Test
    fun unverifiedAccountOpensVerifyAndResends() {
        val list = Account.openSidebar()
        Account.signIn(list, "clara@example.com")
        // An unverified account's sign-in leads to the verify screen instead of signing in.
        val intent = Account.last!!.intent
        assertEquals(VerifyAccountActivity::class.java.name, intent.component?.className)
        val verify = Robolectric.buildActivity(VerifyAccountActivity::class.java, intent).setup().get()
        // Counting first lets the poll below wait for the resent mail, not an older one.
        val before = mails("clara@").size
        Account.tap(verify, R.id.verifyAccountResendButton)
        Account.run { mails("clara@").size > before }
        assertTrue(mails("clara@").last().contains("/verify?email=clara%40example.com"))
    }
}

package com.telvinor.android.account

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.drawerlayout.widget.DrawerLayout
import com.telvinor.android.AppHarness
import com.telvinor.android.R
import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.activity.Splash
import com.telvinor.android.activity.sidebar.LoginActivity
import com.telvinor.android.ui.widget.TakeawayEditText
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The account area's way in: the restaurant list as Splash starts it, its drawer open, and sign-in. */
object Account {
    fun openSidebar(): RestaurantListActivity {
        AppHarness.prepare()
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        var list: RestaurantListActivity? = null
        AppHarness.runUntil { list = AppHarness.follow(splash, RestaurantListActivity::class.java); list != null }
        openDrawer(list!!)
        run { text(list!!, R.id.sidebarUserName).isNotEmpty() }
        // a user signed in by an earlier test is still signed in, as after a restart: sign out first
        if (list!!.findViewById<View>(R.id.sidebarLogoutGroup).visibility == View.VISIBLE) tap(list!!, R.id.sidebarLogout)
        return list!!
    }

    /** Taps the list's ☰ button and draws the screen, as a device does, until the side menu has slid open. */
    fun openDrawer(list: RestaurantListActivity) {
        val toolbar = list.findViewById<ViewGroup>(R.id.restaurantListToolbar)
        val drawer = list.findViewById<DrawerLayout>(R.id.drawer_layout)
        run { AppHarness.screenshot(list, "sidebar"); !drawer.isDrawerOpen(Gravity.START) } // a closing menu slides shut first
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        check(run { AppHarness.screenshot(list, "sidebar"); drawer.isDrawerOpen(Gravity.START) }) { "☰ opened no side menu" }
    }

    /** [AppHarness.runUntil] with the clock running too, so layout passes, animations and delayed posts happen. */
    fun run(done: () -> Boolean) = AppHarness.runUntil { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); done() }

    /** What the last [tap] started. */
    var last: IntentForResult? = null

    /** Taps [id] (a sidebar row's header, or the view itself) and returns what it started; earlier starts are dropped. */
    fun tap(a: Activity, id: Int) = tap(a, a.findViewById<View>(id))

    fun tap(a: Activity, v: View): IntentForResult? {
        val s = shadowOf(a)
        while (s.nextStartedActivityForResult != null || s.nextStartedActivity != null) continue
        val toasts = ShadowToast.shownToastCount()
        (v.findViewById<View>(R.id.sidebarItem) ?: v).performClick()
        run { s.peekNextStartedActivity() != null || a.isFinishing || ShadowToast.shownToastCount() > toasts }
        val plain = s.nextStartedActivity ?: return null.also { last = null }
        return (s.nextStartedActivityForResult ?: IntentForResult(plain, -1, null)).also { last = it }
    }

    fun type(a: Activity, id: Int, text: String) { a.findViewById<TakeawayEditText>(id).text = text }

    /** Taps "Sign in" in the open sidebar, signs in, and hands the result back as the system would. */
    fun signIn(list: Activity, email: String, password: String = "secret123"): LoginActivity {
        val started = tap(list, R.id.sidebarSignInButton)!!
        val login = Robolectric.buildActivity(LoginActivity::class.java, started.intent).setup().get()
        type(login, R.id.loginEmailAddress, email)
        type(login, R.id.loginPassword, password)
        tap(login, R.id.loginButton)
        if (login.isFinishing) shadowOf(list).receiveResult(started.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        return login
    }

    fun text(a: Activity, id: Int) = a.findViewById<android.widget.TextView>(id).text.toString()
}

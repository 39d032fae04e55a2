package com.telvinor.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telvinor.android.activity.MenuCardActivity
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.ui.adapter.SkeletonAdapter
import com.telvinor.android.repositories.location.model.PostcodeRestaurantListLocation
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.file.Paths
import java.time.Duration

/**
 * Does the host's part for the app under Robolectric: the stand-in server on a free loopback port,
 * the app's URL setting pointed at it, the key store, the main looper, and what the screen shows.
 */
object AppHarness {
    val server: StubServer by lazy { StubServer.start(0, Paths.get("stubs/data")) }

    /** Call first in each test: the application exists, no screen has started yet. */
    fun prepare() {
        TestKeyStore.install()
        TakeawayApplication.instance!!.takeawayConfiguration!!.currentURL = "http://127.0.0.1:${server.port()}"
    }

    /** Runs the main looper, its clock going on with real time (and lets background work finish), until [done] or the time runs out. */
    fun runUntil(timeoutMs: Long = 15000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** Starts the screen an activity asked for, as the system would. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T? {
        val intent: Intent = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        if (intent.component?.className != type.name) return null
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Splash as the launcher starts it, run until it opens the next screen (the countries are loaded). */
    fun start(): Activity = Robolectric.buildActivity(com.telvinor.android.activity.Splash::class.java).setup().get()
        .also { s -> runUntil { shadowOf(s).peekNextStartedActivity() != null } }

    /** A web-service call as the app sends it (form POST, var1 = method, var2.. = args); the XML answer. */
    fun ws(vararg args: String): String {
        val c = URL("http://127.0.0.1:${server.port()}/android/android.php/").openConnection() as HttpURLConnection
        c.doOutput = true
        c.outputStream.use { o -> o.write(args.mapIndexed { i, v -> "var${i + 1}=" + URLEncoder.encode(v, "UTF-8") }.joinToString("&").toByteArray()) }
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
    }

    fun tag(xml: String, name: String) = Regex("<$name>([^<]*)</$name>").find(xml)?.groupValues?.get(1)

    /** Signs in as the app's login does: userauth on the server, the answered user kept in the app's UserRepository. */
    fun signIn(email: String) {
        val ua = ws("userauth", email, "secret123", "6", "", "", "0", "", "", "")
        val repo = TakeawayApplication::class.java.getDeclaredMethod("getUserRepository").apply { isAccessible = true }
            .invoke(TakeawayApplication.instance) as com.telvinor.android.repositories.user.UserRepository
        repo.update(com.telvinor.android.repositories.user.User(tag(ua, "id"), tag(ua, "fn"), tag(ua, "ln"), email, token = tag(ua, "tk")))
    }

    /** Splash loads the countries; then the menu starts with the extras RestaurantListActivity.setSelectedRestaurant builds for postcode 8001, run until its list shows. */
    fun openMenu(restaurantId: String = "1001", orderList: String? = null): MenuCardActivity {
        prepare()
        start()
        // as after the list loaded: getrestaurants named the area, generateRestaurantListLocation built this
        Dataset.instance().fixDeliveryArea.apply { postcode = "8001"; deliveryAreaId = "8001" }
        Dataset.instance().currentPostcode = "8001"
        val location = PostcodeRestaurantListLocation("8001", "8001", 47.3769, 8.5417, null, "8001")
        val intent = MenuCardActivity.starterIntent(RuntimeEnvironment.getApplication(), restaurantId, location, orderList, "Pizzeria Roma", null, 4f, 8)
        return Robolectric.buildActivity(MenuCardActivity::class.java, intent).setup().get().also { m ->
            val list = m.findViewById<RecyclerView>(R.id.menuListView)!!
            runUntil { list.adapter !is SkeletonAdapter && list.adapter!!.itemCount > 0 }
        }
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.replace('\u00A0', ' ')?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The first shown view under [view] that is a [type] and, if [text] is given, shows it. */
    fun <T : View> find(view: View, type: Class<T>, text: String? = null): T? = when {
        view.visibility != View.VISIBLE -> null
        type.isInstance(view) && (text == null || (view as? TextView)?.text?.contains(text) == true) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type, text) }
        else -> null
    }

    /** Taps the shown text [text] under [view] as a user does: the nearest clickable view around it. */
    fun click(view: View, text: String): Boolean {
        var v: View? = find(view, TextView::class.java, text)
        while (v != null && !v.isClickable) v = v.parent as? View
        return v?.performClick() ?: false
    }

    fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target", "$name.png")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }
}

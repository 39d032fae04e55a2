package com.telvinor.android

import android.content.SharedPreferences
import com.google.firebase.FirebaseApp
import com.telvinor.android.repositories.sharedprefs.Preference
import com.telvinor.android.repositories.sharedprefs.Prefs

/**
 * The app as Robolectric starts it: a device runs the merged manifest's FirebaseInitProvider (and
 * has its key store) before the application's onCreate; Robolectric installs no providers, so this
 * does that part first. Each test is a new process on a device: the object graph of an earlier test
 * in the same sandbox is dropped, and
 * so is the crash handler chain its SDKs installed, what Prefs kept of it (a fresh install)
 * and LegacyTools with its graph and dialog.
 */
open class TestDataset : Dataset() {
    override fun onCreate() {
        TestKeyStore.install()
        FirebaseApp.initializeApp(this)
        for (f in listOf("component", "featureComponent", "orderFlowComponent"))
            TakeawayApplication::class.java.getDeclaredField(f).apply { isAccessible = true }.set(null, null)
        Thread.setDefaultUncaughtExceptionHandler(null)
        if (Prefs.initialized) {
            // every holder made first (the encrypted ones read the stored API level), then emptied
            val holders = Prefs::class.java.declaredClasses.map { it.getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null) }
            for (instance in holders) for (f in instance.javaClass.declaredFields) {
                val value = f.apply { isAccessible = true }.get(instance)
                if (value is Lazy<*> && value.isInitialized()) (value.value as SharedPreferences).edit().clear().commit()
                if (value is Preference<*>) value.clearCache()
            }
        }
        Prefs.initialized = false
        LegacyTools::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}

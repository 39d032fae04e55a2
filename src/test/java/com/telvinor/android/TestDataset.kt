package com.telvinor.android

import com.google.firebase.FirebaseApp

/**
 * The app as Robolectric starts it: a device runs the merged manifest's FirebaseInitProvider (and
 * has its key store) before the application's onCreate; Robolectric installs no providers, so this
 * does that part first. A device also starts each app in a new process, while Robolectric keeps
 * the statics of one test for the next: the object graph is dropped so that each start builds it.
 */
class TestDataset : Dataset() {
    override fun onCreate() {
        TestKeyStore.install()
        TakeawayApplication::class.java.getDeclaredField("component").apply { isAccessible = true }.set(null, null)
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}

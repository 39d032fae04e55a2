package com.telvinor.android

import com.google.firebase.FirebaseApp

/**
 * The app as Robolectric starts it: a device runs the merged manifest's FirebaseInitProvider (and
 * has its key store) before the application's onCreate; Robolectric installs no providers, so this
 * does that part first. Each test is a new process on a device: the object graph of an earlier test
 * in the same sandbox is dropped.
 */
class TestDataset : Dataset() {
    override fun onCreate() {
        TestKeyStore.install()
        FirebaseApp.initializeApp(this)
        for (f in listOf("component", "featureComponent", "orderFlowComponent"))
            TakeawayApplication::class.java.getDeclaredField(f).apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}

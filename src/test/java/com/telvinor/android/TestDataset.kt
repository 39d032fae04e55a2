package com.telvinor.android

import com.google.firebase.FirebaseApp

/**
 * The app as Robolectric starts it: a device runs the merged manifest's FirebaseInitProvider (and
 * has its key store) before the application's onCreate; Robolectric installs no providers, so this
 * does that part first.
 */
class TestDataset : Dataset() {
    override fun onCreate() {
        TestKeyStore.install()
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}

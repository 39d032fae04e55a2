// Stand-in for Fabric's old Crashlytics API (com.crashlytics.android, which no registry serves): forwards to Firebase Crashlytics.
package com.crashlytics.android;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class Crashlytics {

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}

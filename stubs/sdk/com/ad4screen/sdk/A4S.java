// Stand-in for the Accengage SDK's A4S (com.ad4screen.sdk, which no registry serves): keeps its state in memory and talks to no server.
package com.ad4screen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public final class A4S {

    private static A4S instance;

    public boolean pushNotificationLocked;
    public boolean inAppDisplayLocked;
    public Intent intent;
    public Callback<InApp> inAppInflatedCallback;
    public String pushToken;
    public final Bundle deviceInfo = new Bundle();

    private A4S() {
    }

    public static synchronized A4S get(Context context) {
        if (instance == null) {
            instance = new A4S();
        }
        return instance;
    }

    /** The SDK runs in the app's own process here. */
    public static boolean isInA4SProcess(Context context) {
        return false;
    }

    public static Bundle getPushBundleFromMap(Map<String, String> data) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    public void setPushNotificationLocked(boolean locked) {
        pushNotificationLocked = locked;
    }

    public void setInAppDisplayLocked(boolean locked) {
        inAppDisplayLocked = locked;
    }

    public void startActivity(Activity activity) {
    }

    public void stopActivity(Activity activity) {
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setInAppInflatedCallback(Callback<InApp> callback) {
        inAppInflatedCallback = callback;
    }

    public void updateDeviceInfo(Bundle bundle) {
        synchronized (deviceInfo) {
            deviceInfo.putAll(bundle);
        }
    }

    public void sendPushToken(String token) {
        pushToken = token;
    }

    /** Accengage pushes carry an "a4sid". */
    public boolean isAccengagePush(Bundle bundle) {
        return bundle != null && bundle.containsKey("a4sid");
    }

    /** There is no Accengage display here: the push is dropped. */
    public void handlePushMessage(Bundle bundle) {
    }

    public interface Callback<T> {

        void onResult(T result);

        void onError(int error, String message);
    }
}

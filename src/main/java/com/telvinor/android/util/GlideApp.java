package com.telvinor.android.util;

import android.app.Activity;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Hand-written stand-in for the GlideApp that Glide's annotation processor would generate from
 * {@link GlideModule}. It returns Glide's own RequestManager, which the generated GlideRequests
 * only extends with typed overrides.
 */
public final class GlideApp {
    private GlideApp() {}

    @NonNull public static RequestManager with(@NonNull Activity activity) { return Glide.with(activity); }
    @NonNull public static RequestManager with(@NonNull FragmentActivity activity) { return Glide.with(activity); }
}

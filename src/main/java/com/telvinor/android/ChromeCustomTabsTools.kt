/*
 * Opens a URL in a styled Custom Tab and helps choose a browser package for it. openCustomTab
 * builds the tab intent and can pin it to one package. If no activity can take it, the method
 * falls back to a system chooser and logs which apps can handle the URL. getCompatibleBrowser
 * returns an installed package from the payment_browser_packages list, a value that can be passed
 * as packageName. No state is kept between calls.
 */
package com.telvinor.android

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import com.crashlytics.android.Crashlytics
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.repositories.payment.PaymentMethod

import java.net.URISyntaxException

import kotlin.jvm.JvmStatic

object ChromeCustomTabsTools {

    @JvmStatic
    fun openCustomTab(context: Context, url: String, packageName: String?) {
        val builder = CustomTabsIntent.Builder()
            .setToolbarColor(ContextCompat.getColor(context, R.color.primary_color))
            .setCloseButtonIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_close_white_novector))
            .setShowTitle(true)
            .setStartAnimations(context, R.anim.anim_slide_in_up, R.anim.anim_to_scrim)
            .setExitAnimations(context, R.anim.anim_from_scrim, R.anim.anim_slide_out_down)

        val customTabsIntent = builder.build()

        // With a null packageName the system picks the handler. With a set one, launching throws
        // ActivityNotFoundException if that package cannot handle the URL, and control moves to
        // the fallback below.
        packageName?.let { customTabsIntent.intent.setPackage(it) }

        try {
            customTabsIntent.launchUrl(context, Uri.parse(url))
        } catch (exception: ActivityNotFoundException) {
            try {
                // Parsing with URI_INTENT_SCHEME turns "intent:" URIs into full intents; a plain
                // URL becomes an ACTION_VIEW intent for that URL.
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                val chooserIntent = Intent.createChooser(intent, "")
                chooserIntent?.let { context.startActivity(it) }
            } catch (e: URISyntaxException) {
                Crashlytics.logException(e)
            }

            val availableBrowsers = try {
                // MATCH_ALL only exists from API 23, hence the version check; older releases pass
                // 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    context.packageManager.queryIntentActivities(
                        Intent.parseUri(url, Intent.URI_INTENT_SCHEME),
                        PackageManager.MATCH_ALL
                    )
                } else {
                    // This parse is only for the log, so a URISyntaxException yields an empty list
                    // instead of skipping the log.
                    context.packageManager.queryIntentActivities(Intent.parseUri(url, Intent.URI_INTENT_SCHEME), 0)
                }.joinToString(", ") { it.activityInfo.packageName }
            } catch (e: URISyntaxException) {
                ""
            }

            TakeawayLog.log(
                "Attempted to open custom tabs without having a supported activity. ${packageName?.let { "Preferred package: $packageName" }}" +
                        "Available browsers: $availableBrowsers"
            )
            // This reports the original launch failure, and it runs even after the chooser was
            // shown.
            Crashlytics.logException(exception)
        }
    }

    @JvmStatic
    fun getCompatibleBrowser(context: Context, url: String): String? {
        return try {
            val browsers = context.resources.getStringArray(R.array.payment_browser_packages)
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)

            val availableBrowsers = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL)
            } else {
                context.packageManager.queryIntentActivities(intent, 0)
            }

            // Order follows the package manager's results, not the resource array, so the first
            // installed listed browser it returns wins; no match gives null.
            availableBrowsers.asSequence()
                .map { it.activityInfo.packageName }
                .find { browsers.contains(it) }
        } catch (e: URISyntaxException) {
            null
        }
    }

    /**
     * Only the exact PAYMENT_PAYPAL string returns false; every other value, unknown ones
     * included, counts as supported.
     */
    @JvmStatic
    fun isCustomTabsSupported(payment: String): Boolean = payment != PaymentMethod.PAYMENT_PAYPAL.toString()
}

package com.telvinor.android.ui.browser

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.ui.R

import java.net.URISyntaxException

object ChromeCustomTabsTools {

    /**
     * Open a URl within Chrome Custom tabs
     *
     * @param context Context
     * @param url Url to open
     * @param packageName Optional package to open the custom tab with
     */
    @JvmStatic
    fun openCustomTab(context: Context, url: String, packageName: String? = null) {
        val builder = CustomTabsIntent.Builder()
            .setToolbarColor(ContextCompat.getColor(context, android.R.color.white))
            .setCloseButtonIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_close_white_novector))
            .setShowTitle(true)
            .setStartAnimations(context, R.anim.anim_slide_in_up, R.anim.anim_to_scrim)
            .setExitAnimations(context, R.anim.anim_from_scrim, R.anim.anim_slide_out_down)

        val intent = builder.build()

        // Pins the tab to one browser; if that package cannot handle it, launchUrl throws and the
        // fallback below runs.
        if (packageName != null) {
            intent.intent.setPackage(packageName)
        }

        try {
            intent.launchUrl(context, Uri.parse(url))
        } catch (e: ActivityNotFoundException) {
            // No activity supports Custom Tabs - show a chooser dialog instead
            try {
                // URI_INTENT_SCHEME lets "intent:" URIs be parsed as well as plain URLs; the
                // chooser gets an empty title.
                Intent.createChooser(Intent.parseUri(url, Intent.URI_INTENT_SCHEME), "")?.also { context.startActivity(it) }
            } catch (e: URISyntaxException) {
                TakeawayLog.log(e)
            }

            // Lists every package able to handle the URL, used only in the log message.
            val browserList = (try { Intent.parseUri(url, Intent.URI_INTENT_SCHEME) } catch (ignored: URISyntaxException) { null })?.let { parsed ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From API 23, MATCH_ALL turns off the system's result filtering, so all
                    // handlers are listed.
                    context.packageManager.queryIntentActivities(parsed, PackageManager.MATCH_ALL)
                } else {
                    context.packageManager.queryIntentActivities(parsed, 0)
                }
            }?.joinToString(", ") { browser -> browser.activityInfo.packageName }.orEmpty()
            TakeawayLog.log("Attempted to open custom tabs without having a supported activity. ${if (packageName != null) "Preferred package: $packageName" else ""}Available browsers: $browserList")
            TakeawayLog.log(e)
        }
    }

    /**
     * Returns name of first compatible device browser for an uri.
     * Tries to find the compatible browser in a predefined whitelist of compatible browsers
     *
     * @param context Context
     * @param url Url to try to open
     * @return Package name String, if available
     */
    @JvmStatic
    fun getCompatibleBrowser(context: Context, url: String): String? {
        // Returns null for a malformed URL, an empty whitelist or no installed match.
        return try {
            val allowedPackages = context.resources.getStringArray(R.array.payment_browser_packages)
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL)
            } else {
                context.packageManager.queryIntentActivities(intent, 0)
            }.asSequence()
                .map { browser -> browser.activityInfo.packageName }
                .firstOrNull { currentBrowser -> allowedPackages.contains(currentBrowser) }
        } catch (ignored: URISyntaxException) {
            null
        }
    }
}

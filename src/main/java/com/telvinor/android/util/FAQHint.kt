/*
 * Shows a one-time FAQ toast on a fresh install when the app's package name and the given country
 * code both match a listed pair. The shown flag is kept in app preferences, so once it is set the
 * toast never appears again.
 */
package com.telvinor.android.util

import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import com.telvinor.android.common.TextProvider
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.repositories.sharedprefs.Prefs

object FAQHint {
    /**
     * Built once, when the object is first used, so the toast texts are read from TextProvider at
     * that moment and are not refreshed later.
     */
    private val validCountries = listOf(
            CountryForFAQ("com.eat.ch", "CH", TextProvider.get("takeaway", "sidebar", "ch_faq_toast")),
            CountryForFAQ("com.justeat.app.fr", "FR", TextProvider.get("takeaway", "sidebar", "fr_faq_toast"))
    )

    @JvmStatic
    fun showFaqHintForNewUser(context: Context, countryIso: String) {
        try {
            for (faq in validCountries) {
                if (context.packageName == faq.packageName && countryIso.equals(faq.countryIso)) {
                    if (Prefs.App.faqHintShown.get()) {
                        return
                    }
                    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                    // Equal install and update times mean the app has not been updated since it
                    // was installed. Otherwise the flag stays unset and the check runs again on
                    // each call.
                    if (packageInfo.firstInstallTime == packageInfo.lastUpdateTime) {
                        Prefs.App.faqHintShown.save(true)
                        Toast.makeText(context, faq.messageText, Toast.LENGTH_LONG).show()
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            TakeawayLog.log(e)
        }
    }

    internal data class CountryForFAQ(val packageName: String,
                                      val countryIso: String,
                                      val messageText: String)

}

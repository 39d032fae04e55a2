/*
 * Decides whether to ask the user to rate the app, keeping its counters in a private
 * SharedPreferences file named after the package. checkAskForReview counts calls per version code,
 * records the first call's time and shows the dialog once launch and day thresholds from integer
 * resources are met. The dialog's buttons set flags through the same editor, and either flag ends
 * all later prompts.
 */
package com.telvinor.android.externals

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.Intent
import android.net.Uri
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.content.res.ResourcesCompat

import com.telvinor.android.R
import com.telvinor.android.common.TextProvider
import com.telvinor.android.common.logs.TakeawayLog

object AppRater {
    private const val PREF_APP_VERSION_CODE = "versioncode"

    private const val PREF_DATE_FIRST_LAUNCHED = "date_firstlaunch"
    private const val PREF_DATE_REMINDER_PRESSED = "date_reminder_pressed"

    private const val PREF_LAUNCH_COUNT = "launch_count"

    private const val PREF_DONT_SHOW = "dontshow"
    private const val PREF_RATE_CLICKED = "rateclicked"

    fun checkAskForReview(context: Context) {
        val resources = context.resources
        val sharedPreferences = context.getSharedPreferences("${context.packageName}.apprater", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()

        // With the test_mode resource at 1 the dialog shows on every call, and no counter, date or
        // version is written.
        if (resources.getInteger(R.integer.test_mode) == 1) {
            showDialog(context, editor)
            return
        }

        // Once either dialog button has been pressed nothing below runs again, so counts and dates
        // stop changing.
        if (!sharedPreferences.getBoolean(PREF_DONT_SHOW, false) && !sharedPreferences.getBoolean(
                PREF_RATE_CLICKED, false)) {

            // Get launch counter
            var launchCount: Long = sharedPreferences.getLong(PREF_LAUNCH_COUNT, 0)

            // Get date of first launch
            var dateFirstLaunch: Long = sharedPreferences.getLong(PREF_DATE_FIRST_LAUNCHED, 0)

            // Get date when user pressed the remind button
            val datePressedReminderLaunch: Long =
                sharedPreferences.getLong(PREF_DATE_REMINDER_PRESSED, 0)

            // Get current version code
            try {
                // toInt keeps only the low 32 bits of the long version code.
                val versionCode: Int = PackageInfoCompat.getLongVersionCode(
                    context.packageManager.getPackageInfo(context.packageName, 0)
                ).toInt()
                // A new version restarts counting but keeps the first-launch date, so only the
                // launch threshold starts over; if the lookup throws, neither happens.
                if (sharedPreferences.getInt(PREF_APP_VERSION_CODE, 0) != versionCode) {
                    // Reset the launch count for the new version
                    launchCount = 0
                }
                editor.putInt(PREF_APP_VERSION_CODE, versionCode)
            } catch (e: PackageManager.NameNotFoundException) {
                // Nothing to do here
            }
            // The first call turns 0 into 1; with launches_until_prompt at 5, the fifth call is
            // the first to pass the check below.
            launchCount++
            editor.putLong(PREF_LAUNCH_COUNT, launchCount)

            // If it is the first launch, save the date in shared preference.
            if (dateFirstLaunch == 0L) {
                dateFirstLaunch = System.currentTimeMillis()
                editor.putLong(PREF_DATE_FIRST_LAUNCHED, dateFirstLaunch)
            }
            // Check if it is time to show the dialog
            if (launchCount >= resources.getInteger(R.integer.launches_until_prompt)) {
                // Days become milliseconds: with days_until_prompt at 3 the dialog may show from
                // first launch plus 259,200,000 ms.
                if (System.currentTimeMillis() >= dateFirstLaunch +
                    resources.getInteger(R.integer.days_until_prompt) * 24 * 60 * 60 * 1000) {
                    // With no reminder date the dialog shows as soon as both thresholds pass;
                    // otherwise days_before_reminding must also have elapsed since that date.
                    if (datePressedReminderLaunch == 0L) {  // no reminder date stored
                        showDialog(context, editor)
                    } else if (System.currentTimeMillis() >= datePressedReminderLaunch +
                        resources.getInteger(R.integer.days_before_reminding) * 24 * 60 * 60 * 1000) {
                        showDialog(context, editor)
                    }
                }
            }
            // Saves count, version and first date; a button handler later applies the same editor
            // again with only its own flag.
            editor.apply()
        }
    }

    private fun showDialog(
        context: Context,
        editor: SharedPreferences.Editor,
    ) {

        val dialog = AlertDialog.Builder(context)
            .setTitle(TextProvider.get(context, R.string.foodtracker_page, R.string.app_review_section, R.string.app_rate_title))
            .setMessage(TextProvider.get(context, R.string.foodtracker_page, R.string.app_review_section, R.string.app_rate_message))
            .setPositiveButton(
                TextProvider.get(context, R.string.foodtracker_page, R.string.app_review_section, R.string.app_rate_now),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        TakeawayLog.log("AppRater - Rate button clicked")
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(String.format(context.getString(R.string.market_url), context.packageName))
                            )
                        )
                        // Setting this flag stops all later prompts; dismissing the dialog without
                        // a button sets nothing, so counting continues.
                        editor.putBoolean(PREF_RATE_CLICKED, true)
                        editor.apply()
                    }
                }
            )
            .setNegativeButton(
                TextProvider.get(context, R.string.foodtracker_page, R.string.app_review_section, R.string.app_rate_cancel),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        TakeawayLog.log("AppRater - Cancel button clicked")
                        // Declining also ends all later prompts, through the separate don't-show
                        // flag.
                        editor.putBoolean(PREF_DONT_SHOW, true)
                        editor.apply()
                    }
                }
            )
            .create()

        // The font is set in the show listener because the dialog's buttons are only available
        // once it is shown.
        dialog.setOnShowListener {
            val neutralButton: Button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            neutralButton.typeface = ResourcesCompat.getFont(context, R.font.takeaway_sans_regular)
        }

        dialog.show()
    }
}

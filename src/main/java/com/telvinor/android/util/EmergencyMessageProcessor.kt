/*
 * Decides whether an emergency message should open a dialog. It allows at most one ordinary
 * emergency dialog per day by keeping the last shown time as text in app preferences. An exit
 * message always shows and clears the stored time, so the next ordinary message shows at once. Any
 * other message that is shown stores the current time.
 */
package com.telvinor.android.util

import com.telvinor.android.deprecateddata.EmergencyMessage
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.sharedprefs.Prefs
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object EmergencyMessageProcessor {
    @JvmStatic
    fun process(message: EmergencyMessage, language: Language): Result {
        val lastEmergencyTime = Prefs.App.lastEmergencyTime.get("")

        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val lastEmergencyDate = Calendar.getInstance()
        try {
            lastEmergencyDate.time = simpleDateFormat.parse(lastEmergencyTime)
        } catch (ignored: ParseException) {
        }

        val todayDate = Calendar.getInstance()
        // Example: a stored time of 10:00 yesterday becomes 10:00 today, so a call at 10:01 shows
        // the dialog and a call at 09:59 does not.
        lastEmergencyDate.add(Calendar.DATE, 1)
        return if (message.isEmergencyExit || lastEmergencyTime.isEmpty() || todayDate.after(lastEmergencyDate)) {
            if (message.isEmergencyExit) {
                Prefs.App.lastEmergencyTime.save("")
            } else {
                val lastEmergencyTimeString = simpleDateFormat.format(Date())
                Prefs.App.lastEmergencyTime.save(lastEmergencyTimeString)
            }
            // Falls back to the English title, then to an empty string when neither is present.
            val title = message.titles[language.iso] ?: message.titles[Language.EN.iso]
            Result(true, title ?: "", message)
        } else {
            Result(false, "", message)
        }
    }

    data class Result(
            val showDialog: Boolean,
            val title: String,
            val message: EmergencyMessage)
}

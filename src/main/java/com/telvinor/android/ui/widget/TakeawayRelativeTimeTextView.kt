package com.telvinor.android.ui.widget

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * Shows a date relative to now ("5 minutes ago") within the last day, and as a date and time in
 * the given locale before that.
 */
class TakeawayRelativeTimeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TakeawayTextView(context, attrs, defStyleAttr) {

    fun setDate(date: Date?, locale: Locale = Locale.getDefault()) {
        if (date == null) {
            text = null
            return
        }
        val now = System.currentTimeMillis()
        text = if (now - date.time in 0 until DateUtils.DAY_IN_MILLIS) {
            DateUtils.getRelativeTimeSpanString(date.time, now, DateUtils.MINUTE_IN_MILLIS)
        } else {
            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale).format(date)
        }
    }
}

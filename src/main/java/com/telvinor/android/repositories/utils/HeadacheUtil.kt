package com.telvinor.android.repositories.utils

import java.util.Calendar

/**
 * The web service numbers weekdays 1 = Monday .. 7 = Sunday; the app keys them by
 * Calendar.DAY_OF_WEEK. Any other value, such as -1 for the whole week, is kept as it is.
 */
object HeadacheUtil {

    @JvmStatic
    fun getCalendarByWS(day: Int): Int = if (day in 1..7) day % 7 + Calendar.SUNDAY else day

    @JvmStatic
    fun getCalendarByApi(day: Int): Int = getCalendarByWS(day)
}

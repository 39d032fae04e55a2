/*
 * Holds a server instant parsed from one of two text formats; a failed parse is logged and
 * replaced by the device's current time. get(DAY_OF_WEEK) returns the private day field set when
 * the instance is built, so it does not follow later changes to the calendar. withTimeZone and
 * plus build new instances and recompute day through normalizeTime, leaving the receiver
 * unchanged.
 */
package com.telvinor.android.repositories.time

import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.repositories.time.TimeUtils.Companion.normalizeTime
import com.telvinor.android.repositories.utils.HeadacheUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

/*
 * Calendar holding server time whose DAY_OF_WEEK is fixed when the instance is created.
 */
internal class ServerTime : GregorianCalendar {

    /**
     * Starts at epoch zero with day still -1; withTimeZone and plus set both fields afterwards.
     */
    constructor() : super() {
        timeInMillis = 0
    }

    /**
     * The date is parsed in the device's default zone. day comes from the passed number through
     * HeadacheUtil.getCalendarByWS, not from the parsed date, and is set even when parsing fails.
     */
    constructor(date: String, day: Int) : super() {
        try {
            val instance = Calendar.getInstance()
            val format = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale("en", "US")
            )
            val parsedDate = format.parse(date)
            instance.timeInMillis = parsedDate.time
            timeInMillis = instance.timeInMillis
        } catch (e: ParseException) {
            TakeawayLog.log("createFromWs failed with $date")
            timeInMillis = fallback().timeInMillis
        }
        this.day = HeadacheUtil.getCalendarByWS(day)
    }

    constructor(date: String, timeZone: TimeZone = TimeZone.getTimeZone("GMT")) : super() {
        // The zone is set before the millis, so the day lookup below uses this zone; the parsed
        // instant itself comes from the zone text in the string.
        this.timeZone = timeZone
        try {
            val instance = Calendar.getInstance()
            val format = SimpleDateFormat(
                "EEE, dd MMM yyyy HH:mm:ss z",
                Locale("en", "US")
            )
            val parsedDate = format.parse(date)
            instance.timeInMillis = parsedDate.time
            timeInMillis = instance.timeInMillis
        } catch (e: ParseException) {
            TakeawayLog.log("createFromHeaders failed with $date")
            timeInMillis = fallback().timeInMillis
        }
        day = normalizeTime(timeInMillis, timeZone)[Calendar.DAY_OF_WEEK]
    }

    fun withTimeZone(timeZone: TimeZone): ServerTime {
        val other = ServerTime()
        other.timeZone = timeZone
        other.timeInMillis = timeInMillis
        other.day = normalizeTime(other.timeInMillis, timeZone)[Calendar.DAY_OF_WEEK]
        return other
    }


    /**
     * offset is in milliseconds; for example, 1,800,000 moves the time forward 30 minutes. day is
     * recomputed from the shifted millis.
     */
    fun plus(offset: Long): ServerTime {
        val other = ServerTime()
        other.timeZone = timeZone
        other.timeInMillis = timeInMillis + offset
        other.day = normalizeTime(other.timeInMillis, other.timeZone)[Calendar.DAY_OF_WEEK]
        return other
    }

    /**
     * -1 means the day has not been assigned yet.
     */
    private var day = -1

    /**
     * Only DAY_OF_WEEK is intercepted. Callers reading calendar[Calendar.DAY_OF_WEEK], such as
     * getRegularTimes, receive this stored value when passed a ServerTime.
     */
    override fun get(field: Int): Int {
        return if (field == Calendar.DAY_OF_WEEK) {
            day
        } else super.get(field)
    }

    companion object {

        @JvmStatic
        fun fallback(): Calendar {
            return Calendar.getInstance(TimeZone.getDefault())
        }
    }
}

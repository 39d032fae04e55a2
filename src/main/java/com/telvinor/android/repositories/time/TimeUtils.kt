package com.telvinor.android.repositories.time

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/*
* Helpers for schedule time windows.
* Times between 00:00 and 07:00 are treated as belonging to the previous day,
* so windows such as 20:30 - 01:00 span midnight.
* */
class TimeUtils {
    companion object {
        /**
         * Moves the time of day of [time] onto the date of [currentTime]
         *
         * @param time start or end time from received restaurant's time interval
         * @param currentTime received server time
         * @return copy of currentTime with hours, minutes, seconds and millis taken from time
         */
        fun timeToToday(time: Calendar, currentTime: Calendar): Calendar {
            // Cloning keeps currentTime unchanged. The result keeps currentTime's date and time
            // zone, and only its time of day is replaced.
            val startFunc = currentTime.clone() as Calendar
            startFunc[Calendar.HOUR_OF_DAY] = time[Calendar.HOUR_OF_DAY]
            startFunc[Calendar.MINUTE] = time[Calendar.MINUTE]
            startFunc[Calendar.SECOND] = time[Calendar.SECOND]
            startFunc[Calendar.MILLISECOND] = time[Calendar.MILLISECOND]
            return startFunc
        }

        @JvmStatic
        fun getDateWithoutTime(date: Calendar): Calendar {
            val tmp = Calendar.getInstance()
            // This fresh instance uses the device time zone. The set call does not clear
            // milliseconds, so the next line does.
            tmp[date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DAY_OF_MONTH], 0, 0] = 0
            tmp[Calendar.MILLISECOND] = 0
            return tmp
        }

        fun getDateWithoutTime(timestamp: Long): Calendar {
            return getDateWithoutTime(getDate(timestamp))
        }

        fun getDate(timestamp: Long): Calendar {
            val date = Calendar.getInstance()
            date.timeInMillis = timestamp
            return date
        }

        /**
         * These bound the early-morning window of 00:00 to 07:00. They are shared by every caller,
         * and only their hour and minute are read, so they must not be mutated.
         */
        private val intervalStartTime: Calendar = Calendar.getInstance()
        private val intervalEndTime: Calendar = Calendar.getInstance()

        init {
            // Calendar months are zero-based, so 1 means February.
            intervalStartTime.set(1970, 1, 1, 0, 0, 0)
            intervalEndTime.set(1970, 1, 1, 7, 0, 0)
        }

        fun getSeconds(time: Calendar): Int {
            return getSeconds(time[Calendar.HOUR_OF_DAY], time[Calendar.MINUTE])
        }

        /**
         * Method for creating Calendar object by specified hours and minutes of a day on 1 February 1970
         *
         * @param hourOfDay hours of a day from 0 to 23
         * @param minute    minutes of a day from 0 to 59
         * @return Calendar on 1 February 1970 with specified hours and minutes
         */
        fun getTimeOnly(hourOfDay: Int, minute: Int): Calendar {
            val time = Calendar.getInstance()
            time.set(1970, 1, 1, hourOfDay, minute, 0)
            time[Calendar.MILLISECOND] = 0
            return time
        }

        fun getTimeOnly(time: String): Calendar {
            // A fixed US locale keeps parsing independent of the device locale. The parsed value
            // falls on 1 January 1970 in the default zone, and input not in HH:mm form throws
            // ParseException.
            val date = SimpleDateFormat("HH:mm", Locale("en", "US")).parse(time)
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar
        }

        /**
         * Method for determining should current time be extrapolated to yesterday or today
         *
         * @param timestamp server timestamp
         * @param timeZone  country timezone
         * @return fixed Calendar object with current time for creating further related time frames
         */
        fun normalizeTime(timestamp: Long, timeZone: TimeZone? = null): Calendar {
            val date = if (timeZone != null) Calendar.getInstance(timeZone) else Calendar.getInstance()
            date.timeInMillis = timestamp
            val hour = date[Calendar.HOUR_OF_DAY]
            // Hours 0 to 6 count as part of the previous day. For example, 02:30 on the 10th
            // becomes 02:30 on the 9th, while 07:00 stays on the 10th.
            if (hour >= intervalStartTime[Calendar.HOUR_OF_DAY] && hour < intervalEndTime[Calendar.HOUR_OF_DAY]) {
                date.add(Calendar.DATE, -1)
            }
            return date
        }

        /**
         * This function should be used to check whether current time is in time interval
         *
         * @param start      lower time interval value
         * @param end        high time interval value
         * @param compareTime time to check against the interval
         * @param serverTime current server time
         * @return Enum TimeStatus sign if current time is in interval
         */
        @JvmStatic
        fun checkTimeBetween(start: Calendar, end: Calendar, compareTime: Calendar, serverTime: Calendar): TimeStatus {
            val startTime = timeToToday(start, serverTime)
            val endTime = timeToToday(end, serverTime)
            val startSeconds = getSeconds(start)
            val endSeconds = getSeconds(end)
            val intervalStartSeconds = getSeconds(intervalStartTime)
            val intervalEndSeconds = getSeconds(intervalEndTime)
            // Decides whether each end of the window is moved a day forward, kept, or moved a day
            // back relative to the server date.
            val isMidnight = isMidnight(compareTime, serverTime)
            // Outside the early-morning case, an end before 07:00 belongs to the next day. With
            // the server at 21:00, a start of 01:00 becomes tomorrow at 01:00.
            if (!isMidnight && startSeconds >= intervalStartSeconds && startSeconds < intervalEndSeconds) {
                startTime.add(Calendar.DAY_OF_MONTH, 1)
            } else if (isMidnight && startSeconds > intervalStartSeconds && startSeconds < intervalEndSeconds) {
                // skipped
            } else if (isMidnight) {
                startTime.add(Calendar.DAY_OF_MONTH, -1)
            }
            if (!isMidnight && endSeconds >= intervalStartSeconds && endSeconds < intervalEndSeconds) {
                endTime.add(Calendar.DAY_OF_MONTH, 1)
            } else if (isMidnight && endSeconds > intervalStartSeconds && endSeconds < intervalEndSeconds) {
                // skipped
            } else if (isMidnight) {
                endTime.add(Calendar.DAY_OF_MONTH, -1)
            }
            return when {
                compareTime.before(startTime) -> {
                    TimeStatus.BEFORE
                }
                // Both ends of the window count as inside it.
                compareTime.time > startTime.time && compareTime.time < endTime.time || compareTime.time == startTime.time ||
                    compareTime.time == endTime.time -> {
                    TimeStatus.BETWEEN
                }
                compareTime.after(endTime) -> {
                    TimeStatus.AFTER
                }
                else -> {
                    TimeStatus.AFTER
                }
            }
        }

        fun checkTimeBetween(start: Calendar, end: Calendar, serverTime: Calendar): TimeStatus {
            // Checks the server time itself against the window.
            return checkTimeBetween(start, end, serverTime, serverTime)
        }

        /**
         * Precision is one minute, so this is false whenever the server time is within 00:00,
         * whatever compareTime is.
         */
        fun isMidnight(compareTime: Calendar, serverTime: Calendar): Boolean {
            // 00:00:00 00
            val after00 = getSeconds(intervalStartTime)

            // 07:00:00 25200
            val before00 = getSeconds(intervalEndTime)

            val secondsServer = getSeconds(serverTime)
            val secondsGiven = getSeconds(compareTime)
            return (
                secondsServer > after00 &&
                    secondsGiven < before00
                )
        }

        /**
         * Counts seconds since midnight, ignoring seconds. For example, 20:30 gives (20 * 60 + 30)
         * * 60 = 73800.
         */
        fun getSeconds(hours: Int, minutes: Int): Int {
            return (hours * 60 + minutes) * 60
        }

        /**
         * Matching is case-sensitive. Unknown codes fall back to the device time zone.
         */
        fun getTimeZone(isoCode: String): TimeZone {
            return when (isoCode) {
                "AT" -> TimeZone.getTimeZone("Europe/Vienna")
                "BE" -> TimeZone.getTimeZone("Europe/Brussels")
                "CH" -> TimeZone.getTimeZone("Europe/Zurich")
                "DE" -> TimeZone.getTimeZone("Europe/Berlin")
                "LU" -> TimeZone.getTimeZone("Europe/Luxembourg")
                "NL" -> TimeZone.getTimeZone("Europe/Amsterdam")
                "PL" -> TimeZone.getTimeZone("Europe/Warsaw")
                "PT" -> TimeZone.getTimeZone("Europe/Lisbon")
                "RO" -> TimeZone.getTimeZone("Europe/Bucharest")
                "BG" -> TimeZone.getTimeZone("Europe/Sofia")
                else -> {
                    println("Country code not supported")
                    TimeZone.getDefault()
                }
            }
        }

        fun getFormattedInboxDate(date: Date): String {
            val inputCalendar = Calendar.getInstance()
            inputCalendar.time = date
            val currentCalendar = Calendar.getInstance()
            // Same day shows the time only, same year shows day and month, and older dates add a
            // two-digit year. All of this uses the device zone.
            val dateFormat = when {
                inputCalendar.isSameDay(currentCalendar) -> "HH:mm"
                currentCalendar.get(Calendar.YEAR) == inputCalendar.get(Calendar.YEAR) -> "dd MMM"
                else -> "dd MMM yy"
            }
            return SimpleDateFormat(dateFormat, Locale.getDefault()).format(date)
        }

        private fun Calendar.isSameDay(calendar: Calendar): Boolean {
            // Day of year alone is not enough, so era and year must match too.
            return (
                this.get(Calendar.ERA) == calendar.get(Calendar.ERA) &&
                    this.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                    this.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)
                )
        }
    }

    enum class TimeStatus {
        BEFORE, BETWEEN, AFTER
    }
}

/*
 * Works out, for one moment and order mode, which time windows apply and derives an opening
 * status, the start of the current or next window, and an availability flag from them. All three
 * public checks go through getTimes, where a date-keyed exception list replaces the weekday list
 * for that mode. The list is sorted by start time, so the scans stop at the first window not yet
 * passed.
 */
package com.telvinor.android.repositories.time

import com.telvinor.android.repositories.enums.OpeningStatus
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.time.TimeUtils.Companion.checkTimeBetween
import com.telvinor.android.repositories.time.TimeUtils.Companion.getDateWithoutTime
import com.telvinor.android.repositories.time.TimeUtils.Companion.getSeconds
import com.telvinor.android.repositories.time.TimeUtils.Companion.timeToToday
import com.telvinor.android.repositories.time.TimeUtils.TimeStatus
import java.io.Serializable
import java.util.Calendar

/**
 * Regular maps are keyed by the value getRegularTimes reads from calendar[Calendar.DAY_OF_WEEK];
 * exception keys must equal getDateWithoutTime(calendar).timeInMillis exactly to match.
 */
data class Availability(
    val deliveryTimes: Map<Int, MutableList<TimeWindow>> = emptyMap(),
    val pickupTimes: Map<Int, MutableList<TimeWindow>> = emptyMap(),

    // Key indicates milliseconds for the date when exception applies.
    val exceptionDeliveryTimes: Map<Long, List<TimeWindow>>? = emptyMap(),
    val exceptionPickupTimes: Map<Long, List<TimeWindow>>? = emptyMap()
) : Serializable {

    /**
     * Delivery-only form: pickupTimes becomes empty and exceptionPickupTimes keeps its default
     * empty map.
     */
    constructor(
        deliveryTimes: Map<Int, MutableList<TimeWindow>>,
        exceptionDeliveryTimes: Map<Long, List<TimeWindow>>?
    ) : this(deliveryTimes, emptyMap(), exceptionDeliveryTimes)

    /**
     * With no windows the loop never runs and the result stays OPEN. Each window first sets
     * CLOSED, so if every window has passed the result is CLOSED. Example: windows 11:00–14:00 and
     * 17:00–22:00 at 15:00. The first window gives neither BEFORE nor BETWEEN; the second gives
     * BEFORE, so the result is PREORDER.
     */
    fun getOpeningStatus(calendar: Calendar, orderMode: OrderMode = OrderMode.DELIVERY): OpeningStatus {
        var status = OpeningStatus.OPEN
        for (time in getTimes(calendar, orderMode)) {
            status = OpeningStatus.CLOSED
            val start: Calendar = timeToToday(time.startTime, calendar)
            val end: Calendar = timeToToday(time.endTime, calendar)
            // A window whose start and end both give zero from getSeconds ends the scan with
            // CLOSED.
            if (getSeconds(start) == 0 && getSeconds(end) == 0) {
                break
            }
            val timeStatus = checkTimeBetween(time.startTime, time.endTime, calendar)
            if (timeStatus == TimeStatus.BEFORE) {
                status = OpeningStatus.PREORDER
                break
            } else if (timeStatus == TimeStatus.BETWEEN) {
                status = OpeningStatus.OPEN
                break
            }
        }
        return status
    }

    /**
     * Returns the startTime of the first sorted window that is BEFORE or BETWEEN. That is the
     * window's own value, not the one from timeToToday. The result is null when there are no
     * windows, all have passed, or a zero-second window is reached first.
     */
    fun getOpeningTime(calendar: Calendar, orderMode: OrderMode = OrderMode.DELIVERY): Calendar? {
        var openingTime: Calendar? = null
        for (time in getTimes(calendar, orderMode)) {
            val start: Calendar = timeToToday(time.startTime, calendar)
            val end: Calendar = timeToToday(time.endTime, calendar)

            // Restaurant doesn't have order times
            if (getSeconds(start) == 0 && getSeconds(end) == 0) {
                break
            }

            val timeStatus = checkTimeBetween(time.startTime, time.endTime, calendar)
            if (timeStatus == TimeStatus.BEFORE || timeStatus == TimeStatus.BETWEEN) {
                openingTime = time.startTime
                break
            }
        }
        return openingTime
    }

    /**
     * Only the earliest window is examined, because the loop returns on its first pass. Having no
     * windows counts as available.
     */
    fun isAvailable(calendar: Calendar, orderMode: OrderMode = OrderMode.DELIVERY): Boolean {
        val timesForToday = getTimes(calendar, orderMode)
        for (time in timesForToday) {
            val start: Calendar = timeToToday(time.startTime, calendar)
            val end: Calendar = timeToToday(time.endTime, calendar)

            // Restaurant doesn't have order times
            return getSeconds(start) != 0 || getSeconds(end) != 0
        }
        return true
    }

    /**
     * A non-null exception list wins even when it is empty, which leaves no windows for that date.
     */
    fun getTimes(calendar: Calendar, orderMode: OrderMode = OrderMode.DELIVERY): List<TimeWindow> {
        val exceptionTimes = getExceptionTimes(calendar, orderMode)
        val unsortedTimes = exceptionTimes ?: getRegularTimes(calendar, orderMode)
        return unsortedTimes.sortedBy { it.startTime }
    }

    /**
     * Returns null for a null or empty map and for modes other than DELIVERY or PICKUP. If no key
     * equals that day's midnight millis, firstOrNull also gives null, and getTimes falls back to
     * the weekday list.
     */
    private fun getExceptionTimes(calendar: Calendar, orderMode: OrderMode): List<TimeWindow>? {
        var exceptionTimesAll: Map<Long, List<TimeWindow>>? = null
        when (orderMode) {
            OrderMode.DELIVERY -> exceptionTimesAll = exceptionDeliveryTimes
            OrderMode.PICKUP -> exceptionTimesAll = exceptionPickupTimes
            else -> {}
        }
        return if (exceptionTimesAll != null && exceptionTimesAll.isNotEmpty()) {
            // Trying to get exception time for today,
            // but it is possible that exception window has time in previous/next day
            val today: Calendar = getDateWithoutTime(calendar)
            exceptionTimesAll.filterKeys {
                // filter only exception for today
                it == today.timeInMillis
            }.values.toTypedArray().firstOrNull()
        } else null
    }

    /**
     * A weekday missing from the map, or any other mode, yields an empty list.
     */
    private fun getRegularTimes(calendar: Calendar, orderMode: OrderMode): List<TimeWindow> {
        var times: List<TimeWindow>? = null
        when (orderMode) {
            OrderMode.DELIVERY -> times = deliveryTimes[calendar[Calendar.DAY_OF_WEEK]]
            OrderMode.PICKUP -> times = pickupTimes[calendar[Calendar.DAY_OF_WEEK]]
            else -> {}
        }
        return times ?: emptyList()
    }

    companion object {
        /**
         * Kept fixed so serialized instances stay compatible while the value is unchanged.
         */
        private const val serialVersionUID: Long = -1
    }
}

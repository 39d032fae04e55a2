/*
 * Models a menu category whose Availability decides when it can be ordered. validate must run
 * before openingStatus is read, because that lateinit field is only assigned there and reading it
 * earlier throws. validate also caches whether the category is available for delivery.
 * getOpeningStatus answers the same status question without caching anything.
 * getOrderTimesStringForWeekDay renders the day's time windows as text.
 */
package com.telvinor.android.repositories.menu.model

import com.telvinor.android.deprecateddata.CategoryType
import com.telvinor.android.repositories.enums.OpeningStatus
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.time.Availability
import com.telvinor.android.repositories.time.TimeWindow

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

data class Category(
    val id: String,
    val name: String,
    val description: String? = null,
    val imagePath: String? = null,
    override val productIds: List<String>,
    val availability: Availability = Availability()
) : Serializable, CategoryType {

    companion object {
        private const val serialVersionUID: Long = -1

        const val SEARCH_RESULT_ID = "SEARCH_RESULT_CATEGORY"
    }

    lateinit var openingStatus: OpeningStatus
    /**
     * Stays false until validate runs, and it is checked only for DELIVERY whatever mode the order
     * uses.
     */
    var isAvailable: Boolean = false
        private set

    fun getOpeningStatus(calendar: Calendar): OpeningStatus = availability.getOpeningStatus(calendar)

    fun validate(calendar: Calendar): OpeningStatus {
        openingStatus = availability.getOpeningStatus(calendar)
        isAvailable = availability.isAvailable(calendar, OrderMode.DELIVERY)

        return openingStatus
    }

    /**
     * Joins each window as start-end in 24-hour time, so windows 11:00–14:00 and 17:00–22:00 give
     * "11:00-14:00, 17:00-22:00"; null times give an empty string.
     */
    fun getOrderTimesStringForWeekDay(calendar: Calendar): String {
        val days: List<TimeWindow>? = availability.getTimes(calendar)
        val orderTimes = StringBuilder()
        // A fresh formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        val timeFormat: SimpleDateFormat =
            SimpleDateFormat("HH:mm", Locale.ENGLISH)
        if (days != null) {
            for (timeWindow in days) {
                // The separator goes before every window except the first, so there is no trailing
                // comma.
                if (orderTimes.isNotEmpty()) {
                    orderTimes.append(", ")
                }
                orderTimes.append(timeFormat.format(timeWindow.startTime.time))
                orderTimes.append("-")
                orderTimes.append(timeFormat.format(timeWindow.endTime.time))
            }
        }

        return orderTimes.toString()
    }
}

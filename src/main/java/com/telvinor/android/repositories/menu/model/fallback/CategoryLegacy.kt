/*
 * Reads a "ct" category element with its products, regular order windows and exception order
 * windows. Only the exception windows get parsed: getOrderExceptionTimes passes the raw list to
 * parseExceptionTimes, which parses each operating date with sdfExceptionTime and each window with
 * parseTimeHolder using sdf. Both formatters are per-instance fields shared by every parse call on
 * the same category. Parse errors are not caught here and reach the caller as ParseException.
 */
package com.telvinor.android.repositories.menu.model.fallback

import com.telvinor.android.repositories.time.TimeWindow
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "ct", strict = false)
class CategoryLegacy {

    @get:Element(name = "id", required = false)
    @set:Element(name = "id", required = false)
    var id: String? = null

    @get:Element(name = "nm", required = false)
    @set:Element(name = "nm", required = false)
    var name: String? = null

    @get:Element(name = "cti", required = false)
    @set:Element(name = "cti", required = false)
    var imagePath: String? = null

    /**
     * Defaults to an empty string rather than null when the "ds" element is missing.
     */
    @get:Element(name = "ds", required = false)
    @set:Element(name = "ds", required = false)
    var description: String? = ""

    @get:ElementList(entry = "dr", name = "ao", required = false)
    @set:ElementList(entry = "dr", name = "ao", required = false)
    var orderTimes: List<TimeWindowLegacy>? = null

    /**
     * Uses the same "dr" entry name as orderTimes but under the "ae" wrapper instead of "ao".
     */
    @get:ElementList(entry = "dr", name = "ae", required = false)
    @set:ElementList(entry = "dr", name = "ae", required = false)
    var _orderExceptionTimes: List<TimeWindowLegacy>? = null

    @get:ElementList(entry = "pr", name = "ps", required = false)
    @set:ElementList(entry = "pr", name = "ps", required = false)
    var products: ArrayList<ProductLegacy>? = null

    /**
     * Parses a clock time only, so the resulting millis fall on the epoch day in the default time
     * zone.
     */
    private val sdf = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)

    private val sdfExceptionTime = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    @Throws(ParseException::class)
    fun getOrderExceptionTimes(): LinkedHashMap<Long, MutableList<TimeWindow>> {
        return parseExceptionTimes(_orderExceptionTimes)
    }

    fun getProductIds(): ArrayList<String> {
        val ids = ArrayList<String>()

        products?.forEach { product ->
            product.id?.let { id ->
                ids.add(id)
            }
        }

        return ids
    }

    @Throws(ParseException::class)
    private fun parseExceptionTimes(timeWindowsLegacy: List<TimeWindowLegacy>?): LinkedHashMap<Long, MutableList<TimeWindow>> {
        val timeWindows = LinkedHashMap<Long, MutableList<TimeWindow>>()

        timeWindowsLegacy?.forEach { timeWindowLegacy ->
            timeWindowLegacy.operatingDate?.let { operatingDate ->
                val date = sdfExceptionTime.parse(operatingDate)
                val time = date.time
                timeWindowLegacy.windows?.forEach { timeHolder ->
                    if (timeWindows[time] == null) {
                        timeWindows[time] = mutableListOf()
                    }
                    timeWindows[time]?.add(parseTimeHolder(timeHolder))
                }
            }
        }

        return timeWindows
    }

    @Throws(ParseException::class)
    private fun parseTimeHolder(th: TimeWindowLegacy.TimeHolder): TimeWindow {
        val start = Calendar.getInstance()
        start.timeInMillis = sdf.parse(th.startTime).time

        val end = Calendar.getInstance()
        end.timeInMillis = sdf.parse(th.endTime).time

        return TimeWindow(start, end)
    }
}

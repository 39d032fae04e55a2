/*
 * Reads a restaurant checkout record from XML and turns its raw coded fields into domain values.
 * The Simple XML framework fills the annotated backing fields. Computed getters then turn integer
 * flags into booleans and enums, location info into an Address, payment entries into payment
 * method objects, and legacy area lists into DeliveryArea objects. Opening hours and exception
 * days go through shared private parsers, which group TimeWindow pairs by weekday or by the
 * milliseconds at the start of the day. No conversion is cached, so each getter call runs its
 * conversion again, and the time getters throw ParseException when a stored string doesn't match
 * its pattern.
 */
package com.telvinor.android.repositories.restaurant.model.fallback.restaurantdatacheckout

import com.telvinor.android.repositories.addresses.model.Address
import com.telvinor.android.repositories.deliveryarea.Area
import com.telvinor.android.repositories.deliveryarea.DeliveryArea
import com.telvinor.android.repositories.deliveryarea.fallback.LocationInfo
import com.telvinor.android.repositories.enums.OpeningStatus
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.enums.PolygonStatus
import com.telvinor.android.repositories.menu.model.fallback.TimeWindowLegacy
import com.telvinor.android.repositories.payment.PaymentMethodAbstract
import com.telvinor.android.repositories.restaurant.model.fallback.restaurantlist.DeliveryMethod
import com.telvinor.android.repositories.restaurant.model.fallback.restaurantlist.RestaurantPayment
import com.telvinor.android.repositories.shared.request.result.RequestResult
import com.telvinor.android.repositories.time.TimeWindow
import com.telvinor.android.repositories.tipping.model.TipDistributionPolicy
import com.telvinor.android.repositories.utils.HeadacheUtil

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Path
import org.simpleframework.xml.Root

/**
 * The root element is "rd". Because strict is false, unknown child elements are ignored, and
 * because no field is required, an absent element leaves its field at the Kotlin default, such as
 * an empty string, zero or null.
 */
@Root(name = "rd", strict = false)
open class RestaurantDataCheckoutLegacy : RequestResult() {

    @field:Element(name = "wd", required = false)
    var weekday = 0

    @field:Element(name = "nm", required = false)
    var name: String = ""

    @field:Element(name = "bn", required = false)
    var franchise: String = ""

    @field:Element(name = "ri", required = false)
    var id: String = ""

    @field:Element(name = "ad", required = false)
    var locationInfo: LocationInfo? = null

    @field:Element(name = "mh", required = false)
    var _headerImageUrl: String = ""
    val headerImageUrl: String
        get() = _headerImageUrl

    /**
     * A field marked with Path "oo" is read from inside a nested "oo" element, not directly under
     * the root. This holds for the logo, info text, rating, rating count, slogan and food tracker
     * flag.
     */
    @field:Element(name = "lu", required = false)
    @field:Path("oo")
    var logoImageUrl: String = ""

    @field:Element(name = "ds", required = false)
    var distance: Double = 0.0

    @field:Element(name = "nt", required = false)
    @field:Path("oo")
    var restaurantInfo: String = ""

    @field:Element(name = "rv", required = false)
    @field:Path("oo")
    var rating: Int = 0

    @field:Element(name = "bd", required = false)
    @field:Path("oo")
    var ratingCount: Int = 0

    @field:Element(name = "sl", required = false)
    @field:Path("oo")
    var slogan: String = ""

    @field:Element(name = "sco", required = false)
    var isScooberRestaurant: Int? = null

    /**
     * Only a value of exactly 1 sends tips directly to the courier; null, 0, 2 or any other number
     * gives distribution by the restaurant.
     */
    val tipDistributionPolicy: TipDistributionPolicy
        get() = if (isScooberRestaurant == null || isScooberRestaurant != 1) TipDistributionPolicy.DISTRIBUTED_BY_RESTAURANT else TipDistributionPolicy.DIRECTLY_TO_COURIER

    // The stored address is refreshed from the location info on every read
    var address: Address = Address()
        get() {
            // Each read writes into the same Address instance, so a reference taken earlier also
            // changes on the next read. Without location info, every text field becomes empty and
            // both coordinates become 0.0.
            field.postcode = locationInfo?.postcode ?: ""
            field.city = locationInfo?.city ?: locationInfo?.town ?: ""
            field.street = locationInfo?.street
                    ?: ""
            field.latitude = locationInfo?.latitude ?: 0.0
            field.longitude = locationInfo?.longitude ?: 0.0
            return field
        }

    @field:Element(name = "ft", required = false)
    @field:Path("oo")
    var _hasFoodTracker: Int = 0

    /**
     * Flags use 1 for true; any other stored number reads as false, including the default 0 when
     * the element is missing.
     */
    val hasFoodTracker: Boolean
        get() = _hasFoodTracker == 1

    @field:Element(name = "rte", required = false)
    var _allowsTipping: Int = 0

    @field:Element(name = "op", required = false)
    var _onlineStatus: Int = 0

    @Deprecated("No longer used")
    @field:Element(name = "ply", required = false)
    var _polygonStatus: Int = 0

    @field:Element(name = "dm", required = false)
    var deliveryMethod: DeliveryMethod? = null

    val allowsTipping: Boolean
        get() = _allowsTipping == 1

    /**
     * Both 1 and 2 count as online; 0 and every other value do not.
     */
    fun isOnline(): Boolean =
            _onlineStatus == 1 || _onlineStatus == 2

    val orderMode: OrderMode
        get() {
            // When no delivery method was parsed, the order method defaults to 2 before OrderMode
            // maps it.
            val orderMethod = deliveryMethod?.orderMethod ?: 2
            return OrderMode.Companion.getValue(orderMethod)
        }

    val deliveryOpeningStatus: OpeningStatus
        get() {
            val deliveryOpeningStatusValue = deliveryMethod?.delivery
            // Delivery is open only when its info exists and openClosed equals 1, so missing info
            // reads as closed. Pickup below follows the same rule.
            return if (deliveryOpeningStatusValue != null && deliveryOpeningStatusValue.openClosed == 1) {
                OpeningStatus.OPEN
            } else {
                OpeningStatus.CLOSED
            }
        }

    val pickupOpeningStatus: OpeningStatus
        get() {
            val pickupOpeningStatusValue = deliveryMethod?.pickup
            return if (pickupOpeningStatusValue != null && pickupOpeningStatusValue.openClosed == 1) {
                OpeningStatus.OPEN
            } else {
                OpeningStatus.CLOSED
            }
        }

    @Deprecated("No longer used")
    val polygonStatus: PolygonStatus
        get() = PolygonStatus.getValue(_polygonStatus)

    @field:ElementList(entry = "me", name = "pm", required = false)
    var _paymentMethods: List<RestaurantPayment> = ArrayList()

    // Payment methods the factory can't create are left out
    var paymentMethods: LinkedHashMap<Int, PaymentMethodAbstract> = LinkedHashMap()
        get() {
            // Each read makes a new factory and puts fresh objects into the same backing map,
            // keyed by payment id. Repeated reads therefore replace entries rather than add
            // duplicates, and the map keeps the order in which each id was first added.
            val paymentFactory = PaymentMethodFactory()
            _paymentMethods.forEach {
                val paymentMethod = paymentFactory.create(it.id, it.transactionFixed, it.transactionPercentage)
                if (paymentMethod != null) {
                    field[it.id] = paymentMethod
                }
            }
            return field
        }

    /**
     * Parses hour, minute and second strings. With no date in the pattern, the parsed instant
     * falls on the first day of the epoch in the default time zone.
     */
    private val sdf = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)

    /**
     * Parses year-month-day strings to midnight of that day in the default time zone; those
     * milliseconds become the exception map keys.
     */
    private val sdfExceptionTime = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    @field:Element(name = "dt", required = false)
    var _deliveryTimes: DeliveryTimeLegacy? = null

    @Throws(ParseException::class)
    fun getDeliveryTimes(): Map<Int, MutableList<TimeWindow>> =
            parseTimeWindows(_deliveryTimes?.timeWindows)

    @field:Element(name = "de", required = false)
    var _deliveryExceptionTimes: DeliveryTimeLegacy? = null

    @Throws(ParseException::class)
    fun getDeliveryExceptionTimes(): Map<Long, List<TimeWindow>> {
        return parseExceptionTimeWindows(_deliveryExceptionTimes?.timeWindows)
    }

    @field:Element(name = "pt", required = false)
    var _pickupTimes: DeliveryTimeLegacy? = null

    @Throws(ParseException::class)
    fun getPickupTimes(): Map<Int, MutableList<TimeWindow>> = parseTimeWindows(_pickupTimes?.timeWindows)

    @field:Element(name = "pe", required = false)
    var _pickupExceptionTimes: DeliveryTimeLegacy? = null

    @Throws(ParseException::class)
    fun getPickupExceptionTimes(): Map<Long, List<TimeWindow>> {
        return parseExceptionTimeWindows(_pickupExceptionTimes?.timeWindows)
    }

    @field:ElementList(entry = "da", name = "dd", required = false)
    var _deliveryAreas: List<DeliveryAreasLegacy>? = null

    fun getDeliveryAreas(): List<DeliveryArea> {
        val deliveryAreas = mutableListOf<DeliveryArea>()
        _deliveryAreas?.forEach { areasLegacy: DeliveryAreasLegacy ->
            // An entry without postcode and polygon areas ends the conversion
            if (areasLegacy.areaTypesLegacy?.postcodeAreas?.size == 0
                    && areasLegacy.areaTypesLegacy?.polygonAreas?.size == 0) {
                // Because forEach is inline, this return leaves getDeliveryAreas itself, not just
                // the lambda. Areas gathered from earlier entries are returned and later entries
                // are skipped.
                return deliveryAreas
            }

            // One legacy entry can yield two DeliveryArea objects that share its ranges, minimum
            // amount and custom polygons. For example, three postcodes and two polygons give a
            // DeliveryArea of three postcode Areas followed by one of two polygon Areas.
            areasLegacy.areaTypesLegacy?.postcodeAreas?.let { postcodeAreasLegacy: List<String> ->
                if (postcodeAreasLegacy.isNotEmpty()) {
                    val areas = mutableListOf<Area>()
                    postcodeAreasLegacy.forEach {
                        val area = Area()
                        area.postcode = it
                        areas.add(area)
                    }
                    deliveryAreas.add(DeliveryArea(areas,
                            areasLegacy.ranges, areasLegacy.minAmount, areasLegacy.customPolygons))
                }
            }

            areasLegacy.areaTypesLegacy?.polygonAreas?.let { polygonAreasLegacy: List<PolygonAreasLegacy> ->
                if (polygonAreasLegacy.isNotEmpty()) {
                    val areas = mutableListOf<Area>()
                    polygonAreasLegacy.forEach {
                        val area = Area()
                        // A polygon area keeps the polygon id in its postcode field, next to the
                        // polygon string.
                        area.postcode = it.id
                        area.polygonString = it.polygonString
                        areas.add(area)
                    }
                    deliveryAreas.add(DeliveryArea(areas,
                            areasLegacy.ranges, areasLegacy.minAmount, areasLegacy.customPolygons))
                }
            }
        }
        return deliveryAreas
    }

    @Throws(ParseException::class)
    private fun parseTimeWindows(
            deliveryTimeLegacy: List<TimeWindowLegacy>?
    ): LinkedHashMap<Int, MutableList<TimeWindow>> {
        val deliveryTimes = LinkedHashMap<Int, MutableList<TimeWindow>>()
        // Days without an operating date are skipped, and so are windows lacking a start or an
        // end. A non-numeric operating date makes toInt throw NumberFormatException. Several
        // entries for the same day add to one list, and the map keeps the order in which days
        // first appear.
        deliveryTimeLegacy?.forEach { day: TimeWindowLegacy ->
            day.operatingDate?.let { operatingDate: String ->
                day.windows?.filter { timeWindow: TimeWindowLegacy.TimeHolder -> timeWindow.startTime != null && timeWindow.endTime != null }?.forEach { deliveryWindow: TimeWindowLegacy.TimeHolder ->
                    val windowDay = HeadacheUtil.getCalendarByWS(operatingDate.toInt())
                    if (deliveryTimes[windowDay] == null) {
                        deliveryTimes[windowDay] = mutableListOf()
                    }
                    deliveryTimes[windowDay]?.add(parseTimeHolder(deliveryWindow))
                }
            }
        }
        return deliveryTimes
    }

    @Throws(ParseException::class)
    private fun parseExceptionTimeWindows(
            deliveryTimeLegacy: List<TimeWindowLegacy>?
    ): LinkedHashMap<Long, MutableList<TimeWindow>> {
        val deliveryTimes = LinkedHashMap<Long, MutableList<TimeWindow>>()
        deliveryTimeLegacy?.forEach { day: TimeWindowLegacy ->
            day.operatingDate?.let { operatingDate: String ->
                val exceptionCalendarDate = sdfExceptionTime.parse(operatingDate).time
                day.windows?.filter { timeWindow: TimeWindowLegacy.TimeHolder -> timeWindow.startTime != null && timeWindow.endTime != null }?.forEach { deliveryWindow: TimeWindowLegacy.TimeHolder ->
                    if (deliveryTimes[exceptionCalendarDate] == null) {
                        deliveryTimes[exceptionCalendarDate] = mutableListOf()
                    }
                    deliveryTimes[exceptionCalendarDate]?.add(parseTimeHolder(deliveryWindow))
                }
            }
        }
        return deliveryTimes
    }

    @Throws(ParseException::class)
    private fun parseTimeHolder(th: TimeWindowLegacy.TimeHolder): TimeWindow {
        // Start and end are parsed separately and never compared, so a window from 22:00:00 to
        // 01:00:00 keeps an end earlier than its start.
        val sTime = Calendar.getInstance()
        sTime.timeInMillis = sdf.parse(th.startTime).time
        val eTime = Calendar.getInstance()
        eTime.timeInMillis = sdf.parse(th.endTime).time
        return TimeWindow(sTime, eTime)
    }

}

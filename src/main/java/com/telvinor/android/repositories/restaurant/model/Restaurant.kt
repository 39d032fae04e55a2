/*
 * Models one restaurant as a serializable value and works out its ordering rules from a
 * server-supplied time. Opening status and the bookable order slots come from the Availability
 * schedule, the order mode and fixed preparation and margin minutes. The status queries also store
 * the delivery and pickup statuses in private fields, so later reads of pickupOpeningStatus and
 * deliveryOpeningStatus reflect the last query. Delivery-area lookups may cache their last match.
 * Distance and address text are derived from the Address fields.
 */
package com.telvinor.android.repositories.restaurant.model

import com.telvinor.android.repositories.addresses.model.Address
import com.telvinor.android.repositories.deliveryarea.DeliveryArea
import com.telvinor.android.repositories.deliveryarea.DeliveryAreaResult
import com.telvinor.android.repositories.enums.OpeningStatus
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.enums.PolygonStatus
import com.telvinor.android.repositories.location.model.RestaurantListLocation
import com.telvinor.android.repositories.payment.PaymentMethodAbstract
import com.telvinor.android.repositories.restaurant.RestaurantModel
import com.telvinor.android.repositories.time.Availability
import com.telvinor.android.repositories.time.TimeUtils
import com.telvinor.android.repositories.time.TimeWindow
import com.telvinor.android.repositories.tipping.model.TipDistributionPolicy

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

data class Restaurant(val id: String,
                      val orderMode: OrderMode,
                      val name: String,
                      val franchise: String?,
                      val restaurantInfo: String,
                      val rating: Int,
                      val ratingCount: Int,
                      val address: Address,
                      val logoImageUrl: String,
                      val headerImageUrl: String,
                      val deliveryAreas: List<DeliveryArea>,
                      val availability: Availability,
                      val paymentMethods: LinkedHashMap<Int, PaymentMethodAbstract>,
                      val allowsTipping: Boolean,
                      val polygonStatus: PolygonStatus,
                      val distance: Double,
                      val hasFoodTracker: Boolean,
                      val isOnline: Boolean,
                      val tipDistributionPolicy: TipDistributionPolicy) : Serializable, RestaurantModel {

    /**
     * Last delivery area found by getDeliveryArea with caching on; it is reused only while the
     * location's deliveryAreaId matches its id.
     */
    private var currentDeliveryArea: DeliveryAreaResult? = null

    /**
     * Stays null until updateOpeningStatus or getOpeningStatusByServerTime sets it; an offline
     * restaurant never sets it.
     */
    private var _deliveryOpeningStatus: OpeningStatus? = null

    private var _pickupOpeningStatus: OpeningStatus? = null

    var cuisines: List<Int> = emptyList()

    override val pickupOpeningStatus: OpeningStatus?
        get() = _pickupOpeningStatus

    override val deliveryOpeningStatus: OpeningStatus?
        get() = _deliveryOpeningStatus

    /**
     * Computed once at construction from a rating on a doubled scale, e.g. 7 becomes 3.5 stars.
     */
    val ratingStars: Float = rating / 2f

    fun updateOpeningStatus(deliveryOpeningStatus: OpeningStatus, pickupOpeningStatus: OpeningStatus) {
        _deliveryOpeningStatus = deliveryOpeningStatus
        _pickupOpeningStatus = pickupOpeningStatus
    }

    /**
     * Each availability window becomes a ("HH:mm", "HH:mm") start/end pair in the order getTimes
     * returns them, e.g. ("09:00", "22:00").
     */
    fun getOpeningTimes(serverTime: Calendar, orderMode: OrderMode): List<Pair<String, String>> {
        val openingTimes = mutableListOf<Pair<String, String>>()
        val dateFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        availability
                .getTimes(serverTime, orderMode)
                .forEach { time ->
                    val startTime = dateFormat.format(time.startTime.time)
                    val endTime = dateFormat.format(time.endTime.time)
                    openingTimes.add(Pair(startTime, endTime))
                }

        return openingTimes
    }

    /**
     * Returns bookable slot labels mapped to epoch millis, ordered by time. Slots start after a
     * preparation buffer and are spaced by the margin minutes of the order mode.
     */
    fun getPossibleOrderTimes(serverTime: Calendar,
                              orderMode: OrderMode): Map<String, Long> {
        val closedTimes = mutableListOf<TimeWindow>()
        // Only windows whose end, moved to today and pushed a day forward when isMidnight reports
        // it, is still after serverTime are kept.
        availability.getTimes(serverTime, orderMode).forEach { timeWindow ->
            val endTimeWindow = TimeUtils.timeToToday(timeWindow.endTime, serverTime)
            if (TimeUtils.isMidnight(endTimeWindow, serverTime)) {
                endTimeWindow.add(Calendar.DAY_OF_MONTH, 1)
            }
            if (serverTime < endTimeWindow) {
                closedTimes.add(timeWindow)
            }
        }
        val orderingBuffer = getPreparationTime(orderMode)

        // Works on a clone so the caller's serverTime is not changed.
        val currentTime = serverTime.clone() as Calendar
        currentTime.set(Calendar.SECOND, 0)
        currentTime.set(Calendar.MILLISECOND, 0)
        if (TimeUtils.isMidnight(currentTime, serverTime)) {
            currentTime.add(Calendar.DAY_OF_MONTH, 1)
        }
        // round up to the next five minutes
        currentTime.set(Calendar.MINUTE, (currentTime.get(Calendar.MINUTE) + 4) / 5 * 5)
        // This call recomputes and overwrites both stored opening statuses.
        if (isPreorder(serverTime, orderMode)) {
            currentTime.add(Calendar.MINUTE, orderingBuffer)
        }

        val sdf = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        val resultMap = mutableMapOf<String, Long>()
        closedTimes.forEach { timeWindow ->
            val startTimeWindow = TimeUtils.timeToToday(timeWindow.startTime, serverTime)
            if (TimeUtils.isMidnight(startTimeWindow, serverTime)) {
                startTimeWindow.add(Calendar.DAY_OF_MONTH, 1)
            }
            val endTimeWindow = TimeUtils.timeToToday(timeWindow.endTime, serverTime)
            if (TimeUtils.isMidnight(endTimeWindow, serverTime)) {
                endTimeWindow.add(Calendar.DAY_OF_MONTH, 1)
            }

            var startingFromTime: Calendar? = null
            // For a window already in progress the buffer is added to currentTime itself, so later
            // windows and the >= check below compare against the shifted time.
            if (startTimeWindow < currentTime && endTimeWindow > currentTime) {
                currentTime.add(Calendar.MINUTE, orderingBuffer)
                startingFromTime = currentTime.clone() as Calendar
            } else if (startTimeWindow >= currentTime && endTimeWindow > currentTime) {
                startingFromTime = startTimeWindow.clone() as Calendar
                startingFromTime.add(Calendar.MINUTE, orderingBuffer)
            }

            if (startingFromTime != null) {
                // Delivery example: window 18:00-22:00 before opening gives 18:45, 19:00 and on in
                // 15-minute steps to 21:45. Equal labels from different windows overwrite each
                // other.
                while (startingFromTime < endTimeWindow) {
                    if (startingFromTime >= currentTime) {
                        resultMap[sdf.format(startingFromTime.time)] = startingFromTime.timeInMillis
                    }
                    startingFromTime.add(Calendar.MINUTE, getPreparationMarginTime(orderMode))
                }
            }
        }

        // toMap keeps insertion order, so the returned map iterates by ascending time.
        return resultMap.toList().sortedBy { it.second }.toMap()
    }

    fun getOpeningStatusByServerTime(serverTime: Calendar, orderMode: OrderMode): OpeningStatus {
        // Offline short-circuits without touching the stored statuses.
        if (!isOnline) return OpeningStatus.CLOSED
        _deliveryOpeningStatus = availability.getOpeningStatus(serverTime, OrderMode.DELIVERY)
        _pickupOpeningStatus = availability.getOpeningStatus(serverTime, OrderMode.PICKUP)

        return getOpeningStatus(orderMode)
    }

    /**
     * Null when Availability reports no opening time; otherwise it is formatted as "HH:mm".
     */
    fun getPreorderOpeningTime(serverTime: Calendar, orderMode: OrderMode): String? {
        return availability.getOpeningTime(serverTime, orderMode)?.let {
            SimpleDateFormat("HH:mm", Locale.ENGLISH).format(it.time)
        }
    }

    /**
     * isClosed, isPreorder and isOpen each recompute the status and so also refresh both stored
     * fields.
     */
    fun isClosed(serverTime: Calendar, orderMode: OrderMode): Boolean {
        return getOpeningStatusByServerTime(serverTime, orderMode) == OpeningStatus.CLOSED
    }

    fun isPreorder(serverTime: Calendar, orderMode: OrderMode): Boolean {
        return getOpeningStatusByServerTime(serverTime, orderMode) == OpeningStatus.PREORDER
    }

    fun isOpen(serverTime: Calendar, orderMode: OrderMode): Boolean {
        return getOpeningStatusByServerTime(serverTime, orderMode) == OpeningStatus.OPEN
    }

    /**
     * Minutes added before the first slot; any mode other than DELIVERY or PICKUP uses the
     * delivery value.
     */
    private fun getPreparationTime(orderMode: OrderMode) = when (orderMode) {
        OrderMode.DELIVERY -> PREPARATION_TIME_DELIVERY
        OrderMode.PICKUP -> PREPARATION_TIME_PICKUP
        else -> PREPARATION_TIME_DELIVERY
    }

    /**
     * Minutes between consecutive slots, with the same fallback to delivery.
     */
    private fun getPreparationMarginTime(orderMode: OrderMode) = when (orderMode) {
        OrderMode.DELIVERY -> ORDER_MARGIN_TIME_DELIVERY
        OrderMode.PICKUP -> ORDER_MARGIN_TIME_PICKUP
        else -> ORDER_MARGIN_TIME_DELIVERY
    }

    /**
     *  Finds the delivery area containing the location, optionally caching the result
     */
    @JvmOverloads
    fun getDeliveryArea(restaurantListLocation: RestaurantListLocation, useCache: Boolean = true): DeliveryAreaResult? {
        // A cache hit needs both a cached result and a matching area id; otherwise the areas are
        // scanned.
        if (useCache) {
            val currentDeliveryArea = this.currentDeliveryArea
            if (currentDeliveryArea != null && restaurantListLocation.deliveryAreaId == currentDeliveryArea.id) {
                return currentDeliveryArea
            }
        }

        // The first area in list order whose isInArea gives a non-null result wins. When nothing
        // matches, null is returned and the previous cache is left as it is.
        deliveryAreas.forEach { deliveryArea ->
            deliveryArea.isInArea(restaurantListLocation)?.let {
                if (useCache) {
                    this.currentDeliveryArea = it
                }
                return it
            }
        }

        return null
    }

    fun isInDeliveryArea(deliveryAreaId: String): Boolean {
        // The first non-null answer is returned, even false, so later areas are not consulted.
        deliveryAreas.forEach { deliveryArea ->
            deliveryArea.isInArea(deliveryAreaId)?.let {
                return it
            }
        }
        return false
    }

    fun hasPaymentMethod(id: Int): Boolean {
        return paymentMethods.containsKey(id)
    }

    /**
     * Great-circle distance in km using the haversine formula. One degree of latitude apart gives
     * about 6371 × π/180 ≈ 111.2 km.
     */
    fun getDistance(userLat: Double, userLng: Double): Double {
        val lat2 = address.latitude?.toDouble()
        val lon2 = address.longitude?.toDouble()

        // A restaurant without coordinates reports a distance of 0.0.
        if (lat2 == null || lon2 == null) {
            return 0.0
        }

        val R = 6371 // Radius of the earth in km

        val latDistance = Math.toRadians(lat2 - userLat)
        val lonDistance = Math.toRadians(lon2 - userLng)
        val a = (sin(latDistance / 2) * sin(latDistance / 2)
                + (cos(Math.toRadians(userLat)) * cos(Math.toRadians(lat2))
                * sin(lonDistance / 2) * sin(lonDistance / 2)))
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return R * c // convert to km
    }

    fun isOrderModeSupported(orderMode: OrderMode): Boolean {
        // A restaurant offering both modes accepts either; otherwise the mode must match exactly.
        return this.orderMode == OrderMode.DELIVERY_AND_PICKUP || this.orderMode == orderMode
    }

    /**
     * Example: street "Main", house number "5", postcode "1000", city "X" gives "Main 5, 1000 X",
     * or "Main 5" without postcode and city.
     */
    fun getFormattedAddress(includePostcodeAndCity: Boolean): String {
        var formatted = ""
        if (address.street?.isNotEmpty() == true) {
            formatted += address.street
        }
        // The space is added only for a non-empty house number. With an empty street the result
        // starts with that space, e.g. " 5".
        address.houseNumber?.let { houseNumber ->
            if (houseNumber.isNotEmpty()) {
                formatted += " "
            }
            formatted += houseNumber
        }
        // Postcode and city are added only when street or house number produced text. The city
        // appears only when a postcode is present.
        if (includePostcodeAndCity && formatted.isNotEmpty()) {
            if (address.postcode?.isNotEmpty() == true) {
                formatted += ", " + address.postcode
                if (formatted.isNotEmpty()) {
                    address.city?.let {
                        formatted+= " $it"
                    }
                }
            }
        }

        return formatted
    }

    companion object {
        private const val serialVersionUID: Long = -1L

        /**
         * Values in minutes: the preparation buffer before the first slot for each mode.
         */
        private const val PREPARATION_TIME_DELIVERY = 45
        private const val PREPARATION_TIME_PICKUP = 15
        /**
         * Values in minutes: the spacing between offered slots for each mode.
         */
        private const val ORDER_MARGIN_TIME_DELIVERY = 15
        private const val ORDER_MARGIN_TIME_PICKUP = 5
    }

}

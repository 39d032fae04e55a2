/*
 * Holds one restaurant entry parsed by Simple XML from an "rt" element, mapping short element
 * names onto fields. Computed properties turn the raw integer codes and nested objects into enums,
 * booleans, lists and maps, and they re-read the parsed data on every access rather than returning
 * stored defaults. Some getters write into their backing field before returning it, so repeated
 * reads return the same, freshly overwritten map or Address object.
 */
package com.telvinor.android.repositories.restaurant.model.fallback.restaurantlist

import com.telvinor.android.repositories.addresses.model.Address
import com.telvinor.android.repositories.deliveryarea.fallback.LocationInfo
import com.telvinor.android.repositories.enums.OpeningStatus
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.enums.PolygonStatus
import com.telvinor.android.repositories.enums.SortingValue
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import java.math.BigDecimal
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * strict = false lets the parser skip undeclared elements, and every field is required = false, so
 * an absent element keeps the default shown.
 */
@Root(name = "rt", strict = false)
class RestaurantListItemLegacy {
    @field:Element(name = "id", required = false)
    var id: String = ""
    @field:Element(name = "nm", required = false)
    var name: String = ""
    @field:Element(name = "bn", required = false)
    var franchise: String = ""
    /**
     * Integer flag fields like this one read as true in their getter only when the value is
     * exactly 1; 0 or any other number, e.g. 2, yields false.
     */
    @field:Element(name = "ft", required = false)
    var _hasFoodTracker: Int = 0
    @field:Element(name = "dc", required = false)
    var deliveryCost: DeliveryAreaLegacy? = null
    @field:Element(name = "rv", required = false)
    var rating: Int = 0
    @field:Element(name = "bd", required = false)
    var ratingCount: Int = 0
    @field:Element(name = "ds", required = false)
    var distance: Double = 0.toDouble()
    @field:Element(name = "dm", required = false)
    var deliveryMethod: DeliveryMethod? = null
    /**
     * Unlike the other lists it has no initializer, so if "cs" is absent it stays uninitialized
     * and reading it throws UninitializedPropertyAccessException.
     */
    @field:ElementList(entry = "ct", name = "cs", required = false)
    lateinit var cuisines: List<Int>
    @field:Element(name = "scf", required = false)
    private var _hasStampCards: Int = 0
    @field:Element(name = "est", required = false)
    var estimatedDeliveryTime: Int = 0
    @field:Element(name = "ad", required = false)
    var locationInfo: LocationInfo? = null
    /**
     * Read by isOnline, where both 1 and 2 count as online.
     */
    @field:Element(name = "op", required = false)
    var _onlineStatus: Int = 0
    @field:Element(name = "hd", required = false)
    private var _hasDiscounts: Int = 0
    @field:Element(name = "tip", required = false)
    private var _isTip: Int = 0
    @field:Element(name = "new", required = false)
    private var _isNew: Int = 0
    @field:Element(name = "pro", required = false)
    private var _isPromoted: Int = 0
    @field:ElementList(entry = "me", name = "pm", required = false)
    var _paymentMethods: List<RestaurantPayment> = ArrayList()
    @field:ElementList(entry = "si", name = "sc", required = false)
    var subCuisines: List<Int> = ArrayList()
    @field:Element(name = "ply", required = false)
    var _polygonStatus: Int = 0

    /**
     * Uses the parsed order method, or code 2 when no "dm" element was parsed; the backing default
     * is never returned.
     */
    var orderMode: OrderMode = OrderMode.DELIVERY_AND_PICKUP
        get() = OrderMode.getValue(if (deliveryMethod != null) deliveryMethod!!.orderMethod else 2)

    /**
     * Closed unless delivery data exists; openClosed 1 gives OPEN, 2 gives PREORDER, and anything
     * else, e.g. 0, gives CLOSED. pickupOpeningStatus applies the same mapping to pickup.
     */
    var deliveryOpeningStatus: OpeningStatus = OpeningStatus.CLOSED
        get() =
                when {
                    deliveryMethod == null || deliveryMethod!!.delivery == null -> OpeningStatus.CLOSED
                    deliveryMethod!!.delivery!!.openClosed == 1 -> OpeningStatus.OPEN
                    deliveryMethod!!.delivery!!.openClosed == 2 -> OpeningStatus.PREORDER
                    else -> OpeningStatus.CLOSED
                }

    var pickupOpeningStatus: OpeningStatus = OpeningStatus.CLOSED
        get() =
                when {
                    deliveryMethod == null || deliveryMethod!!.pickup == null -> OpeningStatus.CLOSED
                    deliveryMethod!!.pickup!!.openClosed == 1 -> OpeningStatus.OPEN
                    deliveryMethod!!.pickup!!.openClosed == 2 -> OpeningStatus.PREORDER
                    else -> OpeningStatus.CLOSED
                }

    /**
     * Empty string when the delivery method, its delivery part or orderAhead is null.
     */
    var deliveryOpeningTime: String = ""
        get() = deliveryMethod?.delivery?.orderAhead ?: ""

    var pickupOpeningTime: String = ""
        get() = deliveryMethod?.pickup?.orderAhead ?: ""

    fun isOnline(): Boolean {
        return _onlineStatus == 1 || _onlineStatus == 2
    }

    var hasStampCards: Boolean = false
        get() = _hasStampCards == 1

    var hasDiscounts: Boolean = false
        get() = _hasDiscounts == 1

    var isTip: Boolean = false
        get() = _isTip == 1

    var isNew: Boolean = false
        get() = _isNew == 1

    var isPromoted: Boolean = false
        get() = _isPromoted == 1

    // Returns a copy of the stored list with the ids of the parsed payment methods appended.
    var paymentMethods: MutableList<Int> = ArrayList()
        get() {
            val list = ArrayList<Int>(field)
            for (payment in _paymentMethods) {
                list.add(payment.id)
            }
            return list
        }

    var hasFoodTracker: Boolean = false
        get() = _hasFoodTracker == 1

    @field:Element(name = "lo", required = false)
    var imageUrl: String = ""

    var polygonStatus: PolygonStatus = PolygonStatus.NO_POLYGON
        get() = PolygonStatus.getValue(_polygonStatus)

    @field:Element(name = "sr", required = false)
    var _sortingValues: SortingValues? = null

    /**
     * Each read writes all ten sorting keys into the stored map, using 0.0 when "sr" was absent,
     * and returns that same map. A map passed to the setter keeps its other entries but has these
     * ten overwritten. On a fresh map, the LinkedHashMap keeps the insertion order shown.
     */
    var sortingValues: LinkedHashMap<SortingValue, Double> = LinkedHashMap()
        get() {
            field[SortingValue.BEST_MATCH_DELIVERY] = _sortingValues?.bestMatch ?: 0.0
            field[SortingValue.NEWEST] = _sortingValues?.newest ?: 0.0
            field[SortingValue.REVIEW] = _sortingValues?.averageRating ?: 0.0
            field[SortingValue.DISTANCE] = _sortingValues?.distance ?: 0.0
            field[SortingValue.POPULARITY] = _sortingValues?.popularity ?: 0.0
            field[SortingValue.AVERAGE_PRICE] = _sortingValues?.averageProductPrice ?: 0.0
            field[SortingValue.DELIVERY_COST] = _sortingValues?.deliveryCosts ?: 0.0
            field[SortingValue.MINIMAL_ORDER] = _sortingValues?.minimalCosts ?: 0.0
            field[SortingValue.ESTIMATED_DELIVERY_TIME] = _sortingValues?.averageDeliveryTime ?: 0.0
            field[SortingValue.BEST_MATCH_PICKUP] = _sortingValues?.bestMatchPickup ?: 0.0

            return field
        }
        set(sortingValues) {
            field = sortingValues
        }

    /**
     * Each read copies the parsed location into the stored Address and returns that one instance,
     * so every caller shares it and sees the latest values. City falls back to town, then to an
     * empty string, and coordinates default to 0.0.
     */
    var address: Address = Address()
        get() {
            val a = field
            a.postcode = locationInfo?.postcode ?: ""
            a.city = locationInfo?.city ?: locationInfo?.town ?: ""
            a.street = locationInfo?.street ?: ""
            a.latitude = if (locationInfo != null) locationInfo!!.latitude else 0.0
            a.longitude = if (locationInfo != null) locationInfo!!.longitude else 0.0
            return a
        }

    val minimumOrderCosts: BigDecimal
        get() = deliveryCost?.minAmount ?: BigDecimal.ZERO

    /**
     * Cost of the first delivery range only; zero when there is no "dc" element, no ranges list,
     * or an empty one.
     */
    val minimumDeliveryCosts: BigDecimal
        get() = deliveryCost?.ranges?.firstOrNull()?.cost ?: BigDecimal.ZERO
}

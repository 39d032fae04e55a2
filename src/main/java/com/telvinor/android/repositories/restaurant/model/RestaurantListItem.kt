/*
 * Holds one restaurant's data as shown in a list and supplies the two opening statuses that
 * RestaurantModel requires. Most fields have defaults, so callers can build items from partial
 * data. A few values are derived from private fields: stars from rating, and the promotion flag
 * from two booleans. The item is immutable, so promotion visibility changes by swapping in a copy
 * from withPromotedVisible.
 */
package com.telvinor.android.repositories.restaurant.model

import com.telvinor.android.repositories.addresses.model.Address
import com.telvinor.android.repositories.config.country.Cuisine
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.enums.OpeningStatus
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.enums.PolygonStatus
import com.telvinor.android.repositories.enums.SortingValue
import com.telvinor.android.repositories.restaurant.RestaurantModel
import com.telvinor.android.repositories.time.Availability
import java.math.BigDecimal

/**
 * Data class equality and hashing include the private constructor fields too, so items that differ
 * only in isPromotedVisible are not equal.
 */
data class RestaurantListItem(
    val id: String,
    val name: String,
    val orderMode: OrderMode,
    val franchise: String? = null,
    val logoImageUrl: String,
    val address: Address = Address(),
    val polygonStatus: PolygonStatus = PolygonStatus.NO_POLYGON,
    val isFavorite: Boolean = false,
    val cuisines: List<Int> = emptyList(),
    val hasDiscounts: Boolean = false,
    val hasStampCards: Boolean = false,
    val estimatedDeliveryTime: Int = 0,
    private val rating: Int = 0,
    val ratingCount: Int = 0,
    val hasFoodTracker: Boolean = false,
    val distance: Double = 0.0,
    val isOnline: Boolean = false,
    override val deliveryOpeningStatus: OpeningStatus,
    override val pickupOpeningStatus: OpeningStatus,
    val availability: Availability = Availability(),
    val availabilityTomorrow: Availability = Availability(),

    val cacheKey: String? = null,
    val isTip: Boolean = false,
    val isNew: Boolean = false,
    private val isPromoted: Boolean = false,
    private val isPromotedVisible: Boolean = false,
    val paymentMethods: List<Int> = emptyList(),

    val deliveryOpeningTime: String = "",
    val pickupOpeningTime: String = "",
    val cuisinesList: List<Cuisine> = emptyList(),

    // Sorting params
    val sortingValues: LinkedHashMap<SortingValue, Double> = linkedMapOf(),

    val minimumOrderCosts: BigDecimal = BigDecimal(0.0),
    val minimumDeliveryCosts: BigDecimal = BigDecimal(0.0)

) : RestaurantModel {

    /**
     * Uses float division so half steps survive; for example, a rating of 9 gives 4.5 stars.
     */
    val ratingStars = rating / 2f

    /**
     * Returns null for any order mode other than DELIVERY and PICKUP, while those two return an
     * empty string when no time was supplied.
     */
    fun getOpeningTime(orderMode: OrderMode) = when (orderMode) {
        OrderMode.DELIVERY -> deliveryOpeningTime
        OrderMode.PICKUP -> pickupOpeningTime
        else -> null
    }

    // Joins cuisine names (falling back to English), limited to countLimit entries
    fun getSubCuisinesText(currentLanguage: Language, countLimit: Int): String {
        // Names are collected in cuisinesList order.
        val cuisnieList: MutableList<String> = mutableListOf()
        cuisinesList.let { cuisinesList ->
            cuisinesList.forEach { cuisine ->
                if (cuisine.name.get(currentLanguage) != null) {
                    cuisine.name.get(currentLanguage)?.let { nonnullValue -> cuisnieList.add(nonnullValue) }
                } else {
                    // A cuisine with neither a current-language nor an English name is skipped, so
                    // the result can have fewer entries than cuisinesList.
                    cuisine.name.get(Language.EN)?.let { nonnullValue -> cuisnieList.add(nonnullValue) }
                }
            }
        }
        // The limit is applied after skipping, so names A, B, C with countLimit 2 give "A, B". A
        // countLimit of 0 gives an empty string, and a negative one makes take throw.
        return cuisnieList.take(countLimit).joinToString(separator = ", ")
    }

    // Promoted only counts while the promotion is also visible
    fun isPromoted() = isPromoted && isPromotedVisible

    fun withPromotedVisible(isPromotedVisible: Boolean): RestaurantListItem {
        // Every other field keeps its value, and this item stays unchanged.
        return this.copy(isPromotedVisible = isPromotedVisible)
    }
}

package com.telvinor.android.repositories.restaurant.model

import android.location.Location

import com.telvinor.android.repositories.config.country.Cuisine
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.enums.SortingValue
import com.telvinor.android.repositories.utils.fuzzySearch

import java.math.BigDecimal

/**
 * Collection of restaurants, uses a backing list internally to enable giving out immutable references when needed,
 * while ensuring on the library side that no changes occur in this list.
 *
 * Uses a functional approach to altering the internal backing list, returning new instances of RestaurantList
 * containing the altered data, ensuring no external data is changed.
 *
 * The manipulation functions are an extension to the basic building blocks that the Kotlin standard library
 * provides to perform the various data filtering and sorting, resulting in more easily readable code.
 */
data class RestaurantList(private val restaurants: List<RestaurantListItem> = emptyList()) :
    List<RestaurantListItem> by restaurants {

    // Size is taken once, when the list is created
    override val size: Int = restaurants.size

    /**
     * Filter the list of restaurants to only contain restaurants with an OrderMode specified by the user.
     *
     * @param orderMode - The OrderMode to filter on
     *
     * @return A list of restaurants that use the given OrderMode
     */
    fun filter(orderMode: OrderMode) = restaurants.filter {
        // Restaurants offering both modes always pass, and asking for DELIVERY_AND_PICKUP keeps
        // every restaurant, so only a single-mode request removes the other single-mode
        // restaurants.
        it.orderMode == orderMode || it.orderMode == OrderMode.DELIVERY_AND_PICKUP || orderMode == OrderMode.DELIVERY_AND_PICKUP
    }.toRestaurantList()

    /**
     * Filter the list of restaurants by the cuisine that they serve, removing restaurants that do not
     * serve that cuisine.
     *
     * @param cuisine - The cuisine to filter on
     *
     * @return A list of restaurants that serve the given cuisine type
     */
    fun filter(cuisine: Cuisine?): RestaurantList {
        // A null cuisine means no filtering, and this same instance is returned rather than a
        // copy.
        cuisine ?: return this
        return restaurants.filter {
            // The restaurant's cuisines are matched by id, not by Cuisine instance.
            it.cuisines.contains(cuisine.id)
        }.toRestaurantList()
    }

    /**
     * Filter the list of restaurants based on their minimum order cost
     *
     * @param minimum - The minimum minimum order amount
     * @param maximum - The maximum minimum order amount
     *
     * @return A list of restaurants that are in the given range
     */
    fun filterMinimumOrderAmount(minimum: BigDecimal, maximum: BigDecimal) = restaurants.filter {
        // The range includes both ends, so with minimum 10 and maximum 20 a restaurant whose
        // minimum order is exactly 20 is kept.
        it.minimumOrderCosts in minimum..maximum
    }.toRestaurantList()

    /**
     * Filter the list of restaurants based on their minimum delivery cost
     *
     * @param minimum - The minimum minimum delivery amount
     * @param maximum - The maximum minimum delivery amount
     *
     * @return A list of restaurants that are in the given range, or that have no minimum delivery cost
     */
    fun filterDeliveryCost(minimum: BigDecimal, maximum: BigDecimal) = restaurants.filter {
        (it.minimumDeliveryCosts.compareTo(BigDecimal.ZERO) == 0 || (it.minimumDeliveryCosts >= minimum && it.minimumDeliveryCosts < maximum))
    }.toRestaurantList()

    /**
     * Filter the list of restaurants to only include the ones with certain rating or better.
     *
     * @param minimumRatingStars - The minimum rating number of stars of the restaurant
     *
     * @return The list of restaurants with given rating or better
     */
    fun filterMinimumRating(minimumRatingStars: Int) =
        restaurants.filter {
            // The bound is inclusive, so asking for 4 stars keeps restaurants with exactly 4.
            it.ratingStars >= minimumRatingStars
        }.toRestaurantList()

    /**
     * Filter the list of restaurants to only include the ones that have discounts
     *
     * @param discountsOnly - If there the restaurant has to have Discounts to not be filtered
     *
     * @return The list of restaurants with Discounts, or all restaurants if the filter is deactivated.
     */
    fun filterDiscounts(discountsOnly: Boolean = true): RestaurantList =
        restaurants.filter {
            // Passing false keeps every restaurant, but the result is still a new list.
            !discountsOnly || it.hasDiscounts
        }.toRestaurantList()


    /**
     * Filter the list of restaurants to only include the ones that have stamp cards
     *
     * @param stampCardsOnly - If there the restaurant has to have Stamp Cards to not be filtered
     *
     * @return The list of restaurants with Stamp Cards, or all restaurants if the filter is deactivated.
     */
    fun filterStampCards(stampCardsOnly: Boolean = true): RestaurantList =
        restaurants.filter {
            // Passing false keeps every restaurant, but the result is still a new list.
            !stampCardsOnly || it.hasStampCards
        }.toRestaurantList()

    /**
     * Applies the specified predicate function to filter the list, returning a new
     * list with the result.
     *
     * @param predicate - The predicate specified through a lambda function
     *
     * @return A new filtered list
     */
    fun filter(predicate: (RestaurantListItem) -> Boolean) =
        restaurants.filter(predicate).toRestaurantList()

    /**
     * Search for the given query in the list of restaurants, filtering any that fail to find a match.
     * The check is done on a restaurants name for a string match.
     *
     * @param query - The query to search on
     *
     * @return A list of restaurants that have a string match with the query, based on its name
     */
    fun search(query: String) = fuzzySearch(query, RestaurantListItem::name).toRestaurantList()

    /**
     * Sort the list of Restaurants based on a specified orderMode and sorting value
     *
     * @param orderMode - The orderMode.
     * @param sortingValue - The desired way to sort the list
     *
     * @return The sorted [RestaurantList]
     */
    fun sort(orderMode: OrderMode, sortingValue: SortingValue): RestaurantList =
        RestaurantList(sortedWith(RestaurantComparator(orderMode, sortingValue)))

    /**
     * Sort the list of Restaurants based on different methods like popularity
     *
     * @param sortMethod - The desired way to sort the list
     *
     * @return The sorted [RestaurantList]
     */
    fun sortedBy(sortMethod: SortingValue = SortingValue.BEST_MATCH_DELIVERY): RestaurantList =
        when (sortMethod) {
            // These values are ordered high to low by DescendingSortComparator.
            SortingValue.DISCOUNTS, SortingValue.POPULARITY, SortingValue.NEWEST, SortingValue.REVIEW ->
                sortedWith(DescendingSortComparator(sortMethod)).toRestaurantList()
            // These values are ordered by SortMethodComparator, which receives the chosen value.
            SortingValue.DELIVERY_COST, SortingValue.MINIMAL_ORDER, SortingValue.ESTIMATED_DELIVERY_TIME, SortingValue.DISTANCE, SortingValue.BEST_MATCH_PICKUP, SortingValue.BEST_MATCH_DELIVERY, SortingValue.AVERAGE_PRICE ->
                sortedWith(SortMethodComparator(sortMethod)).toRestaurantList()
            // This when has no else branch, so a new SortingValue must be added to one of these
            // branches for this to compile.
            SortingValue.ALPHABETICAL ->
                sortedWith(AlphabeticalComparator()).toRestaurantList()
        }

    /**
     * Sort the list of items by the value given by the predicate. The predicate must be something
     * that implements [Comparable] so that this function can sort get the comparison results from it.
     *
     * @param selector - Any function that returns a comparable value
     *
     * @return The sorted [RestaurantList]
     */
    fun sortedBy(selector: (RestaurantListItem) -> Comparable<*>) =
        sortedWith(compareBy(selector)).toRestaurantList()

    /**
     * Sort the list of items by the value given by the predicate. Descends on high to low order.
     *
     * @param selector - Any function that returns a comparable value
     *
     * @return The sorted [RestaurantList]
     */
    fun sortedByDescending(selector: (RestaurantListItem) -> Comparable<*>) =
        sortedWith(compareByDescending(selector)).toRestaurantList()

    /**
     * Attaches to each restaurant the cuisines from the given list whose IDs the restaurant contains.
     */
    fun withCuisines(cuisineList: List<Cuisine>) = restaurants.map {
        // Keeps only the cuisineList entries whose id the restaurant already lists, in
        // cuisineList's order. Ids with no entry in cuisineList are not kept.
        it.copy(cuisinesList = cuisineList.filter { cuisine -> it.cuisines.contains(cuisine.id) })
    }.toRestaurantList()

    /**
     * Takes the user's location and updates the distance for each of the restaurants
     * @param distanceTo: The location of the user that is used to calculate the distance to all restaurants
     * @return A [RestaurantList] with the updated locations
     */
    fun withDistance(distanceTo: Location): RestaurantList = restaurants.map {
        // Location.distanceTo gives metres as a Float, so dividing by 1000.0 stores kilometres,
        // e.g. 2500 m becomes 2.5.
        it.copy(
            distance = distanceTo.distanceTo(Location("manual").apply {
                // The address coordinates are read from the restaurant item, not from the Location
                // being built.
                val lat = it.address.latitude
                val lon = it.address.longitude
                // Both coordinates are needed. If either is null, the point keeps Location's
                // default coordinates and a distance is still computed and stored.
                if (lat != null && lon != null) {
                    latitude = lat
                    longitude = lon
                }
            }) / 1000.0
        )
    }.toRestaurantList()

    /**
     * Removes the cacheKey on all restaurants.
     */
    fun withoutCacheKey(): RestaurantList =
        restaurants.map { it.copy(cacheKey = null) }.toRestaurantList()

    /**
     * Sorts the restaurants by their opening status for the given order mode.
     */
    fun sortedByOpenClosedStatus(orderMode: OrderMode) =
        sortedWith(OpenClosedStatusComparator(orderMode)).toRestaurantList()
}

fun List<RestaurantListItem>.toRestaurantList() = RestaurantList(this)

fun emptyRestaurantList() = RestaurantList()

/**
 * With no arguments this wraps an empty list.
 */
fun restaurantListOf(vararg restaurants: RestaurantListItem) =
    listOf(*restaurants).toRestaurantList()

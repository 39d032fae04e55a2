/*
 * Drives the restaurant list screen: loadRestaurants fetches restaurants for a location on a
 * coroutine, marks favourites and posts them into allRestaurants, from which chained
 * MediatorLiveData sources derive the filtered list, the cuisine-filtered list, the cards, hero
 * text, cuisine bar and filter button text. Two filter sets are kept: filterPageFilters is the
 * editable set on the filter page and activeFilters is what the main list uses, with
 * confirmFilters copying the first into the second. orderMode, selectedCuisine and
 * currentFilterSortingValue are plain fields read inside mediator callbacks, so changing them only
 * takes effect when a source such as filteredRestaurants is reposted. Banner messages and search
 * tracking are kept in separate fields and debounce jobs.
 */
package com.telvinor.android.core.restaurantlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.config.country.Cuisine
import com.telvinor.android.repositories.config.country.filterConfiguration
import com.telvinor.android.repositories.deliveryarea.fallback.RestaurantListAddress
import com.telvinor.android.repositories.deliveryarea.fallback.RestaurantListSubArea
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.enums.SortingValue
import com.telvinor.android.repositories.favorite.FavoriteRepository
import com.telvinor.android.repositories.favorite.model.NewFavorite
import com.telvinor.android.repositories.location.model.PostcodeNominatim
import com.telvinor.android.repositories.location.model.RestaurantListLocation
import com.telvinor.android.repositories.locationhistory.LocationHistoryRepository
import com.telvinor.android.repositories.restaurant.RestaurantListRepository
import com.telvinor.android.repositories.restaurant.datasources.RestaurantListParameters
import com.telvinor.android.repositories.restaurant.model.RestaurantList
import com.telvinor.android.repositories.restaurant.model.RestaurantListItem
import com.telvinor.android.repositories.restaurant.model.emptyRestaurantList
import com.telvinor.android.repositories.restaurant.model.toRestaurantList
import com.telvinor.android.repositories.service.EmergencyMessage
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.repositories.utils.applyForEach
import com.telvinor.android.repositories.utils.copy
import com.telvinor.android.repositories.utils.fuzzySearch
import com.telvinor.android.util.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * For each transformation that implements WithCounters, runs a fresh RestaurantList built from the
 * given list through all the other transformations, in list order, and passes the result to
 * updateCounters. A filter's counts therefore show what the other filters leave: with [Sorting,
 * Rating, Discount] and Rating having counters, Rating counts the list after Sorting and Discount.
 * "Other" is decided by identity (!==), not equality. onEach returns the same receiver list.
 */
fun List<RestaurantListTransformation<*>>.withUpdatedCounters(
    list: RestaurantList
) = onEach {
    if (it is WithCounters) {
        val newList = filter { transformation ->
            transformation !== it
        }.fold(RestaurantList(list)) { accList, transformation ->
            transformation.transform(accList)
        }
        it.updateCounters(newList)
    }
}

class RestaurantListViewModel @Inject constructor(
    configRepository: ConfigRepository,
    private val restaurantsRepository: RestaurantListRepository,
    private val historyRepository: LocationHistoryRepository,
    private val favoriteRepository: FavoriteRepository,
    val dispatchers: CoroutineContextProvider
) : BaseViewModel(configRepository, dispatchers) {

    // List of all restaurants from the repository.
    val allRestaurants: LiveData<RestaurantList> = MediatorLiveData()

    /**
     * orderMode is a plain field, so a mode change alone does not rerun this map; setOrderMode
     * posts the re-filtered list here directly.
     */
    val searchRestaurants: LiveData<RestaurantList> = Transformations.map(allRestaurants) {
        it.filter(orderMode)
    }

    // List of restaurants to display in the main list (which may be filtered potentially by cuisines)
    val restaurantList: LiveData<List<RestaurantListCard>> = MediatorLiveData()

    // Heading label of the restaurants page.
    val heroText: LiveData<HeroText> = MediatorLiveData()

    // The cuisines shown in the cuisine bar for the current restaurant list.
    val visibleCuisines: LiveData<List<CuisineListItem>> = MediatorLiveData()
    /**
     * Cuisines for the popup, either the full sorted list or fuzzy search results, rebuilt when
     * cuisineSearchQuery or filteredRestaurants changes.
     */
    val popupCuisines: LiveData<List<CuisineListItem>> = MediatorLiveData()
    /**
     * null means the popup search is closed and "" means it is open with no text (see
     * setCuisineSearchVisible); it is reset to null when cuisineFragmentVisible turns false.
     */
    val cuisineSearchQuery: LiveData<String?> = MediatorLiveData()
    val cuisineFragmentVisible: LiveData<Boolean> = MutableLiveData()

    // For online tracking
    val trackCuisineSearchedQuery: LiveData<String?> = MutableLiveData()
    /**
     * Filled by the debounce methods at the end of the class; only non-blank queries are ever
     * posted.
     */
    val trackRestaurantSearchedQuery: LiveData<String?> = MutableLiveData()

    /**
     * Editable filter set shown on the filter page; replaced with fresh defaults whenever the
     * country changes or initFilters runs.
     */
    val filterPageFilters: LiveData<List<RestaurantListTransformation<*>>> = MediatorLiveData()
    /**
     * allRestaurants run through filterPageFilters, giving a preview of the result before the user
     * confirms.
     */
    private val filterPageRestaurantList: LiveData<RestaurantList> = MediatorLiveData()
    /**
     * Result count and cuisine name for the filter button, taken from filterPageRestaurantList
     * narrowed to selectedCuisine.
     */
    val filterButtonText: LiveData<FilterButtonText> = MediatorLiveData()
    /**
     * Fired only when a SortingTransformation gets a value different from
     * currentFilterSortingValue.
     */
    val filterSortingValueChanged = SingleLiveEvent<Boolean>()
    /**
     * Carries "yes" or "no" plus the stamp card filter's counter each time that filter is set.
     */
    val stampCardFilterValueChanged = SingleLiveEvent<StampCardAnalyticsData>()

    /**
     * allRestaurants after order mode filtering, activeFilters and the final sort; it feeds
     * cuisine filtering, the cuisine bar and filtersActive.
     */
    private val filteredRestaurants: LiveData<RestaurantList> = MediatorLiveData()

    /**
     * Filters applied to the main list: set to defaults by initFilters and to a copy of the filter
     * page set by confirmFilters.
     */
    val activeFilters: LiveData<List<RestaurantListTransformation<*>>?> = MutableLiveData()

    // List of restaurants to display based on the currently selected cuisine.
    val cuisineFilteredRestaurants: LiveData<RestaurantList> = MediatorLiveData()

    // True if the active filters hide any restaurant of the current order mode.
    val filtersActive: LiveData<Boolean> = MediatorLiveData()
    /**
     * Set by setFilterFragmentVisible; hiding the page discards unconfirmed edits.
     */
    val filterFragmentVisible: LiveData<Boolean> = MutableLiveData()

    /**
     * This drives the final sort in filterRestaurants, separately from the SortingTransformation
     * entry. Only setFilterValue, resetFilters and setOrderMode change it.
     */
    private var currentFilterSortingValue: SortingValue = DEFAULT_SORTING_DELIVERY

    // Data events
    val requestError = SingleLiveEvent<RequestError>()
    /**
     * One-off events passed on from the restaurant response, next to requestError.
     */
    val emergencyMessage = SingleLiveEvent<EmergencyMessage>()

    /**
     * The searched location; cleared when the country changes and not set when a sub-area has to
     * be chosen first.
     */
    val restaurantListAddress: MediatorLiveData<RestaurantListAddress> = MediatorLiveData()

    /**
     * Cleared on every config emission; loadRestaurants sets it from the searched address.
     */
    val locationText: MediatorLiveData<String> = MediatorLiveData()

    // Subarea management
    val subAreaRequired: LiveData<List<RestaurantListSubArea>> = SingleLiveEvent()

    /**
     * The last banner messages received per mode, used only to detect whether a new response
     * changed them.
     */
    private var currentDeliveryMessage: String? = null
    private var currentPickupMessage: String? = null
    /**
     * The banner currently shown for the active order mode; null hides it.
     */
    val bannerMessage: LiveData<String?> = MutableLiveData()
    /**
     * Banner text to show per mode; hideBannerMessage can clear these without affecting the change
     * detection fields above.
     */
    private var deliveryBannerValue: String? = null
    private var pickupBannerValue: String? = null

    /**
     * Only DELIVERY and PICKUP are handled: getDefaultFilters and getDefaultSortingValue throw for
     * any other mode.
     */
    private var orderMode: OrderMode = OrderMode.DELIVERY

    /**
     * Follows configRepository.country, recomputed on each country emission.
     */
    val pickupSupported: LiveData<Boolean> = Transformations.map(configRepository.country) { it.pickupEnabled }

    /**
     * Pending debounce jobs for search tracking; a job that is still active means a query is
     * waiting to be tracked.
     */
    internal var cuisineSearchJob: Job? = null
    internal var restaurantSearchJob: Job? = null

    // Used internally to determine which cuisine is currently selected in the cuisine horizontal bar.
    private var selectedCuisine: Cuisine? = null

    /** Position of the selected item in the cuisine bar. */
    var selectedCuisinePosition: Int = 0
        /**
         * Set to the index of the selected item in the cuisine bar, or -1 from indexOfFirst in
         * updateCuisines when no item is selected; updateSelectedCuisine falls back to 0 only when
         * visibleCuisines has no value.
         */
        private set

    /** Used internally to ensure that the maximum number of cuisines directly visible in the cuisine bar isn't breached,
     * but also that the currently selected cuisine is always visible. */
    private var maxVisibleCuisines = 0

    /** This cuisine is used in the special case where the currently selected cuisine should be
     * visible in the cuisine bar, but the limit of visible cuisines was breached.
     * It is set whenever the selected cuisine isn't among the directly visible cuisines.
     * It is reset when it is no longer one of the available cuisines or when new restaurants are loaded.
     */
    private var extraVisibleCuisine: Cuisine? = null

    // The data (not the UI!) list of supported cuisines offered by the currently filtered restaurants.
    private var cuisines: List<Cuisine>? = null

    // A list of empty items to display the skeleton card.
    private val skeletonList = (0..15).map { RestaurantListCard.Skeleton() }

    /**
     * Wires the chain allRestaurants → filteredRestaurants → cuisineFilteredRestaurants →
     * restaurantList and heroText, with a parallel filter-page branch. As with any
     * MediatorLiveData, these callbacks only run while the mediator has an active observer.
     */
    init {
        // Both filter sets are rebuilt per country because the delivery filters read their options
        // from country.filterConfiguration.
        filterPageFilters.mediator().addSource(configRepository.country) {
            initFilters()
        }

        // Skeleton cards and a loading header stay until the first result arrives.
        restaurantList.mutable().postValue(skeletonList)
        heroText.mutable().postValue(HeroText.State.LOADING)

        // Reapplies the filter-page filters to a new list; reposting the same filter list makes
        // its observers and the filterPageFilters source below run again.
        filterPageRestaurantList.mediator().addSource(allRestaurants) {
            filterPageRestaurantList.mutable().postValue(filterRestaurants(it, filterPageFilters.value ?: emptyList()))
            filterPageFilters.mutable().postValue(filterPageFilters.value)
        }

        // Uses the default arguments: the new list with activeFilters, or default filters when
        // none are set yet.
        filteredRestaurants.mediator().addSource(allRestaurants) {
            filteredRestaurants.mediator().postValue(filterRestaurants(it))
        }

        // selectedCuisine is read at callback time, which is why updateSelectedCuisine reposts
        // filteredRestaurants after a selection change.
        cuisineFilteredRestaurants.mediator().addSource(filteredRestaurants) { restaurants ->
            val filteredList = restaurants.filter(selectedCuisine)
            cuisineFilteredRestaurants.mediator().postValue(filteredList)
        }

        // Closing the cuisine popup clears its query; opening it leaves the query as it is.
        cuisineSearchQuery.mediator().addSource(cuisineFragmentVisible) { isVisible ->
            if (!isVisible) {
                cuisineSearchQuery.mediator().postValue(null)
            }
        }

        // Header count and cuisine name follow the cuisine-filtered list, so they match the cards
        // shown.
        heroText.mediator().addSource(cuisineFilteredRestaurants) { restaurants ->
            val newHeroText = HeroText.Restaurants(
                count = restaurants.size,
                cuisineName = selectedCuisine?.name?.get(language)
            )
            heroText.mediator().postValue(newHeroText)
        }

        // The callback receives the filter list, passed as filters; the restaurants argument
        // defaults to allRestaurants.value.
        filterPageRestaurantList.mediator().addSource(filterPageFilters) { restaurants ->
            filterPageRestaurantList.mediator().postValue(filterRestaurants(filters = restaurants))
        }

        // Cards depend on country, language and orderMode as they are when this callback runs; a
        // null list posts null.
        restaurantList.mediator().addSource(cuisineFilteredRestaurants) {
            val list = it?.toCardList(country, language, orderMode, true)

            restaurantList.mediator().postValue(list)
        }

        // updateCuisines posts visibleCuisines itself (when non-empty) and updatePopupCuisines
        // posts popupCuisines, so this mediator never posts its own value.
        visibleCuisines.mediator().addSource(filteredRestaurants) { restaurants ->
            updateCuisines(restaurants)
            updatePopupCuisines()
        }

        // The popup list is rebuilt on each query change, including null when the popup closes.
        popupCuisines.mediator().addSource(cuisineSearchQuery) {
            updatePopupCuisines()
        }

        // Reads selectedCuisine at callback time to narrow the preview count to the chosen
        // cuisine.
        filterButtonText.mediator().addSource(filterPageRestaurantList) { restaurants ->
            val newFilterText = FilterButtonText(
                resultCount = restaurants.filter(selectedCuisine).size,
                cuisineName = selectedCuisine?.name?.get(language)
            )
            filterButtonText.mediator().postValue(newFilterText)
        }

        // filtersActive compares filteredRestaurants with allRestaurants, so it is recomputed when
        // either changes.
        filtersActive.mediator().addSource(filteredRestaurants) {
            updateFiltersActive()
        }

        filtersActive.mediator().addSource(allRestaurants) {
            updateFiltersActive()
        }

        // When the country changes, a non-empty list from the old country is replaced by an empty
        // one; an empty or missing list is left as it is.
        allRestaurants.mediator().addSource(configRepository.country) {
            if (!allRestaurants.value.isNullOrEmpty()) {
                allRestaurants.mutable().postValue(emptyRestaurantList())
            }
        }

        // A new country clears the searched address.
        restaurantListAddress.addSource(configRepository.country) {
            restaurantListAddress.mutable().postValue(null)
        }

        locationText.addSource(configRepository.config) {
            locationText.mutable().postValue(null)
        }
    }

    /**
     * Default sort for the current mode; throws for DELIVERY_AND_PICKUP.
     */
    private fun getDefaultSortingValue(): SortingValue {
        return when (orderMode) {
            OrderMode.DELIVERY -> DEFAULT_SORTING_DELIVERY
            OrderMode.PICKUP -> DEFAULT_SORTING_PICKUP
            else -> throw IllegalStateException("order mode should be DELIVERY or PICKUP")
        }
    }

    /**
     * Builds new transformation instances on each call, so the two calls in initFilters give
     * activeFilters and filterPageFilters separate objects. Delivery gets six entries, with
     * minimum order and delivery cost options from country.filterConfiguration (null becomes an
     * empty list); pickup gets four.
     */
    private fun getDefaultFilters(): List<RestaurantListTransformation<*>> {
        return when (orderMode) {
            OrderMode.DELIVERY -> {
                listOf(
                    SortingTransformation(DELIVERY_SORTING_OPTIONS, DEFAULT_SORTING_DELIVERY),
                    MinimumOrderAmountFilterTransformation(country.filterConfiguration.minimumOrderAmount ?: emptyList()),
                    DeliveryCostFilterTransformation(country.filterConfiguration.deliveryCosts ?: emptyList()),
                    RatingFilterTransformation(),
                    DiscountFilterTransformation(),
                    StampCardTransformation()
                )
            }
            OrderMode.PICKUP -> {
                listOf(
                    SortingTransformation(PICKUP_SORTING_OPTIONS, DEFAULT_SORTING_PICKUP),
                    RatingFilterTransformation(),
                    DiscountFilterTransformation(),
                    StampCardTransformation()
                )
            }
            OrderMode.DELIVERY_AND_PICKUP -> throw IllegalStateException("Ordermode should not be DELIVERY_AND_PICKUP")
        }
    }

    /**
     * Resets filters and cuisine selection and shows skeletons at once, then on a coroutine loads
     * favourite ids before the restaurants so each restaurant's isFavorite can be set, and posts
     * all results on dispatchers.main.
     */
    fun loadRestaurants(location: RestaurantListLocation) {
        initFilters()

        selectedCuisine = null
        extraVisibleCuisine = null

        restaurantList.mutable().postValue(skeletonList)
        heroText.mutable().postValue(HeroText.State.LOADING)

        // Reset the cuisine list as well
        visibleCuisines.mutable().postValue(emptyList())

        launch {
            val favoriteIds = favoriteRepository[country.countryInternalCode].map { it.id }
            val requestResponse = restaurantsRepository[RestaurantListParameters(location, country, language)]
            withContext(dispatchers.main) {
                // Without a success body only the request error and emergency message below are
                // handled.
                requestResponse.successBody?.let { response ->

                    //Save values related to location if exists
                    response.searchedLocation?.let {
                        // Searched location might be null if sub-areas selection is required
                        val searchedLocation = if (requestResponse.successBody?.subareas.isNullOrEmpty()) {
                            // A response that also lists sub-areas leaves the address unset until
                            // one is chosen.
                            it
                        } else {
                            null
                        }
                        searchedLocation?.let {
                            restaurantListAddress.mutable().postValue(it)
                            // Postcode searches get the capitalised city appended; trim drops the
                            // space when either part is empty.
                            locationText.mutable().postValue(
                                when (location.nominatim) {
                                    is PostcodeNominatim -> "${location.formattedAddress} ${it.cityCapitalized}".trim()
                                    else -> location.formattedAddress
                                }
                            )
                        }
                    }

                    //Save values related to restaurant list if exists
                    response.restaurantsList?.let {
                        // Restaurants get the country's cuisines attached and isFavorite set from
                        // the ids loaded above.
                        allRestaurants.mutable().postValue(
                            it.withCuisines(country.cuisines)
                                .map { it.copy(isFavorite = favoriteIds.contains(it.id)) }
                                .toRestaurantList()
                        )

                        // History title: the address as typed, except that postcode searches
                        // append the city, or give null when the response has no city.
                        val nominatimTitle =
                            location.formattedAddress.let {
                                if (location.nominatim is PostcodeNominatim) {
                                    if (requestResponse.successBody?.searchedLocation?.city != null) {
                                        "$it ${requestResponse.successBody?.searchedLocation?.cityCapitalized}"
                                    } else null
                                } else {
                                    it
                                }
                            }
                        // The postcode saved to history is the raw postcode matched by the
                        // country, except for countryInternalCode "8", which uses
                        // location.polygonPostcode instead.
                        val nominatimPostcode =
                            location.rawPostcode?.let { country.matchPostcode(it) }.let { postcode ->
                                if (country.countryInternalCode == "8") {
                                    location.polygonPostcode
                                } else {
                                    postcode
                                }
                            }

                        // History is written only when the location has a nominatim and
                        // asLocationHistoryNominatim returns a value.
                        location.nominatim?.asLocationHistoryNominatim(location, nominatimTitle, nominatimPostcode)
                            ?.let { historyRepository.add(it) }

                        // Refreshes the filter page counters for the new list.
                        updateFilterCounters()
                    }

                    //Handle delivery banner message
                    if (currentDeliveryMessage != response.bannerMessage?.deliveryMessage) {
                        deliveryBannerValue = response.bannerMessage?.deliveryMessage
                        if (orderMode == OrderMode.DELIVERY) postBannerMessage(currentDeliveryMessage, deliveryBannerValue)
                        currentDeliveryMessage = response.bannerMessage?.deliveryMessage
                    }
                    //Handle pickup banner message
                    if (currentPickupMessage != response.bannerMessage?.pickupMessage) {
                        pickupBannerValue = response.bannerMessage?.pickupMessage
                        if (orderMode == OrderMode.PICKUP) postBannerMessage(currentPickupMessage, pickupBannerValue)
                        currentPickupMessage = response.bannerMessage?.pickupMessage
                    }

                    //Handle case when nothing found
                    if (response.restaurantsList == null) {
                        locationText.mutable().postValue(location.formattedAddress)
                        allRestaurants.mutable().postValue(emptyRestaurantList())
                    }

                    //Handle subareas
                    response.subareas?.let { subAreaRequired.mutable().postValue(it) }
                }
                // Error and emergency message are posted whether or not a success body was
                // present.
                requestResponse.requestError?.let { requestError.postValue(it) }

                requestResponse.emergencyMessage?.let { emergencyMessage.postValue(it) }
            }
        }
    }

    /**
     * Sets both filter sets synchronously with value, so it must run on the main thread; counters
     * are refreshed right after.
     */
    private fun initFilters() {
        val country = configRepository.country.value
        activeFilters.mutable().value = getDefaultFilters()
        filterPageFilters.mutable().value = getDefaultFilters()
        updateFilterCounters()
    }

    /**
     * Hiding the page restores filterPageFilters from activeFilters, dropping any unconfirmed
     * edits.
     */
    fun setFilterFragmentVisible(visible: Boolean) {
        filterFragmentVisible.mutable().value = visible
        if (visible.not()) {
            activeFilters.value?.let {
                filterPageFilters.mutable().postValue(it)
                updateFilterCounters()
            }
        }
    }

    /**
     * Filters by order mode, applies each transformation in list order, then always sorts by
     * currentFilterSortingValue, whatever value the SortingTransformation entry holds.
     */
    internal fun filterRestaurants(
        restaurants: RestaurantList = allRestaurants.value ?: emptyRestaurantList(),
        filters: List<RestaurantListTransformation<*>> = activeFilters.value ?: getDefaultFilters()
    ): RestaurantList {
        var results = restaurants.filter(orderMode)

        filters.forEach { filterItem ->
            results = filterItem.transform(results)
        }
        results = results.sort(orderMode, currentFilterSortingValue)
        return results
    }

    /**
     * Counters are computed on the list narrowed only by order mode and selected cuisine; with no
     * restaurants the counters are left alone but filtersActive is still recomputed.
     */
    private fun updateFilterCounters() {
        val restaurants = allRestaurants.value?.filter(orderMode)?.filter(selectedCuisine)
        if (restaurants != null) {
            filterPageFilters.mutable().postValue(filterPageFilters.value?.withUpdatedCounters(restaurants))
        }
        updateFiltersActive()
    }

    /**
     * Replaces the filter with the same id by filter.withValue(value) and copies all others, then
     * recomputes counters. value must be a SortingValue for a SortingTransformation and a Boolean
     * for a StampCardTransformation, or the casts below throw. A new sort value takes effect at
     * once, before confirmFilters.
     */
    fun <T> setFilterValue(filter: RestaurantListTransformation<T>, value: T) {
        if (filter is SortingTransformation) {
            if (currentFilterSortingValue != value) {
                filterSortingValueChanged()
                currentFilterSortingValue = value as SortingValue
            }
        }
        if (filter is StampCardTransformation) {
            // Stamp card changes are reported as "yes" or "no" together with the filter's counter.
            val filterValue = if (value as Boolean) "yes" else "no"
            stampCardFilterValueChanged.postValue(StampCardAnalyticsData(filterValue, filter.counter))
        }

        val restaurants = allRestaurants.value?.filter(orderMode)?.filter(selectedCuisine) ?: emptyRestaurantList()
        filterPageFilters.mutable().postValue(
            filterPageFilters.value?.map {
                if (it.id == filter.id) {
                    filter.withValue(value)
                } else {
                    it.copy()
                }
            }?.withUpdatedCounters(restaurants)
        )
    }

    /**
     * Restores the default sort and filters for the current mode and reposts the main list with
     * them.
     */
    fun resetFilters() {
        currentFilterSortingValue = getDefaultSortingValue()
        initFilters()
        filteredRestaurants.mutable().postValue(filterRestaurants())
    }

    /**
     * True when the filtered count differs from the order-mode count: 40 delivery restaurants with
     * 12 left after filtering gives true. Only sizes are compared, so filters that remove nothing
     * give false.
     */
    private fun updateFiltersActive() {
        filtersActive.mediator().postValue(
            (filteredRestaurants.value?.size ?: 0) != (allRestaurants.value?.filter(orderMode)?.size ?: 0)
        )
    }

    /**
     * The already computed preview list becomes the main list instead of filtering again; the
     * filter set is copied so later edits on the filter page don't reach activeFilters.
     */
    fun confirmFilters() {
        activeFilters.mutable().postValue(filterPageFilters.value?.copy())
        filteredRestaurants.mutable().postValue(filterPageRestaurantList.value)
        TakeawayLog.log(
            "Applied restaurant filters. All restaurants: ${allRestaurants.value?.size}, " +
                    "filtered restaurants: ${filterPageRestaurantList.value?.size}, " +
                    "filters: [${filterPageFilters.value?.joinToString(", ") {
                        "${it.javaClass.simpleName}: ${it.currentValue}"
                    }}]"
        )
    }

    /**
     * Builds the cuisine bar: collects the cuisines of restaurants that match the order mode,
     * keeps them in the country's cuisine order, drops selections that no longer exist, then
     * builds the bar items.
     */
    private fun updateCuisines(restaurants: RestaurantList) {
        val filteredCuisines = restaurants
            .filter(orderMode)
            .flatMap { it.cuisinesList }
            .distinctBy { it.id }

        /* The supported cuisines list of the country isn't filtered by order/fulfillment mode at all.
         * Filtering them based on the *currently shown* cuisines of the restaurant list ensures that those cuisines in the cuisine bar
         * are only offered if there is at least one restaurant that offers this cuisine AND which fulfills the currently selected order/fulfillment mode.
         * To achieve this we check each supported cuisine against the list of cuisines that our restaurants have
         * and simply discard every supported cuisine that none of the restaurants has anyway.
         */
        cuisines = country.cuisines
            .mapNotNull { supportedCuisine ->
                filteredCuisines.find { it.id == supportedCuisine.id }
            }

        // A selected cuisine that no restaurant offers any more is cleared.
        if (cuisines.orEmpty().none { it == selectedCuisine }) {
            selectedCuisine = null
        }

        if (cuisines.orEmpty().none { it == extraVisibleCuisine }) {
            extraVisibleCuisine = null
        }

        // Example: maxVisibleCuisines 3, cuisines [A, B, C, D, E] with E selected gives
        // SelectAll(false), A, B, C, E(selected) and SHOW_MORE, because 5 > 3 + 1. With only four
        // cuisines the SHOW_MORE button is left out.
        val visibleCuisines = cuisines.orEmpty()
            .take(maxVisibleCuisines)
            .let { newVisibleCuisines ->
                // Make sure the currently selected cuisine is visible
                if (newVisibleCuisines.none { it == selectedCuisine }) {
                    // extraVisibleCuisine keeps its value after the selection moves back into the
                    // first maxVisibleCuisines, until it disappears from cuisines or restaurants
                    // are reloaded.
                    selectedCuisine?.let { _selectedCuisine ->
                        extraVisibleCuisine = _selectedCuisine
                    }
                }
                extraVisibleCuisine?.let { _extraVisibleCuisine ->
                    if (_extraVisibleCuisine !in newVisibleCuisines) {
                        newVisibleCuisines + _extraVisibleCuisine
                    } else {
                        newVisibleCuisines // Extra Visible Cuisine is on the newVisibleCuisines
                    }
                } ?: newVisibleCuisines // There is no extra Visible Cuisine
            }
            .map { cuisine -> getCuisineListItem(cuisine) }
            .let { cuisineItems ->
                // If there are more than the maximum number of visible cuisines + 1 in total, then add the SHOW_MORE button, used to open the popup
                if (cuisineItems.isNotEmpty()) {
                    if (cuisines.orEmpty().size > maxVisibleCuisines + 1) {
                        listOf(
                            CuisineListItem.SelectAll(selectedCuisine == null)
                        ) + cuisineItems + CuisineListItem.Button.SHOW_MORE
                    } else {
                        listOf(
                            CuisineListItem.SelectAll(selectedCuisine == null)
                        ) + cuisineItems
                    }
                } else {
                    cuisineItems
                }
            }

        // The selectedCuisinePosition should always point to the selected cuisine
        selectedCuisinePosition = visibleCuisines.indexOfFirst { it.selected }

        // An empty bar is not posted, so the previous bar stays; loadRestaurants clears it
        // explicitly.
        if (visibleCuisines.isNotEmpty()) {
            this.visibleCuisines.mutable().postValue(visibleCuisines)
        }
    }

    /**
     * A blank query gives all cuisines sorted by localised name behind a SelectAll item; any other
     * query gives the fuzzy search matches without SelectAll. With cuisines still null it posts
     * null.
     */
    private fun updatePopupCuisines() {
        val query = cuisineSearchQuery.value

        popupCuisines.mutable().postValue(
            if (query.isNullOrBlank()) {
                // Query is empty -> return full list
                cuisines?.sortedBy { cuisine ->
                    cuisine.name.get(language)
                }?.map { cuisine ->
                    getCuisineListItem(cuisine)
                }?.let { cuisineItems ->
                    listOf(CuisineListItem.SelectAll(selectedCuisine == null)) + cuisineItems
                }
            } else {
                // Query is not empty -> filter current list
                cuisines?.fuzzySearch(query) { it.name.get(language) }?.map { getCuisineListItem(it) }
            }
        )
    }

    /**
     * Returns the [CuisineListItem] for the given [cuisine], further indicating if it is selected.
     *
     * @param cuisine Cuisine for which a matching [CuisineListItem] should be created
     * @return [CuisineListItem] matching the given [cuisine]
     */
    private fun getCuisineListItem(cuisine: Cuisine): CuisineListItem.Cuisine {
        // Selection is decided by equality with selectedCuisine.
        return CuisineListItem.Cuisine(cuisine.id, cuisine.name.get(language), cuisine == selectedCuisine)
    }

    fun onCuisineSearchQueryChanged(query: String) {
        cuisineSearchQuery.mutable().value = query
    }

    /**
     * "" opens the search with no text and null closes it; see cuisineSearchQuery.
     */
    fun setCuisineSearchVisible(visible: Boolean) {
        cuisineSearchQuery.mutable().value = if (visible) "" else null
    }

    /**
     * Tapping the selected cuisine again in the horizontal bar clears the selection, while a tap
     * in the popup always selects; an id missing from cuisines also leaves no selection.
     */
    fun onCuisineListItemClicked(item: CuisineListItem, fromHorizontalBar: Boolean) {
        if (item is CuisineListItem.Cuisine) {
            selectedCuisine = if (selectedCuisine != null && item.id == selectedCuisine!!.id && fromHorizontalBar) {
                null
            } else {
                cuisines?.find { it.id == item.id }
            }
            updateSelectedCuisine()
        } else if (item is CuisineListItem.SelectAll) {
            selectedCuisine = null
            updateSelectedCuisine()
        } else if (item == CuisineListItem.Button.SHOW_MORE) {
            cuisineFragmentVisible.mutable().postValue(true)
        }
    }

    /**
     * Updates only the selected flags in the existing bar items, without rebuilding the bar, then
     * closes the popup and reposts the filtered list so the cuisine filter and header rerun
     * through the mediator chain. Counters are refreshed because they depend on selectedCuisine.
     */
    private fun updateSelectedCuisine() {
        val cuisineItems = visibleCuisines.value?.map { item ->
            when (item) {
                is CuisineListItem.Cuisine -> {
                    item.copy(selected = item.id == selectedCuisine?.id)
                }
                is CuisineListItem.SelectAll -> {
                    item.copy(selectedCuisine == null)
                }
                else -> {
                    item
                }
            }
        }
        // The selectedCuisinePosition should always point to the selected cuisine
        selectedCuisinePosition = cuisineItems?.indexOfFirst { it.selected } ?: 0

        visibleCuisines.mutable().postValue(cuisineItems)
        cuisineFragmentVisible.mutable().postValue(false)
        // Apply standard filters
        allRestaurants.value?.let { restaurants ->
            filteredRestaurants.mutable().postValue(filterRestaurants(restaurants))
        }

        updateFilterCounters()
    }

    /**
     * The bar is rebuilt only when a filtered list already exists; otherwise the next
     * filteredRestaurants emission uses the new limit.
     */
    fun setMaxVisibleCuisines(maxVisibleCuisines: Int) {
        this.maxVisibleCuisines = maxVisibleCuisines

        // Call 'updateCuisines' to update the cuisine list with the given 'maxVisibleCuisines' if needed.
        filteredRestaurants.value?.let { filteredRestaurants ->
            updateCuisines(filteredRestaurants)
        }
    }

    fun getFavorite(id: String): NewFavorite? {
        return favoriteRepository.getByIdBlocking(id)
    }

    /**
     * Recomputes isFavorite on copies of the loaded restaurants and posts them filtered as the
     * main list; allRestaurants itself keeps its old flags.
     */
    fun notifyFavoritesChanged() {
        // Check if a country has already been selected. If not, do NOT filter restaurants by current filter set!!!
        configRepository.country.value ?: return

        if (allRestaurants.value.isNullOrEmpty()) {
            return
        }

        launch {
            val favoriteIds = favoriteRepository.get(country.countryInternalCode).map { it.id }
            val restaurants = allRestaurants.value?.map { restaurant ->
                restaurant.copy(isFavorite = favoriteIds.contains(restaurant.id))
            }?.toRestaurantList()

            val list = filterRestaurants(restaurants ?: emptyRestaurantList())
            filteredRestaurants.mutable().postValue(list)
        }
    }

    /**
     * Does nothing for the mode already set. Otherwise resets sort and filters for the new mode,
     * reposts the main list, swaps the banner and refreshes searchRestaurants, which its map would
     * not do by itself.
     */
    fun setOrderMode(orderMode: OrderMode) {
        if (this.orderMode != orderMode) {
            this.orderMode = orderMode
            currentFilterSortingValue = getDefaultSortingValue()
            initFilters()
            filteredRestaurants.mutable().postValue(filterRestaurants())
            updateFilterCounters()

            when (orderMode) {
                // The previous mode's banner is passed as the current message, so the new mode's
                // banner is posted only when it differs, and null hides it.
                OrderMode.DELIVERY -> postBannerMessage(pickupBannerValue, deliveryBannerValue)
                OrderMode.PICKUP -> postBannerMessage(deliveryBannerValue, pickupBannerValue)
                else -> {
                    //DELIVERY_AND_PICKUP is not supported here
                }
            }
            allRestaurants.value?.let { searchRestaurants.mutable().postValue(it.filter(orderMode)) }
        }
    }

    /**
     * Closes the popup and ends its search together.
     */
    fun closeCuisineSheet() {
        cuisineFragmentVisible.mutable().value = false
        cuisineSearchQuery.mutable().value = null
    }

    /**
     * For each given restaurant that has a stored favourite, refreshes its name, logo, address and
     * cuisines. Only runs when a country is set. Address: street "Main 1" and city "Town" give
     * "Main 1, Town", a street alone gives the street, anything else "".
     */
    fun updateFavoritesData(favorites: List<RestaurantListItem>) {
        launch {
            configRepository.country.value?.run {
                favorites.forEach { restaurant ->
                    val item = favoriteRepository.getById(restaurant.id)
                    item?.let {
                        it.name = restaurant.name
                        it.logoURL = restaurant.logoImageUrl
                        val street = restaurant.address.street
                        val city = restaurant.address.city
                        it.address = when {
                            !street.isNullOrEmpty() && !city.isNullOrEmpty() -> "$street, $city"
                            !street.isNullOrEmpty() -> street
                            else -> ""
                        }
                        it.cuisines = restaurant.cuisines.joinToString(",")
                        favoriteRepository.update(it)
                    }
                }
            }
        }
    }

    /**
     * Looks up by id in the full unfiltered list; null when nothing is loaded or no id matches.
     */
    fun getRestaurantListItem(restaurantId: String): RestaurantListItem? {
        val restaurants = allRestaurants.value ?: return null
        return restaurants.find { restaurant ->
            restaurant.id == restaurantId
        }
    }

    /**
     * A null new message hides the banner; any other message is posted only when it differs from
     * currentMessage.
     */
    internal fun postBannerMessage(currentMessage: String?, newMessage: String?) {
        when {
            newMessage == null -> bannerMessage.mutable().postValue(null)
            currentMessage == null -> // Only post the message if it has changed.
                if (newMessage != currentMessage) {
                    bannerMessage.mutable().postValue(newMessage)
                }
            newMessage != currentMessage ->
                bannerMessage.mutable().postValue(newMessage)
        }
    }

    /**
     * When both modes carry the same message, including both null, both are cleared; otherwise
     * only the given mode's value is cleared, with any mode other than DELIVERY clearing pickup.
     * The banner is hidden in every case.
     */
    fun hideBannerMessage(orderMode: OrderMode) {
        when {
            deliveryBannerValue == pickupBannerValue -> { // Both will be hidden
                deliveryBannerValue = null
                pickupBannerValue = null
            }
            orderMode == OrderMode.DELIVERY ->
                deliveryBannerValue = null
            else ->
                pickupBannerValue = null
        }
        bannerMessage.mutable().postValue(null)
    }

    /**
     * Each call cancels the pending job, so a query is tracked only after DEBOUNCE_DURATION passes
     * with no newer call, and only when it is not blank.
     */
    fun trackCuisineSearchWithDebounce(text: String) {
        cuisineSearchJob?.cancel()
        cuisineSearchJob = launch {
            delay(DEBOUNCE_DURATION)
            if (!text.isBlank()) {
                trackCuisineSearchedQuery.mutable().postValue(text)
            }
        }
    }

    /**
     * Tracks at once, for example on submit, but only while a debounce is pending; cancelling that
     * job keeps the same query from being tracked twice.
     */
    fun trackCuisineSearch(text: String) {
        if (cuisineSearchJob?.isActive == true) {
            cuisineSearchJob?.cancel()
            if (!text.isBlank()) {
                trackCuisineSearchedQuery.mutable().postValue(text)
            }
        }
    }

    /**
     * Same debounce as for cuisine search, applied to the restaurant search query.
     */
    fun trackRestaurantSearchWithDebounce(text: String) {
        restaurantSearchJob?.cancel()
        restaurantSearchJob = launch {
            delay(DEBOUNCE_DURATION)
            if (!text.isBlank()) {
                trackRestaurantSearchedQuery.mutable().postValue(text)
            }
        }
    }

    /**
     * Immediate tracking for a pending restaurant search, following the same rules as
     * trackCuisineSearch.
     */
    fun trackRestaurantSearch(text: String) {
        if (restaurantSearchJob?.isActive == true) {
            restaurantSearchJob?.cancel()
            if (!text.isBlank()) {
                trackRestaurantSearchedQuery.mutable().postValue(text)
            }
        }
    }

    companion object {
        /**
         * Milliseconds passed to delay by the debounce methods.
         */
        const val DEBOUNCE_DURATION = 2000L

        val DELIVERY_SORTING_OPTIONS =
            listOf(
                SortingValue.BEST_MATCH_DELIVERY,
                SortingValue.REVIEW,
                SortingValue.DISTANCE,
                SortingValue.DELIVERY_COST,
                SortingValue.ESTIMATED_DELIVERY_TIME,
                SortingValue.AVERAGE_PRICE,
                SortingValue.MINIMAL_ORDER,
                SortingValue.ALPHABETICAL
            )

        val PICKUP_SORTING_OPTIONS =
            listOf(
                SortingValue.DISTANCE,
                SortingValue.BEST_MATCH_PICKUP,
                SortingValue.REVIEW,
                SortingValue.AVERAGE_PRICE,
                SortingValue.ALPHABETICAL
            )

        /**
         * Each default sorting value is the first entry of its mode's options list.
         */
        val DEFAULT_SORTING_DELIVERY = SortingValue.BEST_MATCH_DELIVERY
        val DEFAULT_SORTING_PICKUP = SortingValue.DISTANCE
    }
}

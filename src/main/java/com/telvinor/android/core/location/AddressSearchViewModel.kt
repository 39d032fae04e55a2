package com.telvinor.android.core.location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.telvinor.android.byIso
import com.telvinor.android.analytics.TrackingManager
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.addresses.UserAddressRepository
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.config.country.getMacroState
import com.telvinor.android.repositories.config.country.stateList
import com.telvinor.android.repositories.config.country.hasAmbiguousAddresses
import com.telvinor.android.repositories.config.country.isPolygonOnly
import com.telvinor.android.repositories.config.country.useCoordinatesOnly
import com.telvinor.android.repositories.config.country.useReverseGeocode
import com.telvinor.android.repositories.deliveryarea.fallback.RestaurantListSubArea
import com.telvinor.android.repositories.googleplaces.GeocodeRepository
import com.telvinor.android.repositories.googleplaces.GoogleAutocompleteRepository
import com.telvinor.android.repositories.googleplaces.GoogleDetailsRepository
import com.telvinor.android.repositories.googleplaces.ReverseGeocodeRepository
import com.telvinor.android.repositories.googleplaces.model.AutocompleteParams
import com.telvinor.android.repositories.googleplaces.model.AutocompleteResult
import com.telvinor.android.repositories.googleplaces.model.GeocodeParams
import com.telvinor.android.repositories.googleplaces.model.GoogleGeocodeResult
import com.telvinor.android.repositories.googleplaces.model.PlaceDetailsParams
import com.telvinor.android.repositories.googleplaces.model.PlaceDetailsResult
import com.telvinor.android.repositories.googleplaces.model.ReverseGeocodeParams
import com.telvinor.android.repositories.googleplaces.model.ReverseGeocodeResult
import com.telvinor.android.repositories.location.model.AutocompleteNominatim
import com.telvinor.android.repositories.location.model.DecorationType
import com.telvinor.android.repositories.location.model.GeocodeNominatim
import com.telvinor.android.repositories.location.model.LatLonRestaurantListLocation
import com.telvinor.android.repositories.location.model.LocationHistoryNominatim
import com.telvinor.android.repositories.location.model.Nominatim
import com.telvinor.android.repositories.location.model.NominatimListDecoration
import com.telvinor.android.repositories.location.model.PostcodeNominatim
import com.telvinor.android.repositories.location.model.PostcodeRestaurantListLocation
import com.telvinor.android.repositories.location.model.RestaurantListLocation
import com.telvinor.android.repositories.location.model.SubAreaNominatim
import com.telvinor.android.repositories.location.model.UserAddressNominatim
import com.telvinor.android.repositories.location.model.UserLocationNominatim
import com.telvinor.android.repositories.locationhistory.LocationHistoryRepository
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.repositories.user.ClientIdsRepository
import com.telvinor.android.repositories.user.UserRepository
import com.telvinor.android.repositories.userlocation.LocationPermissionRequired
import com.telvinor.android.repositories.userlocation.LocationServicesDisabled
import com.telvinor.android.repositories.userlocation.TimeoutError
import com.telvinor.android.repositories.userlocation.UserLocationProvider
import com.telvinor.android.repositories.userlocation.UserLocationSuccess
import com.telvinor.android.util.SingleLiveEvent
import com.telvinor.android.util.debounce
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This view model contains the logic for searching or picking a delivery address. It makes request for
 * autocomplete, geocoding and place details to fetch the returned address(es).
 */
class AddressSearchViewModel @Inject constructor(
    configRepository: ConfigRepository,
    internal val locationHistoryRepository: LocationHistoryRepository,
    private val autocompleteRepository: GoogleAutocompleteRepository,
    private val detailsRepository: GoogleDetailsRepository,
    private val geocodeRepository: GeocodeRepository,
    internal val userAddressRepository: UserAddressRepository,
    internal val locationProvider: UserLocationProvider,
    internal val reverseGeocodeRepository: ReverseGeocodeRepository,
    private val userRepository: UserRepository,
    private val googleApiKeyFallback: String,
    internal val dispatchers: CoroutineContextProvider
) : BaseViewModel(configRepository, dispatchers) {

    @Inject
    lateinit var clientIdsRepository: ClientIdsRepository

    private var sessionToken: String? = null

    @Inject
    lateinit var trackingManager: TrackingManager

    val fragmentVisible: LiveData<Boolean> = MediatorLiveData()
    val query = MediatorLiveData<String>()
    val postcodeNominatim = MediatorLiveData<PostcodeNominatim?>()
    val autocompleteNominatims = MediatorLiveData<List<AutocompleteNominatim>>()
    val userLocationNominatim = MediatorLiveData<UserLocationNominatim>()
    internal val allUserAddresses = MediatorLiveData<List<UserAddressNominatim>>()
    val userAddressNominatims = MediatorLiveData<List<UserAddressNominatim>>()
    /**
     * Queries under 3 characters show the whole history for the country, longer ones search it.
     * With no country yet, an empty LiveData is returned, which never emits, so the history list
     * stays unset.
     */
    val locationHistoryNominatims: LiveData<List<LocationHistoryNominatim>> = Transformations.switchMap(query) {
        configRepository.country.value?.isoCode?.let { countryIso ->
            if (it == null || it.length < 3) {
                locationHistoryRepository.get(countryIso)
            } else {
                locationHistoryRepository.search(countryIso, it)
            }
        } ?: MutableLiveData()
    }

    val selectedLocation: LiveData<Nominatim?> = MediatorLiveData()
    val selectedRestaurantListLocation: LiveData<RestaurantListLocation?> = MediatorLiveData()

    // Posts the formatted address when a house number is needed to find a postcode
    val houseNumberRequired = MutableLiveData<String?>()

    // List of possible addresses returned if the address is ambiguous ie more than one matched the
    // geocoded result
    val ambiguousAddressOptions: LiveData<List<GeocodeNominatim>?> = SingleLiveEvent()

    // The combined list of results shown to the user
    val autocompleteResult = MediatorLiveData<List<Nominatim>?>()

    // Used to indicate the global error dialog that an error has occurred
    val requestError = SingleLiveEvent<RequestError>()

    // Set when the selected location is in a different country and the subsequent locations lookup will be based on that new country
    val countryChanges: LiveData<Country?> = SingleLiveEvent()

    val unsupportedCountry = SingleLiveEvent<Unit>()

    val locationPermissionRequired = SingleLiveEvent<Unit>()

    val noLocationSelected: LiveData<Boolean> = MediatorLiveData()

    @Deprecated("To be replaced when user auth repository is created")
    var user = MutableLiveData<Pair<String, String>?>()

    init {
        // Clear existing query on a country change
        query.addSource(configRepository.country) {
            // Posted rather than set, so the clear reaches observers on a later main thread pass.
            query.postValue("")
        }
        // Clear the query once a location is selected
        query.addSource(selectedRestaurantListLocation) {
            query.postValue("")
        }

        // Update the postcode value based on the user inputted query
        // Reset it when the country changes
        postcodeNominatim.addSource(configRepository.country) {
            updatePostcodeNominatim()
        }
        postcodeNominatim.addSource(query) {
            updatePostcodeNominatim()
        }

        allUserAddresses.addSource(configRepository.country) {
            updateUserAddressList()
        }
        allUserAddresses.addSource(user) {
            updateUserAddressList()
        }
        userAddressNominatims.addSource(query) {
            filterUserAddresses()
        }
        userAddressNominatims.addSource(allUserAddresses) {
            filterUserAddresses()
        }

        // On country change clear the existing autocomplete suggestions
        autocompleteNominatims.addSource(configRepository.country) {
            // Suggestions for the old country are removed straight away rather than waiting for
            // the debounced empty query.
            autocompleteNominatims.postValue(emptyList())
        }
        // Once the user stops typing a debounce delay is passed to reduce the parameter calls
        autocompleteNominatims.addSource(query.debounce(350)) { query ->
            // Make the request for the new autocomplete options
            query?.let {
                launch {
                    // Only a non-null result is posted. A null from getAutocompleteSuggestions
                    // leaves the previous suggestions on screen, while an empty list clears them.
                    getAutocompleteSuggestions(query)?.let {
                        autocompleteNominatims.postValue(it)
                    }
                }
            }
        }

        // Collect all the address types in one result
        autocompleteResult.addSource(postcodeNominatim) {
            updateNominatimResults()
        }
        autocompleteResult.addSource(userLocationNominatim) {
            updateNominatimResults()
        }
        autocompleteResult.addSource(userAddressNominatims) {
            updateNominatimResults()
        }
        autocompleteResult.addSource(autocompleteNominatims) {
            updateNominatimResults()
        }
        autocompleteResult.addSource(locationHistoryNominatims) {
            updateNominatimResults()
        }

        // Hide the fragment once a user has picked a result
        mediator(fragmentVisible).addSource(selectedRestaurantListLocation) {
            mutable(fragmentVisible).postValue(false)
        }

        // Load the initial location once the country is available
        mediator(selectedLocation).addSource(configRepository.country) {
            // Cleared before loading so any location picked under an earlier country state is not
            // reused.
            mutable(selectedLocation).postValue(null)
            loadInitialLocation()
            // Removing the source after its first emission means the initial location is loaded
            // only for the first country value. Later country changes clear the query and
            // suggestions but never reset the selected location.
            mediator(selectedLocation).removeSource(configRepository.country)
        }
        // Run the conversion from the selected nominatim to a proper restaurant list location
        mediator(selectedRestaurantListLocation).addSource(selectedLocation) { selectedNominatim ->
            launch {
                // Observers of this value clear the query and hide the screen, so a failed
                // conversion is not posted; a cleared selection still posts null.
                val location = getRestaurantListLocation(selectedNominatim)
                if (location != null || selectedNominatim == null) {
                    mutable(selectedRestaurantListLocation).postValue(location)
                }
            }
        }

    }

    internal fun getGoogleKey(): String {
        // The country specific key is preferred, otherwise the injected fallback key is used.
        return configRepository.country.value?.autocompleteInfo?.googleAutocomplete?.key
            ?: googleApiKeyFallback
    }

    @JvmOverloads
    fun loadInitialLocation(useLocationServices: Boolean = true) {
        // An existing selection is kept, so showing the screen again does not replace it with the
        // device location.
        if (selectedLocation.value != null) return
        launch {
            if (useLocationServices) {
                // Try to find the user's location
                loadInitialLocationCoroutine(true)
            } else {
                // Signals that no location will be picked automatically because location services
                // were not requested.
                mutable(noLocationSelected).postValue(true)
            }
        }
    }

    /**
     * Updates the list of the user's saved addresses
     */
    internal fun updateUserAddressList() {
        // If no user login then no addresses to show
        if (user.value == null) {
            allUserAddresses.postValue(emptyList())
        } else {
            val country = configRepository.country.value
            val user = this.user.value
            if (country != null && user != null) {
                // Fetch saved addresses
                launch {
                    UpdateUserAddressListCoroutine(
                        user.first,
                        user.second,
                        country,
                        this@AddressSearchViewModel
                    )()
                }
            }
        }
    }

    /**
     * Takes each user address and filters them against the search query (if available)
     */
    internal fun filterUserAddresses() {
        val searchQuery = query.value
        val result = allUserAddresses.value?.filter {
            // Queries shorter than 3 characters keep every address. Otherwise the address must
            // contain the query, ignoring case. If no address list has loaded yet, null is posted.
            searchQuery == null || searchQuery.length < 3 || it.formattedAddress.contains(
                searchQuery,
                true
            )
        }
        userAddressNominatims.postValue(result)
    }

    /**
     * Order the object types in the order they are shown to the user
     */
    internal fun updateNominatimResults() {
        val addresses = ArrayList<Nominatim>()
        val suggestions = ArrayList<Nominatim>()
        val topResults = ArrayList<Nominatim>()

        // The user's current location comes first
        userLocationNominatim.value?.let { variable ->
            // The user's location shows for a successful lookup matching the query, or for the
            // recoverable states while no query is entered
            val requestedQuery = query.value
            // Three cases. A successful lookup shows when the query is under 3 characters or
            // matches the street, city or postcode. Any other non-null failure is always hidden. A
            // null result or a recoverable state (permission, disabled services, timeout) shows
            // only while the query is blank, so a 1–2 character query hides it.
            val userLocationResult =
                if (variable.locationResult is UserLocationSuccess) {
                    // Show the user location if no query or it matches against the fields we can search for
                    requestedQuery == null || requestedQuery.length < 3 || variable.address?.run {
                        street?.contains(requestedQuery, true) == true
                            || city?.contains(requestedQuery, true) == true
                            || postcode?.contains(requestedQuery, true) == true
                    } == true
                } else if (variable.locationResult != null && variable.locationResult !is LocationPermissionRequired &&
                    variable.locationResult !is LocationServicesDisabled && variable.locationResult !is TimeoutError
                ) {
                    false
                } else {
                    // Hide the location if a search is currently in progress
                    requestedQuery == null || requestedQuery.isBlank()
                }
            if (userLocationResult) topResults.add(variable)
        }


        // Add in the history addresses
        locationHistoryNominatims.value?.let { histories ->
            val userLocation = userLocationNominatim.value
            // History entries whose address equals the current location, ignoring case, are
            // dropped because the location is already shown at the top.
            histories.filter {
                // Remove the current location as it is already shown
                userLocation?.formattedAddress?.equals(
                    it.formattedAddress,
                    true
                ) != true
            }.forEach { locationHistory ->
                addresses.add(
                    userAddressNominatims.value
                    // Prefer the matching user address
                        ?.firstOrNull { it.formattedAddress.equals(locationHistory.formattedAddress, true) }
                    // If the address is not found then add the raw location history item instead
                        ?: locationHistory
                )
            }
        }
        // Add the user account addresses not found in the history as well
        userAddressNominatims.value?.filter { userNominatim ->
            locationHistoryNominatims.value?.firstOrNull {
                userNominatim.formattedAddress.equals(it.formattedAddress, true)
            } == null
        }?.let { addresses.addAll(it) }

        // Add each autocomplete suggestion
        postcodeNominatim.value?.let {
            suggestions.add(it)
        }
        autocompleteNominatims.value?.let {
            suggestions.addAll(it)
        }
        // Counts the autocomplete predictions plus one, or 0 when there are none. For example, 4
        // predictions give 5. Only whether it is above zero is used, so a postcode suggestion on
        // its own never adds the Google footer.
        val suggestionCount =
            autocompleteNominatims.value?.takeIf { it.isNotEmpty() }?.let { it.size + 1 } ?: 0

        // The final order is current location, recents header with addresses, suggestions header
        // with the postcode first, then the Google footer.
        if (addresses.isNotEmpty()) {
            // Add the saved address section if there are any results
            topResults.add(NominatimListDecoration(DecorationType.RECENTS))
            topResults.addAll(addresses)
        }
        if (suggestions.isNotEmpty()) {
            // The suggestions section
            topResults.add(NominatimListDecoration(DecorationType.SUGGESTIONS))
            topResults.addAll(suggestions)
        }
        if (suggestionCount > 0) {
            // The powered by google section
            topResults.add(NominatimListDecoration(DecorationType.BY_GOOGLE))
        }
        autocompleteResult.postValue(topResults)
    }

    /**
     * On a query update infer whether the value is likely to match a postcode
     */
    internal fun updatePostcodeNominatim() {
        val country = configRepository.country.value
        val query = query.value
        if (country != null && query != null) {
            // Clear the postcode value if the query wouldnt match a postcode
            postcodeNominatim.postValue(
                // If the country doesnt use postcodes then dont even check the query
                (if (country.isPolygonOnly) null else country)?.takeIf {
                    isPostcode(
                        query,
                        it
                    )
                }?.let {
                    // The raw query is stored. Trimming and upper-casing happen when it is
                    // converted to a location.
                    PostcodeNominatim(it.isoCode, query)
                }
            )
        } else {
            // If the query is not available or country is unknown then clear the value
            postcodeNominatim.postValue(null)
        }
    }

    internal suspend fun getAutocompleteSuggestions(query: String): List<AutocompleteNominatim>? {
        val country = configRepository.country.value
        if (country == null) {
            // No request possible without a country so fail the request and remove existing results
            return emptyList()
        } else if (query.length < 3) {
            // Query not long enough to try auto complete it
            return emptyList()
        } else if (isPostcode(query, country)) {
            // Query matches postcode therefore autocomplete would not show any relevant searches
            return emptyList()
        }

        // One token is kept across every autocomplete call until a geocode or details lookup sets
        // it back to null. This groups the typing and the final lookup into one Places session.
        if (sessionToken == null) {
            sessionToken = generateSessionToken()
        }
        val autocompleteParams = AutocompleteParams(
            getGoogleKey(),
            query,
            lat = locationProvider.lastSuccessfulLocation?.latitude,
            lon = locationProvider.lastSuccessfulLocation?.longitude,
            countryIso = country.stateList,
            languageCode = configRepository.getCurrentLanguage().iso,
            sessionToken = sessionToken ?: ""
        )
        val result = autocompleteRepository.get(autocompleteParams)
        withContext(dispatchers.main) {
            result.requestError?.let { error ->
                TakeawayLog.log(
                    "AutocompleteSuggestionsCall::onError(" + error + ")"
                )
            }
        }

        (result.successBody as AutocompleteResult?)?.predictions
            ?.filter {
                // Filter out single term results and keep those with at least two terms
                (it.terms?.size ?: 0) >= 2
            }
            ?.map { AutocompleteNominatim(country.isoCode, it) }
            // Return null when there are no results for a non-blank query
            ?.takeIf { it.isNotEmpty() || query.isBlank() }?.let {
                return it
            }
        return null
    }

    /**
     * Do the work to turn the object into a restaurant list location
     */
    internal suspend fun getRestaurantListLocation(nominatim: Nominatim?): RestaurantListLocation? {
        // The country is resolved from the nominatim's own country iso through getMacroState
        // before the null check. A null nominatim is looked up with an empty iso. An unknown
        // country returns null for every kind of nominatim.
        val countries = countryList ?: return null
        val country = countries.byIso(
            this.country.getMacroState(nominatim?.countryIso.orEmpty())
        ) ?: return null

        if (nominatim == null) {
            return null
        } else if (nominatim is PostcodeNominatim) {
            // The postcode is normalised with a fixed locale so upper-casing does not vary with
            // the device language. For example, " ab1 2cd " becomes "AB1 2CD".
            return nominatim.postcode!!
                // User input must not be limited by case sensitivity so trim and format to upper
                .trim()
                .toUpperCase(Locale.ENGLISH)
                // Only allow valid postcode patterns during search
                .takeIf { country.lenientPostcodeRegex.matches(it) }
                ?.let {
                    // The normalised query serves as both the display name and the postcode.
                    PostcodeRestaurantListLocation(it, it, nominatim.latitude, nominatim.longitude, nominatim)
                }
        } else if (nominatim is SubAreaNominatim) {
            // The sub area id takes the postcode slot and no coordinates are sent.
            return PostcodeRestaurantListLocation(
                nominatim.areaName, nominatim.areaId, null, null,
                nominatim
            )
        } else if (nominatim is UserLocationNominatim) {
            // Change country if different from config first...
            if (country.isoCode != configRepository.country.value?.isoCode) {
                configRepository.changeCountry(country.isoCode)
                mutable(countryChanges).postValue(country)
                if (!userRepository.user.isLoggedIn) {
                    trackingManager.trackUserId(clientIdsRepository.getClientId(country))
                }
            }
            // ...then build the location
            val latitude = nominatim.latitude
            val longitude = nominatim.longitude
            return if (latitude != null && longitude != null) {
                // A postcode is preferred unless the country is polygon-only. Otherwise the
                // coordinates alone are used. Without both coordinates the result is null.
                nominatim.postcode?.takeIf { !country.isPolygonOnly }?.let {
                    PostcodeRestaurantListLocation(
                        nominatim.formattedAddress,
                        it.trim().toUpperCase(Locale.ENGLISH),
                        latitude,
                        longitude,
                        nominatim
                    )
                } ?: LatLonRestaurantListLocation(
                    nominatim.formattedAddress,
                    latitude,
                    longitude,
                    nominatim
                )
            } else null
        }

        var addressLatitude: Double? = nominatim.latitude
        var addressLongitude: Double? = nominatim.longitude

        if (nominatim is UserAddressNominatim) {
            // Before returning an address make sure we have a full location
            if (addressLatitude == null || addressLongitude == null) {
                geocodeFormattedAddress(nominatim.formattedAddress)?.let { latLng ->
                    // Once we have latlng data to use then allow it to overwrite the location data if used
                    addressLatitude = latLng.first
                    addressLongitude = latLng.second
                }
            }

            // Polygon-only countries cannot use a postcode, so missing coordinates give null.
            // Other countries always get a postcode location, with an empty postcode when none is
            // saved and possibly null coordinates.
            return if (country.isPolygonOnly) {
                if (addressLatitude != null && addressLongitude != null) {
                    LatLonRestaurantListLocation(
                        nominatim.formattedAddress,
                        addressLatitude!!,
                        addressLongitude!!,
                        nominatim
                    )
                } else {
                    null
                }
            } else {
                // Use postcode option unless on a polygon enabled country
                PostcodeRestaurantListLocation(
                    nominatim.formattedAddress,
                    nominatim.postcode ?: "",
                    addressLatitude,
                    addressLongitude,
                    nominatim
                )
            }
        } else if (nominatim is LocationHistoryNominatim) {
            // Polygon-only countries need both coordinates and never use the postcode.
            if (country.isPolygonOnly) {
                val latitude = nominatim.latitude
                val longitude = nominatim.longitude
                return if (latitude != null && longitude != null) {
                    LatLonRestaurantListLocation(
                        nominatim.formattedAddress,
                        latitude,
                        longitude,
                        nominatim
                    )
                } else null
            }
            // The return inside this let leaves getRestaurantListLocation. Only a history item
            // without a postcode carries on to the reverse geocode and geocode fallbacks below.
            nominatim.postcode?.let { postcode ->
                return if (nominatim.deliveryAreaName.isNullOrEmpty()) {
                    PostcodeRestaurantListLocation(
                        nominatim.formattedAddress,
                        postcode,
                        nominatim.latitude,
                        nominatim.longitude,
                        nominatim
                    )
                } else {
                    // When a delivery area name is present, its area id is used in the postcode
                    // slot. A named area without an id gives null rather than falling back to the
                    // postcode.
                    nominatim.deliveryAreaId?.let { areaId ->
                        PostcodeRestaurantListLocation(
                            nominatim.formattedAddress,
                            areaId,
                            nominatim.latitude,
                            nominatim.longitude,
                            nominatim
                        )
                    } ?: return null
                }
            }
            val language = configRepository.getCurrentLanguage().iso

            // Reverse geocode the coordinates to get an actual postcode
            val latitude = nominatim.latitude
            val longitude = nominatim.longitude
            val requestedCountry = configRepository.country.value
            // This uses the configured country and the full country list rather than the country
            // resolved from the nominatim.
            if (latitude != null && longitude != null && requestedCountry != null) {
                val reverseGeocodeParams = ReverseGeocodeParams(
                    getGoogleKey(),
                    latitude,
                    longitude,
                    language,
                    requestedCountry.countryInternalCode
                )
                val reverseGeocodeResult =
                    reverseGeocodeRepository.get(countryList, reverseGeocodeParams)
                (reverseGeocodeResult.successBody as ReverseGeocodeResult?)?.postcode?.let {
                    return PostcodeRestaurantListLocation(
                        nominatim.formattedAddress,
                        it,
                        latitude,
                        longitude,
                        nominatim
                    )
                }
            }

            // The fallback is to geocode the formatted address instead
            val geocodeParams =
                GeocodeParams(getGoogleKey(), nominatim.formattedAddress, language)
            val geocodeResult = geocodeRepository.get(geocodeParams)
            // Only take the geocode if a postcode exists
            val geocode = (geocodeResult.successBody as GoogleGeocodeResult?)?.results?.find {
                it.postcode != null
            }
            // Postcode must exist
            if (geocode != null && geocode.postcode != null) {
                return PostcodeRestaurantListLocation(
                    nominatim.formattedAddress,
                    geocode.postcode ?: "",
                    geocode.geometry?.location?.lat,
                    geocode.geometry?.location?.lng,
                    nominatim
                )
            }
        } else if (nominatim is AutocompleteNominatim) {
            // Allow the geocoding if the setting calls for it instead
            val language = configRepository.getCurrentLanguage().iso
            // Countries with ambiguous addresses geocode the text, which can return several
            // matches. Others look up the place by its id.
            if (country.hasAmbiguousAddresses()) {
                // Request via geocoding if ambiguous settings are true
                TakeawayLog.log("getRestaurantListLocation::Google Geocode")
                val geocodeParams =
                    GeocodeParams(getGoogleKey(), nominatim.formattedAddress, language)
                val geocodeResult = geocodeRepository.get(geocodeParams)

                // deal with the geocode errors here
                if (geocodeResult.requestError != null) {
                    requestError.postValue(geocodeResult.requestError)
                }

                val geocodeResults =
                    (geocodeResult.successBody as GoogleGeocodeResult?)?.results

                if (geocodeResults == null) {
                    return null
                }

                // Reset session token so autocomplete may be performed again
                sessionToken = null

                // Any result without a postcode wins over the ambiguity check. The user is asked
                // for a house number and null is returned. Zero results post nothing and also
                // return null.
                if (geocodeResults.any { it.postcode == null }) {
                    TakeawayLog.log("getRestaurantListLocation::House number required")
                    // Force user to update their search in order to get an actual postcode value
                    houseNumberRequired.postValue(nominatim.formattedAddress)
                } else if (geocodeResults.size > 1) {
                    TakeawayLog.log("getRestaurantListLocation::Ambiguous address")

                    mutable(ambiguousAddressOptions).postValue(geocodeResults.map {
                        GeocodeNominatim(country.isoCode, it)
                    })
                } else if (geocodeResults.size == 1) {
                    val geocodeResult = geocodeResults.single()
                    TakeawayLog.log("getRestaurantListLocation::Geocode 1 result")

                    // Geocoding result must have a postcode at this point
                    val postcode = geocodeResult.postcode
                        ?: throw IllegalStateException("Geocode should have postcode")
                    val geocodeLatitude = geocodeResult.geometry?.location?.lat
                    val geocodeLongitude = geocodeResult.geometry?.location?.lng

                    if (country.isPolygonOnly && geocodeLatitude != null && geocodeLongitude != null) {
                        // Reset session token so autocomplete may be performed again
                        sessionToken = null

                        // Prefer the formatted address from the geocode result over the one from nominatim
                        return LatLonRestaurantListLocation(
                            geocodeResult.formattedAddress ?: nominatim.formattedAddress,
                            geocodeLatitude,
                            geocodeLongitude,
                            nominatim,
                            null,
                            null,
                            postcode
                        )
                    } else if (!country.isPolygonOnly) {
                        // Reset session token so autocomplete may be performed again
                        sessionToken = null
                        return PostcodeRestaurantListLocation(
                            // geocodeResult can have the more formatted version of the address
                            geocodeResult.formattedAddress ?: nominatim.formattedAddress,
                            postcode, geocodeLatitude, geocodeLongitude, nominatim
                        )
                    } else {
                        TakeawayLog.log(
                            "getRestaurantListLocation:: no results found " +
                                    "(nominatim reference: ${nominatim.reference}, geocode placeid: ${geocodeResult.placeId})"
                        )
                        requestError()
                    }
                }
            } else {
                TakeawayLog.log("getRestaurantListLocation::Google Details")

                // Otherwise by default look up the details by place Id
                val detailsParams =
                    PlaceDetailsParams(nominatim.reference, getGoogleKey(), language, sessionToken ?: "")
                val detailsResult = detailsRepository.get(detailsParams)

                // deal with the details errors here
                if (detailsResult.requestError != null) {
                    requestError.postValue(detailsResult.requestError)
                }

                val detailsGeocodeResult = (detailsResult.successBody as PlaceDetailsResult?)?.result

                if (detailsGeocodeResult == null) {
                    return null
                }

                // Reset session token so autocomplete may be performed again
                sessionToken = null

                // No postcode is used for coordinate only countries
                val resultPostcode: String? =
                    (if (country.useCoordinatesOnly()) false else detailsGeocodeResult.postcode?.let {
                        // Only use the postcode if it matches an expected postcode
                        country.lenientPostcodeRegex.matches(it)
                    } ?: false)
                        .takeIf { it }?.let { detailsGeocodeResult.postcode }
                val resultLatitude: Double? =
                    detailsGeocodeResult.geometry?.location?.lat
                val resultLongitude: Double? =
                    detailsGeocodeResult.geometry?.location?.lng

                // Populate the missing details back into the nominatim from the places api result
                nominatim.city = detailsGeocodeResult.city
                nominatim.houseNumber = detailsGeocodeResult.houseNumber
                // The nominatim receives the raw details postcode even when it failed the regex
                // above. City and house number are overwritten even with null, while street is
                // only replaced when present.
                nominatim.postcode = detailsGeocodeResult.postcode
                detailsGeocodeResult.street?.let {
                    nominatim.street = it
                }

                // Coordinates are used when the configured country is polygon-only or
                // coordinates-only and both values are present. The postcode recorded on the
                // nominatim is passed along.
                if (isLatitudeLongitudeLocation(resultLatitude, resultLongitude)) {
                    // Must have latitude and longitude on lat/long or polygon country for lookup details
                    return if (resultLatitude != null && resultLongitude != null) {
                        LatLonRestaurantListLocation(
                            nominatim.formattedAddress,
                            resultLatitude,
                            resultLongitude,
                            nominatim,
                            polygonPostcode = nominatim.postcode
                        )
                    } else null
                } else {
                    // Return a postcode result if one is found
                    if (!country.isPolygonOnly && resultPostcode != null) {
                        return PostcodeRestaurantListLocation(
                            nominatim.formattedAddress,
                            resultPostcode, resultLatitude, resultLongitude, nominatim
                        )
                    } else if (canUseReverseGeocode(resultLatitude, resultLongitude)) {
                        TakeawayLog.log("getRestaurantListLocation::Reverse geocode")

                        if (resultLatitude != null && resultLongitude != null) {

                            val reverseGeocodeParams = ReverseGeocodeParams(
                                getGoogleKey(),
                                resultLatitude,
                                resultLongitude,
                                language,
                                country.countryInternalCode
                            )
                            val reverseGeocodeResult = reverseGeocodeRepository.get(country, reverseGeocodeParams)
                            (reverseGeocodeResult.successBody as ReverseGeocodeResult?)?.let {
                                if (it.postcode != null) {
                                    // Use postcode if it exists in Google results
                                    return PostcodeRestaurantListLocation(
                                        nominatim.formattedAddress,
                                        it.postcode!!,
                                        resultLatitude,
                                        resultLongitude,
                                        nominatim
                                    )
                                }
                            }
                            // The postcode was missing from the reverse geocode result
                            requestError()
                        }
                    } else {
                        requestError()
                    }
                }
            }
        } else if (nominatim is GeocodeNominatim) {
            nominatim.postcode?.let { postcode ->
                // Trim and format the postcode so that it will pass a regex lookup
                postcode.trim().toUpperCase(Locale.ENGLISH).takeIf {
                    country.lenientPostcodeRegex.matches(it)
                }?.let {
                    return PostcodeRestaurantListLocation(
                        nominatim.formattedAddress,
                        it,
                        nominatim.latitude,
                        nominatim.longitude,
                        nominatim
                    )
                }
                // If the postcode is invalid then we must trigger the global error here before we get to the restaurant list screen
                requestError()
            }
        } else if (nominatim is NominatimListDecoration) {
            // Decorations are section headers in the result list and have no address behind them.
            throw IllegalArgumentException("NominatimListDecoration can not be submitted")
        }

        return null
    }

    /**
     * Both coordinates must be present in addition to the country rule.
     */
    internal fun isLatitudeLongitudeLocation(
        latitude: Double?,
        longitude: Double?
    ) = (country.isPolygonOnly || country.useCoordinatesOnly(
        )
            ) && latitude != null && longitude != null

    // Cases for support of reverse geocode calls
    internal fun canUseReverseGeocode(
        latitude: Double?,
        longitude: Double?
    ) = !country.isPolygonOnly &&
            country.useReverseGeocode() && latitude != null && longitude != null

    /**
     * Uses the same normalisation as the conversion, so a query that counts as a postcode here
     * also passes the regex there.
     */
    internal fun isPostcode(
        query: String,
        country: Country
    ) =
        query.trim().toUpperCase(Locale.ENGLISH).let { country.lenientPostcodeRegex.matches(it) }


    /**
     * The country key is preferred over the fallback. The first result with both coordinates is
     * used, and the result is null when there is no country, no body or no such result.
     */
    internal suspend fun geocodeFormattedAddress(formattedAddress: String): Pair<Double, Double>? {
        val country = configRepository.country.value ?: return null
        val googleApiKey = country.autocompleteInfo?.googleAutocomplete?.key ?: googleApiKeyFallback
        val geocodeParams =
            GeocodeParams(googleApiKey, formattedAddress, configRepository.getCurrentLanguage().iso)
        val geocodeResult = geocodeRepository.get(geocodeParams)

        // The log call is switched to the main dispatcher, as with the autocomplete error log.
        geocodeResult.requestError?.let { error ->
            withContext(dispatchers.main) {
                TakeawayLog.log("geocodeFailure(" + error + ", formattedAddress=" + formattedAddress + ")")
            }
        }

        (geocodeResult.successBody as GoogleGeocodeResult?)?.results?.find {
            it.geometry?.location?.lat != null && it.geometry?.location?.lng != null
        }?.geometry?.location?.let {
            val latitude = it.lat
            val longitude = it.lng
            return if (latitude != null && longitude != null) {
                Pair(latitude, longitude)
            } else {
                null
            }
        }
        return null
    }

    /**
     * Bypasses the nominatim conversion and posts the location directly. It does nothing before a
     * country is known.
     */
    fun selectSubArea(subArea: RestaurantListSubArea) {
        configRepository.country.value?.let {
            val nominatim = SubAreaNominatim(it.isoCode, subArea.id, subArea.name)
            val result = PostcodeRestaurantListLocation(
                subArea.name, subArea.id, null, null,
                nominatim
            )
            mutable(selectedRestaurantListLocation).postValue(result)
        }
    }

    fun predict(query: String) {
        this.query.postValue(query)
    }

    @JvmOverloads
    fun submit(submission: Nominatim? = null) {
        (submission ?: autocompleteResult.value?.filter {
            it !is NominatimListDecoration
        }?.firstOrNull())?.let {
            // Allow the lifecycle of the fragment to now automatically fetch the selected data
            mutable(selectedLocation).value = it
        }
    }

    fun updateUserLocation() {
        configRepository.country.value?.let {
            launch {
                UpdateUserLocationCoroutine(it, this@AddressSearchViewModel).invoke()
            }
        }
    }

    fun deleteLocationHistory(locationHistoryNominatim: LocationHistoryNominatim) {
        launch {
            locationHistoryRepository.delete(locationHistoryNominatim)
        }
    }

    /**
     * A new random token starts each Places session.
     */
    internal fun generateSessionToken(): String = UUID.randomUUID().toString()

    fun setFragmentVisible(visible: Boolean) {
        mutable(fragmentVisible).postValue(visible)
        // Each time the screen becomes visible the device location is requested again.
        if (visible) {
            updateUserLocation()
        }
    }

    fun authenticationStatusChanged() {
        userRepository.user.let { userModel ->
            if (userModel.isLoggedIn) {
                // Get current logged in user email and credentials
                val usernameOrEmail = userModel.usernameOrEmail
                val credentials = userModel.credentials

                // A logged in user without both values leaves the previous pair in place.
                if (usernameOrEmail != null && credentials != null) {
                    user.postValue(usernameOrEmail to credentials)
                }
            } else {
                user.postValue(null)
            }
        }
    }

    @Deprecated("Only for use in location demo")
    fun setCountry(isoCode: String) {
        launch {
            SetCountryCoroutine(this@AddressSearchViewModel, isoCode)()
        }
    }

    @Deprecated("Only for temporary use in location demo")
    fun setAccountForUserAddresses(username: String?, password: String?) {
        // Both values are needed, otherwise the account is cleared and the saved address list
        // empties.
        if (username != null && password != null) {
            // Allow the account to be set so that the user address lookups can happen
            user.postValue(username to password)
        } else {
            user.postValue(null)
        }
    }
}

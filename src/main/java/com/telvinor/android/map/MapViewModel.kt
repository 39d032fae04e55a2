/*
 * Holds the state for a map screen. init copies navigation arguments into LiveData for the title,
 * gesture settings, bounds padding and location card, and picks the routing key. calculateRoute
 * then asks the directions library for a biking route between two points. On success it publishes
 * the first returned route on route; on failure or cancellation it publishes only the destination,
 * so the view can still mark it. init must run before calculateRoute, because the key is lateinit
 * and reading it earlier throws.
 */
package com.telvinor.android.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.directions.route.AbstractRouting
import com.directions.route.RouteException
import com.directions.route.Routing
import com.directions.route.RoutingListener
import com.google.android.gms.maps.model.LatLng
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import java.util.ArrayList
import javax.inject.Inject

class MapViewModel @Inject constructor(
    configRepository: ConfigRepository,
    dispatchers: CoroutineContextProvider
) : BaseViewModel(configRepository, dispatchers) {
    private lateinit var googleServicesApiKey: String
    internal val activityTitle: LiveData<String> = MutableLiveData()
    /**
     * Map UI settings, which indicate which gestures are enabled and which aren't
     */
    internal val mapUiSettings: LiveData<MapSettings> = MutableLiveData()
    /**
     * Emits destination position only when it can't reach route.
     */
    internal val destinationOnlyPosition: LiveData<LatLng> = MutableLiveData()
    internal val route: LiveData<Route> = MutableLiveData()
    /**
     * Padding of bounds around the entire route.
     */
    internal val mapBoundsPadding: LiveData<Int> = MutableLiveData()
    internal val locationCard: LiveData<LocationDetails> = MutableLiveData()
    fun init(args: MapArguments) {
        // The country config key takes precedence; args.apiKey is used when the country value, its
        // autocomplete info, the Google entry or its key is null.
        googleServicesApiKey = configRepository.country.value?.autocompleteInfo?.googleAutocomplete?.key ?: args.apiKey
        mutable(activityTitle).value = args.title
        // Zoom controls, compass and my-location button are always off; only the gesture flag
        // follows the arguments.
        mutable(mapUiSettings).value = MapSettings(
            allGesturesEnabled = args.allGesturesEnabled,
            setZoomControlsEnabled = false,
            setCompassEnabled = false,
            setMyLocationButtonEnabled = false
        )
        mutable(mapBoundsPadding).value = args.boundsPadding
        mutable(locationCard).value = LocationDetails(args.addressName, args.addressStreet, args.addressPostcode)
    }
    fun calculateRoute(routeToRender: Route) {
        val routeBuilder = Routing.Builder()
            .waypoints(routeToRender.origin, routeToRender.destination)

        routeBuilder.key(googleServicesApiKey)
            .travelMode(AbstractRouting.TravelMode.BIKING)
            .withListener(object: RoutingListener {
                override fun onRoutingFailure(e: RouteException) {
                    // Failure and cancellation both fall back to marking the destination alone.
                    mutable(destinationOnlyPosition).value = routeToRender.destination
                }

                override fun onRoutingStart() {}

                override fun onRoutingCancelled() {
                    mutable(destinationOnlyPosition).value = routeToRender.destination
                }

                override fun onRoutingSuccess(routes: ArrayList<com.directions.route.Route>, routeIndex: Int) {
                    // An empty list posts nothing to route or destinationOnlyPosition, so the view
                    // gets no update. Only routes[0] is published, whatever routeIndex holds.
                    if (routes.size > 0) {
                        mutable(route).value = Route(
                            origin = routeToRender.origin,
                            destination = routeToRender.destination,
                            distance = routes[0].distanceText,
                            points = routes[0].points
                        )
                    }
                }
            })
            .build()
            .execute()
    }
}

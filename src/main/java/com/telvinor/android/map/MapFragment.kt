/*
 * Shows a Google map whose markers, route polyline, camera and UI controls are driven by a
 * MapViewModel. onCreateView asks the child SupportMapFragment for the map asynchronously, and
 * onMapReady then stores it and subscribes to padding, UI settings, a destination-only position
 * and a route. After that it reads the "arguments" parcelable to initialise the view model and
 * request a route, so the observers are already in place when results arrive. Route rendering
 * reads boundsPadding as last observed, so padding that arrives later does not refit an already
 * drawn route.
 */
package com.telvinor.android.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.telvinor.android.common.logs.TakeawayLog

abstract class MapFragment : Fragment(), OnMapReadyCallback {

    abstract var viewModelFactory: ViewModelProvider.Factory
    var viewModelOwnerContext: FragmentActivity? = null


    /**
     * The view model is scoped to viewModelOwnerContext when set, so that activity keeps the
     * instance; otherwise it is scoped to this fragment. It is first touched in onMapReady, so
     * viewModelFactory must be assigned before then.
     */
    private val viewModel: MapViewModel by lazy {
        (viewModelOwnerContext?.let {
            ViewModelProviders.of(it, viewModelFactory).get(MapViewModel::class.java)
        } ?: ViewModelProviders.of(this, viewModelFactory)
                .get(MapViewModel::class.java))
    }


    private lateinit var mapInstance: GoogleMap
    /**
     * Pixel padding for newLatLngBounds; it stays 0 until the view model emits a value.
     */
    private var boundsPadding: Int = 0
    private var showRouteOnMap: Boolean = true
    private var currentRoute: Route? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_map, container, false)

        // On restore from saved state, getMapAsync is not called here, so onMapReady runs only for
        // a fresh creation.
        if (savedInstanceState == null) {
            val mapFragment =
                childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
            mapFragment.getMapAsync(this)
        }
        return view
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mapInstance = googleMap
        // Returning true consumes marker taps, so the map skips its default behaviour of centring
        // the camera and opening an info window.
        mapInstance.setOnMarkerClickListener { true }


        //subscribe to viewModel
        viewModel.mapBoundsPadding.observe(this, Observer {
            boundsPadding = it
        })

        viewModel.mapUiSettings.observe(this, Observer { mapSettings ->
            mapInstance.uiSettings.apply {
                setAllGesturesEnabled(mapSettings.allGesturesEnabled)
                isCompassEnabled = mapSettings.setCompassEnabled
                isZoomControlsEnabled = mapSettings.setZoomControlsEnabled
                isMyLocationButtonEnabled = mapSettings.setMyLocationButtonEnabled
            }
        })

        // Without a route, the camera centres on the destination at ZOOM_LEVEL rather than fitting
        // bounds.
        viewModel.destinationOnlyPosition.observe(this, Observer {
            setMarker(it, MAP_DESTINATION_MARKER)
            mapInstance.moveCamera(CameraUpdateFactory.newLatLngZoom(it, ZOOM_LEVEL))
        })

        viewModel.route.observe(this, Observer { route ->
            currentRoute = route
            setMarker(route.destination, MAP_DESTINATION_MARKER)
            setMarker(route.origin, MAP_ORIGIN_MARKER)
            // Markers are still added without a context, but the route itself is drawn only when
            // one is available.
            context?.also {
                renderRoute(route, ContextCompat.getColor(it, MAP_ROUTE_COLOR))
            }
        })

        arguments?.also {
            // The key matches the one MapFragmentImpl.newInstance writes.
            val args = it.getParcelable("arguments") as MapArguments?
            args?.let {
                viewModel.init(it)
                viewModel.calculateRoute(Route(it.origin, it.destination))
            }
        }

    }

    private fun setMarker(location: LatLng?, markerIconResId: Int) {
        location?.also {
            mapInstance.addMarker(
                MarkerOptions().position(it)
                    .icon(bitmapDescriptorFromVector(activity!!, markerIconResId))
            )
        }
    }

    /**
     * Draw route in a map showing the desired polyline
     */
    private fun renderRoute(route: Route, routeColor: Int) {
        // The bounds cover the route points only; origin and destination count only if they are
        // among those points.
        val builder = LatLngBounds.Builder()
        route.points?.also {
            for (latLng in it) {
                builder.include(latLng)
            }
        }

        // The flag controls only the polyline; the camera is fitted to the route either way.
        if (showRouteOnMap) {
            mapInstance.addPolyline(
                PolylineOptions().color(routeColor)
                    .width(POLYLINE_WIDTH)
                    .addAll(route.points)
            )
        }

        fitPreviewMapToMarkers(builder.build(), boundsPadding)
    }

    private fun fitPreviewMapToMarkers(bounds: LatLngBounds, padding: Int) {
        mapInstance.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap, because the map accepts
     * bitmap icons; for example, a 48x64 px drawable becomes a 48x64 bitmap.
     */
    private fun bitmapDescriptorFromVector(context: Context, @DrawableRes vectorResId: Int): BitmapDescriptor {
        val vectorDrawable = ContextCompat.getDrawable(context, vectorResId)
        // The drawable paints into its bounds, which start empty, so without this call nothing
        // would be drawn.
        vectorDrawable!!.setBounds(
            0,
            0,
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight
        )
        val bitmap = Bitmap.createBitmap(
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        vectorDrawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    companion object {

        //Map Settings
        private const val POLYLINE_WIDTH = 10F
        /**
         * Used only for the destination-only view.
         */
        private const val ZOOM_LEVEL = 13F
        private val MAP_ORIGIN_MARKER = R.drawable.ic_map_origin
        private val MAP_DESTINATION_MARKER = R.drawable.ic_restaurant_pin_selected
        private val MAP_ROUTE_COLOR = R.color.deep_sky_blue
    }

    override fun onDestroy() {
        super.onDestroy()
        TakeawayLog.log("Map Module (Fragment): onDestroy")
    }


}

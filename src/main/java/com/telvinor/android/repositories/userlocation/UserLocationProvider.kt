/*
 * Publishes the device location as LiveData of UserLocationResult values and also offers a
 * one-shot suspending lookup. While observers are active and both location permissions are
 * granted, a balanced-power update stream feeds the shared callback. That callback posts each fix
 * and records it in lastSuccessfulLocation. getCurrentLocation first checks location settings,
 * then tries the cached last location, and falls back to a single high-accuracy request. Each
 * outcome except a timeout is both returned and posted to observers, and the whole lookup is
 * bounded by TIMEOUT_MILLISECONDS.
 */
package com.telvinor.android.repositories.userlocation

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Looper
import androidx.lifecycle.LiveData
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.telvinor.android.isExpired
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * Observers get every posted result, and onActive and onInactive tie the continuous update stream
 * to whether any observer is active.
 */
class UserLocationProvider(private val context: Context) : LiveData<UserLocationResult>() {
    private val appContext
        get() = context.applicationContext

    /**
     * Shared by the continuous stream and the one-shot lookup, and built from the application
     * context so it does not hold the passed context.
     */
    internal val fusedLocationProviderClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(appContext)

    /**
     * Written by both the streaming callback and getCurrentLocation, and stays null until the
     * first fix arrives.
     */
    var lastSuccessfulLocation: Location? = null
        private set

    /**
     * Continuous stream used while observed: balanced power, a 10 s interval, and fixes accepted
     * as often as every 5 s.
     */
    private val locationUpdatesRequest = LocationRequest().apply {
        priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        interval = 10000
        fastestInterval = 5000
    }

    /**
     * Builds a fresh one-shot request on each call, with high accuracy and a single update. It
     * expires after TIMEOUT_MILLISECONDS, so it ends by itself even if no fix comes.
     */
    internal fun getImmediateLocationRequest() = LocationRequest().apply {
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        interval = 2000
        numUpdates = 1
        setExpirationDuration(TIMEOUT_MILLISECONDS)
    }

    internal val settingsClient: SettingsClient = LocationServices.getSettingsClient(appContext)

    /**
     * Settings are checked against the high-accuracy one-shot request, built once at construction.
     */
    internal val settingsRequest = LocationSettingsRequest.Builder()
        .addLocationRequest(getImmediateLocationRequest())
        .build()

    /**
     * Runs when the first observer becomes active. Without permissions nothing is requested, so
     * notifyPermissionGranted is what starts updates later.
     */
    @SuppressLint("MissingPermission")
    override fun onActive() {
        if (hasPermissions()) {
            fusedLocationProviderClient.requestLocationUpdates(locationUpdatesRequest, callback, Looper.getMainLooper())
        }
    }

    /**
     * Registered by onActive and notifyPermissionGranted and removed in onInactive. postValue lets
     * results arrive from any thread, and a null result or a null lastLocation is ignored.
     */
    private val callback = object : com.google.android.gms.location.LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult?) {
            locationResult?.lastLocation?.also {
                postValue(UserLocationSuccess(it))
                lastSuccessfulLocation = it
            }
        }
    }

    /**
     * Runs when no observer is active any more, stopping the shared stream.
     */
    override fun onInactive() {
        fusedLocationProviderClient.removeLocationUpdates(callback)
    }

    /**
     * Both coarse and fine location are required. Below API 23 permissions come with installation,
     * so this always returns true there.
     */
    internal fun hasPermissions(): Boolean {
        // Permissions are dynamic on API levels 23 or greater
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            true
        } else {
            appContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && appContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Call this method when the client sends an estimate that we have permission, but we'll double check our permission
     * before accessing the user's location.
     */
    @SuppressLint("MissingPermission")
    fun notifyPermissionGranted() {
        // Without active observers, onActive will request updates later anyway. Without
        // permission, requestLocationUpdates would throw a SecurityException.
        if (hasPermissions() && hasActiveObservers()) {
            fusedLocationProviderClient.requestLocationUpdates(locationUpdatesRequest, callback, Looper.getMainLooper())
        }
    }

    /**
     * This will either suspend and give you the phone's location, or return a UserLocationResult which will give you
     * the clients option to ask the user for the proper permissions.
     */
    @SuppressLint("MissingPermission")
    suspend fun getCurrentLocation(): UserLocationResult {
        // A null result after 25 s becomes TimeoutError through the elvis below. Example: settings
        // pass and the cache is expired, but no fix arrives within 25 s, so TimeoutError is
        // returned and nothing is posted.
        return withTimeoutOrNull(TIMEOUT_MILLISECONDS) {
            suspendCancellableCoroutine<UserLocationResult> { cancellableContinuation ->
                settingsClient.checkLocationSettings(settingsRequest).addOnCompleteListener { locationSettingsTask ->
                    try {
                        // Throws ApiException when settings are not satisfied, which routes to the
                        // catch below. The returned value is unused.
                        locationSettingsTask.getResult(ApiException::class.java)
                        if (hasPermissions()) {
                            fusedLocationProviderClient.lastLocation.addOnCompleteListener {
                                // A failed task and a missing cached fix are both treated as
                                // having no cache.
                                val cachedLocation = if (it.isSuccessful) it.result else null
                                // A cached fix that isExpired accepts is returned at once, without
                                // a new request.
                                if (cachedLocation != null && !cachedLocation.isExpired()) {
                                    lastSuccessfulLocation = cachedLocation
                                    val lastKnownLocation = UserLocationSuccess(cachedLocation)
                                    postValue(lastKnownLocation)
                                    cancellableContinuation.resume(lastKnownLocation)
                                } else {
                                    // Resumes the lookup with the first non-null location from the
                                    // one-shot request.
                                    val immediateCallback = object : com.google.android.gms.location.LocationCallback() {
                                        override fun onLocationResult(locationResult: LocationResult?) {
                                            locationResult?.lastLocation?.let {
                                                lastSuccessfulLocation = it
                                                val immediateLocation = UserLocationSuccess(it)
                                                postValue(immediateLocation)
                                                cancellableContinuation.resume(immediateLocation)
                                            }
                                        }
                                    }
                                    // Callbacks run on the looper of the thread executing this
                                    // completion listener.
                                    fusedLocationProviderClient.requestLocationUpdates(getImmediateLocationRequest(), immediateCallback, Looper.myLooper())
                                }
                            }
                        } else {
                            // The caller can ask the user for permission and then call
                            // notifyPermissionGranted.
                            cancellableContinuation.resume(LocationPermissionRequired)
                            postValue(LocationPermissionRequired)
                        }
                    } catch (exception: ApiException) {
                        // RESOLUTION_REQUIRED yields a result the caller can resolve, and every
                        // other status code becomes LocationServicesNotAvailable.
                        when (exception.statusCode) {
                            LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                                // Location settings are not satisfied, so we probably need to ask the user to turn location on.
                                val disabled = LocationServicesDisabled(exception as ResolvableApiException)
                                cancellableContinuation.resume(disabled)
                                postValue(disabled)
                            }
                            else -> {
                                // Location settings can't be satisfied or checked, and this can't be fixed automatically.
                                val notAvailable = LocationServicesNotAvailable
                                cancellableContinuation.resume(notAvailable)
                                postValue(notAvailable)
                            }
                        }
                    }
                }
            }
        } ?: TimeoutError
    }

    companion object {
        /**
         * Value of 25 000 ms, used both as the lookup timeout and as the one-shot request's
         * expiry.
         */
        private var TIMEOUT_MILLISECONDS: Long = 25 * 1000
    }
}

/*
 * Reacts to each selected Nominatim, including null, by resolving a restaurant-list location in a
 * view model coroutine and posting it to selectedRestaurantListLocation.
 */
package com.telvinor.android.core.location

import androidx.lifecycle.Observer
import com.telvinor.android.repositories.location.model.Nominatim
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class RestaurantListLocationObserver(private val model: AddressSearchViewModel) : Observer<Nominatim?> {

    override fun onChanged(nominatim: Nominatim?) {
        model.launch {
            // The nullable selection is passed straight to getRestaurantListLocation; when that
            // returns null, nothing is posted and the current location stays unchanged.
            val location = model.getRestaurantListLocation(nominatim) ?: return@launch
            withContext(model.dispatchers.main) {
                model.mutable(model.selectedRestaurantListLocation).postValue(location)
            }
        }
    }

}

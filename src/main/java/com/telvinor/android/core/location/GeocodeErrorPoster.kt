/*
 * Publishes a geocoding RequestError to the view model's requestError LiveData so observers learn
 * of the failed lookup.
 */
package com.telvinor.android.core.location

import com.telvinor.android.repositories.location.model.Nominatim
import com.telvinor.android.repositories.service.RequestError
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

internal class GeocodeErrorPoster(
    private val error: RequestError,
    private val model: AddressSearchViewModel,
    private val continuation: Continuation<Any>,
    private val formattedAddress: String,
    private val geocodeLocation: Ref.ObjectRef<Nominatim?>
) {

    fun invokeSuspend() {
        // Unlike the autocomplete poster, the error is posted unconditionally, because the caller
        // already holds a non-null RequestError.
        model.requestError.postValue(error)
    }

}

/*
 * Forwards a failed autocomplete request's error to the view model's requestError LiveData, so
 * observers see the failure without the calling code posting it.
 */
package com.telvinor.android.core.location

import com.telvinor.android.repositories.location.model.Nominatim
import com.telvinor.android.repositories.service.RequestResponse
import kotlin.coroutines.Continuation

internal class AutocompleteErrorPoster(
    private val result: RequestResponse<List<Nominatim>>,
    private val model: AddressSearchViewModel,
    private val query: String,
    private val continuation: Continuation<Any>
) {

    /**
     * The error is posted only when requestError is non-null; a successful response posts nothing
     * and the let evaluates to null.
     */
    fun invokeSuspend() = result.requestError?.let {
        model.requestError.postValue(it)
    }

}

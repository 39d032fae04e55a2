/*
 * Turns each new search query into autocomplete suggestions: a coroutine in the view model's scope
 * fetches them, then publishes the list to autocompleteNominatims.
 */
package com.telvinor.android.core.location

import androidx.lifecycle.Observer
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AutocompleteObserver(private val model: AddressSearchViewModel) : Observer<String> {

    override fun onChanged(query: String) {
        model.launch {
            // A null result ends the coroutine early, so the previous suggestion list stays in
            // place.
            val suggestions = model.getAutocompleteSuggestions(query) ?: return@launch
            withContext(model.dispatchers.main) {
                model.autocompleteNominatims.postValue(suggestions)
            }
        }
    }

}

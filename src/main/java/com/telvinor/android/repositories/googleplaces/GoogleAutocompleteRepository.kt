/*
 * Answers autocomplete requests from a per-instance map when identical params were seen before;
 * otherwise it fetches from the data source and caches bodies whose status is OK or ZERO_RESULTS.
 */
package com.telvinor.android.repositories.googleplaces

import com.telvinor.android.repositories.CoroutineRequestRepository
import com.telvinor.android.repositories.enums.GooglePlaceStatus
import com.telvinor.android.repositories.googleplaces.model.AutocompleteParams
import com.telvinor.android.repositories.googleplaces.model.AutocompleteResult
import com.telvinor.android.repositories.googleplaces.sources.GooglePlacesDataSource
import com.telvinor.android.repositories.service.RequestResponse

class GoogleAutocompleteRepository(
		private val dataSource: GooglePlacesDataSource
) : CoroutineRequestRepository<AutocompleteParams, AutocompleteResult> {

	val session = hashMapOf<AutocompleteParams, AutocompleteResult>()

	override suspend fun get(args: AutocompleteParams): RequestResponse<AutocompleteResult> {
		if (session[args] != null) {
			return RequestResponse(200, session[args])
		}

		val response = dataSource.getAutocompleteResults(args)

		response.successBody?.let { autocompleteResult ->
			autocompleteResult.status?.let {
				if (it == GooglePlaceStatus.OK || it == GooglePlaceStatus.ZERO_RESULTS) {
					session[args] = autocompleteResult
				}
			}
		}

		// Uncached or failed responses are returned exactly as the data source produced them.
		return response
	}
}

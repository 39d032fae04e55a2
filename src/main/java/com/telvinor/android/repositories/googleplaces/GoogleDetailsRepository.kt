/*
 * Answers place details requests from a per-instance map for repeated params; otherwise it fetches
 * from the data source and caches bodies with an OK or ZERO_RESULTS status.
 */
package com.telvinor.android.repositories.googleplaces

import com.telvinor.android.repositories.CoroutineRequestRepository
import com.telvinor.android.repositories.enums.GooglePlaceStatus
import com.telvinor.android.repositories.googleplaces.model.PlaceDetailsParams
import com.telvinor.android.repositories.googleplaces.model.PlaceDetailsResult
import com.telvinor.android.repositories.googleplaces.sources.GooglePlacesDataSource
import com.telvinor.android.repositories.service.RequestResponse

class GoogleDetailsRepository(
		private val dataSource: GooglePlacesDataSource
) : CoroutineRequestRepository<PlaceDetailsParams, PlaceDetailsResult> {

	val session = hashMapOf<PlaceDetailsParams, PlaceDetailsResult>()

	override suspend fun get(args: PlaceDetailsParams): RequestResponse<PlaceDetailsResult> {
		// A hit is wrapped as a 200 response, and entries are never evicted.
		if (session[args] != null) {
			return RequestResponse(200, session[args])
		}

		val response = dataSource.getPlaceDetails(args)

		response.successBody?.let {
			// Any other status is not stored, so the next call with these params fetches again.
			if (it.status == GooglePlaceStatus.OK || it.status == GooglePlaceStatus.ZERO_RESULTS) {
				session[args] = it
			}
		}

		return response
	}
}

/*
 * Answers geocode requests from a per-instance map when the same params were seen before;
 * otherwise it asks the data source and stores the body only for an OK or ZERO_RESULTS status.
 */
package com.telvinor.android.repositories.googleplaces

import com.telvinor.android.repositories.CoroutineRequestRepository
import com.telvinor.android.repositories.enums.GooglePlaceStatus
import com.telvinor.android.repositories.googleplaces.model.GeocodeParams
import com.telvinor.android.repositories.googleplaces.model.GoogleGeocodeResult
import com.telvinor.android.repositories.googleplaces.sources.GooglePlacesDataSource
import com.telvinor.android.repositories.service.RequestResponse

class GeocodeRepository(
		private val dataSource: GooglePlacesDataSource
) : CoroutineRequestRepository<GeocodeParams, GoogleGeocodeResult> {

	val session = hashMapOf<GeocodeParams, GoogleGeocodeResult>()

	override suspend fun get(args: GeocodeParams): RequestResponse<GoogleGeocodeResult> {
		// Hits rely on GeocodeParams equality, and a hit is rebuilt as a 200 response around the
		// stored body; entries are never evicted.
		if (session[args] != null) {
			return RequestResponse(200, session[args])
		}

		val response = dataSource.getGeocode(args)

		// Only cache results whose status means the request itself succeeded
		response.successBody?.let {
			if (it.status == GooglePlaceStatus.OK || it.status == GooglePlaceStatus.ZERO_RESULTS) {
				session[args] = it
			}
		}

		return response
	}
}

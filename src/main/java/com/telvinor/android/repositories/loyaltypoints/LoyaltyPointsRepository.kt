/*
 * Serves loyalty-points results per parameter set, reusing a stored result for up to a minute
 * before asking the remote data source again. get delegates to loadLoyaltyPoints, which first
 * rejects countries without the loyalty shop enabled and then consults two maps keyed by the same
 * parameters, one holding results and one their expiry times; clearCache empties both together.
 */
package com.telvinor.android.repositories.loyaltypoints

import com.telvinor.android.repositories.CoroutineRequestRepository
import com.telvinor.android.repositories.loyaltypoints.datasource.LoyaltyPointsRemoteDataSource
import com.telvinor.android.repositories.loyaltypoints.model.LoyaltyPointsRequestParameters
import com.telvinor.android.repositories.loyaltypoints.model.LoyaltyPointsResult
import com.telvinor.android.repositories.service.RequestResponse
import java.net.HttpURLConnection

class LoyaltyPointsRepository(private val dataSource: LoyaltyPointsRemoteDataSource) :
  CoroutineRequestRepository<LoyaltyPointsRequestParameters, LoyaltyPointsResult> {

  private val expirationDates: MutableMap<LoyaltyPointsRequestParameters, Long> = mutableMapOf()
  private val cache: MutableMap<LoyaltyPointsRequestParameters, LoyaltyPointsResult> =
    mutableMapOf()

  override suspend fun get(
    args: LoyaltyPointsRequestParameters
  ): RequestResponse<LoyaltyPointsResult> {
    return loadLoyaltyPoints(args)
  }

  /**
   * currentTime defaults to the system clock, but a caller may pass a fixed time; every expiry
   * check and new expiry uses it.
   */
  internal suspend fun loadLoyaltyPoints(
    args: LoyaltyPointsRequestParameters,
    currentTime: Long = System.currentTimeMillis()
  ): RequestResponse<LoyaltyPointsResult> {
    if (!args.country.loyaltyShopEnabled) {
      return RequestResponse(HttpURLConnection.HTTP_PRECON_FAILED)
    }
    // An entry stays fresh through its expiry moment: stored at 1000 it expires at 61000, so a
    // call at 61000 gets the cached value with status 304 and one at 61001 refetches.
    if (cache.containsKey(args) && currentTime <= (expirationDates[args] ?: 0L)) {
      return RequestResponse(HttpURLConnection.HTTP_NOT_MODIFIED, cache[args])
    }
    val requestResponse = dataSource.request(args)
    // Only responses with a success body are stored; a failed refresh keeps the old entry and its
    // old expiry.
    requestResponse.successBody?.let {
      expirationDates[args] = currentTime + VALUE_EXPIRATION_MILLIS
      cache[args] = it
    }
    return requestResponse
  }

  fun clearCache() {
    cache.clear()
    expirationDates.clear()
  }

  companion object {
    const val VALUE_EXPIRATION_MILLIS = 60_000L
  }
}

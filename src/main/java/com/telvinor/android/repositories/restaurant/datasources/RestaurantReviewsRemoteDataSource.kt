/*
 * Fetches one page of a restaurant's reviews as an Rx Observable and maps each HTTP reply into a
 * RequestResponse. request gets a manager from the helper's reviews setup and calls it with the
 * last-modified date, the restaurant id and the page number. It then passes each reply through
 * processWsResponse. Unlike the checkout source, nothing here catches exceptions, so a failure in
 * the call or in the mapping reaches subscribers as an error.
 */
package com.telvinor.android.repositories.restaurant.datasources

import com.telvinor.android.repositories.restaurant.model.reviews.RestaurantReviews
import com.telvinor.android.repositories.service.DataSourceAbstract
import com.telvinor.android.repositories.service.IDataSource
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.fastly.FastlyRequestHelper
import com.telvinor.android.repositories.service.fastly.FastlyRequestManager
import com.telvinor.android.repositories.shared.request.result.RequestResult
import retrofit2.Response
import rx.Observable

class RestaurantReviewsRemoteDataSource (val requestHelper: FastlyRequestHelper) : DataSourceAbstract, IDataSource<RestaurantReviewsParameters, RestaurantReviews> {

    override fun request (params: RestaurantReviewsParameters): Observable<RequestResponse<RestaurantReviews>> {
        // The manager is obtained again on every call, from the helper's reviews-specific setup.
        val requestManager = requestHelper.getRestaurantReviewsRequest().create(FastlyRequestManager::class.java)
        // An exception thrown inside map, such as a failed body cast, becomes an onError for the
        // subscriber.
        return requestManager.getRestaurantReviews(params.lastModifiedDate, params.restaurantId, params.pageNr)
                .map { response -> processWsResponse(response) }
    }

    private fun processWsResponse(response: Response<RequestResult>): RequestResponse<RestaurantReviews> {
        val code = response.code()
        return if(response.isSuccessful){
            val requestResult = response.body() as RequestResult

            val requestError = requestResult.requestError?.let { convertRequestError(it) }
            val emergencyMessage = requestResult.emergencyMessage?.let { convertEmergencyMessage(it) }

            var restaurantReviews: RestaurantReviews? = null

            // Reviews are returned only when the body reports neither an error nor an emergency
            // message.
            if (requestError == null && emergencyMessage == null) {
                if (requestResult is RestaurantReviews) {
                    // The body itself is already the reviews object, so no converter runs, unlike
                    // the checkout source.
                    restaurantReviews = response.body() as RestaurantReviews
                }
            }

            RequestResponse(code, restaurantReviews, null, requestError, emergencyMessage, response.headers())
        }else if(code == 304){
            RequestResponse(code, null, null, null, null, null)
        }else{
            RequestResponse(code, null, response.errorBody(), null, null, null)
        }
    }

    /**
     * For id 42 and page 2, this gives the base URL followed by /ws/6.0.5/restaurantreviews/42/2.
     */
    fun getFastlyUrl (restaurantId: String, pageNr: String): String {
        return requestHelper.getBaseUrl()  + "/ws/6.0.5/restaurantreviews/" + restaurantId + "/" + pageNr
    }
}

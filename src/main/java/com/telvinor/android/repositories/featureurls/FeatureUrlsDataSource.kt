/*
 * Fetches the feature urls over Retrofit and turns each raw Response into a RequestResponse.
 * FeatureUrlsRepository calls it only when its cache is empty.
 */
package com.telvinor.android.repositories.featureurls

import com.telvinor.android.repositories.service.DataSourceAbstract
import com.telvinor.android.repositories.service.IDataSource
import com.telvinor.android.repositories.service.IRequestParameters
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.api.ApiRequestManager
import com.telvinor.android.repositories.shared.request.RequestHelper
import com.telvinor.android.repositories.shared.request.result.RequestResult
import retrofit2.Response
import rx.Observable

/**
 * Data source for the feature urls resource
 */

class FeatureUrlsDataSource constructor(
  private val requestHelper: RequestHelper
): DataSourceAbstract, IDataSource<IRequestParameters, FeatureUrlsResult> {

  override fun request(params: IRequestParameters): Observable<RequestResponse<FeatureUrlsResult>> {
    // A new ApiRequestManager proxy is built from the feature-urls Retrofit instance on every
    // call.
    val request = requestHelper.retrofitFeatureUrlsInstance.create(ApiRequestManager::class.java)

    // The map runs once for each Response the featureUrls observable emits.
    return request.featureUrls
      .map { this.processWsResponse(it) }
  }

  private fun processWsResponse(response: Response<FeatureUrlsResult>): RequestResponse<FeatureUrlsResult> {
    return if (response.isSuccessful) {
      val body = response.body() as RequestResult
      // The shared error and emergency fields of RequestResult are converted here, and each stays
      // null when the body has none.
      var requestError = body.requestError?.let { convertRequestError(it) }
      var emergencyMessage = body.emergencyMessage?.let { convertEmergencyMessage(it) }

      // Only a result without error or emergency message is passed on as success body
      val successBody = if (requestError == null && emergencyMessage == null && body is FeatureUrlsResult) body else null

      // A 2xx carrying an error keeps its real status code but has no success body, so
      // FeatureUrlsRepository does not cache it.
      RequestResponse(
        statusCode = response.code(),
        successBody = successBody,
        requestError = requestError,
        emergencyMessage = emergencyMessage
      )
    } else {
      // A non-2xx response passes on only its status code and raw error body.
      RequestResponse(
        statusCode = response.code(),
        errorBody = response.errorBody()
      )
    }
  }
}

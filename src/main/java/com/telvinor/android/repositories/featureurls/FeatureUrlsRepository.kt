package com.telvinor.android.repositories.featureurls

import com.telvinor.android.repositories.IRepository
import com.telvinor.android.repositories.IRepositoryRequest
import com.telvinor.android.repositories.service.IRequestParameters
import com.telvinor.android.repositories.service.RequestResponse
import java.net.HttpURLConnection
import rx.Observable

/**
 * Caches the feature urls for the app
 */

class FeatureUrlsRepository constructor(private val dataSource: FeatureUrlsDataSource):
  IRepository<FeatureUrlsResult>,
  IRepositoryRequest<IRequestParameters, FeatureUrlsResult> {

  /**
   * Held in memory only; once set it is never cleared here, so later gets never refetch.
   */
  private var cache: FeatureUrlsResult? = null

  override fun add(entity: FeatureUrlsResult) {
    cache = entity
  }

  /**
   * The parameters are ignored; every call shares the one cached result.
   */
  override fun get(args: IRequestParameters): Observable<RequestResponse<FeatureUrlsResult>> {
    // if cache is not null, return the cache
    cache?.let {
      return Observable.just(RequestResponse(HttpURLConnection.HTTP_OK, successBody = it))
    }

    // else, make a request to fetch the new values
    return dataSource.request(args).doOnNext { requestResponse ->
      val featureUrls = requestResponse.successBody
      // Responses with an error, an emergency message or a non-200 code are not cached, so the
      // next get requests again.
      if ((requestResponse.statusCode == HttpURLConnection.HTTP_OK) && (featureUrls != null)) {
        add(featureUrls)
      }
    }
  }
}

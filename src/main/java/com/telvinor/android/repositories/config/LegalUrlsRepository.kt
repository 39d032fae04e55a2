/*
 * Serves legal URLs for a country and language pair. Each successful remote response is cached in
 * memory, so a later get call with the same pair returns it as a synthetic 200 response without a
 * request.
 */
package com.telvinor.android.repositories.config

import com.telvinor.android.repositories.IRepository
import com.telvinor.android.repositories.IRepositoryRequest
import com.telvinor.android.repositories.service.RequestResponse
import rx.Observable

class LegalUrlsRepository(private val remoteDataSource: LegalUrlsRemoteDataSource) : IRepository<LegalUrls>, IRepositoryRequest<LegalUrlsParameters, LegalUrls> {

    private val session = LinkedHashMap<String, LegalUrls>()
    var currentArgs: Array<String>? = null

    override operator fun get(args: LegalUrlsParameters): Observable<RequestResponse<LegalUrls>> {

        // The key is a plain concatenation: country "de" with language "en" gives "deen".
        val key = args.countryCode + args.languageCode

        return if (session.containsKey(key)) {
            // cached entry is served without a remote request
            Observable.just(RequestResponse(200, session[key]))
        } else {
            // Only a 200 with a non-null body is cached, so failed or empty responses are
            // requested again on the next call.
            remoteDataSource.request(args).doOnNext { requestResponse: RequestResponse<LegalUrls> ->
                if (requestResponse.statusCode == 200 && requestResponse.successBody != null) {
                    add(key, requestResponse.successBody!!)
                }
            }
        }
    }

    override fun add(id: String, entity: LegalUrls) {
        session[id] = entity
    }
}

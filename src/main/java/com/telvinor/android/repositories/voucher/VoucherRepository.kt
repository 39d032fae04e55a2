/*
 * Serves voucher lookups from an in-memory map keyed by voucher code plus restaurant id. On a miss
 * it asks the remote data source, and it caches only responses that have status 200 and a non-null
 * body.
 */
package com.telvinor.android.repositories.voucher

import com.telvinor.android.repositories.IRepository
import com.telvinor.android.repositories.IRepositoryRequest
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.voucher.datasources.VoucherParameters
import com.telvinor.android.repositories.voucher.datasources.VoucherRemoteDataSource
import com.telvinor.android.repositories.voucher.model.Voucher

import java.util.LinkedHashMap

import rx.Observable

class VoucherRepository(private val remoteDataSource: VoucherRemoteDataSource)
    : IRepository<Voucher>, IRepositoryRequest<VoucherParameters, Voucher> {

    private val session: LinkedHashMap<String, Voucher> = linkedMapOf()

    val size
        get() = session.size

    override fun get(args: VoucherParameters): Observable<RequestResponse<Voucher>> {
        val key = generateKey(args)
        // A cached hit is replayed as a fresh 200 response. Entries are never removed, so a key
        // once stored never reaches the network again.
        return if (session.containsKey(key)) {
            Observable.just(RequestResponse(200, session[key]))
        } else {
            remoteDataSource.request(args).doOnNext { response ->
                if (response.statusCode == 200 && response.successBody != null)
                    add(key, response.successBody)
            }
        }
    }

    private fun generateKey(args: VoucherParameters): String {
        // Only these two fields form the key. Site code, email, customer id and products do not
        // change which cache entry is used.
        return args.voucherCode + args.restaurantId
    }

    override fun add(id: String, entity: Voucher) {
        session.put(id, entity)
    }
}

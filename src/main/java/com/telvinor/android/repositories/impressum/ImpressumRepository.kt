/*
 * Declares the impressum repository contract and a factory that returns the default
 * implementation.
 */
package com.telvinor.android.repositories.impressum

import com.telvinor.android.repositories.CoroutineRequestRepository
import com.telvinor.android.repositories.database.TakeawayDatabase

interface ImpressumRepository : CoroutineRequestRepository<ImpressumRequestParameters, Impressum> {

    companion object {

        /**
         * Passing a null database turns off the persistent request cache, leaving only the memory
         * cache.
         */
        fun create(dataSource: ImpressumDataSource, database: TakeawayDatabase?): ImpressumRepository {
            return ImpressumRepositoryImpl(dataSource, database)
        }
    }
}

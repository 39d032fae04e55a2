/*
 * Declares the repository contract for additives-and-allergens requests, plus a factory that
 * always returns the implementation; a null database leaves only the memory cache.
 */
package com.telvinor.android.repositories.additivesallergens

import com.telvinor.android.repositories.CoroutineRequestRepository
import com.telvinor.android.repositories.database.TakeawayDatabase

interface AdditivesAllergensRepository : CoroutineRequestRepository<AdditivesAllergensRequestParameters, AdditivesAllergens> {
    companion object {
        fun create(dataSource: AdditivesAllergensDataSource, database: TakeawayDatabase?): AdditivesAllergensRepository {
            return AdditivesAllergensRepositoryImpl(dataSource, database)
        }
    }
}

/*
 * Implements PaymentRepository by passing both suspend calls straight to
 * RecentlyUsedIDealBankDataSource, with no state or logic of its own.
 */
package com.telvinor.android.repositories.payment

import com.telvinor.android.repositories.payment.datasource.RecentlyUsedIDealBankDataSource

class PaymentRepositoryImpl(
    private val recentlyUsedIDealBankDataSource: RecentlyUsedIDealBankDataSource
) : PaymentRepository {

    override suspend fun getRecentlyUsedIDealBankName(): String? {
        // A null from the data source is returned as it is.
        return recentlyUsedIDealBankDataSource.getRecentlyUsedIDealBankName()
    }

    override suspend fun saveRecentlyUsedIDealBankName(bankName: String) {
        recentlyUsedIDealBankDataSource.saveRecentlyUsedIDealBankName(bankName)
    }
}

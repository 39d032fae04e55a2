/*
 * Contract for reading and saving the most recently used iDEAL bank name.
 */
package com.telvinor.android.repositories.payment.datasource

interface RecentlyUsedIDealBankDataSource {
    fun getRecentlyUsedIDealBankName(): String
    fun saveRecentlyUsedIDealBankName(bankName: String)
}

/*
 * Contract for reading and storing the most recently chosen IDeal bank name.
 */
package com.telvinor.android.repositories.payment

interface PaymentRepository {
    suspend fun getRecentlyUsedIDealBankName(): String?
    suspend fun saveRecentlyUsedIDealBankName(bankName: String)
}

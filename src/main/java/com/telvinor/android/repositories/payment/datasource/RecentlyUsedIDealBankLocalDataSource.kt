/*
 * Implements the bank-name contract by delegating both reading and saving to the same
 * recentlyUsedIDealBankName entry of the injected payment preferences.
 */
package com.telvinor.android.repositories.payment.datasource

import com.telvinor.android.repositories.sharedprefs.Prefs

class RecentlyUsedIDealBankLocalDataSource(private val paymentPreferences: Prefs.Payment)
    : RecentlyUsedIDealBankDataSource {
    override fun getRecentlyUsedIDealBankName(): String = paymentPreferences.recentlyUsedIDealBankName.get()
    override fun saveRecentlyUsedIDealBankName(bankName: String) =
            paymentPreferences.recentlyUsedIDealBankName.save(bankName)
}

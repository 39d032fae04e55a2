/*
 * Builds the payment stack. Prefs.Payment backs a RecentlyUsedIDealBankLocalDataSource, which
 * PaymentRepositoryImpl wraps.
 */
package com.telvinor.android.di.modules.app

import android.content.Context

import com.telvinor.android.repositories.payment.PaymentRepository
import com.telvinor.android.repositories.payment.PaymentRepositoryImpl
import com.telvinor.android.repositories.payment.datasource.RecentlyUsedIDealBankDataSource
import com.telvinor.android.repositories.payment.datasource.RecentlyUsedIDealBankLocalDataSource
import com.telvinor.android.repositories.sharedprefs.Prefs

import dagger.Module
import dagger.Provides
import dagger.Reusable

import javax.inject.Singleton

@Module
class PaymentModule {

    @Provides
    @Singleton
    fun providePrefsPayment(applicationContext: Context): Prefs.Payment {
        // Prefs.init runs before Prefs.Payment is handed out, so every use of it made through this
        // graph happens after init. As a singleton, this runs once per component.
        Prefs.init(applicationContext)
        return Prefs.Payment
    }

    /**
     * Reusable, so the repository may be shared or recreated. Either way it reads the same
     * Prefs.Payment through its data source.
     */
    @Reusable
    @Provides
    fun providePaymentRepository(
        recentlyUsedIDealBankDataSource: RecentlyUsedIDealBankDataSource
    ): PaymentRepository {
        return PaymentRepositoryImpl(
            recentlyUsedIDealBankDataSource = recentlyUsedIDealBankDataSource
        )
    }

    /**
     * The bound type is the RecentlyUsedIDealBankDataSource interface, so consumers never depend
     * on the local implementation.
     */
    @Reusable
    @Provides
    fun provideRecentlyUsedIDealDataSource(
        paymentPreferences: Prefs.Payment
    ): RecentlyUsedIDealBankDataSource {
        return RecentlyUsedIDealBankLocalDataSource(
            paymentPreferences = paymentPreferences
        )
    }
}

/*
 * Maps three tipping repository interfaces to their remote or default implementations: tipping
 * payments, placing a tipping payment, and payment status. Every binding is @Reusable, so Dagger
 * may reuse an instance but does not guarantee one per component, and implementations must work
 * whether they are shared or created again.
 */
package com.telvinor.android.di.modules.features

import com.telvinor.android.repositories.tipping.PlaceTippingPaymentRemoteRepository
import com.telvinor.android.repositories.tipping.PlaceTippingPaymentRepository
import com.telvinor.android.repositories.tipping.TippingPaymentRepository
import com.telvinor.android.repositories.tipping.TippingPaymentRepositoryImpl
import com.telvinor.android.repositories.tipping.paymentstatus.repository.TippingPaymentStatusRemoteRepository
import com.telvinor.android.repositories.tipping.paymentstatus.repository.TippingPaymentStatusRepository
import dagger.Binds
import dagger.Module
import dagger.Reusable

@Module
abstract class TippingModule {

    @Reusable
    @Binds
    abstract fun bindTippingPaymentRepository(repository: TippingPaymentRepositoryImpl): TippingPaymentRepository

    @Reusable
    @Binds
    abstract fun bindPlaceTippingPaymentRepository(repository: PlaceTippingPaymentRemoteRepository): PlaceTippingPaymentRepository

    @Reusable
    @Binds
    abstract fun bindTippingPaymentStatusRepository(repository: TippingPaymentStatusRemoteRepository): TippingPaymentStatusRepository
}

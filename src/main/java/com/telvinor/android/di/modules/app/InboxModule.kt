/*
 * Binds inbox interfaces to their concrete classes, so injecting an interface yields the
 * implementation.
 */
package com.telvinor.android.di.modules.app

import com.telvinor.android.activity.content.inbox.InboxRepository
import com.telvinor.android.activity.content.inbox.repository.IInboxRepository
import com.telvinor.android.activity.content.inbox.repository.ITakeawayInboxDataSource
import com.telvinor.android.activity.content.inbox.repository.TakeawayInboxDataSource

import dagger.Binds
import dagger.Module
import dagger.Reusable

@Module
abstract class InboxModule {

    /**
     * Unscoped bind: scoping comes from TakeawayInboxDataSource's own binding.
     */
    @Binds
    abstract fun bindTakeawayInboxDataSource(dataSource: TakeawayInboxDataSource): ITakeawayInboxDataSource

    @Reusable
    @Binds
    abstract fun provideOrderHistoryRepository(inboxRepository: InboxRepository): IInboxRepository
}

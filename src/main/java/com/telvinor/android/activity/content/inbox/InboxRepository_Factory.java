/*
 * Builds InboxRepository for Dagger from two providers: one for the device inbox data source and
 * one for LeanplumHelper.
 */
package com.telvinor.android.activity.content.inbox;

import com.telvinor.android.activity.content.inbox.repository.ITakeawayInboxDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxRepository_Factory implements Factory<InboxRepository> {
  private final Provider<ITakeawayInboxDataSource> dataSourceProvider;

  private final Provider<LeanplumHelper> leanplumHelperProvider;

  public InboxRepository_Factory(Provider<ITakeawayInboxDataSource> dataSourceProvider,
      Provider<LeanplumHelper> leanplumHelperProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.leanplumHelperProvider = leanplumHelperProvider;
  }

  /**
   * Each get() constructs a new InboxRepository, using fresh values taken from both providers at
   * that moment.
   */
  @Override
  public InboxRepository get() {
    return new InboxRepository(dataSourceProvider.get(), leanplumHelperProvider.get());
  }

  public static InboxRepository_Factory create(
      Provider<ITakeawayInboxDataSource> dataSourceProvider,
      Provider<LeanplumHelper> leanplumHelperProvider) {
    return new InboxRepository_Factory(dataSourceProvider, leanplumHelperProvider);
  }
}

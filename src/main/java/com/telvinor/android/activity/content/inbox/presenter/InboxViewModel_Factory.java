/*
 * Builds InboxViewModel instances for Dagger from eight providers: the configuration repository,
 * coroutine dispatchers, five inbox use cases and the inbox helper. The providers are captured
 * once, through the constructor or the static create method, and none of them is resolved at that
 * point. Each get() call asks every provider for its value and passes the results to a new
 * InboxViewModel, so the factory itself keeps no built view model between calls.
 */
package com.telvinor.android.activity.content.inbox.presenter;

import com.telvinor.android.activity.content.inbox.InboxHelper;
import com.telvinor.android.activity.content.inbox.usecase.DeleteAllMessages;
import com.telvinor.android.activity.content.inbox.usecase.DeleteMessage;
import com.telvinor.android.activity.content.inbox.usecase.GetInboxMessages;
import com.telvinor.android.activity.content.inbox.usecase.MarkAllMessagesRead;
import com.telvinor.android.activity.content.inbox.usecase.MarkMessageRead;
import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxViewModel_Factory implements Factory<InboxViewModel> {
  /**
   * Each provider is stored unresolved; its value is only requested inside get(), so dependencies
   * are obtained per view model rather than when the factory is built.
   */
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<CoroutineContextProvider> dispatchersProvider;

  private final Provider<GetInboxMessages> getInboxMessagesProvider;

  private final Provider<MarkMessageRead> markMessageReadProvider;

  private final Provider<DeleteMessage> deleteMessageProvider;

  private final Provider<DeleteAllMessages> deleteAllMessagesProvider;

  private final Provider<MarkAllMessagesRead> markAllMessagesReadProvider;

  private final Provider<InboxHelper> inboxHelperProvider;

  /**
   * Only stores the eight providers in the matching fields and does no other work.
   */
  public InboxViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<GetInboxMessages> getInboxMessagesProvider,
      Provider<MarkMessageRead> markMessageReadProvider,
      Provider<DeleteMessage> deleteMessageProvider,
      Provider<DeleteAllMessages> deleteAllMessagesProvider,
      Provider<MarkAllMessagesRead> markAllMessagesReadProvider,
      Provider<InboxHelper> inboxHelperProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.getInboxMessagesProvider = getInboxMessagesProvider;
    this.markMessageReadProvider = markMessageReadProvider;
    this.deleteMessageProvider = deleteMessageProvider;
    this.deleteAllMessagesProvider = deleteAllMessagesProvider;
    this.markAllMessagesReadProvider = markAllMessagesReadProvider;
    this.inboxHelperProvider = inboxHelperProvider;
  }

  @Override
  public InboxViewModel get() {
    // Arguments follow the InboxViewModel constructor order: config, dispatchers, fetch, mark one
    // read, delete one, delete all, mark all read, helper. All eight types differ, so a mismatch
    // in order fails to compile rather than passing the wrong value.
    return new InboxViewModel(configRepositoryProvider.get(), dispatchersProvider.get(), getInboxMessagesProvider.get(), markMessageReadProvider.get(), deleteMessageProvider.get(), deleteAllMessagesProvider.get(), markAllMessagesReadProvider.get(), inboxHelperProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; it takes the same eight providers in the
   * same order and resolves none of them.
   */
  public static InboxViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<CoroutineContextProvider> dispatchersProvider,
      Provider<GetInboxMessages> getInboxMessagesProvider,
      Provider<MarkMessageRead> markMessageReadProvider,
      Provider<DeleteMessage> deleteMessageProvider,
      Provider<DeleteAllMessages> deleteAllMessagesProvider,
      Provider<MarkAllMessagesRead> markAllMessagesReadProvider,
      Provider<InboxHelper> inboxHelperProvider) {
    return new InboxViewModel_Factory(configRepositoryProvider, dispatchersProvider, getInboxMessagesProvider, markMessageReadProvider, deleteMessageProvider, deleteAllMessagesProvider, markAllMessagesReadProvider, inboxHelperProvider);
  }
}

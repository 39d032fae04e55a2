/*
 * Builds a MarkAllMessagesRead use case for Dagger: each get() call constructs a new instance
 * around the inbox repository the stored provider returns at that moment.
 */
package com.telvinor.android.activity.content.inbox.usecase;

import com.telvinor.android.activity.content.inbox.repository.IInboxRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarkAllMessagesRead_Factory implements Factory<MarkAllMessagesRead> {
  private final Provider<IInboxRepository> inboxRepositoryProvider;

  public MarkAllMessagesRead_Factory(Provider<IInboxRepository> inboxRepositoryProvider) {
    this.inboxRepositoryProvider = inboxRepositoryProvider;
  }

  @Override
  public MarkAllMessagesRead get() {
    // Nothing is cached here, so repository sharing between use cases depends solely on the
    // provider's scope.
    return new MarkAllMessagesRead(inboxRepositoryProvider.get());
  }

  public static MarkAllMessagesRead_Factory create(
      Provider<IInboxRepository> inboxRepositoryProvider) {
    return new MarkAllMessagesRead_Factory(inboxRepositoryProvider);
  }
}

/*
 * Builds a DeleteAllMessages use case for Dagger: each get() call constructs a new instance around
 * the inbox repository that the stored provider returns at that moment.
 */
package com.telvinor.android.activity.content.inbox.usecase;

import com.telvinor.android.activity.content.inbox.repository.IInboxRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteAllMessages_Factory implements Factory<DeleteAllMessages> {
  private final Provider<IInboxRepository> inboxRepositoryProvider;

  public DeleteAllMessages_Factory(Provider<IInboxRepository> inboxRepositoryProvider) {
    this.inboxRepositoryProvider = inboxRepositoryProvider;
  }

  @Override
  public DeleteAllMessages get() {
    // Nothing is cached here, so whether two use cases share one repository depends on how the
    // provider is scoped.
    return new DeleteAllMessages(inboxRepositoryProvider.get());
  }

  public static DeleteAllMessages_Factory create(
      Provider<IInboxRepository> inboxRepositoryProvider) {
    return new DeleteAllMessages_Factory(inboxRepositoryProvider);
  }
}

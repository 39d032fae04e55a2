/*
 * Builds a DeleteMessage use case for Dagger: each get() call constructs a new instance around
 * whatever inbox repository the stored provider returns.
 */
package com.telvinor.android.activity.content.inbox.usecase;

import com.telvinor.android.activity.content.inbox.repository.IInboxRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteMessage_Factory implements Factory<DeleteMessage> {
  private final Provider<IInboxRepository> inboxRepositoryProvider;

  public DeleteMessage_Factory(Provider<IInboxRepository> inboxRepositoryProvider) {
    this.inboxRepositoryProvider = inboxRepositoryProvider;
  }

  @Override
  public DeleteMessage get() {
    // The provider is asked again on every call, so repository sharing between instances follows
    // the provider's scoping.
    return new DeleteMessage(inboxRepositoryProvider.get());
  }

  public static DeleteMessage_Factory create(Provider<IInboxRepository> inboxRepositoryProvider) {
    return new DeleteMessage_Factory(inboxRepositoryProvider);
  }
}

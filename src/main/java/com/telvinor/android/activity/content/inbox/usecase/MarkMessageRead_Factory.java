/*
 * Builds a MarkMessageRead use case for Dagger: each get() call constructs a new instance, passing
 * it the inbox repository the stored provider returns.
 */
package com.telvinor.android.activity.content.inbox.usecase;

import com.telvinor.android.activity.content.inbox.repository.IInboxRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarkMessageRead_Factory implements Factory<MarkMessageRead> {
  private final Provider<IInboxRepository> inboxRepositoryProvider;

  public MarkMessageRead_Factory(Provider<IInboxRepository> inboxRepositoryProvider) {
    this.inboxRepositoryProvider = inboxRepositoryProvider;
  }

  @Override
  public MarkMessageRead get() {
    // The provider is queried on each call rather than once, so repository sharing follows the
    // provider's scope.
    return new MarkMessageRead(inboxRepositoryProvider.get());
  }

  public static MarkMessageRead_Factory create(Provider<IInboxRepository> inboxRepositoryProvider) {
    return new MarkMessageRead_Factory(inboxRepositoryProvider);
  }
}

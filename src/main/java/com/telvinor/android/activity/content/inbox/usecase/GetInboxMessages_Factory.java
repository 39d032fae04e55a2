/*
 * Builds a GetInboxMessages use case for Dagger: each get() call constructs a new instance and
 * hands it the inbox repository the stored provider returns.
 */
package com.telvinor.android.activity.content.inbox.usecase;

import com.telvinor.android.activity.content.inbox.repository.IInboxRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetInboxMessages_Factory implements Factory<GetInboxMessages> {
  private final Provider<IInboxRepository> inboxRepositoryProvider;

  public GetInboxMessages_Factory(Provider<IInboxRepository> inboxRepositoryProvider) {
    this.inboxRepositoryProvider = inboxRepositoryProvider;
  }

  @Override
  public GetInboxMessages get() {
    // No instance is kept, so each caller receives its own use case, while the repository may be
    // shared if its provider is scoped.
    return new GetInboxMessages(inboxRepositoryProvider.get());
  }

  public static GetInboxMessages_Factory create(
      Provider<IInboxRepository> inboxRepositoryProvider) {
    return new GetInboxMessages_Factory(inboxRepositoryProvider);
  }
}

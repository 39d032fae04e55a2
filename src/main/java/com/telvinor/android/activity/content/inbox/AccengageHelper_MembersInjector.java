/*
 * Sets an AccengageHelper's config repository, user repository and inbox repository from three
 * Dagger providers. The constructor and create() only keep the providers. injectMembers draws one
 * value from each, in the order config, user, inbox, and passes it to the matching static setter,
 * which assigns the helper's field directly.
 */
package com.telvinor.android.activity.content.inbox;

import com.telvinor.android.activity.content.inbox.repository.IInboxRepository;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccengageHelper_MembersInjector implements MembersInjector<AccengageHelper> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<IInboxRepository> inboxRepositoryProvider;

  public AccengageHelper_MembersInjector(Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<IInboxRepository> inboxRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.inboxRepositoryProvider = inboxRepositoryProvider;
  }

  public static MembersInjector<AccengageHelper> create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<IInboxRepository> inboxRepositoryProvider) {
    return new AccengageHelper_MembersInjector(configRepositoryProvider, userRepositoryProvider, inboxRepositoryProvider);
  }

  /**
   * Every call draws fresh values, so injecting the same helper twice replaces all three fields
   * with whatever the providers return at that moment.
   */
  @Override
  public void injectMembers(AccengageHelper instance) {
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectInboxRepository(instance, inboxRepositoryProvider.get());
  }

  public static void injectConfigRepository(AccengageHelper instance,
      ConfigRepository configRepository) {
    // Direct assignment means configRepository, userRepository and inboxRepository must be
    // non-private fields of AccengageHelper.
    instance.configRepository = configRepository;
  }

  public static void injectUserRepository(AccengageHelper instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectInboxRepository(AccengageHelper instance,
      IInboxRepository inboxRepository) {
    instance.inboxRepository = inboxRepository;
  }
}

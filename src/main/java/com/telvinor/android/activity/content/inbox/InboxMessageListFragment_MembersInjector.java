/*
 * Sets an InboxMessageListFragment's view-model factory field from one provider. create or the
 * constructor stores the provider. Each injectMembers call takes a value from it and passes that
 * value to the static setter, which writes the fragment's field directly.
 */
package com.telvinor.android.activity.content.inbox;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InboxMessageListFragment_MembersInjector implements MembersInjector<InboxMessageListFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public InboxMessageListFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<InboxMessageListFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new InboxMessageListFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(InboxMessageListFragment instance) {
    // A fresh get call on every injection; whether the factory is shared depends on how the
    // provider is scoped.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(InboxMessageListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

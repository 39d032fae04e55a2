/*
 * Supplies an AddressSearchFragment with its ViewModelProvider.Factory: the constructor or create
 * stores one provider, and injectMembers pulls a value from it on each call and passes it to the
 * static injectViewModelFactory, which writes the fragment's field directly.
 */
package com.telvinor.android.activity.content;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddressSearchFragment_MembersInjector implements MembersInjector<AddressSearchFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public AddressSearchFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AddressSearchFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new AddressSearchFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AddressSearchFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  // Static so a caller that already holds a factory can set the field without any provider; the
  // value is assigned as given, with no null check.
  public static void injectViewModelFactory(AddressSearchFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

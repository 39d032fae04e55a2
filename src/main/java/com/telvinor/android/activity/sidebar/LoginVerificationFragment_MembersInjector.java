/*
 * Gives a LoginVerificationFragment its ViewModelProvider.Factory: injectMembers fetches one from
 * the provider, and the static setter writes it into the fragment's viewModelFactory field.
 */
package com.telvinor.android.activity.sidebar;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginVerificationFragment_MembersInjector implements MembersInjector<LoginVerificationFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public LoginVerificationFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<LoginVerificationFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new LoginVerificationFragment_MembersInjector(viewModelFactoryProvider);
  }

  /**
   * The provider is asked on every call, so each fragment instance gets whatever that binding
   * yields at that moment. Nothing is cached here.
   */
  @Override
  public void injectMembers(final LoginVerificationFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(LoginVerificationFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

/*
 * Dagger members injector for AdditivesAllergensFragmentImpl. It holds a provider for the
 * ViewModelProvider.Factory, and each injectMembers call takes a fresh value from that provider
 * and assigns it to the fragment's viewModelFactory field. The static injectViewModelFactory can
 * also be called directly to set the field with an already obtained factory.
 */
package com.telvinor.android.activity.foodinformation;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdditivesAllergensFragmentImpl_MembersInjector implements MembersInjector<AdditivesAllergensFragmentImpl> {

    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public AdditivesAllergensFragmentImpl_MembersInjector(
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {

        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<AdditivesAllergensFragmentImpl> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {

        return new AdditivesAllergensFragmentImpl_MembersInjector(viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(AdditivesAllergensFragmentImpl instance) {

        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    public static void injectViewModelFactory(AdditivesAllergensFragmentImpl instance, ViewModelProvider.Factory viewModelFactory) {

        instance.viewModelFactory = viewModelFactory;
    }
}

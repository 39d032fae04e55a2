/*
 * Binds ViewModelProvider.Factory to ViewModelInjectionFactory, so injecting the factory interface
 * yields that implementation.
 */
package com.telvinor.android.di.modules.viewmodel

import androidx.lifecycle.ViewModelProvider

import com.telvinor.android.di.factories.ViewModelInjectionFactory

import dagger.Binds
import dagger.Module

@Module
abstract class ViewModelModule {
    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelInjectionFactory): ViewModelProvider.Factory
}

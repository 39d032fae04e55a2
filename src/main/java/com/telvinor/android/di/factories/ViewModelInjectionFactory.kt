/*
 * Builds ViewModels for ViewModelProvider from an injected map of javax.inject providers keyed by
 * ViewModel class, creating a new model through the matching provider on each create call.
 */
package com.telvinor.android.di.factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject
import javax.inject.Provider

class ViewModelInjectionFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>,
            @JvmSuppressWildcards Provider<ViewModel>>) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An exact key match wins; otherwise the first entry whose key is a subclass of modelClass
        // is used, so map order decides between several subclasses.
        val creator = creators[modelClass]
                ?: creators.entries.firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
                ?: throw IllegalArgumentException("unknown model class $modelClass")
        try {
            @Suppress("UNCHECKED_CAST")
            return creator.get() as T
        } catch (e: Exception) {
            // Any provider failure surfaces wrapped in a RuntimeException.
            throw RuntimeException(e)
        }
    }
}

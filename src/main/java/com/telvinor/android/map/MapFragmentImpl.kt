package com.telvinor.android.map

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

class MapFragmentImpl : MapFragment() {

    override lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the factory and owner set by newInstance across configuration changes, since they
        // are not stored in the bundle.
        setRetainInstance(true)
    }

    /**
     * New instance map fragment impl.
     *
     * @param factory      the view model factory
     * @param args         the args
     * @param ownerContext the activity that owns the view model
     * @return the map fragment impl
     */
    fun newInstance(factory: ViewModelProvider.Factory, args: MapArguments, ownerContext: FragmentActivity): MapFragmentImpl {
        // Must run before the fragment is added, because viewModel reads these on first access.
        super.viewModelOwnerContext = ownerContext
        arguments = Bundle().apply {
            putParcelable(ARGUMENTS_ARG, args)
        }
        this.viewModelFactory = factory
        return this
    }

    companion object {
        private const val ARGUMENTS_ARG = "arguments"
    }
}

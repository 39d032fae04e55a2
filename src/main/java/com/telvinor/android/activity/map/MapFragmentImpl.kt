/*
 * Provides the base map fragment with a view-model factory injected from the feature component.
 */
package com.telvinor.android.activity.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.map.MapFragment
import javax.inject.Inject

class MapFragmentImpl : MapFragment() {
    @Inject
    override lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection happens in onCreateView instead of onCreate, and before the super call, so the
        // factory is set before the base class builds its view.
        TakeawayApplication.featureComponent?.inject(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}

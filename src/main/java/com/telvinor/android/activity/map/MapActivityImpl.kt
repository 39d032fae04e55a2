/*
 * Provides the base map activity with a view-model factory injected from the feature component.
 */
package com.telvinor.android.activity.map

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.map.MapActivity
import javax.inject.Inject

class MapActivityImpl : MapActivity() {
    @Inject
    override lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the factory is ready for the base class.
        TakeawayApplication.featureComponent?.inject(this)
        super.onCreate(savedInstanceState)
    }
}

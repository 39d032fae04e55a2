/*
 * Provides the base additives and allergens fragment with a view-model factory injected from the
 * order-flow component.
 */
package com.telvinor.android.activity.foodinformation

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.additivesallergens.AdditivesAllergensFragment
import javax.inject.Inject

class AdditivesAllergensFragmentImpl : AdditivesAllergensFragment() {
    @Inject
    override lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the factory is set before the base class can read it.
        TakeawayApplication.orderFlowComponent?.inject(this)
        super.onCreate(savedInstanceState)
    }
}

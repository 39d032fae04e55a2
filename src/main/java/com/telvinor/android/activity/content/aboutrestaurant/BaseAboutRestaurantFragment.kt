package com.telvinor.android.activity.content.aboutrestaurant

import androidx.fragment.app.Fragment

/**
 * A tab of the about-restaurant bottom sheet. onShown runs each time the sheet is shown.
 */
abstract class BaseAboutRestaurantFragment : Fragment() {
    abstract fun onShown()
}
